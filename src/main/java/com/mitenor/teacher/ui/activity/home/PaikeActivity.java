/*
 * Shows the signed-in user's scheduled courses as an expandable list grouped by date, and lets the
 * user mark a course as past, open its detail screen or start a voice recording for it. initView
 * fills the course-type code lists, wires the header buttons and calls loadPaikeList. That method
 * posts a Volley request, groups the returned courses with DateUtils2.groupCoursesByDate into
 * paikeList, then attaches and expands the inner PaikeExpandableAdapter. The adapter reads
 * paikeList for every count and row, and its cancelCourse updates the same list in place after the
 * server confirms. The role stored in shared preferences, read again at each step, decides which
 * endpoint, labels and buttons apply.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Context;
import android.content.Intent;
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
import com.mitenor.teacher.ui.activity.SearchPaikeHisActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.activity.voicerecord.RecordUtil;
import com.mitenor.teacher.ui.activity.voicerecord.VoiceRecordActivity;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 说明 : 课时排课数据展示界面
 */
public class PaikeActivity extends BaseActivity {
    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView classListView;
    @ViewInject(R.id.iv_class_left_back)
    private ImageView backButton;
    @ViewInject(R.id.iv_search_paike)
    private ImageView searchButton;
    @ViewInject(R.id.no_paike)
    private ImageView noPaikeImage;
    @ViewInject(R.id.layout_id)
    private RelativeLayout rootLayout;
    /**
     * Grouped result of the last successful load, one entry per date group holding its course
     * rows. It is null until a response with courses arrives and is replaced on each reload. The
     * adapter and every click listener index into it by group and child position.
     */
    private List<PaikeListBean> paikeList;
    private Context context;
    /**
     * coursePlanType and typeO2o are rewritten by each getRealChildView call, so between calls
     * they hold the values of the last row bound.
     */
    private String coursePlanType;
    /**
     * Membership lists of course plan type codes, filled in initView. A code can sit in several
     * lists; for example "3" is in both gradeTypes and trialTypes, so such a row shows a grade and
     * the "试听" label.
     */
    private ArrayList<String> gradeTypes = new ArrayList<String>();
    private ArrayList<String> groupTypes = new ArrayList<String>();
    private List<CourseListBean.DataEntity.CoursesAllEntity> courseList;
    /**
     * Created once and reused across reloads. It is only attached after paikeList has been set,
     * because all of its counts read that list.
     */
    private PaikeExpandableAdapter adapter = new PaikeExpandableAdapter();
    private boolean coursePast;
    private ArrayList<String> regularTypes = new ArrayList<>();
    private ArrayList<String> trialTypes = new ArrayList<>();
    private String typeO2o;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_paike);
        // Injection must follow setContentView so the annotated ids resolve against the inflated
        // layout. The inherited rootView is then taken as the parent of the injected root layout.
        ViewUtils.inject(this);
        rootView = (ViewGroup) rootLayout.getParent();
        context = this;
        //显示年级的课程类型
        gradeTypes.add("1");
        gradeTypes.add("3");
        gradeTypes.add("8");
        gradeTypes.add("15");
        gradeTypes.add("16");
        //小组课
        groupTypes.add("2");
        groupTypes.add("9");
        //正课
        regularTypes.add("1");
        regularTypes.add("2");
        regularTypes.add("6");
        regularTypes.add("8");
        regularTypes.add("9");
        //试听
        trialTypes.add("3");
        trialTypes.add("5");
        trialTypes.add("15");
        trialTypes.add("16");
        trialTypes.add("100");
        // Role defaults to 1 when nothing is stored. Only role 1 gets the search button.
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 1) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PaikeActivity.this, SearchPaikeHisActivity.class));
                }
            });
        } else {
            searchButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preference write and redirect as the back-key handler in onKeyDown, so both
                // exits go to HomeActivity rather than the previous screen.
                SharedPrefsUtil.putValue("which_radio", "2131558770");
                startActivity(new Intent(PaikeActivity.this, HomeActivity.class));
                finish();
            }
        });
        // First load. It uses a fresh map, an empty url and refresh type 0, so the adapter is
        // attached rather than only notified.
        loadPaikeList(new HashMap<String, String>(), "", 0);
        // Returning true consumes every group click, so users cannot collapse groups by tapping.
        // Groups are expanded in code after each load instead.
        classListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * 加载排课列表
     *
     * @param map         请求数据
     * @param url         非老师且没有type时使用的请求url
     * @param refreshType 1 表示只通知适配器刷新, 其他值表示重新设置适配器
     */
    private void loadPaikeList(Map<String, String> map, String url, final int refreshType) {

        // Every path below hides the progress again: offline, success, status other than
        // "SUCCESS", and network error.
        showProgress();
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 1) {
            url = HttpKit.paikeForTea;
        } else {
            // For roles other than 1, the url and body depend on the "type" and "objId" intent
            // extras. Without a "type" extra, the url argument and the map are used as passed in.
            if (!StringUtils.isEmpty(getIntent().getStringExtra("type"))) {
                url = HttpKit.paikeByObject;
                map.put("type", getIntent().getStringExtra("type"));
                map.put("objId", getIntent().getStringExtra("objId"));
            }
        }
        // When offline, only the progress is hidden and the list keeps what it showed before.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(Request.Method.POST, url, CourseListBean.class, JSON.toJSONString(map), new Response.Listener<CourseListBean>() {
                @Override
                public void onResponse(CourseListBean bean) {
                    hideProgress();
                    // Only a "SUCCESS" status updates the screen. Any other status just hides the
                    // progress.
                    if (!StringUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("SUCCESS")) {
                        courseList = bean.getData().getCoursesAll();
                        // An empty course list hides the list view and shows the no-data image.
                        if (courseList.size() != 0) {
                            paikeList = DateUtils2.groupCoursesByDate(courseList);
                            Log.d("Tag", "---获得数据的个数--" + paikeList.size());
                            // Every call in this class passes 0, so the adapter is reattached on
                            // each load. That resets its groups to the new paikeList before each
                            // group is expanded.
                            if (refreshType != 1) {
                                classListView.setAdapter(adapter);
                                classListView.setVisibility(View.VISIBLE);
                                // Expands every group, because group clicks are consumed and users
                                // cannot open them.
                                if (!adapter.isEmpty()) {
                                    for (int i = 0; i < paikeList.size(); i++) {
                                        classListView.expandGroup(i);
                                    }
                                }
                                noPaikeImage.setVisibility(View.GONE);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            classListView.setVisibility(View.GONE);
                            noPaikeImage.setVisibility(View.VISIBLE);
                            noPaikeImage.setBackgroundResource(R.mipmap.ic_no_paike);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // NetworkErrorMessages turns the Volley error into the toast text.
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
        // Reloads whenever the screen comes back, for example after the detail or recording
        // screens, so past states changed elsewhere are shown. A new map is needed because
        // loadPaikeList adds "type" and "objId" to the map it receives.
        loadPaikeList(new HashMap<String, String>(), "", 0);
    }

    /**
     * Bridges paikeList to the animated list: groups are date entries from paikeList and children
     * are their getCourseData rows. Ids are plain positions and are declared unstable, so the list
     * rebinds by position after each change.
     */
    class PaikeExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Child count comes straight from the group's course data. The list must therefore be
            // set before the adapter is attached or notified.
            return paikeList.get(groupPosition).getCourseData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return paikeList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return paikeList.size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return paikeList.get(groupPosition).getCourseData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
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

            ViewHolder holder;
            // A view recycled by the list carries its ViewHolder as its tag, so the findViewById
            // lookups run once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PaikeActivity.this, R.layout.item_all_self, null);
                holder.groupTimeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.xiaokeNumText = (TextView) convertView.findViewById(R.id.tv_xiaoke_num);
                holder.paikeNumText = (TextView) convertView.findViewById(R.id.tv_paike_num);
                convertView.setTag(holder);
            } else {
                holder = (PaikeExpandableAdapter.ViewHolder) convertView.getTag();
            }
            // Only the year-month text is bound here. The other group holder fields are looked up
            // but never set in this method.
            holder.groupTimeText.setText(paikeList.get(groupPosition).getYearMonth());
            return convertView;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_all_content_new, null);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_child);
                holder.objName = (TextView) convertView.findViewById(R.id.tv_paike_obj);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_xiao_state);
                holder.pastButton = (Button) convertView.findViewById(R.id.bt_paike_past);
                holder.teacherText = (TextView) convertView.findViewById(R.id.tv_paike_teacher);
                holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                holder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade_name);
                holder.courseTypeText = (TextView) convertView.findViewById(R.id.tv_course_type);
                holder.recordButton = (Button) convertView.findViewById(R.id.bt_recorder);
                holder.schoolText = (TextView) convertView.findViewById(R.id.tv_course_school);
                holder.homeText = (TextView) convertView.findViewById(R.id.tv_course_home);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Stores the row's type codes in the activity fields. The grade, label, location and
            // record-button choices below read these fields during this call.
            coursePlanType = paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType();
            typeO2o = paikeList.get(groupPosition).getCourseData().get(childPosition).getTypeO2o();
            LogUtils.log("TEEETT++======", coursePlanType);
            // The modulo keeps the index in 0..7 and cycles backgrounds by child position; for
            // example, child 9 uses index 1.
            holder.itemBackground.setBackgroundResource(UIUtils.getBgRes()[childPosition % 8]);
            //根据角色显示年级和课程类型
            int role = SharedPrefsUtil.getValue("role", 1);
            // For role 1, the grade shows only for codes in gradeTypes and only when the name is
            // neither empty nor the literal "null". The label is "正课" for regularTypes and "试听"
            // for trialTypes. Other roles hide both views.
            if (role == 1) {
                if (gradeTypes.contains(coursePlanType)) {
                    String grade = paikeList.get(groupPosition).getCourseData().get(childPosition).getGradeName();
                    if (StringUtils.isEmpty(grade) || grade.equals("null")) {
                        holder.gradeText.setVisibility(View.GONE);
                    } else {
                        holder.gradeText.setVisibility(View.VISIBLE);
                        holder.gradeText.setText(grade);
                    }
                } else {
                    holder.gradeText.setVisibility(View.GONE);
                }
                holder.courseTypeText.setVisibility(View.VISIBLE);
                if (regularTypes.contains(coursePlanType)) {
                    holder.courseTypeText.setText("正课");
                } else if (trialTypes.contains(coursePlanType)) {
                    holder.courseTypeText.setText("试听");
                }
            } else {
                holder.gradeText.setVisibility(View.GONE);
                holder.courseTypeText.setVisibility(View.GONE);
            }
            // typeO2o "1" shows the home text and hides the school text. "0" or null does the
            // reverse.
            if ("1".equals(typeO2o)) {
                holder.homeText.setVisibility(View.VISIBLE);
                holder.schoolText.setVisibility(View.INVISIBLE);
            } else {
                if ("0".equals(typeO2o) || typeO2o == null) {
                    holder.homeText.setVisibility(View.INVISIBLE);
                    holder.schoolText.setVisibility(View.VISIBLE);
                }
            }
            //判断课是否完成

            if (true == paikeList.get(groupPosition).getCourseData().get(childPosition).isPast()) {
                //记录状态设置为不可操作
                holder.stateText.setTextColor(UIUtils.getColor(R.color.past_color));
                // A row already marked past shows "已消课" and hides both action buttons, whatever
                // the time.
                holder.stateText.setText("已消课");
                holder.stateText.setBackgroundResource(R.drawable.shape_nopast_button);
                holder.pastButton.setVisibility(View.GONE);
                holder.recordButton.setVisibility(View.GONE);
            } else {
                // For rows not yet past, the buttons depend on the current time compared with the
                // row's millisecond timestamps parsed from strings.
                long currentTime = DateUtils2.getCurrentTimeMillis();
                holder.stateText.setTextColor(UIUtils.getColor(R.color.past_color));
                holder.stateText.setText("未消课");
                holder.stateText.setBackgroundResource(R.drawable.shape_nopast_button);
                // 300000 ms is five minutes, so buttons appear five minutes before start. Example:
                // start 1,000,000 gives a threshold of 700,000, and at 650,000 both buttons stay
                // hidden.
                if (currentTime < Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime()) - Long.parseLong("300000")) {
                    //显示未消课并且不可消课
                    holder.pastButton.setVisibility(View.GONE);
                    holder.recordButton.setVisibility(View.GONE);
                } else {
                    // Inside the window from start minus five minutes to
                    // getAvaliablePastPlanEndTime, the past button is active. Example: start
                    // 1,000,000, available end 5,000,000, now 800,000 gives an active button.
                    if (currentTime >= Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime()) - Long.parseLong("300000") && currentTime <= Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getAvaliablePastPlanEndTime())) {
                        //显示可以消课
                        holder.pastButton.setVisibility(View.VISIBLE);
                        holder.pastButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                        holder.pastButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation goes through HourDialog. Only its confirm button
                                // starts the server call; its cancel button just dismisses.
                                final HourDialog dialog = new HourDialog(PaikeActivity.this, 0, "确定", "取消");
                                dialog.setTitle("温馨提示");
                                // Role 1 gets the longer confirmation message.
                                dialog.setMessage(SharedPrefsUtil.getValue("role", 1) == 1 ? "如有疑问请联系班主任,确认消课吗?" : "确认消课吗?");
                                dialog.setOkListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("Tag", "--消课--");
                                        dialog.dismiss();
                                        showProgress();
                                        // The row fields are read from paikeList at confirm time
                                        // using the positions captured at bind time. A reload in
                                        // between would therefore point these positions at the new
                                        // list.
                                        cancelCourse(groupPosition, childPosition, paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanIdList(), paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentList(), paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType(), paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanId(), paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime(), paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime(), paikeList.get(groupPosition).getCourseData().get(childPosition).getObjId(), paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanList());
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
                        //typeO2o为1时才能进行课堂录音
                        if ("1".equals(typeO2o)) {
                            // Recording is offered only when typeO2o is "1". The style and
                            // listener below are set regardless.
                            holder.recordButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.recordButton.setVisibility(View.GONE);
                        }
                        holder.recordButton.setBackgroundResource(R.drawable.shape_recorder_button);
                        holder.recordButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No new recording screen opens while RecordUtil reports a
                                // recording in progress.
                                if (!RecordUtil.isRecording) {
                                    Intent intent = new Intent(PaikeActivity.this, VoiceRecordActivity.class);
                                    intent.putExtra("objName", paikeList.get(groupPosition).getCourseData().get(childPosition).getObjName());
                                    intent.putExtra("coursePlanId", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanId());
                                    String dateTime = DateUtils2.formatDate(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime());
                                    intent.putExtra("dateTime1", dateTime);
                                    String dateTime2 = DateUtils2.formatMonthDayDash(paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime());
                                    intent.putExtra("dateTime", dateTime2);
                                    //计算课时间时间差
                                    long longTime = Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime()) - Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime());
                                    // Course length in milliseconds is end minus start. For
                                    // example, 1,000,000 and 3,700,000 give 2,700,000.
                                    intent.putExtra("differenceTime", longTime);
                                    String time = DateUtils2.formatTimeRangeStrings(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime(), paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime());
                                    intent.putExtra("courseTime", time);
                                    // Started for a result with request code 0. The list itself is
                                    // refreshed by onRestart when this screen returns.
                                    startActivityForResult(intent, 0);
                                }
                            }
                        });
                    } else {
                        // Once the end time has passed, the buttons stay visible but turn grey,
                        // and their listeners are cleared so taps do nothing.
                        if (currentTime > Long.parseLong(paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime())) {
                            //课程已结束
                            holder.pastButton.setVisibility(View.VISIBLE);
                            holder.pastButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            holder.pastButton.setOnClickListener(null);
                            //typeO2o为1时才能进行课堂录音
                            if ("1".equals(typeO2o)) {
                                holder.recordButton.setVisibility(View.VISIBLE);
                            } else {
                                holder.recordButton.setVisibility(View.GONE);
                            }
                            holder.recordButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            holder.recordButton.setOnClickListener(null);
                        }
                    }
                }
            }
            // The time range text is bound for every row, whatever its past state.
            holder.timeText.setText(DateUtils2.formatCourseTimeRange(paikeList.get(groupPosition).getCourseData().get(childPosition).getStartTime(), paikeList.get(groupPosition).getCourseData().get(childPosition).getEndTime()));
            // Type "100" rows list student names instead of getObjName. More than three names
            // shows the first three plus "...", so A, B, C, D gives "A,B,C...". Three or fewer
            // shows all of them, comma-joined, and an empty list shows an empty string.
            if (coursePlanType.equals("100")) {
                if (paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().size() > 3) {
                    String objStr = "";
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            objStr = objStr + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(i);
                        } else {
                            objStr = objStr + "," + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(i);
                        }
                    }
                    holder.objName.setText(objStr + "...");
                } else {
                    String objStr = "";
                    for (int i = 0; i < paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().size(); i++) {
                        if (i == 0) {
                            objStr = objStr + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(i);
                        } else {
                            objStr = objStr + "," + paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentNames().get(i);
                        }
                    }
                    holder.objName.setText(objStr);
                }
            } else {
                holder.objName.setText(paikeList.get(groupPosition).getCourseData().get(childPosition).getObjName());
            }
            // The teacher name shows only for roles other than 1.
            if (role == 1) {
                holder.teacherText.setVisibility(View.GONE);
            } else {
                holder.teacherText.setVisibility(View.VISIBLE);
                holder.teacherText.setText("授课教师：" + paikeList.get(groupPosition).getCourseData().get(childPosition).getTeacherName());
            }
            // Tapping the row opens PaikeInfoActivity with the row's ids and times, reading
            // paikeList at tap time.
            holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coursePast = paikeList.get(groupPosition).getCourseData().get(childPosition).isPast();
                    Intent intent = new Intent(PaikeActivity.this, PaikeInfoActivity.class);
                    intent.putExtra("coursePlanId", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanId());
                    intent.putExtra("typeO2o", paikeList.get(groupPosition).getCourseData().get(childPosition).getTypeO2o());
                    intent.putExtra("coursePlanIdList", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanIdList());
                    intent.putExtra("studentIdList", paikeList.get(groupPosition).getCourseData().get(childPosition).getStudentList());
                    //根据课程类型和typeO2o确定详情页的type
                    if (gradeTypes.contains(paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType()) || "1".equals(paikeList.get(groupPosition).getCourseData().get(childPosition).getTypeO2o())) {
                        // The detail type is 1 when the plan type is in gradeTypes or typeO2o is
                        // "1", and 2 otherwise. For example, type "2" with typeO2o "0" gives 2,
                        // and type "15" gives 1.
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    intent.putExtra("coursePlanType", paikeList.get(groupPosition).getCourseData().get(childPosition).getCoursePlanType());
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

        //消课操作
        public void cancelCourse(final int groupPosition, final int childPosition, ArrayList<String> coursePlanIdList, ArrayList<String> studentIdList, String coursePlanType, String coursePlanId, String startTime, String endTime, String objId, ArrayList<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList) {

            // Posts the past request for one row and, on success, updates that row and its group
            // in paikeList without reloading. The caller has already shown progress, and every
            // branch hides it.
            if (NetworkUtils.isConnectInternet(PaikeActivity.this)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("omsCoursePlanId", coursePlanId);
                map.put("startTime",startTime);
                map.put("endTime",endTime);
                // Type "100" sends the plan id list, the student id list and a fixed "type" value.
                // Other types send coursePlanType plus groupId, which is objId for types "2" and
                // "9" and null otherwise.
                if (coursePlanType.equals("100")){
                    map.put("coursePlanIdList",coursePlanIdList);
                    map.put("studentIdList",studentIdList);
                    map.put("type","100");
                }else {
                    map.put("coursePlanType", coursePlanType);
                    map.put("groupId", (coursePlanType.equals("2") || coursePlanType.equals("9"))? objId: null);
                }
                // Group types "2" and "9" also send the nested coursePlanList.
                if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
                    map.put("coursePlanList", coursePlanList);
                }
                // The passDevice value is chosen by role: "4" for role 1, "5" otherwise.
                int role = SharedPrefsUtil.getValue("role", 1);
                if (role == 1) {
                    map.put("passDevice", "4");
                } else {
                    map.put("passDevice", "5");
                }
                GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.courseBePast, BaseJson.class, JSON.toJSONString(map), new Response.Listener<BaseJson>() {

                    @Override
                    public void onResponse(BaseJson baseJson) {
                        if (!StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                            Log.d("Tag", "---消课成功--");
                            Toast.makeText(PaikeActivity.this, "消课成功", Toast.LENGTH_SHORT).show();
                            hideProgress();
                            // On success, the row is marked past and its course number, rounded to
                            // two decimals, is added to the group's xiaoke total. For example, a
                            // total of 2.0 plus course number "1.5" gives 3.5. The notify then
                            // redraws the row as "已消课".
                            paikeList.get(groupPosition).getCourseData().get(childPosition).setPast(true);
                            float countNum = paikeList.get(groupPosition).getXiaokeNum();
                            paikeList.get(groupPosition).setXiaokeNum(roundToTwoDecimals(Float.parseFloat(paikeList.get(groupPosition).getCourseData().get(childPosition).getCourseNum())) + countNum);
                            //通知适配器数据刷新
                            adapter.notifyDataSetChanged();
                        } else {
                            hideProgress();
                            Toast.makeText(PaikeActivity.this, baseJson.getError() == null ? "消课失败" : baseJson.getError(), Toast.LENGTH_SHORT).show();
                            // When the server returns an error text, the toast shows it and the
                            // row is also marked past and redrawn. A failure with no error text
                            // only shows "消课失败".
                            if (baseJson.getError() != null) {
                                paikeList.get(groupPosition).getCourseData().get(childPosition).setPast(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures leave the row unchanged.
                        hideProgress();
                        Toast.makeText(PaikeActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
                mQueue.add(request);
            } else {
                hideProgress();
            }
        }

        /**
         * Caches the group row's child views.
         */
        private class ViewHolder {
            public ImageView arrowImage;
            public TextView groupTimeText;
            public TextView xiaokeNumText;
            public TextView paikeNumText;
        }

        /**
         * Caches every child row view that getRealChildView binds, so recycled rows skip the
         * lookups.
         */
        private class ChildViewHolder {
            public TextView timeText;
            public TextView objName;
            public TextView stateText;
            public Button pastButton;
            public TextView teacherText;
            public RelativeLayout itemBackground;
            public TextView gradeText;
            public TextView courseTypeText;
            public Button recordButton;
            public TextView schoolText;
            public TextView homeText;
        }
    }

    /**
     * 自己写方法保留两位小数
     */
    private float roundToTwoDecimals(float number) {
        // The Locale.US symbols make the decimal separator a dot, which Float.parseFloat can read
        // back. The ".00" pattern has no required integer digit, so 0.333 formats as ".33" and
        // parses to 0.33, while 1.5 becomes "1.50" and then 1.5.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String numStr = df.format(number);
        float result = Float.parseFloat(numStr);
        Log.d("Tag", "---传过来的小数--" + number + "--处理后-" + result);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the header back button: it writes "which_radio", opens
        // HomeActivity and finishes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPrefsUtil.putValue("which_radio", "2131558770");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
        // Returns false for every key, including back after the redirect, so no key event is
        // reported as handled here.
        return false;
    }
}
