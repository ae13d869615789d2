/*
 * Tests the yearly class-hour statistics screen opened from the home tab's header. open loads the
 * login route, the two home-tab routes and any per-year routes, logs in and clicks ll_home_back to
 * reach the screen; rows flattens the list into its texts, three per month row: the month, the
 * plan line and the past hours. Year routes are built from the current year at run time, so the
 * tests hold in any year. Tests cover moving between years and the limit at the current year,
 * merging rows from several schools, the failure and empty states, and number formatting under a
 * comma-decimal locale.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import host.Host;

/** Job 25: the teacher's class-hour statistics for a year, opened from the home tab's header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ClassHourStatisActivityTest {
    /**
     * Read when the test runs; the tests expect the screen to open on this same year.
     */
    private final int year = LocalDate.now().getYear();

    @Before
    public void setUp() throws Exception {
        // Clearing before each test means open always loads into an empty server with no recorded
        // requests.
        Host.server().clear();
    }

    private String yearRoute(int year, String answer) {
        // The answer argument is spliced in as raw JSON members, so a caller can pass an answer
        // body or, as the failure test does, "\"status\":500,\"answer\":{}".
        return "{\"method\":\"GET\",\"path\":\"/student/teacher/classhours/year/" + year + "\"," + answer + "}";
    }

    private static String row(String month, int school, double plan, double past) {
        // row(year + "-03", 11, 10, 8) gives month year-03, school_id 11, plan_hours 10.0 and
        // past_hours 8.0, since Java prints a double with its decimal point.
        return "{\"month\":\"" + month + "\",\"school_id\":" + school + ",\"plan_hours\":" + plan + ",\"past_hours\":" + past + "}";
    }

    /** Logs in as the teacher (school 11) and opens the statistics from the home tab. */
    private ClassHourStatisActivity open(String... routes) throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[]}}},"
                + String.join(",", routes) + "]}");
        HomeActivity home = Host.logIn();
        // Waits until the header view exists before clicking it.
        Host.until(() -> home.findViewById(R.id.ll_home_back) != null);
        Host.click(home.findViewById(R.id.ll_home_back));
        return Host.next();
    }

    private static List<String> rows(ClassHourStatisActivity statis) {
        return Host.texts(statis.findViewById(R.id.lv_statis));
    }

    @Test
    public void statisticsOfThisYearAndTheYearBefore() throws Exception {
        ClassHourStatisActivity statis = open(
                yearRoute(year, "\"answer\":{\"status\":\"SUCCESS\",\"data\":[" + row(year + "-01", 11, 4.5, 4) + ","
                        + row(year + "-03", 11, 10, 8) + "]}"),
                yearRoute(year - 1, "\"answer\":{\"status\":\"SUCCESS\",\"data\":[" + row((year - 1) + "-05", 11, 2, 2) + "]}"));
        Host.until(() -> rows(statis).contains("03月"));
        // Both months keep their own rows, in month order; the integer 4 past hours appears as
        // "4.0" and 10 plan hours as "排课课时数 10.0".
        assertEquals(Arrays.asList("01月", "排课课时数 4.5", "4.0", "03月", "排课课时数 10.0", "8.0"), rows(statis));
        assertEquals(year + " 年", ((TextView) statis.findViewById(R.id.tv_year_show)).getText().toString());

        // "next year" does nothing in the current year
        Host.click(statis.findViewById(R.id.ll_next_year));
        // No request for the year after is ever recorded, so the step forward from the current
        // year is refused before any load.
        assertNull(Host.server().last("/student/teacher/classhours/year/" + (year + 1)));

        Host.click(statis.findViewById(R.id.ll_last_year));
        Host.until(() -> rows(statis).contains("05月"));
        assertEquals(Arrays.asList("05月", "排课课时数 2.0", "2.0"), rows(statis));
        assertEquals((year - 1) + " 年", ((TextView) statis.findViewById(R.id.tv_year_show)).getText().toString());

        Host.server().clear();
        // After the clear, the step back to the current year accounts for the single request
        // counted below, and the second next-year click, made at the current year, adds none.
        Host.click(statis.findViewById(R.id.ll_next_year));
        Host.until(() -> rows(statis).contains("03月"));
        assertEquals(year + " 年", ((TextView) statis.findViewById(R.id.tv_year_show)).getText().toString());
        Host.click(statis.findViewById(R.id.ll_next_year));
        assertEquals(1, Host.server().requests().size());
    }

    @Test
    public void hoursAtOtherSchoolsAreMergedIntoTheirMonthInMonthOrder() throws Exception {
        // the teacher's own school is 11; the rest are other schools' hours
        ClassHourStatisActivity statis = open(yearRoute(year, "\"answer\":{\"status\":\"SUCCESS\",\"data\":["
                + row(year + "-03", 11, 10, 8) + "," + row(year + "-03", 12, 4, 2) + "," + row(year + "-03", 13, 1, 1) + ","
                + row(year + "-01", 12, 2, 1) + "]}"));
        Host.until(() -> rows(statis).contains("03月"));
        // March merges all three schools, plan 10+4+1=15 and past 8+2+1=11; January has only
        // school 12, 2 and 1. January comes first even though it was last in the answer.
        assertEquals(Arrays.asList("01月", "排课课时数 2.0", "1.0", "03月", "排课课时数 15.0", "11.0"), rows(statis));

        // a month's row opens its split into own-school and other-school hours
        ListView list = statis.findViewById(R.id.lv_statis);
        // Position 1 is the March row, the second in month order.
        list.performItemClick(list.getChildAt(1), 1, 1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The split for March: own school 11 has plan 10 and past 8; the other schools add up to
        // plan 4+1=5 and past 2+1=3.
        assertEquals(Arrays.asList("排课课时数15.0", "已消数11.0", "本校排课课时10.0", "8.0", "外校排课课时5.0", "3.0"),
                Host.texts(dialog));
    }

    @Test
    public void aFailedYearOffersRefreshOfThatYearAndAnEmptyYearSaysSo() throws Exception {
        ClassHourStatisActivity statis = open(yearRoute(year, "\"answer\":{\"status\":\"SUCCESS\",\"data\":["
                        + row(year + "-01", 11, 1, 1) + "]}"),
                yearRoute(year - 1, "\"status\":500,\"answer\":{}"));
        Host.until(() -> rows(statis).contains("01月"));
        Host.click(statis.findViewById(R.id.ll_last_year));
        Host.until(() -> statis.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, statis.findViewById(R.id.lv_statis).getVisibility());
        // A failed load hides the list, shows the retry layout and toasts this message.
        assertEquals("网络不给力，请检查网络", ShadowToast.getTextOfLatestToast());

        // refresh reloads the year on show
        Host.server().clear();
        // The refreshed year now answers with an empty data array.
        Host.server().load("{\"routes\":[" + yearRoute(year - 1, "\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}") + "]}");
        Host.click(statis.findViewById(R.id.bt_refresh));
        // An empty year shows ic_no_statis while both the list and the retry layout stay hidden.
        Host.until(() -> statis.findViewById(R.id.ic_no_statis).getVisibility() == View.VISIBLE);
        // The refresh asked for the year on show, the one before, not the current year.
        assertEquals("/student/teacher/classhours/year/" + (year - 1), Host.server().requests().get(0).path);
        assertEquals((year - 1) + " 年", ((TextView) statis.findViewById(R.id.tv_year_show)).getText().toString());
        assertEquals(View.GONE, statis.findViewById(R.id.rl_net).getVisibility());
        assertEquals(View.GONE, statis.findViewById(R.id.lv_statis).getVisibility());
    }

    @Test
    public void underACommaDecimalLocaleTheHoursStillShow() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma; the hours must still read "4.5". The
        // finally block puts the old default back so later tests run unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ClassHourStatisActivity statis = open(yearRoute(year, "\"answer\":{\"status\":\"SUCCESS\",\"data\":["
                    + row(year + "-01", 11, 4.5, 4) + "]}"));
            Host.until(() -> rows(statis).contains("01月"));
            assertEquals(Arrays.asList("01月", "排课课时数 4.5", "4.0"), rows(statis));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
