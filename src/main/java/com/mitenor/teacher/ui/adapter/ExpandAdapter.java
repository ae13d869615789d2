/*
 * Backs an expandable list of an order's courses inside AllClassActivity. Each group is a title
 * string, and each child is a course entry from OrderDetailJson. A child row shows the course's
 * time range, teacher and subject, plus a status label. The text, colour, visibility and click
 * target of that label depend on the stored "role" preference and the course's statusNew code, and
 * its clicks open AddFeedBackActivity or FeedBackActivity. The adapter also builds a confirm popup
 * whose buttons route through onClick, which dismisses it and can post requestParams to the
 * class-hour confirmation endpoint while the activity shows progress.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.order.OrderDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.ui.activity.course.FeedBackActivity;
import com.mitenor.teacher.ui.activity.order.AllClassActivity;
import com.mitenor.teacher.ui.activity.order.SureClassTimeSuccessActivity;
import com.mitenor.teacher.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;
import java.util.Map;

public class ExpandAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {
	private Context context;
	private List<String> groupTitles;
	private List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> courseLists;
	/**
	 * Created by showSureTimePopup and dismissed in onClick; onClick dereferences it, so it must
	 * exist before any popup button click is handled.
	 */
	private PopupWindow popupWindow;
	/**
	 * Refers to the same object as context, cast in the constructor; it is used to start
	 * activities, show and hide progress, and reach the request queue mQueue.
	 */
	private AllClassActivity activity; // 当前的activity
	/**
	 * Serialized with fastjson into the POST body by sendConfirmRequest.
	 */
	private Map<String, String> requestParams;
	/**
	 * Supplies the course, student and teacher ids passed to AddFeedBackActivity.
	 */
	private OrderDetailJson.DataEntity orderData;

	/**
	 * The context must be an AllClassActivity or the cast throws ClassCastException. The lists are
	 * stored by reference and must be parallel: courses.get(i) holds the children of
	 * groups.get(i), and courses needs at least as many entries as groups, because group counts
	 * come from the titles.
	 */
	public ExpandAdapter(Context context, OrderDetailJson.DataEntity orderData, List<String> groups,
			List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> courses) {
		this.context = context;
		activity = (AllClassActivity) context;
		this.orderData = orderData;
		groupTitles = groups;
		courseLists = courses;
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException if courseLists has fewer entries than groupTitles.
		return courseLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	public String getGroupTitle(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	public OrderDetailJson.DataEntity.CoursesAllEntity getChildItem(int groupPosition, int childPosition) {
		return courseLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since only childPosition is returned.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Uses the view holder pattern: inflate and look up views once, then reuse the holder
		// stored in the tag of recycled rows.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.item_all_self, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.timeText.setText(groupTitles.get(groupPosition));
		// The arrow points up while the group is expanded and down while collapsed.
		holder.arrowImage.setImageResource(isExpanded ? R.mipmap.ic_up : R.mipmap.ic_down);
		return convertView;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.item_all_content, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_child);
			holder.lookText = (TextView) convertView.findViewById(R.id.tv_look);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_stute);
			holder.teacherText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.subjectText = (TextView) convertView.findViewById(R.id.tv_class);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Recycled rows can still carry a click listener from an earlier course, so it is cleared
		// before the status branches decide whether to set a new one.
		holder.statusText.setOnClickListener(null);
		// A missing "role" preference defaults to 1, so this branch handles that case too. Here
		// statuses "0" and "1" lead to adding feedback, while the other-role branch below leads to
		// viewing evaluations.
		if (SharedPrefsUtil.getValue("role", 1) == 1) {

			// An empty statusNew skips to the final else, which hides both labels.
			if (!StringUtils.isEmpty(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {

				// Statuses "3" and "2" render the same grey completed label and make lookText
				// visible.
				if ("3".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					holder.statusText.setText("已完成");
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
					holder.lookText.setVisibility(View.VISIBLE);
				} else if ("2".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					holder.statusText.setText("已完成");
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
					holder.lookText.setVisibility(View.VISIBLE);
				} else if ("1".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// Statuses "1" and "0" both show a blue label that opens AddFeedBackActivity.
					holder.statusText.setText("待反馈");
					holder.statusText.setVisibility(View.VISIBLE);
					holder.lookText.setVisibility(View.INVISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));

					// The listener captures the final positions and reads the list when clicked,
					// so it uses whatever course sits at those positions at click time. The extras
					// carry the plan id under "omsCoursePlanId", the order number under "orderId",
					// and ids from orderData.
					holder.statusText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AddFeedBackActivity.class);
							intent.putExtra("omsCoursePlanId", courseLists.get(groupPosition).get(childPosition)
									.getCoursePlanId());
							intent.putExtra("orderId", courseLists.get(groupPosition).get(childPosition).getOrderNo());
							intent.putExtra("course_id", orderData.getCourseId());
							intent.putExtra("student_id", orderData.getStudentId());
							intent.putExtra("teacher_id", orderData.getTeacherId());
							intent.putExtra("from_which", "LG");
							context.startActivity(intent);
						}
					});
				} else if ("0".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					holder.statusText.setText("待反馈");
					holder.statusText.setVisibility(View.VISIBLE);
					holder.lookText.setVisibility(View.INVISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));
					holder.statusText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AddFeedBackActivity.class);
							intent.putExtra("omsCoursePlanId", courseLists.get(groupPosition).get(childPosition)
									.getCoursePlanId());
							intent.putExtra("orderId", courseLists.get(groupPosition).get(childPosition).getOrderNo());
							intent.putExtra("course_id", orderData.getCourseId());
							intent.putExtra("student_id", orderData.getStudentId());
							intent.putExtra("teacher_id", orderData.getTeacherId());
							intent.putExtra("from_which", "LG");
							context.startActivity(intent);
						}
					});
				} else if ("-1".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// isIs_past is compared as a string, so only the exact text "true" shows the
					// grey label; any other value, null included, hides both labels.
					if ("true".equals(courseLists.get(groupPosition).get(childPosition).isIs_past())) {
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
						holder.lookText.setVisibility(View.INVISIBLE);
					} else {
						holder.statusText.setVisibility(View.INVISIBLE);
						holder.lookText.setVisibility(View.INVISIBLE);
					}
				} else {
					// Any status code other than 3, 2, 1, 0 or -1 hides both labels.
					holder.statusText.setVisibility(View.INVISIBLE);
					holder.lookText.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.statusText.setVisibility(View.INVISIBLE);
				holder.lookText.setVisibility(View.INVISIBLE);
			}
		} else {
			// Any role other than 1 uses this branch. Its labels point to FeedBackActivity, which
			// shows a course's evaluation.
			if (!StringUtils.isEmpty(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
				if ("3".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {

					// Status "3" with a non-null recommendation makes both labels visible, blue
					// and clickable, and both open the same FeedBackActivity screen.
					if (null != courseLists.get(groupPosition).get(childPosition).getRecommendation()) {
						holder.statusText.setText("查看反馈");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.lookText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));
						holder.lookText.setTextColor(UIUtils.getColor(R.color.button_blue));
						holder.statusText.setText("查看评价");
						holder.lookText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Passes the preparation grade, the recommendation text and the
								// user title as extras.
								Intent intent = new Intent(context, FeedBackActivity.class);
								intent.putExtra("teacherGrade", courseLists.get(groupPosition).get(childPosition)
										.getLessonPreparationGrade());
								intent.putExtra("userComment", courseLists.get(groupPosition).get(childPosition)
										.getRecommendation());
								intent.putExtra("userTitle", courseLists.get(groupPosition).get(childPosition)
										.getUserTitle());
								activity.startActivity(intent);
							}
						});
						holder.statusText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, FeedBackActivity.class);
								intent.putExtra("teacherGrade", courseLists.get(groupPosition).get(childPosition)
										.getLessonPreparationGrade());
								intent.putExtra("userComment", courseLists.get(groupPosition).get(childPosition)
										.getRecommendation());
								intent.putExtra("userTitle", courseLists.get(groupPosition).get(childPosition)
										.getUserTitle());
								activity.startActivity(intent);

							}
						});
					} else {
						// Status "3" without a recommendation falls back to a grey, non-clickable
						// completed label.
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));

						holder.lookText.setVisibility(View.INVISIBLE);
					}

				} else if ("2".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// 待评价
					holder.statusText.setText("待评价");
					// Status "2" shows a grey pending label with no click action.
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
					holder.lookText.setVisibility(View.INVISIBLE);
				} else if ("1".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// Status "1" with a recommendation makes only statusText clickable; lookText
					// stays hidden.
					if (null != courseLists.get(groupPosition).get(childPosition).getRecommendation()) {
						holder.statusText.setText("查看评价");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.lookText.setVisibility(View.INVISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));
						holder.lookText.setTextColor(UIUtils.getColor(R.color.button_blue));
						holder.statusText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context, FeedBackActivity.class);
								intent.putExtra("teacherGrade", courseLists.get(groupPosition).get(childPosition)
										.getLessonPreparationGrade());
								intent.putExtra("userComment", courseLists.get(groupPosition).get(childPosition)
										.getRecommendation());
								intent.putExtra("userTitle", courseLists.get(groupPosition).get(childPosition)
										.getUserTitle());
								activity.startActivity(intent);

							}
						});
					} else {
						// A null recommendation gives the same grey completed label as the status
						// "3" case.
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));

						holder.lookText.setVisibility(View.INVISIBLE);
					}
				} else if ("0".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// Status "0" matches status "2" here: a grey pending label with no click
					// action.
					holder.statusText.setText("待评价");
					holder.statusText.setVisibility(View.VISIBLE);
					holder.lookText.setVisibility(View.INVISIBLE);
					holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));

				} else if ("-1".equals(courseLists.get(groupPosition).get(childPosition).getStatusNew())) {
					// For status -1, "true" shows a grey completed label and "false" hides it; any
					// other value lands in the final else and hides both labels.
					if ("true".equals(courseLists.get(groupPosition).get(childPosition).isIs_past())) {
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
						holder.lookText.setVisibility(View.INVISIBLE);
					} else if ("false".equals(courseLists.get(groupPosition).get(childPosition).isIs_past())) {
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.INVISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
						holder.lookText.setVisibility(View.INVISIBLE);
					} else if ("true".equals(courseLists.get(groupPosition).get(childPosition).isIs_past())) {
						holder.statusText.setText("已完成");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setTextColor(UIUtils.getColor(R.color.text_color_gey));
						holder.lookText.setVisibility(View.INVISIBLE);
					} else {
						holder.statusText.setVisibility(View.INVISIBLE);
						holder.lookText.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.statusText.setVisibility(View.INVISIBLE);
					holder.lookText.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.statusText.setVisibility(View.INVISIBLE);
				holder.lookText.setVisibility(View.INVISIBLE);
			}
		}
		// Time ranges are computed for the whole group on every child render and then indexed by
		// childPosition. The helper must therefore return one entry per course in the group, in
		// list order.
		List<String> times = DateUtils2.getCourseTimeRangesOrder(courseLists.get(groupPosition));
		holder.timeText.setText(times.get(childPosition));
		holder.teacherText.setText(courseLists.get(groupPosition).get(childPosition).getTeacherName());
		holder.subjectText.setText(courseLists.get(groupPosition).get(childPosition).getSubjectName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports as selectable.
		return true;
	}

	private class GroupViewHolder {
		public TextView timeText;
		public ImageView arrowImage;
	}

	private class ChildViewHolder {
		public TextView timeText;
		public TextView lookText;
		public TextView statusText;
		public TextView subjectText;
		public TextView teacherText;
	}

	/**
	 * Sends the request only when NetworkUtils reports a connection; otherwise it shows a toast
	 * and nothing is queued.
	 */
	private void sendConfirmRequest() {
		if (NetworkUtils.isConnectInternet(context)) {
			// POSTs requestParams as a JSON string to HttpKit.confirmClassHour and parses the
			// reply as BaseJson.
			GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>(Request.Method.POST,
					HttpKit.confirmClassHour, BaseJson.class, JSON.toJSONString(requestParams),

					new Response.Listener<BaseJson>() {
						@Override
						public void onResponse(BaseJson rep) {
							// 执行后
							activity.hideProgress();
							// Only a non-empty status equal to "SUCCESS" opens the success screen;
							// any other status shows a failure toast.
							if (!StringUtils.isEmpty(rep.getStatus()) && rep.getStatus().equals("SUCCESS")) {
								context.startActivity(new Intent(context, SureClassTimeSuccessActivity.class));
							} else {
								Toast.makeText(context, "确认课时失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// 执行后
							activity.hideProgress();
							// The user sees a short message built from the error, and a
							// context-aware message is logged under the tag "LG".
							Toast.makeText(context, NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT)
									.show();
							LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(error, context));
						}
					});
			// Progress is shown just before the request is enqueued, so any callback's
			// hideProgress comes after this call.
			activity.showProgress();
			activity.mQueue.add(gsonRequest);
		} else {
			Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}

	}

	// 显示确认课时的弹出窗口
	@SuppressWarnings("deprecation")
	private void showSureTimePopup() {
		// Inflates the confirm layout and makes this adapter the click listener for its sure
		// button, its cancel button and the v_diss view. All three are handled in onClick.
		View popupView = View.inflate(context, R.layout.pop_sure_time, null);

		View v_dis = popupView.findViewById(R.id.v_diss);
		Button btn_sure = (Button) popupView.findViewById(R.id.bt_pop_sure);
		Button btn_cancel = (Button) popupView.findViewById(R.id.bt_pop_cancel);
		// 设置监听
		v_dis.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.pop_alpha);
		popupWindow.setTouchable(true);
		// Gives the window a solid background of the pop_bg colour.
		popupWindow.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));

	}

	@Override
	public void onClick(View v) {

		// A click is handled only when UIUtils.isFastClick returns false, so clicks it flags are
		// dropped.
		if (!UIUtils.isFastClick()) {
			switch (v.getId()) {
			// The popup is dismissed before the request is sent, and progress display is left to
			// sendConfirmRequest.
			case R.id.bt_pop_sure:
				// 点击确定
				// 发请求
				popupWindow.dismiss();
				sendConfirmRequest();

				break;
			// 点击取消
			case R.id.bt_pop_cancel:
				// Cancel and v_diss only dismiss the popup, and any other view id falls through
				// the switch with no effect.
				popupWindow.dismiss();
				break;
			case R.id.v_diss:
				// 点击其他地方
				popupWindow.dismiss();
				break;
			}
		}
	}
}
