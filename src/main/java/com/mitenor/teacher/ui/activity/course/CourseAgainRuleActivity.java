/*
 * Lets the user repeat a lesson time into a series of lessons and then submit the schedule.
 * initView reads the request bean and its time list from the intent, and setListeners wires up the
 * repeat switch, an interval picker and the count buttons. Each change edits timeList in place and
 * refreshes the last-lesson date that is shown. The confirm button writes timeList back into
 * whichever bean was loaded, and the dialog's OK sends JSON through postSchedule, which on a
 * SUCCESS status opens the next screen and finishes. timeList must not be empty, because its last
 * entry is read as soon as the listeners are set.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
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
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.CourseTime;
import com.mitenor.teacher.bean.course.PaikePostBean;
import com.mitenor.teacher.bean.course.PaikeToMorePost;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.ui.activity.home.PKObjectActivity;
import com.mitenor.teacher.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.ui.widget.SlideSwitch;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAgainRuleActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_judge_left_back)
	private View btnLeftBack;
	@ViewInject(R.id.tv_again_sure)
	private TextView tvAgainSure;
	@ViewInject(R.id.swit_cike)
	private SlideSwitch mSlideSwitch;// 重复开关
	@ViewInject(R.id.rl_again_time_rule)
	private RelativeLayout mRELlayout; // 重复规则
	@ViewInject(R.id.tv_course_again_value)
	private TextView mRuleValue; // 重复值显示
	@ViewInject(R.id.tv_cike_enable_num)
	private TextView mPaikeNum; // 可排课次文本
	@ViewInject(R.id.iv_cike_substract)
	private ImageView mSubstract; // 次数减
	@ViewInject(R.id.tv_cike_num)
	private TextView mCikeNum; // 次数
	@ViewInject(R.id.ic_cike_add)
	private ImageView mAdd; // 次数加
	@ViewInject(R.id.tv_again_dateline)
	private TextView mDateline; // 截至日期
	private OptionsPickerView optionsPickerView; // 选择框
	/**
	 * Milliseconds between the starts and ends of consecutive lessons; both operateCikeTime and
	 * refreshList use it to place slots.
	 */
	private long timeInterval; // 时间间隔
	@ViewInject(R.id.bt_paike_sure)
	private Button btnSure;
	private List<CourseTime> timeList; // 时间段集合
	/**
	 * Starts at 1 whatever the size of timeList; add and subtract move this count and timeList
	 * together, one entry at a time.
	 */
	private int paikeNum = 1; // 排课次数
	@ViewInject(R.id.rl_keci)
	private RelativeLayout llKeci;
	private PaikePostBean postBean;// 上传的数据
	private PaikeToMorePost morePostBean;// 转单独排课
	private int comeFrom;// 来源页面

	/**
	 * Upper bound for paikeNum, taken from the maxClassNum extra; with the -1 default the add
	 * button can never raise the count.
	 */
	private int totalNum = -1; // 总的次数
	private int ptype = -1; // 排课类型
	private int otype = -1; // 订单类型

	@Override
	protected void initView() {
		setContentView(R.layout.activity_course_again_rule);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.activity_course_again_rule)
				.getParent();
		leftBack = btnLeftBack;
		// ptype decides which bean type is read from the same coursePostBean extra: 1 means a
		// PaikePostBean and any other value a PaikeToMorePost, so the cast fails if the sender
		// stored the other type.
		ptype = getIntent().getIntExtra("classType", -1);
		otype = getIntent().getIntExtra("orderType", -1);
		comeFrom = getIntent().getIntExtra("comeFrom", -1);
		if (ptype == 1) { // 单独排课
			postBean = (PaikePostBean) getIntent().getSerializableExtra(
					"coursePostBean");
			timeList = postBean.getCoursetime();
		} else {// 批量排课和转单独排课
			morePostBean = (PaikeToMorePost) getIntent().getSerializableExtra(
					"coursePostBean");
			timeList = morePostBean.getCoursetime();
		}

		totalNum = getIntent().getIntExtra("maxClassNum", -1);
		Log.d("Tag", "---重复页最大值是多少--" + totalNum);
		setListeners();
	}

	private void setListeners() {
		btnSure.setOnClickListener(this);
		tvAgainSure.setOnClickListener(this);
		mRELlayout.setOnClickListener(this);
		mSubstract.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mSlideSwitch.setSlideListener(new SlideSwitch.SlideListener() { // 滑动事件

					@Override
					public void onSlideOn() {
						toggleWheel(true);
					}

					@Override
					public void onSlideOff() {
						toggleWheel(false);

					}
				});

		// 重复开关
		if (getIntent().getBooleanExtra("againTag", false)) {
			mSlideSwitch.setState(true);
		} else {
			mSlideSwitch.setState(false);
		}

		// Defaults to one day, 86,400,000 ms, until a picker choice replaces it.
		timeInterval = 1 * 24 * 60 * 60 * 1000;
		mPaikeNum.setText("可排课次：" + totalNum);
		// The deadline shows the start of the last entry in timeList; this get throws on an empty
		// list.
		mDateline.setText("截止排课日期："
				+ DateUtils2.formatDotDateMillis(timeList
						.get(timeList.size() - 1).getStart()));

		optionsPickerView = new OptionsPickerView(this);
		// The first column offers the multiplier 1 or 2, and the second offers day or week for
		// each multiplier, which gives four choices such as every 2 weeks.
		optionsPickerView.setPicker(new ArrayList<String>() {
			{
				add("1");
				add("2");
			}
		}, createUnitOptions(), false);
		optionsPickerView.setTitle("重复周期");
		optionsPickerView.setCyclic(false, false, false);
		optionsPickerView
				.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						Log.d("Tag", "---选的数和单位--" + options1 + "---" + option2);
						mRuleValue
								.setText("每"
										+ (options1 + 1)
										+ (option2 == 0 ? "天"
												: "周"));// 设置重复规则
						// Column indices start at zero, so options1 is the multiplier minus one;
						// for example options1 = 1 and option2 = 1 gives 7 * 24 * 3600 * 1000 * 2
						// = 1,209,600,000 ms, which still fits in int before it is widened to
						// long.
						timeInterval = (option2 == 0 ? 24 * 3600 * 1000
								* (options1 + 1) : 7 * 24 * 3600 * 1000
								* (options1 + 1)); // 间隔时间戳
						Log.d("Tag", "---间隔时间戳--" + timeInterval);
						// With two or more entries the list is re-spaced only when the new
						// interval differs from the current gap between the first two starts; a
						// single entry has nothing to re-space, so refreshList then only updates
						// the deadline text.
						if (timeList.size() > 1) {
							if (timeInterval != timeList.get(1).getStart()
									- timeList.get(0).getStart()) {
								refreshList(paikeNum, timeInterval);
							}
						} else {
							refreshList(paikeNum, timeInterval);
						}
					}
				});
	}

	/**
	 * Builds the second picker column as one day/week list for each first-column entry, adding the
	 * same list object twice.
	 */
	private ArrayList<ArrayList<String>> createUnitOptions() {
		ArrayList<String> units = new ArrayList<String>() {
			{
				add("天");
				add("周");
			}
		};
		return new ArrayList<ArrayList<String>>() {
			{
				add(units);
				add(units);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_again_time_rule: // 重复规则
			optionsPickerView.show();
			break;
		case R.id.iv_cike_substract:
			// The count never drops below 1, and each step removes the last time slot.
			if (paikeNum > 1) {
				paikeNum--;
				mCikeNum.setText(paikeNum + "");
				operateCikeTime(paikeNum, 2);
			}
			break;
		case R.id.ic_cike_add:
			// Adding stops at totalNum; past that point a toast reports the maximum instead.
			if (paikeNum < totalNum) {
				paikeNum++;
				mCikeNum.setText(paikeNum + "");
				operateCikeTime(paikeNum, 1);
			} else {
				Toast.makeText(this, "最大可排课次" + totalNum, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_paike_sure:
			// 默认的排课
			if (getIntent().getIntExtra("classType", -1) == 1) {// 直接排课
				postBean.setCoursetime(timeList);
				Log.d("Tag", "---提交数据--" + JSON.toJSONString(postBean));
				final HourDialog hourDialog = new HourDialog(this,
						0, "确定", "取消");
				hourDialog.setTitle("提示");
				hourDialog.setMessage("确定要排课吗");
				hourDialog.setOkListener("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("Tag", "--排课--");
						hourDialog.dismiss();
						showProgress();
						postSchedule(JSON.toJSONString(postBean));
					}
				});
				hourDialog.setNoListener("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hourDialog.dismiss();
					}
				});
			} else {
				// orderType 1 goes through submitMorePost, which flattens the bean into a
				// parameter map; every other order type sends the whole bean as JSON.
				if (otype == 1) {

					morePostBean.setCoursetime(timeList);
					Log.d("Tag", "---提交数据--" + JSON.toJSONString(morePostBean));
					final HourDialog hourDialog = new HourDialog(this,
							0, "确定", "取消");
					hourDialog.setTitle("提示");
					hourDialog.setMessage("确定要排课吗");
					hourDialog.setOkListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("Tag", "--排课--");
							hourDialog.dismiss();
							showProgress();
							// 排课提交数据
							submitMorePost(morePostBean);
						}
					});
					hourDialog.setNoListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hourDialog.dismiss();
						}
					});
				} else {
					morePostBean.setCoursetime(timeList);
					Log.d("Tag", "---提交数据--" + JSON.toJSONString(morePostBean));
					final HourDialog hourDialog = new HourDialog(this,
							0, "确定", "取消");
					hourDialog.setTitle("提示");
					hourDialog.setMessage("确定要排课吗");
					hourDialog.setOkListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("Tag", "--排课--");
							hourDialog.dismiss();
							showProgress();
							postSchedule(JSON.toJSONString(morePostBean));
						}
					});
					hourDialog.setNoListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hourDialog.dismiss();
						}
					});
				}
			}

			break;
		}
	}

	// 按订单组装排课提交的json
	private void submitMorePost(PaikeToMorePost paikeToMorePost) {
		String orderids = "";
		// Joins each order's ordcourse_id with commas and no trailing comma, so ids 5 and 8 give
		// "5,8"; an empty order list leaves the string empty.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < paikeToMorePost.getCrmOrder().size(); i++) {
			if (i == 0) {
				sb.append(paikeToMorePost.getCrmOrder().get(i).getOrdcourse_id());
			} else {
				sb.append("," + paikeToMorePost.getCrmOrder().get(i).getOrdcourse_id());
			}
		}
		orderids = sb.toString();
		Log.d("Tag", "---获得的订单加逗号--" + orderids);
		// Only these keys are sent: coursetime carries the edited timeList, crmOrderIds carries
		// the joined string, and crmOrderStudentCourseId is put as null explicitly.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_rule", paikeToMorePost.getOrder_rule());
		params.put("type", paikeToMorePost.getType());
		params.put("schoolId", paikeToMorePost.getSchoolId());
		params.put("userId", paikeToMorePost.getUserId());
		params.put("coursetime", paikeToMorePost.getCoursetime());
		params.put("crmCustomerGroupId",
				paikeToMorePost.getCrmCustomerGroupId());
		params.put("subjectId", paikeToMorePost.getSubjectId());
		params.put("crmOrderStudentCourseId", null);
		params.put("crmOrderIds", orderids);
		params.put("coefficients", paikeToMorePost.getCoefficients());
		String json = JSON.toJSONString(params);// map转json
		postSchedule(json);
	}

	/**
	 * tag 1 appends a slot shifted by timeInterval from the last one, and tag 2 drops the last
	 * slot; for example a last slot of 9:00-10:00 with a one-week interval appends the same hours
	 * seven days later.
	 */
	private void operateCikeTime(int num, int tag) { // 次数增减
		Log.d("Tag", "---点前最后一个时间戳--"
				+ timeList.get(timeList.size() - 1).getStart());
		if (tag == 1) { // 增加
			timeList.add(new CourseTime(timeList.get(timeList.size() - 1)
					.getStart()
					+ timeInterval, timeList.get(timeList.size() - 1).getEnd()
					+ timeInterval));
		} else if (tag == 2) {// 减少
			timeList.remove(timeList.size() - 1);
		}
		Log.d("Tag", "---点后最后一个时间戳--"
				+ timeList.get(timeList.size() - 1).getStart());
		mDateline.setText("截止排课日期："
				+ DateUtils2.formatDotDateMillis(timeList
						.get(timeList.size() - 1).getStart()));// 设置截至日期
	}

	private void toggleWheel(boolean isOpen) {
		mRELlayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		llKeci.setVisibility(isOpen ? View.VISIBLE : View.GONE);

	}

	/**
	 * Re-spaces every entry after the first relative to the first one: entry i starts at first
	 * start + i * offset, so i = 2 with a one-day offset gives first start + 172,800,000 ms. Ends
	 * shift the same way, so each slot keeps the first slot's duration.
	 */
	private void refreshList(int num, long offset) {
		for (int i = 1; i < timeList.size(); i++) {
			timeList.get(i).setStart(timeList.get(0).getStart() + i * offset);
			timeList.get(i).setEnd(timeList.get(0).getEnd() + i * offset);
		}
		mDateline.setText("截止排课日期："
				+ DateUtils2.formatDotDateMillis(timeList
						.get(timeList.size() - 1).getStart()));// 设置截至日期
	}

	// 排课接口
	private void postSchedule(String json) {
		Log.d("Tag", "---请求排课的字段---" + json);
		// Without a connection nothing is queued; the progress is hidden and a network toast is
		// shown.
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST,
					HttpKit.paikeDoPost, BaseJson.class, json,
					new Response.Listener<BaseJson>() {
						// 排课成功
						@Override
						public void onResponse(BaseJson baseJson) {
							// Only a non-empty status equal to SUCCESS counts as scheduled; any
							// other body is reported as a time conflict.
							if (!StringUtils.isEmpty(baseJson.getStatus())
									&& baseJson.getStatus().equals("SUCCESS")) {
								// 退出当前页，显示提示，返回我的课程界面
								hideProgress();
								Toast.makeText(CourseAgainRuleActivity.this,
										"排课成功", Toast.LENGTH_SHORT).show();
								// comeFrom 100 goes to OrderDetailActivity and any other value
								// goes to PKObjectActivity; the current screen is finished in both
								// cases.
								if (comeFrom == 100) {
									startActivity(new Intent(
											CourseAgainRuleActivity.this,
											OrderDetailActivity.class));
								} else {
									startActivity(new Intent(
											CourseAgainRuleActivity.this,
											PKObjectActivity.class));
								}
								finish();
							} else { // 提示排课失败
								hideProgress();
								Toast.makeText(CourseAgainRuleActivity.this,
										"检测排课时间冲突!,排课失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							hideProgress();
							Toast.makeText(CourseAgainRuleActivity.this,
									"网络异常,数据请求失败", Toast.LENGTH_SHORT).show();

						}
					});
			// The response listeners, not this method, hide the progress on success or on error.
			mQueue.add(request);
		} else {
			hideProgress();
			Toast.makeText(CourseAgainRuleActivity.this, "网络异常,数据请求失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
