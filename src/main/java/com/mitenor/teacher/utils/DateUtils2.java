/*
 * Converts between timestamps, date strings and display text for course schedules, and groups
 * course lists by the year-month of their start time. Methods taking a String timestamp fall into
 * two families: those that multiply by 1000 treat the value as Unix seconds, and the rest treat it
 * as milliseconds, so callers must match the unit to the method. The grouping methods all key
 * courses through formatChineseYearMonth, so the group a course lands in depends on how that
 * helper renders its startTime. Formatters build a new SimpleDateFormat on each call in the
 * device's default time zone. Only getTodayText pins GMT+8, and it stores its parts in the shared
 * static fields.
 */
package com.mitenor.teacher.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.bean.course.PaikeListBean;
import com.mitenor.teacher.bean.order.OrderDetailJson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils2 {
	/**
	 * Scratch fields that getTodayText writes on each call and reads back to build its result. No
	 * other method here uses them, and they keep the last call's values afterwards.
	 */
	private static String day;
	private static String month;
	private static String year;
	private static String weekDay;

	/**
	 * 日期比较
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return 如果时间1大于时间2,返回大于0的值；如果时间1小于时间2,返回小于零的值;如果时间相等,返回0
	 * 
	 */
	public static int compareDates(String DATE1, String DATE2) {
		// Only the date part is parsed, so two times on the same day compare equal. If either
		// input throws ParseException, flag stays 0, which is the same result as for equal dates.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int flag = 0;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			flag = dt1.compareTo(dt2);
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		return flag;
	}

	/**
	 * 
	 * @return M月d日  周X（东八区）
	 */
	public static String getTodayText() {
		Calendar calendar = Calendar.getInstance();
		// The zone is fixed to GMT+8 so the date text follows that zone whatever the device
		// setting is. Calendar recomputes its fields for the new zone before the get calls below.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		year = String.valueOf(calendar.get(Calendar.YEAR));
		month = String.valueOf((calendar.get(Calendar.MONTH) + 1));
		day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

		// DAY_OF_WEEK: 1 为周日
		if ("1".equals(weekDay)) {
			weekDay = "天";
		} else if ("2".equals(weekDay)) {
			weekDay = "一";
		} else if ("3".equals(weekDay)) {
			weekDay = "二";
		} else if ("4".equals(weekDay)) {
			weekDay = "三";
		} else if ("5".equals(weekDay)) {
			weekDay = "四";
		} else if ("6".equals(weekDay)) {
			weekDay = "五";
		} else if ("7".equals(weekDay)) {
			weekDay = "六";
		}
		// Month and day are not zero-padded, so the fifth of March yields "3月5日  周" followed by
		// the weekday character.
		return month + "月" + day + "日" + "  " + "周" + weekDay;
	}

	/**
	 * 格式化时间:默认yyyy-
	 *
	 * @param time 毫秒数
	 */
	public static String formatYear(String time) {

		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-");
			// The input is milliseconds, with no scaling. For example, "0" formats to "1970-" in a
			// zone at or east of UTC. A non-numeric string throws NumberFormatException here.
			long time1 = Long.parseLong(time);
			date = sf.format(new Date(time1));
		}
		return date;
	}

	/**
	 * 格式化时间:默认yyyy.MM.dd
	 *
	 * @param time 时间戳
	 */
	public static String formatDateDot(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			long time1 = Long.parseLong(time);
			// The input is Unix seconds and is scaled to milliseconds here. For example, "86400"
			// is one day after the epoch and formats as "1970.01.02" in UTC.
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:默认MM-dd
	 *
	 * @param time 时间戳
	 */
	public static String formatMonthDay(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
			long time1 = Long.parseLong(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:默认周几
	 *
	 * @param time 时间戳
	 */
	public static String formatWeekday(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			// Pattern "E" gives the locale's short weekday name, so the text depends on the device
			// locale.
			SimpleDateFormat sf = new SimpleDateFormat("E");
			long time1 = Long.parseLong(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:默认yyyy-MM-dd HH:mm分钟
	 *
	 * @param time 时间戳
	 */
	public static String formatDateTimeMinute(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else if (time == null) {
			return null;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long time1 = Long.valueOf(time);
			// The input is seconds, so "60" formats to one minute past the epoch in local time.
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:yyyy年MM月dd日 HH:mm分钟
	 *
	 * @param time 毫秒数
	 */
	public static String formatChineseDateTime(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			long time1 = Long.valueOf(time);
			// Unlike formatDateTimeMinute, this method takes milliseconds. formatMillisPlusMinutes
			// relies on that when it passes a millisecond sum.
			date = sf.format(new Date(time1));
		}
		return date;
	}

	/**
	 * 返回毫秒数
	 */
	public static long getCurrentTimeMillis() {
		long time = System.currentTimeMillis();
		return time;
	}

	/**
	 * 格式化日期：yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Empty input returns "" before any parsing. Otherwise the value is treated as
		// milliseconds.
		if (StringUtils.isEmpty(date)) {
			return "";
		} else {
			Date d = new Date(Long.valueOf(date));
			return sdf.format(d);
		}
	}

	/**
	 * 格式化日期：yyyy年MM月dd日
	 * 
	 * @param date
	 * @return
	 */
	public static String formatChineseDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		if (StringUtils.isEmpty(date)) {
			return "";
		} else {
			Date d = new Date(Long.valueOf(date));
			return sdf.format(d);
		}
	}

	/**
	 * 格式化日期：yyyy.MM.dd  HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDateTimeDot(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
		if (StringUtils.isEmpty(date)) {
			return "";
		} else {
			Date d = new Date(Long.valueOf(date));
			return sdf.format(d);
		}
	}

	/**
	 * 给定时间加上分钟数
	 * 
	 * @param time
	 * @param minutes
	 * @return
	 */
	public static String formatMillisPlusMinutes(long time, int minutes) {
		// The offset minutes * 60 * 1000 is computed in int and only then added to the long, so
		// minutes must stay at or below 35791 for the product to fit. For example, time=0 and
		// minutes=90 adds 5,400,000 ms and formats 01:30 past the epoch.
		return formatChineseDateTime((time + minutes * 60 * 1000) + "");
	}

	/**
	 * 格式化时间:默认yyyy-MM-dd HH:mm:ss
	 *
	 * @param time 时间戳
	 */
	public static String formatDateTimeSeconds(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time1 = Long.valueOf(time);
			// The input is seconds, scaled by 1000 as in the other "时间戳" formatters.
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:yyyy.MM.dd HH:mm
	 * 
	 * @param time
	 *            Unix时间戳
	 */
	public static String formatDateTimeDotMinute(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			long time1 = Long.valueOf(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化日期：yyyyMMdd
	 * 
	 * @param time
	 *            Unix时间戳
	 */
	public static String formatCompactDate(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
			long time1 = Long.valueOf(time);
			// The input is seconds. formatCompactDateMillis is the millisecond counterpart with
			// the same yyyyMMdd pattern.
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化日期：yyyyMMdd，参数为毫秒数
	 * 
	 * @param time
	 *            毫秒数
	 */
	public static String formatCompactDateMillis(Long time) {
		String date = "";
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		// There is no empty check: a null Long throws when it is unboxed for the Date constructor.
		date = sf.format(new Date(time));
		return date;
	}

	/**
	 * 格式化时间:默认HH:mm:ss
	 * 
	 * @param time
	 *            时间戳
	 */
	public static String formatTime(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
			long time1 = Long.valueOf(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 获取系统时间:小时:分钟
	 * 
	 * @return
	 */
	public static String getCurrentHourMinute() {
		Calendar calendar = Calendar.getInstance();
		String date = null;
		// The fields are joined without padding, so 9:05 yields "9:5" rather than HH:mm form.
		date = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		return date;
	}

	/**
	 * 格式化时间:默认HH:mm
	 * 
	 * @param time
	 *            时间戳
	 */
	public static String formatHourMinute(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
			long time1 = Long.valueOf(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 格式化时间:默认HH:mm
	 * 
	 * @param time
	 *            毫秒数
	 */
	public static String formatHourMinuteRaw(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
			long time1 = Long.valueOf(time);
			// This is the millisecond variant of formatHourMinute. Passing seconds here would land
			// within the first hour after the epoch.
			date = sf.format(new Date(time1));
		}
		return date;
	}

	/**
	 * 直接获得几月几号周几上下午格式
	 * 
	 * @param start
	 * @param period
	 *            排课时段1.上午；2.下午；3.夜间
	 * @return
	 */
	public static String formatDateWeekdayPeriod(String start, String period) {
		// start must be Unix seconds, because formatMonthDay and formatWeekday both scale it by
		// 1000.
		String dateMonthDay = formatMonthDay(start);
		String weekdayName = formatWeekday(start);
		StringBuilder weekday = new StringBuilder();
		weekday.append(dateMonthDay).append("（").append(weekdayName).append("）");
		// Integer.valueOf throws NumberFormatException for a non-numeric period. A period outside
		// 1–3, such as "4", returns only "MM-dd（weekday）" with no suffix.
		switch (Integer.valueOf(period)) {
		case 1:
			weekday.append(" 上午");
			break;
		case 2:
			weekday.append(" 下午");
			break;
		case 3:
			weekday.append(" 夜间");
			break;
		}
		return weekday.toString();
	}

	/**
	 * 格式化时间:默认HH
	 * 
	 * @param time
	 *            时间戳
	 */
	public static String formatHour(String time) {
		String date = "";
		if (time.equals("")) {
			return date;
		} else if (time == null) {
			return null;
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("HH");
			long time1 = Long.valueOf(time);
			date = sf.format(new Date(time1 * 1000));
		}
		return date;
	}

	/**
	 * 根据日期得到星期几
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getWeekdayName(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// Only year, month and day are replaced; the current time of day stays, which does not
		// change the weekday. The month argument is 1-based, hence month - 1.
		c.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes days
		// directly. For example, Saturday 7 gives index 6, which is "周六".
		int dayNumber = c.get(Calendar.DAY_OF_WEEK) - 1;
		String[] days = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		return days[dayNumber];
	}

	public static String getNowDateTime() {//得到当前日期和时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取当前月份
	 * 
	 * @return
	 */
	public static int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 获取当前年份
	 * 
	 * @return
	 */
	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取当前天
	 * 
	 * @return
	 */
	public static int getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前年月
	 * 
	 * @return
	 */
	public static String getYearMonthChinese() {
		String date = "";
		// The year and the month come from two separate new Date() calls, both rendered by
		// DateFormatUtils.
		date = DateFormatUtils.formatYear(new Date()) + "年"
				+ DateFormatUtils.formatMonth(new Date()) + "月";
		return date;
	}

	public static String getNowDateMinute() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 得到紧凑格式日期字符串
	 */
	public static String getNowCompactDate(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * 格式化日期：yyyy.MM.dd，参数为毫秒数
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDotDateMillis(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date d = new Date(time);
		return sdf.format(d);
	}

	public static String getNowMonthDay() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * 把句子里面的全角字符转成半角字符，全角空格转成普通空格。
	 */
	public static String toHalfWidth(String string) {
		// Each char from U+FF01 to U+FF5E is shifted down by 65248 to its ASCII counterpart. For
		// example, fullwidth 'Ａ' (65313) becomes 65, 'A'. The ideographic space U+3000 becomes '
		// ', and all other chars stay as they are.
		char[] ca = string.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '\u3000') {
				ca[i] = ' ';
			} else if (ca[i] > '\uFF00' && ca[i] < '\uFF5F') {
				ca[i] = (char) (ca[i] - 65248);
			}
		}
		return new String(ca);
	}

	/**
	 * 生成textview要展示的spannable
	 */
	public static Spannable makeSizedText(String content, int fontSize1, int fontSize2,
			int spanStart1, int spanEnd1, int spanStart2, int spanEnd2) {
		// Both spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at a span's edge does
		// not take its size. Each start/end pair must lie within content's length, or setSpan
		// throws IndexOutOfBoundsException. The sizes pass through UIUtils.dip2px before becoming
		// AbsoluteSizeSpan pixel sizes.
		Spannable result = new SpannableString(content);
		//前半段
		result.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(fontSize1)), spanStart1, spanEnd1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//后半段
		result.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(fontSize2)), spanStart2, spanEnd2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	/**
	 * 获取今天0:00时的毫秒数
	 * 
	 * @return
	 */
	public static long getTodayStartMillis() {
		Calendar calendar = Calendar.getInstance();
		// The fields are set on the current instant in the default time zone, so the result is the
		// local midnight that starts today.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取今天24:00时的毫秒数
	 * 
	 * @return
	 */
	public static long getTodayEndMillis() {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. The
		// result is the exclusive end of today in local time.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取当前时间毫秒数
	 * 
	 * @return
	 */
	public static long getCurrentMillis() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * 从课程开始、课程结束时间（都是毫秒数）得到几月几号周几开始节课
	 */
	public static String formatCourseTimeRange(String start, String end) {
		// start and end are millisecond strings. A null in either one returns "" before any
		// parsing.
		if (start == null) {
			return "";
		}
		if (end == null) {
			return "";
		}
		long time_start = Long.valueOf(start);
		long time_end = Long.valueOf(end);

		Date date_start = new Date(time_start);
		String year_start = DateFormatUtils.formatYear(date_start);
		String month_start = DateFormatUtils.formatMonth(date_start);
		String day_start = DateFormatUtils.formatDay(date_start);
		// The date is rendered through DateFormatUtils and parsed back to ints so getWeekdayName
		// can rebuild it in a Calendar. This needs formatYear, formatMonth and formatDay to
		// produce plain digits.
		String weekdayName = getWeekdayName(Integer.valueOf(year_start),
				Integer.valueOf(month_start), Integer.valueOf(day_start));

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String start_time = sdf.format(date_start);

		Date date_end = new Date(time_end);
		String end_time = sdf.format(date_end);

		// The result is month-day, two spaces, the weekday, two spaces, then "HH:mm--HH:mm" in the
		// default zone. The end's date is not shown, so a range that crosses midnight shows only
		// its clock times.
		return StringUtils.isEmpty(start) || StringUtils.isEmpty(end) ? ""
				: (month_start + "-" + day_start + "  " + weekdayName + "  " + start_time + "--" + end_time);
	}

	/**
	 * 得到几月几日  周几，参数为毫秒数
	 */
	public static String formatDateWeekday(long time) {
		Date date_start = new Date(time);
		String year_start = DateFormatUtils.formatYear(date_start);
		String month_start = DateFormatUtils.formatMonth(date_start);
		String day_start = DateFormatUtils.formatDay(date_start);
		String weekdayName = getWeekdayName(Integer.valueOf(year_start),
				Integer.valueOf(month_start), Integer.valueOf(day_start));

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// A time of 0 counts as unset and returns "", even though the formatting above has already
		// run on the epoch.
		return time == 0 ? "" : (month_start + "月" + day_start + "日" + "  " + weekdayName);
	}

	/**
	 * 从课程开始、课程结束毫秒数得到几月几号周几开始节课
	 */
	public static String formatDateTimeRange(long time_start, long time_end) {
		Date date_start = new Date(time_start);
		String year_start = DateFormatUtils.formatYear(date_start);
		String month_start = DateFormatUtils.formatMonth(date_start);
		String day_start = DateFormatUtils.formatDay(date_start);
		String weekdayName = getWeekdayName(Integer.valueOf(year_start),
				Integer.valueOf(month_start), Integer.valueOf(day_start));

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String start_time = sdf.format(date_start);

		Date date_end = new Date(time_end);
		String end_time = sdf.format(date_end);
		// If either timestamp is 0, the result is "". Otherwise a same-day start and end give
		// "M月d日  周X  HH:mm--HH:mm", with month and day as DateFormatUtils renders them.
		return time_start == 0 || time_end == 0 ? ""
				: (month_start + "月" + day_start + "日" + "  " + weekdayName + "  " + start_time
						+ "--" + end_time);
	}

	/**
	 * 得到yyyy年MM月dd的日期格式，参数为date对象
	 */
	public static String formatChineseDateObject(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		return simpleDateFormat.format(date);
	}

	/**
	 * 得到yyyy年MM月dd的日期格式，参数为毫秒数
	 */
	public static String formatChineseDateMillis(long time) {
		Date date = new Date(time);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		return simpleDateFormat.format(date);
	}

	/**
	 * 格式化开始结束时间段：默认：HH:mm--HH:mm，参数是毫秒数
	 * 
	 * @param time_start
	 *            开始毫秒数
	 * @param time_end
	 *            结束毫秒数
	 */
	public static String formatTimeRange(long time_start, long time_end) {
		Date date_start = new Date(time_start);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String start_time = sdf.format(date_start);
		Date date_end = new Date(time_end);
		String end_time = sdf.format(date_end);
		// A 0 in either bound means unset and returns "". Both bounds are milliseconds in the
		// default zone.
		return time_start == 0 || time_end == 0 ? "" : (start_time + "--" + end_time);
	}

	/**
	 * 上课时间区间:：默认：HH:mm--HH:mm
	 * 
	 * @param start
	 *            毫秒数
	 * @param end
	 *            毫秒数
	 */
	public static String formatTimeRangeStrings(String start, String end) {
		// The inputs are millisecond strings. A null in either one returns "" early.
		if (start == null) {
			return "";
		}
		if (end == null) {
			return "";
		}
		long time_start = Long.valueOf(start);
		long time_end = Long.valueOf(end);
		Date date_start = new Date(time_start);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String start_time = sdf.format(date_start);

		Date date_end = new Date(time_end);
		String end_time = sdf.format(date_end);

		return StringUtils.isEmpty(start) || StringUtils.isEmpty(end) ? "" : (start_time + "--" + end_time);
	}

	/**
	 * 日期字符串转毫秒数
	 * 
	 * @param time
	 *            yyyy-MM-dd HH:mm:ss
	 *
	 * @return
	 */
	public static String toMillisString(String time) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// SimpleDateFormat.parse(String) accepts a string whose beginning matches, ignoring
			// trailing text. On a real mismatch the trace is printed and "" is returned instead of
			// digits.
			Date date = sdf.parse(time);
			result = String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取当前日期时间，精确到分钟
	 * 
	 * @return
	 */
	public static String getNowDateMinuteString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		return sdf.format(curDate);
	}

	/**
	 * 秒钟精度 返回毫秒数
	 * 
	 * @param time
	 * @return
	 */
	public static long parseDateTimeMillis(String time) {
		// The result stays 0 when parsing fails, which cannot be told apart from the epoch itself.
		long millis = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(time);
			millis = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 分钟精度 返回毫秒数
	 * 
	 * @param time
	 * @return
	 */
	public static long parseChineseDateTimeMillis(String time) {
		long millis = 0;
		// This is the same pattern that formatChineseDateTime produces, so the two round-trip at
		// minute precision; seconds are always 0 in the result.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		try {
			Date d = sdf.parse(time);
			millis = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 得到yyyy年MM月的时间格式，参数为毫秒数
	 */
	private static String formatChineseYearMonth(String time) {
		// Private helper that supplies the grouping key for listDistinctDates and the three
		// grouping methods. The key is year + 年 + month + 月, as DateFormatUtils renders them.
		long time_start = Long.valueOf(time);
		Date date_start = new Date(time_start);
		String year_start = DateFormatUtils.formatYear(date_start);
		String month_start = DateFormatUtils.formatMonth(date_start);

		return StringUtils.isEmpty(time) ? "" : (year_start + "年" + month_start + "月");
	}

	/**
	 * 得到月-日的时间格式，参数为毫秒数
	 */
	public static String formatMonthDayDash(String time) {
		// The input is milliseconds, and the result is month-day joined by a dash with no year.
		long time_start = Long.valueOf(time);
		Date date_start = new Date(time_start);
		String month_start = DateFormatUtils.formatMonth(date_start);
		String day_start = DateFormatUtils.formatDay(date_start);

		return StringUtils.isEmpty(time) ? "" : (month_start + "-" + day_start);
	}

	/**
	 * 得到所有的不重复年月
	 */
	public static List<String> listDistinctDates(List<OrderDetailJson.DataEntity.CoursesAllEntity> all) {
		// Keeps months in first-seen order. For example, courses in months A, B, A give [A, B].
		// The contains check on a list costs time proportional to the number of months so far.
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < all.size(); i++) {
			String yearMonth = formatChineseYearMonth(all.get(i).getStartTime());
			if (!strings.contains(yearMonth)) {
				strings.add(yearMonth);
			}
		}
		return strings;
	}

	/**
	 * Walks the courses once and starts a new PaikeListBean whenever the year-month key is new. It
	 * saves the previous bean at that moment, and the last bean when i reaches the final index.
	 * Each month's courses must be contiguous, because a course whose month was seen earlier joins
	 * the current group in the else branch. Trace: A(2, past), A(1), B(3, past) yields A{paike 3,
	 * xiaoke 2} and B{3, 3}, reversed to [B, A].
	 */
	public static List<PaikeListBean> groupCoursesByDate(List<CourseListBean.DataEntity.CoursesAllEntity> paikeCountAllBeen) {
		Log.d("Tag", "---传进来的排课个数--" + paikeCountAllBeen.size());
		List<PaikeListBean> paikeData = new ArrayList<PaikeListBean>();
		List<String> distinctYearMonth = new ArrayList<String>();
		List<CourseListBean.DataEntity.CoursesAllEntity> courseDatas = null;
		PaikeListBean paikeListBean = null;
		float paikeNum = 0;
		float xiaokeNum = 0;
		// An empty list skips the loop, so an empty result is returned and paikeListBean is never
		// touched.
		for (int i = 0; i < paikeCountAllBeen.size(); i++) {
			String yearMonth = formatChineseYearMonth(paikeCountAllBeen.get(i).getStartTime());//年月
			if (!distinctYearMonth.contains(yearMonth)) {
				// The first group has nothing to save yet. This size check keeps the still-null
				// paikeListBean from being used.
				if (distinctYearMonth.size() != 0) {//新月份开始时先保存上一个月份
					paikeListBean.setPaikeNum(paikeNum);
					paikeListBean.setXiaokeNum(xiaokeNum);
					paikeListBean.setCourseData(courseDatas);
					paikeData.add(paikeListBean);
				}
				distinctYearMonth.add(yearMonth);
				paikeListBean = new PaikeListBean();
				paikeListBean.setYearMonth(yearMonth);
				paikeNum = Float.parseFloat(paikeCountAllBeen.get(i).getCourseNum());//本月 总排课
				if (paikeCountAllBeen.get(i).isPast()) {
					xiaokeNum = Float.parseFloat(paikeCountAllBeen.get(i).getCourseNum());//本月 已消课
				} else {
					xiaokeNum = 0;
				}
				courseDatas = new ArrayList<CourseListBean.DataEntity.CoursesAllEntity>();
				courseDatas.add(paikeCountAllBeen.get(i));
				// Saves a month whose first course is also the final element, since no later
				// iteration would save it.
				if (paikeCountAllBeen.size() == 1 || i == paikeCountAllBeen.size() - 1) {
					paikeListBean.setPaikeNum(paikeNum);
					paikeListBean.setXiaokeNum(xiaokeNum);
					paikeListBean.setCourseData(courseDatas);
					paikeData.add(paikeListBean);
				}
			} else {
				courseDatas.add(paikeCountAllBeen.get(i));
				paikeNum = paikeNum + Float.parseFloat(paikeCountAllBeen.get(i).getCourseNum());//本月 总排课
				xiaokeNum = xiaokeNum + (paikeCountAllBeen.get(i).isPast() ? Float.parseFloat(paikeCountAllBeen.get(i).getCourseNum()) : 0);  //本月 已消课
				// The final element closes the month it extended, because no new key will arrive
				// to trigger the save.
				if (i == paikeCountAllBeen.size() - 1) {
					paikeListBean.setPaikeNum(paikeNum);
					paikeListBean.setXiaokeNum(xiaokeNum);
					paikeListBean.setCourseData(courseDatas);
					paikeData.add(paikeListBean);
				}
			}
		}
		Log.d("Tag", "---处理完的次数--" + paikeData.size());
		// Reversal gives the opposite of input order, so courses sorted in ascending time come out
		// newest month first.
		Collections.reverse(paikeData);
		return paikeData;
	}

	/**
	 * 按年月分组得到二维列表
	 */
	public static List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> groupCoursesByDateLists(List<OrderDetailJson.DataEntity.CoursesAllEntity> allBeen) {

		List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> twoDimensionList = new ArrayList<List<OrderDetailJson.DataEntity.CoursesAllEntity>>();

		// Groups follow the first-seen month order from listDistinctDates. Each month rescans the
		// whole list, so the work is months × courses.
		List<String> string = listDistinctDates(allBeen);
		for (String s : string) {
			List<OrderDetailJson.DataEntity.CoursesAllEntity> all = new ArrayList<OrderDetailJson.DataEntity.CoursesAllEntity>();
			for (OrderDetailJson.DataEntity.CoursesAllEntity aa : allBeen) {
				if (s.equals(formatChineseYearMonth(aa.getStartTime()))) {
					all.add(aa);
				}
			}
			twoDimensionList.add(all);
		}
		return twoDimensionList;

	}

	/**
	 * 得到一个按年月分组的词典
	 */
	public static Map<String, List<OrderDetailJson.DataEntity.CoursesAllEntity>> groupCoursesByDateMap(List<OrderDetailJson.DataEntity.CoursesAllEntity> allBeen) {
		// Iteration over the returned HashMap has no defined order, unlike the list built by
		// groupCoursesByDateLists. The key list is built the same way as in listDistinctDates.
		Map<String, List<OrderDetailJson.DataEntity.CoursesAllEntity>> map = new HashMap<String, List<OrderDetailJson.DataEntity.CoursesAllEntity>>();

		List<String> string = new ArrayList<String>();
		for (int i = 0; i < allBeen.size(); i++) {
			String yearMonth = formatChineseYearMonth(allBeen.get(i).getStartTime());
			if (!string.contains(yearMonth)) {
				string.add(yearMonth);
			}
		}

		for (String s : string) {
			List<OrderDetailJson.DataEntity.CoursesAllEntity> all = new ArrayList<OrderDetailJson.DataEntity.CoursesAllEntity>();
			for (OrderDetailJson.DataEntity.CoursesAllEntity aa : allBeen) {
				if (s.equals(formatChineseYearMonth(aa.getStartTime()))) {
					all.add(aa);
				}
			}
			LogUtils.d("LG", s + "=====" + all.size());
			map.put(s, all);
		}
		return map;

	}

	/**
	 * 把CourseListBean的课程列表转为上课时间列表
	 */
	public static List<String> getCourseTimeRangesBean(List<CourseListBean.DataEntity.CoursesAllEntity> allBean) {
		List<String> coursetime = new ArrayList<String>();
		for (CourseListBean.DataEntity.CoursesAllEntity all : allBean) {
			// Each entry comes from formatCourseTimeRange, so start and end must be millisecond
			// strings, and a null one gives "".
			coursetime.add(formatCourseTimeRange(all.getStartTime(), all.getEndTime()));
		}
		return coursetime;
	}

	/**
	 * 把OrderDetailJson的课程列表转为上课时间列表
	 */
	public static List<String> getCourseTimeRangesOrder(List<OrderDetailJson.DataEntity.CoursesAllEntity> allBean) {
		List<String> coursetime = new ArrayList<String>();
		for (OrderDetailJson.DataEntity.CoursesAllEntity all : allBean) {
			coursetime.add(formatCourseTimeRange(all.getStartTime(), all.getEndTime()));
		}
		return coursetime;
	}

	/**
	 * 得到今天23：59：59的毫秒数
	 * 
	 * @return
	 */
	public static long getTodayLastSecondMillis() {
		Calendar calendar = Calendar.getInstance();
		// The result is 23:59:59.000 local time, which is 1000 ms before the value from
		// getTodayEndMillis.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 根据年月日得到当天开始时间（00：00：00）的毫秒数
	 */
	public static long getDayStartMillis(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// The month is 1-based. The Calendar is lenient, so, for example, day 32 of month 1
		// becomes the first of February.
		calendar.set(year, month - 1, day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Returns "HH:mm--HH:mm" for two millisecond instants in the default zone. Unlike
	 * formatTimeRange, a zero timestamp is formatted as the epoch instead of yielding "".
	 */
	public static String formatTimeRangeClock(long time_start, long time_end) {
		Date date_start = new Date(time_start);
		String year_start = DateFormatUtils.formatYear(date_start);
		String month_start = DateFormatUtils.formatMonth(date_start);
		String day_start = DateFormatUtils.formatDay(date_start);
		String weekdayName = getWeekdayName(Integer.valueOf(year_start),
				Integer.valueOf(month_start),
				Integer.valueOf(day_start));
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String start_time = sdf.format(date_start);
		Date date_end = new Date(time_end);
		String end_time = sdf.format(date_end);
		return start_time + "--" + end_time;
	}
}
