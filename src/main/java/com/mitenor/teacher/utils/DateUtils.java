/*
 * Calendar arithmetic helpers: days in a month from a Gregorian leap-year test, and a weekday
 * number with Monday as 1 and Sunday as 7.
 */
package com.mitenor.teacher.utils;

import java.util.Calendar;

/**
 * 日期类型转换的工具类
 * 1.获取每月天数
 */
public class DateUtils {

    private static boolean isLeapYear(int year) {
        // A year is a leap year if divisible by 400, or by 4 but not by 100. So 1900 is not a leap
        // year and 2000 is.
        return year % 100 == 0 && year % 400 == 0 || (year % 100 != 0 && year % 4 == 0);
    }

    public static int getDaysInMonth(int year, int month) {
        int days = 0;
        // Takes a 1-based month, but 0 also returns 31. Any value outside 0–12 returns 0.
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 0:
        case 12:
            days = 31;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            days = 30;
            break;
        case 2:
            days = isLeapYear(year) ? 29 : 28;
            break;
        default:
            break;
        }

        return days;
    }
    
    public static int getWeekday(int year, int month, int day) {
        Calendar ca = Calendar.getInstance();
        // Takes a 1-based month and converts it to Calendar's 0-based month.
        ca.set(year, month-1, day);
        // Shifts Sunday=1..Saturday=7 down by one, then maps Sunday's 0 to 7, so Monday is 1.
        int weekday = ca.get(Calendar.DAY_OF_WEEK) - 1;
        if(weekday==0){
            weekday = 7;
        }
        return weekday;
    }
    
}
