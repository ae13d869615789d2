/*
 * Drives the teacher home screen: a banner carousel, the teacher's name and avatar, and one list
 * that mixes today's course plans with lessons still waiting for feedback. Loading runs as a chain
 * of Volley requests: the course list is fetched first; if it is non-empty, the un-commented list
 * is fetched, then today's plans. mergePlans then combines and sorts both lists by start time and
 * stores them in HomeDataCache with a date stamp. onResume reuses the cached list while the stamp
 * matches the current date string and refetches otherwise. viewState records which of three panels
 * the header area shows, and updateViewState applies it.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.bean.home.BannerBean;
import com.mitenor.teacher.bean.home.CoursePlanList;
import com.mitenor.teacher.bean.home.SimpleClassInfo;
import com.mitenor.teacher.bean.home.UnCommentList;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.manager.cache.HomeDataCache;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.teacher.ui.activity.me.MyOrderActivity;
import com.mitenor.teacher.ui.widget.BannerView;
import com.mitenor.teacher.ui.widget.ListViewForScrollView;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.FileUtils;
import com.mitenor.teacher.utils.ImageCacher;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.JsonParams;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.adapter.CommonAdapter;
import com.mitenor.teacher.utils.adapter.CommonViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页
 */
@SuppressWarnings("ALL")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys read from SharedPrefsUtil in onResume to show the name and avatar; KEY_ORDER_NO is the
     * extra key OrderDetailActivity receives when a list row is tapped.
     */
    public static final String BASEINFO_TEACHER_ID = "teacherId";
    public static final String BASEINFO_USERNAME = "userName";
    public static final String BASEINFO_PICURL = "picUrl";
    public static final String KEY_ORDER_NO = "orderNo";

    /**
     * Only updateViewState reads these; STATE_NO_COURSE comes from an empty course list,
     * STATE_NO_BUSINESS from an empty merged plan list, STATE_NORMAL from a non-empty one.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_NO_COURSE = 1;
    private static final int STATE_NO_BUSINESS = 2;
    /**
     * Extra keys put on the AddFeedBackActivity intent by the status button of un-commented rows.
     */
    public static String KEY_OMSCOURSEPLAN_ID = "omsCoursePlanId";
    public static String KEY_COURSE_ID = "course_id";
    public static String KEY_STUDENT_ID = "student_id";
    public static String KEY_TEACHER_ID = "teacher_id";
    public static String KEY_ORDER_ID = "orderId";
    /**
     * 没网view
     */
    private View noNetView;//没网view
    /**
     * 进度条
     */
    private ProgressBar loadingBar;//loading
    private TextView noCourseView, noBusinessView;
    /**
     * 刷新按钮
     */
    private Button refreshButton;//刷新
    private RoundImageView headerImage;

    @ViewInject(R.id.ptf_home)
    private ListViewForScrollView planListView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    private TextView nameView;
    /**
     * 底部View
     */
    private View lowDividerView;
    private BannerView bannerView;
    private ViewGroup bannerContainer;

    private List<String> bannerLinks;
    private List<String> bannerPicUrls;
    private List<String> bannerNames;

    /**
     * 头部的View
     */
    private View headerView;
    /**
     * 上课计划title
     */
    private TextView todayBusinessView;
    private Button orderButton;
    private Button walletButton;//钱包
    private View personalPageView;

    /**
     * Starts at STATE_NO_COURSE, so the personal page click is refused until a load or the cache
     * sets another state.
     */
    private int viewState = STATE_NO_COURSE;

    /**
     * Tags stored in PlanItem.type; the adapter hides the feedback button for todayType rows and
     * shows it for uncommentType rows.
     */
    private final int todayType = 0;
    private final int uncommentType = 1;

    private Handler handler = new Handler();

    private String[] defaultAddresses = new String[]{"示例市示例区示例路1号",
            "示例市示例区示例大街2号"};

    /**
     * Replaced by the today list on each successful load; initPlanViews reads its size only once,
     * during initData, before any response has arrived.
     */
    private List<CoursePlanList.DataEntity> coursePlans = new ArrayList<>();

    /**
     * One list instance reused for every merge: mergePlans clears and refills it, and the same
     * object is stored in HomeDataCache and handed to the adapter.
     */
    private List<PlanItem> allPlans = new LinkedList<>();

    /**
     * Raw server lists from the last successful responses; buildTodayItems and buildUnCommentItems
     * convert them into PlanItem rows.
     */
    private List<CoursePlanList.DataEntity> todayCoursePlans = null;

    private List<UnCommentList.DataEntity> unCommentList = null;

    private List<PlanItem> todayItems = null;
    private List<PlanItem> unCommentItems = null;

    /**
     * Created once on the first non-empty data and afterwards only notified; onDestroyView nulls
     * it so the next view gets a fresh adapter bound to its new ListView.
     */
    private CommonAdapter planAdapter = null;

    @Override
    public View initView(LayoutInflater inflater) {
        //初始化view
        View root = inflater.inflate(R.layout.fragment_home, null);
        headerView = root.findViewById(R.id.view_header);
        loadingBar = (ProgressBar) root.findViewById(R.id.pb_home);
        noNetView = root.findViewById(R.id.in_no_net);
        noCourseView = (TextView) root.findViewById(R.id.tv_noCourse);
        noBusinessView = (TextView) root.findViewById(R.id.tv_noBussiness);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        // The refresh button lives inside the no-network include, so noNetView must be found
        // first; tapping it reruns the whole load chain.
        refreshButton = (Button) noNetView.findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        headerImage = (RoundImageView) root.findViewById(R.id.riv_header);
        bannerContainer = (ViewGroup) root.findViewById(R.id.replace_viewpager);
        lowDividerView = root.findViewById(R.id.view_lowDevider);
        return root;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: initPlanViews looks up the order, wallet and personal page views that
        // bindClickListeners registers, so swapping them would hit null fields.
        initPlanViews();
        initBanner();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and avatar are reread on every resume, so changes saved elsewhere in SharedPrefs
        // show when the user returns.
        nameView.setText(SharedPrefsUtil.getValue(BASEINFO_USERNAME, ""));
        if ("".equals(SharedPrefsUtil.getValue(BASEINFO_PICURL, ""))) {
            headerImage.setImageResource(R.mipmap.head_default);
        } else {
            // The avatar URL is built from the configured host, the stored teacher id and the
            // stored picture path, then passed through ImageUtils.getRealPic.
            ImageLoader.getInstance().displayImage(ImageUtils.getRealPic("http://" + TeacherConfig.SV_NIU + "/HR-IMG" + SharedPrefsUtil.getValue(BASEINFO_TEACHER_ID, "") + "/" + SharedPrefsUtil.getValue(BASEINFO_PICURL, "")), headerImage);
        }
        final String nowDate = currentDateString();

        // A null cached list means no successful load since the cache was cleared; a stamp that
        // differs from today's string means the data is from another day. Either case refetches.
        if (HomeDataCache.getInstance().getHomeFragmentList() == null || !nowDate.equals(HomeDataCache.getInstance().getTimestamp())) {
            refreshData();
        } else {
            hideLoading();
            // Cached path: repeats the same empty or non-empty decision that loadTodayPlans makes,
            // without any request.
            if (0 == HomeDataCache.getInstance().getHomeFragmentList().size()) {
                viewState = STATE_NO_BUSINESS;

            } else {
                viewState = STATE_NORMAL;
                if (planAdapter == null) {
                    planAdapter = createPlanAdapter(HomeDataCache.getInstance().getHomeFragmentList());
                    planListView.setAdapter(planAdapter);
                } else {
                    planAdapter.notifyDataSetChanged();
                }
            }

            updateViewState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Banner auto-scroll runs only while the fragment is shown, which stops it while hidden by
        // fragment show/hide transactions.
        if (!hidden) { // 现在界面显示
            if (bannerView != null) {
                bannerView.startAutoScroll();
            }
        } else { // 现在界面不显示
            if (bannerView != null) {
                bannerView.stopAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void refreshData() {
        // The list is hidden and the no-network panel shown first; when connected, showLoading
        // inside loadCourseList hides the panel again behind the progress bar.
        showNoNetwork();
        if (NetworkUtils.isConnectInternet(context)) {
            loadCourseList();
        } else {
            hideLoading();
            showNoNetwork();
            Toast.makeText(getActivity(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void bindClickListeners() {
        // All four views route to this fragment's onClick, which switches on view id.
        personalPageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        walletButton.setOnClickListener(this);
        personalPageView.setOnClickListener(this);
    }

    private void initBanner() {
        // The banner is built before any data arrives and receives the real lists later through
        // applyData in loadBanners.
        bannerView = new BannerView(context, bannerPicUrls, bannerLinks, bannerNames);
        bannerContainer.addView(bannerView.getView());
        // The image directory is emptied and then recreated on every initData, before banner
        // images are requested.
        deleteRecursively(new File(FileUtils.getImageDir()));
        File fileDir = new File(FileUtils.getImageDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        loadBanners();
    }

    private void loadBanners() {
        // Fresh lists on each call, so applyData receives only entries from this response and no
        // leftovers from an earlier load.
        bannerLinks = new ArrayList<String>();
        bannerPicUrls = new ArrayList<String>();
        bannerNames = new ArrayList<String>();

        Map<String, String> params = new HashMap<String, String>();
        // The request body is the JSON object {"type":"0"}.
        params.put("type", "0");
        String paramas = JSON.toJSONString(params);
        // 1: POST
        GsonRequest<BannerBean> request = new GsonRequest<BannerBean>(Request.Method.POST, HttpKit.Bannerlist, BannerBean.class, paramas, new Response.Listener<BannerBean>() {

            @Override
            public void onResponse(BannerBean response) {
                // A missing or non-SUCCESS status leaves the banner as it is, with no message
                // shown.
                if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                    return;
                }
                // The three lists are filled in step, so index i of links, picture URLs and names
                // all describe the same banner; each picture path is also handed to ImageCacher.
                for (int i = 0; i < response.getData().size(); i++) {
                    bannerLinks.add(response.getData().get(i).getLink());
                    String url = ImageUtils.getRealPic(response.getData().get(i).getPicPath());
                    bannerPicUrls.add(url);
                    bannerNames.add(response.getData().get(i).getName());
                    new ImageCacher().cacheImage(response.getData().get(i).getPicPath());
                }
                bannerView.applyData(bannerPicUrls, bannerLinks, bannerNames);
            }
        }, new Response.ErrorListener() {

            // Banner network errors are ignored: the home screen still loads and the banner keeps
            // its earlier content.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        ((BaseActivity) context).mQueue.add(request);

    }

    private void initPlanViews() {
        todayBusinessView = (TextView) headerView.findViewById(R.id.tv_home_todayBussiness);
        orderButton = (Button) headerView.findViewById(R.id.btn_order);
        walletButton = (Button) headerView.findViewById(R.id.btn_wallet);
        personalPageView = headerView.findViewById(R.id.rl_personalPage);
        // Retrieved but not used further in this method.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) planListView.getLayoutParams();
        // Both branches show the today title; only the bottom divider depends on whether plans
        // were already held.
        if (coursePlans.size() > 0) {
            todayBusinessView.setVisibility(View.VISIBLE);
            lowDividerView.setVisibility(View.GONE);
        } else {
            todayBusinessView.setVisibility(View.VISIBLE);
            lowDividerView.setVisibility(View.VISIBLE);
        }
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the cached merged list, which is the order the adapter
                // shows, so row n opens the order of the nth sorted plan.
                String orderNo = HomeDataCache.getInstance().getHomeFragmentList().get(position).orderNo;
                startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra(KEY_ORDER_NO, orderNo));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When UIUtils.isFastClick reports true the click is dropped, so rapid repeated taps
        // cannot start the same screen twice.
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_personalPage://个人主页
                // The personal page opens in every state except STATE_NO_COURSE; the no-course
                // state, including the starting value, shows a toast instead.
                if (viewState != STATE_NO_COURSE) {
                    startActivity(new Intent(context, TeacherDetailActivity.class));
                } else {
                    Toast.makeText(context, "尚未发布课程，无法查看个人主页", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_order:
                Intent it = new Intent(context, MyOrderActivity.class);
                // MyOrderActivity receives "choice" = "1" as a string extra.
                it.putExtra("choice", "1");
                startActivity(it);
                break;
            case R.id.btn_wallet:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private void hideLoading() {
        // Only the progress bar is hidden; which content panel shows is left to the caller.
        loadingBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        // The no-network panel is hidden so the progress bar is not drawn over the retry button.
        noNetView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void showNoNetwork() {
        // Hides the list and both empty-state texts and shows the retry panel with the divider;
        // every failure path in the load chain calls this.
        planListView.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        todayBusinessView.setVisibility(View.VISIBLE);
        noCourseView.setVisibility(View.GONE);
        noBusinessView.setVisibility(View.GONE);
        lowDividerView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新显示
     */
    private void updateViewState() {
        // Exactly one of the list, no-course text and no-business text becomes visible; the today
        // title is visible in all three states.
        if (viewState == STATE_NORMAL) {
            //正常显示
            todayBusinessView.setVisibility(View.VISIBLE);
            planListView.setVisibility(View.VISIBLE);
            noCourseView.setVisibility(View.GONE);
            noBusinessView.setVisibility(View.GONE);
            // The divider is hidden only while the list shows, since the list rows draw their own
            // bottom edge.
            lowDividerView.setVisibility(View.GONE);
        } else if (viewState == STATE_NO_BUSINESS) {
            //今天没有业务
            todayBusinessView.setVisibility(View.VISIBLE);
            planListView.setVisibility(View.GONE);
            noCourseView.setVisibility(View.GONE);
            noBusinessView.setVisibility(View.VISIBLE);
            lowDividerView.setVisibility(View.VISIBLE);
        } else if (viewState == STATE_NO_COURSE) {
            todayBusinessView.setVisibility(View.VISIBLE);
            planListView.setVisibility(View.GONE);
            noCourseView.setVisibility(View.VISIBLE);
            noBusinessView.setVisibility(View.GONE);
            lowDividerView.setVisibility(View.VISIBLE);
        }
        // Applying any state means a response arrived, so the no-network panel is always hidden
        // here.
        noNetView.setVisibility(View.GONE);
    }

    /**
     * Second step of the chain: posts the stored user id and, on a SUCCESS status, keeps the list
     * and starts loadTodayPlans.
     */
    private void loadUnCommentList() {
        //加载数据
        JsonParams params = new JsonParams();
        try {
            params.put("user_id", SharedPrefsUtil.getValue("userId", ""));
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // 1: POST
        GsonRequest<UnCommentList> unCommentRequest = new GsonRequest<UnCommentList>(Request.Method.POST, HttpKit.getUnCommentlist, UnCommentList.class, params.toJson(), new Response.Listener<UnCommentList>() {
            @Override
            public void onResponse(UnCommentList response) {
                // The bar is hidden before each check, and the next step's showLoading shows it
                // again, so it stays up across the whole chain.
                hideLoading();
                if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                    // A non-SUCCESS status shows the server's error text and the retry panel, and
                    // the chain stops here.
                    Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
                    showNoNetwork();
                    return;
                }
                // Stored only, not yet shown; mergePlans reads it after today's plans arrive.
                unCommentList = response.getData();
                loadTodayPlans();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showNoNetwork();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0), Toast.LENGTH_SHORT).show();
            }

        });
        // Called before the request is queued; Volley delivers the response later on the main
        // thread, so the bar is visible until a listener hides it.
        showLoading();
        ((BaseActivity) context).mQueue.add(unCommentRequest);
    }

    /**
     * Final step of the chain: fetches today's plans, merges them with the un-commented list,
     * caches the result and refreshes the list view.
     */
    private void loadTodayPlans() {
        //加载数据
        JsonParams params = new JsonParams();
        try {
            params.put("user_id", SharedPrefsUtil.getValue("userId", ""));
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // 1: POST
        GsonRequest<CoursePlanList> request = new GsonRequest<CoursePlanList>(Request.Method.POST, HttpKit.getTodayCoursePlanlist, CoursePlanList.class, params.toJson(), new Response.Listener<CoursePlanList>() {
            @Override
            public void onResponse(CoursePlanList response) {
                hideLoading();
                if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                    Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
                    showNoNetwork();
                    return;
                }
                todayCoursePlans = response.getData();
                coursePlans = todayCoursePlans;
                // mergePlans reads both todayCoursePlans and unCommentList, so it must run after
                // both responses have been stored.
                HomeDataCache.getInstance().setHomeFragmentList(mergePlans());
                if (0 == HomeDataCache.getInstance().getHomeFragmentList().size()) {
                    viewState = STATE_NO_BUSINESS;
                } else {
                    viewState = STATE_NORMAL;
                }
                updateViewState();
                // The date stamp is written only after a successful merge, so a failed chain
                // leaves the next onResume to refetch.
                HomeDataCache.getInstance().setTimestamp(currentDateString());
                // The first load builds the adapter; later loads only notify, because mergePlans
                // refilled the same allPlans instance the adapter holds.
                if (planAdapter == null) {
                    planAdapter = createPlanAdapter(HomeDataCache.getInstance().getHomeFragmentList());
                    planListView.setAdapter(planAdapter);
                } else {
                    planAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showNoNetwork();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0), Toast.LENGTH_SHORT).show();
            }
        });
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    /**
     * First step of the chain: asks for the teacher's courses by the stored user id, sent as a
     * parameter map rather than a JSON body.
     */
    private void loadCourseList() {
        //加载数据
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", SharedPrefsUtil.getValue("userId", ""));
        GsonRequest<SimpleClassInfo> request = new GsonRequest<>(HttpKit.courseList, SimpleClassInfo.class, params, new Response.Listener<SimpleClassInfo>() {

            @Override
            public void onResponse(SimpleClassInfo response) {
                hideLoading();
                if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                    Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
                    showNoNetwork();
                    return;
                }
                // An empty course list ends the chain with STATE_NO_COURSE and writes no cache, so
                // each later resume asks again; a non-empty list moves on to the un-commented
                // lessons.
                if (0 == response.getData().size()) {
                    viewState = STATE_NO_COURSE;
                    updateViewState();
                } else {
                    loadUnCommentList();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showNoNetwork();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0), Toast.LENGTH_SHORT).show();
            }

        });
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    /**
     * Binds each PlanItem to item_home_plan; data is the same list the adapter shows, so its size
     * decides each row's corner shape.
     */
    private CommonAdapter<PlanItem> createPlanAdapter(final List<PlanItem> data) {
        return new CommonAdapter<PlanItem>(context, R.layout.item_home_plan, data) {
            @Override
            protected void convert(CommonViewHolder holder, final PlanItem item, int position) {
                holder.reset();
                View bg = holder.getConvertView().findViewById(R.id.ll_root);
                holder.setText(R.id.tv_statu, "待反馈");
                // Opens the feedback screen with the plan, order-course, course and student ids of
                // this row and the stored user id as teacher id; only uncommentType rows carry
                // courseId and orderStudentCourseId.
                holder.setOnClickListener(R.id.tv_statu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), AddFeedBackActivity.class);
                        i.putExtra(KEY_OMSCOURSEPLAN_ID, item.coursePlanId);
                        i.putExtra(KEY_ORDER_ID, item.orderStudentCourseId);
                        i.putExtra(KEY_COURSE_ID, item.courseId);
                        i.putExtra(KEY_STUDENT_ID, item.studentId);
                        i.putExtra(KEY_TEACHER_ID, SharedPrefsUtil.getValue("userId", ""));
                        startActivity(i);
                    }
                });
                // Start and end times are stored as raw strings and formatted to hour and minute
                // only for display.
                holder.setText(R.id.tv_time_temp, DateUtils2.formatHourMinuteRaw(item.startTime));
                holder.setText(R.id.tv_time_next, DateUtils2.formatHourMinuteRaw(item.endTime));
                holder.setText(R.id.tv_address, item.address);
                String courseName = item.courseName;
                holder.setText(R.id.tv_subject, courseName);
                holder.setText(R.id.tv_subject, courseName);
                holder.setText(R.id.tv_name, item.studentName);
                // The feedback button is shown only for lessons awaiting a comment; today's plans
                // hide it.
                if (item.type == todayType) {
                    holder.setVisible(R.id.tv_statu, false);
                } else if (item.type == uncommentType) {
                    holder.setVisible(R.id.tv_statu, true);
                }
                // Rows form one rounded card. For 3 rows: position 0 gets the top-rounded
                // background and a divider, 1 is square with a divider, and 2 is bottom-rounded
                // with the bottom bar. A single row gets the fully rounded background with
                // neither.
                if (position == 0) {
                    if (data.size() > 1) {
                        //高圆角
                        bg.setBackgroundResource(R.mipmap.ic_highround_item);
                        holder.setVisible(R.id.ll_botton, false);
                        holder.setVisible(R.id.ll_devider, true);
                    } else if (data.size() == 1) {
                        //全圆角
                        bg.setBackgroundResource(R.mipmap.ic_allround_item);
                        holder.setVisible(R.id.ll_botton, false);
                        holder.setVisible(R.id.ll_devider, false);
                    }
                } else if (position == data.size() - 1) {
                    //低圆角
                    bg.setBackgroundResource(R.mipmap.ic_lowround_item);
                    holder.setVisible(R.id.ll_botton, true);
                    holder.setVisible(R.id.ll_devider, false);
                } else {
                    //中间的直角
                    bg.setBackgroundResource(R.mipmap.ic_midround_item);
                    holder.setVisible(R.id.ll_botton, false);
                    holder.setVisible(R.id.ll_devider, true);
                }
            }
        };
    }


    private String currentDateString() {
        // Compared with HomeDataCache's stamp in onResume, so cached data is reused only while
        // this string is unchanged since the last successful load.
        return DateUtils2.formatCompactDateMillis(System.currentTimeMillis());
    }

    private void buildTodayItems() {
        // Clearing matters only on the early return below, so an empty response leaves no rows
        // from a previous load; otherwise a new list replaces the old one.
        if (todayItems != null) {
            todayItems.clear();
        }
        if (todayCoursePlans == null || todayCoursePlans.size() <= 0) {
            return;
        }
        int size = todayCoursePlans.size();
        todayItems = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            PlanItem item = new PlanItem();
            item.address = todayCoursePlans.get(i).getClass_address();
            item.courseName = todayCoursePlans.get(i).getCoursename();
            item.startTime = todayCoursePlans.get(i).getStart_time();
            item.endTime = todayCoursePlans.get(i).getEnd_time();
            item.teacherName = todayCoursePlans.get(i).getTeacher_name();
            item.studentName = todayCoursePlans.get(i).getStudent_name();
            // Start times must be numeric strings; Long.parseLong throws NumberFormatException for
            // anything else, and the value is the key mergePlans sorts on.
            item.startTimeMillis = Long.parseLong(item.startTime);
            item.type = todayType;
            item.studentId = todayCoursePlans.get(i).getCrmStudentId();
            item.orderNo = todayCoursePlans.get(i).getOrder_no();
            item.coursePlanId = todayCoursePlans.get(i).getId();
            todayItems.add(item);
        }
    }

    private void buildUnCommentItems() {
        // Same clear-then-rebuild rule as buildTodayItems, for rows waiting for feedback; these
        // rows also carry the course id and order-course id the feedback screen needs.
        if (unCommentItems != null) {
            unCommentItems.clear();
        }
        if (unCommentList == null || unCommentList.size() <= 0) {
            return;
        }
        int size = unCommentList.size();
        unCommentItems = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            PlanItem item = new PlanItem();
            item.address = unCommentList.get(i).getClass_address();
            item.courseName = unCommentList.get(i).getCoursename();
            item.startTime = unCommentList.get(i).getStart_time();
            item.endTime = unCommentList.get(i).getEnd_time();
            item.teacherName = unCommentList.get(i).getTeachername();
            item.studentName = unCommentList.get(i).getStudentname();
            item.startTimeMillis = Long.parseLong(item.startTime);
            item.type = uncommentType;
            item.studentId = unCommentList.get(i).getCrm_student_id();
            item.courseId = unCommentList.get(i).getCourse_id();
            item.orderNo = unCommentList.get(i).getOrder_no();
            item.orderStudentCourseId = unCommentList.get(i).getCrm_order_student_course_id();
            item.coursePlanId = unCommentList.get(i).getId();
            unCommentItems.add(item);
        }
    }

    /**
     * One display row built from either server list; type records which list it came from, and
     * startTimeMillis is the sort key.
     */
    public class PlanItem {
        //课程名
        String courseName;
        //开始的时间
        String startTime;
        //结束的时间
        String endTime;
        //地址
        String address;
        //老师名字
        String teacherName;

        //开始时间long值
        long startTimeMillis;
        //今天业务还是待点评业务
        int type;
        //课程ID
        String courseId;
        //CrmOrderStudentCourseId
        String orderStudentCourseId;
        //CrmStudentId
        String studentId;
        //上课计划id
        String coursePlanId;
        //studnet_name
        String studentName;
        //orderNo
        String orderNo;
    }

    private List<PlanItem> mergePlans() {
        // Both builders run first so stale rows from an earlier load are cleared before the shared
        // list is refilled.
        buildTodayItems();
        buildUnCommentItems();
        allPlans.clear();
        if (todayItems != null && todayItems.size() > 0) {
            allPlans.addAll(todayItems);
        }
        if (unCommentItems != null && unCommentItems.size() > 0) {
            allPlans.addAll(unCommentItems);
        }
        // Sorts ascending by start time across both kinds. Today rows at 1000 and 3000 and an
        // un-commented row at 2000 come out as 1000, 2000, 3000. Collections.sort is stable, so on
        // equal times today rows stay ahead of un-commented ones.
        Collections.sort(allPlans, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                PlanItem i1 = (PlanItem) o1;
                PlanItem i2 = (PlanItem) o2;
                return compareItems(i1, i2);
            }

            public int compareItems(PlanItem i1, PlanItem i2) {
                return Long.valueOf(i1.startTimeMillis).compareTo(Long.valueOf(i2.startTimeMillis));
            }
        });
        return allPlans;
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter and the cache forces a full reload and a new adapter when the view
        // is recreated.
        super.onDestroyView();
        planAdapter = null;
        HomeDataCache.getInstance().clearCache();
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete, and returns false at
     * the first child that fails, leaving the rest in place.
     */
    private boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] ch = dir.list();
            for (int i = 0; i < ch.length; i++) {
                boolean success = deleteRecursively(new File(dir, ch[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Plain files reach this line directly; directories reach it only after all their children
        // were removed.
        return dir.delete();
    }
}
