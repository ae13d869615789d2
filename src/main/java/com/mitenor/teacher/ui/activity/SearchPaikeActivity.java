/*
 * Shows the teacher's lessons that match a search string and lets the user mark eligible lessons
 * as taken (消课). initView reads the search text from the launching intent and sets up the list,
 * and initData then calls loadPaike, which posts the search and groups the returned courses by
 * date into paikeList. The inner PaikeAdapter reads the shared paikeList field directly, so
 * replacing that field and notifying the adapter is what refreshes the list. When a lesson is
 * confirmed in the dialog, cancelCourse posts it to the server, then updates the row and the
 * group's total in place.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.bean.course.PaikeListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.DateUtils2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchPaikeActivity extends BaseActivity {

    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView allClassList;
    @ViewInject(R.id.iv_class_left_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_wap_title)
    private TextView titleText;
    @ViewInject(R.id.no_paike)
    private ImageView noPaikeImage;
    @ViewInject(R.id.layout_id)
    private RelativeLayout contentLayout;
    /**
     * Stays null until the first successful search that returns courses. Every adapter count
     * method dereferences it, so the adapter is attached only after this is assigned.
     */
    private List<PaikeListBean> paikeList;
    /**
     * Holds the raw course list from the latest successful response, before it is grouped by date
     * into paikeList.
     */
    private List<CourseListBean.DataEntity.CoursesAllEntity> courses;
    private Context context;
    /**
     * One adapter instance lives as long as the activity. A reload only swaps paikeList under it
     * and notifies it.
     */
    private PaikeAdapter adapter = new PaikeAdapter();
    /**
     * Each row's coursePlanType code is looked up in these four lists. The one-to-one list decides
     * whether a grade is shown and sets the "type" extra (1 or 2). The regular and trial lists
     * choose the 正课 or 试听 label. The lists overlap: "1" and "8" are in both one-to-one and
     * regular, and "3", "15" and "16" are in both one-to-one and trial.
     */
    private ArrayList<String> oneToOneTypes = new ArrayList<>();
    private ArrayList<String> groupTypes = new ArrayList<>();
    private ArrayList<String> regularTypes = new ArrayList<>();
    private ArrayList<String> trialTypes = new ArrayList<>();
    /**
     * Shared by every row: getRealChildView overwrites it each time a child is bound, so it holds
     * the code of the row bound most recently, not of any fixed row.
     */
    private String coursePlanType;
    private boolean past;
    private String searchParam;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_paike);
        ViewUtils.inject(this);
        // The inherited rootView field is set to the parent of the content layout, which is only
        // available after injection.
        rootView = (ViewGroup) contentLayout.getParent();
        context = this;
        // The code strings are compared with String.contains/equals, so they must match the
        // server's coursePlanType values exactly.
        oneToOneTypes.add("1");
        oneToOneTypes.add("3");
        oneToOneTypes.add("8");
        oneToOneTypes.add("15");
        oneToOneTypes.add("16");
        groupTypes.add("2");
        groupTypes.add("9");
        regularTypes.add("1");
        regularTypes.add("2");
        regularTypes.add("6");
        regularTypes.add("8");
        regularTypes.add("9");
        trialTypes.add("3");
        trialTypes.add("5");
        trialTypes.add("15");
        trialTypes.add("16");
        trialTypes.add("100");
        //返回上一级
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from this screen always opens a new PaikeActivity and finishes this one,
                // rather than just popping the task stack; onKeyDown does the same.
                Intent intent = new Intent(SearchPaikeActivity.this, PaikeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        titleText.setText("搜索结果");
        // Precondition: the launching intent must carry extras containing "searchParam". If
        // getExtras() returns null, this line throws.
        searchParam = getIntent().getExtras().getString("searchParam");
        // Consume group clicks so the groups stay expanded
        allClassList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes every group tap, so the groups expanded after loading
                // can't be collapsed by the user.
                return true;
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Flag 0 means the first load, which attaches the adapter and expands the groups.
        loadPaike(0);
    }
    /**
     * flag 0 attaches the adapter, shows the list and expands every group; flag 1 (from onRestart)
     * only notifies the adapter that is already attached. The progress indicator is shown first
     * and hidden on every path: offline, a response, or an error.
     */
    private void loadPaike( final int flag) {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("searchName", searchParam);
        if (NetworkUtils.isConnectInternet(this)) {
            // The body is the JSON map {"searchName": searchParam}, and the reply is parsed as
            // CourseListBean.
            GsonRequest request = new GsonRequest<>(Request.Method.POST, HttpKit.paikeForTea, CourseListBean.class, JSON.toJSONString(map),
                    new Response.Listener<CourseListBean>() {
                        @Override
                        public void onResponse(CourseListBean response) {
                            hideProgress();
                            // Any status other than SUCCESS only hides the progress; the list and
                            // the empty image keep their current state.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                 courses = response.getData().getCoursesAll();
                                if (courses.size() != 0) {
                                    // The adapter reads paikeList, so this assignment must come
                                    // before setAdapter or notifyDataSetChanged below.
                                    paikeList = DateUtils2.groupCoursesByDate(courses);
                                    Log.d("Tag", "---获得数据的个数--" + paikeList.size());
                                    if (flag!=1) {
                                        allClassList.setAdapter(adapter);
                                        allClassList.setVisibility(View.VISIBLE);
                                        // Every group is expanded by index, so group i here is the
                                        // i-th element of the paikeList just built.
                                        if (!adapter.isEmpty()) {
                                            for (int i = 0; i < paikeList.size(); i++) {
                                                allClassList.expandGroup(i);
                                            }
                                        }
                                        noPaikeImage.setVisibility(View.GONE);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty course list hides the list and shows the no-lessons
                                    // image, for both flag values.
                                    allClassList.setVisibility(View.GONE);
                                    noPaikeImage.setVisibility(View.VISIBLE);
                                    noPaikeImage.setBackgroundResource(R.mipmap.ic_no_paike1);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    });
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity, such as PaikeInfoActivity, reloads with flag 1, so
        // changes made there appear without resetting the adapter.
        loadPaike(1);
    }

    /**
     * Adapter over paikeList: each PaikeListBean is a group, and its getCourseData() list gives
     * the children. It has no copy of the data, so it always reflects the current paikeList field.
     */
    class PaikeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return paikeList.size();
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return paikeList.get(groupPosition).getCourseData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return paikeList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return paikeList.get(groupPosition).getCourseData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // IDs are just positions, consistent with hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when convertView is null, and the
            // holder in the view's tag is reused otherwise.
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = View.inflate(SearchPaikeActivity.this, R.layout.item_all_self, null);
                groupViewHolder.yearMonthText = (TextView) convertView.findViewById(R.id.tv_time);
                groupViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
                groupViewHolder.xiaokeNumText = (TextView) convertView.findViewById(R.id.tv_xiaoke_num);
                groupViewHolder.paikeNumText = (TextView) convertView.findViewById(R.id.tv_paike_num);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // Only the date label is written on each bind; the arrow and the two count views are
            // looked up but not set here.
            groupViewHolder.yearMonthText.setText(paikeList.get(groupPosition).getYearMonth());
            return convertView;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_all_content_new, null);
                childHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time_child);
                childHolder.objText = (TextView) convertView.findViewById(R.id.tv_paike_obj);
                childHolder.stateText = (TextView) convertView.findViewById(R.id.tv_xiao_state);
                childHolder.pastButton = (Button) convertView.findViewById(R.id.bt_paike_past);
                childHolder.teacherText = (TextView) convertView.findViewById(R.id.tv_paike_teacher);
                childHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                childHolder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade_name);
                childHolder.courseTypeText = (TextView) convertView.findViewById(R.id.tv_course_type);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            coursePlanType = paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType();
            // Backgrounds cycle by child index modulo 8, e.g. child 10 uses entry 2, so getBgRes()
            // must return at least 8 entries.
            childHolder.itemBg.setBackgroundResource(UIUtils.getBgRes()[childPosition % 8]);
            // Role is read from shared prefs with default 1. Role 1 sees grade and course-type
            // labels but no teacher; any other role sees the teacher name and neither label.
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                if (oneToOneTypes.contains(coursePlanType)) {
                    String gradeName = paikeList.get(groupPosition).getCourseData().get(childPosition).getGradeName();
                    // The grade is treated as missing both when empty and when it is the literal
                    // text "null".
                    if (!StringUtils.isEmpty(gradeName) && !gradeName.equals("null")) {
                        childHolder.gradeText.setVisibility(View.VISIBLE);
                        childHolder.gradeText.setText(gradeName);
                    } else {
                        childHolder.gradeText.setVisibility(View.GONE);
                    }
                } else {
                    childHolder.gradeText.setVisibility(View.GONE);
                }
                childHolder.courseTypeText.setVisibility(View.VISIBLE);
                if (regularTypes.contains(coursePlanType)) {
                    childHolder.courseTypeText.setText("正课");
                } else if (trialTypes.contains(coursePlanType)) {
                    childHolder.courseTypeText.setText("试听");
                }
            } else {
                childHolder.gradeText.setVisibility(View.GONE);
                childHolder.courseTypeText.setVisibility(View.GONE);
            }
            // A lesson already taken shows 已消课 and no button. Otherwise the button depends on
            // where the current time falls against the window parsed from
            // getAvaliablePastStartTime and getAvaliablePastPlanEndTime. Both are parsed as long
            // values, so non-numeric text throws NumberFormatException.
            if (true == paikeList.get(groupPosition).getCourseData().get(childPosition).isPast()) {
                childHolder.stateText.setTextColor(UIUtils.getColor(R.color.past_color));
                childHolder.stateText.setText("已消课");
                childHolder.stateText.setBackgroundResource(R.drawable.shape_nopast_button);
                childHolder.pastButton.setVisibility(View.GONE);
            } else {
                long timeNow = DateUtils2.getCurrentTimeMillis();
                childHolder.stateText.setTextColor(UIUtils.getColor(R.color.past_color));
                childHolder.stateText.setText("未消课");
                childHolder.stateText.setBackgroundResource(R.drawable.shape_nopast_button);
                // Example with a window of 1000 to 2000: now = 500 hides the button; now = 1500
                // shows it blue and clickable (the window includes both ends); now = 2500 falls to
                // the else branch and shows it grey.
                if (timeNow < Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getAvaliablePastStartTime())) {
                    childHolder.pastButton.setVisibility(View.GONE);
                } else if (timeNow >= Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getAvaliablePastStartTime()) && timeNow <= Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getAvaliablePastPlanEndTime())) {
                    childHolder.pastButton.setVisibility(View.VISIBLE);
                    childHolder.pastButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                    childHolder.pastButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming in the dialog shows the progress and calls cancelCourse
                            // with this row's ids, students, type and times. Cancelling only
                            // dismisses the dialog.
                            final HourDialog dialog = new HourDialog(SearchPaikeActivity.this, 0, "确定", "取消");
                            dialog.setTitle("温馨提示");
                            dialog.setMessage(SharedPrefsUtil.getValue("role", 1) == 1 ? "如有疑问请联系班主任,确认消课吗?" : "确认消课吗?");
                            dialog.setOkListener("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("Tag", "--消课--");
                                    dialog.dismiss();
                                    showProgress();
                                    PaikeAdapter.this.cancelCourse(groupPosition, childPosition, paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanIdList(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentList(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanId(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime(),
                                            paikeList.get(groupPosition).getCourseData().get(childPosition).getObjId());
                                }
                            });
                            dialog.setNoListener("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    if (timeNow > Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getAvaliablePastPlanEndTime())) {
                        childHolder.pastButton.setVisibility(View.VISIBLE);
                        childHolder.pastButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                        // The listener is cleared because this view may be recycled from a row
                        // whose button was clickable.
                        childHolder.pastButton.setOnClickListener(null);
                    }
                }
            }
            // The start and end values are formatted as a range by
            // DateUtils2.formatCourseTimeRange.
            childHolder.timeText.setText(DateUtils2.formatCourseTimeRange(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime(), paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime()));
            // For type "100", student names are joined with commas, capped at three plus "...".
            // For example, [A, B, C, D] gives "A,B,C..." and [A, B] gives "A,B"; an empty list
            // gives "". Other types show getObjName().
            if (coursePlanType.equals("100")) {
                if (paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().size() > 3) {
                    String stu = "";
                    for (int index = 0; index < 3; index++) {
                        if (index == 0) {
                            stu = stu + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(index);
                        } else {
                            stu = stu + "," + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(index);
                        }
                    }

                    childHolder.objText.setText(stu + "..."
                    );
                } else {
                    String stu = "";
                    for (int index = 0; index < paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().size(); index++) {
                        if (index == 0) {
                            stu = stu + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(index);
                        } else {
                            stu = stu + "," + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(index);
                        }
                    }
                    childHolder.objText.setText(stu
                    );
                }
            } else {

                childHolder.objText.setText(paikeList.get(groupPosition).getCourseData().get(childPosition).getObjName()
                );
            }
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                childHolder.teacherText.setVisibility(View.GONE);
            } else {
                childHolder.teacherText.setVisibility(View.VISIBLE);
                childHolder.teacherText.setText("授课教师：" + paikeList.get(groupPosition).getCourseData().get(childPosition).getTeacherName());
            }
            // Tapping the row opens PaikeInfoActivity with this row's fields. "type" is 1 for
            // codes in the one-to-one list and 2 otherwise, and "from" is always "Paike".
            childHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    past = paikeList.get(groupPosition).getCourseData().get(childPosition).isPast();
                    Intent intent = new Intent(SearchPaikeActivity.this, PaikeInfoActivity.class);
                    intent.putExtra("coursePlanId", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanId());
                    intent.putExtra("coursePlanIdList", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanIdList());
                    intent.putExtra("studentIdList", paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentList());
                    intent.putExtra("coursePlanType", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType());
                    intent.putExtra("type", (oneToOneTypes.contains(paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType())) ? 1 : 2);
                    intent.putExtra("objId", paikeList.get(groupPosition).getCourseData().get(childPosition).getObjId());
                    intent.putExtra("startTime", paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime());
                    intent.putExtra("isPast", paikeList.get(groupPosition).getCourseData().get(childPosition).isPast());
                    intent.putExtra("from", "Paike");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        /**
         * Posts one lesson as taken. Every request carries omsCoursePlanId, startTime and endTime.
         * Type "100" adds the id and student lists with type "100"; other types add
         * coursePlanType, and groupId only for "2" or "9". The callbacks update the row at
         * groupPosition/childPosition, so those positions must still match paikeList when the
         * reply arrives.
         */
        public void cancelCourse(final int groupPosition, final int childPosition, ArrayList<String> coursePlanIds, ArrayList<String> studentIds, final String coursePlanType,
                                 String coursePlanId, String startTime, String endTime, String groupId) {
            if (NetworkUtils.isConnectInternet(SearchPaikeActivity.this)) {
                Map<String, Object> map = new HashMap<>();
                map.put("omsCoursePlanId", coursePlanId);
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                if (coursePlanType.equals("100")) {
                    map.put("coursePlanIdList", coursePlanIds);
                    map.put("studentIdList", studentIds);
                    map.put("type", "100");
                } else {
                    map.put("coursePlanType", coursePlanType);
                    // For codes other than "2" and "9", the groupId key is put with a null value.
                    map.put("groupId", (coursePlanType.equals("2") || coursePlanType.equals("9")) ? groupId : null);
                }
                // passDevice is "4" for role 1 and "5" for any other role.
                map.put("passDevice", SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5");
                GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST, HttpKit.courseBePast, BaseJson.class, JSON.toJSONString(map),
                        new Response.Listener<BaseJson>() {
                            @Override
                            public void onResponse(BaseJson response) {
                                if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                    Log.d("Tag", "---消课成功--");
                                    Toast.makeText(SearchPaikeActivity.this, "消课成功", Toast.LENGTH_SHORT).show();
                                    hideProgress();
                                    // On success the row is marked taken in memory, and its course
                                    // count is added to the group's total. For example, a total of
                                    // 2.0 plus courseNum "1.5" gives 3.5. A non-numeric courseNum
                                    // makes Float.parseFloat throw.
                                    paikeList.get(groupPosition).getCourseData().get(childPosition).setPast(true);
                                    PaikeListBean paikeListBean = paikeList.get(groupPosition);
                                    float xiaokeNum = paikeList.get(groupPosition).getXiaokeNum();
                                    paikeListBean.setXiaokeNum(roundToTwoDecimals(Float.parseFloat(paikeList.get(groupPosition).getCourseData().get(childPosition).getCourseNum())) + xiaokeNum);
                                    PaikeAdapter.this.notifyDataSetChanged();

                                } else {
                                    // Without an error text only the generic failure toast is
                                    // shown. When the server returns an error text, it is toasted,
                                    // and the row is still marked taken and redrawn.
                                    Toast.makeText(SearchPaikeActivity.this, response.getError() == null ? "消课失败" : response.getError(), Toast.LENGTH_SHORT).show();
                                    hideProgress();
                                    if (response.getError() != null) {
                                        paikeList.get(groupPosition).getCourseData().get(childPosition).setPast(true);
                                        PaikeAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                mQueue.add(request);
            } else {
                // Offline, no request is sent; the progress shown by the dialog's confirm is only
                // hidden.
                hideProgress();
            }
        }

        /**
         * Holds the views found in a group row so recycled rows skip findViewById.
         */
        private class GroupViewHolder {

            public TextView yearMonthText;
            public TextView xiaokeNumText;
            public TextView paikeNumText;
            public ImageView arrowImage;
        }

        /**
         * Holds the views found in a lesson row so recycled rows skip findViewById. Each bind
         * overwrites their state.
         */
        private class ChildViewHolder {
            public TextView stateText;
            public TextView timeText;
            public TextView objText;
            public Button pastButton;
            public TextView teacherText;
            public RelativeLayout itemBg;
            public TextView gradeText;
            public TextView courseTypeText;
        }
    }

    /**
     * Rounds through text formatting. US symbols force '.' as the separator, so Float.parseFloat
     * can read the result under any default locale. DecimalFormat rounds HALF_EVEN by default:
     * 1.456 becomes "1.46" and then 1.46. The ".00" pattern has no minimum integer digits, so 0.5
     * becomes ".50", which parseFloat still reads as 0.5.
     */
    private float roundToTwoDecimals(float a) {
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String s = df.format(a);
        float b = Float.parseFloat(s);
        Log.d("Tag", "---传过来的小数--" + a + "--处理后-" + b);
        return b;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reopens PaikeActivity and finishes, the same as the on-screen back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(SearchPaikeActivity.this, PaikeActivity.class);
            startActivity(intent);
            finish();
        }
        // Super is never called and false is returned for every key, so Activity's own onKeyDown
        // handling does not run for any key.
        return false;
    }
}
