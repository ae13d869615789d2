/*
 * Builds a title bar in code, with a back icon in a full-height touch container on the left and a
 * centred single-line title, which can come from a styled attribute. Pressing the back area tints
 * the icon. Releasing it calls the registered back listener or, without one, the hosting
 * Activity's onBackPressed. Extra text, image and layout views are pinned to the right edge with
 * margins stored earlier by setMargins. addRightButton places icon buttons further left with each
 * call by growing a shared offset.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.UIUtils;

/**
 * 封装title
 */
public class TitleBar_layout extends RelativeLayout {

    private ImageView backButton = null;
    private TextView titleView = null;
    private RelativeLayout backContainer;
    private Context context = null;

    /**
     * Used only for views added afterwards through getRelativeLayoutParams; views already added
     * keep their earlier margins.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private String titleText;
    private onClickBackListener backClickListener;

    /**
     * Right-margin offset for the next addRightButton call, which adds 40 to it each time.
     */
    int rightButtonOffset = 10;

    public TitleBar_layout(Context context) {
        this(context, null);
    }

    public TitleBar_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
        // The layout is built before the attribute is read, so titleView already exists; the first
        // styleable entry, if not empty, becomes the title.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar_layout, 0, 0);

        titleText = typedArray.getString(0);
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
    }

    private void initLayout() {
        backButton = new ImageView(context);
        titleView = new TextView(context);
        // The title is capped at ten ems on a single line and ends with an ellipsis when it is
        // longer.
        titleView.setMaxEms(10);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);

        // rlp1 centres the title in the bar; rlp2 pins the back icon to the left, vertically
        // centred, with a left margin from UIUtils.getPxInt(10).
        LayoutParams rlp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams rlp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlp2.setMargins(UIUtils.getPxInt(10), 0, 0, 0);

        // 创建返回监听相应区域
        backContainer = new RelativeLayout(context);
        backContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backContainer.addView(backButton, rlp2);
        backContainer.setPadding(5, 0, 10, 0);
        addView(backContainer);
        addView(titleView, rlp1);
        titleView.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.title_bg);
        setTitleTextColor(context.getResources().getColor(R.color.white));
        setTitleTextSize(20);
        setBackButtonResource(R.mipmap.back_header);

        // Returns true for every event, so the container handles the whole gesture itself rather
        // than through a click listener.
        backContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时着色
                        if (backButton != null) {
                            // Tints the current drawable while pressed; the constructor sets
                            // back_header, so a drawable exists unless it is later replaced with
                            // none.
                            backButton.getDrawable().setColorFilter(0xff62d0ff, PorterDuff.Mode.SRC_ATOP);
                        }
                        v.invalidate();
                        break;
                    // A release runs the custom back listener if one is set, otherwise
                    // onBackPressed on an Activity context. It then continues into the
                    // ACTION_CANCEL case, so the tint is cleared as well.
                    case MotionEvent.ACTION_UP:
                        if (backClickListener != null) {
                            backClickListener.onClick();
                        } else if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    // A cancelled gesture only clears the tint and triggers no back navigation.
                    case MotionEvent.ACTION_CANCEL:
                        if (backButton != null) {
                            backButton.getDrawable().clearColorFilter();
                            backButton.invalidate();
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * click 返回按钮监听接口
     */
    public interface onClickBackListener {
        public void onClick();
    }

    /**
     * Replaces the default back action; passing null restores onBackPressed on the hosting
     * Activity.
     */
    public void setBackClickListener(onClickBackListener backListener) {
        this.backClickListener = backListener;
    }

    /**
     * getBack and getBackBtn return the same icon view, and getBackRL and getBackBtnHolder return
     * its touch container.
     */
    public ImageView getBack() {
        return backButton;
    }

    public RelativeLayout getBackRL() {
        return backContainer;
    }

    /**
     * 设置返回按钮图片。
     */
    public void setBackButtonResource(int res) {
        backButton.setImageResource(res);
    }

    public void setBackButtonDrawable(Drawable saide) {
        backButton.setImageDrawable(saide);
    }

    public void setBackButtonBitmap(Bitmap bitmap) {
        backButton.setImageBitmap(bitmap);
    }

    public void setBackButtonBgColor(int color) {
        backButton.setBackgroundColor(color);
    }

    public void setBackButtonVis(int vis) {
        backButton.setVisibility(vis);
    }

    public ImageView getBackBtn() {
        return backButton;
    }

    public View getBackBtnHolder() {
        return backContainer;
    }

    /**
     * 设置标题栏文本
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏文本
     */
    public void setTitle(int stringId) {
        titleView.setText(stringId);
    }

    /**
     * Only stores the values, which take effect on views added later by addTextView, addImageView,
     * addLinearLayout and addTextButton.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public void setTitleIcon(int res) {
        Drawable d = context.getResources().getDrawable(res);
        setTitleIcon(d);
    }

    /**
     * The icon is drawn to the right of the title text; passing null removes it and resets the
     * padding to zero.
     */
    public void setTitleIcon(Drawable d) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        if (d == null) {
            titleView.setCompoundDrawablePadding(0);
        } else {
            titleView.setCompoundDrawablePadding(UIUtils.px2dip(8));
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * 设置标题栏文本大小。
     */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    /**
     * 设置标题栏文本颜色。
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Null views are ignored; others are pinned to the right edge with the currently stored
     * margins.
     */
    public void addTextView(TextView view) {
        if (view == null)
            return;
        LayoutParams params = getRelativeLayoutParams();
        addView(view, params);
    }

    public void addImageView(ImageView view) {
        if (view == null)
            return;
        LayoutParams params = getRelativeLayoutParams();
        addView(view, params);
    }

    public void addLinearLayout(LinearLayout view) {
        if (view == null)
            return;
        LayoutParams params = getRelativeLayoutParams();
        addView(view, params);
    }

    /**
     * 标题栏点击接口
     */
    public interface OnClickListener {
        public void onClick();
    }

    /**
     * Adds white 18sp text on the right with the shared right-aligned params, so two calls land at
     * the same spot unless setMargins is called in between.
     */
    public void addTextButton(final OnClickListener listener, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        LayoutParams params = getRelativeLayoutParams();

        addView(tv, params);

        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /**
     * Each call builds fresh params, right-aligned and vertically centred, with the margins last
     * given to setMargins (all zero if it was never called).
     */
    private LayoutParams getRelativeLayoutParams() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return params;
    }

    /**
     * 添加右侧按钮，每次添加后偏移量增加
     */
    public void addRightButton(int iconResourseId, View.OnClickListener l) {
        // With the starting offset of 10, the first button gets a right margin of getPxInt(10),
        // the second getPxInt(50) and the third getPxInt(90), so each new button sits further
        // left.
        addRightIconButton(iconResourseId, rightButtonOffset, l);
        rightButtonOffset += 40;

    }

    /**
     * 添加右侧icon按钮
     */
    public void addRightIconButton(int iconResourseId, int offset, View.OnClickListener l) {
        ImageButton btn = new ImageButton(context);
        // The icon is set as the button's background rather than as its image source.
        btn.setBackgroundDrawable(getResources().getDrawable(iconResourseId));
        int p = UIUtils.dip2px(10);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setPadding(p, p, p, p);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The offset passes through UIUtils.getPxInt and becomes the right margin, moving the
        // button away from the right edge.
        params.setMargins(0, 0, UIUtils.getPxInt(offset), 0);
        addView(btn, params);
        btn.setOnClickListener(l);
    }
}
