/*
 * Loads the user's orders from the server and shows them in four tabs: all orders, status "3",
 * status "10" and status "8". onResume sends a request when orders is null, and the "role"
 * preference picks the endpoint and its parameters. On a SUCCESS response the list is stored in
 * OrderListCache, and each tab's bindData gets either the whole list or a filtered copy of it. Any
 * failure shows the offline view, whose retry button resends using requestParams. The back key and
 * the title bar's left image both lead to HomeActivity through returnHome. setupTabs builds the
 * OrderListTab holders, so initView must run before any response can bind data.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mitenor.teacher.ui.activity.order.SearchHisOrderActivity;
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
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity {

    // 声明控件引用
    private SimpleTitleBar titleBar; // 导航条
    private MySlidingTabPager tabPager; // 订单分类滑条
    private Button refreshButton; // 重新连接按钮
    private View netErrorView; // 断网view

    // 声明布局view
    private OrderListTab allOrdersTab;
    private OrderListTab inProgressTab;
    private OrderListTab refundTab;
    private OrderListTab completedTab;


    // 声明适配器
    private OrderListAdapter ordersAdapter;

    // 当前标签
    private int choice;
    // 请求参数
    private Map<String, String> requestParams;
    private boolean firstLoad = true;
    // 声明成员变量
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order);

        // 全局rootView设置
        rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();

        // activity标题栏设置
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的订单");
        // Opens the search page on top of this one; this activity is not finished.
        titleBar.setRightImage(R.mipmap.search_h);  // 带搜索
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyOrderActivity.this, SearchHisOrderActivity.class));
            }
        });
        titleBar.setLeftImage(R.mipmap.back_header); // 返回主页
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnHome();
            }
        });

        // tabPager is assigned only in setupTabs, but showContent and showNetError run only from
        // later clicks or responses, so this order holds.
        bindRefreshButton(); // 设置刷新监听，未连接时刷新
        setupTabs(); // 设置订单分类显示
    }

    // 设置刷新监听，未连接时刷新
    private void bindRefreshButton() {
        // 初始化断网view
        netErrorView = findViewById(R.id.rl_net);
        // Hidden until a request fails.
        netErrorView.setVisibility(View.GONE);
        // 点击刷新监听
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role 1, also the default when unset, uses myOrderList; any other role uses
                // searchTeacherLeaders. requestParams is created only in onResume, so a retry
                // reuses that map, keeping "start" and "number" for the second branch.
                if (SharedPrefsUtil.getValue("role", 1) == 1) {
                    requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
                    requestOrders(requestParams, HttpKit.myOrderList);
                } else {
                    requestParams.put("orderFlag", "1");
                    requestOrders(requestParams, HttpKit.searchTeacherLeaders);
                }
            }
        });
    }

    // 显示内容
    private void showContent() {
        // Exactly one of the offline view and the tab pager is visible at a time; showNetError
        // below is its mirror.
        netErrorView.setVisibility(View.GONE);
        tabPager.setVisibility(View.VISIBLE);
    }

    // 显示断网
    private void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
        tabPager.setVisibility(View.GONE);
    }


    // 多选项卡标题切换
    private void setupTabs() {
        tabPager = (MySlidingTabPager) findViewById(R.id.mstp_main);
        Bundle bundle = getIntent().getExtras();
        // "choice" arrives as a string extra and is parsed; a non-numeric value throws
        // NumberFormatException.
        if (bundle != null && bundle.getString("choice") != null) {
            choice = Integer.parseInt(bundle.getString("choice"));
        }
        // The dimension is in pixels, while TextView.setTextSize(float) expects sp, so it is
        // converted first.
        int textSize = UIUtils.px2sp((int) getResources().getDimension(R.dimen.text_size_30_px));
        TextView allOrderText = new TextView(this);
        allOrderText.setText("全部订单");
        allOrderText.setTextSize(textSize);

        TextView processOrderText = new TextView(this);
        processOrderText.setText("进行中");
        processOrderText.setTextSize(textSize);

        TextView refundOrderText = new TextView(this);
        refundOrderText.setText("退款中");
        refundOrderText.setTextSize(textSize);

        TextView completeOrderText = new TextView(this);
        completeOrderText.setText("已完成");
        completeOrderText.setTextSize(textSize);

        textSize = (int) allOrderText.getTextSize();

        // Titles and pages are added in the same order, so title i pairs with page i.
        tabPager.addTitle(allOrderText);
        tabPager.addTitle(processOrderText);
        tabPager.addTitle(refundOrderText);
        tabPager.addTitle(completeOrderText);

        allOrdersTab = new OrderListTab();
        inProgressTab = new OrderListTab();
        refundTab = new OrderListTab();
        completedTab = new OrderListTab();

        tabPager.addPage(allOrdersTab);
        tabPager.addPage(inProgressTab);
        tabPager.addPage(refundTab);
        tabPager.addPage(completedTab);

        // Called only after all four titles and pages are added.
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
        if (orders == null) {
            // A fresh map on each load, so keys from an earlier role do not carry over.
            requestParams = new HashMap<String, String>();
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
                requestOrders(requestParams, HttpKit.myOrderList);
            } else {
                requestParams.put("start", "1");
                requestParams.put("number", "999");
                requestParams.put("orderFlag", "1");
                requestOrders(requestParams, HttpKit.searchTeacherLeaders);
            }
        }
    }

    // 请求订单数据
    private void requestOrders(Map<String, String> params, String url) {
        // The progress view is shown before the connectivity check, so the offline branch below
        // must hide it as well.
        showProgress();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(
                    url,
                    MyOrderListInfoNew.class,
                    params,
                    new Response.Listener<MyOrderListInfoNew>() {
                        @Override
                        public void onResponse(MyOrderListInfoNew response) {
                            hideProgress();
                            // Only an exact, case-sensitive "SUCCESS" counts; any other or empty
                            // status goes to the else branch and shows the server's error text.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                                // 可用全部点击事件
                                UIUtils.enableDisableViewGroup(rootView, true);
                                showContent();

                                // Marks the cached list as current before the new list is stored.
                                OrderListCache.getInstance().setNeedRefresh(false); // 不需要刷新
                                // 订单设置
                                OrderListCache.getInstance().setOrderList(response.getData().getList());
                                // Every tab reads the list back from the cache; the filters build
                                // new lists, so the cached list keeps all its orders.
                                allOrdersTab.bindData(OrderListCache.getInstance().getOrderList());
                                inProgressTab.bindData(filterStatus3(OrderListCache.getInstance().getOrderList()));
                                refundTab.bindData(filterStatus10(OrderListCache.getInstance().getOrderList()));
                                completedTab.bindData(filterStatus8(OrderListCache.getInstance().getOrderList()));
                            } else {
                                // 可用全部点击事件
                                UIUtils.enableDisableViewGroup(rootView, true);
                                showNetError();
                                Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            // The toast shows a short message, and the log line gets the
                            // context-aware form of the same error.
                            Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(error, MyOrderActivity.this));
                            showNetError();
                        }
                    }
            );
            // mQueue sends the request off the main thread; Volley delivers both listeners back on
            // the main thread, so they can touch views.
            mQueue.add(request);
        } else {
            // No request is made without a connection; the offline view and the retry button take
            // over.
            hideProgress();
            showNetError();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    // 筛选不同状态的订单
    public List filterStatus1(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
        List datas = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            if ("1".equals(orders.get(i).getOrderStatus())) {
                datas.add(orders.get(i));
            }
        }
        return datas;
    }

    /**
     * Orders with status "3" feed the in-progress tab.
     */
    public List filterStatus3(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
        List datas = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            if ("3".equals(orders.get(i).getOrderStatus())) {
                datas.add(orders.get(i));
            }
        }
        return datas;
    }

    /**
     * Orders with status "8" feed the completed tab.
     */
    public List filterStatus8(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
        List datas = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            if ("8".equals(orders.get(i).getOrderStatus())) {
                datas.add(orders.get(i));
            }
        }
        return datas;
    }

    /**
     * Orders with status "10" feed the refund tab; the check is an exact string match, so "1"
     * never matches "10".
     */
    public List filterStatus10(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
        List datas = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            if ("10".equals(orders.get(i).getOrderStatus())) {
                datas.add(orders.get(i));
            }
        }
        return datas;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes home first, then lets the base class handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnHome() {
        // A fixed value is stored under "which_radio" before HomeActivity starts; the same pair is
        // written in createView below.
        SharedPrefsUtil.putValue("which_radio", "2131558770");
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this page, so returning from home does not land back here.
        finish();
    }

    // 单个订单分类的列表页，继承BaseViewHolder<List<OrderSimpleInfo>>
    private class OrderListTab extends BaseViewHolder<List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>> {

        // 声明控件引用
        private View blankView; // 为空填充view
        private PullToRefreshListView pullRefreshList;
        private ListView orderListView; // 显示所有的课程列表
        private Button lookOverButton;

        /**
         * 初始化订单分类列表页面：空布局和订单列表
         */
        @Override
        public View createView() {
            // Inflated with the application context and no parent, so the pager supplies the
            // layout parameters when it adds the page.
            View view = View.inflate(UIUtils.getContext(), R.layout.layout_order_list, null);
            // 初始化控件
            blankView = view.findViewById(R.id.ll_blank);
            lookOverButton = (Button) view.findViewById(R.id.btn_lookover);
            orderListView = (ListView) view.findViewById(R.id.lv_orders);
            // 查看课程
            lookOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as returnHome except that this activity is not finished, so back
                    // returns here.
                    SharedPrefsUtil.putValue("which_radio", "2131558770");
                    startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));
                }
            });
            return view;
        }

        // 有数据时隐藏空布局，显示内容,并设置列表适配器
        @Override
        public void bindData(final List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orderList) {
            // A null or empty list shows the blank view with its "look over" button in place of
            // the list.
            if (orderList != null && orderList.size() > 0) {
                // 隐藏空布局
                blankView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind, so a retry replaces the rows instead of
                // appending to them.
                orderListView.setAdapter(new OrdersNewAdapter(UIUtils.getContext(), orderList));
                // 订单列表点击显示详情
                orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // 进入相应课程订单详情
                        MyOrderActivity.this.startActivity(
                                new Intent(MyOrderActivity.this, OrderDetailActivity.class)
                                        .putExtra("orderNo", orderList.get(i).getOrderNo())
                                        .putExtra("orderCourseId", orderList.get(i).getCourseList().get(0)
                                                .getOrderCourseId())
                        );
                    }
                });
            } else {
                // 显示空布局
                blankView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }

    }


}  // end of MyOrderActivity
