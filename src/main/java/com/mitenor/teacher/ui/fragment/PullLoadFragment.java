/*
 * Paged list of generated rows shown in a RecyclerView inside a PullToLoadView. Each load waits
 * TeacherConfig.pullTime milliseconds on a Handler, then appends 31 rows for the requested page.
 * The widget drives loading through the callback: refresh clears the adapter and restarts at page
 * 1, and load-more requests pageIndex. The loading and noMoreData flags answer the widget's
 * isLoading and hasLoadedAllItems queries. initData starts the first load.
 */
package com.mitenor.teacher.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.srx.widget.PullToLoadView;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.adapter.MyCollectionAdapter;

public class PullLoadFragment extends BaseFragment {
    private PullToLoadView pullView;
    /**
     * The next page to request; it becomes page + 1 after each filled page.
     */
    private int pageIndex;
    private MyCollectionAdapter adapter;
    /**
     * True from the moment a load is scheduled until its delayed run finishes.
     */
    private boolean loading = false;
    private boolean noMoreData = false;

    public static PullLoadFragment newInstance(String demoItem) {
        PullLoadFragment fragment = new PullLoadFragment();
        Bundle args = new Bundle();
        args.putString("hello", demoItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        adapter = new MyCollectionAdapter(getActivity());
        View view = inflater.inflate(R.layout.fragment_normal, null);
        pullView = (PullToLoadView) view.findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullView.getRecyclerView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false)); // 这里用线性显示 类似于listview
        recyclerView.setAdapter(adapter);

        pullView.isLoadMoreEnabled(true);

        pullView.setPullCallback(new com.srx.widget.PullCallback() {
            @Override
            public void onLoadMore() {
                loadPage(pageIndex);
            }

            @Override
            public void onRefresh() {
                // Refresh empties the list and clears the end flag before reloading page 1, so
                // earlier rows are not repeated.
                adapter.clear();
                noMoreData = false;
                loadPage(1);
            }

            @Override
            public boolean isLoading() {
                Log.e("main activity", "main isLoading:" + loading);
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return noMoreData;
            }
        });
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on initView having set pullView and its callback before this runs.
        pullView.initLoad();
    }

    private void loadPage(final int page) {
        // Set before the delay, so isLoading() returns true until the rows arrive.
        loading = true;
        // A Handler created with no arguments posts to the current thread's looper, so a call from
        // the main thread keeps adapter changes on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (noMoreData) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                // Pages past 10 add no rows. For example, a request for page 11 sets noMoreData,
                // after which hasLoadedAllItems returns true.
                if (page > 10) {
                    noMoreData = true;
                    pullView.setComplete();
                    loading = false;
                } else {
                    // The inclusive bound gives 31 rows per page, i from 0 to 30. For example,
                    // page 2 adds rows "page:2-----item :0" through "page:2-----item :30".
                    for (int i = 0; i <= 30; i++) {
                        adapter.addItem("page:" + page + "-----item :" + i);
                    }
                    pullView.setComplete();
                    loading = false;
                    // pageIndex advances only after a filled page, so after page 10 it is 11 and
                    // the next load-more request takes the end branch.
                    pageIndex = page + 1;
                }
            }
        },TeacherConfig.pullTime);
    }
}
