/*
 * Shows a home list whose adapter supplies a banner carousel plus the day's course schedule,
 * reloaded by pull-down refresh. A refresh fires two independent POST requests, one for banners
 * and one for courses, and each reports back through loadHandler with its own message code. The
 * pull-down indicator is closed only once both codes have arrived, and resetLoadFlags clears the
 * flags for the next round. initData must build the adapter before initListView, which attaches it
 * and takes the banner view from it. Refreshes restart whenever the fragment resumes or becomes
 * visible, and banner auto-scroll follows visibility.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.bean.home.BannerBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.adapter.HomeCourseAdapter;
import com.mitenor.teacher.ui.widget.BannerView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeByLGFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.ptr_main)
    private PullToRefreshListView refreshList;
    private BannerView banner;//轮播
    private HomeCourseAdapter courseAdapter;
    private ListView listView;
    private List<String> bannerLinks = new ArrayList<String>();//轮播地址链接
    private List<String> bannerPicUrls = new ArrayList<String>();//轮播图地址
    private List<String> bannerNames = new ArrayList<String>();//轮播名称
    /**
     * Course plan types, compared as strings, that send type 1 to the course detail screen; any
     * other type sends 2 unless typeO2o is "1".
     */
    private ArrayList<String> specialPlanTypes = new ArrayList<String>();
    /**
     * Replaced wholesale by each successful course reply and read on item click at click position
     * minus one.
     */
    private List<CourseListBean.DataEntity.CoursesAllEntity> courses = new ArrayList<CourseListBean.DataEntity.CoursesAllEntity>();//课程列表
    //两个请求都返回后结束刷新
    private boolean bannerLoaded = false;
    /**
     * Set by loadHandler on messages 27 and 72; the refresh ends only once both are true.
     */
    private boolean coursesLoaded = false;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home_second, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //这些排课类型点击时type传1
        specialPlanTypes.add("1");
        specialPlanTypes.add("3");
        specialPlanTypes.add("8");
        specialPlanTypes.add("15");
        specialPlanTypes.add("16");
        // The adapter must exist before initListView, which sets it on the list and asks it for
        // the banner view; it starts with null course data.
        courseAdapter = new HomeCourseAdapter(context, null);
        initListView();
        initCarousel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner and courseAdapter stay null until initData has run, so these checks skip the work
        // if resume comes first.
        if (banner != null) {
            banner.startAutoScroll();
        }
        if (courseAdapter != null) {
            // Starts a pull-down refresh so the schedule is reloaded each time the fragment
            // returns to the front.
            refreshList.doPullRefreshing(true, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Both flags are cleared and the indicator closed on every show or hide, so the refresh
        // started below begins from a clean state.
        resetLoadFlags();
        if (!hidden) {
            if (banner != null) {
                banner.startAutoScroll();
            }
            if (courseAdapter != null) {
                refreshList.doPullRefreshing(true, 0);
            }
        } else {
            if (banner != null) {
                banner.stopAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化课程列表
     */
    private void initListView() {
        // Assigned by lookup in the fragment's view, so getView() must already return the layout
        // inflated in initView.
        refreshList = (PullToRefreshListView) getView().findViewById(R.id.ptr_main);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(false);
        refreshList.setLastUpdatedLabel(DateUtils2.getNowDateTime());
        listView = refreshList.getRefreshableView();

        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击课程
                if (position > 0) {
                    Intent intent = new Intent(context, PaikeInfoActivity.class);
                    intent.putExtra("coursePlanId", courses.get(position - 1).getCoursePlanId());
                    intent.putExtra("typeO2o", courses.get(position - 1).getTypeO2o());
                    intent.putExtra("coursePlanIdList", courses.get(position - 1).getCoursePlanIdList());
                    intent.putExtra("studentIdList", courses.get(position - 1).getStudentList());

                    // Example: coursePlanType "8" gives type 1 whatever typeO2o is; coursePlanType
                    // "2" with typeO2o "0" gives type 2.
                    if (specialPlanTypes.contains(courses.get(position - 1).getCoursePlanType()) || "1".equals(courses.get(position - 1).getTypeO2o())) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    intent.putExtra("coursePlanType", courses.get(position - 1).getCoursePlanType());
                    intent.putExtra("objId", courses.get(position - 1).getObjId());
                    intent.putExtra("startTime", courses.get(position - 1).getStartTime());
                    intent.putExtra("isPast", courses.get(position - 1).isPast());

                    intent.putExtra("from", "Paike");
                    startActivity(intent);
                }
            }
        });


        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both requests run in parallel and their replies may arrive in either order;
                // loadHandler waits for both codes before closing the refresh.
                loadBanners();
                refreshCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The carousel lives inside the adapter, so this fragment only keeps a handle to start and
        // stop its scrolling.
        banner = courseAdapter.getCalendarView();
        // Initial load when the list is first set up, going through the same refresh listener as a
        // manual pull.
        refreshList.doPullRefreshing(true, 0);
    }

    private void initCarousel() {
    }

    private void loadBanners() {
        if (NetworkUtils.isConnectInternet(context)) {
            Map<String, String> items = new HashMap<String, String>();
            items.put("type", "2");
            String jsonParams = JSON.toJSONString(items);
            GsonRequest<BannerBean> request = new GsonRequest<BannerBean>(Request.Method.POST,
                    HttpKit.Bannerlist, BannerBean.class, jsonParams,
                    new Response.Listener<BannerBean>() {
                        @Override
                        public void onResponse(BannerBean bannerBean) {
                            // Sent before the status check, so a reply counts as loaded even when
                            // its status is not SUCCESS.
                            loadHandler.sendEmptyMessage(27);
                            if (!StringUtils.isEmpty(bannerBean.getStatus()) && bannerBean.getStatus().equals("SUCCESS")) {
                                // Fresh lists keep the three index-aligned: entry i of links,
                                // pictures and names all come from data item i; a non-SUCCESS
                                // reply leaves the previous banners in place.
                                bannerLinks = new ArrayList<String>();
                                bannerPicUrls = new ArrayList<String>();
                                bannerNames = new ArrayList<String>();
                                for (int i = 0; i < bannerBean.getData().size(); i++) {
                                    bannerLinks.add(bannerBean.getData().get(i).getLink());
                                    bannerPicUrls.add(ImageUtils.getRealPic(bannerBean.getData().get(i).getPicPath()));
                                    bannerNames.add(bannerBean.getData().get(i).getName());
                                }
                                if (courseAdapter != null) {
                                    courseAdapter.setCalendarData(bannerPicUrls, bannerLinks, bannerNames);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the banner still reports 27, so the refresh can finish
                    // once courses also report.
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                    loadHandler.sendEmptyMessage(27);
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        } else {
            // With no connection the indicator is closed at once through resetLoadFlags, then 27
            // marks the banner done for the new round while the course request still goes out.
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            resetLoadFlags();
            loadHandler.sendEmptyMessage(27);
        }
    }

    private void refreshCourses() {
        // Role 1, also the default when unset, uses the teacher schedule URL; any other role uses
        // the paikeByObject URL.
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 1) {//老师端
            loadCourses(true);
        } else {
            loadCourses(false);
        }
    }

    //非老师身份时传false
    private void loadCourses(boolean isTeacher) {
        String url = isTeacher ? HttpKit.paikeForTea : HttpKit.paikeByObject;
        if (courses == null) {
            courses = new ArrayList<CourseListBean.DataEntity.CoursesAllEntity>();
        }
        // Cleared before the request so that a failed or non-SUCCESS reply hands an empty list to
        // the adapter with mode 2.
        courses.clear();
        Map<String, String> items = new HashMap<String, String>();
        // The date is built from the current year, month and day, with month and day each passed
        // through getYesNum, joined by dashes and sent as the JSON field dateStr.
        items.put("dateStr", DateUtils2.getCurrentYear() + "-" + StringUtils.getYesNum(DateUtils2.getCurrentMonth()) + "-" + StringUtils.getYesNum(DateUtils2.getCurrentDay()));
        String jsonParams = JSON.toJSONString(items);
        GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(Request.Method.POST,
                url, CourseListBean.class, jsonParams,
                new Response.Listener<CourseListBean>() {
                    @Override
                    public void onResponse(CourseListBean courseListBean) {
                        // Sent before parsing, so any reply, successful or not, counts toward
                        // ending the refresh.
                        loadHandler.sendEmptyMessage(72);
                        if (!StringUtils.isEmpty(courseListBean.getStatus()) && courseListBean.getStatus().equals("SUCCESS")) {
                            courses = courseListBean.getData().getCoursesAll();
                            updateCourseAdapter();
                        } else {
                            LogUtils.d("HomeLog", "获取日数据失败");
                            courseAdapter.setCourses(courses, 2);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadHandler.sendEmptyMessage(72);
                LogUtils.d("HomeLog", "url获取日数据失败");
                courseAdapter.setCourses(courses, 2);
            }
        });
        ((BaseActivity) context).mQueue.add(request);
    }

    private void updateCourseAdapter() {
        // Mode 1 for an empty list, 0 otherwise; a null list from the reply also takes mode 0.
        // Example: zero courses give 1, five courses give 0.
        if (courses != null && courses.size() == 0) {
            courseAdapter.setCourses(courses, 1);
        } else {
            courseAdapter.setCourses(courses, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (!UIUtils.isFastClick()) {
            v.getId();
        }
    }

    /**
     * Clears both flags and closes the pull-down indicator; called once both replies are in, on
     * every visibility change and when offline.
     */
    private void resetLoadFlags() {
        bannerLoaded = false;
        coursesLoaded = false;
        refreshList.onPullDownRefreshComplete();
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that created the fragment, where the flags are read and written.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 27:
                    bannerLoaded = true;
                    break;
                case 72:
                    coursesLoaded = true;
                    break;
                default:
                    break;
            }
            // Example: 72 arrives first and sets only coursesLoaded; when 27 follows, both are
            // true, so the refresh ends and the flags reset.
            if (bannerLoaded && coursesLoaded) {
                resetLoadFlags();
            }
        }
    };
}
