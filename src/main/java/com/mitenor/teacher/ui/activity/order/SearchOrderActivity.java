/*
 * Loads the orders matching a search and shows them in four pages of a MySlidingTabPager: all
 * orders, then those with status 3, 10 and 8. onResume builds the request parameters from the
 * stored role and calls requestOrders. On a SUCCESS reply the list is stored in OrderListCache,
 * and each OrderListPage binds either the whole list or one filtered copy of it. A failed request,
 * a non-SUCCESS reply or a missing connection replaces the pager with a retry view, whose button
 * resends the request using the same params map. The back key returns to HomeActivity, while
 * img_back opens MyOrderActivity.
 */
package com.mitenor.teacher.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.order.MyOrderListInfoNew;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.me.MyOrderActivity;
import com.mitenor.teacher.ui.adapter.OrderListAdapter;
import com.mitenor.teacher.ui.adapter.OrdersNewAdapter;
import com.mitenor.teacher.ui.cache.OrderListCache;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.ui.widget.MySlidingTabPager;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc：搜索订单界面   <br/>
 */
public class SearchOrderActivity extends BaseActivity {

    private MySlidingTabPager tabPager;
    private OrderListPage allPage;
    private OrderListPage inProgressPage;
    private OrderListPage finishedPage;
    private OrderListPage refundPage;
    private OrderListAdapter tabAdapter;
    // 无网络视图
    private View netView;
    // 无网络重新加载
    private Button refresh;
    // 返回上一页
    private ImageView img_back;

    private String searchParam;

    /**
     * Created in onResume and kept afterwards, so the retry button reuses it with the keys already
     * set there. The retry handler writes into this map, so onResume must have run before it.
     */
    private Map<String, String> params;
    private int counts;
    private boolean isFirst = true;
    /**
     * Tested in onResume; while it is null, each resume sends a new request.
     */
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> datalist = null;

