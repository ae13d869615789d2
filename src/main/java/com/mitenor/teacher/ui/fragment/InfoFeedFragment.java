/*
 * Shows a community feed list that is loaded through the CommunitySDKImpl singleton and supports
 * pull-down refresh and pull-up paging. initData initializes the SDK with the host activity, wires
 * the list and error panel, runs a first load and routes the two pull gestures to loadFeeds and
 * loadMore. A refresh is also started on every resume and whenever the fragment becomes visible.
 * loadFeeds replaces the adapter with the first page and stores nextPageUrl. loadMore reads that
 * URL to append later pages. Both paths keep only items with rich content and end with
 * finishRefresh.
 */
package com.mitenor.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.adapter.FeedAdapter;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InfoFeedFragment extends BaseFragment {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private Button refreshButton;
    private View netErrorView;
    /**
     * Holds the next-page URL from the latest response. It is null when the server returns none,
     * and loadMore then stops fetching.
     */
    private String nextPageUrl;
    /**
     * Assigned in initData; every fetch goes through this instance after initSDK has run.
     */
    CommunitySDKImpl sdk = null;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_info, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh on every resume, so the feed reloads each time the fragment returns to
        // the foreground.
        refreshView.doPullRefreshing(true, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is also true when the fragment is being hidden, so the refresh runs only on
        // becoming visible.
        if(!hidden){
            refreshView.doPullRefreshing(true, 0);
        }
    }

    /**
     * The error panel starts hidden. Its button starts the same refresh as a pull-down gesture.
     */
    private void initErrorView() {
        netErrorView = view.findViewById(R.id.rl_net);
        netErrorView.setVisibility(View.GONE);

        refreshButton = (Button) view.findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.doPullRefreshing(true, 0);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sdk = CommunitySDKImpl.getInstance();
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException.
        sdk.initSDK((HomeActivity)getActivity());
        refreshView = (PullToRefreshListView) view.findViewById(R.id.pfl_info);
        // 设置下拉刷新
        refreshView.setPullRefreshEnabled(true);
        // 设置上拉加载
        refreshView.setPullLoadEnabled(true);

        listView = (ListView)refreshView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);

        // Must run before loadFeeds, because loadFeeds calls showNetError, which uses
        // netErrorView.
        initErrorView();
        loadFeeds();

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFeeds();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    /**
     * Swaps the error panel and the list so that only one of them is visible.
     */
    public void showNetError(boolean value) {
        if (value) {
            netErrorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    public void loadFeeds() {
        if (!NetworkUtils.isConnectInternet(context)) {
            // Offline, the error panel replaces the list only when there are no rows to show. Rows
            // that are already loaded stay visible and only the toast appears.
            if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                showNetError(true);
            } else {
                Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            }

            // No response will arrive on this early return, so both refresh indicators are closed
            // here.
            finishRefresh();
            return;
        }

        showNetError(false);
        sdk.fetchRealTimeFeed(new Listeners.FetchListener<FeedsResponse>() {

            @Override
            public void onComplete(FeedsResponse response) {
                handleResponse(response);
            }

            @Override
            public void onStart() { }

            public void handleResponse(FeedsResponse response) {
                refreshView.setLastUpdatedLabel(DateUtils2.getNowDateTime());
                // Each refresh builds a new adapter, which replaces all rows with the first page.
                // A null result becomes an empty list so the filter loop has something to iterate.
                FeedAdapter feedAdapter = new FeedAdapter(context, filterRichFeeds(
                        response.result == null ? new ArrayList<FeedItem>() : response.result));
                // Empty next-page values become null so that loadMore has a single "no more pages"
                // state to check.
                nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
                listView.setAdapter(feedAdapter);
                finishRefresh();
            }
        });
    }

    /**
     * Keeps the items with non-empty rich_content, in their original order. For example, three
     * items of which one has empty rich_content give a two-item list.
     */
    public List<FeedItem> filterRichFeeds(List<FeedItem> feeds) {
        List<FeedItem> list = new ArrayList<>();
        for (FeedItem item:feeds) {
            if (!StringUtils.isEmpty(item.rich_content)) list.add(item);
        }

        return list;
    }

    public void loadMore() {
        // A missing next page, either because none was returned or no fetch has finished yet, ends
        // the pull-up with a toast instead of a request.
        if (StringUtils.isEmpty(nextPageUrl)) {
            Toast.makeText(context, "暂无新的资讯", Toast.LENGTH_SHORT).show();
            finishRefresh();
        } else {
            sdk.fetchNextPageData(nextPageUrl,
                    FeedsResponse.class, new Listeners.FetchListener<FeedsResponse>() {
                        @Override
                        public void onComplete(FeedsResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onStart() { }

                        public void handleResponse(FeedsResponse response) {
                            // The cursor is updated before the result check, so a final empty page
                            // still clears it.
                            nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
                            if (response.result == null || response.result.size() == 0 ) {
                                Toast.makeText(context, "暂无新的资讯", Toast.LENGTH_SHORT).show();
                            } else {
                                // Appends to the adapter built by loadFeeds. If every returned
                                // item lacks rich_content, nothing is added and no toast appears.
                                FeedAdapter adapter = (FeedAdapter) listView.getAdapter();
                                adapter.addFeeds(filterRichFeeds(response.result));
                            }
                            finishRefresh();
                        }
                    });
        }
    }

    /**
     * 刷新完成操作
     */
    public void finishRefresh() {
        // Both indicators are ended because the pull-down and pull-up paths share this method.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }
}
