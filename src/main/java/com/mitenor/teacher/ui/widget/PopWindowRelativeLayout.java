/*
 * Shows a title, the current choice and an arrow, and on click opens a drop-down below itself that
 * lists choices from a list of maps. bindItems fills the drop-down's content area with a
 * SingleChoicePopup over the maps, or with a no-info view when the list is empty, and shows each
 * map's "name" entry. The first click builds the PopupWindow around the content inflated in
 * onFinishInflate; later clicks toggle it, and the arrow icon follows whether it is showing. Picks
 * update currentPosition and go to the registered listener, which then owns the shown text.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.order.PayClassTimeBeam;
import com.mitenor.teacher.ui.widget.choice.SingleChoicePopup;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopWindowRelativeLayout extends RelativeLayout implements View.OnClickListener {

    private LinearLayout popupRoot;
    private LinearLayout contentLayout;
    private View shadowView;
    private View anchorView;
    private TextView titleView;
    private TextView selectedView;
    private TextView couponView;
    private ImageView arrowView;
    private Context context = null;
    private PopupWindow popupWindow;
    private int[] screenLocation = new int[2];
    private int anchorBottom;
    private int currentPosition;
    /**
     * Maps whose "name" value is shown; bindItems keeps the old list when it is passed null.
     */
    private List<Map> items = new ArrayList();
    private SingleChoicePopup listAdapter;
    private List<PayClassTimeBeam.couponsDetail> couponList;

    private int minSpacing = 0;
    private int maxSpacing = 0;
    private int offsetY;

    //控件的展开状态
    private boolean expanded = false;

    private List extraItems = new ArrayList();

    private OnSelectedPositionChangedListener selectionListener = null;

    public PopWindowRelativeLayout(Context context) {
        super(context);
        this.context = context;
        // The view itself is the anchor passed to showAtLocation.
        this.anchorView = this;
    }

    public PopWindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.anchorView = this;
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        selectionListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();

    }

    /**
     * Call after inflation, because contentLayout is set in onFinishInflate. Each call discards
     * the previous content and builds a fresh list. A pos outside 0..size-1 is stored but leaves
     * the shown text unchanged.
     */
    public void bindItems(List<Map> invalids, int pos) {
        if (invalids != null) {
            items = invalids;
        }
        currentPosition = pos;
        contentLayout.removeAllViews();

        if (items.size() > 0) {
            listAdapter = new SingleChoicePopup(context, null, pos);
            listAdapter.bindData(items);
            listAdapter.setOnSelectedListener(new SingleChoicePopup.OnChoiceSelectedListener() {
                @Override
                public void onSelected(int selInx, boolean selected) {
                    // expanded takes the selected flag the list reports with each pick.
                    expanded = selected;

                    currentPosition = selInx;
                    if (selectionListener != null) {
                        selectionListener.onPositionChanged(selInx, selectedView);
                    } else {
                        selectedView.setText(items.get(selInx).get("name").toString());
                    }

                }
            });

            if (currentPosition >= 0 && currentPosition < items.size()) {
                selectedView.setText(items.get(currentPosition).get("name").toString());
            }

            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            // More than seven items cap the content height at the px_600 dimension, while seven or
            // fewer wrap their content; for example, 8 items get the fixed height and 7 do not.
            if (items.size() > 7) {
                params.height = (int) getResources().getDimension(R.dimen.px_600);
            } else {
                params.height = LayoutParams.WRAP_CONTENT;
            }

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(listAdapter.getView2(), params2);

        } else {
            // An empty list shows a placeholder view instead of a list.
            NoInfoHolder ni = new NoInfoHolder();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(ni.getView2(), params);
        }
    }

    private void initViews() {
        findTopViews();
        initPopMenu();

        // The screen position is read once, at inflation, and is not refreshed later.
        anchorView.getLocationOnScreen(screenLocation);
        anchorBottom = screenLocation[1] + anchorView.getHeight();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void findTopViews() {
        // Inflates the header row into this view using the context from UIUtils rather than the
        // view's own context.
        View v = View.inflate(UIUtils.getContext(), R.layout.layout_popwindow_relative, this);
        titleView = (TextView) v.findViewById(R.id.choice_tv);
        selectedView = (TextView) v.findViewById(R.id.choice_t1);
        arrowView = (ImageView) v.findViewById(R.id.pull);
    }

    private void initPopMenu() {
        // The drop-down content is inflated detached here and is placed in a window only on the
        // first click.
        popupRoot = (LinearLayout) View.inflate(context, R.layout.popmenu_layout, null);
        contentLayout = (LinearLayout) popupRoot.findViewById(R.id.rl_content);
        shadowView = popupRoot.findViewById(R.id.rl_shodow);
        // Tapping the shadow area dismisses the drop-down; the dismiss listener then resets the
        // arrow.
        shadowView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A click anywhere on this view opens or closes the drop-down.
        setOnClickListener(this);
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private class NoInfoHolder extends BaseViewHolder<String> {
        @Override
        public View createView() {
            View view = View.inflate(UIUtils.getContext(), R.layout.layout_popwindow_noinfo, null);
            return view;
        }

        @Override
        public void bindData(String data) {

        }

    }

    public interface OnSelectedPositionChangedListener {
        void onPositionChanged(int pos, TextView tv);
    }

    /**
     * Shows the up arrow while the drop-down is showing and the down arrow otherwise.
     */
    private void setClickStatus(boolean clicked) {
        if (clicked) {
            arrowView.setImageResource(R.mipmap.ic_up);
        } else {
            arrowView.setImageResource(R.mipmap.ic_down);
        }
    }


    @Override
    public void onClick(View v) {
        // The window is created on the first click, at full width and with the screen height left
        // below this view. For example, a view at top 250 that is 50 px high on a 1920 px screen
        // gives y = 301 and a height of 1619 px.
        if (popupWindow == null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int y = location[1] + getHeight() + 1;

            // The context must be an Activity for this cast to succeed.
            int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            //建立一个弹出框
            popupWindow = new PopupWindow(popupRoot, LayoutParams.FILL_PARENT, screenHeight - y, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setClickStatus(false);
                }
            });

            // The list is handed the window only here, at creation, so only the list from the last
            // bindItems call before the first click receives it.
            if (listAdapter != null) {
                listAdapter.setPopupWindow(popupWindow);
            }
        }

        // A click while the window is showing closes it. Otherwise the window opens one pixel
        // below this view's bottom, with the location read again on each opening.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            setClickStatus(false);
        } else {
            int[] location = new int[2];
            getLocationOnScreen(location);

            // With no gravity, x 0 and the computed y are offsets from the top-left of the screen.
            popupWindow.showAtLocation(anchorView, 0, 0, location[1] + getHeight() + 1);
            setClickStatus(true);
            expanded = true;
            expanded = true;

        }

    }

    /**
     * Returns the same text view that is passed to the listener on each pick.
     */
    public TextView getRetText() {
        return selectedView;
    }

    /**
     * The coupon view and coupon list are only stored here for callers; this class never reads
     * them.
     */
    public TextView getTv_coupon() {
        return couponView;
    }

    public void setTv_coupon(TextView tv_coupon) {
        couponView = tv_coupon;
    }

    public List<PayClassTimeBeam.couponsDetail> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<PayClassTimeBeam.couponsDetail> couponList) {
        this.couponList = couponList;
    }
}
