/*
 * Handles broadcasts from the push SDK and branches on the integer "action" extra. Action 10001
 * carries a message: it bumps a shared counter, sends a receipt, parses the JSON payload and
 * branches on its "type" field. Each branch shows a notification, sets flags in SharedPrefsUtil
 * and saves a MessageResult into an xUtils database, with some exceptions noted below. Action
 * 10002 logs the client id, and action 10006 logs the feedback-result fields.
 */
package com.mitenor.teacher.manager.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.MessageResult;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.ui.activity.course.FeedBackNewActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * These fields are overwritten in each branch, so they hold only the values of the last
	 * message handled.
	 */
	String mTitle, mDigest, mHref, mContent, mMessageTime, mIcon;
	String mType, mFeedback, mGrade;
	JSONObject mJson;
	public DbUtils pushDb;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			Constants.pushCache++;
			Log.d("Tag", "---通知栏编号--" + Constants.pushCache);
			byte[] payload = bundle.getByteArray("payload");
			String taskId = bundle.getString("taskid");
			String messageId = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskId, messageId, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// A null or empty payload skips parsing, the notification and the append to
			// payloadData, but the counter has already advanced.
			if (payload != null && payload.length != 0) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);

				com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);

				// 创建通知点击的Intent
				Intent clickIntent = new Intent(context, HomeActivity.class);
				// This HomeActivity intent uses the fixed request code 0 and is used only by the
				// news branch and the fallback branch.
				PendingIntent mContentIntent = PendingIntent.getActivity(
						context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				// The cast requires "type" to be a JSON string. A missing or empty type falls
				// through, so the message is only appended to payloadData.
				mType = (String) json.get("type");
				if (mType != null && !"".equals(mType)) {
					if (mType.equals("news")) {
						// News sets its own which_radio value, and the fallback branch sets a
						// different one.
						SharedPrefsUtil.putValue("which_radio", "2131558774");
						// 解析数据
						mTitle = (String) json.get("title");
						mIcon = (String) json.get("icon");
						mDigest = (String) json.get("digest");
						mHref =(String) json.get("href");
						clickIntent.putExtra("", mHref);
						// 创建Notification.Builder
						Notification mNotification = new Notification.Builder(
								context).setContentTitle(mTitle)
								.setContentText(mDigest)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentIntent(mContentIntent)
								.setOngoing(false)
								.setAutoCancel(true).build();
						manager.notify(Constants.pushCache, mNotification);
						
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("infor_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("href", mHref, "pushData");
						SharedPrefsUtil.putValue("title", mTitle, "pushData");
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setDigest(mDigest);
						results.setHref(mHref);
						results.setType(mType);
						// News and note records take the local time of receipt. The review2,
						// comment, feedback and fallback branches take "messageTime" from the
						// payload instead.
						results.setMessageTime(DateUtils2.getNowDateMinuteString());
						// 资讯存入 "xUtils_push_infor", InforActivity 从这里读
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push_infor");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if (mType.equals("note")) {
						Intent jumpIntent = new Intent(context, PaikeInfoActivity.class);
						mTitle = (String) json.get("title");
						mContent = (String) json.get("content");
						// Here "digest" must be a JSON integer, unlike news where it is read as a
						// string. For example, 57 becomes "57" and is passed as coursePlanId. A
						// string value throws ClassCastException before any notification is shown.
						mDigest =((Integer)json.get("digest")).toString();
						mMessageTime =  DateUtils2.getNowDateMinuteString();
						Log.d("Tag", "---推送--" +  mDigest);
						jumpIntent.putExtra("coursePlanId", mDigest);
						jumpIntent.putExtra("from", "push");
						// Using the counter as request code gives each note its own PendingIntent,
						// so FLAG_CANCEL_CURRENT replaces only an intent with the same code.
						PendingIntent commentContentIntent = PendingIntent.getActivity(
								context, Constants.pushCache, jumpIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						Notification mCommentNotification = new Notification.Builder(
								context).setContentTitle(mTitle)
								.setContentText(mContent)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentIntent(commentContentIntent)
								.setOngoing(false)
								.setAutoCancel(true).build();
						manager.notify(Constants.pushCache, mCommentNotification);
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setContent(mContent);
						results.setMessageTime(mMessageTime);
						results.setType(mType);
						results.setDigest(mDigest);
						results.setIsread(false);
						// The "pushMessage" broadcast is sent before the record is saved below.
						context.sendBroadcast(new Intent("pushMessage"));
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if (mType.equals("review2")) {
						// 老师点评
						Log.d("Tag", "---消课后向老师推送--" + mType);
						// 解析数据
						mTitle = (String) json.get("title");
						mContent = (String) json.get("content");
						mMessageTime = (String) json.get("messageTime");
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
						
						// 构建消息
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setContent(mContent);
						results.setMessageTime(mMessageTime);
						results.setType(mType);
						results.setIsread(false);
						context.sendBroadcast(new Intent("pushMessage"));
						// 存储至数据Xutils数据库
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if (mType.equals("comment")) {
						Log.d("Tag", "---comment--" + mDigest);

						Intent commentIntent = new Intent(context, FeedBackNewActivity.class);

						// 解析数据
						mTitle = (String) json.get("title");
						mContent = (String) json.get("content");
						mMessageTime = (String) json.get("messageTime");
						// "lessonPreparationGrade" must be a string holding an integer, for
						// example "4", which is parsed to 4 below. A number value throws
						// ClassCastException, and a missing or non-numeric one makes parseInt
						// throw NumberFormatException, so no notification or record is made.
						mGrade = (String) json.get("lessonPreparationGrade");//需要类型转换
						mFeedback = (String) json.get("studentcomment");
						commentIntent.putExtra("tag", "tag");
						commentIntent.putExtra("lessonPreparationGrade",
								Integer.parseInt((String) json.get("lessonPreparationGrade")));
						commentIntent.putExtra("userComment", (String) json.get("studentcomment"));
						PendingIntent commentContentIntent = PendingIntent.getActivity(
								context, Constants.pushCache, commentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						Notification mCommentNotification = new Notification.Builder(
								context).setContentTitle(mTitle)
								.setContentText(mContent)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentIntent(commentContentIntent)
								.setOngoing(false)
								.setAutoCancel(true).build();
						manager.notify(Constants.pushCache, mCommentNotification);
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setContent(mContent);
						results.setMessageTime(mMessageTime);
						results.setType(mType);
						results.setIsread(false);
						
						results.setIcon(mGrade);//用来存在讲复习得分
						results.setHref(mFeedback);//用来存在学生反馈
						
						context.sendBroadcast(new Intent("pushMessage"));
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if (mType.equals("feedback")) {//老师反馈

						Intent feedBackIntent = new Intent(context, FeedBackNewActivity.class);

						// 解析数据
						mTitle = (String) json.get("title");
						mContent = (String) json.get("content");
						mMessageTime = (String) json.get("messageTime");
						// String.valueOf accepts either a number or a string. For example, 5
						// becomes "5" and then parses to 5. A missing field yields "null", and
						// parseInt then throws NumberFormatException.
						mGrade = String.valueOf(json.get("teacherGrade"));//需要类型转换
						mFeedback = (String) json.get("teacherFeedback");
						feedBackIntent.putExtra("teacherGrade", Integer.parseInt(mGrade));
						feedBackIntent.putExtra("userComment", (String) json.get("teacherFeedback"));
						PendingIntent commentContentIntent = PendingIntent.getActivity(
								context, Constants.pushCache, feedBackIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						Notification mCommentNotification = new Notification.Builder(
								context).setContentTitle(mTitle)
								.setContentText(mContent)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentIntent(commentContentIntent)
								.setOngoing(false)
								.setAutoCancel(true).build();
						manager.notify(Constants.pushCache, mCommentNotification);
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setContent(mContent);
						results.setMessageTime(mMessageTime);
						results.setType(mType);
						results.setIsread(false);
						results.setIcon(mGrade);//用来存放老师评分
						results.setHref(mFeedback);//用来存放老师反馈
						
						context.sendBroadcast(new Intent("pushMessage"));
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					else{
						SharedPrefsUtil.putValue("which_radio", "2131558775");

						// 解析数据
						mTitle = (String) json.get("title");
						mContent = (String) json.get("content");
						mMessageTime = (String) json.get("messageTime");
						Notification mNotification = new Notification.Builder(
								context).setContentTitle(mTitle)
								.setContentText(mContent)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentIntent(mContentIntent)
								.setOngoing(false)
								.setAutoCancel(true).build();
						manager.notify(Constants.pushCache, mNotification);
						SharedPrefsUtil.putValue("find_flag", "true", "find_flag");
						SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
						MessageResult results = new MessageResult();
						results.setTitle(mTitle);
						results.setContent(mContent);
						results.setMessageTime(mMessageTime);
						results.setType(mType);
						results.setIsread(false);
						DbUtils.DaoConfig dbCreate = new DbUtils.DaoConfig(context);
						dbCreate.setDbName("xUtils_push");
						dbCreate.setDbVersion(1);
						pushDb = DbUtils.create(dbCreate);
						try {
							pushDb.save(results);
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}

				// payloadData is static, so every non-empty payload received in the process is
				// appended as one line and the builder only grows.
				payloadData.append(data);
				payloadData.append("\n");
				
			}
			
			
			
			break;
		// The client id is only logged here.
		case 10002:
			// 获取 ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("Tag", "---clientId-pushRecevier--" + cid);
			break;
		// Action 10006 reports the outcome of a feedback call, and its fields are only logged.
		case 10006:
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String feedbackResult = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "taskid = " + taskid);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "result = " + feedbackResult);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
			break;
		default:
			break;
		}
	}
}
