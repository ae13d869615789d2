/*
 * Draws one month as a Monday-first grid of day numbers and turns taps into a selected day. The
 * selected year, month and day decide which month is shown. setSelectYearMonth changes them and
 * refreshes the two optional text views, and showMonth also re-measures because the row count
 * differs between months. onDraw and onClickAt compute the same cell layout from DateUtils, so a
 * tap maps back to the day painted under it. DateClick fires after a tap or setTodayToView, never
 * on a month change.
 */
package com.mitenor.teacher.ui.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * 月历：一行七天，周一在前，显示选中月份的日期。点击某天选中它（蓝色圆底）并回调 DateClick；
 * 有事情的日期（setDaysHasThingList）在数字下面画一个小圆点；今天的数字为蓝色。
 * 月份为 0-11。
 */
public class MonthDateView extends View {

    private static final int COLOR_TEXT = 0xff333333;
    private static final int COLOR_SELECTED_TEXT = 0xffffffff;
    private static final int COLOR_ACCENT = 0xff2d8cf0;
    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 今天 */
    private int mCurrYear, mCurrMonth, mCurrDay;
    /** 选中的日期，显示的就是它所在的月 */
    private int mSelYear, mSelMonth, mSelDay;

    /**
     * Height of one week row, 44dp converted to pixels and rounded; onClickAt also divides by it
     * to find the tapped row.
     */
    private int rowHeight;
    /**
     * Radius of the event dot, never below 2 px even when 2dp rounds lower.
     */
    private int dotRadius;
    private int touchSlop;
    /**
     * Where the last ACTION_DOWN landed; ACTION_UP compares against it with touchSlop to tell a
     * tap from a drag.
     */
    private float downX, downY;

    /** 有事情的日期（当月的几号）。保留调用方的列表本身，调用方清空后重绘即不再显示 */
    private List<Integer> daysHasThingList;
    private TextView tvDate, tvWeek;
    private DateClick dateClick;

