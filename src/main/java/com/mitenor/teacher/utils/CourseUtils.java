/*
 * Sends one course-completion POST when the device is online, and does nothing otherwise. It
 * builds a string map from the arguments, serializes it to JSON with fastjson, and queues a
 * GsonRequest on the caller's request queue. Because the queue is reached by casting the context
 * to BaseActivity, callers must pass a BaseActivity. A SUCCESS status only writes a log line, and
 * a network error shows a toast.
 */
package com.mitenor.teacher.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 消课提供接口，调用
 */
public class CourseUtils {
	/**
	 * 消课方法
	 * 
	 * @param context
	 * @param coursePlanType
	 *            课程形式
	 * @param omsCoursePlanId
	 *            课程计划id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param groupId
	 *            群组id，仅在课程形式为2或9时提交
	 */
	public static void markCourseAsPast(final Context context, String coursePlanType, String omsCoursePlanId, String startTime, String endTime, String groupId) {
		// When offline, no request is queued and the user gets no feedback.
		if (NetworkUtils.isConnectInternet(context)) {
			// 组装参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("coursePlanType", coursePlanType);
			paramsMap.put("omsCoursePlanId", omsCoursePlanId);
			paramsMap.put("startTime", startTime);
			paramsMap.put("endTime", endTime);
			// coursePlanType must not be null or this throws. Only types "2" and "9" send a real
			// groupId; every other type puts the key with a null value.
			if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
				paramsMap.put("groupId", groupId);
			} else {
				paramsMap.put("groupId", null);
			}
			// Reads the "role" preference with a default of 1. Role 1 sends "4" and any other role
			// sends "5".
			paramsMap.put("passDevice", SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5");
			//添加到队列中执行
			GsonRequest<BaseJson> courseMarkRequest = new GsonRequest<BaseJson>(
					1 /* POST */, HttpKit.courseBePast, BaseJson.class, JSON
							.toJSONString(paramsMap),
					new Response.Listener<BaseJson>() {

						@Override
						public void onResponse(BaseJson baseJson) {
							// A non-SUCCESS or empty status is ignored without any message.
							if (!StringUtils.isEmpty(baseJson.getStatus())
									&& baseJson.getStatus().equals("SUCCESS")) {
								// 表示消课成功
								Log.d("Tag", "---消课成功--");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Uses the captured context, so the toast appears on the activity that
							// started the request.
							Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
						}
					});
			((BaseActivity)context).mQueue.add(courseMarkRequest);
		} 
	}
}
