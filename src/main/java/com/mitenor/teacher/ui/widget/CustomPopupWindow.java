/*
 * Popup anchored to the bottom of the screen whose content comes from a layout. Callers add either
 * a row of icon-and-label items or a list of strings to its container. Tapping the matting area or
 * the cancel text dismisses it. hintRight and the item listener are read when addListView runs, so
 * set them first; items should be added before show, which sets full width, focus and bottom
 * placement.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义popupwindow2
 */

public class CustomPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private LinearLayout container;
    private LinearLayout mattingContainer;
    /**
     * Holds the views from addTextItems in the order they were added, so callers can attach
     * handlers by index.
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    private AdapterView.OnItemClickListener itemClickListener;
    private TextView cancelView;
    private TextView dividerView;
    /**
     * Switches addListView to the alternate item layout. It is read only at the time addListView
     * is called.
     */
    private boolean hintRight=false;

    public CustomPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_custom, null);
        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        mattingContainer = (LinearLayout) contentView.findViewById(R.id.matting_ll);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        dividerView = (TextView) contentView.findViewById(R.id.divider);

        mattingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.context = context;
    }

    public View getPopupView() {
        return contentView;
    }

    /**
     * res and txt are parallel; the loop length comes from res, so txt must be at least as long.
     * Each icon sits above its label. The first item has no left margin and the rest use the px_40
     * dimension.
     */
    public void addTextItems(int[] res, String[] txt) {
        TextView textView;
        for (int i = 0; i < res.length; i++) {
            textView = new TextView(context);
            Drawable drawable = context.getResources().getDrawable(res[i]);
            // setCompoundDrawables draws with the bounds as given, unlike the intrinsic-bounds
            // variant, so without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(10);
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setPadding(5, 5, 5, 5);
            textView.setGravity(Gravity.CENTER);
            textView.setText(txt[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i==0){
                layoutParams.leftMargin = 0;
            }else {
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.px_40);
            }
            container.setPadding(0,20,0,15);
            container.addView(textView, layoutParams);
            textViews.add(textView);
        }
    }

    /**
     * The adapter is built with the default item layout and replaced when hintRight is set. The
     * item listener is captured now, so a later setOnItemClickListener does not reach a list
     * already added. Adding a list also reveals the divider.
     */
    public void addListView(List<String> list) {
        ListView listView = new ListView(context);
        ArrayAdapter rightPopupAdapter=new ArrayAdapter<>(context,
                R.layout.item_listview_popup, list);
        if (hintRight){
            rightPopupAdapter=new ArrayAdapter<>(context,
                    R.layout.item_listview_popup_hint_right, list);}
            listView.setOnItemClickListener(itemClickListener);
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        listView.setPadding(0, 0, 0, 10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(rightPopupAdapter);
         dividerView.setVisibility(View.VISIBLE);
        container.addView(listView, layoutParams);
    }

    public void show() {
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // PopupWindow needs a non-null background to dismiss on outside touches on older Android
        // versions. Together with focusable, this makes outside taps and Back close it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // An Activity context anchors to its decor view; otherwise it falls back to the content
        // view's root.
        View parent = context instanceof Activity
                ? ((Activity) context).getWindow().getDecorView() : contentView.getRootView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public List<TextView> getTextViews() {
        return textViews;
    }


    public boolean isHintRight() {
        return hintRight;
    }

    public void setHintRight(boolean hintRight) {
        this.hintRight = hintRight;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
