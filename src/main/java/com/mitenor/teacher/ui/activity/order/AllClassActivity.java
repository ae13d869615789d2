/*
 * Shows every course of an order in an expandable list that is grouped by date. initView parses
 * the course JSON from the launching intent into dataEntity. It then builds the ExpandAdapter on a
 * background thread while a progress view is shown. The thread passes control to updateTask
 * through handler; updateTask attaches the adapter on the UI thread, expands the group for the
 * current month and hides the progress view. parseCourseData must run before the thread starts,
 * because the thread reads dataEntity.
 */
package com.mitenor.teacher.ui.activity.order;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.order.OrderDetailJson;
import com.mitenor.teacher.ui.adapter.ExpandAdapter;
import com.mitenor.teacher.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：全部课程Activity   <br/>
 */
public class AllClassActivity extends BaseActivity {

    // 后退
    @ViewInject(R.id.iv_class_left_back)
    private ImageView ivBack;
    // 全部课程
    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView expandlist;
    @ViewInject(R.id.bt_look)
    private View lookView;
    // 没有课程
    @ViewInject(R.id.rl_no)
    private View rl_no;

    /**
     * Set once by parseCourseData and then read by both the worker thread and updateTask.
     */
    private OrderDetailJson.DataEntity dataEntity;
    private List<String> courses = new ArrayList<>();
    /**
     * Created during construction on the main thread, so the Runnables it posts run on the UI
     * thread, where setAdapter has to be called.
     */
    private Handler handler = new Handler();
    private ExpandAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_class);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        leftBack = ivBack;
        parseCourseData();
        showProgress();
        // Grouping the courses by date happens off the UI thread, and the finished adapter reaches
        // the list only through handler.post.
        new Thread() {
            @Override
            public void run() {
                // 解析数据
                adapter = new ExpandAdapter(AllClassActivity.this, dataEntity,
                        DateUtils2.listDistinctDates(dataEntity.getCoursesAll()),
                        DateUtils2.groupCoursesByDateLists(dataEntity
                                .getCoursesAll()));
                // 在UI线程显示数据,并关闭进度条
                handler.post(updateTask);
            }
        }.start();
    }

    // 在UI线程显示数据并更新
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            expandlist.setAdapter(adapter);
            courses = DateUtils2.listDistinctDates(dataEntity.getCoursesAll());

            // n ends as the index of the last date equal to the current year-month string, or -1
            // when none matches. For example, with dates [A, B, C] and B matching, n is 1 and
            // group 1 opens. courses is built by the same call used for the adapter's group list.
            int n = -1;
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).equals(DateUtils2.getYearMonthChinese()))
                    n = i;
            }
            if (n >= 0) {
                expandlist.expandGroup(n);
            }
            // 关闭进度条
            hideProgress();
        }
    };

    /**
     * 解析课程数据
     **/
    private void parseCourseData() {
        String coursesAll = getIntent().getStringExtra("coursesAll");
        Gson gson = new Gson();
        LogUtils.d("LG", coursesAll);
        // The extra holds only the inner object, so it is wrapped as {"data": ...} to fit
        // OrderDetailJson. For example, {...} becomes {"data":{...}}, and getData returns the
        // parsed inner object.
        String json = "{\"data\":" + coursesAll + "}";
        OrderDetailJson orderDetailJson = gson
                .fromJson(json, OrderDetailJson.class);
        LogUtils.d("LG", orderDetailJson.toString());
        dataEntity = orderDetailJson.getData();
    }
}
