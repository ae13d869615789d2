/*
 * Binds scheduled course entries to list rows and lets a teacher mark a lesson as done (消课) or
 * start a voice record for it. Each row shows the time, the target name or student names, grade
 * and course-kind labels, an at-home or at-school marker, and a status with buttons chosen by the
 * past flag and by where the current time falls against the start time. The cancel button opens a
 * confirmation dialog whose OK handler calls cancelCourse, which posts JSON through the hosting
 * activity's Volley queue and, on success, flags the entry as past and refreshes. The context must
 * be a BaseActivity for progress and the queue, and a HomeActivity when the record button is used.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mitenor.teacher.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.voicerecord.RecordUtil;
import com.mitenor.teacher.ui.activity.voicerecord.VoiceRecordActivity;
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

public class CourseScheduleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Plan types whose rows show the grade name when the user role is 1; overlaps regularTypes and
     * trialTypes, so one type can get both a grade and a kind label.
     */
    private ArrayList<String> gradeNameTypes = new ArrayList();
    private ArrayList<String> groupTypes = new ArrayList();
    private HomeActivity homeActivity;
    /**
     * Scratch value overwritten by getView for each row it binds, so it holds the last bound row's
     * value rather than any particular row's.
     */
    private String o2oType;
    private ArrayList<String> regularTypes = new ArrayList();
    /**
     * Also rewritten per row in getView and compared against the four type lists.
     */
    private String coursePlanType;
    /**
     * The caller's list, held by reference; cancelCourse flips the past flag on its entries in
     * place.
     */
    private List<CoursesAllEntity> courses;
    private ArrayList<String> trialTypes = new ArrayList();

    public CourseScheduleAdapter(Context context, List<CoursesAllEntity> courses) {

        this.courses = courses;
        this.context = context;

        //显示年级名称的课程类型
        gradeNameTypes.add("1");
        // Type "1" and "8" are also regular, and "3", "15" and "16" are also trial, so those rows
        // show a grade plus a kind label.
        gradeNameTypes.add("3");
        gradeNameTypes.add("8");
        gradeNameTypes.add("15");
        gradeNameTypes.add("16");

        //需要处理的课程类型为班课
        groupTypes.add("2");
        // Per the comment above, 2 and 9 are class (班课) types; cancelCourse sends groupId and
        // coursePlanList only for these.
        groupTypes.add("9");

        //处理为常规课
        regularTypes.add("1");
        regularTypes.add("2");
        regularTypes.add("6");
        regularTypes.add("8");
        regularTypes.add("9");

        //处理为试听课
        trialTypes.add("3");
        trialTypes.add("5");
        trialTypes.add("15");
        trialTypes.add("16");
        trialTypes.add("100");

    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CourseScheduleAdapter.CourseItemHolder holder;

        if (convertView == null) {
            holder = new CourseScheduleAdapter.CourseItemHolder();
            convertView = View.inflate(context, R.layout.item_all_content_new, null);

            holder.objText = (TextView) convertView.findViewById(R.id.tv_paike_obj);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_xiao_state);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_child);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_paike_teacher);
            holder.cancelButton = (Button) convertView.findViewById(R.id.bt_paike_past);
            holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
            holder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_course_type);
            holder.recordButton = (Button) convertView.findViewById(R.id.bt_recorder);
            holder.schoolText = (TextView) convertView.findViewById(R.id.tv_course_school);
            holder.homeText = (TextView) convertView.findViewById(R.id.tv_course_home);
            convertView.setTag(holder);
        } else {
            holder = (CourseScheduleAdapter.CourseItemHolder) convertView.getTag();
        }

        if (courses == null || courses.size() == 0) { //判断存不存在排课数据，不存在，就返回一个空的view
            return null;
        }

        // Type "100" switches the object text to student names here and switches cancelCourse to
        // the id-list request body.
        coursePlanType = courses.get(position).getCoursePlanType();  //课程类型可能是100
        o2oType = courses.get(position).getTypeO2o();
        // Backgrounds cycle by position modulo 8; for example, row 10 uses index 2 of the array
        // from getBgRes.
        holder.itemBackground.setBackgroundResource(UIUtils.getBgRes()[position % 8]);

        //给课程表的方格填时间
        holder.timeText.setText(
                DateUtils2.formatMonthDayDash(courses.get(position).getStartTime())
                        + " " + DateUtils2.formatTimeRangeStrings(courses.get(position).getStartTime(), courses.get(position).getEndTime()));

        /**
         * 1、当课程类型为100，即显示学生名字
         * 2、当课程类型不为100，即直接设置ObjName
         */

        if (coursePlanType.equals("100")) {

            // With more than three names only the first three are joined with commas plus "...",
            // so [A, B, C, D] shows "A,B,C..."; otherwise all names are joined, and an empty list
            // gives "".
            if (courses.get(position).getStudentNames().size() > 3) {
                String stuNames = "";
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        stuNames = stuNames + courses.get(position).getStudentNames().get(i);
                    } else {
                        stuNames = stuNames + "," + courses.get(position).getStudentNames().get(i);
                    }
                }
                holder.objText.setText(stuNames + "...");
            } else {
                String stuNames = "";
                for (int i = 0; i < courses.get(position).getStudentNames().size(); i++) {
                    if (i == 0) {
                        stuNames = stuNames + courses.get(position).getStudentNames().get(i);
                    } else {
                        stuNames = stuNames + "," + courses.get(position).getStudentNames().get(i);
                    }
                }
                holder.objText.setText(stuNames);
            }


        } else {

            holder.objText.setText(courses.get(position).getObjName());
        }

        // Role comes from shared preferences with default 1 (teacher); teachers get grade and kind
        // labels, other roles only get the teacher name line.
        if (SharedPrefsUtil.getValue("role", 1) == 1) {   //判断用户身份，1为老师

            //默认不显示对应的老师名字
            holder.teacherText.setVisibility(View.GONE);

            //默认不显示对应的年级名字
            if (gradeNameTypes.contains(coursePlanType)) { //当类型为上列情况的时候，就显示对应的年级名字
                String gradeName = courses.get(position).getGradeName();
                // The literal string "null" is treated like an empty grade name and hides the
                // label.
                if (StringUtils.isEmpty(gradeName) || gradeName.equals("null")) {
                    holder.gradeText.setVisibility(View.GONE);
                } else {
                    holder.gradeText.setVisibility(View.VISIBLE);
                    holder.gradeText.setText(courses.get(position).getGradeName());
                }
            } else {
                holder.gradeText.setVisibility(View.GONE);   //不显示对应的年级名字
            }

            holder.typeText.setVisibility(View.VISIBLE);  //显示对应班课类型的字样
            // Regular types show "正课", trial types "试听"; the label view is made visible before the
            // check.
            if (regularTypes.contains(coursePlanType)) {
                holder.typeText.setText("正课");
            } else if (trialTypes.contains(coursePlanType)) {
                holder.typeText.setText("试听");
            }

        } else {
            holder.teacherText.setVisibility(View.VISIBLE);
            holder.teacherText.setText("授课教师： " + courses.get(position).getTeacherName());
        }

        // "1" marks an at-home lesson; "0" or a missing value shows the school marker instead.
        if ("1".equals(o2oType)) {
            holder.homeText.setVisibility(View.VISIBLE);
            holder.schoolText.setVisibility(View.INVISIBLE);
        } else if ("0".equals(o2oType) || o2oType == null) {
            holder.homeText.setVisibility(View.INVISIBLE);
            holder.schoolText.setVisibility(View.VISIBLE);
        }

        //对应的过期或者过期的状态和按钮的显示
        if (true == courses.get(position).isPast()) {
            /**
             * 控制状态TextView
             */
            holder.statusText.setTextColor(UIUtils.getColor(R.color.past_color));
            // A lesson already marked past shows "已消课" and hides both buttons, so it cannot be
            // cancelled or recorded again from the list.
            holder.statusText.setText("已消课");
            holder.statusText.setBackgroundResource(R.drawable.shape_nopast_button);

            holder.cancelButton.setVisibility(View.GONE);    //设置消课按钮不可见

            holder.recordButton.setVisibility(View.GONE);    //使rb_recorder的录音按钮不可见

        } else {
            /**
             * 控制状态TextView
             */
            holder.statusText.setTextColor(UIUtils.getColor(R.color.past_color));
            // Not yet past: the same status style with "未消课"; the buttons then depend on the
            // current time in milliseconds.
            holder.statusText.setText("未消课");
            holder.statusText.setBackgroundResource(R.drawable.shape_nopast_button);

            /**
             * 控制消课按钮
             */
            long currentTime = DateUtils2.getCurrentTimeMillis();

            // Times are millisecond strings; 300000 ms is the five minutes in the comment. With
            // start 1000000, both buttons stay hidden before 700000, and the active branch runs
            // from 700000 up to the available-past end time.
            if (currentTime < Long.parseLong(courses.get(position).getStartTime()) - Long.parseLong("300000")) {   //当前时间早于开课前五分钟
                holder.cancelButton.setVisibility(View.GONE);         //使 tv_paike_past 的消课按钮不可见

                holder.recordButton.setVisibility(View.GONE);         //使 rb_recorder的录音按钮不可见

            } else if (currentTime >= Long.parseLong(courses.get(position).getStartTime()) - Long.parseLong("300000")

                    && currentTime <= Long.parseLong(courses.get(position).getAvaliablePastPlanEndTime())) {
                // The upper bound of the active window is getAvaliablePastPlanEndTime, not the
                // lesson end time.
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setBackgroundResource(R.drawable.shape_login_button_blue);


                // The listener is reset on every bind, so a reused row never keeps another
                // position's handler; position and list are read again at click time.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final HourDialog dialog = new HourDialog(context, 0, "确定", "取消");
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("如有疑问请联系班主任,确认消课吗?");
                        dialog.setOkListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("Tag", "--消课--");
                                dialog.dismiss();
                                ((BaseActivity) context).showProgress();
                                Log.d("Tag", "--课程表消课--");
                                // The dialog is dismissed and progress shown first; every path of
                                // cancelCourse hides the progress again.
                                cancelCourse(position, courses.get(position).getCoursePlanType(), courses.get(position).getCoursePlanIdList(), courses.get(position).getStudentList(), courses.get(position)
                                        .getCoursePlanId(), courses.get(position).getStartTime(), courses.get(position).getEndTime(), courses.get(position).getObjId(), courses.get(position).getCoursePlanList());
                            }
                        });
                        dialog.setNoListener("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });


                // 仅上门课显示录音按钮
                if ("1".equals(o2oType)) {
                    // Recording is offered only for at-home lessons (o2oType "1").
                    holder.recordButton.setVisibility(View.VISIBLE);
                } else {
                    holder.recordButton.setVisibility(View.GONE);
                }

                /**
                 * 设置返回到录音页面填写的值
                 */
                holder.recordButton.setBackgroundResource(R.drawable.shape_recorder_button);  //课程记录跳转
                holder.recordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click is ignored while RecordUtil reports a recording in progress.
                        if (!RecordUtil.isRecording) {
                            Intent intent = new Intent(context, VoiceRecordActivity.class);
                            // 标题名称
                            intent.putExtra("objName", (courses.get(position).getObjName()));
                            // 课程计划Id
                            intent.putExtra("coursePlanId", (courses.get(position).getCoursePlanId()));
                            //这里得到一个年月日
                            intent.putExtra("dateTime1", DateUtils2.formatDate(courses.get(position).getEndTime()));
                            //这里得到一个月日
                            intent.putExtra("dateTime", DateUtils2.formatMonthDayDash(courses.get(position).getEndTime()));
                            //课程的时长，即endTime-startTime
                            intent.putExtra("differenceTime", (Long.parseLong(courses.get(position).getEndTime()) - Long.parseLong(courses.get(position).getStartTime())));
                            //上课的时间段,从开始到结束的时间
                            intent.putExtra("courseTime", DateUtils2.formatTimeRangeStrings(courses.get(position).getStartTime(), courses.get(position).getEndTime()));

                            // Started through the HomeActivity with request code 0, so the result
                            // comes back to that activity.
                            homeActivity = (HomeActivity) context;
                            homeActivity.startActivityForResult(intent, 0);
                        }
                    }
                });

            } else if (currentTime > Long.parseLong(courses.get(position).getEndTime())) {     //已经过了排课结束时间

                // Reached only when the active window has closed and the end time has passed: the
                // cancel button stays visible but greyed.
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);  //给 tv_paike_past  设置不可点击事件
                // Clearing the listener keeps a reused row's earlier handler from firing on the
                // greyed button.
                holder.cancelButton.setOnClickListener(null);

                // 仅上门课显示录音按钮
                if ("1".equals(o2oType)) {
                    holder.recordButton.setVisibility(View.VISIBLE);
                } else {
                    holder.recordButton.setVisibility(View.GONE);
                }

                // The record button is greyed and its listener removed in the same way.
                holder.recordButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                holder.recordButton.setOnClickListener(null);
            }
        }
        return convertView;
    }

    static class CourseItemHolder {
        public Button cancelButton;
        public TextView gradeText;
        public RelativeLayout itemBackground;
        public TextView objText;
        public Button recordButton;
        public TextView statusText;
        public TextView teacherText;
        public TextView timeText;
        public TextView typeText;
        public TextView homeText;
        public TextView schoolText;
    }

    private void bindPlaceholder(TextView gradeText, int adapterPosition) {
    }

    /**
     * 取消课程
     *
     * @param coursePlanType   课程类型
     * @param coursePlanIdList
     * @param studentList
     * @param omsCoursePlanId  课程Id
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param objId            班课时作为groupId
     */
    public void cancelCourse(final int position, final String coursePlanType, final ArrayList<String> coursePlanIdList, final ArrayList<String> studentList, String omsCoursePlanId, String startTime, String endTime, String objId, final ArrayList<CoursesAllEntity.CoursePlanList> coursePlanList) {

        // With no connection the progress started by the dialog is hidden and no request is built.
        if (!NetworkUtils.isConnectInternet(context)) { //没有网络
            ((BaseActivity) context).hideProgress();
            Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request body is built as a map and serialised with fastjson below.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("omsCoursePlanId", omsCoursePlanId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        // Type "100" sends the plan id list, student id list and type; other types send
        // coursePlanType and a groupId that is objId only for 2 or 9, and null otherwise.
        if (coursePlanType.equals("100")) {            //等于100

            map.put("coursePlanIdList", coursePlanIdList);
            map.put("studentIdList", studentList);
            map.put("type", "100");

        } else {

            map.put("coursePlanType", coursePlanType);          // 设置课程类型

            //设置班课具体的objId单位
            if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
                map.put("groupId", objId);
            } else {
                map.put("groupId", null);
            }

        }

        // Only types 2 and 9 add the coursePlanList, so type "100" never carries it.
        if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
            map.put("coursePlanList", coursePlanList);
        }

        // passDevice is "4" for role 1 and "5" for any other role.
        map.put("passDevice", SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5");

        // POST to HttpKit.courseBePast, with the response parsed into BaseJson; both callbacks run
        // after the request is queued on the activity.
        GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.courseBePast, BaseJson.class, JSON.toJSONString(map), new Response.Listener<BaseJson>() {
            @Override
            public void onResponse(BaseJson baseJson) {
                //0.根据后台返回的状态判断
                //1.刷新界面
                if (!StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                    Log.d("Tag", "---消课成功--");
                    Toast.makeText(context, "消课成功", Toast.LENGTH_SHORT).show();
                    ((BaseActivity) context).hideProgress();

                    // The entry at the position captured at click time is marked past, and the
                    // refresh rebinds it as "已消课" with its buttons hidden.
                    if (courses != null && courses.size() > 0) {
                        //重新设置信息
                        courses.get(position).setPast(true);
                        notifyDataSetChanged();
                    }


                } else {
                    // On a non-success status, the server's error text is shown, or "消课失败" when it
                    // is null; when error text exists the entry is also marked past and refreshed.
                    Toast.makeText(context, baseJson.getError() == null ? "消课失败" : baseJson.getError(), Toast.LENGTH_SHORT).show();
                    ((BaseActivity) context).hideProgress();
                    if (baseJson.getError() != null) {
                        //重新设置信息
                        courses.get(position).setPast(true);
                        notifyDataSetChanged();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) context).hideProgress();
                // Transport or HTTP failure only hides progress and shows a toast; the entry stays
                // unchanged.
                Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        ((BaseActivity) context).mQueue.add(request);
    }
}
