/*
 * Wraps a ListView in the pull-to-refresh base, handing the list over as the refreshable view and
 * answering the two readiness checks the base consults before a pull down or a pull up may start.
 * The control also listens to its own list's scroll callbacks, so that scrolling onto the last row
 * starts loading without a pull gesture. mAtBottom carries the previous callback's answer, so
 * loading fires only when the list moves into the bottom position and not on every callback while
 * it stays there.
 */
package com.mitenor.teacher.utils.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 包裹ListView的下拉刷新控件。
 * 允许上拉加载时，除了在底部上拉，用户把列表滚动到最后一行也会触发一次 onPullUpToRefresh，
 * 直到 onPullUpRefreshComplete 之后才会再次触发。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Set only in createRefreshableView; both readiness checks dereference it, so they depend on
     * that method having run.
     */
    private ListView mListView;
    /** 上一次滚动回调时是否已滚到底部，只在"刚到底部"时触发加载 */
    private boolean mAtBottom;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        mListView.setOnScrollListener(this);
        return mListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只有列表确实滚动过(第一行已移出顶部)才算滚到底部，内容不满一屏时靠上拉手势加载
        boolean scrolled = firstVisibleItem > 0
                || (view.getChildCount() > 0 && view.getChildAt(0).getTop() < view.getPaddingTop());
        // Example: with 20 rows, the first visible at 15 and 5 visible, 15 + 5 >= 20, so the list
        // is at the bottom; a list whose rows fit on one screen has first 0 and its first row not
        // above the padding, so scrolled is false and only the pull-up gesture loads.
        boolean atBottom = totalItemCount > 0 && scrolled
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // The isPullLoading check keeps a second load from starting while one is still running.
        if (atBottom && !mAtBottom && isPullLoadEnabled() && !isPullLoading()) {
            startLoading();
        }
        // Updated on every callback, so leaving the bottom and scrolling back to it fires another
        // load.
        mAtBottom = atBottom;
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        // No adapter or no rows counts as being at the top, so a pull down is always allowed on an
        // empty list.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() > 0) {
            return false;
        }
        if (mListView.getChildCount() == 0) {
            return true;
        }
        // The first row's top at or below the top padding means nothing has scrolled out of view
        // yet.
        return mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        if (mListView.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        // With no children the index is -1, getChildAt returns null and the check answers false;
        // otherwise the last row must lie wholly above the bottom padding.
        View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
        return lastChild != null
                && lastChild.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
    }
}
