/*
 * Lays children out as a LinearLayout, but reports its own height as the sum of its children's
 * measured heights and takes its width straight from the parent's spec size.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LMView extends LinearLayout
{

    public LMView(Context context)
    {
        super(context);
    }

    public LMView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LMView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int totalHeight = 0;
        // Each child is measured under the parent's unchanged specs. The sum then ignores the
        // height spec's mode and size, so children of 40 and 60 px give a height of 100 px even
        // under an EXACTLY 80 spec.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = getChildAt(i);
            totalHeight += childView.getMeasuredHeight();

        }
        setMeasuredDimension(specSizeWidth, totalHeight);

    }
}
