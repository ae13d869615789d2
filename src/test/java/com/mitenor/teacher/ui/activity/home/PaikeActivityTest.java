/*
 * Opens the 排课 screen from the home header, logged in through the stub server, and checks how it
 * lists, groups, marks as taught and opens a teacher's lessons. The lesson helper builds each row
 * with times as minute offsets from one clock reading, so rows and the month helper agree on what
 * they print. The openPaike helper passes through the home screen first and then clears the
 * server, so the waits and asserts that follow only see the 排课 screen's own requests.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.Host;
import stubserver.StubServer;

/** Job 17: a teacher lists all their lessons, grouped by month, from the home screen's 排课 button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to show every row
public class PaikeActivityTest {
    /**
     * Milliseconds per minute. Every offset passed to lesson and month is in minutes.
     */
    private static final long MIN = 60000;
    /**
     * Read once per test instance, so lesson times and expected month labels come from the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private String lesson(String id, String name, long start, boolean past) {
        // Each lesson runs 60 minutes from now plus start minutes. Its past window runs from 5
        // minutes before the start to 180 minutes after it. For start 2: startTime is now+120000,
        // endTime is now+3720000, and the window runs from now-180000 to now+10920000.
        return ("{\"coursePlanId\":\"%s\",\"objName\":\"%s\",\"coursePlanType\":\"1\",\"typeO2o\":\"0\",\"objId\":\"301\",\"courseNum\":\"1\","
                + "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\",\"isPast\":%b}")
                .formatted(id, name, now + start * MIN, now + (start + 60) * MIN, now + (start - 5) * MIN, now + (start + 180) * MIN, past);
    }

    /** Logs in as a teacher whose lessons are the given rows, and opens 排课 from the home screen. */
    private Activity openPaike(String lessons) throws Exception {
        // The home screen asks for today's dateStr and gets an empty list. The 排课 screen sends no
        // dateStr and falls to the next route, which returns the given lessons.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"POST","path":"/student/teacher/classhours","when":{"dateStr":"%s"},"answer":{"status":"SUCCESS","data":{"coursesAll":[]}}},
                 {"method":"POST","path":"/student/teacher/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[%s]}}},
                 {"method":"POST","path":"/classHour/appPastCourse","answer":{"status":"SUCCESS"}}]}""")
                .formatted(Host.loginRoute("12"), new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)), lessons));
        Activity home = Host.logIn();
        ListView homeList = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        // Waits for the home list to settle, so none of its requests arrive after the clear.
        Host.until(() -> homeList.getChildCount() == 1);
        Host.server().clear();
        Host.click(home.findViewById(R.id.ll_home_order));
        Activity paike = Host.next();
        assertEquals(PaikeActivity.class, paike.getClass());
        // Returns only once the 排课 screen has made its own request.
        Host.until(() -> Host.server().last("/student/teacher/classhours") != null);
        return paike;
    }

    /** The texts of each row the list shows. */
    private static List<List<String>> rows(ExpandableListView list) {
        // Takes the visible children in order, so group headers and lesson rows share one index.
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Host.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private String month(long start) {
        // Formats in the default time zone and locale, the same way the list labels its groups.
        return new SimpleDateFormat("yyyy年MM月").format(new Date(now + start * MIN));
    }

    @Test
    public void aTeachersLessonsAreListedByMonthAndOneIsMarkedTaughtFromItsRow() throws Exception {
        // Lessons 501 and 502 start 1 and 2 minutes from now. Lesson 503 starts 57600 minutes (40
        // days) ahead, in a later month. The list should show five rows: header, 503, header, 501,
        // 502.
        Activity paike = openPaike(lesson("501", "数学一对一", 1, true) + "," + lesson("502", "物理一对一", 2, false)
                + "," + lesson("503", "化学一对一", 40 * 24 * 60, false));
        StubServer.Recorded sent = Host.server().last("/student/teacher/classhours");
        assertNull(sent.param("dateStr"));
        // The list request carries no parameters at all.
        assertEquals("{}", sent.body);
        ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
        Host.until(() -> list.getChildCount() == 5);
        List<List<String>> rows = rows(list);
        // the newest month first
        assertEquals(List.of(month(40 * 24 * 60)), rows.get(0));
        assertTrue(rows.get(1).contains("化学一对一"));
        assertEquals(List.of(month(1)), rows.get(2));
        assertTrue(rows.get(3).toString(), rows.get(3).containsAll(List.of("已消课", "数学一对一", "正课")));
        assertTrue(rows.get(4).toString(), rows.get(4).containsAll(List.of("未消课", "物理一对一", "消课")));
        assertEquals(View.VISIBLE, paike.findViewById(R.id.iv_search_paike).getVisibility());

        // Resets first, so getLatestDialog returns the confirm dialog this tap opens.
        ShadowDialog.reset();
        Host.click(list.getChildAt(4).findViewById(R.id.bt_paike_past));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok));
        Host.until(() -> "消课成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("502", Host.server().last("/classHour/appPastCourse").param("omsCoursePlanId"));
        // Marking a lesson taught posts the plan id as omsCoursePlanId with passDevice "4". The
        // row then flips to "已消课" in place, without reopening the screen.
        assertEquals("4", Host.server().last("/classHour/appPastCourse").param("passDevice"));
        Host.until(() -> Host.texts(list.getChildAt(4)).contains("已消课"));

        // Row 1 is lesson 503. Tapping its background opens PaikeInfoActivity with that plan id
        // and from set to "Paike".
        Host.click(list.getChildAt(1).findViewById(R.id.rl_item_bg));
        Activity info = Host.next();
        assertEquals(PaikeInfoActivity.class, info.getClass());
        assertEquals("503", info.getIntent().getStringExtra("coursePlanId"));
        assertEquals("Paike", info.getIntent().getStringExtra("from"));
    }

    @Test
    public void noLessonsShowTheEmptyPicture() throws Exception {
        Activity paike = openPaike("");
        Host.until(() -> paike.findViewById(R.id.no_paike).isShown());
        assertEquals(View.GONE, paike.findViewById(R.id.ev_all_class).getVisibility());
    }

    @Test
    public void underACommaDecimalLocaleALessonIsStillMarkedTaught() throws Exception {
        Locale locale = Locale.getDefault();
        // A German default locale formats decimals with a comma. The finally block restores the
        // previous default for later tests in the same JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity paike = openPaike(lesson("502", "物理一对一", 2, false));
            ExpandableListView list = (ExpandableListView) paike.findViewById(R.id.ev_all_class);
            Host.until(() -> list.getChildCount() == 2);
            ShadowDialog.reset();
            Host.click(list.getChildAt(1).findViewById(R.id.bt_paike_past));
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok));
            Host.until(() -> Host.texts(list.getChildAt(1)).contains("已消课"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
