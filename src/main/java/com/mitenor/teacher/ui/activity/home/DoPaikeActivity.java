/*
 * Builds one course-scheduling request for a single student and either submits it to the server or
 * passes it to the repeat-rule screen. initView reads the launching intent, seeds a PaikePostBean
 * with one 30-minute CourseTime starting now, requests the subject list and sets up four pickers.
 * Each row opens a picker or a child screen, and the choices are written into postBean and the
 * matching text views. The date picker only records dateText and raises timeChanged, so the submit
 * paths must merge dateText and startTimeText back into coursetime[0] before validating. The
 * confirm button posts the bean as JSON after a dialog, while the title bar's next step checks
 * available hours and forwards the bean to CourseAgainRuleActivity.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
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
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.CourseHourListBean;
import com.mitenor.teacher.bean.course.CourseTime;
import com.mitenor.teacher.bean.course.MoneyOrderListBean;
import com.mitenor.teacher.bean.course.PaikePostBean;
import com.mitenor.teacher.bean.course.SubjectBean;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.course.ChooseTeachActivity;
import com.mitenor.teacher.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.teacher.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.teacher.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.teacher.ui.wheelViewUtils.TimePickerView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.DateUtils2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick implementation serves every row and the confirm button, dispatching on view id.
 */
public class DoPaikeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its parent view is stored into rootView during initView.
     */
    @ViewInject(R.id.rl_root)
    private ViewGroup rootLayout;
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;
    /**
     * Shows the student name taken from the "stuName" intent extra.
     */
    @ViewInject(R.id.tv_paike_obj)
    private TextView stuNameText;
    /**
     * 课程名称的值
     */
    @ViewInject(R.id.tv_course_name_value)
    private TextView courseNameValue;
    /**
     * 排课科目的值
     */
    @ViewInject(R.id.tv_course_sub_value)
    private TextView subjectValue;
    /**
     * 选择老师的值
     */
    @ViewInject(R.id.tv_course_tea_value)
    private TextView teacherValue;
    /**
     * 排课时间的值
     */
    @ViewInject(R.id.tv_course_time_value)
    private TextView timeValue;
    /**
     * 排课时长的值
     */
    @ViewInject(R.id.tv_course_time_type_value)
    private TextView timeTypeValue;
    /**
     * 上课时间的值
     */
    @ViewInject(R.id.tv_course_hour_value)
    private TextView hourValue;
    /**
     * 课程名称或者订单编号的key
     */
    @ViewInject(R.id.tv_course_name_key)
    private TextView courseNameKey;
    /**
     * 再排规则的值
     */
    @ViewInject(R.id.tv_course_again_value)
    private TextView againValue;
    /**
     * 确认排课按钮
     */
    @ViewInject(R.id.bt_paike_sure)
    private Button sureButton;
    /**
     * 排课科目
     */
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout subjectRow;
    /**
     * 选择老师
     */
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout teacherRow;
    /**
     * 排课时间
     */
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout timeRow;
    /**
     * 排课时长
     */
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout timeTypeRow;
    /**
     * 上课时间
     */
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout hourRow;
    /**
     * 再排规则
     */
    @ViewInject(R.id.rl_course_again)
    private RelativeLayout againRow;
    /**
     * 课程名称或者订单编号的行
     */
    @ViewInject(R.id.rl_course_name)
    private RelativeLayout nameRow;
    //排课使用
    private TimePickerView datePicker, hourMinutePicker;
    /**
     * subjectPicker gets its options only when loadSubjects succeeds, and hourTypePicker's options
     * are replaced whenever updateCourseType runs.
     */
    private OptionsPickerView subjectPicker, hourTypePicker;

    /**
     * Value 1 makes the request type 1 and labels the first row as a course name; any other value
     * gives type 8 and an order-number label. It is also the request code for the order list, so
     * results come back as requestCode 1 or 2.
     */
    private int orderType;
    private int classType;
    /**
     * Request body built up by every picker and result handler, serialized with fastjson on submit
     * or sent whole as an intent extra.
     */
    private PaikePostBean postBean;
    /**
     * The same list object is set into postBean, so edits to index 0 show up in both, and it is
     * also handed to the repeat-rule screen.
     */
    private List<CourseTime> courseTimes;
    /**
     * Date and HH:mm parts of the start; when timeChanged is set they are joined with a space and
     * parsed to rebuild the start time.
     */
    private String dateText;
    private String startTimeText;
    private List<MoneyOrderListBean.Data.OrderList> moneyOrders;
    private List<CourseHourListBean.Data.StudentOrder> studentOrders;

    /**
     * subjectList and subjectNames are filled in the same order, so one picker index selects both
     * the name and the id.
     */
    private ArrayList<SubjectBean.Data> subjectList = new ArrayList<>();
    private ArrayList<String> subjectNames = new ArrayList<>();
    private String orderNo;
    /**
     * Sent to the order list as "position" and replaced by its "positionChooseId" result, -1 until
     * something is chosen.
     */
    private int selectedPosition = -1;
    private int unusedCount = 0;
    private int unusedIndex = -1;
    private String teacherName;
    /**
     * Stays -1 until checkMaxClassCount succeeds; forwarded as "maxClassNum".
     */
    private int maxClassCount = -1;
    private List<RadioButton> radioButtons = new ArrayList<>();
    private String orderTitle;
    /**
     * 1 means hour-based lessons (60 minutes per unit), any other value 40 minutes per unit; it
     * also selects the hour-type list. Replaced by the order result, which yields 0 when the extra
     * is missing.
     */
    private int courseType = 1;
    /**
     * Hours still available on the chosen order; 0 before an order is picked, -1 if the result
     * omits it.
     */
    private float enableHour;
    /**
     * Set by either time picker; tells the submit paths to rebuild the start from dateText and
     * startTimeText.
     */
    private boolean timeChanged = false;
    private boolean hourChanged = false;
    /**
     * Length of one lesson in class hours, taken from the chosen hour type; it is the divisor in
     * checkMaxClassCount.
     */
    private float hourStep = 0.5f;
    private boolean againTag = false;

    /**
     * Injects views, reads the intent extras, seeds the request and the displayed time fields,
     * then starts loading subjects.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_do_paike);
        ViewUtils.inject(this);
        rootView = (ViewGroup) rootLayout.getParent();
        titleBar.setTitle("排课");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("下一步");
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        orderType = getIntent().getIntExtra("orderType", 0);
        classType = getIntent().getIntExtra("classType", 0);
        postBean = new PaikePostBean();
        courseTimes = new ArrayList<>();
        // Seed lesson: start now, end now + 30*60*1000 = 1,800,000 ms, i.e. 30 minutes, which
        // matches the "0.5课时" text and the initial hourStep of 0.5 under hour-based type 1.
        courseTimes.add(new CourseTime(new Date().getTime(), new Date().getTime() + 30 * 60 * 1000));
        postBean.setCoursetime(courseTimes);
        postBean.setCrmStudentId(getIntent().getStringExtra("crmCustomerStudentId"));
        // Default coefficient until an order result supplies "cofficient".
        postBean.setCoefficient(1f);
        postBean.setSchoolId(getIntent().getIntExtra("schoolId", 0));
        if (orderType == 1) {
            postBean.setType(1);
            courseNameKey.setText("课程名称");
        } else {
            postBean.setType(8);
            courseNameKey.setText("订单编号");
        }

        stuNameText.setText(getIntent().getStringExtra("stuName"));
        // The progress indicator is hidden in every path of loadSubjects, whether success,
        // failure, error or no network.
        showProgress();
        loadSubjects();
        // The subject response handler fills subjectPicker, so the pickers must exist before that
        // response is handled.
        initPickers();
        bindClickListeners();
        timeValue.setText(DateUtils2.formatChineseDateMillis(postBean.getCoursetime().get(0).getStart()));
        timeTypeValue.setText("0.5课时");
        hourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
        // dateText and startTimeText mirror the seed, so if the user changes only the date, the
        // merge still uses the seeded HH:mm. Merging drops the seconds the seed had.
        dateText = DateUtils2.formatChineseDateObject(new Date(postBean.getCoursetime().get(0).getStart()));
        SimpleDateFormat ts = new SimpleDateFormat("HH:mm");
        startTimeText = ts.format(new Date(postBean.getCoursetime().get(0).getStart()));
    }

    /**
     * Merges any picked date and time into the bean, then checks order, subject, available hours
     * and teacher in that order; only the first failure is toasted. On success it opens
     * CourseAgainRuleActivity with the whole bean. Every path returns false.
     */
    private boolean nextStep() {
        if (timeChanged) {
            Log.d("Tag", "---得到的日期--" + dateText+" "+startTimeText);
            Log.d("Tag", "---得到的日期LOng--" + DateUtils2.parseChineseDateTimeMillis(dateText+" "+startTimeText));
            // The end is set before the start so that end minus start is still the old duration.
            // For example, 10:00–10:30 with a new text of 14:00 gives end 14:30, then start 14:00.
            postBean.getCoursetime().get(0).setEnd(DateUtils2.parseChineseDateTimeMillis( dateText+" "+startTimeText) +(postBean.getCoursetime().get(0).getEnd() - postBean.getCoursetime().get(0).getStart()));
            postBean.getCoursetime().get(0).setStart(DateUtils2.parseChineseDateTimeMillis(dateText+" "+startTimeText));
        }else {
            Log.d("Tag","---没动过时间");
        }
        Log.d("Tag","----拿不到订单吗=="+postBean.getCrmOrderIds());
        if (StringUtils.isEmpty(postBean.getCrmOrderIds())) {
            Toast.makeText(DoPaikeActivity.this,"请选择订单",Toast.LENGTH_SHORT).show();
        } else if (postBean.getSubjectId() == 0) {
            Toast.makeText(DoPaikeActivity.this,"请选择排课科目",Toast.LENGTH_SHORT).show();
        } else if (checkMaxClassCount(enableHour)) {
            if (postBean.getUserId() != 0) {
                Intent intent = new Intent(this, CourseAgainRuleActivity.class);
                intent.putExtra("againTag", againTag);
                intent.putExtra("maxClassNum", maxClassCount);
                intent.putExtra("classType", 1);
                intent.putExtra("orderType", orderType);
                intent.putExtra("comeFrom", getIntent().getIntExtra("comeFrom", -1));
                intent.putExtra("coursePostBean", postBean);
                startActivity(intent);
            }else {
                Toast.makeText(DoPaikeActivity.this,"请选择教师",Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private void bindClickListeners() {
        hourRow.setOnClickListener(this);
        timeTypeRow.setOnClickListener(this);
        timeRow.setOnClickListener(this);
        teacherRow.setOnClickListener(this);
        subjectRow.setOnClickListener(this);
        againRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both branches open the same order list with request code orderType; the non-1 branch
            // also passes the gradeId extra.
            case R.id.rl_course_name:
                Log.d("Tag", "---哪种订单在选丫丫--" + orderType);
                if (orderType == 1) {
                    Intent intent = new Intent(this, OrderOrCourseListActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("classType", classType);
                    intent.putExtra("position", selectedPosition);
                    intent.putExtra("studentId", getIntent().getStringExtra("crmCustomerStudentId"));
                    startActivityForResult(intent, orderType);
                } else {
                    Intent intent = new Intent(this, OrderOrCourseListActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("classType", classType);
                    intent.putExtra("position", selectedPosition);
                    intent.putExtra("studentId", getIntent().getStringExtra("crmCustomerStudentId"));
                    intent.putExtra("gradeId", getIntent().getIntExtra("gradeId", -1));
                    startActivityForResult(intent, orderType);
                }
                break;
            case R.id.rl_course_sub:
                subjectPicker.show();
                break;
            case R.id.rl_course_tea:
                // The teacher list is filtered by the current subject id, which is 0 if no subject
                // is chosen; the result arrives as request code 5.
                Intent intent1 = new Intent(this, ChooseTeachActivity.class);
                intent1.putExtra("subjectId", postBean.getSubjectId());
                startActivityForResult(intent1, 5);
                break;
            case R.id.rl_course_time:
                datePicker.show();
                break;
            case R.id.rl_course_time_type:
                hourTypePicker.show();
                break;
            case R.id.rl_course_hour:
                hourMinutePicker.show();
                break;
            case R.id.rl_course_again:
                // Request code 11 carries the shared courseTimes list as a Serializable extra.
                Intent intent = new Intent(this, CourseAgainRuleActivity.class);
                intent.putExtra("againTag", againTag);
                intent.putExtra("coursetimeList", (Serializable) courseTimes);
                startActivityForResult(intent, 11);
                break;
            // Same time merge and order, subject and teacher checks as nextStep, but without the
            // available-hours check; on success it asks for confirmation before posting.
            case R.id.bt_paike_sure:
                if (timeChanged) {
                    Log.d("Tag", "---得到的日期--" + dateText+" "+startTimeText);
                    Log.d("Tag", "---得到的日期LOng--" + DateUtils2.parseChineseDateTimeMillis(dateText+" "+startTimeText));
                    postBean.getCoursetime().get(0).setEnd(DateUtils2.parseChineseDateTimeMillis( dateText+" "+startTimeText) +(postBean.getCoursetime().get(0).getEnd() - postBean.getCoursetime().get(0).getStart()));
                    postBean.getCoursetime().get(0).setStart(DateUtils2.parseChineseDateTimeMillis(dateText+" "+startTimeText));
                }else {
                    Log.d("Tag","---没动过时间");
                }
                Log.d("Tag","----拿不到订单吗=="+postBean.getCrmOrderIds());
                if (StringUtils.isEmpty(postBean.getCrmOrderIds())) {
                    Toast.makeText(DoPaikeActivity.this,"请选择订单",Toast.LENGTH_SHORT).show();
                } else if (postBean.getSubjectId() == 0) {
                    Toast.makeText(DoPaikeActivity.this,"请选择排课科目",Toast.LENGTH_SHORT).show();
                }else if (postBean.getUserId() != 0) {
                    Log.d("Tag","---提交数据--"+JSON.toJSONString(postBean));
                    final HourDialog dialog = new HourDialog(DoPaikeActivity.this, 0, "确定", "取消");
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要排课吗");
                    dialog.setOkListener("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("Tag","--排课--");
                            dialog.dismiss();
                            showProgress();
                            // The bean is serialized when OK is tapped, so it reflects the state
                            // at that moment, not when the dialog was built.
                            submitPaike(JSON.toJSONString(postBean));
                        }
                    });
                    dialog.setNoListener("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    Toast.makeText(DoPaikeActivity.this,"请选择教师",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Posts the JSON body to the scheduling endpoint. Only a status of "SUCCESS" closes the
     * screen; any other status is shown as a time conflict and the user stays here. Every path
     * hides the progress indicator shown by the dialog's OK handler.
     */
    private void submitPaike(String s) {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest gsonRequest = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.paikeDoPost, BaseJson.class, s, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson baseJson) {
                    if (!StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(DoPaikeActivity.this,"排课成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        hideProgress();
                        Toast.makeText(DoPaikeActivity.this,"检测排课时间冲突!"+",排课失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(DoPaikeActivity.this,"网络异常,数据请求失败",Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(gsonRequest);
        }else {
            hideProgress();
            Toast.makeText(DoPaikeActivity.this,"网络异常,数据请求失败",Toast.LENGTH_SHORT).show();
        }
    }

    private void initPickers() {
        // Two TimePickerViews, one for the date only and one for hours and minutes, plus option
        // pickers for subject and hour type.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        hourMinutePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);

        Calendar calendar = Calendar.getInstance();
        // Years from last year to two years ahead; in year Y the range is Y-1 to Y+2.
        datePicker.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 2);
        datePicker.setTime(new Date());
        datePicker.setCyclic(true);
        datePicker.setCancelable(true);
        hourMinutePicker.setTime(new Date());
        hourMinutePicker.setCyclic(true);
        hourMinutePicker.setCancelable(true);
        hourMinutePicker.setTitle("上课时间");

        // Only dateText and the label change here; the bean gets the new date at submit time
        // through the timeChanged merge.
        datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeChanged = true;
                dateText = DateUtils2.formatChineseDateObject(date);
                DoPaikeActivity.this.timeValue.setText(dateText);
            }
        });
        hourMinutePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.d("Tag", "---选择八点就不行吗--" + date.getTime());
                timeChanged = true;
                // Updates the bean directly, setting the end before the start to keep the
                // duration. The day part comes from whatever Date the picker returns, and the
                // submit-time merge later rebuilds it from dateText and startTimeText.
                postBean.getCoursetime().get(0).setEnd(date.getTime() + (postBean.getCoursetime().get(0).getEnd() - postBean.getCoursetime().get(0).getStart()));
                postBean.getCoursetime().get(0).setStart(date.getTime());
                SimpleDateFormat ts = new SimpleDateFormat("HH:mm");
                startTimeText = ts.format(date);
                // After the update, end minus start equals the kept duration, so the label shows
                // the new start to start plus duration.
                hourValue.setText(DateUtils2.formatTimeRange(date.getTime(),date.getTime() + (postBean.getCoursetime().get(0).getEnd() - postBean.getCoursetime().get(0).getStart())));
            }
        });
        subjectPicker = new OptionsPickerView(this);
        subjectPicker.setTitle("排课科目");
        subjectPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                DoPaikeActivity.this.subjectValue.setText(subjectNames.get(options1));
                // A different subject clears the teacher (userId 0), because the teacher list
                // depends on the subject. Re-picking the same subject keeps the teacher.
                if (postBean.getSubjectId() != subjectList.get(options1).getId()) {
                    postBean.setSubjectId(subjectList.get(options1).getId());
                    postBean.setUserId(0);
                    teacherValue.setText("请选择教师");
                }
            }
        });

        hourTypePicker = new OptionsPickerView(this);
        hourTypePicker.setTitle("上课课时");
        // Starts with the type 1 list to match courseType's initial value of 1.
        hourTypePicker.setPicker(Constants.getHourTypeList(1));

        hourTypePicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the list for the current courseType, which must be the list
                // updateCourseType last put into the picker.
                hourStep = Constants.getHourTypeList(courseType).get(options1);
                if (courseType == 1) {//小时
                    // An option of 1.5 gives 1.5 × 3,600,000 = 5,400,000 ms (90 minutes) here, and
                    // 1.5 × 2,400,000 = 3,600,000 ms (60 minutes) in the 40-minute branch.
                    postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(options1) * (60 * 60 * 1000)));
                }else {//每课时40分钟
                    postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(options1) * (40 * 60 * 1000)));
                }
                hourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
                timeTypeValue.setText(Constants.getHourTypeList(courseType).get(options1) + "课时");
                // The result is ignored; this call only toasts when the hours are short and
                // refreshes maxClassCount.
                checkMaxClassCount(enableHour);
                hourChanged = true;
            }
        });
    }

    /**
     * Posts an empty JSON object ("{}") and, on SUCCESS, fills the subject lists and the picker;
     * other statuses just hide the progress indicator.
     */
    private void loadSubjects() {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest gsonRequest = new GsonRequest<SubjectBean>(Request.Method.POST, HttpKit.getSubjectList, SubjectBean.class,
                    JSON.toJSONString(new HashMap<>()), new Response.Listener<SubjectBean>() {
                @Override
                public void onResponse(SubjectBean subjectBean) {
                    if (!StringUtils.isEmpty(subjectBean.getStatus()) && subjectBean.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        subjectList = subjectBean.getData();
                        for (SubjectBean.Data data : subjectBean.getData()) {
                            // Names are appended in subjectList order so that picker indices line
                            // up with ids.
                            subjectNames.add(data.getName());
                        }
                        subjectPicker.setPicker(subjectNames);
                    }else {
                        hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(DoPaikeActivity.this,"网络异常,数据请求失败",Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(gsonRequest);
        } else {
            // Without a connection it only hides the progress indicator, with no toast.
            hideProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 5) {
                int teacherUserIdNew = data.getIntExtra("teacherUserIdNew", -1);
                Log.d("Tag", "---获得教师新ID--" + teacherUserIdNew);
                postBean.setUserId(teacherUserIdNew);
                teacherName = data.getStringExtra("teacherName");
                teacherValue.setText(data.getStringExtra("teacherName"));
            } else if (requestCode == 1) {
                selectedPosition = data.getIntExtra("positionChooseId", -1);
                postBean.setCrmOrderIds(data.getStringExtra("orderNo"));
                orderTitle = data.getStringExtra("orderTitle");
                courseNameValue.setText(data.getStringExtra("orderTitle"));
                courseType = data.getIntExtra("courseType", 0);
                // Resets hourStep and the duration to the new list's first option, so picking an
                // order discards any duration chosen earlier.
                updateCourseType(courseType);
                // A missing extra gives -1, which makes checkMaxClassCount's ratio negative and
                // fails it.
                enableHour = data.getFloatExtra("enableHour", -1);
                postBean.setCoefficient(data.getFloatExtra("cofficient", 1f));
                // order_rule gets the same "courseType" value read above.
                postBean.setOrder_rule(data.getIntExtra("courseType", 0));
                postBean.setGrade_id(data.getIntExtra("gradeId", 0));
            } else if (requestCode == 2) {
                selectedPosition = data.getIntExtra("positionChooseId", -1);
                postBean.setCrmOrderIds(data.getStringExtra("orderNo"));
                courseNameValue.setText(data.getStringExtra("orderTitle"));
                courseType = data.getIntExtra("courseType", 0);
                updateCourseType(courseType);
                enableHour = data.getFloatExtra("enableHour", -1);
                Log.d("Tag","---储值一对一可排课时数--"+enableHour);
                postBean.setCoefficient(data.getFloatExtra("cofficient", 1f));
                postBean.setOrder_rule(data.getIntExtra("courseType", 0));
                postBean.setGrade_id(data.getIntExtra("gradeId", 0));
                // Only the type-2 branch also copies the amount, charge, charging id and teacher
                // level into the bean.
                postBean.setAvaliableAmount(data.getStringExtra("avaliableAmount"));
                postBean.setCharge(data.getStringExtra("charge"));
                postBean.setChargingId(data.getStringExtra("chargingId"));
                postBean.setTeacherLevelId(data.getStringExtra("teacherLevelId"));
            }
        }
    }

    /**
     * 检查可排课时是否够本次排课,并计算最大可排节次
     * @param hours 可排课时
     */
    private Boolean checkMaxClassCount(float hours) {
        // Counts how many lessons of hourStep fit into hours. Examples: 0.3 / 0.5 = 0.6, which is
        // below 1, so it toasts and returns false; 2 / 0.5 = 4 gives 4.
        Log.d("Tag", "---最大可排课时--" + hours);
        float v = (hours/hourStep);
        Log.d("Tag", "---最大可排课次次--" + v);
        if (v < 1) {
            Toast.makeText(DoPaikeActivity.this, "可排课时不够本次排课,请重选课时", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            maxClassCount = (int) Math.floor(v);//向下取整
            // The floor is bumped by one only when orderType is 2, the step is the first unit (0.5
            // for type 1, 1 for type 2) and there is a remainder. Example: 2.5 hours, type 2, step
            // 1 gives v 2.5, floor 2, then 3.
            if (((courseType == 1&&hourStep==0.5f)||(courseType == 2&&hourStep==1f))&&(v - maxClassCount)>0&&orderType==2){
                maxClassCount++;
            }
            Log.d("Tag", "---最终最大可排节次--" + maxClassCount);
        }
        return true;
    }

    /**
     * 四舍五入取整
     */
    private float roundToOneDecimal(float value) {
        return Math.round(value * 10) / 10;
    }

    /**
     * Puts the hour-type options for the given course type into the picker, sets hourStep and the
     * lesson end to its first option, and refreshes both labels. The start time and timeChanged
     * are left alone.
     */
    private void updateCourseType(int courseType) {
        Log.d("Tag", "----现在是哪个courseType呢--" + courseType);
        hourTypePicker.setPicker(Constants.getHourTypeList(courseType));
        hourStep = Constants.getHourTypeList(courseType).get(0);
        if (courseType == 1) {//小时
            // With a first option of 0.5 this gives a 30-minute lesson; in the 40-minute branch it
            // gives 20 minutes.
            postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(0) * (60 * 60 * 1000)));
        }else {//每课时40分钟
            postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(0) * (40 * 60 * 1000)));
        }
        hourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
        timeTypeValue.setText(Constants.getHourTypeList(courseType).get(0) + "课时");
    }

}
