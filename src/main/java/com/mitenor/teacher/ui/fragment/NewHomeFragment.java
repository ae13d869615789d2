/*
 * Drives a home screen: a pull-to-refresh list whose header holds a banner carousel, the user's
 * name and avatar, order and wallet buttons and two tabs, and whose rows show either today's
 * course plans or lessons still awaiting feedback. onResume and pull-down both rebuild the banner
 * and call reloadData. reloadData clears the shared items list, installs a fresh MyAdapter and
 * picks one of four Volley requests from the stored role and the selectedType set by the tabs.
 * Each response sets the fragment-wide displayMode, fills items (a single blank CourseItem for any
 * empty or error state) and notifies the adapter, whose getView picks a layout purely from
 * displayMode. The progress bar doubles as a busy flag: tab clicks are ignored and pull-down skips
 * the reload while it is visible.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.teacher.ui.activity.me.MyOrderActivity;
import com.mitenor.teacher.ui.widget.BannerView;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.ImageCacher;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.JsonParams;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase.OnRefreshListener;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the click listener for the personal-page row and the order and wallet buttons; initView
 * registers them and onClick routes them by view id.
 */
public class NewHomeFragment extends BaseFragment implements OnClickListener {

    /**
     * Keys read from SharedPrefsUtil for the header: the name text comes from BASEINFO_USERNAME,
     * and BASEINFO_TEACHER_ID and BASEINFO_PICURL together form the avatar URL path.
     */
    public static final String BASEINFO_PICURL = "picUrl";
    public static final String BASEINFO_USERNAME = "userName";
    public static final String BASEINFO_TEACHER_ID = "teacherId";
    public static final String KEY_ORDER_NO = "orderNo";

    /** 空计划模式 **/
    private static final int MODE_EMPTY_PLAN = 0;

    /** 空课程模式 **/
    private static final int MODE_EMPTY_CLASS = 1;

    /** 空白模式：待反馈为空，与空课程同样显示，但不挡个人主页 **/
    private static final int MODE_NONE = 2;

    /** 当日计划列表 **/
    private static final int MODE_PLAN_LIST = 3;

    /** 待反馈列表 **/
    private static final int MODE_FEEDBACK_LIST = 4;

    /** 组长、管理员待反馈列表 **/
    private static final int MODE_EXTRA = 5;

    // 异常空模式
    private static final int MODE_ERROR = 6;

    private static final int ITEM_EMPTY_PLAN = 0;
    private static final int ITEM_EMPTY_CLASS = 1;
    private static final int ITEM_PLAN_LIST = 3;
    private static final int ITEM_FEEDBACK_LIST = 4;
    private static final int ITEM_LEADER_FEEDBACK_LIST = 5;

    /**
     * Placeholder inside the header; refreshBanner removes the previous BannerView's view from it
     * before adding a new one, so banners do not pile up across refreshes.
     */
    private ViewGroup bannerContainer;
    /**
     * The three banner lists are index-aligned: loadBanners appends link, image and name for each
     * response entry in the same loop, so position i in each list describes one banner. Every
     * loadBanners call replaces them with fresh empty lists.
     */
    private List<String> bannerImages;
    private List<String> bannerLinks;

    private List<String> bannerNames;
    private BannerView bannerView;

    Calendar calendar = Calendar.getInstance();

    private View headerView;
    private List<CoursePlanList.DataEntity> planList = new ArrayList<>();

    private ListView listView;

    /**
     * Recreated by reloadData on every load, and by showEmptyState or loadClassCourses when its
     * stored mode differs; response callbacks read this field when they run, so they notify
     * whichever adapter is installed at that moment.
     */
    private MyAdapter adapter;

    private PullToRefreshListView pullToRefreshList;

    private RoundImageView headImage;

    /**
     * Gets a click listener only when the stored role is 1; for any other role taps do nothing and
     * its arrow and hint text are hidden.
     */
    private View personalPageView;

    /**
     * Intent extra names used by the feedback button in MyAdapter when starting
     * AddFeedBackActivity; KEY_TEACHER_ID carries the stored userId rather than a value from the
     * row.
     */
    public static String KEY_OMSCOURSEPLAN_ID = "omsCoursePlanId";
    public static String KEY_COURSE_ID = "course_id";
    public static String KEY_STUDENT_ID = "student_id";
    public static String KEY_TEACHER_ID = "teacher_id";
    public static String KEY_ORDER_ID = "orderId";
    private LinearLayout tabsLayout;
    private List<View> tabItemViews;
    private List<TextView> tabTexts;
    private List<View> tabDividers;
    private int tabCount;
    /**
     * Tab 0 is the "class" tab and tab 1 the "fankui" tab, matching the order initTabs adds the
     * two labels.
     */
    private final int tabClassIndex = 0;
    private final int tabFeedbackIndex = 1;
    private ProgressBar progressBar;
    private Button orderButton;
    private Button walletButton;
    private ImageView arrowImage;
    private TextView searchMeText;
    private TextView nameText;

    /**
     * Flat row model shared by every list mode. toCourseItems, buildTodayItems and
     * buildFeedbackItems each fill a different subset of fields. An all-default instance serves as
     * the lone placeholder row in empty and error modes, so the adapter reports one row and
     * getView inflates the empty layout.
     */
    public class CourseItem {
        String courseId;
        String courseName;
        String startTime;
        String endTime;
        String classAddress;
        String tutorName;
        String studentName;
        String crmStudentId;
        String orderNo;
        String orderStudentCourseId;
        /**
         * Parsed from startTime by buildTodayItems and buildFeedbackItems and read only by the
         * start-time comparators; toCourseItems leaves it at 0.
         */
        long startMillis;
        /**
         * Set to 0 for today-plan rows and 1 for feedback rows by the builders; toCourseItems
         * parses it from the server state string. In MODE_FEEDBACK_LIST the feedback button is
         * shown only when it is 1.
         */
        int status;
        String planId;
        String teacherName;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

    }

    /**
     * The rows the adapter renders. Loaders append to it rather than replace it, so the clear in
     * reloadData is what keeps one load's results from stacking on the previous one's.
     */
    private List<CourseItem> items;

