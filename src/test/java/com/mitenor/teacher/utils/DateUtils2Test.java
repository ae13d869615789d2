/*
 * Tests of DateUtils2. The time-row formatters take epoch-millisecond strings. groupCoursesByDate
 * is fed lessons that Gson parsed from a CourseListBean answer, and returns one PaikeListBean per
 * month, holding summed hours and the month's lessons.
 */
package com.mitenor.teacher.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.bean.course.PaikeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The date helpers the timetable rows and the lesson list (grouped by month) rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    /**
     * clear() zeroes the seconds and milliseconds, and the time is in the default time zone, which
     * is also what DateUtils2 formats in. The month is given from 1 and converted to Calendar's
     * months, which count from 0.
     */
    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static String course(long start, String courseNum, boolean past) {
        return "{\"startTime\":\"" + start + "\",\"endTime\":\"" + (start + 3600000) + "\",\"courseNum\":\""
                + courseNum + "\",\"isPast\":" + past + "}";
    }

    @Test
    public void timetableRowShowsMonthDayAndTimeRange() {
        String start = String.valueOf(at(12, 5, 9, 30));
        String end = String.valueOf(at(12, 5, 11, 0));
        // The month and day are zero-padded with a dash between them.
        assertEquals("12-05", DateUtils2.formatMonthDayDash(start));
        assertEquals("09:30--11:00", DateUtils2.formatTimeRangeStrings(start, end));
        // A null end gives an empty string instead of a range.
        assertEquals("", DateUtils2.formatTimeRangeStrings(start, null));
    }

    @Test
    public void lessonsGroupByMonthNewestFirstCountingTaughtHours() {
        // November 3 is 1 hour taught, November 20 is 0.5 hours not taught, and December 1 is 2
        // hours taught.
        String json = "{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course(at(11, 3, 9, 0), "1", true) + ","
                + course(at(11, 20, 9, 0), "0.5", false) + "," + course(at(12, 1, 9, 0), "2", true) + "]}}";
        CourseListBean bean = new Gson().fromJson(json, CourseListBean.class);

        List<PaikeListBean> months = DateUtils2.groupCoursesByDate(bean.getData().getCoursesAll());

        // Newest month first. The scheduled hours sum every courseNum (November: 1 + 0.5 = 1.5),
        // and the taught hours sum only those with isPast (November: 1).
        assertEquals(2, months.size());
        assertEquals("2026年12月", months.get(0).getYearMonth());
        assertEquals(2f, months.get(0).getPaikeNum(), 0f);
        assertEquals(2f, months.get(0).getXiaokeNum(), 0f);
        assertEquals("2026年11月", months.get(1).getYearMonth());
        assertEquals(1.5f, months.get(1).getPaikeNum(), 0f);
        assertEquals(1f, months.get(1).getXiaokeNum(), 0f);
        assertEquals(2, months.get(1).getCourseData().size());
    }
}
