package com.mitenor.teacher.utils;

import android.util.Log;

import com.mitenor.teacher.config.TeacherConfig;

/**
 * 日志工具, 由 TeacherConfig.isLogEnabled 控制是否输出; 不指定tag时使用 TeacherConfig.Log_Tag
 */
public class LogUtils {

    public static void d(String msg) {
        d(TeacherConfig.Log_Tag, msg);
    }

    public static void d(String tag, String msg) {
        if (TeacherConfig.isLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** 普通信息日志 */
    public static void log(String tag, String msg) {
        if (TeacherConfig.isLogEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
