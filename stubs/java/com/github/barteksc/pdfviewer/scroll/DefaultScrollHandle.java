/* Stand-in for android-pdf-viewer's DefaultScrollHandle (barteksc's library is not served): a small label with
 * the current page number, laid over the PDFView's top right corner when the PDFView's parent is a FrameLayout
 * or RelativeLayout (otherwise it stays detached and only keeps the number). */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * This extends TextView directly, while the library's handle is a RelativeLayout holding the
 * label; that handle is added inside the PDFView and can be dragged along its right edge, which
 * this one cannot.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xCCEEEEEE);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        if (getParent() != null) {
            return;
        }
        ViewParent parent = pdfView.getParent();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this, new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.END));
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrap, wrap);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout) parent).addView(this, lp);
        }
    }

    @Override
    public void destroyLayout() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
