/*
 * Shows one scheduled lesson's details and lets the user mark it taken (消课), undo that, delete it
 * or adjust it. requestCoursePlanInfo posts a request and its success callback stores the reply in
 * planData and many fields. It then sets button visibility from the stored "role" value, the taken
 * state and the current time, and fills the study-pack rows. Button handlers call
 * cancelOrDeleteCourse (mark 1 marks the lesson taken, 2 deletes it) or submitCancelCourse (undoes
 * taken status with a reason); the undo path fetches the details again afterwards. onClick opens
 * viewer screens from the URLs, delivery states and link ids the last reply left in fields.
 * onRestart runs the fetch again.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mitenor.teacher.bean.course.CoursePlanInfoNew;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.home.PaikeUpdateActivity;
import com.mitenor.teacher.ui.activity.voicerecord.PlayVoiceActivity;
import com.mitenor.teacher.ui.activity.voicerecord.RecordUtil;
import com.mitenor.teacher.ui.activity.voicerecord.VoiceRecordActivity;
import com.mitenor.teacher.ui.widget.CancelCourseDialog;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排课详情
 */

public class PaikeInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.bt_courseinfo_delete)
    private Button btnDelete;
    @ViewInject(R.id.bt_courseinfo_adjust)
    private Button btnAdjust;
    @ViewInject(R.id.bt_courseinfo_past)
    private Button btnPast;
    @ViewInject(R.id.iv_class_left_back)
    private ImageView ivBack;
    @ViewInject(R.id.tea_courseinfo_head)
    private RelativeLayout rlTeacherHead;
    @ViewInject(R.id.xg_courseinfo_head)
    private RelativeLayout rlManagerHead;
    @ViewInject(R.id.rl_course_keqianzuoye)
    private RelativeLayout rlPreClassWork;
    @ViewInject(R.id.rl_course_yuxishipin)
    private RelativeLayout rlPreviewVideo;
    @ViewInject(R.id.rl_course_beikebiji)
    private RelativeLayout rlLessonNotes;
    @ViewInject(R.id.rl_course_kehouzuoye)
    private RelativeLayout rlHomework;
    @ViewInject(R.id.rl_course_feedback)
    private RelativeLayout rlFeedback;
    @ViewInject(R.id.rl_course_yinshipin)
    private RelativeLayout rlVoice;
    @ViewInject(R.id.tv_classobject)
    private TextView tvClassObject;
    @ViewInject(R.id.tev_grade)
    private TextView tvGradeLabel;
    @ViewInject(R.id.tv_gradename)
    private TextView tvGradeName;
    @ViewInject(R.id.tv_coursetime)
    private TextView tvCourseTime;
    @ViewInject(R.id.tv_xgclassobject)
    private TextView tvManagerClassObject;
    @ViewInject(R.id.tv_xgteachername)
    private TextView tvManagerTeacherName;
    @ViewInject(R.id.tv_xgcoursename)
    private TextView tvManagerCourseName;
    @ViewInject(R.id.tv_xgcoursetime)
    private TextView tvManagerCourseTime;
    @ViewInject(R.id.bt_courseinfo_pinjia)
    private Button btnComment;
    @ViewInject(R.id.tv_courseinfo_middletext)
    private TextView tvMiddleText;
    @ViewInject(R.id.tv_course_type)
    private TextView tvCourseType;
    @ViewInject(R.id.tv_kqzuoye_tatus)
    private TextView tvPreClassWorkStatus;
    @ViewInject(R.id.tv_yuxishipin_tatus)
    private TextView tvPreviewVideoStatus;
    @ViewInject(R.id.tv_beikebiji_tatus)
    private TextView tvLessonNotesStatus;
    @ViewInject(R.id.tv_kehouzuoye_tatus)
    private TextView tvHomeworkStatus;
    @ViewInject(R.id.tv_feedback_tatus)
    private TextView tvFeedbackStatus;
    @ViewInject(R.id.tv_course_xkstatus)
    private TextView tvPastStatus;
    @ViewInject(R.id.bt_courseinfo_cause)
    private Button btnCause;
    @ViewInject(R.id.tv_course_yawp)
    private TextView tvCause; //原因
    @ViewInject(R.id.tv_yinshipin_tatus)
    private TextView tvVoiceStatus;
    @ViewInject(R.id.tev_team)
    private TextView tvTeamLabel;
    @ViewInject(R.id.tev_duixiang)
    private TextView tvObjectLabel;
    @ViewInject(R.id.tv_student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.bt_courseinfo_recorder)
    private Button btnRecorder;


    /**
     * Assigned only in a successful requestCoursePlanInfo reply, so it stays null until one
     * arrives; the delete button, the adjust button and the feedback row check it before use.
     */
    private CoursePlanInfoNew.Data planData;
    /**
     * Replaced by each successful reply; entries are told apart by their type string ("1" to "6")
     * in the loop at the end of the reply handler.
     */
    private List<CoursePlanInfoNew.Data.StudyPackDetail> studyPackDetails;
    private String preClassWorkUrl;  //课前作业
    private String homeworkUrl;  //课后作业
    private String lessonNotesUrl;  //备课笔记
    private String videoUrl;  //预习视频
    private String classHourTitle;  //课次标题
    // Not read anywhere
    private String extraInfo;
    private String extraTitle;
    private String extraValue;
    private String teacherId;
    private String extraName;
    /**
     * These three stay "" until a reply carries the matching study-pack type. The reply sets them
     * to the entry's isDelivered value, where "0" is shown as 已发送, and onClick forwards that value
     * as "poststate".
     */
    private String preClassWorkDelivered = "";//课前作业的发送状态
    private String lessonNotesDelivered = "";//备课笔记的发送状态
    private String homeworkDelivered = ""; //课后作业的发送状态
    /**
     * Link ids of the pre-class work, lesson notes and homework entries, forwarded as "postid" by
     * onClick; a reply without that type leaves the previous value in place.
     */
    private String preClassWorkLinkId;
    private String lessonNotesLinkId;
    private String homeworkLinkId;
    private String extraId;
    /**
     * Copied from the reply; in onClick a false value together with canFeedback 1 opens the screen
     * for writing feedback instead of the one for reading it.
     */
    private boolean feedBacked;
    private boolean commented;
    /**
     * Starts at -1 and is replaced only from a successful reply. onClick therefore cannot take the
     * "can write feedback" branch before a reply has arrived.
     */
    private int canFeedback = -1; //是否能反馈，1：能反馈
    private List<CoursePlanInfoNew.Data.FeedbackAndCommentList> feedbackAndCommentList;
    private String scheduleType;

    private String remark;
    private String gradeName;
    private String typeO2o;
    /**
     * PDF-conversion flags of the three document entries, passed to CourseBrowseActivity as
     * "isConvertToPdf".
     */
    private boolean preClassWorkConvertToPdf;
    private boolean lessonNotesConvertToPdf;
    private boolean homeworkConvertToPdf;
    /**
     * Holds the same server flag as feedBacked and picks which of the two view-filling branches in
     * the reply handler runs.
     */
    private boolean feedbackSent = false;
    /**
     * Never reassigned here, so onRestart always asks for a refresh that keeps the student-name
     * text already on screen.
     */
    private boolean updateOnRestart = true;
    /**
     * Used only for multi-session schedules (coursePlanType "100"): initView replaces both lists
     * from the intent and cancelOrDeleteCourse sends them.
     */
    private List<String> studentIdList = new ArrayList<>();   //多次排课 学生id
    private List<String> coursePlanIdList = new ArrayList<>();   //多次排课 排课详情id

    /**
     * Overwritten from the intent extra "coursePlanId" at the start of every requestCoursePlanInfo
     * call, and then read by the submit, delete and viewer paths.
     */
    private String coursePlanId = ""; // 排课详情页获取的id
    private String extraText = "";
    /**
     * First taken from the intent extra "isPast" in requestCoursePlanInfo, then replaced by the
     * server's value when a reply succeeds.
     */
    private boolean isPast = false; // 是否消课
    /**
     * Must hold at least one student after a reply, because the handler reads index 0 for the
     * course name and the grade.
     */
    private List<CoursePlanInfoNew.Data.StudentInfoList> studentInfoList = new ArrayList<>();
    /**
     * Read from the intent once in initView and sent as "courseType" by submitCancelCourse;
     * cancelOrDeleteCourse reads the same extra again itself.
     */
    private String coursePlanType;

    /**
     * Builds the screen: it injects the views, reads the schedule kind from the intent, starts the
     * first fetch and wires buttons from the taken state the intent reports.
     */
    @Override
    protected void initView() {

        // The content view must be set before ViewUtils.inject, because injection looks up each
        // @ViewInject id in that layout; in the other order the fields would stay null.
        setContentView(R.layout.activity_paike_info);
        ViewUtils.inject(this);
        // rootView is inherited from BaseActivity and is set here to the parent of the layout's
        // root view.
        rootView = ((ViewGroup) this.findViewById(R.id.activity_paike_info).getParent());
        Intent intent = getIntent();
        coursePlanType = intent.getStringExtra("coursePlanType");
        typeO2o = intent.getStringExtra("typeO2o");
        // The value "100" marks a multi-session schedule and forces scheduleType to "3". Any other
        // value, or none (a lesson opened from a message or a push), takes scheduleType from the int
        // extra "type", which defaults to 1.
        if ("100".equals(coursePlanType)) {
            // 多次排课
            studentIdList = intent.getStringArrayListExtra("studentIdList");
            // getStringArrayListExtra gives null when the extra is missing, and that null replaces
            // the empty list initializers of both fields.
            coursePlanIdList = intent.getStringArrayListExtra("coursePlanIdList");
            scheduleType = "3";
        } else {
            // The int extra becomes a string, so a "type" of 2 gives "2". Later code compares
            // scheduleType with "1", "2" and "3".
            scheduleType = "" + getIntent().getIntExtra("type", 1);
        }
        //初始返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //隐藏
        if (SharedPrefsUtil.getValue("role", 1) != 1) {
            // A role value other than 1 swaps the teacher header for the manager header, which has
            // its own object, teacher, course and time fields.
            rlTeacherHead.setVisibility(View.GONE);
            rlManagerHead.setVisibility(View.VISIBLE);
        }


        // The request is asynchronous, so nothing below sees its reply. It does set isPast from
        // the intent extra before returning, so the check further down uses that extra and not the
        // server's answer.
        requestCoursePlanInfo(false); //默认显示正常排课

        // All six rows share the activity's onClick, which tells them apart by view id.
        rlPreClassWork.setOnClickListener(this);
        rlPreviewVideo.setOnClickListener(this);
        rlLessonNotes.setOnClickListener(this);
        rlHomework.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlVoice.setOnClickListener(this);

        // Runs once, based on the intent's "isPast" flag; the reply handler later recomputes the
        // past, recorder and cause buttons from server data.
        if (!isPast) {
            // Role 1 only has the cause button hidden here; any other role gets the delete and
            // adjust buttons wired in the outer else branch.
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                if (SharedPrefsUtil.getValue("role", 1) == 1) {
                    btnCause.setVisibility(View.GONE);
                } else {
                    remark = planData.getRemark();
                    if (remark != null && !remark.equals("消课错误")) {
                        tvCause.setVisibility(View.VISIBLE);
                    } else {
                        btnCause.setVisibility(View.VISIBLE);
                        tvCause.setVisibility(View.GONE);
                        btnCause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final CancelCourseDialog dialog = new CancelCourseDialog(PaikeInfoActivity.this, "不满意", "撤销消课");
                                dialog.setTitle("取消消课原因");
                                dialog.setConfirmListener("不满意", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        Log.d("Tag", "--删除排课--");
                                        dialog.dismiss();
                                        remark = "不满意";
                                        submitCancelCourse(remark);

                                    }
                                });
                                dialog.setCancelListener("撤销消课", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        dialog.dismiss();
                                        remark = "消课错误";
                                        submitCancelCourse(remark);

                                    }
                                });
                                dialog.setCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                    }
                }
            } else {
                // Deletion goes through a confirmation dialog, and only its OK button calls
                // cancelOrDeleteCourse(2).
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final HourDialog dialog = new HourDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("删除后不可撤销!");
                        dialog.setOkListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("Tag", "--删除排课--");
                                dialog.dismiss();
                                // A null planData means no successful reply yet, and
                                // cancelOrDeleteCourse reads the plan's times, so the user is
                                // asked to retry instead.
                                if (planData != null) {
                                    cancelOrDeleteCourse(2);
                                } else {
                                    Toast.makeText(PaikeInfoActivity.this, "网络连接失败,请重试!", Toast.LENGTH_SHORT).show();
                                }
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
                // The adjust button is always made visible for these roles, but it only gets a
                // listener in the branch below.
                btnAdjust.setVisibility(View.VISIBLE);

                // The default here is 0, not the 1 used for scheduleType. With no "type" extra,
                // scheduleType becomes "1" yet the adjust button stays grey with no listener.
                if (1 == getIntent().getIntExtra("type", 0)) {
                    btnAdjust.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (planData != null) {
                                // PaikeUpdateActivity receives the plan id under "omsCoursePlanId"
                                // and the coursePlanType extra passed on unchanged.
                                startActivity(new Intent(PaikeInfoActivity.this, PaikeUpdateActivity.class).putExtra("omsCoursePlanId", planData.getCoursePlanId()).
                                        putExtra("coursePlanType", getIntent().getStringExtra("coursePlanType")));
                            } else {
                                Toast.makeText(PaikeInfoActivity.this, "网络连接失败,请重试!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                } else {
                    btnAdjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                }
            }
        }
    }

    /**
     * Loads the plan details. Intent extras are read again on every call. If "from" is "Paike",
     * the role picks the teacher or manager endpoint and type, coursePlanId, objId and startTime
     * are sent. Otherwise the plan's own address (coursePlanInfo + coursePlanId) receives an empty
     * JSON object. When isUpdate is
     * true the student names are not rewritten.
     */
    private void requestCoursePlanInfo(final Boolean isUpdate) {
        String url = "";
        Intent intent = getIntent();
        // Later requests in this class read this field, so they use the id from the intent and not
        // one from the reply.
        coursePlanId = intent.getStringExtra("coursePlanId");
        String from = intent.getStringExtra("from");
        // Reset from the intent on every call, including refreshes from onRestart and from
        // submitCancelCourse, until the reply overrides it again.
        isPast = intent.getBooleanExtra("isPast", false);
        Map<String, String> params = new HashMap<String, String>();
        if ("Paike".equals(from)) {
            url = (SharedPrefsUtil.getValue("role", 1) == 1 ? HttpKit.coursePlanInfoTea : HttpKit.coursePlanInfoLea);
            params.put("type", scheduleType);
            params.put("coursePlanId", getIntent().getStringExtra("coursePlanId"));
            params.put("objId", getIntent().getStringExtra("objId"));
            params.put("startTime", getIntent().getStringExtra("startTime"));
        } else {
            url = HttpKit.coursePlanInfo + coursePlanId;

        }

        Log.e("isPast+++++++", isPast + "");
        // Shows the taken state the intent reports right away; the reply handler rewrites the
        // label with the server's value.
        tvPastStatus.setText(isPast ? "已消课" : "未消课");
        showProgress();
        // When offline only the progress indicator is hidden; there is no message, and the views
        // keep whatever the last reply set.
        if (NetworkUtils.isConnectInternet(this)) {
            // 1: POST
            GsonRequest<CoursePlanInfoNew> request = new GsonRequest<>(Request.Method.POST, url, CoursePlanInfoNew.class, JSON.toJSONString(params), new Response.Listener<CoursePlanInfoNew>() {
                @Override
                public void onResponse(CoursePlanInfoNew cpin) {
                    // The progress indicator is hidden before the status check, so it goes away
                    // whether or not the status is SUCCESS.
                    hideProgress();
                    // Only the exact status "SUCCESS" updates the screen; any other status leaves
                    // planData and every field untouched and shows the network-problem toast.
                    if (!StringUtils.isEmpty(cpin.getStatus()) && cpin.getStatus().equals("SUCCESS")) {
                        planData = cpin.getData();
                        // From here on the server's taken flag wins over the intent extra for
                        // every later decision in this handler.
                        isPast = planData.isPast();
                        tvPastStatus.setText(isPast ? "已消课" : "未消课");
                        // For a lesson already taken, role 1 never gets the cause button. Other
                        // roles see the remark text when the remark is non-null and not "消课错误",
                        // and the undo button otherwise. For example, remark "不满意" shows the text,
                        // while a null remark shows the button.
                        if (isPast) {
                            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                btnCause.setVisibility(View.GONE);
                            } else {
                                remark = planData.getRemark();
                                if (remark != null && !remark.equals("消课错误")) {
                                    tvCause.setVisibility(View.VISIBLE);
                                    btnCause.setVisibility(View.GONE);
                                } else {
                                    btnCause.setVisibility(View.VISIBLE);
                                    tvCause.setVisibility(View.GONE);
                                    btnCause.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Both dialog choices store their label in remark and
                                            // call submitCancelCourse; there the reason "消课错误"
                                            // returns the screen to not-taken, and any other
                                            // reason only shows the cause text.
                                            final CancelCourseDialog dialog = new CancelCourseDialog(PaikeInfoActivity.this, "不满意", "撤销消课");
                                            dialog.setTitle("取消消课原因");
                                            dialog.setConfirmListener("不满意", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    Log.d("Tag", "--删除排课--");
                                                    dialog.dismiss();
                                                    remark = "不满意";
                                                    submitCancelCourse(remark);

                                                }
                                            });
                                            dialog.setCancelListener("撤销消课", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    dialog.dismiss();
                                                    remark = "消课错误";
                                                    submitCancelCourse(remark);

                                                }
                                            });
                                            dialog.setCloseListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }

                            }
                            //已消课时
                            btnRecorder.setVisibility(View.GONE);
                        }
                        // Times are epoch-millisecond strings parsed with Long.parseLong, which
                        // throws NumberFormatException on text that is not a number. The first
                        // window opens 300000 ms (five minutes) before the start.
                        long systemCurTime = DateUtils2.getCurrentTimeMillis();
                        // Start 10:00:00 gives 09:55:00. Before that, the past and recorder
                        // buttons are hidden. From then until avaliablePastPlanEndTime they are
                        // active, and after endTime they are grey. When no branch matches, both
                        // buttons keep their earlier state.
                        if (!isPast && systemCurTime < Long.parseLong(planData.getStartTime()) - Long.parseLong("300000")) {
                            btnPast.setVisibility(View.GONE);
                            btnRecorder.setVisibility(View.GONE);
                        } else if (!isPast && systemCurTime >= Long.parseLong(planData.getStartTime()) - Long.parseLong("300000") && systemCurTime <= Long.parseLong(planData.getAvaliablePastPlanEndTime())) {
                            // Inside the window the past button becomes clickable and, after a
                            // confirmation, calls cancelOrDeleteCourse(1).
                            btnPast.setVisibility(View.VISIBLE);
                            btnPast.setEnabled(true);
                            btnPast.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final HourDialog dialog = new HourDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                                    dialog.setTitle("温馨提示");
                                    String text = "";
                                    // Only the wording differs by role: role 1 is also told to
                                    // contact the class teacher if in doubt.
                                    if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                        text = "如有疑问请联系班主任,确认消课吗?";
                                    } else {
                                        text = "确认消课吗?";
                                    }
                                    dialog.setMessage(text);
                                    dialog.setOkListener("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("Tag", "--消课--");
                                            dialog.dismiss();
                                            showProgress();
                                            // showProgress here is matched by hideProgress in each
                                            // of cancelOrDeleteCourse's outcomes, including the
                                            // offline branch.
                                            cancelOrDeleteCourse(1);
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
                            // The recorder button is shown only when the intent's "typeO2o" extra
                            // is "1".
                            if ("1".equals(typeO2o)) {
                                btnRecorder.setVisibility(View.VISIBLE);
                            } else {
                                btnRecorder.setVisibility(View.GONE);
                            }
                            btnRecorder.setBackgroundResource(R.drawable.shape_recorder_button);
                            btnRecorder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // While RecordUtil.isRecording is true, a tap does nothing.
                                    if (RecordUtil.isRecording == false) {
                                        Intent intent = new Intent(PaikeInfoActivity.this, VoiceRecordActivity.class);
                                        intent.putExtra("objName", planData.getObjName());
                                        intent.putExtra("objName", planData.getObjName());
                                        intent.putExtra("coursePlanId", planData.getCoursePlanId());
                                        intent.putExtra("dateTime", DateUtils2.formatMonthDayDash(planData.getEndTime()));
                                        intent.putExtra("dateTime1", DateUtils2.formatDate(planData.getEndTime()));
                                        // The lesson length in milliseconds: a start of 10:00 and
                                        // an end of 11:30 give 5400000.
                                        intent.putExtra("differenceTime", Long.parseLong(planData.getEndTime()) - Long.parseLong(planData.getStartTime()));
                                        intent.putExtra("courseTime", DateUtils2.formatTimeRangeStrings(planData.getStartTime(), planData.getEndTime()));
                                        // Request code 0.
                                        startActivityForResult(intent, 0);
                                    }

                                }
                            });

                        } else if (!isPast && systemCurTime > Long.parseLong(planData.getEndTime())) {
                            // After endTime an untaken lesson keeps a visible but grey past
                            // button; removing its listener makes taps do nothing.
                            btnPast.setVisibility(View.VISIBLE);
                            btnPast.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            //没消课，不能点击
                            btnPast.setOnClickListener(null);
                            // The recorder follows the same "typeO2o" rule as in the open window,
                            // but here it is grey and has no listener.
                            if ("1".equals(typeO2o)) {
                                btnRecorder.setVisibility(View.VISIBLE);
                            } else {
                                btnRecorder.setVisibility(View.GONE);
                            }
                            btnRecorder.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            btnRecorder.setOnClickListener(null);
                        }

                        //获取课时作业列表
                        studyPackDetails = cpin.getData().getStudyPackDetail();
                        // Role 1 only fills the course time and keeps teacherId; other roles fill
                        // the manager header and may wire the comment button.
                        if (SharedPrefsUtil.getValue("role", 1) == 1) {
                            tvCourseTime.setText(DateUtils2.formatYear(planData.getStartTime()) + DateUtils2.formatCourseTimeRange(planData.getStartTime(), planData.getEndTime()));
                            // teacherId is stored but not read anywhere else in this class.
                            teacherId = planData.getTeacherId();
                        } else {
                            tvManagerClassObject.setText(planData.getObjName());
                            tvManagerTeacherName.setText(planData.getTeacherName());
                            tvManagerCourseTime.setText(DateUtils2.formatYear(planData.getStartTime()) + DateUtils2.formatCourseTimeRange(planData.getStartTime(), planData.getEndTime()));

                            // The comment button is wired only when the lesson is commented.
                            // Without that, it keeps its layout look and any listener set by an
                            // earlier reply.
                            if (planData.getIsCommented() == true) {
                                btnComment.setBackgroundResource(R.drawable.shape_login_button_blue);
                                btnComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(PaikeInfoActivity.this, FeedBackActivity.class);
                                        List<CoursePlanInfoNew.Data.FeedbackAndCommentList> list = new ArrayList<>();
                                        // Only entries with a non-null teacher grade are passed
                                        // on; onClick filters the same way for the read-only
                                        // feedback view.
                                        for (int i = 0; i < planData.getFeedbackAndCommentList().size(); i++) {
                                            if ((planData.getFeedbackAndCommentList().get(i).getTeacherGrade()) != null) {
                                                list.add(planData.getFeedbackAndCommentList().get(i));
                                            }

                                        }
                                        intent.putExtra("commentList", (Serializable) list);
                                        intent.putExtra("commented", planData.getIsCommented());
                                        intent.putExtra("tag", "tag");
                                        startActivity(intent);
                                    }
                                });

                            }

                        }

                        // feedBacked and feedbackAndCommentList are read by onClick; commented is
                        // only stored.
                        feedBacked = planData.getIsFeedBacked();//是否反馈
                        commented = planData.getIsCommented();//是否点评
                        feedbackAndCommentList = planData.getFeedbackAndCommentList();//点评数据
                        // An empty student list makes get(0) throw, so the reply is expected to
                        // carry at least one student.
                        studentInfoList = planData.getStudentInfoList();
                        // If the first student's course name is empty, the label becomes 体验课程
                        // whatever the others hold.
                        String name = studentInfoList.get(0).getCourseName();
                        if (TextUtils.isEmpty(name)) {
                            name = "体验课程";
                            tvCourseType.setText(name);
                        } else {
                            // A single name is shown as is. Otherwise the names are joined with
                            // "+", so "数学", "英语" gives "数学+英语"; a later student with no name adds
                            // "+null" or "+".
                            if (studentInfoList.size() == 1) {
                                tvCourseType.setText(name);
                            } else {
                                for (int i = 1; i < studentInfoList.size(); i++) {
                                    name = name + "+";
                                    name = name + studentInfoList.get(i).getCourseName();

                                }
                                tvCourseType.setText(name);
                            }
                        }

                        // The sent and not-sent branches set the same student views for role 1.
                        // Only the sent branch writes the feedback status text, and the student
                        // names are separated by one space in the sent branch and two in the
                        // other.
                        feedbackSent = planData.getIsFeedBacked();

                        if (feedbackSent == true) {
                            //已反馈
                            tvFeedbackStatus.setText("已发送");

                            // Only role 1 rebuilds these object, student and grade rows; other
                            // roles leave them as laid out.
                            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                //老师端
                                if (scheduleType.equals("1")) {
                                    //个人
                                    tvObjectLabel.setVisibility(View.VISIBLE);
                                    // scheduleType "1" is a single student: the object name and
                                    // grade are shown and the team row is hidden.
                                    tvClassObject.setVisibility(View.VISIBLE);
                                    tvClassObject.setText(planData.getObjName());
                                    tvTeamLabel.setVisibility(View.GONE);
                                    tvStudentName.setVisibility(View.GONE);

                                    // The grade comes from the first student. An empty grade, or
                                    // the literal text "null", hides both grade views.
                                    gradeName = planData.getStudentInfoList().get(0).getGradeName();
                                    //隐藏年级
                                    if (StringUtils.isEmpty(gradeName) || gradeName.equals("null")) {
                                        tvGradeName.setVisibility(View.GONE);
                                        tvGradeLabel.setVisibility(View.GONE);
                                    } else {
                                        tvGradeName.setVisibility(View.VISIBLE);
                                        tvGradeLabel.setVisibility(View.VISIBLE);
                                        tvGradeName.setText(gradeName);
                                    }
                                } else {
                                    //团队
                                    tvTeamLabel.setVisibility(View.VISIBLE);
                                    // Group and multi-session schedules show the student list.
                                    // Type "3" also hides the object row and relabels the team
                                    // label as 上课对象：.
                                    tvStudentName.setVisibility(View.VISIBLE);
                                    if (scheduleType.equals("3")) {
                                        //多次排课

                                        tvObjectLabel.setVisibility(View.GONE);
                                        tvClassObject.setVisibility(View.GONE);
                                        tvTeamLabel.setText("上课对象：");

                                    } else {

                                        //团队排课
                                        tvObjectLabel.setVisibility(View.VISIBLE);
                                        tvClassObject.setVisibility(View.VISIBLE);
                                        tvClassObject.setText(planData.getObjName());
                                    }
                                    // isUpdate 时不重新设置学生名单
                                    if (!isUpdate) {
                                        // isUpdate is true only for the onRestart refresh, where
                                        // the names already on screen are kept. For students A and
                                        // B the text becomes "A B".
                                        String name1 = "";
                                        for (int j = 0; j < studentInfoList.size(); j++) {
                                            if (j == 0) {
                                                name1 = name1 + studentInfoList.get(j).getCrmStudentName();
                                            } else {
                                                name1 = name1 + " " + studentInfoList.get(j).getCrmStudentName();
                                            }
                                        }
                                        tvStudentName.setText(name1);
                                    }


                                    // Grade views are hidden for every non-individual schedule,
                                    // since students may differ in grade.
                                    tvGradeLabel.setVisibility(View.GONE);
                                    tvGradeName.setVisibility(View.GONE);

                                }
                            }

                        } else {
                            //未反馈
                            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                //老师端
                                if (scheduleType.equals("1")) {
                                    //个人
                                    tvObjectLabel.setVisibility(View.VISIBLE);
                                    tvClassObject.setVisibility(View.VISIBLE);
                                    tvClassObject.setText(planData.getObjName());
                                    tvTeamLabel.setVisibility(View.GONE);
                                    tvStudentName.setVisibility(View.GONE);

                                    // Same grade rule as in the sent branch.
                                    gradeName = planData.getStudentInfoList().get(0).getGradeName();
                                    //隐藏年级
                                    if (StringUtils.isEmpty(gradeName) || gradeName.equals("null")) {
                                        tvGradeName.setVisibility(View.GONE);
                                        tvGradeLabel.setVisibility(View.GONE);
                                    } else {
                                        tvGradeLabel.setVisibility(View.VISIBLE);
                                        tvGradeName.setVisibility(View.VISIBLE);
                                        tvGradeName.setText(gradeName);
                                    }
                                } else {
                                    //团队
                                    tvTeamLabel.setVisibility(View.VISIBLE);
                                    // Mirrors the sent branch for group and multi-session
                                    // schedules.
                                    tvStudentName.setVisibility(View.VISIBLE);
                                    if (scheduleType.equals("3")) {
                                        //多次排课

                                        tvObjectLabel.setVisibility(View.GONE);
                                        tvClassObject.setVisibility(View.GONE);
                                        tvTeamLabel.setText("上课对象：");

                                    } else {


                                        //团队排课
                                        tvObjectLabel.setVisibility(View.VISIBLE);
                                        tvClassObject.setVisibility(View.VISIBLE);
                                        tvClassObject.setText(planData.getObjName());
                                    }
                                    if (!isUpdate) {
                                        String name2 = "";
                                        for (int m = 0; m < studentInfoList.size(); m++) {
                                            if (m == 0) {
                                                name2 = name2 + studentInfoList.get(m).getCrmStudentName();
                                            } else {

                                                // Two spaces between names here, against one in the
                                                // sent branch: A and B give "A  B".
                                                name2 = name2 + "  " + studentInfoList.get(m).getCrmStudentName();
                                            }
                                        }
                                        tvStudentName.setText(name2);
                                    }


                                    tvGradeLabel.setVisibility(View.GONE);
                                    tvGradeName.setVisibility(View.GONE);

                                }
                            }

                        }

                        //是否能反馈，1：能反馈
                        canFeedback = planData.getCanFeedback();


                        //加载课次信息
                        if (studyPackDetails.size() != 0) {
                            // Only the first study-pack entry supplies the title shown in the
                            // middle and later passed to the video screen; an empty title leaves
                            // the previous one.
                            if (!StringUtils.isEmpty((studyPackDetails.get(0)).getClasshourTitle())) {
                                tvMiddleText.setText(studyPackDetails.get(0).getClasshourTitle());
                                classHourTitle = studyPackDetails.get(0).getClasshourTitle();
                            }
                            // Fields set below are not cleared first, so if a later reply lacks a
                            // type, the URL, state and id from the earlier reply stay in place.
                            for (CoursePlanInfoNew.Data.StudyPackDetail s : studyPackDetails) {
                                Log.d("Tag", "---获得url了吗--" + s.getSutdypackUrl());
                                Log.d("Tag", "---获得type了吗--" + s.getSutdypackType());
                                // Switching on a null type string throws NullPointerException.
                                // Type "5" and unknown types fall through every case and are
                                // ignored.
                                switch (s.getSutdypackType()) {
                                    case "3":
                                        tvLessonNotesStatus.setText("0".equals(s.getIsDelivered()) ? "已发送" : "未发送");//备课笔记的发送状态
                                        // An empty URL is stored as "", so the viewer gets ""
                                        // rather than null once an entry of this type has been
                                        // seen.
                                        lessonNotesUrl = StringUtils.isEmpty(s.getSutdypackUrl()) ? "" : s.getSutdypackUrl();//得到备课笔记URL
                                        lessonNotesDelivered = s.getIsDelivered();//备课笔记的发送状态
                                        lessonNotesConvertToPdf = s.isConvertToPdf();  //备课笔记是否转成pdf
                                        lessonNotesLinkId = s.getClasshourStudypackLinkId(); // 备课笔记的Id
                                        break;
                                    case "6":
                                        // Voice entries only update their status label; the voice
                                        // row opens PlayVoiceActivity by plan id.
                                        tvVoiceStatus.setText("0".equals(s.getIsDelivered()) ? "已发送" : "未发送");
                                        break;
                                    case "4":
                                        tvHomeworkStatus.setText("0".equals(s.getIsDelivered()) ? "已发送" : "未发送");
                                        homeworkUrl = StringUtils.isEmpty(s.getSutdypackUrl()) ? "" : s.getSutdypackUrl();//得到课后作业URL
                                        homeworkDelivered = s.getIsDelivered();//课后作业的发送状态
                                        homeworkConvertToPdf = s.isConvertToPdf();
                                        homeworkLinkId = s.getClasshourStudypackLinkId(); // 课后作业的Id
                                        break;
                                    // Both this case and a type "1" entry that has a video URL
                                    // write videoUrl, so whichever comes later in the list decides
                                    // the URL.
                                    case "2":
                                        tvPreviewVideoStatus.setText("0".equals(s.getIsDelivered()) ? "已发送" : "未发送");
                                        videoUrl = StringUtils.isEmpty(s.getSutdypackUrl()) ? "" : s.getSutdypackUrl();//得到预习视频URL
                                        break;
                                    // Pre-class work fills the same four fields as lesson notes
                                    // and homework, for the shared document viewer.
                                    case "1":
                                        //课前作业
                                        tvPreClassWorkStatus.setText("0".equals(s.getIsDelivered()) ? "已发送" : "未发送");
                                        preClassWorkUrl = StringUtils.isEmpty(s.getSutdypackUrl()) ? "" : s.getSutdypackUrl();//得到课前作业URL
                                        // Type 1 also writes videoUrl, from its own video URL
                                        // field, when it has one; an entry without a video keeps
                                        // the preview video's URL.
                                        if (!StringUtils.isEmpty(s.getSutdypackViedoUrl())) {
                                            videoUrl = s.getSutdypackViedoUrl();//得到预热视频URL
                                        }
                                        preClassWorkConvertToPdf = s.isConvertToPdf();  //课前作业是否转成pdf
                                        preClassWorkDelivered = s.getIsDelivered();//课前作业的发送状态
                                        preClassWorkLinkId = s.getClasshourStudypackLinkId(); //课前作业的Id
                                        break;


                                }
                            }
                        }
                    } else {
                        // A reply that arrives without SUCCESS is reported with the same text as a
                        // missing connection.
                        Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // A transport or HTTP failure shows NetworkErrorMessages' text for that error,
                    // and no field changes.
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            // mQueue is inherited from BaseActivity; the listeners above run when the queue
            // delivers the reply.
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }

    /**
     * Does nothing beyond the base class; refreshing is done in onRestart.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen (for example after a recording, an adjustment or feedback)
        // fetches the plan again while keeping the student names on screen.
        requestCoursePlanInfo(updateOnRestart);
    }

    /**
     * Posts an undo of the lesson's taken state to courseCancelPast. reason is "不满意" or "消课错误"
     * from the dialog and is sent as "remark", next to the fixed "remarkext" text.
     */
    private void submitCancelCourse(final String reason) {
        // When offline, nothing is sent and no message is shown.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("remarkext", "o2o取消消课");
            params.put("remark", reason);
            params.put("courseType", coursePlanType);
            // The plan is identified by scheduleType. "1" sends the plan id, and "2" sends the
            // start time, end time and group id. Any other type, "3" included, sends neither.
            if (scheduleType.equals("1")) {
                params.put("omsCoursePlanId", coursePlanId);
            } else if (scheduleType.equals("2")) {
                // These reads need planData, which is set because the cause button is only wired
                // after a successful reply.
                params.put("startTime", planData.getStartTime());
                params.put("endTime", planData.getEndTime());
                // groupId is the object id only for course types "2" and "9"; for other types it
                // is null.
                params.put("groupId", (!"2".equals(coursePlanType) && !"9".equals(coursePlanType)) ? null : planData.getObjId());
            }
            // 1: POST
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.courseCancelPast, BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson basejson) {
                    // Any status other than SUCCESS hides the progress indicator and nothing else
                    // changes.
                    if (!StringUtils.isEmpty(basejson.getStatus()) && basejson.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        // The cause button is hidden after any successful undo; which views return
                        // depends on the reason.
                        btnCause.setVisibility(View.GONE);
                        // "消课错误" returns the lesson to not-taken on screen: the status label, the
                        // adjust button and the delete button come back before the refresh.
                        if (reason.equals("消课错误")) {
                            tvPastStatus.setText("未消课");
                            tvCause.setVisibility(View.GONE);
                            btnAdjust.setVisibility(View.VISIBLE);
                            // As in initView, adjusting is enabled only when the intent's int
                            // "type" is 1; otherwise the button is disabled and grey.
                            if (1 == getIntent().getIntExtra("type", 0)) {
                                btnAdjust.setBackgroundResource(R.drawable.shape_login_button_blue);
                                btnAdjust.setEnabled(true);
                                if (1 == getIntent().getIntExtra("type", 0)) {
                                    btnAdjust.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(PaikeInfoActivity.this, PaikeUpdateActivity.class).putExtra("omsCoursePlanId", planData.getCoursePlanId()).
                                                    putExtra("coursePlanType", getIntent().getStringExtra("coursePlanType")));
                                        }
                                    });
                                } else {
                                    btnAdjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                                }
                            } else {
                                btnAdjust.setEnabled(false);
                                btnAdjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            }


                            // Deleting from here needs the same confirmation as in initView and
                            // calls cancelOrDeleteCourse(2).
                            btnDelete.setVisibility(View.VISIBLE);
                            btnDelete.setEnabled(true);
                            btnDelete.setVisibility(View.VISIBLE);
                            btnDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final HourDialog dialog = new HourDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                                    dialog.setTitle("温馨提示");
                                    dialog.setMessage("删除后不可撤销!");
                                    dialog.setOkListener("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("Tag", "--删除排课--");
                                            dialog.dismiss();
                                            cancelOrDeleteCourse(2);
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
                            // 重新获取状态消课的状态
                            if (!isPast && Long.parseLong(planData.getStartTime()) < Long.parseLong(planData.getAvaliablePastStartTime())) {
                                // Unlike the reply handler, these three branches compare the
                                // plan's start time with avaliablePastStartTime and
                                // avaliablePastPlanEndTime rather than the clock. All of them need
                                // isPast false; isPast still holds the last reply's value.
                                btnPast.setVisibility(View.VISIBLE);
                                btnPast.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                                btnPast.setOnClickListener(null);
                            } else if (!isPast && Long.parseLong(planData.getStartTime()) >= Long.parseLong(planData.getAvaliablePastStartTime()) && Long.parseLong(planData.getStartTime()) <= Long.parseLong(planData.getAvaliablePastPlanEndTime())) {
                                // A start time within [avaliablePastStartTime,
                                // avaliablePastPlanEndTime] makes the past button active, with the
                                // same confirmation as in the reply handler.
                                btnPast.setVisibility(View.VISIBLE);
                                btnPast.setEnabled(true);
                                btnPast.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final HourDialog dialog = new HourDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                                        dialog.setTitle("温馨提示");
                                        String text = "";
                                        if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                            text = "如有疑问请联系班主任,确认消课吗?";
                                        } else {
                                            text = "确认消课吗?";
                                        }
                                        dialog.setMessage(text);
                                        dialog.setOkListener("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Log.d("Tag", "--消课--");
                                                dialog.dismiss();
                                                showProgress();
                                                cancelOrDeleteCourse(1);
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
                            } else if (!isPast && Long.parseLong(planData.getStartTime()) > Long.parseLong(planData.getAvaliablePastPlanEndTime())) {
                                // A start after avaliablePastPlanEndTime hides the past button.
                                btnPast.setVisibility(View.GONE);
                            }

                            // The refresh passes false, so the reply rebuilds every view, student
                            // names included, from server data.
                            requestCoursePlanInfo(false);

                        } else {
                            // Any other reason keeps the lesson taken and just shows the cause
                            // text before the refresh.
                            tvCause.setVisibility(View.VISIBLE);
                            requestCoursePlanInfo(false);

                        }
                    } else {
                        hideProgress();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // A transport failure hides progress and shows a generic failure toast; the
                    // screen keeps its state.
                    Toast.makeText(PaikeInfoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        }
    }


    /**
     * mark 1 posts to courseBePast to mark the lesson taken, and any other value posts to
     * courseBeDelete. planData must be non-null, because its times are read before the request is
     * built.
     */
    private void cancelOrDeleteCourse(final int mark) {
        String url;
        // The plan type is read again from the intent here instead of from coursePlanType, though
        // both hold the same extra.
        String planType = getIntent().getStringExtra("coursePlanType");
        // When offline, the else branch hides progress and asks the user to check the network.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, Object> params = new HashMap<>();
            // The id from the last requestCoursePlanInfo call is sent for both actions.
            params.put("omsCoursePlanId", coursePlanId);
            params.put("startTime", planData.getStartTime());
            params.put("endTime", planData.getEndTime());

            // Multi-session plans ("100") send both id lists from the intent and "type" "100"
            // instead of coursePlanType and groupId.
            if ("100".equals(planType)) {
                params.put("coursePlanIdList", coursePlanIdList);
                params.put("studentIdList", studentIdList);
                params.put("type", "100");
            } else {
                params.put("coursePlanType", planType);
                // Same groupId rule as in submitCancelCourse: the object id for types "2" and "9",
                // null otherwise.
                params.put("groupId", (!"2".equals(planType) && !"9".equals(planType)) ? null : planData.getObjId());
            }


            // Types "2" and "9" also send the plan's own coursePlanList from the last reply.
            if ("2".equals(planType) || "9".equals(planType)) {
                params.put("coursePlanList", planData.getCoursePlanList());
            }
            // Only marking taken sends "passDevice": "4" when the stored role is 1 and "5"
            // otherwise.
            if (mark == 1) {
                url = HttpKit.courseBePast;
                //消课
                params.put("passDevice", (SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5"));
            } else {
                url = HttpKit.courseBeDelete;
            }
            // 1: POST
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, url, BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson basejson) {
                    // The progress indicator is hidden in every branch of this listener, which
                    // matches the showProgress before a mark 1 call.
                    if (!StringUtils.isEmpty(basejson.getStatus()) && basejson.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        // On success the screen switches to taken without fetching again. isPast
                        // is not changed here, and keeps its last value until the next
                        // requestCoursePlanInfo.
                        if (mark == 1) {
                            tvPastStatus.setText("已消课");
                            btnRecorder.setVisibility(View.GONE);
                            btnPast.setEnabled(false);
                            btnAdjust.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnPast.setVisibility(View.GONE);
                            Toast.makeText(PaikeInfoActivity.this, "消课成功", Toast.LENGTH_SHORT).show();
                            // Same cause rule as in the reply handler, using the remark from the
                            // last reply: a remark other than "消课错误" shows the text, and null or
                            // "消课错误" wires the undo button.
                            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                                btnCause.setVisibility(View.GONE);
                            } else {
                                remark = planData.getRemark();
                                if (remark != null && !remark.equals("消课错误")) {
                                    tvCause.setVisibility(View.VISIBLE);
                                    btnCause.setVisibility(View.GONE);
                                } else {
                                    btnCause.setVisibility(View.VISIBLE);
                                    tvCause.setVisibility(View.GONE);
                                    btnCause.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final CancelCourseDialog dialog = new CancelCourseDialog(PaikeInfoActivity.this, "不满意", "撤销消课");
                                            dialog.setTitle("取消消课原因");
                                            dialog.setConfirmListener("不满意", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    Log.d("Tag", "--删除排课--");
                                                    dialog.dismiss();
                                                    remark = "不满意";
                                                    submitCancelCourse(remark);

                                                }
                                            });
                                            dialog.setCancelListener("撤销消课", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    dialog.dismiss();
                                                    remark = "消课错误";
                                                    submitCancelCourse(remark);

                                                }
                                            });
                                            dialog.setCloseListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v1) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            }

                        } else {
                            // A successful deletion closes the screen.
                            finish();
                            Toast.makeText(PaikeInfoActivity.this, "删除排课成功", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("Tag", "---排课详情删除排课或消课成功--");
                    } else {
                        hideProgress();
                        // A failed mark 1 shows the server's error text, or 消课失败 when there is
                        // none.
                        if (mark == 1) {
                            Toast.makeText(PaikeInfoActivity.this, basejson.getError() == null ? "消课失败" : basejson.getError(), Toast.LENGTH_SHORT).show();
                            // When the server sends an error text, the screen hides the past
                            // button and labels the lesson taken. A null error leaves the buttons
                            // as they were.
                            if (basejson.getError() != null) {
                                btnPast.setVisibility(View.GONE);
                                tvPastStatus.setText("已消课");

                            }
                        } else {
                            // A failed deletion keeps the screen open with a fixed message.
                            Toast.makeText(PaikeInfoActivity.this, "删除排课失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(PaikeInfoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            // Matches the showProgress the past-button dialog calls before this method.
            hideProgress();
            Toast.makeText(this, "请检查网络!", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Handles only the six study-pack rows registered in initView. Each row maps to a channelId,
     * and the channel decides which screen opens and which stored reply fields go with it.
     */
    @Override
    public void onClick(View v) {
        // These defaults reach the target screen when the row does not set them; for example the
        // video row sends no poststate.
        String url = "";
        int channelId = 0;
        Intent intent = null;
        String channelName = "";
        String poststate = "";
        String postid = "";
        boolean isConvertToPdf = false;
        Log.d("Tag", "---keqianUrl--" + preClassWorkUrl);
        Log.d("Tag", "---videoUrl--" + videoUrl);
        Log.d("Tag", "---bijiUrl--" + lessonNotesUrl);
        // Each of the six registered rows matches one case, so intent is set below for every row;
        // the one exception is the feedback path that returns early.
        switch (v.getId()) {
            case R.id.rl_course_keqianzuoye://课前作业
                // Channel 1 is pre-class work; channels 3 and 4 below follow the same pattern with
                // lesson notes and homework fields.
                url = preClassWorkUrl;
                channelId = 1;
                channelName = "课前作业";
                poststate = preClassWorkDelivered;
                postid = preClassWorkLinkId;
                isConvertToPdf = preClassWorkConvertToPdf;
                break;
            case R.id.rl_course_yuxishipin://预习视频
                // The URL may come from a type "2" entry or from a type "1" entry's video URL,
                // whichever the reply listed last.
                url = videoUrl;
                channelId = 2;
                channelName = "预习视频";

                break;
            case R.id.rl_course_beikebiji://备课笔记
                url = lessonNotesUrl;
                channelId = 3;
                channelName = "备课笔记";
                poststate = lessonNotesDelivered;
                postid = lessonNotesLinkId;
                isConvertToPdf = lessonNotesConvertToPdf;
                break;
            case R.id.rl_course_kehouzuoye://课后作业
                url = homeworkUrl;
                channelId = 4;
                channelName = "课后作业";
                poststate = homeworkDelivered;
                postid = homeworkLinkId;
                isConvertToPdf = homeworkConvertToPdf;
                break;
            case R.id.rl_course_yinshipin:
                // Channel 6 carries no URL or name; PlayVoiceActivity only gets the plan id.
                channelId = 6;
                break;
            case R.id.rl_course_feedback://反馈点评
                // Channel 5 leaves url and channelName empty; the feedback branch below adds its
                // own extras.
                channelId = 5;
                break;
        }
        // The three document rows share one viewer. They pass the URL, the delivery state ("0"
        // means sent), the link id and the PDF flag of their own entry in the last response.
        if (channelId == 1 || channelId == 3 || channelId == 4) {
            //老师端课前作业、备课笔记、课后作业
            intent = new Intent(PaikeInfoActivity.this, CourseBrowseActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("poststate", poststate);
            intent.putExtra("postid", postid);
            intent.putExtra("isConvertToPdf", isConvertToPdf);
        } else if (channelId == 5) {
            //点击的是反馈点评
            // 可以反馈
            if (canFeedback == 1 && !feedBacked) {
                // Writing feedback needs canFeedback 1 and no feedback yet. Role 1 gets the form
                // with the student list and the intent's "type" (default 1); other roles get
                // FeedBackActivity with the unfiltered list.
                if ((SharedPrefsUtil.getValue("role", 1)) == 1) {
                    //辅导老师
                    intent = new Intent(this, AddFeedBackActivity.class);
                    // The list is passed as Serializable, so its element type must be serializable
                    // for the extra to be delivered.
                    intent.putExtra("studentInfoList", (Serializable) studentInfoList);
                    intent.putExtra("type", getIntent().getIntExtra("type", 1));

                } else {
                    //学科老师 团队没反馈
                    intent = new Intent(this, FeedBackActivity.class);
                    intent.putExtra("feedBacked", feedBacked);
                    intent.putExtra("commentList", (Serializable) feedbackAndCommentList);
                }
            } else if (planData == null) {
                // Reached only when feedback cannot be written and no reply has arrived, because
                // canFeedback stays -1 until one does.
                Toast.makeText(this, "网络连接失败,请重试!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The read-only view gets only entries that have a teacher grade, the same filter
                // as the manager's comment button.
                intent = new Intent(this, FeedBackActivity.class);
                List<CoursePlanInfoNew.Data.FeedbackAndCommentList> list = new ArrayList<>();
                for (int i = 0; i < planData.getFeedbackAndCommentList().size(); i++) {
                    if ((planData.getFeedbackAndCommentList().get(i).getTeacherGrade()) != null) {
                        list.add(planData.getFeedbackAndCommentList().get(i));
                    }

                }
                intent.putExtra("feedBacked", feedBacked);
                intent.putExtra("commentList", (Serializable) list);
            }
        } else if (channelId == 2) {
            //预习视频
            intent = new Intent(this, CourseVideoActivity.class);
            // The video screen gets the plan id, the URL and the title taken from the first
            // study-pack entry.
            intent.putExtra("coursePlanId", coursePlanId);
            intent.putExtra("url", url);
            intent.putExtra("title", classHourTitle);

        } else if (channelId == 6) {
            //查看录音
            intent = new Intent(this, PlayVoiceActivity.class);
            // Recordings are looked up by plan id alone.
            intent.putExtra("coursePlanId", coursePlanId);

        }
        // Every target screen gets channelId and channelName; channelName is "" for the voice and
        // feedback rows.
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        Log.d("Tag", "---urlData--" + url);

        // The screen opens without a request code; the details refresh through onRestart when the
        // user comes back.
        startActivity(intent);
    }


}