    /**
     * Chooses the row layout in getView for every row. It starts at 1, which is MODE_EMPTY_CLASS,
     * and onClick blocks the personal page only in that mode; loadClassCourses is the only place
     * that assigns MODE_EMPTY_CLASS, so once any other load sets a mode the page opens.
     */
    private int displayMode = 1;

    /**
     * Holds "class" or "fankui"; the tab listener sets it before reloadData, and reloadData and
     * mergeItems read it to choose between plan and feedback data.
     */
    private String selectedType = "class";

    /**
     * Builds the view tree but fetches nothing itself; onResume and the pull-down listener start
     * the loads. headerView is inflated before initTabs and the header lookups because both read
     * from it.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_new_home, null);

        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.ptf_home);
        listView = pullToRefreshList.getRefreshableView();

        // Only pull-down is handled; pull-up does nothing.
        pullToRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 拉刷新
                nameText.setText(SharedPrefsUtil.getValue(BASEINFO_USERNAME, ""));
                if ("".equals(SharedPrefsUtil.getValue(BASEINFO_PICURL, ""))) {
                    headImage.setImageResource(R.mipmap.head_default);
                } else {
                    ImageLoader.getInstance()
                            .displayImage(ImageUtils.getRealPic("http://" + TeacherConfig.SV_NIU + "/HR-IMG" + SharedPrefsUtil.getValue(BASEINFO_TEACHER_ID, "") + "/" + SharedPrefsUtil.getValue(BASEINFO_PICURL, "")), headImage);
                }
                refreshBanner();
                // A visible progress bar means a request is still pending, so the pull is ended at
                // once instead of starting a second load; otherwise reloadData runs and the chosen
                // loader ends the pull.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    reloadData();
                } else {
                    pullToRefreshList.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.pb_home);

        // Added below as the list header, so the tabs, banner and profile row scroll with the rows
        // and stay in place across every adapter swap in reloadData.
        headerView = View.inflate(context, R.layout.home_content, null);

        // 添加页签
        initTabs();

        bannerContainer = (ViewGroup) headerView.findViewById(R.id.replace_viewpager);

        arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow_blue_right);
        headImage = (RoundImageView) headerView.findViewById(R.id.riv_header);
        searchMeText = (TextView) headerView.findViewById(R.id.tv_search_me);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        personalPageView = headerView.findViewById(R.id.rl_personalPage);

        orderButton = (Button) headerView.findViewById(R.id.btn_order);
        walletButton = (Button) headerView.findViewById(R.id.btn_wallet);

        // The stored role defaults to 1 when absent. Role 1 gets a clickable personal-page row
        // with its arrow and hint visible; any other role gets neither, so onClick never receives
        // rl_personalPage for them.
        if (SharedPrefsUtil.getValue("role", 1) == 1) {
            personalPageView.setOnClickListener(this);
            // 讲师 才能点击 跟多 查看个人主页
            arrowImage.setVisibility(View.VISIBLE);
            searchMeText.setVisibility(View.VISIBLE);
        } else {
            // 管理员 不能点击查看个人主页
            arrowImage.setVisibility(View.GONE);
            searchMeText.setVisibility(View.GONE);
        }

        orderButton.setOnClickListener(this);
        walletButton.setOnClickListener(this);

        // The header is added before any setAdapter call; on older Android versions addHeaderView
        // throws if called after an adapter is set.
        listView.addHeaderView(headerView);

        // 监听ListView选中事件
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        return view;
    }

    // 选择
    private int selectedTab = -1;

    // 页签未选中时的颜色
    private int textColorNormal = 0;

    /**
     * Builds the two segmented tabs in code. Each label goes into an inflated item_sliding_tab
     * cell with weight 1, every cell starts styled inactive, the last divider is then hidden, and
     * tab 0 is styled active and recorded as selected.
     */
    private void initTabs() {

        tabsLayout = (LinearLayout) headerView.findViewById(R.id.ll_tabs);
        textColorNormal = context.getResources().getColor(R.color.text_color_gey);
        tabDividers = new ArrayList<View>();

        // The pixel dimension goes through UIUtils.px2sp because setTextSize(float) interprets its
        // argument in sp.
        int textSize = UIUtils.px2sp((int) getResources().getDimension(R.dimen.text_size_30_px));
        TextView classText = new TextView(context);
        classText.setText("待上课");
        classText.setTextSize(textSize);
        TextView somethingElse =
                new TextView(context);
        somethingElse.setText("待反馈");
        somethingElse.setTextSize(textSize);

        tabItemViews = new ArrayList<View>();

        tabTexts = new ArrayList<TextView>();
        tabTexts.add(classText);
        tabTexts.add(somethingElse);

        // Width 0 with weight 1 makes the LinearLayout split its width equally among the cells;
        // this one params object is shared by all of them.
        final LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(0, (int) context.getResources()
                .getDimension(R.dimen.px_82));
        params.weight = 1;

        tabCount = tabTexts.size();
        for (int i = 0; i < tabCount; i++) {
            TextView textView = tabTexts.get(i);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            final int tabIndex = i;
            // tabIndex is copied into a final local so each listener keeps its own index.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab switches are ignored while a request is pending, so a new load cannot
                    // start while an earlier response is still due to append to items.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        if (tabIndex == 0) {
                            selectedType = "class";
                        } else {
                            selectedType = "fankui";
                        }
                        selectTab(tabIndex, false);
                        reloadData();
                    }
                }
            });
            // Each cell is a freshly inflated item_sliding_tab whose rl_container receives the
            // label centred at full size; its view_devider is collected so the last one can be
            // hidden after the loop.
            View itemView = View.inflate(context, R.layout.item_sliding_tab, null);
            tabItemViews.add(itemView);
            RelativeLayout container = (RelativeLayout) itemView
                    .findViewById(R.id.rl_container);
            RelativeLayout.LayoutParams textParams = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(textView, textParams);
            itemView.findViewById(R.id.view_circle);

            View divider = itemView.findViewById(R.id.view_devider);

            tabDividers.add(divider);
            tabsLayout.addView(itemView, params);
            // styleInactiveTab looks the label up in tabTexts by i, which works because tabTexts
            // is filled before the loop.
            styleInactiveTab(itemView, i);
        }

        // 最后一个隐藏分隔线
        tabDividers.get(tabDividers.size() - 1).setVisibility(View.GONE);

        // Recording tab 0 here lets the first selectTab call restyle it inactive; the initial -1
        // is the value selectTab treats as "nothing to restyle".
        selectedTab = 0;
        styleActiveTab(tabItemViews.get(0), 0);

    }

    /**
     * Does nothing when the tab is already selected. Otherwise it styles the new tab active and,
     * when animate is false, the previous one inactive; with animate true the previous tab would
     * keep its active look. The one call here passes false.
     */
    private void selectTab(int tabIndex, boolean animate) {
        if (tabIndex != selectedTab) {
            // 改变上一次选中的样式
            styleActiveTab(tabItemViews.get(tabIndex), tabIndex);
            if (selectedTab >= 0 && !animate) {
                styleInactiveTab(tabItemViews.get(selectedTab), selectedTab);
            }
            selectedTab = tabIndex;
        }

    }

    /**
     * 将某些样式应用到未激活（未选中）标签上。
     */
    private void styleInactiveTab(View tab, int tabIndex) {
        TextView title = tabTexts.get(tabIndex);
        title.setTextColor(textColorNormal);
        // The background is chosen by position: index 0 gets shape_detail_rb_left_white, the last
        // index shape_detail_rb_right_white, anything between shape_detail_rb_mid_white. With the
        // two tabs built in initTabs the middle case never occurs.
        if (tabIndex == 0) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_left_white);
        } else if (tabIndex == tabTexts.size() - 1) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
        } else {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_mid_white);
        }
    }

    /**
     * 将某些样式应用到激活（选中）标签上。
     */
    private void styleActiveTab(View tab, int tabIndex) {
        // Uses the same position rule as styleInactiveTab with the blue shapes and white text, so
        // selecting a tab swaps each white shape for its blue counterpart.
        TextView title = tabTexts.get(tabIndex);
        title.setTextColor(Color.WHITE);
        // 添加背景图片、更改字体颜色
        if (tabIndex == 0) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
        } else if (tabIndex == tabTexts.size() - 1) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_right_blue);
        } else {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_mid_blue);
        }
    }

    /**
     * items is created here and afterwards only cleared or appended to, so every loader and the
     * adapter share this one list.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<CourseItem>();
    }

    private void refreshBanner() {
        // The BannerView is built from the banner fields as they stand, which hold the lists from
        // the previous load, or null on the first call. loadBanners then replaces those fields and
        // hands the new data over through applyData. Each call replaces the previous banner view
        // in bannerContainer.
        if (bannerView != null) {
            bannerContainer.removeView(bannerView.getView());
        }
        bannerView = new BannerView(context, bannerImages, bannerLinks, bannerNames);
        bannerContainer.addView(bannerView.getView());
        loadBanners();
    }

    /**
     * Deletes a file or directory tree depth-first: children are removed recursively before the
     * directory itself, and the first child that cannot be deleted makes it return false at once,
     * leaving the remaining entries in place. For a plain file the loop is skipped and the result
     * is that of file.delete().
     */
    private boolean deleteDirectory(File file) {
        boolean b = false;
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                File file0 = new File(file, list[i]);
                if (!deleteDirectory(file0)) {
                    return b;
                }
            }
        }
        b = file.delete();
        return b;
    }

    /**
     * Each resume refreshes the header name and avatar from SharedPrefsUtil, rebuilds the banner
     * and reloads the list for the current tab, so stored values changed while paused are picked
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        nameText.setText(SharedPrefsUtil.getValue(BASEINFO_USERNAME, ""));
        if ("".equals(SharedPrefsUtil.getValue(BASEINFO_PICURL, ""))) {
            headImage.setImageResource(R.mipmap.head_default);
        } else {
            ImageLoader.getInstance()
                    .displayImage(ImageUtils.getRealPic("http://" + TeacherConfig.SV_NIU + "/HR-IMG" + SharedPrefsUtil.getValue(BASEINFO_TEACHER_ID, "") + "/" + SharedPrefsUtil.getValue(BASEINFO_PICURL, "")), headImage);
        }
        refreshBanner();
        reloadData();
    }

    /**
     * Posts a fastjson map with "type" = "2" to HttpKit.Bannerlist. The lists are replaced before
     * the request, so the BannerView just built by refreshBanner keeps the lists it was given,
     * while the response fills the new ones and hands them over with applyData. On a network error
     * the callback does nothing and the banner stays as refreshBanner built it.
     */
    private void loadBanners() {
        bannerLinks = new ArrayList<String>();
        bannerImages = new ArrayList<String>();
        bannerNames = new ArrayList<String>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        String jsonParams = JSON.toJSONString(params);
        GsonRequest<BannerBean> request = new GsonRequest<BannerBean>(Request.Method.POST, HttpKit.Bannerlist, BannerBean.class, jsonParams,
                new Response.Listener<BannerBean>() {
                    @Override
                    public void onResponse(BannerBean homeList) {
                        // The status must be non-empty and exactly "SUCCESS"; anything else leaves
                        // the new lists empty and applyData is never called.
                        if (!StringUtils.isEmpty(homeList.getStatus()) && homeList.getStatus().equals("SUCCESS")) {
                            for (int i = 0; i < homeList.getData().size(); i++) {
                                bannerLinks.add(homeList.getData().get(i).getLink());
                                bannerImages.add(ImageUtils.getRealPic(homeList.getData().get(i).getPicPath()));
                                bannerNames.add(homeList.getData().get(i).getName());
                                // Each raw picture path is also handed to ImageCacher, separately
                                // from the getRealPic URL stored for display.
                                new ImageCacher().cache(homeList.getData().get(i).getPicPath());
                            }
                            // The bannerView and list fields are read when the response arrives,
                            // not captured when the request was made.
                            bannerView.applyData(bannerImages, bannerLinks, bannerNames);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError netError) {
            }
        });
        ((BaseActivity) context).mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach this switch.
        switch (v.getId()) {
            case R.id.rl_personalPage:
                // displayMode 1 is MODE_EMPTY_CLASS; in that mode a toast replaces opening
                // TeacherDetailActivity, while MODE_NONE and every other mode open it.
                if (displayMode == 1) {
                    Toast.makeText(context, "尚未发布课程，无法查看个人主页", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(context, TeacherDetailActivity.class));
                }
                break;
            // MyOrderActivity receives the extra "choice" = "1"; the wallet button below only
            // shows a toast.
            case R.id.btn_order:
                Intent intentOrder = new Intent(context, MyOrderActivity.class);
                intentOrder.putExtra("choice", "1");
                startActivity(intentOrder);
                break;
            case R.id.btn_wallet:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Central reload path. With a connection it empties items and installs a new MyAdapter before
     * the request, so the old rows disappear at once. It then picks by role and selectedType: role
     * 1 with "class" loads the teacher's today plans, role 1 otherwise the teacher's feedback
     * list, any other role the admin plans or the leader feedback list. Without a connection it
     * shows the error layout, hides the progress bar and toasts.
     */
    private void reloadData() {
        if (NetworkUtils.isConnectInternet(context)) {

            // 网络请求开始，清除一次列表，开始数据刷新
            items.clear();
            // The new adapter's own mode stays at its default; rendering follows displayMode,
            // which the response sets.
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                if (selectedType.equals("class")) {
                    // 讲师 请求当天的课程
                    loadTeacherTodayPlans();
                } else {
                    // 讲师 待反馈
                    loadFeedbackItems();
                }
            } else {
                if (selectedType.equals("class")) {
                    // 组长、管理员
                    loadAdminTodayPlans();
                } else {
                    loadLeaderFeedback();
                }
            }
        } else {
            showEmptyState();
            hideLoading();
            Toast.makeText(getActivity(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    // 主页面判断，管理员状态下当天是否有课程，有课显示，否则显示空白内容
    private void loadAdminTodayPlans() {
        new JsonParams();
        Map map = new HashMap<>();

        // Sends an empty parameter map to HttpKit.xueguanGetTodayCoursePlanlist through the
        // GsonRequest constructor without a method argument, unlike the loaders that pass
        // Request.Method.POST.
        GsonRequest<CoursePlanList> request = new GsonRequest<CoursePlanList>(
                HttpKit.xueguanGetTodayCoursePlanlist, CoursePlanList.class, // 返回实体类字节码
                map, new Response.Listener<CoursePlanList>() {

            @Override
            public void onResponse(CoursePlanList result) {
                hideLoading();
                if (!StringUtils.isEmpty(result.getStatus())
                        && result.getStatus().equals("SUCCESS")) {
                    // An empty data list still counts as success: it switches to MODE_EMPTY_PLAN
                    // with one placeholder row, so the fragment_new_home_five layout appears.
                    // Otherwise rows come from toCourseItems in server order, because that mapper
                    // does not sort.
                    if (result.getData().size() == 0) {
                        displayMode = MODE_EMPTY_PLAN;
                        items.add(new CourseItem());
                    } else {
                        displayMode = MODE_PLAN_LIST;
                        items.addAll(toCourseItems(result));
                    }
                    adapter.notifyDataSetChanged();// 刷新数据
                } else {
                    showEmptyState();
                    Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                }
                // Both the SUCCESS and non-SUCCESS response paths end the pull here; the error
                // callback relies on showEmptyState to end it.
                pullToRefreshList.onPullDownRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showEmptyState();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // 调用者隐藏进度条
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    /**
     * Fetches the teacher's course list by stored userId. Success with no courses switches to
     * MODE_EMPTY_CLASS, reusing the current adapter only when it already carries that mode.
     * Success with courses ignores their data and chains into loadFeedbackItems, whose response
     * decides the final rows. A non-SUCCESS response shows the error state; a network error only
     * hides the progress bar and toasts.
     */
    private void loadClassCourses() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("teacherId", SharedPrefsUtil.getValue("userId", ""));
        GsonRequest<SimpleClassInfo> request = new GsonRequest<>(HttpKit.courseList, SimpleClassInfo.class,
                params, new Response.Listener<SimpleClassInfo>() {
            @Override
            public void onResponse(SimpleClassInfo homeClassInfo) {
                hideLoading();
                if (!StringUtils.isEmpty(homeClassInfo.getStatus())
                        && homeClassInfo.getStatus().equals("SUCCESS")) {
                    // Clearing here means the chained loadFeedbackItems appends to an empty list.
                    items.clear();// 清理数据
                    if (homeClassInfo.getData().size() == 0) {
                        displayMode = MODE_EMPTY_CLASS;
                        items.add(new CourseItem());
                        if (adapter == null) {
                            adapter = new  MyAdapter();
                            adapter.setMode(MODE_EMPTY_CLASS);
                            listView.setAdapter(adapter);
                        } else if (adapter.getMode() != MODE_EMPTY_CLASS) {
                            adapter = new  MyAdapter();
                            adapter.setMode(MODE_EMPTY_CLASS);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();// 刷新数据
                        }
                    } else {
                        loadFeedbackItems();
                    }

                } else {
                    showEmptyState();
                    Toast.makeText(getActivity(), homeClassInfo.getError(), Toast.LENGTH_SHORT)
                            .show();
                }
                pullToRefreshList.onPullDownRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0),
                        Toast.LENGTH_SHORT).show();
            }
        });
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    /**
     * Switches to MODE_ERROR with a single placeholder row, which getView renders as
     * fragment_new_home_three. The adapter is replaced only when its stored mode is not
     * MODE_ERROR, so repeated errors reuse it. The pull indicator is always ended here, so error
     * callbacks that call this need not end it themselves.
     */
    private void showEmptyState() {
        displayMode = MODE_ERROR;
        items.clear();
        items.add(new CourseItem());
        if (adapter == null) {
            adapter = new MyAdapter();
            adapter.setMode(MODE_ERROR);
            listView.setAdapter(adapter);
        } else if (adapter.getMode() != MODE_ERROR) {
            adapter = new MyAdapter();
            adapter.setMode(MODE_ERROR);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();// 刷新数据
        }
        // 刷新数据
        adapter.notifyDataSetChanged();
        pullToRefreshList.onPullDownRefreshComplete();
    }

    /**
     * Leader and admin counterpart of loadFeedbackItems: the same user_id parameter posted to
     * HttpKit.getUnCommentlistLeader, with a non-empty result shown in MODE_EXTRA instead of
     * MODE_FEEDBACK_LIST.
     */
    private void loadLeaderFeedback() {
        JsonParams params = new JsonParams();
        // A JSONException from put is only logged, and the request is still sent with whatever
        // params.build() returns.
        try {
            params.put("user_id", SharedPrefsUtil.getValue("userId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<UnCommentList> request = new GsonRequest<UnCommentList>(Request.Method.POST, HttpKit.getUnCommentlistLeader,
                UnCommentList.class, params.build(), new Response.Listener<UnCommentList>() {
            @Override
            public void onResponse(UnCommentList unCommentList) {
                hideLoading();
                // 判断课程列表是否为空
                if (!StringUtils.isEmpty(unCommentList.getStatus())
                        && unCommentList.getStatus().equals("SUCCESS")) {
                    // Kept in the field because buildFeedbackItems reads unCommentedList rather
                    // than taking a parameter.
                    unCommentedList = unCommentList.getData();
                    // 没有数据为空
                    if (buildFeedbackItems().size() == 0) {
                        // No pending feedback gives MODE_NONE, drawn with the same
                        // fragment_new_home_four layout as MODE_EMPTY_CLASS but leaving the
                        // personal page clickable.
                        displayMode = MODE_NONE;
                        items.add(new CourseItem());
                    } else {
                        displayMode = MODE_EXTRA;
                        // buildFeedbackItems runs twice, once for the size test and once here.
                        // Each call clears its previous list and builds a new one, and addAll
                        // copies the elements into items, so that clear cannot remove rows already
                        // added.
                        items.addAll(buildFeedbackItems());
                    }
                    adapter.notifyDataSetChanged();// 刷新数据
                } else {
                    showEmptyState();
                    Toast.makeText(getActivity(), unCommentList.getError(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showEmptyState();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0),
                        Toast.LENGTH_SHORT).show();
            }
        });
        // 网络请求需要关闭刷新界面的刷新标志
        pullToRefreshList.onPullDownRefreshComplete();
        // The pull was ended just before; from here the progress bar alone marks the request as
        // pending for the tab and pull-down guards until a callback hides it.
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    // 获取待反馈的课程列表
    private void loadFeedbackItems() {
        // Teacher's pending-feedback list: puts user_id = stored userId and posts it to
        // HttpKit.getUnCommentlist. Rows come back from buildFeedbackItems sorted by start time
        // with status 1, which makes getView show the feedback button in MODE_FEEDBACK_LIST.
        JsonParams params = new JsonParams();
        try {
            params.put("user_id", SharedPrefsUtil.getValue("userId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<UnCommentList> request = new GsonRequest<UnCommentList>(Request.Method.POST, HttpKit.getUnCommentlist,
                UnCommentList.class, params.build(), new Response.Listener<UnCommentList>() {
            @Override
            public void onResponse(UnCommentList unCommentList) {
                hideLoading();
                // 判断课程列表是否为空
                if (!StringUtils.isEmpty(unCommentList.getStatus())
                        && unCommentList.getStatus().equals("SUCCESS")) {
                    unCommentedList = unCommentList.getData();
                    // 没有数据为空
                    if (buildFeedbackItems().size() == 0) {
                        displayMode = MODE_NONE;
                        items.add(new CourseItem());
                    } else {
                        displayMode = MODE_FEEDBACK_LIST;
                        items.addAll(buildFeedbackItems());
                    }
                    adapter.notifyDataSetChanged();// 刷新数据
                } else {
                    showEmptyState();
                    Toast.makeText(getActivity(), unCommentList.getError(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showEmptyState();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0),
                        Toast.LENGTH_SHORT).show();
            }
        });
        // 网络请求需要关闭刷新界面的刷新标志
        pullToRefreshList.onPullDownRefreshComplete();
        // As in loadLeaderFeedback, the pull is ended as soon as the request is queued, not in the
        // response.
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    // 获取讲师当天的课程
    private void loadTeacherTodayPlans() {
        // Teacher's today plans: posts user_id to HttpKit.getTodayCoursePlanlist. Success stores
        // the data in todayPlanData and builds rows through buildTodayItems, which sorts by start
        // time and marks them status 0; the pull is ended in the response callback.
        JsonParams params = new JsonParams();
        try {
            params.put("user_id", SharedPrefsUtil.getValue("userId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<CoursePlanList> request = new GsonRequest<CoursePlanList>(
                Request.Method.POST, HttpKit.getTodayCoursePlanlist,
                CoursePlanList.class, params.build(), new Response.Listener<CoursePlanList>() {

            @Override
            public void onResponse(CoursePlanList result) {
                hideLoading();
                // 判断课程列表是否为空
                if (!StringUtils.isEmpty(result.getStatus())
                        && result.getStatus().equals("SUCCESS")) {
                    // Must be stored before buildTodayItems runs, since that method reads only
                    // this field.
                    todayPlanData = result.getData();
                    // 没有数据为空
                    if (buildTodayItems().size() == 0) {
                        // Same double-build pattern as the feedback loaders: the first
                        // buildTodayItems call tests for emptiness and the second produces the
                        // rows. No plans means MODE_EMPTY_PLAN and the fragment_new_home_five
                        // placeholder.
                        displayMode = MODE_EMPTY_PLAN;
                        items.add(new CourseItem());
                    } else {
                        displayMode = MODE_PLAN_LIST;
                        items.addAll(buildTodayItems());
                    }
                    adapter.notifyDataSetChanged();// 刷新数据
                } else {
                    showEmptyState();
                    Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                }
                pullToRefreshList.onPullDownRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                showEmptyState();
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(arg0),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // 调用者隐藏进度条
        showLoading();
        ((BaseActivity) context).mQueue.add(request);
    }

    // 适配器
    class MyAdapter extends BaseAdapter {

        /**
         * Caches a row's child views on convertView's tag so recycled rows skip findViewById; only
         * the three list modes create and read it.
         */
        public class ViewHolder {
            public TextView tv_time_temp;
            public TextView tv_time_next;
            public TextView tv_subject;
            public TextView tv_name;
            public TextView tv_address;
            public TextView tv_statu;
            private ImageView arrowImage;
            private View rootLayout;
            private View bottomLayout;
            private View dividerLayout;
            private TextView teacherNameText;
        }

        // MODE_EMPTY_PLAN 空计划模式
        // MODE_EMPTY_CLASS 空课程模式
        // MODE_PLAN_LIST 当日计划列表
        // MODE_FEEDBACK_LIST 待反馈列表
        private int mode = MODE_EMPTY_CLASS;

        /**
         * Read only by showEmptyState and loadClassCourses to decide whether to replace the
         * adapter; getView ignores it and reads the fragment's displayMode.
         */
        public int getMode() {
            return mode;
        }

        // 保存一个当前的模式
        public void setMode(int mode) {
            this.mode = mode;
        }

        // 获取列表数据的大小
        @Override
        public int getCount() {
            // Empty and error modes keep exactly one placeholder in items, so exactly one
            // placeholder view is drawn.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Picks the layout from displayMode for every position. The empty and error branches
         * inflate a new view on each call and ignore convertView; the three list branches reuse
         * convertView through its ViewHolder tag and bind the row at position. A displayMode
         * matching no branch returns convertView as passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (displayMode == MODE_ERROR) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fragment_new_home_three, null);

            } else if (displayMode == MODE_EMPTY_CLASS || displayMode == MODE_NONE) {

                // MODE_EMPTY_CLASS and MODE_NONE share fragment_new_home_four.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fragment_new_home_four, null);
            } else if (displayMode == MODE_EMPTY_PLAN) {

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fragment_new_home_five, null);

            } else if (displayMode == MODE_PLAN_LIST) {
                // 对比教师、管理员返回的数据不同
                ViewHolder viewHolder;

                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_home_plan, null);
                    viewHolder.rootLayout = convertView.findViewById(R.id.ll_root);
                    viewHolder.tv_time_temp = (TextView) convertView
                            .findViewById(R.id.tv_time_temp);
                    viewHolder.tv_time_next = (TextView) convertView
                            .findViewById(R.id.tv_time_next);
                    viewHolder.tv_subject = (TextView) convertView
                            .findViewById(R.id.tv_subject);
                    viewHolder.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    viewHolder.tv_address = (TextView) convertView
                            .findViewById(R.id.tv_address);
                    viewHolder.bottomLayout = convertView
                            .findViewById(R.id.ll_botton);
                    viewHolder.dividerLayout= convertView
                            .findViewById(R.id.ll_devider);
                    viewHolder.tv_statu = (TextView) convertView
                            .findViewById(R.id.tv_statu);
                    viewHolder.arrowImage = (ImageView) convertView
                            .findViewById(R.id.iv_arrow);
                    viewHolder.teacherNameText = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // DateUtils2.formatCourseTimeRange receives the row's raw startTime and endTime
                // strings.
                viewHolder.tv_time_temp.setText(DateUtils2.formatCourseTimeRange(
                        items.get(position).startTime, items.get(position).endTime));
                viewHolder.tv_subject.setText(items.get(position).courseName);
                viewHolder.tv_name
                        .setText(items.get(position).studentName);
                viewHolder.tv_address.setText(items.get(position).classAddress);
                // Plan rows hide the arrow and status button and show teacherName, which
                // toCourseItems fills from getTeacher_name.
                viewHolder.arrowImage.setVisibility(View.GONE);
                viewHolder.teacherNameText.setVisibility(View.VISIBLE);
                viewHolder.teacherNameText.setText(items.get(position).getTeacherName());
                viewHolder.tv_statu.setVisibility(View.GONE);

            } else if (displayMode == MODE_EXTRA) {
                // 对比教师、管理员返回的数据不同
                ViewHolder viewHolder;

                // Leader feedback rows inflate the same item_home_plan layout but never look up
                // iv_arrow, so viewHolder.arrowImage stays unset in this mode.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_home_plan, null);
                    viewHolder.rootLayout = convertView.findViewById(R.id.ll_root);
                    viewHolder.tv_time_temp = (TextView) convertView
                            .findViewById(R.id.tv_time_temp);
                    viewHolder.tv_time_next = (TextView) convertView
                            .findViewById(R.id.tv_time_next);
                    viewHolder.tv_subject = (TextView) convertView
                            .findViewById(R.id.tv_subject);
                    viewHolder.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    viewHolder.tv_address = (TextView) convertView
                            .findViewById(R.id.tv_address);
                    viewHolder.bottomLayout = convertView
                            .findViewById(R.id.ll_botton);
                    viewHolder.dividerLayout= convertView
                            .findViewById(R.id.ll_devider);
                    viewHolder.tv_statu = (TextView) convertView
                            .findViewById(R.id.tv_statu);
                    viewHolder.teacherNameText = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.tv_time_temp.setText(DateUtils2.formatCourseTimeRange(
                        items.get(position).startTime, items.get(position).endTime));
                viewHolder.tv_subject.setText(items.get(position).courseName);
                viewHolder.tv_name
                        .setText(items.get(position).studentName);
                viewHolder.tv_address.setText(items.get(position).classAddress);
                // Both status values hide the button in this mode, and rows from
                // buildFeedbackItems all carry status 1, so leader rows show no feedback button
                // even though the listener below is attached.
                if (items.get(position).status == 0) {
                    viewHolder.tv_statu.setVisibility(View.GONE);
                } else if (items.get(position).status == 1) {
                    viewHolder.tv_statu.setVisibility(View.GONE);
                }

                // The listener reads items.get(position) when tapped, not when bound, and passes
                // planId, orderStudentCourseId, courseId, crmStudentId and the stored userId to
                // AddFeedBackActivity under the KEY_ extra names.
                viewHolder.tv_statu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentFeedBack =
                                new Intent(getActivity(), AddFeedBackActivity.class);
                        intentFeedBack.putExtra(KEY_OMSCOURSEPLAN_ID, items.get(position).planId);
                        intentFeedBack.putExtra(KEY_ORDER_ID, items.get(position).orderStudentCourseId);
                        intentFeedBack.putExtra(KEY_COURSE_ID, items.get(position).courseId);
                        intentFeedBack.putExtra(KEY_STUDENT_ID, items.get(position).crmStudentId);
                        intentFeedBack.putExtra(KEY_TEACHER_ID, SharedPrefsUtil.getValue("userId", ""));
                        startActivity(intentFeedBack);
                    }
                });

                // 设置分割、是否显示头部 是否显示最后一位
                if (position == 0) {
                    // Every branch of this position check sets the same visibility: bottom section
                    // hidden, divider shown.
                    if (items.size() > 1) {
                        viewHolder.bottomLayout.setVisibility(View.GONE);
                        viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                    } else if (items.size() == 1) {
                        viewHolder.bottomLayout.setVisibility(View.GONE);
                        viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == items.size() - 1) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                }

            } else if (displayMode == MODE_FEEDBACK_LIST) {
                // 对比教师、管理员返回的数据不同
                ViewHolder viewHolder;

                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_home_plan, null);
                    viewHolder.rootLayout = convertView.findViewById(R.id.ll_root);

                    viewHolder.tv_time_temp = (TextView) convertView
                            .findViewById(R.id.tv_time_temp);
                    viewHolder.tv_time_next = (TextView) convertView
                            .findViewById(R.id.tv_time_next);
                    viewHolder.tv_subject = (TextView) convertView
                            .findViewById(R.id.tv_subject);
                    viewHolder.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    viewHolder.tv_address = (TextView) convertView
                            .findViewById(R.id.tv_address);
                    viewHolder.bottomLayout = convertView
                            .findViewById(R.id.ll_botton);
                    viewHolder.dividerLayout= convertView
                            .findViewById(R.id.ll_devider);
                    viewHolder.tv_statu = (TextView) convertView
                            .findViewById(R.id.tv_statu);
                    viewHolder.teacherNameText = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.tv_time_temp.setText(DateUtils2.formatCourseTimeRange(
                        items.get(position).startTime, items.get(position).endTime));
                viewHolder.tv_subject.setText(items.get(position).courseName);
                viewHolder.tv_name
                        .setText(items.get(position).studentName);
                viewHolder.tv_address.setText(items.get(position).classAddress);
                // Status 1 shows the feedback button and 0 hides it; any other value leaves its
                // visibility as the recycled view had it.
                if (items.get(position).status == 0) {
                    viewHolder.tv_statu.setVisibility(View.GONE);
                } else if (items.get(position).status == 1) {
                    viewHolder.tv_statu.setVisibility(View.VISIBLE);
                }
                // Same extras as in MODE_EXTRA; here the button is visible on status 1 rows, so
                // this is the path from which a teacher opens AddFeedBackActivity.
                viewHolder.tv_statu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentFeedBack =
                                new Intent(getActivity(), AddFeedBackActivity.class);
                        intentFeedBack.putExtra(KEY_OMSCOURSEPLAN_ID, items.get(position).planId);
                        intentFeedBack.putExtra(KEY_ORDER_ID, items.get(position).orderStudentCourseId);
                        intentFeedBack.putExtra(KEY_COURSE_ID, items.get(position).courseId);
                        intentFeedBack.putExtra(KEY_STUDENT_ID, items.get(position).crmStudentId);
                        intentFeedBack.putExtra(KEY_TEACHER_ID, SharedPrefsUtil.getValue("userId", ""));
                        startActivity(intentFeedBack);
                    }
                });

                // 设置分割、是否显示头部 是否显示最后一位
                if (position == 0) {
                    if (items.size() > 1) {
                        viewHolder.bottomLayout.setVisibility(View.GONE);
                        viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                    } else if (items.size() == 1) {
                        viewHolder.bottomLayout.setVisibility(View.GONE);
                        viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == items.size() - 1) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.dividerLayout.setVisibility(View.VISIBLE);
                }

            }

            return convertView;
        }

    }

    /**
     * Maps an admin plan response to rows in server order, one CourseItem per entry, without
     * sorting and without setting startMillis, ids or order numbers.
     */
    private List<CourseItem> toCourseItems(CoursePlanList planList) {
        List<CourseItem> items = new ArrayList<CourseItem>();
        for (int i = 0, size = planList.getData().size(); i < size; i++) {
            CourseItem item = new CourseItem();

            item.courseName = planList.getData().get(i).getCoursename();
            item.startTime = planList.getData().get(i).getStart_time();
            item.endTime = planList.getData().get(i).getEnd_time();
            item.classAddress = planList.getData().get(i).getClass_address();
            item.tutorName = planList.getData().get(i).getTeachername();
            item.studentName = planList.getData().get(i).getStudentName();
            item.teacherName = planList.getData().get(i).getTeacher_name();

            // A null state leaves status at 0; a non-null one must be a decimal integer such as
            // "1", or Integer.parseInt throws NumberFormatException inside the response callback.
            if (planList.getData().get(i).getState() != null) {
                item.status = Integer.parseInt(planList.getData().get(i).getState());
            }
            items.add(item);
        }
        return items;
    }

    /**
     * todayPlanItems and feedbackItems are replaced with new LinkedLists on each build,
     * todayPlanData and unCommentedList hold the latest raw responses, and mergedItems is a single
     * list that every mergeItems call clears and refills.
     */
    private List<CourseItem> todayPlanItems;
    private List<CoursePlanList.DataEntity> todayPlanData;
    private List<UnCommentList.DataEntity> unCommentedList;
    private List<CourseItem> feedbackItems;
    private List<CourseItem> mergedItems = new LinkedList<CourseItem>();

    // 按当前页签取今日计划或待反馈条目，按课程开始时间排序
    private List<CourseItem> mergeItems() {
        // Both builders run first, so the two cached row lists reflect the latest raw data before
        // one is picked. The returned list is the mergedItems field itself, so a later call
        // changes what an earlier caller holds.
        buildTodayItems();
        buildFeedbackItems();
        mergedItems.clear();
        if (selectedType.equals("class")) {
            if (todayPlanItems != null) {
                if (todayPlanItems.size() > 0) {
                    mergedItems.addAll(todayPlanItems);
                }
            }
        } else {
            if (feedbackItems != null) {
                if (feedbackItems.size() > 0) {
                    mergedItems.addAll(feedbackItems);
                }
            }
        }
        // Sorts ascending by startMillis; for example, rows with 900 and 300 come out as 300 then
        // 900. Both builders already sort, so with a single source the order is unchanged.
        Collections.sort(mergedItems, new Comparator<CourseItem>() {
            @Override
            public int compare(CourseItem lhs, CourseItem rhs) {
                return compareByStart(lhs, rhs);
            }

            public int compareByStart(CourseItem lhs, CourseItem rhs) {
                Long startTime1 = lhs.startMillis;
                Long startTime2 = rhs.startMillis;
                return startTime1.compareTo(startTime2);
            }
        });
        return mergedItems;
    }

    /**
     * 将今日的课程列表转为条目。
     */
    private List<CourseItem> buildTodayItems() {
        // The previous list is cleared before being replaced, so a caller still holding it sees it
        // empty; items is unaffected because loaders copy rows in with addAll. When todayPlanData
        // is null nothing is built, and the method returns the just-cleared previous list, or null
        // if none was ever built.
        if (todayPlanItems != null) {
            todayPlanItems.clear();
        }
        if (todayPlanData != null) {
            if (todayPlanData.size() >= 0) {
                int size = todayPlanData.size();
                todayPlanItems = new LinkedList<CourseItem>();
                for (int i = 0; i < size; i++) {
                    // 今日计划
                    CourseItem item = new CourseItem();
                    item.classAddress = todayPlanData.get(i).getClass_address();
                    item.courseName = todayPlanData.get(i).getCoursename();
                    item.startTime = todayPlanData.get(i).getStart_time();
                    item.endTime = todayPlanData.get(i).getEnd_time();
                    item.tutorName = todayPlanData.get(i).getTeacher_name();
                    item.studentName = todayPlanData.get(i).getStudent_name();
                    // This second assignment overwrites the first, so studentName ends up as
                    // getStudentName().
                    item.studentName = todayPlanData.get(i).getStudentName();
                    // startTime must be a decimal string that fits a long, so "1200" gives
                    // startMillis 1200; null or any other text makes Long.parseLong throw
                    // NumberFormatException inside the response callback.
                    item.startMillis = Long.parseLong(item.startTime);
                    item.status = 0;

                    item.crmStudentId = todayPlanData.get(i).getCrmStudentId();
                    item.orderNo = todayPlanData.get(i).getOrder_no();

                    item.planId = todayPlanData.get(i).getId();
                    todayPlanItems.add(item);
                }
                // 排序
                Collections.sort(todayPlanItems, new Comparator<CourseItem>() {
                    @Override
                    public int compare(CourseItem lhs, CourseItem rhs) {
                        return compareByStart(lhs, rhs);
                    }

                    public int compareByStart(CourseItem lhs, CourseItem rhs) {
                        Long startTime1 = lhs.startMillis;
                        Long startTime2 = rhs.startMillis;
                        return startTime1.compareTo(startTime2);
                    }
                });
            }
        }
        return todayPlanItems;
    }

    /**
     * 将待反馈列表转为条目。
     */
    private List<CourseItem> buildFeedbackItems() {
        // Same clear-then-replace pattern as buildTodayItems. Each row gets status 1 plus the ids
        // the feedback button passes on: crmStudentId, courseId, orderStudentCourseId and planId;
        // orderNo is stored as well.
        if (feedbackItems != null) {
            feedbackItems.clear();
        }
        if (unCommentedList != null) {
            if (unCommentedList.size() >= 0) {
                int size = unCommentedList.size();
                feedbackItems = new LinkedList<CourseItem>();
                for (int i = 0; i < size; i++) {
                    // 待反馈
                    CourseItem item = new CourseItem();
                    item.classAddress = unCommentedList.get(i).getClass_address();
                    item.courseName = unCommentedList.get(i).getCoursename();
                    item.startTime = unCommentedList.get(i).getStart_time();
                    item.endTime = unCommentedList.get(i).getEnd_time();
                    item.tutorName = unCommentedList.get(i).getTeachername();
                    item.studentName = unCommentedList.get(i).getStudentname();
                    // Same parsing rule as buildTodayItems: startTime must be a decimal long
                    // string, or NumberFormatException is thrown.
                    item.startMillis = Long.parseLong(item.startTime);
                    item.status = 1;

                    // 反馈 上传数据使用的修词
                    item.crmStudentId = unCommentedList.get(i).getCrm_student_id();
                    item.courseId = unCommentedList.get(i).getCourse_id();
                    item.orderNo = unCommentedList.get(i).getOrder_no();
                    item.orderStudentCourseId = unCommentedList.get(i).getCrm_order_student_course_id();
                    item.planId = unCommentedList.get(i).getId();

                    feedbackItems.add(item);

                }
            }
        }
        // 排序
        Collections.sort(feedbackItems, new Comparator<CourseItem>() {
            // Collections.sort is stable, so rows with equal start times keep the order the server
            // sent them in.
            @Override
            public int compare(CourseItem lhs, CourseItem rhs) {
                return compareByStart(lhs, rhs);
            }

            public int compareByStart(CourseItem lhs, CourseItem rhs) {
                Long startTime1 = lhs.startMillis;
                Long startTime2 = rhs.startMillis;
                return startTime1.compareTo(startTime2);
            }
        });
        return feedbackItems;
    }


}
