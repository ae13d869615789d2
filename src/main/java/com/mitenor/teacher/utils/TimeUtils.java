package com.mitenor.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

    /** 当前日期和时间, 如 "2016-08-01 09:30:00" (刷新列表的"最后更新"标签使用) */
    public static String getNowDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }
}
