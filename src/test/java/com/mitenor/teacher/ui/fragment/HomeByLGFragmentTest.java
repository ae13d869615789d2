/*
 * Checks the home tab for both login kinds: the banner pager and its dots, today's lesson list,
 * pull-to-refresh, empty and failed loads, and the header entries. Each test loads its routes into
 * the server, which setUp has cleared, then logs in and polls with `Host.until` for the list or
 * dots. Logging in with "12" requests /student/teacher/classhours; logging in with "6" requests
 * /student/xueguan/classhours. `nextStarted` reads launched screens in order.
 */
package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.MyStudentActivity;
import com.mitenor.teacher.ui.activity.WapActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.home.PKObjectActivity;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import host.Host;

/** Job 5: the home tab shows the banner and today's lessons from the server, for both roles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeByLGFragmentTest {
    /**
     * Two banners, so two dots are expected once they load; the first banner's link and name are
     * what a click on the first page must pass on.
     */
    private static final String BANNERS = "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\","
            + "\"answer\":{\"status\":\"SUCCESS\",\"data\":["
            + "{\"name\":\"春季班\",\"picPath\":\"b1.jpg\",\"link\":\"http://x.example/1\"},"
            + "{\"name\":\"暑期班\",\"picPath\":\"b2.jpg\",\"link\":\"http://x.example/2\"}]}}";

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /**
     * Ids derive from the name ("cp-" + name), so a test can predict coursePlanId from the row it
     * clicks. The end is start + 1h, and the window runs from 5 minutes before the start to 2h
     * after it. With start = now + 2h, the window opens at now + 1h55min, so the lesson is not yet
     * markable.
     */
    private static String course(String name, String type, long start) {
        return "{\"coursePlanId\":\"cp-" + name + "\",\"objName\":\"" + name + "\",\"coursePlanType\":\"" + type
                + "\",\"typeO2o\":\"0\",\"objId\":\"obj-" + name + "\",\"gradeName\":\"初二\",\"teacherName\":\"王老师\","
                + "\"isPast\":false,\"startTime\":\"" + start + "\",\"endTime\":\"" + (start + 3600000) + "\","
                + "\"avaliablePastStartTime\":\"" + (start - 300000) + "\",\"avaliablePastPlanEndTime\":\"" + (start + 7200000) + "\"}";
    }

    /**
     * With no courses this yields an empty coursesAll, which the empty-day tests use.
     */
    private static String lessons(String path, String... courses) {
        return "{\"method\":\"POST\",\"path\":\"" + path + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":["
                + String.join(",", courses) + "]}}}";
    }

    private static View tab(HomeActivity home) {
        return home.findViewById(R.id.ptr_main);
    }

    private static int dots(HomeActivity home) {
        ViewGroup dots = home.findViewById(R.id.home_point_group);
        // The dot group may not exist yet while `Host.until` polls, so a missing group counts as
        // zero dots.
        return dots == null ? 0 : dots.getChildCount();
    }

    private static Intent nextStarted() {
        // Each call takes the next launched intent off the queue, so successive calls return
        // successive launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void teacherSeesTheBannerAndTodaysLessons() throws Exception {
        long later = System.currentTimeMillis() + 7200000;
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + BANNERS + ","
                + lessons("/student/teacher/classhours", course("数学-张三", "1", later), course("物理-赵六", "2", later)) + "]}");
        HomeActivity home = Host.logIn();
        // Banner and lessons are separate requests, so the wait needs both the second lesson and
        // both dots.
        Host.until(() -> Host.texts(tab(home)).contains("物理-赵六") && dots(home) == 2);

        assertTrue(Host.texts(tab(home)).containsAll(java.util.Arrays.asList("课时统计", "数学-张三", "初二", "正课", "未消课")));
        assertFalse(Host.texts(tab(home)).contains("我的学员"));
        // The banner request for this login carries type "2".
        assertEquals("2", Host.server().last("/info/banner/getBannerlistNew").param("type"));
        // dateStr is today's ISO date, as LocalDate.now() prints it.
        assertEquals(LocalDate.now().toString(), Host.server().last("/student/teacher/classhours").param("dateStr"));

        // the banner: one dot a banner; the page shown opens the first banner's link
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The page shown is the child whose left edge equals the pager's scroll offset; the loop
        // keeps the last match.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // Clicking the shown page must open the first banner's link and title.
        Host.click(page);
        Intent wap = nextStarted();
        assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("http://x.example/1", wap.getStringExtra("url"));
        assertEquals("春季班", wap.getStringExtra("title"));

        // row 2 (after the header) is the second lesson: a plain type opens the detail with type 2
        ListView list = ((com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView) tab(home)).getRefreshableView();
        // Child index and adapter position agree here only because the list has not been scrolled;
        // view, position and id are passed together, as a real tap would.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = nextStarted();
        assertEquals(PaikeInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cp-物理-赵六", detail.getStringExtra("coursePlanId"));
        // The type extra follows the lesson's coursePlanType "2".
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals("Paike", detail.getStringExtra("from"));
    }

    @Test
    public void xueguanSeesTodaysLessonsWithTheirTeachers() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + BANNERS + ","
                + lessons("/student/xueguan/classhours", course("初二(3)班", "2", System.currentTimeMillis() + 7200000)) + "]}");
        HomeActivity home = Host.logIn();
        Host.until(() -> Host.texts(tab(home)).contains("初二(3)班"));

        assertTrue(Host.texts(tab(home)).containsAll(java.util.Arrays.asList("我的学员", "授课教师： 王老师")));
        assertFalse(Host.texts(tab(home)).contains("课时统计"));
        assertFalse(Host.texts(tab(home)).contains("正课"));
        assertEquals(LocalDate.now().toString(), Host.server().last("/student/xueguan/classhours").param("dateStr"));
        // last returns null for a path never requested, so this proves the xueguan login never
        // asked for the teacher lessons.
        assertEquals(null, Host.server().last("/student/teacher/classhours"));
    }

    @Test
    public void pullingTheListDownReloadsBannerAndLessons() throws Exception {
        long later = System.currentTimeMillis() + 7200000;
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + BANNERS + ","
                + lessons("/student/teacher/classhours", course("数学-张三", "1", later)) + "]}");
        HomeActivity home = Host.logIn();
        Host.until(() -> Host.texts(tab(home)).contains("数学-张三") && dots(home) == 2);

        // The clear also drops the login route, which is no longer needed because the session
        // already exists; the new lesson list adds a third course of type "3".
        Host.server().clear();
        Host.server().load("{\"routes\":[" + BANNERS + ","
                + lessons("/student/teacher/classhours", course("数学-张三", "1", later), course("语文-孙七", "3", later)) + "]}");
        View pull = tab(home);
        // This drags down from y=20 to y=420 in 20-pixel MOVE steps over 500 ms, starting near the
        // top of the list, which the list takes as a pull to refresh.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
        // A banner request recorded after the clear proves the banner reloaded too, not just the
        // lessons.
        Host.until(() -> Host.texts(tab(home)).contains("语文-孙七")
                && Host.server().last("/info/banner/getBannerlistNew") != null);

        // Two texts after a lesson's name is its type label; type "3" shows 试听.
        assertEquals("试听", Host.texts(tab(home)).get(Host.texts(tab(home)).indexOf("语文-孙七") + 2));
    }

    @Test
    public void anEmptyDayAndAFailedLoadShowTheirPictures() throws Exception {
        // The banner answers HTTP 500 and the lesson list is empty, so both the empty-day picture
        // and a failure toast are expected.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\",\"status\":500,\"answer\":{}},"
                + lessons("/student/teacher/classhours") + "]}");
        HomeActivity home = Host.logIn();
        Host.until(() -> home.findViewById(R.id.iv_no_paike) != null
                && home.findViewById(R.id.iv_no_paike).getVisibility() == View.VISIBLE
                && "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.iv_no_net).getVisibility());
        // no banner: the placeholder picture, no pager
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewpager_im).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.viewpager_layout).getVisibility());

        // the lessons fail on the next load: the no-network picture replaces the empty-day one
        Host.server().clear();
        Host.server().load("{\"routes\":[" + BANNERS + ","
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"status\":500,\"answer\":{}}]}");
        // Leaving the tab and coming back makes it load again against the new routes.
        Host.click(home.findViewById(R.id.r_second_one));
        Host.click(home.findViewById(R.id.r_first));
        // Now the banner loads (two dots) and the lessons fail, so the no-network picture shows
        // and the pager returns.
        Host.until(() -> home.findViewById(R.id.iv_no_net).getVisibility() == View.VISIBLE
                && ((ViewGroup) home.findViewById(R.id.home_point_group)).getChildCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.iv_no_paike).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewpager_layout).getVisibility());
    }

    @Test
    public void headerEntriesLeadWhereEachRoleGoes() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + BANNERS + ","
                + lessons("/student/teacher/classhours") + "]}");
        HomeActivity home = Host.logIn();
        Host.until(() -> home.findViewById(R.id.ll_home_order) != null);
        Host.click(home.findViewById(R.id.ll_home_order));
        assertEquals(PaikeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // "look more" goes to the teacher's timetable tab
        Host.click(home.findViewById(R.id.tv_look_more));
        // "Look more" selects the teacher's timetable radio and shows the schedule view.
        assertTrue(((RadioButton) home.findViewById(R.id.r_class_time_tea)).isChecked());
        assertTrue(home.findViewById(R.id.ll_schedule_root).isShown());
        home.finish();
        // Without this reset the tab chosen above would be saved into the next login.
        SharedPrefsUtil.putValue("which_radio", ""); // as the launcher does on the next start

        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + BANNERS + ","
                + lessons("/student/xueguan/classhours") + "]}");
        HomeActivity lea = Host.logIn();
        // The student entry is the one the xueguan header has; waiting on it shows the header is
        // ready.
        Host.until(() -> lea.findViewById(R.id.ll_home_student) != null);
        Host.click(lea.findViewById(R.id.ll_home_order));
        assertEquals(PKObjectActivity.class.getName(), nextStarted().getComponent().getClassName());
        Host.click(lea.findViewById(R.id.ll_home_student));
        assertEquals(MyStudentActivity.class.getName(), nextStarted().getComponent().getClassName());
        Host.click(lea.findViewById(R.id.tv_look_more));
        // For this login, "look more" checks r_class_time_lea instead of the teacher radio.
        assertTrue(((RadioButton) lea.findViewById(R.id.r_class_time_lea)).isChecked());
    }
}
