/*
 * Feeds a list whose row 0 is a header and whose other rows each show one course, so row n shows
 * course n−1 of the list. The header holds a calendar banner, shortcut entries chosen by the
 * stored role, a "look more" link and placeholders for no courses or no network. For each course
 * row, getView compares the current time with the course's start, end and clear deadline to decide
 * whether the clear-course and recording buttons are hidden, active or greyed. The active clear
 * button opens a dialog whose OK calls cancelCourse, which posts to the server and, on a matching
 * reply, marks the course past and redraws the list. Data comes in through setCourses and
 * setCalendarData, and both refresh the list; the Context must be a BaseActivity, and a
 * HomeActivity for recording and "look more" clicks.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.MyStudentActivity;
import com.mitenor.teacher.ui.activity.home.ClassHourStatisActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.home.PKObjectActivity;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.ui.activity.voicerecord.RecordUtil;
import com.mitenor.teacher.ui.activity.voicerecord.VoiceRecordActivity;
import com.mitenor.teacher.ui.widget.BannerView;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCourseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Course at index i is drawn at list position i+1; the constructor and setCourses replace this
     * list, and a null list is treated as empty by getCount.
     */
    private List<CourseListBean.DataEntity.CoursesAllEntity> courses = new ArrayList<>();
    private HomeActivity homeActivity;
    //头部
    private BannerView bannerView;
    private FrameLayout fl_main;
    private View headerView;
    //排课入口
    private View orderLayout;
    //我的学生或课时统计
    private View studentLayout;
    private View backLayout;
    private View talkLayout;
    //查看更多
    private View lookMoreView;
    private View emptyView;
    private View noNetView;
    private View noPaikeView;
    //布局条目类型
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    /**
     * Lists handed to the banner, set by setCalendarData and null until then; they are passed
     * again to the banner each time the header is redrawn.
     */
    private List<String> listE, listD, listF;
    /**
     * Read by updateEmptyState each time the header is drawn; any value other than 0, 1 or 2 hides
     * every placeholder.
     */
    private int emptyState = 0;//0不显示提示,1没有排课,2没有网络

    /**
     * Fills the coursePlanType code sets that getView tests with contains; a code may sit in more
     * than one set, e.g. "8" is both in gradeTypes and normalTypes.
     */
    public HomeCourseAdapter(Context context, List<CourseListBean.DataEntity.CoursesAllEntity> courses){
        this.context = context;
        this.courses = courses;
        gradeTypes.add("1");
        gradeTypes.add("3");
        gradeTypes.add("8");
        gradeTypes.add("15");
        gradeTypes.add("16");
        groupTypes.add("2");
        groupTypes.add("9");
        normalTypes.add("1");
        normalTypes.add("2");
        normalTypes.add("6");
        normalTypes.add("8");
        normalTypes.add("9");
        trialTypes.add("3");
        trialTypes.add("5");
        trialTypes.add("15");
        trialTypes.add("16");
        trialTypes.add("100");
    }

    /**
     * emptyState picks the header placeholder to show (see updateEmptyState); the list and state
     * take effect on the next redraw started here.
     */
    public void setCourses(List<CourseListBean.DataEntity.CoursesAllEntity> courses,int emptyState) {
        this.courses=courses;
        this.emptyState = emptyState;
        if (this.courses!=null && this.courses.size()==0){

        }
        notifyDataSetChanged();
    }

    /**
     * Creates a banner with null lists only if none exists yet; initHeader later builds a new
     * banner and stores it in the same field, so the one returned here may not be the one on
     * screen.
     */
    public BannerView getCalendarView() {
        if (bannerView == null){
            bannerView = new BannerView(context, null, null, null);
        }
        return bannerView;
    }

    /**
     * Null until the header has been inflated by the first getView call for position 0.
     */
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Always counts the header, so an empty or null list gives 1 row and 5 courses give 6 rows.
     */
    @Override
    public int getCount() {
        if (courses == null || courses.size() == 0)
            return 1;
        return courses.size()+1 ;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Built once per inflated course row and stored as the row's tag, so reused rows skip the
     * findViewById lookups.
     */
    private static class CourseItemHolder{
        public TextView objNameView,stateView,timeView,teacherView,gradeView,typeView;
        public Button pastButton,recorderButton;
        public RelativeLayout itemBackground;
        public TextView schoolView;
        public TextView homeView;
    }
    /**
     * The four code sets are filled in the constructor and matched against each row's
     * coursePlanType.
     */
    ArrayList<String> normalTypes = new ArrayList<String>();//正课
    ArrayList<String> trialTypes = new ArrayList<String>();//试听
    ArrayList<String> gradeTypes = new ArrayList<String>();//一起就有年级
    ArrayList<String> groupTypes = new ArrayList<String>();//组班
    /**
     * Shared scratch values for the row being bound; each getView call overwrites them, so they
     * hold the last bound row's values afterwards.
     */
    private String typeO2o;
    private String coursePlanType;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseItemHolder itemHolder;
        View view;

        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // Shifts past the header, e.g. position 3 reads courses[2].
            final int dataIndex = position - 1 ;
            if (convertView == null) {
                itemHolder = new CourseItemHolder();
                convertView = View.inflate(context, R.layout.item_all_content_new, null);
                itemHolder.objNameView = (TextView)convertView.findViewById(R.id.tv_paike_obj);
                itemHolder.stateView = (TextView)convertView.findViewById(R.id.tv_xiao_state);
                itemHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time_child);
                itemHolder.teacherView = (TextView)convertView.findViewById(R.id.tv_paike_teacher);
                itemHolder.pastButton = (Button)convertView.findViewById(R.id.bt_paike_past);
                itemHolder.itemBackground = (RelativeLayout)convertView.findViewById(R.id.rl_item_bg);
                itemHolder.gradeView = (TextView)convertView.findViewById(R.id.tv_grade_name);
                itemHolder.typeView = (TextView)convertView.findViewById(R.id.tv_course_type);
                itemHolder.recorderButton = (Button)convertView.findViewById(R.id.bt_recorder);
                itemHolder.schoolView = (TextView)convertView.findViewById(R.id.tv_course_school);
                itemHolder.homeView = (TextView)convertView.findViewById(R.id.tv_course_home);

                convertView.setTag(itemHolder);
            }else {
                itemHolder = (CourseItemHolder)convertView.getTag();
            }
            // getCount yields only the header when the list is null or empty, so course positions
            // are only requested when this check passes; otherwise the row returned is null.
            if (courses != null && courses.size() != 0 ) {
                coursePlanType = courses.get(dataIndex).getCoursePlanType();
                typeO2o = courses.get(dataIndex).getTypeO2o();

                // 设置背景
                itemHolder.itemBackground.setBackgroundResource(UIUtils.getBgRes()[position % 8]);
                // 时间范围
                itemHolder.timeView.setText(DateUtils2.formatTimeRangeStrings(courses.get(dataIndex).getStartTime(), courses.get(dataIndex).getEndTime()));

                // 课程名称
                String objName = "";
                // For code "100" the title is the student names joined with commas, cut to the
                // first three plus "..." when there are more, e.g. [A,B,C,D] gives "A,B,C..." and
                // [A,B] gives "A,B"; other codes show objName.
                if(coursePlanType.equals("100")) {
                    if (courses.get(dataIndex).getStudentNames().size() > 3){
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                objName = objName + courses.get(dataIndex).getStudentNames().get(i);
                            } else {
                                objName = objName + "," + courses.get(dataIndex).getStudentNames().get(i);
                            }

                        }
                        objName += "...";
                        itemHolder.objNameView.setText(objName);
                    }else {
                        for (int i = 0; i < courses.get(dataIndex).getStudentNames().size(); i++) {
                            if (i == 0) {
                                objName = objName + courses.get(dataIndex).getStudentNames().get(i);
                            } else {
                                objName = objName + "," + courses.get(dataIndex).getStudentNames().get(i);
                            }

                        }
                        itemHolder.objNameView.setText(objName);
                    }
                }else {
                    itemHolder.objNameView.setText(courses.get(dataIndex).getObjName());
                }
                // 判断当前时间是否超出课程时间
                long nowTime = System.currentTimeMillis();
                // Start and end times are numeric millisecond strings, parsed here and below for
                // comparison with currentTimeMillis.
                Log.e("gcj", "getView: position:"+position );
                Log.e("gcj", "getView: nowTime:"+nowTime );
                Log.e("gcj", "getView: startTime:"+Long.parseLong(courses.get(dataIndex).getStartTime()) );
                Log.e("gcj", "getView: endTime:"+Long.parseLong(courses.get(dataIndex).getEndTime()) );
                // Role 1, also the default when nothing is stored, shows grade and course type;
                // other roles hide both and show the teacher's name instead.
                if (SharedPrefsUtil.getValue("role", 1) == 1) {// 老师
                    itemHolder.teacherView.setVisibility(View.GONE);

                    // 指定课程类型且年级不为空时显示年级
                    String gradeName = courses.get(dataIndex).getGradeName();
                    if (gradeTypes.contains(coursePlanType)) {
                        // The literal text "null" counts as no grade, the same as an empty value.
                        if (!StringUtils.isEmpty(gradeName) && !gradeName.equals("null")) {
                            itemHolder.gradeView.setVisibility(View.VISIBLE);
                            itemHolder.gradeView.setText(courses.get(dataIndex).getGradeName());
                        } else {
                            itemHolder.gradeView.setVisibility(View.GONE);
                        }
                    } else {
                        itemHolder.gradeView.setVisibility(View.GONE);
                    }

                    // 课程类型：正课或试听
                    itemHolder.typeView.setVisibility(View.VISIBLE);
                    // The normal and trial sets share no code, so at most one label applies.
                    if (normalTypes.contains(coursePlanType)) {
                        itemHolder.typeView.setText("正课");
                    } else if (trialTypes.contains(coursePlanType)) {
                        itemHolder.typeView.setText("试听");
                    }
                } else {
                    itemHolder.gradeView.setVisibility(View.GONE);
                    itemHolder.typeView.setVisibility(View.GONE);

                    itemHolder.teacherView.setVisibility(View.VISIBLE);
                    itemHolder.teacherView.setText("授课教师： "+courses.get(dataIndex).getTeacherName());
                }

                // "1" shows the home tag; "0" or a missing value shows the school tag; INVISIBLE
                // keeps the hidden tag's space so the row layout does not shift.
                if ("1".equals(typeO2o)) {
                    //home
                    itemHolder.homeView.setVisibility(View.VISIBLE);
                    itemHolder.schoolView.setVisibility(View.INVISIBLE);
                } else if ("0".equals(typeO2o) || courses.get(dataIndex).getTypeO2o()==null) {
                    //school
                    itemHolder.homeView.setVisibility(View.INVISIBLE);
                    itemHolder.schoolView.setVisibility(View.VISIBLE);
                }

                // A cleared course gets the "已消课" label and loses both buttons whatever the time.
                if (true == courses.get(dataIndex).isPast()) {//是否消课
                    // 消课颜色
                    itemHolder.stateView.setTextColor(UIUtils.getColor(R.color.past_color));
                    itemHolder.stateView.setText("已消课");
                    itemHolder.stateView.setBackgroundResource(R.drawable.shape_nopast_button);
                    itemHolder.pastButton.setVisibility(View.GONE);
                    itemHolder.recorderButton.setVisibility(View.GONE);
                } else {//未消课
                    itemHolder.stateView.setTextColor(UIUtils.getColor(R.color.past_color));
                    itemHolder.stateView.setText("未消课");
                    itemHolder.stateView.setBackgroundResource(R.drawable.shape_nopast_button);
                    // Not cleared: before start minus 5 minutes (300000 ms) both buttons are
                    // hidden; from then until avaliablePastPlanEndTime the clear button is active;
                    // after the end time both are greyed. E.g. for a 10:00 start the button
                    // becomes active at 9:55.
                    if (nowTime < Long.parseLong(courses.get(dataIndex).getStartTime()) - Long.parseLong("300000")) {
                        itemHolder.pastButton.setVisibility(View.GONE);
                        itemHolder.recorderButton.setVisibility(View.GONE);
                    } else if (nowTime >= Long.parseLong(courses.get(dataIndex).getStartTime()) - Long.parseLong("300000") && nowTime <= Long.parseLong(courses.get(dataIndex).getAvaliablePastPlanEndTime())) {
                        //开始前5分钟点击消课
                        itemHolder.pastButton.setVisibility(View.VISIBLE);
                        //消课按钮
                        itemHolder.pastButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                        // The dialog message depends on the role; role 1 also gets a hint to
                        // contact the class teacher.
                        itemHolder.pastButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("Tag", "--点击消课--");
                                final HourDialog dialog = new HourDialog(context, 0, "确定", "取消");
                                if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                    dialog.setTitle("温馨提示");
                                    dialog.setMessage("如有疑问请联系班主任,确认消课吗?");
                                } else {
                                    dialog.setTitle("温馨提示");
                                    dialog.setMessage("确认消课吗?");
                                }

                                // Fields are read from courses[position−1] when OK is pressed, so
                                // they reflect the list at click time; the progress shown here is
                                // hidden by cancelCourse's callbacks or its no-network branch.
                                dialog.setOkListener("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("Tag", "--删除排课--");
                                        dialog.dismiss();
                                        ((BaseActivity) context).showProgress();

                                        // 消课请求
                                        cancelCourse(position - 1, courses.get(position - 1).getCoursePlanType(),
                                                courses.get(position - 1).getCoursePlanIdList(),
                                                courses.get(position - 1).getStudentList(),
                                                courses.get(position - 1).getCoursePlanId(),
                                                courses.get(position - 1).getStartTime(),
                                                courses.get(position - 1).getEndTime(),
                                                courses.get(position - 1).getObjId(),
                                                courses.get(position - 1).getCoursePlanList());
                                    }
                                });
                                dialog.setNoListener("取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        // Recording is offered only for typeO2o "1".
                        if ("1".equals(typeO2o)) {
                            // 课后录制
                            itemHolder.recorderButton.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.recorderButton.setVisibility(View.GONE);
                        }
                        itemHolder.recorderButton.setBackgroundResource(R.drawable.shape_recorder_button);
                        // Does nothing while RecordUtil.isRecording; otherwise passes the name,
                        // plan id, formatted end date, duration in ms (end − start, e.g. 3600000
                        // for one hour) and time range, and starts recording for a result with
                        // request code 0 through HomeActivity.
                        itemHolder.recorderButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!RecordUtil.isRecording) {
                                    Intent intent = new Intent(context, VoiceRecordActivity.class);
                                    intent.putExtra("objName", courses.get(dataIndex).getObjName());
                                    intent.putExtra("coursePlanId", courses.get(dataIndex).getCoursePlanId());
                                    intent.putExtra("dateTime1", DateUtils2.formatDate(courses.get(dataIndex).getEndTime()));
                                    intent.putExtra("dateTime", DateUtils2.formatMonthDayDash(courses.get(dataIndex).getEndTime()));
                                    intent.putExtra("differenceTime", Long.parseLong(courses.get(dataIndex).getEndTime()) - Long.parseLong(courses.get(dataIndex).getStartTime()));
                                    intent.putExtra("courseTime", DateUtils2.formatTimeRangeStrings(courses.get(dataIndex).getStartTime(), courses.get(dataIndex).getEndTime()));
                                    homeActivity = (HomeActivity)context;
                                    homeActivity.startActivityForResult(intent,0);
                                }
                            }
                        });
                    } else if (nowTime > Long.parseLong(courses.get(dataIndex).getEndTime())) {
                        itemHolder.pastButton.setVisibility(View.VISIBLE);
                        //灰色
                        //消课按钮
                        itemHolder.pastButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);

                        //无监听
                        itemHolder.pastButton.setOnClickListener(null);

                        //课后录制
                        if ("1".equals(typeO2o)) {
                            itemHolder.recorderButton.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.recorderButton.setVisibility(View.GONE);
                        }

                        //不可用
                        itemHolder.recorderButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                        itemHolder.recorderButton.setOnClickListener(null);
                    }

                }
                view = convertView;
            }else {
                view=null;
            }
        } else {
            // A null convertView inflates the header via initHeader; otherwise the existing
            // headerView is reused and its banner gets the latest lists. Either way the field
            // headerView is returned.
            if (convertView == null) {
                initHeader();
            } else {
                bannerView.updateData(listE,listD,listF);
            }
            view = headerView;
            // Placeholders and the "look more" link are refreshed on every header redraw.
            updateEmptyState();
            lookMoreView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * position is already an index into courses, not a list position. Without network only the
     * progress is hidden and no request is sent.
     */
    public void cancelCourse(final int position, String coursePlanType, ArrayList<String> coursePlanIdList, ArrayList<String> studentIdList, String coursePlanId, String startTime, String endTime, String objId, ArrayList<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList) {
        if (NetworkUtils.isConnectInternet(context)) {
            Map courseDelete = new HashMap();
            courseDelete.put("omsCoursePlanId", coursePlanId);
            courseDelete.put("startTime", startTime);
            courseDelete.put("endTime", endTime);
            // Code "100" sends the plan id list, student ids and type "100"; other codes send
            // coursePlanType and a groupId that is objId for "2" and "9" and null otherwise.
            if (coursePlanType.equals("100")) {
                courseDelete.put("coursePlanIdList", coursePlanIdList);
                courseDelete.put("studentIdList", studentIdList);
                courseDelete.put("type", "100");
            } else {
                courseDelete.put("coursePlanType", coursePlanType);
                //类型2和9时传groupId
                courseDelete.put("groupId", (coursePlanType.equals("2") || coursePlanType.equals("9")) ? objId : null);
            }
            // The group codes "2" and "9" also send the full coursePlanList.
            if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
                courseDelete.put("coursePlanList", coursePlanList);
            }
            // passDevice is "4" for role 1 and "5" for any other role.
            courseDelete.put("passDevice", SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5");
            // The map is serialised with fastjson and POSTed to HttpKit.courseBePast; the reply is
            // parsed as BaseJson and the request runs through the activity's queue.
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST,
                    HttpKit.courseBePast,
                    BaseJson.class,
                    JSON.toJSONString(courseDelete),
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson course) {
                            // Status "SUCCESS" marks the course past and redraws, so its row shows
                            // "已消课" and loses its buttons.
                            if (!StringUtils.isEmpty(course.getStatus()) && course.getStatus().equals("SUCCESS")) {
                                Log.d("Tag", "---消课成功--");
                                Toast.makeText(context, "消课成功", Toast.LENGTH_SHORT).show();
                                ((BaseActivity)context).hideProgress();
                                if (courses != null && courses.size() > 0) {
                                    courses.get(position).setPast(true);// 表示已消课
                                    HomeCourseAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                // Any other status shows the server error or a default message;
                                // when the server gives an error text the course is still marked
                                // past and redrawn.
                                Toast.makeText(context, course.getError() == null ? "消课失败" : course.getError(), Toast.LENGTH_SHORT).show();
                                ((BaseActivity)context).hideProgress();
                                if (course.getError() != null) {
                                    courses.get(position).setPast(true);
                                    HomeCourseAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                // On a transport or HTTP failure the progress is hidden and the course is left
                // unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity)context).hideProgress();
                    Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity)context).mQueue.add(request);
        } else {
            ((BaseActivity)context).hideProgress();
        }
    }

    /**
     * Inflates the header and wires each entry by role; it must run before updateEmptyState and
     * before the banner is updated, since both use views set here.
     */
    private void initHeader() {
        headerView = View.inflate(context, R.layout.header_home_new, null);
        orderLayout = headerView.findViewById(R.id.ll_home_order);
        studentLayout = headerView.findViewById(R.id.ll_home_student);
        backLayout = headerView.findViewById(R.id.ll_home_back);
        // Role 1 opens PaikeActivity; other roles open PKObjectActivity.
        orderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsUtil.getValue("role", 1) == 1) {
                    context.startActivity(new Intent(context, PaikeActivity.class));
                }else {
                    context.startActivity(new Intent(context, PKObjectActivity.class));
                }
            }
        });
        // Role 1 shows the class-hour statistics entry and other roles the my-students entry; only
        // the chosen one is made visible here, and the other keeps its layout visibility.
        if (SharedPrefsUtil.getValue("role", 1) == 1) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ClassHourStatisActivity.class));
                }
            });
        } else {
            studentLayout.setVisibility(View.VISIBLE);
            studentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyStudentActivity.class));
                }
            });
        }
        talkLayout = headerView.findViewById(R.id.ll_home_talk);
        talkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fl_main = (FrameLayout) headerView.findViewById(R.id.fl_main);

        // A new banner is built with the current lists and replaces any created by
        // getCalendarView.
        bannerView = new BannerView(context, listE, listD, listF);
        fl_main.addView(bannerView.getView());

        lookMoreView = headerView.findViewById(R.id.tv_look_more);
        // Stores the target tab id as a string under "which_radio", then checks that tab on
        // HomeActivity's radio group; the tab depends on the role.
        lookMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsUtil.getValue("role", 1) == 1){
                    SharedPrefsUtil.putValue("which_radio", R.id.r_class_time_tea + "");
                    ((HomeActivity) context).rg_home.check(R.id.r_class_time_tea);
                }else {
                    SharedPrefsUtil.putValue("which_radio", R.id.r_class_time_lea + "");
                    ((HomeActivity) context).rg_home.check(R.id.r_class_time_lea);
                }
            }
        });

        // Container and the two images toggled by updateEmptyState.
        emptyView = headerView.findViewById(R.id.fl_thing);
        noPaikeView = headerView.findViewById(R.id.iv_no_paike);
        noNetView = headerView.findViewById(R.id.iv_no_net);
    }

    /**
     * Hides all three views first, so each call starts from a blank state; e.g. state 2 shows the
     * container with the no-network image.
     */
    public void updateEmptyState() {
        emptyView.setVisibility(View.GONE);
        noPaikeView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        switch (emptyState) {
            case 0:
                break;
            case 1:
                emptyView.setVisibility(View.VISIBLE);
                noPaikeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stores the lists and redraws; the header branch of getView then passes them to the banner
     * through updateData.
     */
    public void setCalendarData(List<String> listE, List<String> listD, List<String> listF) {
        this.listD = listD;
        this.listE = listE;
        this.listF = listF;
        notifyDataSetChanged();
    }

}