    private SimpleTitleBar title_bar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_order);
        rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with the searchParam extra, as SearchHisOrderActivity does.
        searchParam = getIntent().getExtras().getString("searchParam");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyOrderActivity with choice "1". Unlike returnHome, this path does not
                // finish the current activity.
                startActivity(new Intent(SearchOrderActivity.this,
                        MyOrderActivity.class).putExtra("choice", "1"));
            }
        });

        initNetViews();

        initTabs();
    }

    private void initNetViews() {
        netView = findViewById(R.id.rl_net);
        netView.setVisibility(View.GONE);
        refresh = (Button) findViewById(R.id.bt_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing role reads as 1. Role 1 retries myOrderList by userId. Any other role
                // retries searchTeacherLeaders with orderFlag and searchParam, plus the start and
                // number values that onResume already put in the map.
                if (SharedPrefsUtil.getValue("role", 1) == 1) {
                    params.put("userId", SharedPrefsUtil.getValue("userId", ""));
                    requestOrders(params, HttpKit.myOrderList);
                } else {
                    params.put("orderFlag", "1");
                    params.put("searchParam", searchParam);
                    requestOrders(params, HttpKit.searchTeacherLeaders);
                }
            }
        });
    }

    /**
     * After each of these two methods runs, exactly one of the retry view and the pager is
     * visible.
     */
    private void showContent() {
        netView.setVisibility(View.GONE);
        tabPager.setVisibility(View.VISIBLE);
    }

    private void showError() {
        netView.setVisibility(View.VISIBLE);
        tabPager.setVisibility(View.GONE);
    }

    /**
     * One page of the pager, showing either a list of orders or, when there are none, a blank view
     * with a button to HomeActivity. bindData uses views set in createView, so createView must run
     * first.
     */
    private class OrderListPage extends BaseViewHolder<List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>> {

        private ListView orders;
        private Button lookover;
        private View blank;

        @Override
        public View createView() {
            View topPageView = View.inflate(UIUtils.getContext(), R.layout.layout_order_list_two, null);
            blank = topPageView.findViewById(R.id.ll_blank);
            lookover = (Button) topPageView.findViewById(R.id.btn_lookover);
            orders = (ListView) topPageView.findViewById(R.id.lv_orders);

            lookover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the same which_radio value that returnHome stores before opening
                    // HomeActivity.
                    SharedPrefsUtil.putValue("which_radio", "2131558770");
                    startActivity(new Intent(SearchOrderActivity.this, HomeActivity.class));
                }
            });
            return topPageView;
        }

        @Override
        public void bindData(final List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> datalist) {
            // A null list and an empty list both show the blank view instead of the list.
            if (datalist != null && datalist.size() > 0) {
                blank.setVisibility(View.GONE);
                orders.setVisibility(View.VISIBLE);
                orders.setAdapter(new OrdersNewAdapter(UIUtils.getContext(), datalist));
                orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the tapped order's number and the orderCourseId of its first
                        // course. Each order shown here therefore needs at least one course,
                        // because get(0) on an empty course list throws IndexOutOfBoundsException.
                        startActivity(new Intent(SearchOrderActivity.this, OrderDetailActivity.class).putExtra("orderNo", datalist.get(position).getOrderNo()).putExtra("orderCourseId", datalist.get(position).getCourseList().get(0).getOrderCourseId()));
                    }
                });
            } else {
                blank.setVisibility(View.VISIBLE);
                orders.setVisibility(View.GONE);
            }
        }
    }

    private void initTabs() {
        tabPager = (MySlidingTabPager) findViewById(R.id.mstp_main);
        // The dimension is returned in pixels. px2sp converts it because the one-argument
        // setTextSize reads its value as sp.
        float txt_size = getResources().getDimension(R.dimen.text_size_30_px);
        int unit = UIUtils.px2sp(((int) txt_size));
        TextView tab1 = new TextView(this);
        tab1.setText("全部订单");
        tab1.setTextSize(unit);
        TextView tab2 = new TextView(this);
        tab2.setText("进行中");
        tab2.setTextSize(unit);
        TextView tab3 = new TextView(this);
        tab3.setText("退款中");
        tab3.setTextSize(unit);
        TextView tab4 = new TextView(this);
        tab4.setText("已完成");
        tab4.setTextSize(unit);

        int titleTxtSize = (int) tab1.getTextSize();

        // Only the first title is added, though four pages follow. The pages are added in the
        // order all, in progress, finished, refund, and page 0 is shown first.
        tabPager.addTitle(tab1);
        tabPager.setmTabsLayoutVis(false);

        allPage = new OrderListPage();
        inProgressPage = new OrderListPage();
        finishedPage = new OrderListPage();
        refundPage = new OrderListPage();

        tabPager.addPage(allPage);
        tabPager.addPage(inProgressPage);
        tabPager.addPage(finishedPage);
        tabPager.addPage(refundPage);
        tabPager.setup();
        tabPager.setCurrentPage(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // params is rebuilt each time a request is sent from here.
        if (datalist == null) {
            params = new HashMap<String, String>();
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                params.put("userId", SharedPrefsUtil.getValue("userId", ""));
                requestOrders(params, HttpKit.myOrderList);
            } else {
                // Users with a role other than 1 ask for results starting at 1 with up to 999 per
                // request, filtered by searchParam. Role 1 sends only userId, so searchParam plays
                // no part for that role.
                params.put("start", "1");
                params.put("number", "999");
                params.put("orderFlag", "1");
                params.put("searchParam", searchParam);
                requestOrders(params, HttpKit.searchTeacherLeaders);
            }
        }
    }

    // 请求服务器数据
    private void requestOrders(final Map<String, String> params, String url) {
        // The progress view is hidden in each of the three outcomes: a server reply, a Volley
        // error or no connection.
        showProgress();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<MyOrderListInfoNew> gr = new GsonRequest<MyOrderListInfoNew>(url, MyOrderListInfoNew.class, params, new Response.Listener<MyOrderListInfoNew>() {
                @Override
                public void onResponse(MyOrderListInfoNew molin) {
                    hideProgress();
                    // Success requires a non-empty status exactly equal to "SUCCESS". Any other
                    // status shows the retry view and toasts the server's error text.
                    if (StringUtils.isEmpty(molin.getStatus()) || !molin.getStatus().equals("SUCCESS")) {
                        UIUtils.enableDisableViewGroup(rootView, true);
                        showError();
                        Toast.makeText(getApplicationContext(), molin.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        UIUtils.enableDisableViewGroup(rootView, true);
                        showContent();
                        // The cache is updated before binding, and each page binds from the cached
                        // list, so the pages and OrderListCache hold the same data. The cache's
                        // need-refresh flag is cleared when the new list is stored.
                        OrderListCache.getInstance().setNeedRefresh(false);
                        OrderListCache.getInstance().setOrderList(molin.getData().getList());
                        allPage.bindData(OrderListCache.getInstance().getOrderList());
                        // Each filtered page gets a new list. For example, statuses [3, 10, 3, 8]
                        // give two orders in progress, one finished and one in refund. The all
                        // page gets the cached list itself.
                        inProgressPage.bindData(filterStatus3Orders(OrderListCache.getInstance().getOrderList()));
                        finishedPage.bindData(filterStatus10Orders(OrderListCache.getInstance().getOrderList()));
                        refundPage.bindData(filterStatus8Orders(OrderListCache.getInstance().getOrderList()));

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // The toast uses the one-argument error message, while the log uses the form
                    // that takes a context.
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(error, SearchOrderActivity.this));
                    showError();
                }
            });
            mQueue.add(gr);
        } else {
            hideProgress();
            showError();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 筛选 status = 1 的订单
     */
    public List filterStatus1Orders(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> originalList) {
        List filteredList = new ArrayList<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>();
        for (int i = 0; i < originalList.size(); i++) {
            // The constant is on the left, so an order with a null status is skipped rather than
            // causing an exception. A null originalList throws NullPointerException, and an empty
            // one yields an empty list. The other filter methods below follow the same logic and
            // differ only in the status they match.
            if ("1".equals(originalList.get(i).getOrderStatus())) {
                filteredList.add(originalList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * 筛选 status = 3 的订单
     */
    public List filterStatus3Orders(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> originalList) {
        List filteredList = new ArrayList<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>();
        for (int i = 0; i < originalList.size(); i++) {
            if ("3".equals(originalList.get(i).getOrderStatus())) {
                filteredList.add(originalList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * 筛选 status = 8 的订单
     */
    public List filterStatus8Orders(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> originalList) {
        List filteredList = new ArrayList<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>();
        for (int i = 0; i < originalList.size(); i++) {
            if ("8".equals(originalList.get(i).getOrderStatus())) {
                filteredList.add(originalList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * 筛选 status = 10 的订单
     */
    public List filterStatus10Orders(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> originalList) {
        List filteredList = new ArrayList<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>();
        for (int i = 0; i < originalList.size(); i++) {
            if ("10".equals(originalList.get(i).getOrderStatus())) {
                filteredList.add(originalList.get(i));
            }
        }
        return filteredList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and finishes this screen, and the key event still passes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnHome();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void returnHome() {
        // Stores the same which_radio value that the empty-list button stores before HomeActivity
        // opens.
        SharedPrefsUtil.putValue("which_radio", "2131558770");
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

}
