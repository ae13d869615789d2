package com.mitenor.teacher.ui.wheelViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.mitenor.teacher.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器。YEAR_MONTH_DAY 显示年月日，HOURS_MINS 显示时分。
 * 回调的 Date 以 setTime 设置的时间为底，替换为滚轮所选的字段，秒和毫秒为 0。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /** 默认年份范围 */
    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHour;
    private final NumberPicker wvMin;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private boolean cyclic;
    /** setTime 设置的时间，未显示的字段取自这里 */
    private final Calendar baseTime = Calendar.getInstance();

    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        this.type = type;
        wvYear = (NumberPicker) contentView.findViewById(R.id.year);
        wvMonth = (NumberPicker) contentView.findViewById(R.id.month);
        wvDay = (NumberPicker) contentView.findViewById(R.id.day);
        wvHour = (NumberPicker) contentView.findViewById(R.id.hour);
        wvMin = (NumberPicker) contentView.findViewById(R.id.min);
        initWheel(wvYear);
        initWheel(wvMonth);
        initWheel(wvDay);
        initWheel(wvHour);
        initWheel(wvMin);

        boolean showDate = type == Type.YEAR_MONTH_DAY;
        wvYear.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvHour.setVisibility(showDate ? View.GONE : View.VISIBLE);
        wvMin.setVisibility(showDate ? View.GONE : View.VISIBLE);

        // 年、月变化时，日的天数跟着变(闰年二月等)
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(wvDay.getValue() + 1);
            }
        };
        wvYear.setOnValueChangedListener(dayUpdater);
        wvMonth.setOnValueChangedListener(dayUpdater);

        setTime(new Date());
    }

    /**
     * 可选的年份范围(含两端)
     */
    public void setRange(int startYear, int endYear) {
        Date current = getSelectedTime();
        this.startYear = startYear;
        this.endYear = Math.max(startYear, endYear);
        setTime(current);
    }

    /**
     * 设置当前选中的时间，年份超出范围时取最近的端点
     */
    public void setTime(Date date) {
        baseTime.setTime(date == null ? new Date() : date);
        int year = Math.max(startYear, Math.min(endYear, baseTime.get(Calendar.YEAR)));
        String[] years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "年";
        }
        setWheelItems(wvYear, years, year - startYear, cyclic);

        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        setWheelItems(wvMonth, months, baseTime.get(Calendar.MONTH), cyclic);
        updateDays(baseTime.get(Calendar.DAY_OF_MONTH));

        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format("%02d时", i);
        }
        setWheelItems(wvHour, hours, baseTime.get(Calendar.HOUR_OF_DAY), cyclic);

        String[] mins = new String[60];
        for (int i = 0; i < mins.length; i++) {
            mins[i] = String.format("%02d分", i);
        }
        setWheelItems(wvMin, mins, baseTime.get(Calendar.MINUTE), cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wvYear.setWrapSelectorWheel(cyclic);
        wvMonth.setWrapSelectorWheel(cyclic);
        wvDay.setWrapSelectorWheel(cyclic);
        wvHour.setWrapSelectorWheel(cyclic);
        wvMin.setWrapSelectorWheel(cyclic);
    }

    /**
     * 点击外部或返回键是否关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * 按所选年月刷新日，day 为想选中的日(超出当月天数时取最后一天)
     */
    private void updateDays(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wvYear.getValue(), wvMonth.getValue(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[maxDay];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        setWheelItems(wvDay, days, Math.min(day, maxDay) - 1, cyclic);
    }

    private Date getSelectedTime() {
        Calendar calendar = (Calendar) baseTime.clone();
        if (type == Type.YEAR_MONTH_DAY) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, startYear + wvYear.getValue());
            calendar.set(Calendar.MONTH, wvMonth.getValue());
            calendar.set(Calendar.DAY_OF_MONTH, wvDay.getValue() + 1);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, wvHour.getValue());
            calendar.set(Calendar.MINUTE, wvMin.getValue());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getSelectedTime());
        }
    }
}
