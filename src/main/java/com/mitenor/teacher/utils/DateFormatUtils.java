/*
 * Formats a Date into single fields (year, month, day, weekday, time) by building a new
 * SimpleDateFormat on each call, using the default locale.
 */
package com.mitenor.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
    /**
     * 得到年，格式为2012的形式
     * @param date
     * @return 年份字符串
     */
    public static String formatYear(Date date){
        return new SimpleDateFormat("yyyy").format(date).toString();
    }
    public static String formatMonth(Date date){
        return new SimpleDateFormat("MM").format(date).toString();
    }
    public static String formatDay(Date date){
        return new SimpleDateFormat("dd").format(date).toString();
    }
    public static String formatWeekday(Date date){
        // The long run of E gives the full weekday name in the default locale.
        return new SimpleDateFormat("EEEEEEE").format(date).toString();
    }
    public static String formatTime(Date date){
        // Produces 24-hour time with Chinese hour, minute and second markers, with a space before
        // the seconds.
        return new SimpleDateFormat("HH时mm分 ss秒").format(date).toString();
    }
    
    /**
     * Prints the current time with each formatter to stdout. The args parameter is not read.
     */
    public static void printDateSamples(String[] args) {
		Date d = new Date();
		System.out.println(d.toString());
		System.out.println("---------" + formatYear(d));
		System.out.println("---------" + formatMonth(d));
		System.out.println("---------" + formatDay(d));
		System.out.println("---------" + formatWeekday(d));
		System.out.println("---------" + formatTime(d));
	}

}
