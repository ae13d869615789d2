/*
 * Runs a one-to-many scheduling screen that builds a PaikeToMorePost for a group of students and
 * passes it to CourseAgainRuleActivity. initView reads the group and student extras, seeds one
 * CourseTime that starts now and lasts 30 minutes, starts the subject download and builds the
 * pickers. The order or course selection, the teacher choice and the date, time and length pickers
 * all write into postBean, and its first CourseTime is the one slot every handler edits. The order
 * result must come back before submitting, because it supplies crmOrder, courseType and
 * enableHour, which submitNext and checkMaxClass test before the teacher check and the hand-off.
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
import com.mitenor.teacher.bean.course.PaikeToMorePost;
import com.mitenor.teacher.bean.course.SubjectBean;
import com.mitenor.teacher.bean.home.OneToOne;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.course.ChooseTeachActivity;
import com.mitenor.teacher.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.teacher.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.teacher.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.teacher.ui.wheelViewUtils.TimePickerView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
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
 * 一对多排课
 */

public class DoPaikeToMoreActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;

    /**
     * Request body filled in across the screen; its coursetime list is the same object as
     * courseTimes, and every access here reads or changes only element 0.
     */
    private PaikeToMorePost postBean;
    /**
     * Read from the launching intent: 1 selects the course flow (post type 2) and any other value
     * the order flow (post type 9); it is also the request code for the order or course list, so
     * those results arrive as requestCode 1 or 2.
     */
    private int orderType;
    /**
     * Forwarded unchanged to the order or course list; submitNext sends a fixed 2 to the rule
     * screen instead.
     */
    private int classType;
    /**
     * 选中后的教师名
     */
    private String teacherName;
    private String courseName;
    private String orderNumber;

    private ArrayList<SubjectBean.Data> subjectList = new ArrayList<>();
    private ArrayList<String> subjectNames = new ArrayList<>();

    private int pendingIndex = -1;
    private int defaultIndex = 0;
    private int selectedIndex = -1;

    /**
     * 传递给规则推荐页面的数量
     */
    private int maxClassNum = -1;

    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * 所选订单的 对应课程类型
     */
    private int courseType = 1;
    /**
     * Same list instance that initView gives to postBean, so edits to element 0 show up in both.
     */
    private List<CourseTime> courseTimes;
    private List<String> crmStudentIds;
    private List<MoneyOrderListBean.Data.OrderList> moneyOrders;
    private List<CourseHourListBean.Data.StudentOrder> studentOrders;
    private TimePickerView dateTimePicker;
    private TimePickerView hourTimePicker;
    private OptionsPickerView subjectPicker;
    private OptionsPickerView timeTypePicker;
    /**
     * Chinese-format date string kept apart from selectedTime so submitNext can join the two with
     * a space and parse them back into the start millis.
     */
    private String selectedDate;
    private String selectedTime;
    /**
     * Set by either time picker; while false, submitNext leaves the stored start unchanged.
     */
    private boolean timeChanged = false;
    private boolean hourChanged = false;
    /**
     * Lesson-hour size of one session taken from the chosen hour-type option; the default 0.5
     * matches the 30-minute slot and the "0.5课时" label set in initView, and checkMaxClass divides
     * by it.
     */
    private float hourRatio = 0.5f;
    /**
     * Schedulable hours reported by the order or course list; it stays 0 until the first result,
     * so checkMaxClass rejects a submit before then, and it becomes -1 when the result lacks the
     * extra.
     */
    private float enableHour;

    @ViewInject(R.id.rl_root)
    private ViewGroup rootLayout;
    @ViewInject(R.id.tv_paike_obj)
    private TextView stuNameView;
    @ViewInject(R.id.tv_course_name_key)
    private TextView courseNameKey;
    @ViewInject(R.id.tv_course_name_value)
    private TextView courseNameValue;
    @ViewInject(R.id.tv_course_sub_value)
    private TextView courseSubValue;
    @ViewInject(R.id.tv_course_tea_value)
    private TextView courseTeacherValue;
    @ViewInject(R.id.tv_course_time_value)
    private TextView courseTimeValue;
    @ViewInject(R.id.tv_course_time_type_value)
    private TextView courseTimeTypeValue;
    @ViewInject(R.id.tv_course_hour_value)
    private TextView courseHourValue;
    @ViewInject(R.id.bt_paike_sure)
    private Button sureButton;
    @ViewInject(R.id.rl_course_name)
    private RelativeLayout courseNameLayout;
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout courseSubLayout;
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout courseTeacherLayout;
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout courseTimeLayout;
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout courseTimeTypeLayout;
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout courseHourLayout;
    @ViewInject(R.id.rl_course_again)
    private RelativeLayout courseAgainLayout;
    @ViewInject(R.id.tv_course_again_value)
    private TextView courseAgainValue;
    private boolean againTag = false;

    /**
     * Positions chosen on the last visit to the order or course list, sent back as choosedList on
     * the next visit and replaced by each result.
     */
    private List<Integer> choosedPositions = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_do_paike);
        // Fills every @ViewInject field; the listener and text setup below would hit null views if
        // this ran later.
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
        // Submission runs from this title button through submitNext.
        titleBar.setRightText("下一步");
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNext();
            }
        });

        courseNameValue.setText("");
        // 订单类型
        orderType = getIntent().getIntExtra("orderType", 0);
        classType = getIntent().getIntExtra("classType", 0);

        postBean = new PaikeToMorePost();
        // 构造一个课程时间
        courseTimes = new ArrayList<>();
        // Default slot runs from now to now plus 1,800,000 ms (30 minutes), which is 0.5 at the
        // 3,600,000 ms per lesson hour used for courseType 1.
        courseTimes.add(new CourseTime(new Date().getTime(), new Date().getTime() + 30 * 60 * 1000));
        postBean.setCoursetime(courseTimes);
        // 班级ID
        postBean.setCrmCustomerGroupId(getIntent().getStringExtra("objId"));
        // stuIdList must be non-null and hold at least one student: the loop collects each
        // crmStudentId, and the school id comes from the first entry, so an empty list throws at
        // get(0).
        List<OneToOne.Data.CrmStudentList> stuIdList = (List<OneToOne.Data.CrmStudentList>) getIntent().getSerializableExtra("stuIdList");

        crmStudentIds = new ArrayList<String>();
        for (int i = 0; i < stuIdList.size(); i++) {
            crmStudentIds.add(stuIdList.get(i).getCrmStudentId());
        }
        postBean.setSchoolId(stuIdList.get(0).getSchoolId());

        // orderType 1 posts type 2 and labels the first row as course name; any other value posts
        // type 9 and labels it as order number.
        if (orderType == 1) {
            postBean.setType(2);
            courseNameKey.setText("课程名称");
        } else {
            postBean.setType(9);
            courseNameKey.setText("订单编号");
        }
        String name = getIntent().getStringExtra("stuName");
        stuNameView.setText(name);

        // Each outcome of loadSubjects hides this progress; loadSubjects may run before
        // initPickers because its response is delivered after initView returns, by which point
        // subjectPicker exists.
        showProgress();
        loadSubjects();
        initPickers();
        bindClickListeners();
        courseTimeValue.setText(DateUtils2.formatChineseDateMillis(postBean.getCoursetime().get(0).getStart()));
        courseTimeTypeValue.setText("0.5课时");

        courseHourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
        // Seeds selectedDate and selectedTime from the default start, so submitNext can rebuild
        // the start even when only one of the two pickers was used.
        selectedDate = DateUtils2.formatChineseDateObject(new Date(postBean.getCoursetime().get(0).getStart()));
        selectedTime = new SimpleDateFormat("HH:mm").format(new Date(postBean.getCoursetime().get(0).getStart()));


    }

    /**
     * Folds any picker edits into the stored start, then checks order, subject, schedulable hours
     * and teacher in that order, showing a toast for the first failure; when all pass it opens the
     * rule screen with postBean.
     */
    private boolean submitNext() {
        // 时间日期推算
        if (timeChanged) {
            Log.d("Tag", "---得到的日期--" + selectedDate + " " + selectedTime);

            Log.d("Tag", "---得到的日期LOng--" + DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime));

            // End is moved before start is overwritten because it uses the old start to keep the
            // length: start 10:00 and end 10:30, with 14:00 picked, give end 14:30 and then start
            // 14:00.
            postBean.getCoursetime().get(0).setEnd(DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime) +
                    postBean.getCoursetime().get(0).getEnd()
                    - postBean.getCoursetime().get(0).getStart());
            postBean.getCoursetime().get(0).setStart(DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime));
        } else {
            Log.d("Tag", "---没动过时间");

        }
        Log.d("Tag", "----拿不到订单吗==" + postBean.getCrmOrder());
        // 表单验证
        if (postBean.getCrmOrder() == null || postBean.getCrmOrder().size() == 0) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
        } else if (postBean.getSubjectId() == 0) {
            Toast.makeText(this, "请选择排课科目", Toast.LENGTH_SHORT).show();
        } else {
            // This call sets maxClassNum from the current selection, and a false result stops the
            // flow after its toast.
            if (checkMaxClass(enableHour)) {
                // The teacher is checked last; since the subject picker clears userId whenever the
                // subject changes, a new subject forces a new teacher here.
                if (!StringUtils.isEmpty(postBean.getUserId())) {
                    // 规则推荐
                    Intent intent = new Intent(DoPaikeToMoreActivity.this, CourseAgainRuleActivity.class);
                    intent.putExtra("againTag", againTag);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("maxClassNum", maxClassNum);
                    // classType goes out as a fixed 2 rather than the intent value, and postBean
                    // carries the adjusted slot, orders and coefficients.
                    intent.putExtra("classType", 2);
                    intent.putExtra("coursePostBean", postBean);
                    startActivity(intent);
                } else {
                    Toast.makeText(DoPaikeToMoreActivity.this, "请选择教师", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    /**
     * Sends each editable row and the confirm button to onClick; it must run after
     * ViewUtils.inject, and after initPickers because several rows open those pickers.
     */
    private void bindClickListeners() {
        courseHourLayout.setOnClickListener(this);
        courseTimeTypeLayout.setOnClickListener(this);
        courseTimeLayout.setOnClickListener(this);
        courseTeacherLayout.setOnClickListener(this);
        courseSubLayout.setOnClickListener(this);
        courseAgainLayout.setOnClickListener(this);
        courseNameLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_course_name:
                // 课程名称
                Log.d("Tag", "---哪种订单在选丫丫--" + orderType);
                // Both flows open the same list with orderType as the request code; the only
                // difference is that the order flow also passes the group id objId.
                if (orderType == 1) {
                    // 订阅方式--课程
                    intent = new Intent(this, OrderOrCourseListActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("classType", classType);
                    intent.putExtra("choosedList", (Serializable) choosedPositions);
                    Log.d("Tag", "--一对多课时上次选的位置数---" + choosedPositions.size());
                    // groupType and ccgOrderRule are forwarded from the launching intent, -1 when
                    // absent.
                    intent.putExtra("groupType", getIntent().getIntExtra("groupType", -1));
                    intent.putExtra("ccgOrderRule", getIntent().getIntExtra("ccgOrderRule", -1));
                    intent.putExtra("crmstudentsId", (Serializable) crmStudentIds);
                    startActivityForResult(intent, orderType);
                } else {
                    // 订阅方式--订单

                    intent = new Intent(this, OrderOrCourseListActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("choosedList", (Serializable) choosedPositions);
                    Log.d("Tag", "---一对多储值上次选的位置数--" + choosedPositions.size());
                    intent.putExtra("classType", classType);
                    intent.putExtra("ccgOrderRule", getIntent().getIntExtra("ccgOrderRule", -1));
                    intent.putExtra("crmstudentsId", (Serializable) crmStudentIds);
                    intent.putExtra("groupType", getIntent().getIntExtra("groupType", -1));
                    intent.putExtra("objId", getIntent().getStringExtra("objId"));
                    startActivityForResult(intent, orderType);
                }
                break;
            case R.id.rl_course_sub:
                subjectPicker.show();
                break;
            case R.id.rl_course_tea:
                intent = new Intent(this, ChooseTeachActivity.class);
                // Passes the current subjectId; the chosen teacher comes back under request code
                // 5.
                intent.putExtra("subjectId", postBean.getSubjectId());
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_course_time:
                dateTimePicker.show();
                break;
            case R.id.rl_course_time_type:
                timeTypePicker.show();
                break;
            case R.id.rl_course_hour:
                hourTimePicker.show();
                break;
            case R.id.rl_course_again:
                intent = new Intent(this, CourseAgainRuleActivity.class);
                intent.putExtra("againTag", againTag);
                // courseTimes is the list postBean sends, so the slot goes along with any hour or
                // length edits already applied, while a date-only change is applied only in
                // submitNext.
                intent.putExtra("coursetimeList", (Serializable) courseTimes);
                startActivityForResult(intent, 11);
                break;

            default:
                break;
        }
    }

    /**
     * 排课提交
     *
     * @param bookingJson
     */
    private void postPaike(String bookingJson) {
        // Posts bookingJson to the scheduling endpoint; every outcome calls hideProgress, so a
        // caller should show progress first. A "SUCCESS" status closes the screen, any other
        // status is reported as a time conflict, and a Volley error or no connection is reported
        // as a network failure.
        if (NetworkUtils.isConnectInternet(DoPaikeToMoreActivity.this)) {
            GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST, HttpKit.paikeDoPost, BaseJson.class, bookingJson, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson json) {
                    if (!StringUtils.isEmpty(json.getStatus()) && json.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(DoPaikeToMoreActivity.this, "排课成功", Toast.LENGTH_SHORT).show();
                        DoPaikeToMoreActivity.this.finish();
                    } else {
                        hideProgress();
                        Toast.makeText(DoPaikeToMoreActivity.this, "检测排课时间冲突!,排课失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 时间和科目获取
     */
    private void initPickers() {
        // 时间选择器
        dateTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        // 时分选择器
        hourTimePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // The year wheel spans one year back to two years ahead: a current year Y gives Y-1
        // through Y+2.
        dateTimePicker.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 2);

        dateTimePicker.setTime(new Date());
        dateTimePicker.setCyclic(true);
        dateTimePicker.setCancelable(true);

        hourTimePicker.setTime(new Date());
        hourTimePicker.setCyclic(true);
        hourTimePicker.setCancelable(true);
        hourTimePicker.setTitle("上课时间");


        // 时间变化监听器
        dateTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the date text changes here; the start in postBean is rebuilt from
                // selectedDate and selectedTime in submitNext, which timeChanged enables.
                timeChanged = true;
                selectedDate = DateUtils2.formatChineseDateObject(date);
                courseTimeValue.setText(selectedDate);

            }
        });
        // 时间变化监听器
        hourTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.d("Tag", "---选择八点就不行吗--" + date.getTime());
                timeChanged = true;
                // Unlike the date picker, this moves the slot at once and keeps its length,
                // shifting end with the old start before start is replaced; submitNext later
                // replaces this start with the parsed date plus HH:mm.
                postBean.getCoursetime().get(0).setEnd(date.getTime() +
                        postBean.getCoursetime().get(0).getEnd()
                        - postBean.getCoursetime().get(0).getStart());
                postBean.getCoursetime().get(0).setStart(date.getTime());
                selectedTime = new SimpleDateFormat("HH:mm").format(date);
                courseHourValue.setText(DateUtils2.formatTimeRange(date.getTime(),
                        date.getTime() + (postBean.getCoursetime().get(0).getEnd()
                                - postBean.getCoursetime().get(0).getStart())));
            }
        });

        // 初始科目选择器
        subjectPicker = new OptionsPickerView(this);
        subjectPicker.setTitle("排课科目");
        subjectPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes subjectNames and subjectList together; both are filled from the
                // same response, so a name and its id share an index.
                courseSubValue.setText(subjectNames.get(options1));
                // 重选教师
                if (postBean.getSubjectId() != subjectList.get(options1).getId()) {
                    postBean.setSubjectId(subjectList.get(options1).getId());
                    postBean.setUserId(null);
                    courseTeacherValue.setText("请选择教师");
                }
            }
        });

        // 时长类型选择器
        timeTypePicker = new OptionsPickerView(this);
        timeTypePicker.setTitle("上课课时");
        // Starts with the courseType 1 options to match the field default; refreshHourOptions
        // swaps the list once an order result sets courseType.
        timeTypePicker.setPicker(Constants.getHourTypeList(1));
        timeTypePicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                hourRatio = Constants.getHourTypeList(courseType).get(options1);
                // courseType 1 counts a lesson hour as 3,600,000 ms and other types as 2,400,000
                // ms, so option 0.5 under type 1 gives 30 minutes and option 1 under type 2 gives
                // 40 minutes.
                if (courseType == 1)
                    postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() +
                            (long) (Constants.getHourTypeList(courseType).get(options1) * (3600 * 1000)));
                else
                    postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() +
                            (long) (Constants.getHourTypeList(courseType).get(options1) * (2400 * 1000)));
                courseHourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
                courseTimeTypeValue.setText(Constants.getHourTypeList(courseType).get(options1) + "课时");
                // The result is ignored: the call only shows the shortage toast or updates
                // maxClassNum for the new ratio.
                checkMaxClass(enableHour);
                hourChanged = true;
            }
        });
    }

    /**
     * 远程加载科目
     */
    private void loadSubjects() {
        // Posts an empty JSON object ("{}") to the subject list endpoint; without a connection it
        // only hides the progress and shows no toast.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<SubjectBean> request = new GsonRequest<>(Request.Method.POST, HttpKit.getSubjectList, SubjectBean.class, JSON.toJSONString(new HashMap<>()), new Response.Listener<SubjectBean>() {
                @Override
                public void onResponse(SubjectBean subjectBean) {
                    if (!StringUtils.isEmpty(subjectBean.getStatus()) && subjectBean.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        // subjectList is replaced while subjectNames is appended to, so the two
                        // line up by index for the one load that initView makes.
                        subjectList = subjectBean.getData();
                        for (SubjectBean.Data subjectData : subjectBean.getData()) {
                            subjectNames.add(subjectData.getName());
                        }
                        subjectPicker.setPicker(subjectNames);
                    } else {
                        hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked: any returned Intent is applied, while a screen closed without
        // data changes nothing.
        if (data != null) {
            if (requestCode == 5) {
                // A missing id falls back to -1 and is stored as the string "-1".
                int newTeacherId = data.getIntExtra("teacherUserIdNew", -1);
                Log.d("Tag", "---获得教师新ID--" + newTeacherId);
                postBean.setUserId(newTeacherId + "");
                teacherName = data.getStringExtra("teacherName");
                courseTeacherValue.setText(data.getStringExtra("teacherName"));
            }
            // 课程信息数据接收
            else if (requestCode == 1) {
                // Request code 1 is the course flow; refreshHourOptions resets the length options
                // and the slot for the returned courseType, and order_rule gets that same
                // courseType.
                choosedPositions = (List<Integer>) data.getSerializableExtra("choosePositions");
                Log.d("Tag", "---课时接受到的位置--" + choosedPositions.size() + "--"
                        + (choosedPositions.size() > 1 ? String.valueOf(choosedPositions.get(1)) : ""));
                postBean.setCrmOrder((List) data.getSerializableExtra("crmOrderIds"));
                postBean.setCoefficients((List) data.getSerializableExtra("coefficients"));
                courseType = data.getIntExtra("courseType", 0);
                refreshHourOptions(courseType);
                // -1 when absent, which makes checkMaxClass reject the submit.
                enableHour = data.getFloatExtra("enableHour", -1);
                postBean.setOrder_rule(data.getIntExtra("courseType", 0));
            }
            // 订单信息接收
            else if (requestCode == 2) {
                // Request code 2 is the order flow; it reads the same extras as the course flow
                // plus gradeId.
                choosedPositions = (List<Integer>) data.getSerializableExtra("choosePositions");
                postBean.setCrmOrder((List) data.getSerializableExtra("crmOrderIds"));
                postBean.setCoefficients((List) data.getSerializableExtra("coefficients"));
                courseType = data.getIntExtra("courseType", 0);
                refreshHourOptions(courseType);
                enableHour = data.getFloatExtra("enableHour", -1);
                postBean.setOrder_rule(data.getIntExtra("courseType", 0));
                postBean.setGrade_id(data.getIntExtra("gradeId", 0));
            }
        }
    }

    /**
     * 校验排课课时和新选订单私课时数
     *
     * @return
     */
    private boolean checkMaxClass(float enableHour) {
        // Counts how many sessions of size hourRatio fit in enableHour: 3 hours at 0.5 give 6,
        // while 0.4 at 0.5 give 0.8, which is below 1, so only the toast shows and maxClassNum
        // keeps its previous value.
        boolean flag = false;
        Log.d("Tag", "---最大可排课时--" + enableHour);
        float maxCount = enableHour / hourRatio;
        Log.d("Tag", "---最大可排课次次--" + maxCount);

        if (maxCount < 1) {
            Toast.makeText(this, "可排课时不够本次排课,请重选课时", Toast.LENGTH_SHORT).show();
        } else {

            maxClassNum = (int) Math.floor(maxCount);
            // The round-up needs orderType 2, a ratio of 0.5 under courseType 1 or 1 under
            // courseType 2, and a remainder: 2.2 hours at 0.5 give 4.4, floor 4, raised to 5.
            if (
                    ((courseType == 1 && hourRatio == 0.5f) || (courseType == 2 && hourRatio == 1f))
                            && (maxCount - maxClassNum) > 0 && orderType == 2) {
                maxClassNum++;
            }
            Log.d("Tag", "---最终最大可排节次--" + maxClassNum);
            flag = true;
        }
        return flag;
    }

    /**
     * 放大十倍四舍五入后整除十，结果只保留整数部分
     *
     * @param hour
     * @return
     */
    private float roundHour(float hour) {
        // Math.round returns an int here, so the division by 10 is integer division: 2.46 becomes
        // 24.6, rounds to 25, and 25 / 10 gives 2, returned as 2.0.
        float number = hour * 10;
        return Math.round(number) / 10;
    }


    /**
     * 刷新时长类型选择器
     *
     * @param courseType
     */
    private void refreshHourOptions(int courseType) {
        Log.d("Tag", "----现在是哪个courseType呢--" + courseType);


        // Resets to the first option of the new list, dropping any earlier length choice:
        // hourRatio and the slot end follow option 0, with end at start plus that option times
        // 3,600,000 ms for type 1 or 2,400,000 ms otherwise.
        timeTypePicker.setPicker(Constants.getHourTypeList(courseType));
        hourRatio = Constants.getHourTypeList(courseType).get(0);

        if (courseType == 1)
            postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() +
                    (long) (Constants.getHourTypeList(courseType).get(0) * (3600 * 1000)));
        else
            postBean.getCoursetime().get(0).setEnd(postBean.getCoursetime().get(0).getStart() +
                    (long) (Constants.getHourTypeList(courseType).get(0) * (2400 * 1000)));


        // Only the labels are refreshed; enableHour is not checked here, so a shortage shows up
        // when submitting.
        courseHourValue.setText(DateUtils2.formatTimeRange(postBean.getCoursetime().get(0).getStart(), postBean.getCoursetime().get(0).getEnd()));
        courseTimeTypeValue.setText(Constants.getHourTypeList(courseType).get(0) + "课时");
    }


}
