package com.mitenor.teacher.utils.pullrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的基类。
 * 竖直排列：头部(下拉时露出) + 可刷新的View + 底部(上拉或加载时露出)。
 * 头部和底部靠改变高度来显示，拉过 {@link #mTriggerHeight} 松手即触发刷新/加载。
 *
 * @param <T> 被包裹的View，例如ListView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉松手后(或 doPullRefreshing)调用
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * 上拉松手后，或滚动到最后一行时调用
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 拉动阻尼：手指移动 2px，头部露出 1px */
    private static final float OFFSET_RATIO = 2.0f;
    /** 头部/底部完全展开的高度(dp)，也是触发刷新需要拉过的距离 */
    private static final int TRIGGER_HEIGHT_DP = 60;
    private static final int ANIM_DURATION = 200;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    private final int mTouchSlop;
    private final int mTriggerHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mDragMode = DRAG_NONE;
    private float mDownY;
    private float mLastMotionY;
    /** 当前拉出的距离：下拉为正，上拉为负 */
    private float mPullOffset;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());

        mHeaderLayout = new LoadingLayout(context, mTriggerHeight, Gravity.BOTTOM);
        mHeaderLayout.setHint("下拉刷新");
        mFooterLayout = new LoadingLayout(context, mTriggerHeight, Gravity.TOP);
        mFooterLayout.setHint("上拉加载更多");
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建被包裹的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否已到底部，可以开始上拉
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * 得到被包裹的View
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
        if (!pullLoadEnabled && !mPullLoading) {
            setLayoutHeight(mFooterLayout, 0, false);
        }
    }

    protected boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    protected boolean isPullLoading() {
        return mPullLoading;
    }

    /**
     * 头部显示的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLabel(TextUtils.isEmpty(label) ? null : "最后更新：" + label);
    }

    /**
     * 开始刷新，延迟 delayMillis 后展开头部并回调 onPullDownToRefresh。正在刷新时不重复回调。
     *
     * @param smoothScroll 头部是否以动画展开
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing(smoothScroll);
            }
        }, delayMillis);
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderLayout.setHint("下拉刷新");
            setLayoutHeight(mHeaderLayout, 0, true);
        }
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onPullUpRefreshComplete() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterLayout.setHint("上拉加载更多");
            setLayoutHeight(mFooterLayout, 0, true);
        }
    }

    private void startRefreshing(boolean smooth) {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderLayout.setHint("正在刷新…");
        setLayoutHeight(mHeaderLayout, mTriggerHeight, smooth);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 开始加载更多(子类在滚动到底部时也会调用)
     */
    protected void startLoading() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterLayout.setHint("正在加载…");
        setLayoutHeight(mFooterLayout, mTriggerHeight, true);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /* ---------------------------------- 触摸处理 ---------------------------------- */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastMotionY = mDownY;
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE && tryStartDrag(ev.getY())) {
                    pullBy(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                break;
        }
        // 开始拖动后拦截，后续事件交给 onTouchEvent
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastMotionY = mDownY;
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE && !tryStartDrag(ev.getY())) {
                    return true;
                }
                pullBy(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != DRAG_NONE) {
                    release();
                }
                return true;
        }
        return false;
    }

    /**
     * 手指移动超过 touchSlop 且内容在顶部(或底部)时开始拖动
     */
    private boolean tryStartDrag(float y) {
        float deltaY = y - mDownY;
        if (deltaY > mTouchSlop && mPullRefreshEnabled && !mPullRefreshing && isReadyForPullDown()) {
            mDragMode = DRAG_DOWN;
            mLastMotionY = mDownY + mTouchSlop;
        } else if (deltaY < -mTouchSlop && mPullLoadEnabled && !mPullLoading && isReadyForPullUp()) {
            mDragMode = DRAG_UP;
            mLastMotionY = mDownY - mTouchSlop;
        } else {
            return false;
        }
        mPullOffset = 0;
        return true;
    }

    private void pullBy(float y) {
        mPullOffset += (y - mLastMotionY) / OFFSET_RATIO;
        mLastMotionY = y;
        if (mDragMode == DRAG_DOWN) {
            int height = (int) Math.max(0, mPullOffset);
            setLayoutHeight(mHeaderLayout, height, false);
            mHeaderLayout.setHint(height >= mTriggerHeight ? "松开刷新" : "下拉刷新");
        } else if (mDragMode == DRAG_UP) {
            int height = (int) Math.max(0, -mPullOffset);
            setLayoutHeight(mFooterLayout, height, false);
            mFooterLayout.setHint(height >= mTriggerHeight ? "松开加载更多" : "上拉加载更多");
        }
    }

    /**
     * 松手：拉过触发高度就刷新/加载，否则收回
     */
    private void release() {
        int mode = mDragMode;
        mDragMode = DRAG_NONE;
        if (mode == DRAG_DOWN) {
            if (mPullOffset >= mTriggerHeight) {
                startRefreshing(true);
            } else {
                mHeaderLayout.setHint("下拉刷新");
                setLayoutHeight(mHeaderLayout, 0, true);
            }
        } else if (mode == DRAG_UP) {
            if (-mPullOffset >= mTriggerHeight) {
                startLoading();
            } else {
                mFooterLayout.setHint("上拉加载更多");
                setLayoutHeight(mFooterLayout, 0, true);
            }
        }
        mPullOffset = 0;
    }

    /**
     * 改变头部/底部的高度，smooth 时用动画过渡
     */
    private void setLayoutHeight(final LoadingLayout layout, int height, boolean smooth) {
        if (layout.animator != null) {
            layout.animator.cancel();
            layout.animator = null;
        }
        final ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null) {
            return;
        }
        if (!smooth || params.height == height) {
            params.height = height;
            layout.setLayoutParams(params);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(params.height, height);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                layout.setLayoutParams(params);
            }
        });
        layout.animator = animator;
        animator.start();
    }

    /**
     * 头部/底部：一行提示文字，头部另有一行更新时间
     */
    private static class LoadingLayout extends LinearLayout {
        private final TextView hintView;
        private final TextView labelView;
        ValueAnimator animator;

        LoadingLayout(Context context, int contentHeight, int gravity) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(gravity | Gravity.CENTER_HORIZONTAL);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            hintView = new TextView(context);
            hintView.setTextColor(Color.parseColor("#666666"));
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            hintView.setGravity(Gravity.CENTER);
            labelView = new TextView(context);
            labelView.setTextColor(Color.parseColor("#999999"));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelView.setGravity(Gravity.CENTER);
            labelView.setVisibility(View.GONE);
            content.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
        }

        void setHint(CharSequence hint) {
            hintView.setText(hint);
        }

        void setLabel(CharSequence label) {
            labelView.setText(label);
            labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
        }
    }
}
