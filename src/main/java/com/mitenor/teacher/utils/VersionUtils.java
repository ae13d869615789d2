package com.mitenor.teacher.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前App的版本信息
 */
public class VersionUtils {

    /** 当前App的版本名 (AndroidManifest 的 versionName), 取不到时返回 "" */
    public static String getVersionName() {
        Context context = UIUtils.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
