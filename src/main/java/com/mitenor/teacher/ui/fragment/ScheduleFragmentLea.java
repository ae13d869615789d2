/*
 * Draws a month calendar in a grid of up to 42 day cells, puts a dot under the days that have
 * classes, and lists the courses of the selected day. showMonth works out how many cells the month
 * needs and fills the parallel dayTexts and dayBgs lists. renderDays then writes the numbers and
 * highlights a day, and loadMonthDots fetches the month's dot data, which on success calls
 * markDayDots and then loadDayCourses for the selected day. The year, month and day fields are the
 * shared selection; the arrows, day taps and resume handling change them and rerun this chain.
 * Tapping a course stores the isSchedule preference as "true", so onResume keeps the shown month
 * instead of jumping back to today.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.bean.MonthDop;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.adapter.CourseListAdapter;
import com.mitenor.teacher.ui.widget.DetailSrcollView1;
import com.mitenor.teacher.utils.DateUtils;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleFragmentLea extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.ll_schedule_root)
    private ViewGroup rootLayout; // 根布局
    @ViewInject(R.id.lv_class_show)
    private ListView classListView;   //课程列表展示
    @ViewInject(R.id.iv_class_show_no)
    private View emptyView;    //显示图片
    @ViewInject(R.id.rl_probar)
    private View progressLayout; // 整个ProgressBar的布局
    @ViewInject(R.id.sv_schedule)
    private DetailSrcollView1 scheduleScrollView;   //垂直滚动的布局
    @ViewInject(R.id.ll_height)
    private View heightLayout;  //高度
    @ViewInject(R.id.rl_schedule_show)
    private View floatingHeader; //浮动的布局
    @ViewInject(R.id.tv_time_show)
    private TextView headerDateText; //时间显示月日
    @ViewInject(R.id.tv_time_schedule)
    private TextView scheduleDateText; //选中的日期显示

    // 绑定每天的显示的文本和下面的小圆点
    @ViewInject(R.id.s_24)
    private TextView dayTextTwentyFour;

    @ViewInject(R.id.v_24)
    private View dayBgTwentyFour;

    @ViewInject(R.id.s_25)
    private TextView dayTextTwentyFive;

    @ViewInject(R.id.v_25)
    private View dayBgTwentyFive;

    @ViewInject(R.id.s_26)
    private TextView dayTextTwentySix;

    @ViewInject(R.id.v_26)
    private View dayBgTwentySix;

    @ViewInject(R.id.s_27)
    private TextView dayTextTwentySeven;

    @ViewInject(R.id.v_27)
    private View dayBgTwentySeven;

    @ViewInject(R.id.s_28)
    private TextView dayTextTwentyEight;

    @ViewInject(R.id.v_28)
    private View dayBgTwentyEight;

    @ViewInject(R.id.s_29)
    private TextView dayTextTwentyNine;

    @ViewInject(R.id.v_29)
    private View dayBgTwentyNine;

    @ViewInject(R.id.s_30)
    private TextView dayTextThirty;

    @ViewInject(R.id.v_30)
    private View dayBgThirty;

    @ViewInject(R.id.s_31)
    private TextView dayTextThirtyOne;

    @ViewInject(R.id.v_31)
    private View dayBgThirtyOne;

    @ViewInject(R.id.s_32)
    private TextView dayTextThirtyTwo;

    @ViewInject(R.id.v_32)
    private View dayBgThirtyTwo;

    @ViewInject(R.id.s_33)
    private TextView dayTextThirtyThree;

    @ViewInject(R.id.v_33)
    private View dayBgThirtyThree;

    @ViewInject(R.id.s_34)
    private TextView dayTextThirtyFour;

    @ViewInject(R.id.v_34)
    private View dayBgThirtyFour;

    @ViewInject(R.id.s_35)
    private TextView dayTextThirtyFive;

    @ViewInject(R.id.v_35)
    private View dayBgThirtyFive;

    @ViewInject(R.id.s_36)
    private TextView dayTextThirtySix;

    @ViewInject(R.id.v_36)
    private View dayBgThirtySix;

    @ViewInject(R.id.s_37)
    private TextView dayTextThirtySeven;

    @ViewInject(R.id.v_37)
    private View dayBgThirtySeven;

    @ViewInject(R.id.s_38)
    private TextView dayTextThirtyEight;

    @ViewInject(R.id.v_38)
    private View dayBgThirtyEight;

    @ViewInject(R.id.s_39)
    private TextView dayTextThirtyNine;

    @ViewInject(R.id.v_39)
    private View dayBgThirtyNine;

    @ViewInject(R.id.s_40)
    private TextView dayTextForty;

    @ViewInject(R.id.v_40)
    private View dayBgForty;

    @ViewInject(R.id.s_41)
    private TextView dayTextFortyOne;

    @ViewInject(R.id.v_41)
    private View dayBgFortyOne;

    @ViewInject(R.id.s_42)
    private TextView dayTextFortyTwo;

    @ViewInject(R.id.v_42)
    private View dayBgFortyTwo;

    /**
     * Wraps cells 36 to 42; showMonth shows it only when a month other than February needs more
     * than 35 cells.
     */
    @ViewInject(R.id.more_layout)
    private View moreLayout; //多出的布局

    @ViewInject(R.id.s_11)
    private TextView dayTextEleven;

    @ViewInject(R.id.v_11)
    private View dayBgEleven; // 底下的小圆点

    @ViewInject(R.id.s_12)
    private TextView dayTextTwelve;

    @ViewInject(R.id.v_12)
    private View dayBgTwelve;

    @ViewInject(R.id.s_13)
    private TextView dayTextThirteen;

    @ViewInject(R.id.v_13)
    private View dayBgThirteen;
    @ViewInject(R.id.s_14)
    private TextView dayTextFourteen;

    @ViewInject(R.id.v_14)
    private View dayBgFourteen;

    @ViewInject(R.id.s_15)
    private TextView dayTextFifteen;

    @ViewInject(R.id.v_15)
    private View dayBgFifteen;

    @ViewInject(R.id.s_16)
    private TextView dayTextSixteen;

    @ViewInject(R.id.v_16)
    private View dayBgSixteen;

    @ViewInject(R.id.s_17)
    private TextView dayTextSeventeen;

    @ViewInject(R.id.v_17)
    private View dayBgSeventeen;

    @ViewInject(R.id.s_18)
    private TextView dayTextEighteen;

    @ViewInject(R.id.v_18)
    private View dayBgEighteen;

    @ViewInject(R.id.s_19)
    private TextView dayTextNineteen;

    @ViewInject(R.id.v_19)
    private View dayBgNineteen;

    @ViewInject(R.id.s_20)
    private TextView dayTextTwenty;

    @ViewInject(R.id.v_20)
    private View dayBgTwenty;

    @ViewInject(R.id.s_21)
    private TextView dayTextTwentyOne;

    @ViewInject(R.id.v_21)
    private View dayBgTwentyOne;

    @ViewInject(R.id.s_22)
    private TextView dayTextTwentyTwo;

    @ViewInject(R.id.v_22)
    private View dayBgTwentyTwo;

    @ViewInject(R.id.s_23)
    private TextView dayTextTwentyThree;

    @ViewInject(R.id.v_23)
    private View dayBgTwentyThree;

    /**
     * Wraps cells 29 to 35; showMonth hides it only for a February whose days fit in the first 28
     * cells.
     */
    @ViewInject(R.id.less_layout)
    private View lessLayout;//少的布局

    @ViewInject(R.id.iv_schedule_left_back)
    private View leftBackArrow; // 左边的箭头
    @ViewInject(R.id.iv_schedule_right_back)
    private View rightBackArrow; // 右边的箭头
    @ViewInject(R.id.tv_schedule_title)
    private TextView titleText; //年月显示

    // 绑定每天的显示的文本和下面的小圆点
    @ViewInject(R.id.s_1)
    private TextView dayTextOne;

    @ViewInject(R.id.v_1)
    private View dayBgOne;

    @ViewInject(R.id.s_2)
    private TextView dayTextTwo;

    @ViewInject(R.id.v_2)
    private View dayBgTwo;

    @ViewInject(R.id.s_3)
    private TextView dayTextThree;

    @ViewInject(R.id.v_3)
    private View dayBgThree;

    @ViewInject(R.id.s_4)
    private TextView dayTextFour;

    @ViewInject(R.id.v_4)
    private View dayBgFour;


    @ViewInject(R.id.s_5)
    private TextView dayTextFive;

    @ViewInject(R.id.v_5)
    private View dayBgFive;


    @ViewInject(R.id.s_6)
    private TextView dayTextSix;

    @ViewInject(R.id.v_6)
    private View dayBgSix;


    @ViewInject(R.id.s_7)
    private TextView dayTextSeven;

    @ViewInject(R.id.v_7)
    private View dayBgSeven;
    @ViewInject(R.id.s_8)
    private TextView dayTextEight;

    @ViewInject(R.id.v_8)
    private View dayBgEight;


    @ViewInject(R.id.s_9)
    private TextView dayTextNine;

    @ViewInject(R.id.v_9)
    private View dayBgNine;

    @ViewInject(R.id.s_10)
    private TextView dayTextTen;

    @ViewInject(R.id.v_10)
    private View dayBgTen;
    /**
     * Rebuilt by each showMonth call so that index k is cell k+1; it holds 28, 35 or 42 cells
     * depending on the month, and renderDays and onClick only touch the cells it holds.
     */
    private List<TextView> dayTexts = new ArrayList<>(); // 所有的日子分组
    /**
     * Parallel to dayTexts: the same index is the same cell.
     */
    private List<View> dayBgs = new ArrayList<>(); // 所有底部小点的显示与否的分组
    /**
     * These three fields are the selection and start at today when the fragment is created;
     * network callbacks read them when the response arrives, not when the request was made.
     */
    private int month = DateUtils2.getCurrentMonth(); // 显示的月份
    private int day =DateUtils2.getCurrentDay(); // 选中的天数
    private int year =DateUtils2.getCurrentYear(); // 显示的年

    /**
     * onClick sets this to false for one renderDays pass so today's cell is drawn like any other
     * day, then sets it back to true.
     */
    private boolean todayEnabled = true; // 绘制当月时是否高亮今天

    /**
     * Cleared by each loadMonthDots and replaced by the response data on success; it can become
     * null if the response carries no data, which markDayDots checks.
     */
    private List<MonthDop.DataBean> monthDots = new ArrayList<>(); // 月信息

    private List<CourseListBean.DataEntity.CoursesAllEntity> courses =
            new ArrayList<>();  //课程列表

    /**
     * Filled in initData with "1", "3" and "8"; a tapped course whose plan type is in this list
     * gets type 1 in the Intent, and any other gets type 2.
     */
    private ArrayList<String> courseTypes = new ArrayList<>(); // 跳转时 type 为 1 的课程类型

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent view; the returned view is the fragment's content.
        return inflater.inflate(R.layout.fragment_schedule, null );
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // courseTypes is filled here, before any course list exists that could be tapped.
        courseTypes.add("1");
        courseTypes.add("3");
        courseTypes.add("8");
        bindNavButtons(); // 绑定头部上一月和下一月的按钮
        setupScrollListener(); // 设置scrollView的监听
        showMonth(month, true); // 显示当月的时间

    }


        /**
         * scrollview滚动监听
         */
        private void setupScrollListener() {

            // Threshold T is the height of heightLayout plus px_20. Below T the floating header is
            // hidden; at or above T it is shown while scrolling down, hidden while moving up
            // within px_60 of T, and shown while moving up but still more than px_60 past T.
            scheduleScrollView.setOnScrollListener(new DetailSrcollView1.DetailScrollPositionListener() {
                @Override
                public void onScrolled(int top, int oldHeight) {

                    // Example: with heightLayout at 400 px, px_20 at 20 and px_60 at 60, T is 420;
                    // moving up to 450 hides the header because 450 <= 480, while moving up to 500
                    // keeps it.
                    if (top >= heightLayout.getHeight() + UIUtils.getDimens(R.dimen.px_20)) {
                        if (top - oldHeight > 0) { // 向下滑动
                            floatingHeader.setVisibility(View.VISIBLE);
                            // Reads month and day at scroll time, so the header shows the latest
                            // tapped day.
                            headerDateText.setText(month + "月" + day + "日");
                        } else if (top <= heightLayout.getHeight() + UIUtils.getDimens(R.dimen.px_20) + UIUtils.getDimens(R.dimen.px_60)) { // 向上滑动

                            floatingHeader.setVisibility(View.GONE);
                        } else {
                            floatingHeader.setVisibility(View.VISIBLE);
                            headerDateText.setText(month + "月" + day + "日");
                        }
                    } else
                        floatingHeader.setVisibility(View.GONE);
                }
            });
        }



    @Override
    public void onResume() {
        super.onResume();
        // The isSchedule preference is "true" after a course was opened from this list; then the
        // selection is kept and only the dots and the selected day's courses are reloaded,
        // otherwise the view goes back to today's month and date.
        if(!SharedPrefsUtil.getValue("isSchedule","").equals("true")){
            month = DateUtils2.getCurrentMonth();
            day = DateUtils2.getCurrentDay();
            year = DateUtils2.getCurrentYear();
            titleText.setText(year + "年" + month + "月");
            showMonth(month,true);
        }else{
            // loadMonthDots reuses the cells built by the last showMonth, so the grid keeps its
            // layout and only the data is refreshed.
            progressLayout.setVisibility(View.VISIBLE);
            loadMonthDots();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only when the fragment becomes visible, and only when the preference is not "true", is
        // the calendar reset to today; with the flag set nothing is reloaded here.
        if(!hidden){
        if(!SharedPrefsUtil.getValue("isSchedule","").equals("true")){
            month = DateUtils2.getCurrentMonth();
            day = DateUtils2.getCurrentDay();
            year = DateUtils2.getCurrentYear();
            titleText.setText(year + "年" + month + "月");
            showMonth(month,true);
        }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Each arrow first moves month and year through shiftMonth, which redraws the grid and starts
     * loading, and then writes the new title.
     */
    private void bindNavButtons() {
        titleText.setText(year + "年" + month + "月");

        // 上一月
        leftBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(true);
                titleText.setText(year + "年" + month + "月");
            }
        });

        // 下一月
        rightBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(false);
                titleText.setText(year + "年" + month + "月");
            }
        });
    }

    /**
     * Steps one month back when prev is true, otherwise forward, carrying into the year: going
     * back from month 1 gives month 12 of year - 1, going forward from month 12 gives month 1 of
     * year + 1. The redraw passes isCurrent true only when the result is today's month and year.
     */
    private void shiftMonth(final boolean prev) {
        if (prev) {
            if (1 == month) {
                month = 12;
                year--;
            } else month--;
        } else {
            if (12 == month) {
                month = 1;
                year++;
            } else month++;
        }
        if(month==DateUtils2.getCurrentMonth()&&year==DateUtils2.getCurrentYear()){
            showMonth(month,true);
        }else{
            showMonth(month,false);
        }
    }

    /**
     * 显示月的所有天数
     *
     * @param month 月
     */

    private void showMonth(final int month, boolean isCurrent) {
        // 所有日的集合清空
        dayTexts.clear();
        // Both lists are rebuilt from scratch because the number of cells depends on the month;
        // the first 28 cells are used in every month.
        dayBgs.clear();
        // 设置日所在的月的天数 一个月中有多少天
        int lastMonthDays = DateUtils.getDaysInMonth(year, month - 1);
        // firstWeekday is used as the 1-based cell of the 1st, so day d sits at list index
        // firstWeekday + d - 2, and firstWeekday + days - 1 is the cell number of the last day.
        int days = DateUtils.getDaysInMonth(year, month);
        int firstWeekday = DateUtils.getWeekday(year, month, 1);
        dayTexts.add(dayTextOne);
        dayTexts.add(dayTextTwo);
        dayTexts.add(dayTextThree);
        dayTexts.add(dayTextFour);
        dayTexts.add(dayTextFive);
        dayTexts.add(dayTextSix);
        dayTexts.add(dayTextSeven);
        dayTexts.add(dayTextEight);
        dayTexts.add(dayTextNine);
        dayTexts.add(dayTextTen);
        dayTexts.add(dayTextEleven);
        dayTexts.add(dayTextTwelve);
        dayTexts.add(dayTextThirteen);
        dayTexts.add(dayTextFourteen);
        dayTexts.add(dayTextFifteen);
        dayTexts.add(dayTextSixteen);
        dayTexts.add(dayTextSeventeen);
        dayTexts.add(dayTextEighteen);
        dayTexts.add(dayTextNineteen);
        dayTexts.add(dayTextTwenty);
        dayTexts.add(dayTextTwentyOne);
        dayTexts.add(dayTextTwentyTwo);
        dayTexts.add(dayTextTwentyThree);
        dayTexts.add(dayTextTwentyFour);
        dayTexts.add(dayTextTwentyFive);
        dayTexts.add(dayTextTwentySix);
        dayTexts.add(dayTextTwentySeven);
        dayTexts.add(dayTextTwentyEight);

        dayBgs.add(dayBgOne);
        dayBgs.add(dayBgTwo);
        dayBgs.add(dayBgThree);
        dayBgs.add(dayBgFour);
        dayBgs.add(dayBgFive);
        dayBgs.add(dayBgSix);
        dayBgs.add(dayBgSeven);
        dayBgs.add(dayBgEight);
        dayBgs.add(dayBgNine);
        dayBgs.add(dayBgTen);
        dayBgs.add(dayBgEleven);
        dayBgs.add(dayBgTwelve);
        dayBgs.add(dayBgThirteen);
        dayBgs.add(dayBgFourteen);
        dayBgs.add(dayBgFifteen);
        dayBgs.add(dayBgSixteen);
        dayBgs.add(dayBgSeventeen);
        dayBgs.add(dayBgEighteen);
        dayBgs.add(dayBgNineteen);
        dayBgs.add(dayBgTwenty);
        dayBgs.add(dayBgTwentyOne);
        dayBgs.add(dayBgTwentyTwo);
        dayBgs.add(dayBgTwentyThree);
        dayBgs.add(dayBgTwentyFour);
        dayBgs.add(dayBgTwentyFive);
        dayBgs.add(dayBgTwentySix);
        dayBgs.add(dayBgTwentySeven);
        dayBgs.add(dayBgTwentyEight);
        // A February with firstWeekday 1 and 28 days ends at cell 1 + 28 - 1 = 28, so only 28
        // cells are needed; any later start also needs cells 29 to 35. With firstWeekday at most
        // 7, February ends by cell 35, which is why moreLayout is hidden here.
        if (2 == month) { // 2月份
            moreLayout.setVisibility(View.GONE);
            if (firstWeekday + days - 1 > 28) {

                lessLayout.setVisibility(View.VISIBLE);
                dayTexts.add(dayTextTwentyNine);
                dayTexts.add(dayTextThirty);
                dayTexts.add(dayTextThirtyOne);
                dayTexts.add(dayTextThirtyTwo);
                dayTexts.add(dayTextThirtyThree);
                dayTexts.add(dayTextThirtyFour);
                dayTexts.add(dayTextThirtyFive);
                dayBgs.add(dayBgTwentyNine);
                dayBgs.add(dayBgThirty);
                dayBgs.add(dayBgThirtyOne);
                dayBgs.add(dayBgThirtyTwo);
                dayBgs.add(dayBgThirtyThree);
                dayBgs.add(dayBgThirtyFour);
                dayBgs.add(dayBgThirtyFive);

            } else {
                lessLayout.setVisibility(View.GONE);
            }
        } else {

            // Other months always go past cell 28; for example firstWeekday 6 with 31 days ends at
            // cell 6 + 31 - 1 = 36, which is above 35 and brings in cells 36 to 42.
            lessLayout.setVisibility(View.VISIBLE);
            dayTexts.add(dayTextTwentyNine);
            dayTexts.add(dayTextThirty);
            dayTexts.add(dayTextThirtyOne);
            dayTexts.add(dayTextThirtyTwo);
            dayTexts.add(dayTextThirtyThree);
            dayTexts.add(dayTextThirtyFour);
            dayTexts.add(dayTextThirtyFive);
            dayBgs.add(dayBgTwentyNine);
            dayBgs.add(dayBgThirty);
            dayBgs.add(dayBgThirtyOne);
            dayBgs.add(dayBgThirtyTwo);
            dayBgs.add(dayBgThirtyThree);
            dayBgs.add(dayBgThirtyFour);
            dayBgs.add(dayBgThirtyFive);
            if (firstWeekday + days - 1 > 35) {

                moreLayout.setVisibility(View.VISIBLE);
                dayTexts.add(dayTextThirtySix);
                dayTexts.add(dayTextThirtySeven);
                dayTexts.add(dayTextThirtyEight);
                dayTexts.add(dayTextThirtyNine);
                dayTexts.add(dayTextForty);
                dayTexts.add(dayTextFortyOne);
                dayTexts.add(dayTextFortyTwo);
                dayBgs.add(dayBgThirtySix);
                dayBgs.add(dayBgThirtySeven);
                dayBgs.add(dayBgThirtyEight);
                dayBgs.add(dayBgThirtyNine);
                dayBgs.add(dayBgForty);
                dayBgs.add(dayBgFortyOne);
                dayBgs.add(dayBgFortyTwo);
            } else {

                moreLayout.setVisibility(View.GONE);
            }
        }

        // renderDays runs first because it also sets day, which the date text and the later
        // loadDayCourses call use.
        renderDays(firstWeekday, days, isCurrent);
        loadMonthDots(); // 加载月的信息,小点,表示是否有课
    }

    // 加载当月有课日期的小点
    private void loadMonthDots() {
        // The month is zero-padded, for example 3 becomes "03", and is joined with the year onto
        // HttpKit.leaderClassTime to form the request URL.
        String months = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
        String leaderClassTimeUrl = HttpKit.leaderClassTime + year + "-" + months;
        // Dots from the previous month are dropped before the request so they are not reused.
        if (monthDots != null) {
            monthDots.clear(); // 清空monthDot
        }
        GsonRequest gsonRequest = new GsonRequest(leaderClassTimeUrl, MonthDop.class, "", new Response.Listener<MonthDop>() {
            @Override
            public void onResponse(MonthDop response) {
                // Only a status of exactly "SUCCESS" counts; the day's course request starts only
                // after the month's dots arrive and uses the year, month and day fields as they
                // are at that moment.
                if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                    monthDots = response.getData();
                    markDayDots(); // 给某天标示下面的小点, 有课，则显示小点
                    loadDayCourses(year, month, day); // 加载这天的课程信息
                } else {
                    // On failure every dot is hidden, the empty view is shown, and no course
                    // request is made.
                    setEmptyState(true);
                    hideAllDays();
                    progressLayout.setVisibility(View.GONE);
                    LogUtils.d("LG", "获取月红点失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setEmptyState(true);
                hideAllDays();
                progressLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取月红点失败");
            }
        });
        // The progress layout is shown before the request is queued on the hosting activity's
        // mQueue; context must be a BaseActivity or the cast throws ClassCastException.
        progressLayout.setVisibility(View.VISIBLE);
        ((BaseActivity) context).mQueue.add(gsonRequest);

    }

    /**
     * Hides the dot of every cell in dayBgs; called when the month's dot data could not be loaded.
     */
    private void hideAllDays() {
        for (View dayBg : dayBgs) {
            dayBg.setVisibility(View.GONE);
        }
    }


    /**
     * Pads to two digits: 7 gives "07", 12 stays "12".
     */
    private String formatTwoDigits(int i) {
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    // 加载日对应的课程信息
    private void loadDayCourses(int year, int month, int day) {
        String paikeByobjectUrl = HttpKit.paikeByObject;
        String months = this.month < 10 ? "0" + String.valueOf(this.month) : String.valueOf(this.month); //月
        Map<String, String> params = new HashMap<String, String>();
        // The body is JSON with a single dateStr key in year-MM-dd form, built from the
        // parameters; for example month 3 and day 9 give a value ending in "-03-09".
        params.put("dateStr", year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day));
        // Old courses are cleared at once; the whole list field is replaced when the response
        // arrives.
        courses.clear();
        // Method 1 is Volley's POST.
        GsonRequest gsonRequest = new GsonRequest(1 /* POST */, paikeByobjectUrl, CourseListBean.class, JSON.toJSONString(params),
                new Response.Listener<CourseListBean>() {
                    @Override
                    public void onResponse(CourseListBean response) {
                            // The progress layout is hidden on any reply, whether or not it
                            // succeeded.
                            progressLayout.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            courses = response.getData().getCoursesAll(); //courseList
                            // A SUCCESS reply with no course list is treated as a day with no
                            // courses.
                            if (courses == null) {
                                courses = new ArrayList<>();
                            }
                            //初始化listview
                            showCourseList();
                        } else {
                            setEmptyState(true); // 显示空
                            LogUtils.d("LG", "获取日数据失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setEmptyState(true);
                progressLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取日数据失败");
            }
        });
        // Calls from onClick reach here with the progress layout hidden, so it is shown again for
        // the day request.
        if (!progressLayout.isShown()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        ((BaseActivity) context).mQueue.add(gsonRequest);
    }

    // 显示课程列表
    private void showCourseList() {
        // An empty list shows the empty view; otherwise each call sets a fresh adapter and a new
        // item click listener.
        if (courses != null && courses.size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            classListView.setAdapter(new CourseListAdapter(context, courses));
            classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting isSchedule to "true" makes onResume keep this month and day when the
                    // user returns.
                    SharedPrefsUtil.putValue("isSchedule","true");
                    Intent intent = new Intent(context, PaikeInfoActivity.class);
                    // Extras come from the course at the tapped position in the courses field as
                    // it is at tap time.
                    intent.putExtra("coursePlanId", courses.get(position).getCoursePlanId());
                    // 课程类型在 courseTypes 中时 type 为 1，否则为 2
                    if (courseTypes.contains(courses.get(position).getCoursePlanType())) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }

                    intent.putExtra("coursePlanType",courses.get(position).getCoursePlanType());

                    intent.putExtra("objId", courses.get(position).getObjId());

                    intent.putExtra("startTime",courses.get(position).getStartTime()); //开始上课时间
                    intent.putExtra("isPast", courses.get(position).isPast());
                    intent.putExtra("from", "Paike");   //判断从哪个界面跳过来！
                    startActivity(intent);
                    Log.d("Tag","---点击学管课程表--");

                }
            });
            // Runs after the adapter is set, so the new rows are the ones measured.
            UIUtils.setListViewHeightBasedOnChildren(classListView);
        }
    }

    // 设置空的状态
    private void setEmptyState(boolean isEmpty) {
        // The list and the empty view always have opposite visibility.
        classListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    // 标记有课日期下面的小点
    private void markDayDots() {
        int days = DateUtils.getDaysInMonth(year, month); // 一个月中有多少天
        int firstWeekday = DateUtils.getWeekday(year, month, 1); // 第一天是星期几
        // Cells before the 1st, indexes 0 to firstWeekday - 2, get no dot; with firstWeekday 1
        // this loop does not run.
        int lastGray = firstWeekday - 2; // 表示上一月后面几天
        for (int index = lastGray; index >= 0; index--) {
            dayBgs.get(index).setVisibility(View.GONE);
        }
        // Every cell from the 1st to the end of dayBgs is first reset to hidden with the normal
        // dot drawable, which clears the dots of an earlier month or selection; cells after the
        // last day stay hidden.
        for (int i = 0; i + firstWeekday - 1 < dayBgs.size(); i++) {
            dayBgs.get(i+firstWeekday-1).setVisibility(View.GONE);
            dayBgs.get(i+firstWeekday-1).setBackgroundResource(R.drawable.shape_schedule_dop);
            if (i < days) { // 显示日子
                if (monthDots != null && monthDots.size() > 0) { // 小点不为空
                    for (MonthDop.DataBean dot : monthDots) {
                        // Each entry's day is split on "-" and its last piece is parsed as the day
                        // number; a last piece of "7" shows the dot at index firstWeekday + 5. A
                        // piece that is not a number makes Integer.valueOf throw
                        // NumberFormatException.
                        String str[] = org.apache.commons.lang3.StringUtils.split(dot.getDay(), "-");
                        if (i + 1 == Integer.valueOf(str[str.length - 1])) { // 显示存在的小点
                            dayBgs.get(firstWeekday + i - 1).setVisibility(View.VISIBLE);
                            // The selected day's dot gets the white drawable after the reset
                            // above, so only that cell has it.
                            if (i + 1 == day) {
                                dayBgs.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_dop_white);
                            }
                        }
                    }
                }
            } else{
                dayBgs.get(firstWeekday + i - 1).setVisibility(View.GONE);
            }
        }
    }


    // 绘制当月的日期
    private void renderDays(int firstWeekday, int days, boolean isCurrent) {
        // Cells before the 1st are hidden and lose their click listener; onClick relies on
        // hasOnClickListeners to tell which cells belong to the month.
        int lastGray = firstWeekday - 2; // 表示上一月后面几天
        for (int index = lastGray; index >= 0; index--) {
           dayTexts.get(index).setVisibility(View.GONE);
            dayTexts.get(index).setOnClickListener(null); // 移除监听不可点击
        }

        for (int i = 0; i + firstWeekday - 1 < dayTexts.size(); i++) {
            dayTexts.get(i+firstWeekday-1).setVisibility(View.VISIBLE);
            dayTexts.get(i+firstWeekday-1).setOnClickListener(this);
            // For months before today's month, all days are grey, day is set to 1 and the 1st is
            // highlighted. Otherwise, with isCurrent true, day becomes today, today is highlighted
            // unless todayEnabled is false, later days are black and earlier ones grey; with
            // isCurrent false, day is set to 1, the 1st is highlighted and the other days are
            // black.
            if (year < DateUtils2.getCurrentYear() || (year == DateUtils2.getCurrentYear() && month < DateUtils2.getCurrentMonth())) {
                dayTexts.get(i+firstWeekday-1).setBackground(null);
                dayTexts.get(i+firstWeekday-1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                if (i < days) {
                    dayTexts.get(firstWeekday+i-1).setOnClickListener(this);
                    // Assigned on every in-month pass, always to 1.
                    day = 1;
                    if(i == 0) {
                        dayTexts.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                    }else{
                        dayTexts.get(firstWeekday + i - 1).setBackground(null);
                        dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                    }
                    dayTexts.get(firstWeekday+i-1).setText(String.valueOf(i+1));
                } else {
                    dayTexts.get(firstWeekday + i - 1).setVisibility(View.GONE);
                    dayTexts.get(firstWeekday + i - 1).setOnClickListener(null);
                }
            } else {
                if (i < days) {

                    dayTexts.get(firstWeekday+i-1).setOnClickListener(this);

                    // isCurrent comes from the caller and is not checked here against the year and
                    // month fields.
                    if(isCurrent) {
                        day = DateUtils2.getCurrentDay();
                        if (i + 1 == day && todayEnabled) {
                            dayTexts.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                        } else if (i + 1 > day) {

                            dayTexts.get(firstWeekday + i - 1).setBackground(null);
                            dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));
                        } else if (i + 1 < day) {

                            dayTexts.get(firstWeekday + i - 1).setBackground(null);
                            dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                        }
                    }else{
                        if(i==0) {
                            day = 1;
                            dayTexts.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                        }else{
                            dayTexts.get(firstWeekday + i - 1).setBackground(null);
                            dayTexts.get(firstWeekday + i - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));
                        }
                    }
                    dayTexts.get(firstWeekday+i-1).setText(String.valueOf(i+1));
                } else {
                    // Cells after the last day are hidden and made unclickable; for example, a
                    // 30-day month starting at cell 2 ends at cell 31, so cells 32 to 35 are
                    // hidden.
                    dayTexts.get(firstWeekday+i-1).setVisibility(View.GONE);
                    dayTexts.get(firstWeekday+i-1).setOnClickListener(null);
                }
            }
        }
        // By now day holds 1 or today, depending on the branch taken.
        scheduleDateText.setText(month + "月" + day + "日");
    }

    @Override
    public void onClick(View v) {
        // Only the day cells register this fragment as their listener, in renderDays.
        if (v instanceof TextView) {
            // In a past month, every in-month cell, recognised by still having a click listener,
            // is reset to grey before the tapped cell is highlighted.
            if (year < DateUtils2.getCurrentYear() || (year == DateUtils2.getCurrentYear() && month < DateUtils2.getCurrentMonth())) {
                for (TextView text : dayTexts) {
                    if (text.hasOnClickListeners()) {
                        text.setBackground(null);
                       text.setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                    }
                }
                v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
            } else {
                if (year == DateUtils2.getCurrentYear() && month == DateUtils2.getCurrentMonth()) {
                    // Redrawing with todayEnabled false clears today's highlight, and the flag is
                    // restored right away so later redraws highlight today again; this redraw also
                    // sets day to today, which is overwritten below.
                    todayEnabled = false;
                    renderDays(DateUtils.getWeekday(year, month, 1),
                            DateUtils.getDaysInMonth(year, month),true);
                    todayEnabled = true;
                    if (((TextView) v).getText().toString().equals(String.valueOf(DateUtils2.getCurrentDay()))) {
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);

                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    } else {
                        // When another day is tapped, today's cell is found by its text and given
                        // the shape_schedule_circle drawable with black text; cells with the same
                        // leftover text are hidden.
                        for (TextView text : dayTexts) {
                            if (!StringUtils.isEmpty(text.getText().toString())&&text.getText().toString().equals(String.valueOf(DateUtils2.getCurrentDay()))) {
                                text.setBackgroundResource(R.drawable.shape_schedule_circle);
                                text.setTextColor(UIUtils.getColor(R.color.text_color_black));
                            }
                        }
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    }
                } else {
                    // In later months, every in-month cell is reset to black before the tapped
                    // cell is highlighted.
                    for (TextView text : dayTexts) {
                        if (text.hasOnClickListeners()) {
                            text.setBackground(null);
                            text.setTextColor(UIUtils.getColor(R.color.text_color_black));
                        }
                    }
                    v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                    ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                }
            }
            // The tapped cell's text is its day number; it becomes the selection, the dots are
            // redrawn so the white dot moves to it, and its courses are loaded.
            day = Integer.valueOf(((TextView) v).getText().toString());
            markDayDots();
            loadDayCourses(year, month, Integer.valueOf(((TextView) v).getText().toString()));
            scheduleDateText.setText(month + "月" + ((TextView) v).getText() + "日");
        }
    }
}
