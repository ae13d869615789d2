/* Stand-in for the srx PullToLoadView library's PullToLoadView (a JitPack library, not served): a FrameLayout
 * holding a SwipeRefreshLayout around a RecyclerView, plus a footer ProgressBar. Pulling down calls
 * PullCallback.onRefresh; scrolling to the last item calls onLoadMore when load-more is enabled and the callback
 * is neither loading nor done; setComplete stops both indicators. The views are built in code. */
package com.srx.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    protected final ProgressBar mProgressBar;
    private PullCallback mPullCallBack;
    private boolean isMoreLoading = false;
    private boolean isLoadMoreEnabled = false;

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部的加载更多进度条
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullCallBack != null) {
                    mPullCallBack.onRefresh();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
    }

    /* 滚到最后一项时加载更多 */
    private void checkLoadMore() {
        if (mPullCallBack == null || !isLoadMoreEnabled || isMoreLoading || mSwipeRefreshLayout.isRefreshing()
                || mPullCallBack.isLoading() || mPullCallBack.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount == 0) {
            return;
        }
        int lastVisibleItem;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            int childCount = layoutManager.getChildCount();
            lastVisibleItem = childCount == 0 ? RecyclerView.NO_POSITION
                    : layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
        }
        if (lastVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem >= totalItemCount - 1) {
            isMoreLoading = true;
            mProgressBar.setVisibility(VISIBLE);
            mPullCallBack.onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void isLoadMoreEnabled(boolean enabled) {
        isLoadMoreEnabled = enabled;
    }

    public void setPullCallback(PullCallback pullCallback) {
        mPullCallBack = pullCallback;
    }

    /* 首次加载: 显示刷新并调用 onRefresh */
    public void initLoad() {
        if (mPullCallBack != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mPullCallBack.onRefresh();
        }
    }

    public void setComplete() {
        mProgressBar.setVisibility(GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        isMoreLoading = false;
    }
}
