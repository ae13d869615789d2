/*
 * Robolectric tests of the schedule tab for a xueguan (role "6"), whose requests use the "xueguan"
 * path word. The first test reuses pickOtherDay from ScheduleFragmentTest for the month marks and
 * day picking, then checks what a xueguan's lesson row hides. The second browses to next month,
 * opens both lesson kinds, and pauses and resumes the home screen to check that the browsed month
 * is kept and reloaded. The third adds LeaderClassTimeFragment by hand and checks its empty state.
 * All tests share one stub server per class loader, so each test clears it first and then loads
 * its own routes.
 */
package com.mitenor.teacher.ui.fragment;

import static com.mitenor.teacher.ui.fragment.ScheduleFragmentTest.course;
import static com.mitenor.teacher.ui.fragment.ScheduleFragmentTest.pickOtherDay;
import static com.mitenor.teacher.ui.fragment.ScheduleFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import host.Host;

/** Job 16, xueguan: the month's marked days and a day's lessons. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentLeaTest {
    private final LocalDate today = LocalDate.now();
    /**
     * Yesterday, unless today is day 1, in which case it is day 2; either way the day stays in the
     * current month, which is the only month pickOtherDay gives marks for.
     */
    private final LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);

    @Before
    public void setUp() throws Exception {
        // Clearing drops the previous test's routes and recorded requests, so last() and
        // requests() only see this test's traffic.
        Host.server().clear();
    }

    @Test
    public void xueguanSeesMarkedDaysAndTheLessonsOfTheDayPicked() throws Exception {
        // pickOtherDay leaves the tab showing only the other day's lesson, which was built by
        // course() with the teacher name 王老师.
        View root = pickOtherDay("6", "xueguan", R.id.r_class_time_lea, today, other);
        assertTrue(Host.texts(root).contains("授课教师： 王老师"));
        // Row 0 is that single lesson.
        View row = ((ListView) root.findViewById(R.id.lv_class_show)).getChildAt(0);
        // For a xueguan, the lesson row hides the recorder button and both the home and school
        // labels.
        assertEquals(View.GONE, row.findViewById(R.id.bt_recorder).getVisibility());
        assertTrue(!row.findViewById(R.id.tv_course_home).isShown() && !row.findViewById(R.id.tv_course_school).isShown());
    }

    @Test
    public void aLessonOpensItsDetailAndComingBackKeepsTheMonthBrowsed() throws Exception {
        // After the right arrow, the tab asks for the lessons of day 1 of next month, for example
        // 2026-06-01 when today is in May.
        LocalDate next = today.plusMonths(1).withDayOfMonth(1);
        // A start time 40 days ahead keeps both lessons in the future.
        long start = System.currentTimeMillis() + 40 * 86400000L;
        // Every month answers with no marks, and every date answers with the same two lessons. The
        // first is turned into a class group (coursePlanType 2) by the replace; the second stays
        // one-to-one (type 1).
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/xueguan/month/*\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/xueguan/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":["
                + course("初二(3)班", start).replace("\"coursePlanType\":\"1\"", "\"coursePlanType\":\"2\"") + ","
                + course("王小明", start) + "]}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_class_time_lea));
        View root = home.findViewById(R.id.ll_schedule_root);
        // This waits out the opening loads, so that their answers cannot land after the switch to
        // next month.
        settle(root);
        Host.click(root.findViewById(R.id.iv_schedule_right_back));
        settle(root);
        assertTrue(Host.texts(root).contains("王小明"));
        assertEquals(next.toString(), Host.server().last("/student/xueguan/classhours").param("dateStr"));

        // a one-to-one plan (type 1) opens with type 1, a class group (type 2) with type 2
        ListView list = root.findViewById(R.id.lv_class_show);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Robolectric only records started intents. getNextStartedActivity takes the oldest one
        // not yet taken, which here is the one from this click.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaikeInfoActivity.class.getName(), detail.getComponent().getClassName());
        // course() builds the plan id as "cp-" plus the name.
        assertEquals("cp-王小明", detail.getStringExtra("coursePlanId"));
        assertEquals(1, detail.getIntExtra("type", 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0));

        // back from the detail: the month browsed stays, and is loaded again
        Host.server().clear();
        // Pausing and resuming the home screen stands in for coming back from the detail screen,
        // which is never actually started.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // (the home tab, hidden, reloads today's lessons on the same path)
        Host.until(() -> Host.server().requests().stream().anyMatch(r -> r.path.equals("/student/xueguan/classhours")
                && next.toString().equals(r.param("dateStr"))));
        // The month path takes "yyyy-MM" from the ISO date, so "2026-06-01" gives
        // ".../month/2026-06".
        assertTrue(Host.server().last("/classHour/xueguan/month/" + next.toString().substring(0, 7)) != null);
        // The current month is not requested again, which shows the tab did not jump back to
        // today.
        assertNull(Host.server().last("/classHour/xueguan/month/" + today.toString().substring(0, 7)));
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月",
                ((TextView) root.findViewById(R.id.tv_schedule_title)).getText().toString());
    }

    @Test
    public void theOldCalendarShowsADayWithoutLessonsAsEmpty() throws Exception {
        // The old calendar asks per date on /classHour/xueguan/date/<yyyy-MM-dd>. An empty data
        // list means no lessons.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/xueguan/month/*\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"GET\",\"path\":\"/classHour/xueguan/date/*\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}}]}");
        HomeActivity home = Host.logIn();
        LeaderClassTimeFragment old = new LeaderClassTimeFragment();
        // The fragment is added without a container and committed synchronously, so it starts
        // loading right away, and its view is reached through getView().
        home.getSupportFragmentManager().beginTransaction().add(old, "old").commitNow();
        // The date in the path is LocalDate's ISO form, for example ".../date/2026-05-07".
        Host.until(() -> Host.server().last("/classHour/xueguan/date/" + today) != null);
        Host.until(() -> old.getView().findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, old.getView().findViewById(R.id.listView).getVisibility());
    }
}
