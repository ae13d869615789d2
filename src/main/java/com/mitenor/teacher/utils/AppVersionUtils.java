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
			// This looks up the hard-coded package name rather than context.getPackageName(). If
			// that package is not installed, null is returned.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"cn.com.fh21.doctor", 0);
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
			// Same hard-coded package, and null is returned when it is not installed.
			versionName = context.getPackageManager().getPackageInfo(
					"cn.com.fh21.doctor", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
