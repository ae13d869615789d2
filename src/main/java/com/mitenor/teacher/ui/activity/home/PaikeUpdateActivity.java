/*
 * Edits one scheduled lesson's subject, teacher, date, start time and number of class hours, then
 * submits the change. initView fetches the current plan by the id in the intent and copies it into
 * an UpdateUpBean as both the old and the new values, then fetches the subject list. The pickers
 * and the teacher chooser change only the new values, and the confirm button merges the picked
 * date and time and posts the bean as JSON. Lesson length is always end minus start: moving the
 * start keeps that length, while choosing an hour count rebuilds the end from the start. The
 * server's orderRule decides whether a class hour lasts 60 or 40 minutes.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mitenor.teacher.bean.ResultInfo;
import com.mitenor.teacher.bean.course.CourseUpdateBean;
import com.mitenor.teacher.bean.course.SubjectBean;
import com.mitenor.teacher.bean.course.UpdateUpBean;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.course.ChooseTeachActivity;
import com.mitenor.teacher.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.teacher.ui.wheelViewUtils.TimePickerView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 排课变更
 * 
 */
public class PaikeUpdateActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titleBar) private SimpleTitleBar titleBar; // 标题
	@ViewInject(R.id.rl_root) private ViewGroup		 rootLayout;
	@ViewInject(R.id.tv_course_sub_value) private TextView subjectValue; // 科目
	@ViewInject(R.id.tv_course_tea_value) private TextView teacherValue; // 教师
	@ViewInject(R.id.tv_course_time_value) private TextView timeValue; // 时间
	@ViewInject(R.id.tv_course_time_type_value) private TextView timeTypeValue; // 课时
	@ViewInject(R.id.tv_course_hour_value) private TextView hourValue; // 时段
	@ViewInject(R.id.bt_paike_update_sure) private Button sureButton; // 确定
	@ViewInject(R.id.rl_course_sub) private RelativeLayout subjectLayout; // 科目
	@ViewInject(R.id.rl_course_tea) private RelativeLayout teacherLayout; // 教师
	@ViewInject(R.id.rl_course_time) private RelativeLayout timeLayout; // 时间
	@ViewInject(R.id.rl_course_time_type) private RelativeLayout timeTypeLayout; // 课时
	@ViewInject(R.id.rl_course_hour) private RelativeLayout hourLayout; // 时段

	private TimePickerView		   timePicker;
	private TimePickerView		   hourPicker;
	private OptionsPickerView subjectPicker;
	/** 课时选择控件 */
	private OptionsPickerView hourTypePicker;
	/**
	 * Lesson subject names in the same order as subjects, so a picker index selects the matching
	 * entry in both lists.
	 */
	private ArrayList<String>  subjectNames	= new ArrayList<>();
	private ArrayList<String>  subjectCache	= new ArrayList<>();
	private ArrayList<SubjectBean.Data> subjects	= new ArrayList<>();	   // 科目列表
	/**
	 * Holds old and new values side by side; the old ones are set once from the server, and every
	 * edit on this screen changes only the new ones.
	 */
	private UpdateUpBean	   updateBean	= new UpdateUpBean(); // 提交数据的封装对象
	/**
	 * Kept with selectedTime so that confirm can parse the combined "date time" text into the new
	 * start.
	 */
	private String			   selectedDate; // 记录选择的日期
	private String			   selectedTime; // 记录选择的时间
	/**
	 * Set by either the date picker or the time picker; only then does confirm rebuild the start
	 * and end from selectedDate and selectedTime.
	 */
	private boolean			   timeChanged;	 // 是否修改过时间
	/**
	 * Starts true because the loaded teacher already matches the loaded subject; it is cleared
	 * when the subject changes or when the chooser returns no data, and confirm refuses to submit
	 * while it is false.
	 */
	private boolean			   teacherSelected = true; // 跳转之前是否选择了教师判断标识
	/**
	 * A value of 1 means 60-minute class hours; any other value means 40-minute hours.
	 */
	private int orderRule = 0; // 决定每课时的时长

	@Override
	protected void initView() {
		setContentView(R.layout.activity_paike_update);
		ViewUtils.inject(this);
		rootView = (ViewGroup) rootLayout.getParent();
		// 标题
		titleBar.setTitle("调课");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The progress view stays up until loadCourseDetail fails or loadSubjects finishes,
		// whatever the outcome.
		showProgress();
		// Integer.parseInt throws NumberFormatException if the extra is missing or not numeric.
		updateBean.setCoursePlanType(Integer.parseInt(getIntent().getStringExtra("coursePlanType")));
		// 加载课程修改信息
		loadCourseDetail();

		bindClicks();
		// The pickers are built after the request is queued, which works because Volley delivers
		// responses on the main thread only after initView returns; the response handler calls
		// hourTypePicker.
		initPickers();
	}

	/** 初始化选择器 */
	private void initPickers() {
		// 初始化 时间
		timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		hourPicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		// 控制时间范围
		Calendar instance = Calendar.getInstance();
		// For current year Y the selectable years are Y-1 through Y+2.
		timePicker.setRange(instance.get(Calendar.YEAR)-1, instance.get(Calendar.YEAR) + 2);//设置选择年为去年至当前年+2
		timePicker.setTime(new Date());
		timePicker.setCyclic(true);
		timePicker.setCancelable(true);
		
		hourPicker.setTime(new Date());
		hourPicker.setCyclic(true);
		hourPicker.setCancelable(true);
		hourPicker.setTitle("上课时间");
		// 时间选择后回调
		timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Picking a date updates only the label and selectedDate; the bean's times are
				// changed only when confirm runs.
				timeChanged = true;
				selectedDate = DateUtils2.formatChineseDateObject(date);
				timeValue.setText(selectedDate);
			}
		});
		
		hourPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				timeChanged = true;
				
				// The end must be moved before the start is overwritten, because it reads the old
				// start to keep the length: a 09:00–10:20 lesson moved to 14:00 becomes
				// 14:00–15:20.
				updateBean.setEndTimeNew(date.getTime() + (updateBean.getEndTimeNew()-updateBean.getStartTimeNew()));
				updateBean.setStartTimeNew(date.getTime());
				
				selectedTime = new SimpleDateFormat("HH:mm").format(date);
				// After the two setters, end minus start still equals the old length, so the shown
				// range is the new start plus that length.
				hourValue.setText(DateUtils2.formatTimeRange(date.getTime(), date.getTime() + (updateBean.getEndTimeNew()-updateBean.getStartTimeNew())));
			}
		});

		// 科目选择器
		subjectPicker = new OptionsPickerView(this);
		subjectPicker.setTitle("排课科目");
		subjectPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The teacher is reset only when the chosen subject id differs from the current
				// new id, so the user has to pick a teacher who matches the new subject.
				subjectValue.setText(subjectNames.get(options1));
				if (updateBean.getSubjectIdNew() != subjects.get(options1).getId()) {
					updateBean.setSubjectIdNew(subjects.get(options1).getId());
					teacherSelected = false;
					teacherValue.setText("请重新选择教师");
				}
			}
		});
		
		hourTypePicker = new OptionsPickerView(this);
		hourTypePicker.setTitle("上课课时");
		hourTypePicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The picked entry is used both as the label and as a number of class hours.
				timeTypeValue.setText(Constants.getHourTypeList(orderRule).get(options1) + "课时");
				// The end becomes the start plus count × hour length; for example, 2 hours gives
				// 120 minutes with orderRule 1 and 80 minutes otherwise.
				if(orderRule == 1){
					// 每课时60分钟
					updateBean.setEndTimeNew(updateBean.getStartTimeNew() + (long)(Constants.getHourTypeList(orderRule).get(options1) * (3600 * 1000)));
				}else{
					// 每课时40分钟
					updateBean.setEndTimeNew(updateBean.getStartTimeNew() + (long)(Constants.getHourTypeList(orderRule).get(options1) * (40 * 60 * 1000)));
				}
				hourValue.setText(DateUtils2.formatTimeRange(updateBean.getStartTimeNew(), updateBean.getEndTimeNew()));
			}
		});
	}

	/**
	 * Routes the five rows and the confirm button to onClick.
	 */
	private void bindClicks() {
		hourLayout.setOnClickListener(this);
		timeTypeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		teacherLayout.setOnClickListener(this);
		subjectLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	/**
	 * 加载课程修改详情
	 */
	private void loadCourseDetail() {
		if (NetworkUtils.isConnectInternet(this)) {
			String url = HttpKit.courseUpdateDetail;
			Map<String, String> map = new HashMap<>();
			// The plan id from the intent is sent as the JSON body, for example
			// {"omsCoursePlanId":"…"}.
			map.put("omsCoursePlanId", getIntent().getStringExtra("omsCoursePlanId"));
			GsonRequest<CourseUpdateBean> request = new GsonRequest<>(Request.Method.POST, url,
					CourseUpdateBean.class, JSON.toJSONString(map),
					new Response.Listener<CourseUpdateBean>() {
						@Override
						public void onResponse(CourseUpdateBean response) {
							if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
								// 装包
								updateBean.setCoursePlanId(response.getData().getOmsCoursePlanId());
								updateBean.setCrmStudentId(response.getData().getCrmStudentId());
								updateBean.setSubjectIdOld(response.getData().getSubjectId());
								updateBean.setSubjectIdNew(response.getData().getSubjectId());
								updateBean.setTeacherUserIdOld(response.getData().getTeacherUserId());
								updateBean.setTeacherUserIdNew(response.getData().getTeacherUserId());
								updateBean.setEndTimeNew(response.getData().getEndTime());
								updateBean.setEndTimeOld(response.getData().getEndTime());
								updateBean.setStartTimeNew(response.getData().getStartTime());
								updateBean.setStartTimeOld(response.getData().getStartTime());
								
								// 填值
								subjectValue.setText(response.getData().getSubjectName());
								teacherValue.setText(response.getData().getTeacherName());
								timeValue.setText(DateUtils2.formatChineseDateMillis(response.getData().getStartTime()));
								
								// orderRule must be stored before the hour count is derived and
								// before the hour-type picker is filled, since both depend on it.
								orderRule = response.getData().getOrderRule();
								hourTypePicker.setPicker(Constants.getHourTypeList(orderRule));
								// The hour count is the length divided by the hour length as a
								// float; an 80-minute lesson with orderRule 0 gives 4,800,000 /
								// 2,400,000 = 2.0, shown as "2.0课时".
								timeTypeValue.setText(orderRule == 1 ? ((response.getData().getEndTime() - response.getData().getStartTime()) / (3600 * 1000f)) + "课时" 
										: (((response.getData().getEndTime() - response.getData().getStartTime()) / (40 * 60 * 1000f)) + "课时"));
								hourValue.setText(DateUtils2.formatTimeRange(response.getData().getStartTime(),response.getData().getEndTime()));
								
								// Seeded from the original start so that confirm can still build a
								// valid start after only one of the date or time pickers was used.
								selectedDate = DateUtils2.formatChineseDateObject(new Date(response.getData().getStartTime()));
								selectedTime = new SimpleDateFormat("HH:mm").format(new Date(response.getData().getStartTime()));
								
								// 加载科目列表
								loadSubjects();
							}else{
								// A non-SUCCESS status only hides the progress view and shows no
								// message.
								hideProgress();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 隐藏滚动图
							hideProgress();
							Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			hideProgress();
			Toast.makeText(PaikeUpdateActivity.this, "网络连接失败,请重试!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 加载所有科目信息 */
	private void loadSubjects() {
		if (NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
			String url = HttpKit.getSubjectList;
			Map<String, String> map = new HashMap<>();
			GsonRequest<SubjectBean> request = new GsonRequest<>(Request.Method.POST, url,
					SubjectBean.class, JSON.toJSONString(map),
					new Response.Listener<SubjectBean>() {
						@Override
						public void onResponse(SubjectBean response) {
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								hideProgress();
								// The server list replaces subjects, and names are appended in the
								// same order so that picker index i matches subjects index i.
								subjects = response.getData();
								for (SubjectBean.Data dt : response.getData()) {
									subjectNames.add(dt.getName());
								}
								subjectPicker.setPicker(subjectNames);
							}else{
								hideProgress();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 隐藏滚动图
							hideProgress();
							Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			// With no network, the subject picker keeps whatever names it already has.
			hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_course_sub: // 科目

			subjectPicker.show();

			break;
		case R.id.rl_course_tea: // 教师
			Intent it = new Intent(this, ChooseTeachActivity.class);
			// The chooser is filtered by the new subject id; request code 5 is matched in
			// onActivityResult.
			it.putExtra("subjectId", updateBean.getSubjectIdNew());
			startActivityForResult(it, 5);
			break;
		case R.id.rl_course_time: // 日期
			timePicker.show();
			break;
		case R.id.rl_course_time_type: // 课时类型
			hourTypePicker.show();
			break;
		case R.id.rl_course_hour: // 时段
			hourPicker.show();
			break;
		case R.id.bt_paike_update_sure: // 确定保存
			showProgress();
			// When timeChanged is set, the picked date and time are parsed into the new start, and
			// the end is moved by the same amount first, so a lesson moved three hours later ends
			// three hours later.
			if (timeChanged) {
				Log.d("Tag", "---得到的日期--" + selectedDate + " " + selectedTime);
				Log.d("Tag", "---得到的日期LOng--" + (DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime)));
				updateBean.setEndTimeNew( DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime) + (updateBean.getEndTimeNew()-updateBean.getStartTimeNew()));
				updateBean.setStartTimeNew(DateUtils2.parseChineseDateTimeMillis(selectedDate + " " + selectedTime));
			} else {
				Log.d("Tag", "---没动过时间");
			}
			// This gate also hides the progress view itself, because no request follows when it
			// refuses.
			if (teacherSelected) {
				Log.d("Tag", "---提交数据--" + JSON.toJSONString(updateBean));
				submitUpdate(JSON.toJSONString(updateBean));
			} else {
				hideProgress();
				Toast.makeText(PaikeUpdateActivity.this, "请选择教师", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 1、以Json格式发送请求
	 * 2、收到ResultInfo对象
	 * @param json
	 */
	private void submitUpdate(String json) {
		// The button stays unclickable while the request is in flight; every failure path turns it
		// back on, and success closes the screen.
		sureButton.setClickable(false);
		if(NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)){
			GsonRequest<ResultInfo> gr	= new GsonRequest<ResultInfo>(Request.Method.POST, HttpKit.postCourseUpdate, ResultInfo.class, json, new Response.Listener<ResultInfo>() {
				@Override
				public void onResponse(ResultInfo response) {
					if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
						// 隐藏滚动图
						hideProgress();
						Toast.makeText(PaikeUpdateActivity.this, "调课成功", Toast.LENGTH_SHORT).show();
						PaikeUpdateActivity.this.finish();
					}else{
						sureButton.setClickable(true);
						// 隐藏滚动图
						hideProgress();
						// The server's data text is shown as the reason when it is present;
						// otherwise a generic failure text is shown.
						Toast.makeText(PaikeUpdateActivity.this, StringUtils.isEmpty(response.getData()) ? "调课失败" : response.getData(), Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					sureButton.setClickable(true);
					// 隐藏滚动图
					hideProgress();
					Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
			});
			mQueue.add(gr);
		}else{
			sureButton.setClickable(true);
			// 隐藏滚动图
			hideProgress();
			Toast.makeText(PaikeUpdateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5) {
			// Returning without data clears the selection even if the subject was unchanged, so
			// the user must open the chooser again before confirming; resultCode is not checked.
			if (null == data) {
				teacherSelected = false;
			} else {
				teacherSelected = true;
				// 获得老师新ID 老ID就是原始数据中的ID
				int teacherNew = data.getIntExtra("teacherUserIdNew", -1);
				Log.d("Tag", "---获得教师新ID--" + teacherNew);
				updateBean.setTeacherUserIdNew(teacherNew);
				teacherValue.setText(data.getStringExtra("teacherName"));
			}
		}
	}
}
