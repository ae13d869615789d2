/*
 * Shows a teacher's class hours for one year, one list row per month, with year navigation limited
 * to the current year and earlier. initView injects the annotated views and binds clicks, and
 * initData loads the current year. Each later year change or refresh calls loadStatis, which
 * requests that year from the server and switches between the list, an empty-record icon and a
 * network error layout. Rows from schools other than the locally stored school id count as
 * external hours; when any exist, mergeByMonth sorts the rows by month and folds rows of the same
 * month together before they reach the adapter.
 */
package com.mitenor.teacher.ui.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.ClassHourStatisBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.adapter.ClassHourStatisAdapter;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.DateFormatUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人课时统计
 *
 */
public class ClassHourStatisActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_judge_left_back)
    private View backView; // 返回上一页
    @ViewInject(R.id.ll_next_year)
    private LinearLayout nextYearLayout; // 下一年
    @ViewInject(R.id.ll_last_year)
    private LinearLayout lastYearLayout; // 上一年
    @ViewInject(R.id.lv_statis)
    private ListView statisListView; // 统计内容列表
    @ViewInject(R.id.tv_year_show)
    private TextView yearText; // 年份显示
    @ViewInject(R.id.tv_next_year)
    private TextView nextYearText; // 下一年文字
    @ViewInject(R.id.bt_refresh)
    private Button refreshButton; // 刷新按钮
    @ViewInject(R.id.iv_right_arrow)
    private ImageView rightArrow; // 右箭头
    @ViewInject(R.id.rl_net) // 断网显示布局
    private RelativeLayout networkErrorLayout;
    @ViewInject(R.id.ic_no_statis)
    private ImageView noStatisIcon; // 没有课时记录
    @ViewInject(R.id.view_line)
    private View lineView;

    private ClassHourStatisAdapter adapter; // 课时统计列表适配器
    /**
     * Year on show; it moves by one with the arrows and never goes above currentYear, since the
     * next-year control is disabled whenever the two are equal.
     */
    private int selectedYear; // 滑动选择后的年份时间
    private int currentYear; // 当前年份
    private List<ClassHourStatisBean.DataBean> dataList = new ArrayList<>(); // 课时记录数据

    /**************************************************** 方法重写 *****************************************************/

    // 初始化布局
    @Override
    protected void initView() {
        setContentView(R.layout.activity_class_hour_statis); // 设置Activity的布局文件
        // Fills every @ViewInject field from the layout just set, so it must run after
        // setContentView and before any of those fields is used.
        ViewUtils.inject(this); // 注入所有View

        // 1、设置弹出框的根布局
        rootView = (ViewGroup)findViewById(R.id.activity_class_hour_statis).getParent();
        // 2、获取返回上一页控件
        leftBack = backView;
        // 3、设置当前选中年份
        showYear(getCurrentYear());
        // 4、给控件设置点击事件
        bindClickListeners();
    }

    // 获取当前年份
    private int getCurrentYear() {
        // Also resets selectedYear to this year; initView and initData both call it, so each fresh
        // start shows and loads the current year.
        currentYear = Integer.valueOf(DateFormatUtils.formatYear(new Date()));
        selectedYear = currentYear;
        return selectedYear; // 获取当前年份
    }

    // 显示当前的年份
    private void showYear(int year) {
        yearText.setText(year + " 年");
    }

    // 给控件设置点击事件绑定
    private void bindClickListeners() {
        lastYearLayout.setOnClickListener(this); // 上一年
        // Next year starts disabled because the current year is on show; the last-year handler
        // enables it once an earlier year is selected.
        nextYearLayout.setOnClickListener(null); // 下一年
        refreshButton.setOnClickListener(this); // 刷新按钮
        statisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 列表项点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList, which each successful load reassigns to the merged
                // list that is also handed to the adapter.
                new HourDialog(ClassHourStatisActivity.this, true, dataList.get(position));
            }
        });
    }

    // 初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadStatis(getCurrentYear());
    }

    // 加载数据
    private void loadStatis(int currentYear) {
        showProgress(); // 显示进度圈
        // The year is appended to the statistics endpoint as the last path segment.
        String url = HttpKit.getClassHourStatis + "/" + currentYear;
        dataList.clear();

        // 判断网络
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<ClassHourStatisBean> request = new GsonRequest<ClassHourStatisBean>(
                    url,
                    ClassHourStatisBean.class,
                    "",
                    new Response.Listener<ClassHourStatisBean>() {
                        @Override
                        public void onResponse(ClassHourStatisBean response) {
                            hideProgress(); // 隐藏进度圈
                            // Any status other than SUCCESS, an empty one included, gets the same
                            // layout as a network failure.
                            if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                                lineView.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE); // 断网提示布局显示
                                statisListView.setVisibility(View.GONE); // 统计列表隐藏
                                noStatisIcon.setVisibility(View.GONE); // 隐藏没课时记录提示图片

                            } else {
                                // dataList now refers to the list from the response, merged in
                                // place.
                                dataList = mergeByMonth(response.getData());
                                if (dataList.size() == 0) { // 没有课时记录 显示没有课时记录提示
                                    networkErrorLayout.setVisibility(View.GONE);
                                    statisListView.setVisibility(View.GONE);
                                    noStatisIcon.setVisibility(View.VISIBLE);
                                } else { // 显示课时记录
                                    networkErrorLayout.setVisibility(View.GONE);
                                    statisListView.setVisibility(View.VISIBLE);
                                    noStatisIcon.setVisibility(View.GONE);
                                }
                                // The adapter is created on the first successful load and
                                // afterwards only receives the new list.
                                if (adapter == null) {
                                    adapter = new ClassHourStatisAdapter(ClassHourStatisActivity.this, dataList);
                                    statisListView.setAdapter(adapter);
                                } else {
                                    adapter.replaceData(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            lineView.setVisibility(View.GONE);
                            Toast.makeText(ClassHourStatisActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                            networkErrorLayout.setVisibility(View.VISIBLE);
                            statisListView.setVisibility(View.GONE);
                            noStatisIcon.setVisibility(View.GONE);
                        }
                    }
            );
            // The request runs asynchronously on the inherited Volley queue, and the listeners
            // above update the views when it finishes.
            mQueue.add(request);
        } else {
            // Without a connection no request is sent and the error layout shows at once.
            hideProgress();
            lineView.setVisibility(View.GONE);
            Toast.makeText(ClassHourStatisActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            networkErrorLayout.setVisibility(View.VISIBLE);
            statisListView.setVisibility(View.GONE);
            noStatisIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 合并内部课时与校外课时的数据
     */
    private List<ClassHourStatisBean.DataBean> mergeByMonth(List<ClassHourStatisBean.DataBean> statisBeanList) {
        // Splits each row's hours into external or local fields by comparing its school_id with
        // the stored schoolId (-1 when none is stored), and sets monthNum from the last two
        // characters of the month string, so a month ending in 03 gives 3. The list passed in is
        // changed in place and returned.
        int myLocalSchoolId = SharedPrefsUtil.getValue("schoolId", -1);
        boolean hasNoExternalClass = true;

        for (int i = 0; i < statisBeanList.size(); i++) {
            // 1、获取当前老师所属的学校
            if (myLocalSchoolId != statisBeanList.get(i).getSchool_id()) { // 校外课时
                statisBeanList.get(i).setExternal_plan_hour(statisBeanList.get(i).getPlan_hours());
                statisBeanList.get(i).setExternal_past_hour(statisBeanList.get(i).getPast_hours());
                // One external row is enough to trigger the sort and merge below; if every row is
                // local the list is returned in server order with no merging.
                hasNoExternalClass = false;
            } else { // 内部课时
                statisBeanList.get(i).setLocal_plan_hour(statisBeanList.get(i).getPlan_hours());
                statisBeanList.get(i).setLocal_past_hour(statisBeanList.get(i).getPast_hours());
            }
            // 取出月份
            String month = statisBeanList.get(i).getMonth();
            // A month string shorter than two characters, or whose last two characters are not a
            // number, makes this line throw.
            int monthNum = Integer.parseInt(month.substring(month.length() - 2));
            statisBeanList.get(i).setMonthNum(monthNum); // 存入对象当中
        }

        if (hasNoExternalClass == false) { // 如果有校外课时，则需要重新排序、合并当中需要排序合并
            // Bubble sort by monthNum ascending: each pass moves the largest remaining month to
            // the end, and a pass with no swap ends the sort.
            for (int i = 0; i < statisBeanList.size() - 1; i++) { // 控制需要比较的趟数
                boolean notChanged = true; // 内循环中是否发生交换
                for (int j = 0; j < statisBeanList.size() - 1 - i; j++) {
                    // Example: months [5, 3] swap to [3, 5] and the pass records a change, so
                    // another pass follows.
                    if (statisBeanList.get(j).getMonthNum() > statisBeanList.get(j + 1).getMonthNum()) { // 进行比较两月份
                        ClassHourStatisBean.DataBean dataBean = statisBeanList.get(j);
                        statisBeanList.set(j, statisBeanList.get(j + 1));
                        statisBeanList.set(j + 1, dataBean);

                        notChanged = false; // 前后月份交换了位置，说明没排好序
                    }
                    // Rows with the same monthNum are folded into the earliest one: all six hour
                    // fields are summed and the later row is removed. Example: two month-3 rows
                    // with plan 10 and 4 leave one row with plan 14. This runs inside each
                    // comparison step, so the list shrinks while the sort runs, and the loop
                    // bounds re-read size(). After a removal t steps back to the row that moved up,
                    // and the pass starts over on the shorter list.
                    for (int m = 0; m < statisBeanList.size() - 1; m++) {
                        // m is the row that absorbs later rows of the same month, so the merged
                        // row stays at that month's first position.
                        int tempMonthNum = statisBeanList.get(m).getMonthNum();
                        for (int t = m + 1; t < statisBeanList.size(); t++) {
                            if (tempMonthNum == statisBeanList.get(t).getMonthNum()) { // 找到相同的月份进行合并
                                statisBeanList.get(m).setPlan_hours(statisBeanList.get(m).getPlan_hours() + statisBeanList.get(t).getPlan_hours()); // 计划课时合并统计
                                statisBeanList.get(m).setPast_hours(statisBeanList.get(m).getPast_hours() + statisBeanList.get(t).getPast_hours()); // 已结课时合并统计
                                statisBeanList.get(m).setExternal_plan_hour(statisBeanList.get(m).getExternal_plan_hour() + statisBeanList.get(t).getExternal_plan_hour()); // 校外计划课时合并统计
                                statisBeanList.get(m).setExternal_past_hour(statisBeanList.get(m).getExternal_past_hour() + statisBeanList.get(t).getExternal_past_hour()); // 校外已结课时合并统计
                                statisBeanList.get(m).setLocal_plan_hour(statisBeanList.get(m).getLocal_plan_hour() + statisBeanList.get(t).getLocal_plan_hour()); // 内部计划课时合并统计
                                statisBeanList.get(m).setLocal_past_hour(statisBeanList.get(m).getLocal_past_hour() + statisBeanList.get(t).getLocal_past_hour()); // 内部已结课时合并统计
                                statisBeanList.remove(t);
                                t--; // 下一行移到了t，重新比较
                                // j = -1 becomes 0 after the loop's j++, so the current pass
                                // restarts its comparisons over the shorter list.
                                j = -1; // 列表变了，本趟从头重新比较
                            }
                        }
                    }
                }
                // 判断内循环执行完一趟以后，是否发生过交换，如果没有发生，则排序结束
                if (notChanged) {
                    break;
                }
            }

        } else { // 没有校外课时，则直接返回
            Log.d("Tag", "---17年--" + statisBeanList.size());
            return statisBeanList;
        }
        return statisBeanList;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh reloads the year on show.
            case R.id.bt_refresh: // 刷新
                loadStatis(selectedYear);
                break;
            case R.id.ll_last_year: // 上一年
                // Leaving the current year for an earlier one re-enables the next-year control and
                // switches its text and arrow to the enabled look.
                if (selectedYear == currentYear) { // 上一年和下一年都有效
                    nextYearText.setTextColor(getResources().getColor(R.color.text_color_gey));
                    nextYearLayout.setOnClickListener(ClassHourStatisActivity.this);
                    rightArrow.setImageResource(R.mipmap.ic_right_arrow_gey);
                }
                // Earlier years have no lower bound here.
                selectedYear = selectedYear - 1;
                showYear(selectedYear);
                loadStatis(selectedYear);
                break;
            case R.id.ll_next_year:
                selectedYear++;
                // Back at the current year the next-year control is greyed and its listener
                // removed, so selectedYear cannot pass currentYear.
                if (selectedYear == currentYear) { // 限制下一年不能大于当前年份
                    nextYearText.setTextColor(getResources().getColor(R.color.text_color_gey_tran));
                    nextYearLayout.setOnClickListener(null);
                    rightArrow.setImageResource(R.mipmap.ic_right_arrow_grey);
                }
                showYear(selectedYear);
                loadStatis(selectedYear);
                break;
        }
    }
}
