/*
 * Robolectric tests of the schedule tab for a teacher (role "12"), plus static helpers that
 * ScheduleFragmentLeaTest reuses. course() builds one lesson's JSON, cell() finds a day's view in
 * the Monday-first month grid, and settle() waits until the tab stops sending requests.
 * pickOtherDay() runs the shared scenario: it loads routes, logs in, opens the tab, checks the day
 * marks, and picks another day. Routes are JSON given to the shared stub server; a "when" object
 * restricts a route to requests carrying those parameter values. The tests cover the next month, a
 * month whose request fails, and a day answered without a lesson list.
 */
package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Job 16, teacher: the month's marked days and a day's lessons. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    private final LocalDate today = LocalDate.now();
    /**
     * The other day stays in the current month: it is the day before today, or day 2 when today is
     * day 1.
     */
    private final LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /**
     * All times are epoch milliseconds sent as strings. The lesson ends 1 hour after start; its
     * "avaliable" window opens 5 minutes before start and closes 2 hours after start. The plan id
     * is "cp-" plus the name, and the plan is one-to-one (type 1).
     */
    static String course(String name, long start) {
        return "{\"coursePlanId\":\"cp-" + name + "\",\"objName\":\"" + name + "\",\"coursePlanType\":\"1\","
                + "\"typeO2o\":\"0\",\"teacherName\":\"王老师\",\"isPast\":false,"
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + (start + 3600000) + "\","
                + "\"avaliablePastStartTime\":\"" + (start - 300000) + "\",\"avaliablePastPlanEndTime\":\"" + (start + 7200000) + "\"}";
    }

    /** The cell (day text or dot) that shows a day of the current month: Monday-first weeks. */
    static View cell(View root, String prefix, LocalDate day) {
        // getValue() runs from Monday = 1 to Sunday = 7, and the grid ids count from 1 at the
        // first week's Monday. For a month starting on a Wednesday (3), day 10 is cell 3 + 10 − 1
        // = 12, so its id is prefix + "12".
        int first = day.withDayOfMonth(1).getDayOfWeek().getValue();
        int id = root.getResources().getIdentifier(prefix + (first + day.getDayOfMonth() - 1), "id",
                root.getContext().getPackageName());
        return root.findViewById(id);
    }

    /** Waits until the tab has no request in flight: nothing new for half a second, no progress shown. */
    static void settle(View root) throws Exception {
        // One-element arrays let the lambda update its state. The -1 ensures the first poll always
        // records a start time.
        int[] seen = {-1};
        long[] since = {0};
        Host.until(() -> {
            int n = Host.server().requests().size();
            if (n != seen[0]) {
                seen[0] = n;
                since[0] = System.currentTimeMillis();
            }
            // This is true once the count of recorded requests has not changed for more than 500
            // ms of wall time and the progress bar is hidden. Host.until gives up after 10 s, so a
            // tab that keeps sending requests fails the test.
            return System.currentTimeMillis() - since[0] > 500 && root.findViewById(R.id.rl_probar).getVisibility() == View.GONE;
        });
    }

    /**
     * Opens the schedule tab of the role (who is its path word), checks the marks of today and the other day,
     * picks the other day and checks that only its lessons are listed; returns the tab's root.
     */
    static View pickOtherDay(String role, String who, int tab, LocalDate today, LocalDate other) throws Exception {
        long now = System.currentTimeMillis();
        // Today's month marks both days. The lesson route is split by dateStr: today has a lesson
        // starting 2 hours from now, and the other day has one that started a day ago.
        Host.server().load("{\"routes\":[" + Host.loginRoute(role) + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/" + who + "/month/" + today.toString().substring(0, 7)
                + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"day\":\"" + today + "\"},{\"day\":\"" + other + "\"}]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/" + who + "/classhours\",\"when\":{\"dateStr\":\"" + today
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("数学-张三", now + 7200000) + "]}}},"
                + "{\"method\":\"POST\",\"path\":\"/student/" + who + "/classhours\",\"when\":{\"dateStr\":\"" + other
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("英语-李四", now - 86400000) + "]}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(tab));
        View root = home.findViewById(R.id.ll_schedule_root);
        // The tab loads today's lessons on opening, so this one appears first.
        Host.until(() -> Host.texts(root).contains("数学-张三"));
        settle(root); // the tab loads its month twice as it opens (created, then resumed)

        // "v_" cells are the mark dots and "s_" cells are the tappable day texts.
        assertEquals(View.VISIBLE, cell(root, "v_", today).getVisibility());
        assertEquals(View.VISIBLE, cell(root, "v_", other).getVisibility());
        // This day is two away from today, which keeps it in the month and different from the
        // other day: day 1 pairs with 2 and 3, and day 2 pairs with 1 and 4.
        LocalDate unmarked = today.getDayOfMonth() > 2 ? today.minusDays(2) : today.plusDays(2);
        assertEquals(View.GONE, cell(root, "v_", unmarked).getVisibility());

        Host.click(cell(root, "s_", other));
        Host.until(() -> Host.texts(root).contains("英语-李四"));
        // Picking a day replaces the list rather than adding to it.
        assertTrue(!Host.texts(root).contains("数学-张三"));
        assertEquals(other.toString(), Host.server().last("/student/" + who + "/classhours").param("dateStr"));
        // The heading has no zero padding, for example "3月7日".
        assertEquals(other.getMonthValue() + "月" + other.getDayOfMonth() + "日",
                ((TextView) root.findViewById(R.id.tv_time_schedule)).getText().toString());
        return root;
    }

    @Test
    public void teacherSeesMarkedDaysAndTheLessonsOfTheDayPicked() throws Exception {
        // The teacher role uses its own tab and the "teacher" path word.
        pickOtherDay("12", "teacher", R.id.r_class_time_tea, today, other);
    }

    /** The day numbers the month grid shows. */
    private static List<String> days(View root) {
        List<String> days = new ArrayList<>();
        // Host.texts skips views that are not visible, so only the grid's shown day numbers are
        // kept; other text is dropped by the digits-only match.
        for (String text : Host.texts(root.findViewById(R.id.ll_height))) {
            if (text.matches("\\d+")) {
                days.add(text);
            }
        }
        return days;
    }

    /**
     * Builds the list "1" to "n", the grid a month of n days should show.
     */
    private static List<String> oneTo(int n) {
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            days.add(String.valueOf(i));
        }
        return days;
    }

    @Test
    public void otherMonthsStartOnTheirFirstDayAndAFailedMonthShowsNothing() throws Exception {
        // "before" is only used for its month, its length and its day 1, so a day clamped by
        // minusMonths (March 31 becomes February 28) does not matter.
        LocalDate next = today.plusMonths(1).withDayOfMonth(1);
        LocalDate before = today.minusMonths(1);
        // Today's month marks today, next month marks its third day, and the month before answers
        // with HTTP 500. Day 1 of next month has a lesson, and the route without a condition
        // answers the other dates with an empty list, as the checks below rely on.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/teacher/month/" + today.toString().substring(0, 7)
                + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"day\":\"" + today + "\"}]}},"
                + "{\"method\":\"GET\",\"path\":\"/classHour/teacher/month/" + next.toString().substring(0, 7)
                + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"day\":\"" + next.plusDays(2) + "\"}]}},"
                + "{\"method\":\"GET\",\"path\":\"/classHour/teacher/month/" + before.toString().substring(0, 7)
                + "\",\"status\":500,\"answer\":{}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"when\":{\"dateStr\":\"" + next
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("化学-周八", System.currentTimeMillis() + 40 * 86400000L) + "]}}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[]}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_class_time_tea));
        View root = home.findViewById(R.id.ll_schedule_root);
        TextView title = root.findViewById(R.id.tv_schedule_title);
        settle(root);
        // Today has no lessons, so the empty image shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_class_show_no).getVisibility());

        // next month: its own grid, its marked day, and day 1's lessons
        Host.click(root.findViewById(R.id.iv_schedule_right_back));
        Host.until(() -> Host.texts(root).contains("化学-周八"));
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", title.getText().toString());
        // The grid holds exactly that month's days, with nothing carried over from the month left.
        assertEquals(oneTo(next.lengthOfMonth()), days(root));
        assertEquals(View.VISIBLE, cell(root, "v_", next.plusDays(2)).getVisibility());
        assertEquals(View.GONE, cell(root, "v_", next).getVisibility());
        // Moving to another month picks its day 1.
        assertEquals(next.getMonthValue() + "月1日", ((TextView) root.findViewById(R.id.tv_time_schedule)).getText().toString());

        // a day of that month without lessons
        Host.click(cell(root, "s_", next.plusDays(2)));
        Host.until(() -> root.findViewById(R.id.iv_class_show_no).getVisibility() == View.VISIBLE);
        assertEquals(next.plusDays(2).toString(), Host.server().last("/student/teacher/classhours").param("dateStr"));
        assertEquals(View.GONE, root.findViewById(R.id.lv_class_show).getVisibility());

        // the month before fails: no dots, no lessons asked for
        Host.click(root.findViewById(R.id.iv_schedule_left_back));
        settle(root);
        Host.server().clear();
        Host.click(root.findViewById(R.id.iv_schedule_left_back));
        // The failed month gives no error text to wait for, so this waits for the request to be
        // answered and the progress bar to be hidden.
        Host.until(() -> Host.server().last("/classHour/teacher/month/" + before.toString().substring(0, 7)) != null
                && root.findViewById(R.id.rl_probar).getVisibility() == View.GONE);
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", title.getText().toString());
        assertEquals(oneTo(before.lengthOfMonth()), days(root));
        // The failure leaves no day marked; day 1 is one example.
        assertEquals(View.GONE, cell(root, "v_", before.withDayOfMonth(1)).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_class_show_no).getVisibility());
        // After the failure, no lessons are requested for any day.
        assertNull(Host.server().last("/student/teacher/classhours"));
    }

    @Test
    public void aDayAnsweredWithoutALessonListIsEmptyAndAnotherDayCanStillBePicked() throws Exception {
        // Only the other day is marked and has a lesson. Any other date answers with data that has
        // no coursesAll at all.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/teacher/month/" + today.toString().substring(0, 7)
                + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"day\":\"" + other + "\"}]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"when\":{\"dateStr\":\"" + other
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("英语-李四", System.currentTimeMillis()) + "]}}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_class_time_tea));
        View root = home.findViewById(R.id.ll_schedule_root);
        settle(root);
        // Opening the tab asks for today's lessons.
        assertEquals(today.toString(), Host.server().last("/student/teacher/classhours").param("dateStr"));
        // A missing lesson list is shown as empty, and the tab stays usable.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_class_show_no).getVisibility());

        Host.click(cell(root, "s_", other));
        Host.until(() -> Host.texts(root).contains("英语-李四"));
        assertEquals(View.GONE, root.findViewById(R.id.iv_class_show_no).getVisibility());
    }
}
