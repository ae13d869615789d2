package com.mitenor.teacher.ui.widget.datepicker;

import android.util.Log;

import java.util.Calendar;

public class DateUtils {

	/**
	 * Get the number of Days in a month
	 * 
	 * @param year
	 *            year, like 2015
	 * @param month
	 *            month id in [0, 11]
	 * @return Num of days in the month
	 */
	public static int getDaysInMonth(int year, int month) {

		switch (month + 1) {

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;

		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		// Gregorian rule: 2024 and 2000 give 29, 1900 gives 28.
		case 2:
			//Feb
			if (((year % 100 == 0) && (year % 400 == 0)) // 400
					|| ((year % 100 != 0) && (year % 4 == 0))) // 4
				return 29;
			else
				return 28;
			
		// Months outside 0..11 give -1.
		default:
			return -1;

		}
	}

	/**
	 * Get the dayOfWeek (1 - 7) of first day in a month (Sun => 7, Mon => 1...)
	 * 
	 * @param year YYYY
	 * @param month [0, 11]
	 * @return weekday of the first day of the month, 1 (Mon) to 7 (Sun)
	 */
	public static int getWeekdayOfFirstDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();// 当前时间

		// Only the date changes; the time of day stays current.
		calendar.set(year, month, 1);//设置为1号,当月1号
		
		Log.d("DateView", "DateView:First:" + calendar.getFirstDayOfWeek());
		
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7; minus one gives 0..6, and Sunday's 0 becomes 7.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 获得当月第一天的week的值 (Sunday = 1)
		//如果weekday为0说明当前是星期日,则变为7 , 否则输出weekday  
		int day = weekday == 0 ? 7 : weekday;

		return day;
	}

}
