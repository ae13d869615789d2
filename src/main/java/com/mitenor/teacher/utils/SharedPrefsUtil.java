package com.mitenor.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenor.teacher.base.TeacherApplication;
import com.mitenor.teacher.config.TeacherConfig;

/**
 * SharedPreferences 读写工具. 不指定文件名时使用 TeacherConfig.SP_NAME
 */
public class SharedPrefsUtil {

    private static SharedPreferences getSp(String spName) {
        return TeacherApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(TeacherConfig.SP_NAME);
    }

    /* ---------------- 写入 ---------------- */

    public static void putValue(String key, String value) {
        putValue(key, value, TeacherConfig.SP_NAME);
    }

    public static void putValue(String key, int value) {
        putValue(key, value, TeacherConfig.SP_NAME);
    }

    public static void putValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static void putValue(String key, String value, String spName) {
        getSp(spName).edit().putString(key, value).commit();
    }

    public static void putValue(String key, int value, String spName) {
        getSp(spName).edit().putInt(key, value).commit();
    }

    /* ---------------- 读取 ---------------- */

    public static String getValue(String key, String defValue) {
        return getValue(key, defValue, TeacherConfig.SP_NAME);
    }

    public static int getValue(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static boolean getValue(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static String getValue(String key, String defValue, String spName) {
        return getSp(spName).getString(key, defValue);
    }

    /* ---------------- 清除 ---------------- */

    /** 清除指定文件中的全部数据 */
    public static void clearData(String spName) {
        getSp(spName).edit().clear().commit();
    }
}
