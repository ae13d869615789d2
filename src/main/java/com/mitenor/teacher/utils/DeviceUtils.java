/*
 * Static helpers that read device identity, hardware, display, network-operator and storage
 * information from Android system services and Build fields. Most of them return a fallback
 * instead of throwing: a random UUID, a fixed default string, "" or default metrics. The screen
 * and operator helpers use the application context from TeacherApplication, while the rest use the
 * Context they are given.
 */
package com.mitenor.teacher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mitenor.teacher.base.TeacherApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 获取设备id等信息
 */
public class DeviceUtils {

	/**
	 * 获取Mac地址
	 * @param context
	 * @return Mac地址，获取不到时返回随机UUID
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// A random UUID is returned only when the manager or connection info is null, and it
		// differs on every call.
		if (wifiMgr != null) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getMacAddress();
			}
		}
		return UUID.randomUUID().toString();
	}

	/**
	 * 获取AndroidId
	 * @param context
	 * @return AndroidId，获取不到时返回随机UUID
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Only null triggers the fallback, and each fallback call produces a new UUID.
		if (androidId == null) {
			return UUID.randomUUID().toString();
		}
		return androidId;
	}

	/**
	 * 获取cpu的编号
	 * @return cpu编号
	 */
	public static String getCpuSerial() {
		String str = "";
		// Returned when no line matches, the output ends early, or an IOException occurs.
		String cpuAddress = "0000000000000000";
		try {
			// Runs cat as a separate process and reads its standard output line by line.
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Reads at most 99 lines and stops at end of output.
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						// Takes the text after the first colon and trims it, so "Serial : abc"
						// gives "abc".
						cpuAddress = str.substring(str.indexOf(":") + 1,
								str.length());
						cpuAddress = cpuAddress.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuAddress;
	}

	/**
	 * 手机型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 设备厂商
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 当前版本号
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 反射获取系统权限，拨打电话
	 * @param phone
	 * @param mContext
	 */
	@SuppressWarnings("rawtypes")
	public static void dialNumber(String phone, Context mContext) {
		try {
			// Looks up a declared method by name on TelephonyManager and forces access, then calls
			// dial on the object it returns.
			Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
			getITelephony.setAccessible(true);
			Object telephony = getITelephony.invoke(
					(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE), (Object[]) null);
			telephony.getClass().getDeclaredMethod("dial", String.class).invoke(telephony, phone);
		} catch (Exception e) {

		}
	}

	/**
	 * 获取系统可用内存
	 * @param context
	 * @return 可用内存字节数
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem is a byte count from the latest snapshot ActivityManager filled in.
		return mi.availMem;
	}

	/**
	 * Each isAtLeast helper compares SDK_INT with one fixed API level and returns true for that
	 * level and above.
	 */
	public static boolean isAtLeastFroyo() {
		return android.os.Build.VERSION.SDK_INT >= 8;
	}

	public static boolean isAtLeastGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= 9;
	}

	public static boolean isAtLeastHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= 11;
	}

	public static boolean isAtLeastHoneycombMr1() {
		return android.os.Build.VERSION.SDK_INT >= 12;
	}

	public static boolean isAtLeastIceCreamSandwich() {
		return android.os.Build.VERSION.SDK_INT >= 14;
	}

	public static boolean isAtLeastIceCreamSandwichMr1() {
		return android.os.Build.VERSION.SDK_INT >= 15;
	}

	public static boolean isAtLeastJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= 16;
	}

	public static boolean isAtLeastKitKat() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	public static boolean isAtLeastKitKatWatch() {
		return android.os.Build.VERSION.SDK_INT >= 20;
	}

	public static boolean isAtLeastLollipop() {
		return android.os.Build.VERSION.SDK_INT >= 21;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		// Builds a new DisplayMetrics on every call, using the application context.
		return getDisplayMetrics(TeacherApplication.getApplication()).widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight() {
		return getDisplayMetrics(TeacherApplication.getApplication()).heightPixels;
	}

	/**
	 * 获取屏幕密度
	 */
	public static float getScreenDensity() {
		return getDisplayMetrics(TeacherApplication.getApplication()).density;
	}

	/**
	 * 获取屏幕dpi
	 */
	public static int getScreenDensityDpi() {
		return getDisplayMetrics(TeacherApplication.getApplication()).densityDpi;
	}

	/**
	 * 获取屏幕显示信息
	 * @param context
	 * @return DisplayMetrics
	 */
	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// With no default display it falls back to setToDefaults. After an exception the
			// object is returned without display values.
			if (display != null) {
				display.getMetrics(dm);
			} else {
				dm.setToDefaults();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dm;
	}

	/**
	 * 获取运营商名称
	 */
	public static String getNetworkOperatorName() {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) TeacherApplication.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE));
			// Returns "" when the service is missing, the name is empty, or any exception occurs.
			if (telephonyManager != null) {
				String operator = telephonyManager.getNetworkOperatorName();
				if (!TextUtils.isEmpty(operator)) {
					return operator;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取手机运营商
	 */
	public static String getSimOperatorName() {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) TeacherApplication.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE));
			// Same fallback as the network operator name, but reads the SIM's operator name.
			if (telephonyManager != null) {
				String operator = telephonyManager.getSimOperatorName();
				if (!TextUtils.isEmpty(operator)) {
					return operator;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取外储存是否准备好
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();// 获取当前的外储存状态
		// 当前外储存状态如果是挂载了 代表设备存在,并且可读可写
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
}
