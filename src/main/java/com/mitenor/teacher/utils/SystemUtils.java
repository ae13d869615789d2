package com.mitenor.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统相关: 软键盘、设备号、版本信息、分享平台
 */
public class SystemUtils {

    /** 隐藏软键盘 */
    public static void hide_keyboard_from(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 弹出软键盘, 输入焦点给 view (界面显示后执行) */
    public static void show_keyboard_from(Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 设备号: IMEI; 没有电话权限或取不到时用 ANDROID_ID, 都没有时返回 ""
     */
    public static String getIMEI() {
        Context context = UIUtils.getContext();
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // 新系统上普通应用不能读取IMEI
            deviceId = null;
        }
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /** 系统API版本号, 如 "23" */
    public static String getCurrentapiVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** App版本名 */
    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** App版本号 */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /** 添加微信、朋友圈分享平台 */
    public static void addWXPlatform(Activity activity) {
        // The share stand-in needs no platform registration, so nothing is registered here.
    }

    /** 添加QQ、QQ空间分享平台 */
    public static void addQQQZonePlatform(Activity activity) {
        // The share stand-in needs no platform registration, so nothing is registered here.
    }
}
