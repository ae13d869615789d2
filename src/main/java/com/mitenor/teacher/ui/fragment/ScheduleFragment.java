/*
 * Drives a teacher's month calendar: a fixed grid of 42 day cells, each with a number label and a
 * dot view, plus a list of the lessons on the chosen day. setupMonthView chooses the visible rows
 * and lets updateDayViews label the cells. It then calls requestMonthDots, which on success lets
 * markScheduledDays show the dots and has requestCourseList post the selected date to fill the
 * ListView. currentYear, currentMonth and selectedDay are shared by every step; the arrow buttons,
 * day taps and resume handlers change them. Tapping a lesson stores the isSchedule flag before
 * opening the detail screen, and onResume and onHiddenChanged read it to choose between resetting
 * to today and only reloading the chosen day.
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
import com.android.volley.Request;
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
import com.mitenor.teacher.ui.adapter.CourseScheduleAdapter;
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

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Course plan type codes, filled in initData, for which a tapped lesson is opened with type 1
     * instead of 2.
     */
    private ArrayList<String> singleCourseTypes = new ArrayList<>();

    /**
     * Cells s_n and v_n are the label and dot of grid position n, from 1 to 42; setupMonthView
     * copies them into dayTextViews and dayViews so that cell n sits at list index n - 1.
     */
    @ViewInject(R.id.s_1)
    private TextView textView_1;

    @ViewInject(R.id.v_1)
    private View view_1;

    @ViewInject(R.id.s_2)
    private TextView textView_2;

    @ViewInject(R.id.v_2)
    private View view_2;

    @ViewInject(R.id.s_3)
    private TextView textView_3;

    @ViewInject(R.id.v_3)
    private View view_3;

    @ViewInject(R.id.s_4)
    private TextView textView_4;

    @ViewInject(R.id.v_4)
    private View view_4;

    @ViewInject(R.id.s_5)
    private TextView textView_5;

    @ViewInject(R.id.v_5)
    private View view_5;

    @ViewInject(R.id.s_6)
    private TextView textView_6;

    @ViewInject(R.id.v_6)
    private View view_6;

    @ViewInject(R.id.s_7)
    private TextView textView_7;

    @ViewInject(R.id.v_7)
    private View view_7;

    @ViewInject(R.id.s_8)
    private TextView textView_8;

    @ViewInject(R.id.v_8)
    private View view_8;

    @ViewInject(R.id.s_9)
    private TextView textView_9;

    @ViewInject(R.id.v_9)
    private View view_9;

    @ViewInject(R.id.s_10)
    private TextView textView_10;

    @ViewInject(R.id.v_10)
    private View view_10;

    @ViewInject(R.id.s_11)
    private TextView textView_11;

    @ViewInject(R.id.v_11)
    private View view_11;

    @ViewInject(R.id.s_12)
    private TextView textView_12;

    @ViewInject(R.id.v_12)
    private View view_12;

    @ViewInject(R.id.s_13)
    private TextView textView_13;

    @ViewInject(R.id.v_13)
    private View view_13;

    @ViewInject(R.id.s_14)
    private TextView textView_14;

    @ViewInject(R.id.v_14)
    private View view_14;

    @ViewInject(R.id.s_15)
    private TextView textView_15;

    @ViewInject(R.id.v_15)
    private View view_15;

    @ViewInject(R.id.s_16)
    private TextView textView_16;

    @ViewInject(R.id.v_16)
    private View view_16;

    @ViewInject(R.id.s_17)
    private TextView textView_17;

    @ViewInject(R.id.v_17)
    private View view_17;

    @ViewInject(R.id.s_18)
    private TextView textView_18;

    @ViewInject(R.id.v_18)
    private View view_18;

    @ViewInject(R.id.s_19)
    private TextView textView_19;

    @ViewInject(R.id.v_19)
    private View view_19;

    @ViewInject(R.id.s_20)
    private TextView textView_20;

    @ViewInject(R.id.v_20)
    private View view_20;

    @ViewInject(R.id.s_21)
    private TextView textView_21;

    @ViewInject(R.id.v_21)
    private View view_21;

    @ViewInject(R.id.s_22)
    private TextView textView_22;

    @ViewInject(R.id.v_22)
    private View view_22;

    @ViewInject(R.id.s_23)
    private TextView textView_23;

    @ViewInject(R.id.v_23)
    private View view_23;

    @ViewInject(R.id.s_24)
    private TextView textView_24;

    @ViewInject(R.id.v_24)
    private View view_24;

    @ViewInject(R.id.s_25)
    private TextView textView_25;

    @ViewInject(R.id.v_25)
    private View view_25;

    @ViewInject(R.id.s_26)
    private TextView textView_26;

    @ViewInject(R.id.v_26)
    private View view_26;

    @ViewInject(R.id.s_27)
    private TextView textView_27;

    @ViewInject(R.id.v_27)
    private View view_27;

    @ViewInject(R.id.s_28)
    private TextView textView_28;

    @ViewInject(R.id.v_28)
    private View view_28;

    @ViewInject(R.id.s_29)
    private TextView textView_29;

    @ViewInject(R.id.v_29)
    private View view_29;

    @ViewInject(R.id.s_30)
    private TextView textView_30;

    @ViewInject(R.id.v_30)
    private View view_30;

    @ViewInject(R.id.s_31)
    private TextView textView_31;

    @ViewInject(R.id.v_31)
    private View view_31;

    @ViewInject(R.id.s_32)
    private TextView textView_32;

    @ViewInject(R.id.v_32)
    private View view_32;

    @ViewInject(R.id.s_33)
    private TextView textView_33;

    @ViewInject(R.id.v_33)
    private View view_33;

    @ViewInject(R.id.s_34)
    private TextView textView_34;

    @ViewInject(R.id.v_34)
    private View view_34;

    @ViewInject(R.id.s_35)
    private TextView textView_35;

    @ViewInject(R.id.v_35)
    private View view_35;

    /**
     * Fifth grid row, cells 29 to 35, hidden only for a February that fits in four rows.
     */
    @ViewInject(R.id.less_layout)
    private View less_layout;

    /**
     * Sixth grid row, cells 36 to 42, shown only when a non-February month needs more than 35
     * cells.
     */
    @ViewInject(R.id.more_layout)
    private View moreLayout;

    @ViewInject(R.id.s_36)
    private TextView textView_36;

    @ViewInject(R.id.v_36)
    private View view_36;

    @ViewInject(R.id.s_37)
    private TextView textView_37;

    @ViewInject(R.id.v_37)
    private View view_37;

    @ViewInject(R.id.s_38)
    private TextView textView_38;

    @ViewInject(R.id.v_38)
    private View view_38;

    @ViewInject(R.id.s_39)
    private TextView textView_39;

    @ViewInject(R.id.v_39)
    private View view_39;

    @ViewInject(R.id.s_40)
    private TextView textView_40;

    @ViewInject(R.id.v_40)
    private View view_40;

    @ViewInject(R.id.s_41)
    private TextView textView_41;

    @ViewInject(R.id.v_41)
    private View view_41;

    @ViewInject(R.id.s_42)
    private TextView textView_42;

    @ViewInject(R.id.v_42)
    private View view_42;

    @ViewInject(R.id.ll_schedule_root)
    private ViewGroup rootView;

    @ViewInject(R.id.lv_class_show)
    private ListView courseListView;

    /**
     * Placeholder shown by showEmptyState in place of the course list.
     */
    @ViewInject(R.id.iv_class_show_no)
    private View notCourse_iv;

    /**
     * Loading spinner, shown while a month or day request is pending and hidden by its callbacks.
     */
    @ViewInject(R.id.rl_probar)
    private View probarRelativeLayout;


    @ViewInject(R.id.sv_schedule)
    private DetailSrcollView1 schedule_srcollview;

    /**
     * Its height plus px_20 is the scroll offset past which the floating date bar may appear.
     */
    @ViewInject(R.id.ll_height)
    private View ll_height;

    /**
     * Floating bar with the selected month and day, shown or hidden by the scroll listener.
     */
    @ViewInject(R.id.rl_schedule_show)
    private View rl_schedule_show;

    @ViewInject(R.id.tv_time_show)
    private TextView tv_time_show;

    /**
     * Date header, set after each relayout and each day tap.
     */
    @ViewInject(R.id.tv_time_schedule)
    private TextView tv_time_schedule;


    //上个箭头按钮
    @ViewInject(R.id.iv_schedule_left_back)
    private View leftBackButton;

    //下个箭头按钮
    @ViewInject(R.id.iv_schedule_right_back)
    private View rightBackButton;

    //年月数字提示
    @ViewInject(R.id.tv_schedule_title)
    private TextView titleText;

    //存放所有的文字控件的list
    private List<TextView> dayTextViews = new ArrayList<>();

    //存放所有的背景控件的list
    private List<View> dayViews = new ArrayList<>();

    //当前月份
    private int currentMonth = DateUtils2.getCurrentMonth();

    //选中的日期
    private int selectedDay = DateUtils2.getCurrentDay();

    //当前年份
    private int currentYear = DateUtils2.getCurrentYear();

    //是否自动匹配当前日期
    private boolean autoSelectToday = true;

    //存放所有日点的bean 注意 是每个月的 不是一进入页面的日期
    private List<MonthDop.DataBean> monthDopList = new ArrayList<>();
    //存放当天的所有课程信息
    private List<CourseListBean.DataEntity.CoursesAllEntity> courseList = new ArrayList<>();


    /**
     * Inflates with no parent, so the layout's root layout parameters are not applied against a
     * container.
     */
    @Override
    public View initView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_schedule, null);
    }


    /**
     * Runs setup in order: click handlers and the title first, then setupMonthView, which starts
     * the server requests.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // These strings are compared with getCoursePlanType() when a lesson is tapped.
        singleCourseTypes.add("1");
        singleCourseTypes.add("3");
        singleCourseTypes.add("8");
        singleCourseTypes.add("15");
        singleCourseTypes.add("16");

        //设置各种点击事件
        setupClickListeners();

        //设置课程表滑动监听
        setScrollListener();

        //设置日期的排版
        setupMonthView(currentMonth, true);
    }

    /**
     * Registers a listener on the schedule scroll view that shows the date bar once the calendar
     * has scrolled out of sight.
     */
    private void setScrollListener() {
        schedule_srcollview.setOnScrollListener(new DetailSrcollView1.DetailScrollPositionListener() {
            @Override
            public void onScrolled(int scrollY, int mOldScrollY) {
                //临界值
                int crisisY = ll_height.getHeight() + UIUtils.getDimens(R.dimen.px_20);
                // Hysteresis: scrolling down shows the bar as soon as scrollY reaches crisisY, but
                // scrolling up (or no change) keeps it only while scrollY is above crisisY +
                // px_60. In the band between the two, the bar's state depends on direction.
                if (scrollY >= crisisY) {
                    if (scrollY - mOldScrollY > 0) {
                        rl_schedule_show.setVisibility(View.VISIBLE);
                        // The bar text is rebuilt on each scroll event, so it follows selectedDay
                        // after a day tap.
                        tv_time_show.setText(currentMonth + "月" + selectedDay + "日");

                    } else {
                        //向上滑动
                        if (scrollY > crisisY + UIUtils.getDimens(R.dimen.px_60)) {
                            rl_schedule_show.setVisibility(View.VISIBLE);
                            tv_time_show.setText(currentMonth + "月" + selectedDay + "日");

                        } else {
                            rl_schedule_show.setVisibility(View.GONE);
                        }

                    }
                } else {
                    rl_schedule_show.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Each return to the screen either resets the calendar to today or, when the flag says the
     * user came back from a lesson, only reloads that day's list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Tag", "---又回到课程表了--");
        // A missing key reads as "", which takes the reset path just like any value other than
        // "true".
        String isSchedule = SharedPrefsUtil.getValue("isSchedule", "");
        //不是从课程详情返回时 重置为今天
        if (!isSchedule.equals("true")) {

            // The date is reset before setupMonthView, because that method and its requests read
            // these fields.
            currentMonth = DateUtils2.getCurrentMonth();
            selectedDay = DateUtils2.getCurrentDay();
            currentYear = DateUtils2.getCurrentYear();

            //设置标题
            titleText.setText(currentYear + "年" + currentMonth + "月");
            //设置日期的排版
            setupMonthView(currentMonth, true);
        }else {
            //显示转圈
            probarRelativeLayout.setVisibility(View.VISIBLE);
            // Keeps the grid and selection as they were and only refreshes the lessons for the
            // stored year, month and day.
            requestCourseList(currentYear, currentMonth, selectedDay);
        }

    }

    //监听 切换的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a fragment that becomes visible is refreshed; hiding it does nothing but pass the
        // event to the superclass.
        if (!hidden) {
            String isSchedule = SharedPrefsUtil.getValue("isSchedule", "");
            //不是从课程详情返回时 重置为今天
            if (!isSchedule.equals("true")) {

                // Same reset as in onResume, for when the fragment is shown again instead of
                // resumed.
                currentMonth = DateUtils2.getCurrentMonth();
                selectedDay = DateUtils2.getCurrentDay();
                currentYear = DateUtils2.getCurrentYear();
                //设置标题
                titleText.setText(currentYear + "年" + currentMonth + "月");
                //设置日期的排版
                setupMonthView(currentMonth, true);
            }else {
                //显示转圈
                probarRelativeLayout.setVisibility(View.VISIBLE);
                // Reloads the lessons for the stored day without rebuilding the grid.
                requestCourseList(currentYear, currentMonth, selectedDay);

            }

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Sets the initial title and wires the two month arrows; the day cells get their listeners in
     * updateDayViews.
     */
    private void setupClickListeners() {

        //设置标题
        titleText.setText(currentYear + "年" + currentMonth + "月");

        //上个月按钮点击
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeMonth does not touch the title, so it is rewritten here after the year and
                // month have moved.
                changeMonth(true);
                //设置标题
                titleText.setText(currentYear + "年" + currentMonth + "月");
            }
        });

        //下个月按钮点击
        rightBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(false);
                //设置标题
                titleText.setText(currentYear + "年" + currentMonth + "月");
            }
        });


    }

    /**
     * Moves one month back (isUp true) or forward, rolling the year over at the ends, then
     * rebuilds the grid for the new month.
     */
    private void changeMonth(boolean isUp) {
        //然后把当前月份更改 这里要根据点击的上一月或下一月

        //向前走一个月的时候 正常改变月份 如果是1月的话 月份变12 年份-1
        if (isUp) {
            // Example: going back from month 1 of year Y gives month 12 of year Y - 1; going
            // forward from 12 gives month 1 of year Y + 1.
            if (1 == currentMonth) {
                currentMonth = 12;
                currentYear--;
            } else {
                currentMonth--;
            }

        } else {
            //向后走一个月的时候 如果是12月份 月份变1 年份+1 否则 月份正常相加
            if (12 == currentMonth) {
                currentMonth = 1;
                currentYear++;
            } else {
                currentMonth++;
            }
        }

        //如果本月与当前月份相同 则自动选中当月 否则都不选中
        if (currentMonth == DateUtils2.getCurrentMonth() && currentYear == DateUtils2.getCurrentYear()) {
            // Only the real current month gets isCurrentMonth true, so today is preselected there;
            // any other month preselects day 1 in updateDayViews.
            setupMonthView(currentMonth, true);
        } else {
            setupMonthView(currentMonth, false);
        }

    }

    /**
     * Rebuilds the cell lists for the given month, shows the rows it needs, labels the cells and
     * then asks the server for the lesson dots.
     */
    private void setupMonthView(int month, boolean isCurrentMonth) {
        //清空集合
        dayTextViews.clear();
        dayViews.clear();

        DateUtils.getDaysInMonth(currentYear, month - 1);
        //这个月多少天
        int days = DateUtils.getDaysInMonth(currentYear, month);
        //这个月的周几
        int weekDay = DateUtils.getWeekday(currentYear, month, 1);

        //把所有的控件放在集合 加入顺序要1-7
        dayTextViews.add(textView_1);
        // Cells must be appended in grid order: updateDayViews and markScheduledDays put day d at
        // index weekDay + d - 2, so day 1 sits at index weekDay - 1.
        dayTextViews.add(textView_2);
        dayTextViews.add(textView_3);
        dayTextViews.add(textView_4);
        dayTextViews.add(textView_5);
        dayTextViews.add(textView_6);
        dayTextViews.add(textView_7);
        dayTextViews.add(textView_8);
        dayTextViews.add(textView_9);
        dayTextViews.add(textView_10);
        dayTextViews.add(textView_11);
        dayTextViews.add(textView_12);
        dayTextViews.add(textView_13);
        dayTextViews.add(textView_14);
        dayTextViews.add(textView_15);
        dayTextViews.add(textView_16);
        dayTextViews.add(textView_17);
        dayTextViews.add(textView_18);
        dayTextViews.add(textView_19);
        dayTextViews.add(textView_20);
        dayTextViews.add(textView_21);
        dayTextViews.add(textView_22);
        dayTextViews.add(textView_23);
        dayTextViews.add(textView_24);
        dayTextViews.add(textView_25);
        dayTextViews.add(textView_26);
        dayTextViews.add(textView_27);
        dayTextViews.add(textView_28);

        dayViews.add(view_1);
        dayViews.add(view_2);
        dayViews.add(view_3);
        dayViews.add(view_4);
        dayViews.add(view_5);
        dayViews.add(view_6);
        dayViews.add(view_7);
        dayViews.add(view_8);
        dayViews.add(view_9);
        dayViews.add(view_10);
        dayViews.add(view_11);
        dayViews.add(view_12);
        dayViews.add(view_13);
        dayViews.add(view_14);
        dayViews.add(view_15);
        dayViews.add(view_16);
        dayViews.add(view_17);
        dayViews.add(view_18);
        dayViews.add(view_19);
        dayViews.add(view_20);
        dayViews.add(view_21);
        dayViews.add(view_22);
        dayViews.add(view_23);
        dayViews.add(view_24);
        dayViews.add(view_25);
        dayViews.add(view_26);
        dayViews.add(view_27);
        dayViews.add(view_28);

        //判断一下有没有35日
        if (2 == month) {
            // February never needs a sixth row, so only the fifth row is decided here.
            moreLayout.setVisibility(View.GONE);
            // weekDay + days - 1 is the last cell used. Example: with weekDay 1 and 28 days it is
            // 28, so four rows suffice; with weekDay 2 it is 29 and row five is added.
            if ((weekDay) + days - 1 > 28) {
                //显示35日布局
                less_layout.setVisibility(View.VISIBLE);
                dayTextViews.add(textView_29);
                dayTextViews.add(textView_30);
                dayTextViews.add(textView_31);
                dayTextViews.add(textView_32);
                dayTextViews.add(textView_33);
                dayTextViews.add(textView_34);
                dayTextViews.add(textView_35);
                dayViews.add(view_29);
                dayViews.add(view_30);
                dayViews.add(view_31);
                dayViews.add(view_32);
                dayViews.add(view_33);
                dayViews.add(view_34);
                dayViews.add(view_35);
            } else {
                //隐藏35日布局
                less_layout.setVisibility(View.GONE);

            }
        } else {
            // Every other month has at least 29 days and so always needs row five.
            less_layout.setVisibility(View.VISIBLE);
            dayTextViews.add(textView_29);
            dayTextViews.add(textView_30);
            dayTextViews.add(textView_31);
            dayTextViews.add(textView_32);
            dayTextViews.add(textView_33);
            dayTextViews.add(textView_34);
            dayTextViews.add(textView_35);
            dayViews.add(view_29);
            dayViews.add(view_30);
            dayViews.add(view_31);
            dayViews.add(view_32);
            dayViews.add(view_33);
            dayViews.add(view_34);
            dayViews.add(view_35);
            // Example: weekDay 7 with 31 days ends on cell 37, past 35, so the sixth row and its 7
            // cells are added.
            if ((weekDay) + days - 1 > 35) {
                //显示42日布局
                moreLayout.setVisibility(View.VISIBLE);
                dayTextViews.add(textView_36);
                dayTextViews.add(textView_37);
                dayTextViews.add(textView_38);
                dayTextViews.add(textView_39);
                dayTextViews.add(textView_40);
                dayTextViews.add(textView_41);
                dayTextViews.add(textView_42);
                dayViews.add(view_36);
                dayViews.add(view_37);
                dayViews.add(view_38);
                dayViews.add(view_39);
                dayViews.add(view_40);
                dayViews.add(view_41);
                dayViews.add(view_42);
            } else {
                //隐藏42日布局
                moreLayout.setVisibility(View.GONE);

            }
        }

        //更新日期布局
        updateDayViews(weekDay, days, isCurrentMonth);
        //获取本月是否有课程日点的接口
        requestMonthDots();
    }

    /**
     * Requests the days of currentYear/currentMonth that have lessons, and on success chains
     * markScheduledDays and then the day's course list.
     */
    private void requestMonthDots() {
        //获取本月  格式:年-月
        String theMonth;
        // Pads the month to two digits so the URL ends with year-MM, e.g. month 3 gives "03".
        if (currentMonth < 10) {
            theMonth = "0" + String.valueOf(currentMonth);
        } else {
            theMonth = String.valueOf(currentMonth);
        }
        GsonRequest gsonRequest;

        String url = HttpKit.teacherClassTime + currentYear + "-" + theMonth; //本月的年-月
        // Clears the previous month's days before the response arrives, so a late tap sees no
        // stale dots.
        monthDopList = new ArrayList<>();
        gsonRequest = new GsonRequest<>(url, MonthDop.class, "", new Response.Listener<MonthDop>() {
            @Override
            public void onResponse(MonthDop monthDop) {
                // Only a status of exactly "SUCCESS" counts; anything else, including an empty
                // status, is treated as a failure.
                if (!StringUtils.isEmpty(monthDop.getStatus()) && monthDop.getStatus().equals("SUCCESS")) {
                    monthDopList = monthDop.getData();
                    // Dots are marked before the day's lessons are fetched; requestCourseList is
                    // only called from this path, from a tap and from the resume handlers.
                    markScheduledDays();

                    requestCourseList(currentYear, currentMonth, selectedDay); //获取这一天的课表
                } else {
                    // On failure the list shows the placeholder, all dot views in the current
                    // lists are hidden, and the spinner is cleared because no day request follows.
                    showEmptyState(true); //显示为空
                    hideAllDays();
                    probarRelativeLayout.setVisibility(View.GONE);
                    LogUtils.d("LG", "获取月红点失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmptyState(true);
                hideAllDays();
                probarRelativeLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取月红点失败");
            }
        });
        // The spinner is shown just before queuing; both callbacks either hide it or hand it on to
        // the day request.
        probarRelativeLayout.setVisibility(View.VISIBLE);
        ((BaseActivity) context).mQueue.add(gsonRequest);

    }

    /**
     * Hides every dot view currently in dayViews, which holds only the rows of the month being
     * shown.
     */
    private void hideAllDays() {
        for (View view : dayViews) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Left-pads 0 to 9 with a zero: 7 gives "07" and 12 gives "12".
     */
    private String twoDigit(int number) {
        return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    /**
     * 获取课程表列表
     */
    private void requestCourseList(int year, int month, final int day) {

        String theMonth;
        if (currentMonth < 10) {
            theMonth = "0" + String.valueOf(currentMonth);
        } else {
            theMonth = String.valueOf(currentMonth);
        }
        GsonRequest gsonRequest;

        // The date is sent as a JSON body {"dateStr": ...} posted to the lesson endpoint, not in
        // the URL.
        String url = HttpKit.paikeForTea;
        HashMap<String, String> map = new HashMap<>();
        String blank = "-";
        // Built from the arguments, not the fields. Example: month 3 and day 5 give
        // "<year>-03-05".
        String dateStr = year + blank + twoDigit(month) + blank + twoDigit(day);
        map.put("dateStr", dateStr);

        // Clearing here leaves the list empty while the request is in flight.
        courseList.clear();
        gsonRequest = new GsonRequest<>(Request.Method.POST, url, CourseListBean.class, JSON.toJSONString(map), new Response.Listener<CourseListBean>() {
            @Override
            public void onResponse(CourseListBean courseListBean) {
                // Any response, successful or not, ends the loading state.
                probarRelativeLayout.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(courseListBean.getStatus()) && courseListBean.getStatus().equals("SUCCESS")) {
                    courseList = courseListBean.getData().getCoursesAll();
                    // A success response without a lesson array becomes an empty list, which
                    // showCourseList turns into the placeholder.
                    if (courseList == null) {
                        courseList = new ArrayList<>();
                    }
                    //如果有课显示
                    showCourseList();
                } else {
                    // A non-SUCCESS status shows the placeholder but keeps whatever adapter the
                    // ListView already has behind it.
                    showEmptyState(true);
                    LogUtils.d("LG", "获取日数据失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmptyState(true);
                probarRelativeLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取日数据失败");
            }
        });
        // A spinner that is already showing, for example one set by requestMonthDots or onResume,
        // is left as it is.
        if (!probarRelativeLayout.isShown()) {
            probarRelativeLayout.setVisibility(View.VISIBLE);
        }
        ((BaseActivity) context).mQueue.add(gsonRequest);

    }

    /**
     * 如果有课显示列表
     */
    private void showCourseList() {
        // An empty list shows the placeholder; otherwise a new adapter and click handler are
        // installed on every load.
        if (courseList != null && courseList.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            // The adapter gets the same list instance that the click handler indexes by position.
            courseListView.setAdapter(new CourseScheduleAdapter(context, courseList));
            courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //标记从课程表跳转
                    SharedPrefsUtil.putValue("isSchedule", "true");
                    //跳转课程表-》上课界面
                    Intent intent = new Intent(context, PaikeInfoActivity.class);
                    // The isSchedule flag written just above makes the next onResume reload this
                    // day instead of jumping back to today.
                    intent.putExtra("coursePlanId", courseList.get(position).getCoursePlanId());
                    intent.putExtra("typeO2o", courseList.get(position).getTypeO2o());
                    intent.putExtra("coursePlanIdList", courseList.get(position).getCoursePlanIdList());
                    intent.putExtra("studentIdList", courseList.get(position).getStudentList());

                    // Type 1 is chosen when the plan type is one of the codes in singleCourseTypes
                    // or typeO2o is "1"; every other lesson gets type 2.
                    if (singleCourseTypes.contains(courseList.get(position).getCoursePlanType()) || "1".equals(courseList.get(position).getTypeO2o())) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    intent.putExtra("coursePlanType", courseList.get(position).getCoursePlanType());
                    intent.putExtra("objId", courseList.get(position).getObjId());
                    intent.putExtra("startTime", courseList.get(position).getStartTime());
                    intent.putExtra("isPast", courseList.get(position).isPast());
                    // The activity also receives "from" = "Paike" along with the tapped lesson's
                    // identifiers, students, start time and isPast flag.
                    intent.putExtra("from", "Paike");
                    startActivity(intent);
                    Log.d("Tag", "---点击课程表-跳转-");
                }
            });
            UIUtils.setListViewHeightBasedOnChildren(courseListView);
        }

    }

    /**
     * 是否显示空空如也
     *
     * @param isShow
     */
    private void showEmptyState(boolean isShow) {
        // The list and the placeholder are always toggled together, so exactly one of them is
        // visible.
        courseListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        notCourse_iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 拿到课点bean 给需要的日显示 其他日不显示
     */
    private void markScheduledDays() {
        // Recomputes the layout values from the fields, so it matches updateDayViews only while
        // currentYear and currentMonth are unchanged since the last setupMonthView.
        int days = DateUtils.getDaysInMonth(currentYear, currentMonth);
        //这个月的周几
        int weekDay = DateUtils.getWeekday(currentYear, currentMonth, 1);

        //空么
        int empty = 0;
        // Hides the dots of the weekDay - 1 leading cells that come before day 1.
        for (int i = weekDay - 2; i >= 0; i--) {
            dayViews.get(i).setVisibility(View.GONE);
            empty++;
        }
        // Walks from day 1's cell to the end of dayViews; each cell is first hidden and given the
        // default dot, so dots from an earlier selection are cleared.
        for (int i = 0; (weekDay + i - 1) < dayViews.size(); i++) {
            dayViews.get(weekDay + i - 1).setVisibility(View.GONE);
            dayViews.get(weekDay + i - 1).setBackgroundResource(R.drawable.shape_schedule_dop);
            if (i < days) {
                //显示背景View
                if (monthDopList != null && monthDopList.size() > 0) {
                    for (MonthDop.DataBean data : monthDopList) {
                        // Splits the server day on "-" and uses the last part as the day of month.
                        String[] split = org.apache.commons.lang3.StringUtils.split(data.getDay(), "-");
                        // Example: a day ending in "-07" splits to a last part of "07", which
                        // parses to 7 and lights the cell of day 7 (i = 6).
                        if (i + 1 == Integer.valueOf(split[split.length - 1])) {
                            //显示
                            dayViews.get(weekDay + i - 1).setVisibility(View.VISIBLE);
                            // The selected day's dot uses the white drawable so it shows on the
                            // blue selection circle.
                            if (i + 1 == selectedDay) { //选中的那天用白色点

                                dayViews.get(weekDay + i - 1).setBackgroundResource(R.drawable.shape_schedule_dop_white);
                            }
                        }

                    }

                }


            } else {
                //隐藏
                dayViews.get(weekDay + i - 1).setVisibility(View.GONE);
            }

        }


    }

    /**
     * 更新日期布局
     */
    private void updateDayViews(int weekDay, int days, boolean isCurrentMonth) {
        //空么
        int empty = 0;
        // Leading cells before day 1 are hidden and lose their listener, so taps and the
        // hasOnClickListeners checks in onClick skip them.
        for (int i = weekDay - 2; i >= 0; i--) {
            dayTextViews.get(i).setVisibility(View.GONE);
            dayTextViews.get(i).setOnClickListener(null);
            empty++;
        }
        // i is the zero-based day; cells past the month's last day are hidden and lose their
        // listener in the else branches.
        for (int i = 0; (weekDay + i - 1) < dayTextViews.size(); i++) {
            dayTextViews.get(weekDay + i - 1).setVisibility(View.VISIBLE);
            dayTextViews.get(weekDay + i - 1).setOnClickListener(this);

            //如果是当前月份之前的月份
            if (currentYear < DateUtils2.getCurrentYear() || (currentYear == DateUtils2.getCurrentYear() && currentMonth < DateUtils2.getCurrentMonth())) {
                // Months before the current one: every day is grey, and day 1 is preselected.
                dayTextViews.get(weekDay + i - 1).setBackground(null);

                dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));

                if (i < days) {
                    //显示日期
                    dayTextViews.get(weekDay + i - 1).setOnClickListener(this);
                    // Set on each day of a past month, so selectedDay ends as 1.
                    selectedDay = 1;
                    //默认选中1号
                    if (i == 0) {
                        dayTextViews.get(weekDay + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                    } else {
                        dayTextViews.get(weekDay + i - 1).setBackground(null);
                        dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));

                    }

                    dayTextViews.get(weekDay + i - 1).setText(String.valueOf(i + 1));
                } else {
                    //隐藏日期
                    dayTextViews.get(weekDay + i - 1).setVisibility(View.GONE);
                    dayTextViews.get(weekDay + i - 1).setOnClickListener(null);
                }
            } else {
                //当前月份或之后的月份
                if (i < days) {
                    //显示日期
                    dayTextViews.get(weekDay + i - 1).setOnClickListener(this);
                    // In the current month today is selected, unless onClick has cleared
                    // autoSelectToday for this pass; earlier days are grey and later days black.
                    if (isCurrentMonth) {

                        // Overwrites any tapped day, which is why onClick sets selectedDay only
                        // after calling this method.
                        selectedDay = DateUtils2.getCurrentDay();
                        if (i + 1 == selectedDay && autoSelectToday == true) {
                            dayTextViews.get(weekDay + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                        } else if (i + 1 > selectedDay) {
                            dayTextViews.get(weekDay + i - 1).setBackground(null);
                            dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));

                        } else if (i + 1 < selectedDay) {

                            dayTextViews.get(weekDay + i - 1).setBackground(null);
                            dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                        }
                    } else {
                        //默认选中1号
                        if (i == 0) {
                            // A month after the current one selects day 1, and all its days are
                            // black.
                            selectedDay = 1;
                            dayTextViews.get(weekDay + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.white));
                        } else {
                            dayTextViews.get(weekDay + i - 1).setBackground(null);
                            dayTextViews.get(weekDay + i - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));

                        }
                    }


                    // Cells of real days get their number; a hidden cell keeps the text it had
                    // before.
                    dayTextViews.get(weekDay + i - 1).setText(String.valueOf(i + 1));
                } else {
                    //隐藏日期
                    dayTextViews.get(weekDay + i - 1).setVisibility(View.GONE);
                    dayTextViews.get(weekDay + i - 1).setOnClickListener(null);
                }
            }

        }
        //上方显示的date rl
        tv_time_schedule.setText(currentMonth + "月" + selectedDay + "日");
    }

    /**
     * Day cells are the only views that register this fragment as their click listener; the
     * handler repaints the selection, updates selectedDay, moves the white dot and loads the
     * lessons of the tapped day.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // In past months every cell with a listener, which means every real day, is reset to
            // grey before the tapped one is painted blue.
            if (currentYear < DateUtils2.getCurrentYear() || (currentYear == DateUtils2.getCurrentYear() && currentMonth < DateUtils2.getCurrentMonth())) {
                for (TextView textView : dayTextViews) {
                    if (textView.hasOnClickListeners()) {
                        textView.setBackground(null);
                        textView.setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                    }
                }
                v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
            } else {
                // In the current month the grid is rebuilt so earlier days stay grey and later
                // days black.
                if (currentYear == DateUtils2.getCurrentYear() && currentMonth == DateUtils2.getCurrentMonth()) {

                    //当月 重新排版 不自动选中今天
                    autoSelectToday = false;
                    // autoSelectToday is cleared only for this call, so the rebuild leaves today
                    // unhighlighted, and it is restored at once for later relayouts.
                    updateDayViews(DateUtils.getWeekday(currentYear, currentMonth, 1), DateUtils.getDaysInMonth(currentYear, currentMonth), true);
                    autoSelectToday = true;
                    // Tapping today paints it blue; tapping another day gives today the plain
                    // circle drawable with black text and paints the tapped cell blue.
                    if (((TextView) v).getText().toString().equals(String.valueOf(DateUtils2.getCurrentDay()))) {
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    } else {
                        for (TextView textView : dayTextViews) {
                            if (!StringUtils.isEmpty(textView.getText().toString()) && textView.getText().toString().equals(String.valueOf(DateUtils2.getCurrentDay()))) {
                                textView.setBackgroundResource(R.drawable.shape_schedule_circle);
                                textView.setTextColor(UIUtils.getColor(R.color.text_color_black));
                            }
                        }
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    }

                } else { //不是当前月
                    // In future months every real day is reset to black before the tapped one is
                    // painted blue.
                    for (TextView textView : dayTextViews) {
                        if (textView.hasOnClickListeners()) {
                            textView.setBackground(null);
                            textView.setTextColor(UIUtils.getColor(R.color.text_color_black));
                        }
                    }
                    v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                    ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                }
            }

            // The cell's text is its day number, as set by updateDayViews. It is read after any
            // relayout, because updateDayViews resets selectedDay.
            selectedDay = Integer.valueOf(((TextView) v).getText().toString());
            // Needs selectedDay already updated so the white dot moves to the tapped day.
            markScheduledDays(); //标记该天(都有的是否有课)
            //获取当天课程详情
            requestCourseList(this.currentYear, this.currentMonth, Integer.valueOf(((TextView) v).getText().toString()));
            // The header shows the tapped day directly from the cell text.
            tv_time_schedule.setText(currentMonth + "月" + ((TextView) v).getText() + "日");
        }
    }
}