    /** 点击日期的回调，选中的日期用 getmSelYear/getmSelMonth/getmSelDay 取 */
    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (44 * density + 0.5f);
        dotRadius = Math.max(2, (int) (2 * density + 0.5f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(COLOR_ACCENT);

        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
        // Starts on today, so a new view shows the current month with today selected.
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        updateTextViews();
    }

    /** 当前月份占几行 */
    private int getRowCount() {
        // Subtracting 1 turns the weekday of day 1 into a zero-based column, which is the count of
        // blank cells before it.
        int offset = DateUtils.getWeekdayOfFirstDay(mSelYear, mSelMonth) - 1;
        int days = DateUtils.getDaysInMonth(mSelYear, mSelMonth);
        // Ceiling of (blank cells + days) / 7. For example, 5 blanks and 31 days give (5 + 31 + 6)
        // / 7 = 6 rows, and 0 blanks and 28 days give 4.
        return (offset + days + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is the rows this month needs plus vertical padding, limited by the parent's spec
        // through resolveSize; width takes what the parent offers.
        int height = resolveSize(rowHeight * getRowCount() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing can be laid out before the view has a usable width; this also keeps columnWidth
        // from being zero.
        if (width <= 0) {
            return;
        }
        float columnWidth = width / 7f;
        int offset = DateUtils.getWeekdayOfFirstDay(mSelYear, mSelMonth) - 1;
        int days = DateUtils.getDaysInMonth(mSelYear, mSelMonth);
        boolean isCurrentMonth = mSelYear == mCurrYear && mSelMonth == mCurrMonth;
        // The selection circle spans 80% of the shorter side of a cell, so it stays inside its own
        // cell.
        float circleRadius = Math.min(columnWidth, rowHeight) * 0.4f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this offset moves the baseline down until
        // the middle of the glyphs sits at cy.
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;

        for (int day = 1; day <= days; day++) {
            // Example: with 2 blank cells, day 10 lands in cell 11, which is row 1, column 4;
            // onClickAt inverts the same formula.
            int cell = offset + day - 1;
            int column = cell % 7;
            int row = cell / 7;
            float cx = getPaddingLeft() + columnWidth * column + columnWidth / 2f;
            float cy = getPaddingTop() + rowHeight * row + rowHeight / 2f;

            // The selection wins over the today highlight, so a selected today shows white text on
            // the blue circle.
            boolean selected = day == mSelDay;
            if (selected) {
                // The colour is set again on every selected cell because the event dot below may
                // have left circlePaint white.
                circlePaint.setColor(COLOR_ACCENT);
                canvas.drawCircle(cx, cy, circleRadius, circlePaint);
                textPaint.setColor(COLOR_SELECTED_TEXT);
            } else if (isCurrentMonth && day == mCurrDay) {
                textPaint.setColor(COLOR_ACCENT);
            } else {
                textPaint.setColor(COLOR_TEXT);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);

            // contains(day) boxes day to an Integer and compares with equals, so the list must
            // hold day-of-month numbers of the shown month.
            if (daysHasThingList != null && daysHasThingList.contains(day)) {
                // The dot sits inside the lower part of the selection circle (0.65 of its radius
                // below centre), so on the selected day it is drawn white.
                circlePaint.setColor(selected ? COLOR_SELECTED_TEXT : COLOR_ACCENT);
                canvas.drawCircle(cx, cy + circleRadius * 0.65f, dotRadius, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true claims the gesture; without it no ACTION_UP would arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that moved less than touchSlop on both axes counts as a tap. Other
                // actions, such as MOVE or CANCEL, fall through to the default handling.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onClickAt(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** 点中哪天就选中哪天，点在空格上不处理 */
    private void onClickAt(float x, float y) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        // The int cast truncates toward zero, so a tap just left of the padding would give column
        // 0; the check that follows rejects it by testing x and y directly.
        int column = (int) ((x - getPaddingLeft()) / (width / 7f));
        int row = (int) ((y - getPaddingTop()) / rowHeight);
        if (x < getPaddingLeft() || y < getPaddingTop() || column < 0 || column > 6) {
            return;
        }
        int offset = DateUtils.getWeekdayOfFirstDay(mSelYear, mSelMonth) - 1;
        // Inverse of the drawing formula. With 2 blanks, row 1 column 4 gives 7 + 4 - 2 + 1 = 10.
        // Row 0 column 1 gives 0, a blank cell, which is rejected below along with rows past the
        // last day.
        int day = row * 7 + column - offset + 1;
        if (day < 1 || day > DateUtils.getDaysInMonth(mSelYear, mSelMonth)) {
            return;
        }
        // Keeps the month and changes only the day, then redraws before the listener runs, so
        // getmSelDay already returns the new day.
        setSelectYearMonth(mSelYear, mSelMonth, day);
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /** 日期文字显示“yyyy年M月”，星期文字显示选中那天是星期几 */
    private void updateTextViews() {
        if (tvDate != null) {
            tvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
        if (tvWeek != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mSelYear, mSelMonth, mSelDay);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). After the subtraction, Sunday maps
            // to index 6 and Monday through Saturday to 0-5 of the Monday-first WEEK_NAMES.
            int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 周日为 0
            tvWeek.setText(WEEK_NAMES[weekday == 0 ? 6 : weekday - 1]);
        }
    }

    /** 切到某月：是今天所在的月就选中今天，否则选中 1 号 */
    private void showMonth(int year, int month) {
        // Day 1 exists in every month, so the selection is always valid; today's day is reused
        // only in its own month.
        int day = (year == mCurrYear && month == mCurrMonth) ? mCurrDay : 1;
        setSelectYearMonth(year, month, day);
        // requestLayout is needed because the new month may need a different number of rows, and
        // so a different height.
        requestLayout();
        invalidate();
    }

    /** 上一个月 */
    public void onLeftClick() {
        // Month 0 wraps back to month 11 of the previous year; onRightClick wraps month 11 forward
        // to month 0 of the next year.
        if (mSelMonth == 0) {
            showMonth(mSelYear - 1, 11);
        } else {
            showMonth(mSelYear, mSelMonth - 1);
        }
    }

    /** 下一个月 */
    public void onRightClick() {
        if (mSelMonth == 11) {
            showMonth(mSelYear + 1, 0);
        } else {
            showMonth(mSelYear, mSelMonth + 1);
        }
    }

    /** 选中今天（重新读取今天的日期），不回调 */
    public void resetSelectedDate() {
        // Reads the clock again, so a view left open past midnight moves its today marker and
        // selection to the new date.
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
        showMonth(mCurrYear, mCurrMonth);
    }

    /** 回到今天并选中，像点了今天一样回调 DateClick */
    public void setTodayToView() {
        // Unlike resetSelectedDate alone, this also fires DateClick once today is selected.
        resetSelectedDate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /** 显示年月和星期的两个 TextView（可为 null） */
    public void setTextView(TextView tvDate, TextView tvWeek) {
        this.tvDate = tvDate;
        this.tvWeek = tvWeek;
        // Fills the new views at once from the current selection.
        updateTextViews();
    }

    /** 当月有事情的日期（几号） */
    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        // Only repaints; the row count does not depend on the list, so no re-measure is needed.
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }
}
