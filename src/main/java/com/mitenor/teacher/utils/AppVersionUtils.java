package com.mitenor.teacher.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App版本信息工具类
 */
public class AppVersionUtils {

	/**
	 * 获取App版本code
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionCode(Context context) {
		String versionCode = null;
		try {
			// This looks up the running app's own package via context.getPackageName().
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取App版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			// This looks up the running app's own package via context.getPackageName().
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
