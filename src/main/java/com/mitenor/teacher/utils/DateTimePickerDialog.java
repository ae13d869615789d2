/*
 * Builds date, year-month and time picker AlertDialogs for one Activity and keeps the chosen value
 * in selectedDate. A caller constructs it with an initial value and a confirm listener, calls one
 * show method, and reads getSelectedDate from inside that listener. Each show method inflates a
 * layout, initializes the picker with this object as its change listener, and shows the dialog. It
 * then calls a change handler once so that selectedDate and the title match the picker. The
 * handlers read the datePicker and dialog fields directly, so a dialog must already be shown
 * before they run.
 */
package com.mitenor.teacher.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitenor.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	/**
	 * Set by the date and year-month dialogs. onTimeChanged also reads it, so a date dialog from
	 * this instance must be shown before showTimePickerDialog.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;
	/**
	 * The format depends on the dialog: yyyy年MM月dd日 for dates, yyyy/MM after confirming
	 * year-month, and yyyy-MM-dd HH:mm for time.
	 */
	private String selectedDate;
	private Activity activity;
	/**
	 * The initial value and the first dialog title. If it is empty, the init methods replace it
	 * with today's date.
	 */
	private String dateValue;
	private DialogInterface.OnClickListener confirmListener;// 确定按钮的回调函数

	/**
	 * Depth-first search that returns the first DatePicker under group. It returns null when group
	 * is null or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * 日期选择器对话框，点击完成后把选择的日期显示到指定的TextView上
	 * 
	 * @param textView
	 *            显示所选日期的控件
	 * @return AlertDialog
	 */
	public AlertDialog showDatePickerForText(final TextView textView) {
		// This variant writes selectedDate into textView when 完成 is tapped and never calls
		// confirmListener.
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		initDatePicker(datePicker);
		dialog = new AlertDialog.Builder(activity).setTitle(dateValue)
				.setView(dateTimeLayout)
				.setPositiveButton("完成", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(selectedDate);
					}
				}).show();
		// The arguments are dummies, because onDateChanged reads datePicker itself. The call must
		// follow show(), since it sets the title on the dialog field.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	/**
	 * 弹出日期时间选择框
	 * 
	 * @param activity
	 *            父窗口
	 * @param dateValue
	 *            当前值
	 * @param confirmListener
	 *            确定按钮的回调
	 */
	public DateTimePickerDialog(Activity activity, String dateValue,
			DialogInterface.OnClickListener confirmListener) {
		this.activity = activity;
		this.dateValue = dateValue;
		this.confirmListener = confirmListener;
	}

	/**
	 * 初始化控件显示值
	 * 
	 * @param datePicker
	 */
	public void initDatePicker(DatePicker datePicker) {
		// A non-empty dateValue must have the form Y年M月D日 for parseChineseDate. Otherwise today's
		// date is written back with the Calendar month shifted from 0-based to 1-based.
		Calendar calendar = Calendar.getInstance();
		// 如果没有传入初始值，默认显示当前日期
		if (dateValue != null && !"".equals(dateValue)) {
			calendar = parseChineseDate(dateValue);
		} else {
			dateValue = calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
		}
		// Passing this registers onDateChanged, so every spinner change rewrites selectedDate and
		// the title.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
	}

	/**
	 * 初始化控件显示值
	 * 
	 * @param datePicker
	 */
	public void initYearMonthPicker(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// 如果没有传入初始值，默认显示当前日期
		if (dateValue != null && dateValue.contains("/")) {
			// A dateValue containing a slash must have the form Y/M.
			calendar = parseYearMonth(dateValue);
		} else {
			// Fills dateValue as Y/M with a 1-based month, for example month index 2 becomes "3".
			dateValue = calendar.get(Calendar.YEAR) + "/"
					+ (calendar.get(Calendar.MONTH) + 1);
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
		// Hides the calendar view so that only the spinners remain.
		datePicker.setCalendarViewShown(false);
	}

	/**
	 * 日期选择器对话框
	 * 
	 * @return AlertDialog
	 */
	public AlertDialog showDatePickerDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		initDatePicker(datePicker);
		// The title starts as dateValue and is immediately replaced by the onDateChanged call
		// below.
		dialog = new AlertDialog.Builder(activity).setTitle(dateValue)
				.setView(dateTimeLayout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						DateTimePickerDialog.this.dialog.cancel();
					}
				})
				.setPositiveButton("完成", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Re-reads the picker at confirm time, so selectedDate holds exactly what
						// is shown before confirmListener runs.
						Calendar calendar = Calendar.getInstance();
						calendar.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
						selectedDate = sdf.format(calendar.getTime());
						confirmListener.onClick(dialog, which);
					}
				}).show();
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	/**
	 * 选择年月，方法
	 * @return AlertDialog
	 */
	public AlertDialog showYearMonthDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		// 日期选择器内部的年、月、日选择列
		ViewGroup mSpinners = (ViewGroup) ((ViewGroup) datePicker
				.getChildAt(0)).getChildAt(0);
		// The picker still keeps a day value. Spinner changes still run onDateChanged and show a
		// full-date title until the user confirms.
		mSpinners.getChildAt(2).setVisibility(View.GONE);// 把日期选择去掉
		initYearMonthPicker(datePicker);
		dialog = new AlertDialog.Builder(activity).setTitle(dateValue)
				.setView(dateTimeLayout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						DateTimePickerDialog.this.dialog.cancel();
					}
				})
				.setPositiveButton("完成", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());
						// On confirm, selectedDate becomes yyyy/MM with a zero-padded month, the
						// same form parseYearMonth accepts next time.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
						selectedDate = sdf.format(calendar.getTime());
						confirmListener.onClick(dialog, which);
					}
				}).show();
		// Sets the title to year and month only, without a day or weekday.
		updateMonthTitle(null, 0, 0);
		return dialog;
	}

	/**
	 * 时间选择器对话框
	 * 
	 * @return AlertDialog
	 */
	public AlertDialog showTimePickerDialog() {
		FrameLayout datetimeLayout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.dialog_time, null);
		timePicker = (TimePicker) datetimeLayout.findViewById(R.id.timepicker);
		// Uses 24-hour mode so that getCurrentHour maps directly to HOUR_OF_DAY.
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		
		dialog = new AlertDialog.Builder(activity).setTitle("设置时间").setView(datetimeLayout)
				.setPositiveButton("完成", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// selectedDate was last written by onTimeChanged in the same pattern that
						// is parsed here. On a ParseException, confirmListener is never called.
						String date = getSelectedDate();
						Date d = null;
						try {
							//解析日期
							d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(d);
							confirmListener.onClick(dialog, which);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).show();
		// Seeds selectedDate with the current picker time before the user changes anything.
		onTimeChanged(null, 0, 0);
		return dialog;
	}

	/**
	 * 获取选择的日期
	 * 
	 * @return 选择的日期
	 */
	public String getSelectedDate() {
		return selectedDate;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The date comes from datePicker and the hour and minute from timePicker.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		// The seconds and milliseconds stay at the current clock values, but the format drops
		// them.
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		selectedDate = sdf.format(calendar.getTime());
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		// Ignores its arguments and reads the picker, which lets the show methods call it with
		// nulls and zeros.
		Calendar calendar = Calendar.getInstance();
		// 设置年、月、日
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// DAY_OF_WEEK 返回指定日期为星期几
		String dayOfWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		selectedDate = sdf.format(calendar.getTime());
		dialog.setTitle(selectedDate + getWeekdayText(dayOfWeek));
	}

	public void updateMonthTitle(DatePicker view, int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Same as onDateChanged, but the title has no day or weekday.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		selectedDate = sdf.format(calendar.getTime());
		dialog.setTitle(selectedDate);
	}

	/**
	 * 周期数字化成汉字显示
	 * 
	 * @param weekday
	 * @return 星期的汉字显示
	 */
	public String getWeekdayText(String weekday) {
		// Maps "1".."7" (Sunday first) to Chinese numerals, so "3" gives " 星期二". Any other input
		// is appended unchanged.
		if ("1".equals(weekday)) {
			weekday = "天";
		} else if ("2".equals(weekday)) {
			weekday = "一";
		} else if ("3".equals(weekday)) {
			weekday = "二";
		} else if ("4".equals(weekday)) {
			weekday = "三";
		} else if ("5".equals(weekday)) {
			weekday = "四";
		} else if ("6".equals(weekday)) {
			weekday = "五";
		} else if ("7".equals(weekday)) {
			weekday = "六";
		}
		return (" 星期" + weekday);
	}

	/**
	 * 提取汉字中，数字，汉字拿掉
	 * @param dateValue
	 * @return 对应日期的日历
	 */
	private Calendar parseChineseDate(String dateValue) {
		// 实例化一个日历
		Calendar calendar = Calendar.getInstance();
		//提取日前面的数字
		String date = substringByMarker(dateValue, "日", "index", "front");
		substringByMarker(dateValue, "日", "index", "back");

		//提取年前面的数字
		String year = substringByMarker(date, "年", "index", "front");
		// For Y年M月D日, the text before the first 日 is Y年M月D. Splitting it at 年 gives Y and M月D, and
		// splitting that at 月 gives M and D.
		String monthDay = substringByMarker(date, "年", "index", "back");
		//提取月前面和后面的数字
		String month = substringByMarker(monthDay, "月", "index", "front");
		String day = substringByMarker(monthDay, "月", "index", "back");

		// 设置年、月、日
		calendar.set(Integer.valueOf(year.trim()),
				Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()));
		// The month is reduced by 1 for Calendar. A missing marker yields "", and a non-numeric
		// piece throws NumberFormatException.
		return calendar;
	}
	
	/**
	 * 解析"年/月"格式的字符串
	 * @param dateValue
	 * @return 对应月份第一天的日历
	 */
	private Calendar parseYearMonth(String dateValue) {
		Calendar calendar = Calendar.getInstance();
		// commons-lang3 split drops empty tokens, so "Y//M" still gives two parts. Fewer than two
		// parts throws ArrayIndexOutOfBoundsException.
		String date[] = org.apache.commons.lang3.StringUtils.split(dateValue, '/');
		
		// Converts the 1-based month to 0-based and always uses day 1.
		calendar.set(Integer.valueOf(date[0]),
				Integer.valueOf(date[1]) - 1, 1);
		return calendar;
	}
	
	/**
	 * 字符串截取函数，可以截取字符串的前面或后面的字符串，通过标志位定,默认返回空字符串
	 * 
	 * @param str
	 *            将要截取的字符串参数
	 * @param marker
	 *            标志字符或字符串
	 * @param indexOf
	 *            index--marker第一次出现时的位置，其他--marker最后一次出现时的位置
	 * @param frontOrBack
	 *            front--截取marker前面的字符串，其他--截取marker后面的字符串
	 * @return String
	 */
	public static String substringByMarker(String str, String marker,
			String indexOf, String frontOrBack) {
		// Returns "" when the marker is absent. A null str throws.
		String retStr = "";
		int i = -1;
		// The comparison is case-insensitive. Any value other than "index" uses the last
		// occurrence.
		if (indexOf.equalsIgnoreCase("index")) {
			i = str.indexOf(marker);
		} else {
			i = str.lastIndexOf(marker);
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (i != -1) {
				retStr = str.substring(0, i);
			}
		} else {
			if (i != -1) {
				// Skips only one character past the marker's start. For example ("ab年cd", "年",
				// "index", "back") gives "cd"; with a longer marker, its remaining characters stay
				// in the result.
				retStr = str.substring(i + 1, str.length());
			}
		}
		return retStr;
	}

}
