/*
 * Checks marking a lesson as taught from the home list against the server's routes. setUp loads
 * four lessons whose start and markable window are set in minutes around the current time, logs
 * in, and waits for the list. Each test then reads or clicks one row by its position: `markTaught`
 * opens the row's confirm dialog and confirms it. The test then checks what was sent, the toast,
 * and the row's state text.
 */
package com.mitenor.teacher.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

/** Job 7: mark a lesson as taught from the home list, inside its time window only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to show every row
public class HomeCourseAdapterTest {
    /**
     * Milliseconds per minute; every offset passed to `lesson` is in minutes and is scaled by
     * this.
     */
    private static final long MIN = 60000;
    /**
     * Read once per test instance, so the times put into the routes and the startTime expected in
     * the first test come from the same base.
     */
    private final long now = System.currentTimeMillis();
    private ListView list;

    /** A lesson row starting {@code start} minutes from now, {@code length} minutes long, markable until {@code last}. */
    private String lesson(String id, long start, long length, long last) {
        // The window opens five minutes before the start and closes `last` minutes from now. For
        // example, lesson("503", 60, 60, 240) starts at now+60min, ends at now+120min and becomes
        // markable at now+55min, so it is not markable yet. lesson("504", -240, 60, -60) ended 180
        // minutes ago and its window closed at now-60min.
        return ("{\"coursePlanId\":\"%s\",\"objName\":\"课%s\",\"coursePlanType\":\"1\",\"typeO2o\":\"0\",\"objId\":\"301\","
                + "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\","
                + "\"isPast\":false,\"gradeName\":\"初二\",\"courseNum\":\"1\"}").formatted(id, id,
                now + start * MIN, now + (start + length) * MIN, now + (start - 5) * MIN, now + last * MIN);
    }

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // appPastCourse accepts 501, refuses 502 with a reason, and refuses any other id with no
        // reason; the four lessons are listed in order 501 to 504.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"POST","path":"/student/teacher/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[%s,%s,%s,%s]}}},
                 {"method":"POST","path":"/classHour/appPastCourse","when":{"omsCoursePlanId":"501"},"answer":{"status":"SUCCESS"}},
                 {"method":"POST","path":"/classHour/appPastCourse","when":{"omsCoursePlanId":"502"},"answer":{"status":"FAIL","error":"该课程已消课"}},
                 {"method":"POST","path":"/classHour/appPastCourse","answer":{"status":"FAIL"}}]}""").formatted(Host.loginRoute("12"),
                lesson("501", 2, 60, 180), lesson("502", -30, 60, 120), lesson("503", 60, 60, 240), lesson("504", -240, 60, -60)));
        Activity home = Host.logIn();
        list = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        // Five children are the four lessons after one leading row, so row(1) to row(4) are
        // lessons 501 to 504. The tall screen keeps all of them laid out, since getChildAt only
        // returns rows on screen.
        Host.until(() -> list.getChildCount() == 5);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String state(int position) {
        return Host.texts(row(position).findViewById(R.id.tv_xiao_state)).get(0);
    }

    private void markTaught(int position) throws Exception {
        // Without the reset, getLatestDialog could return a dialog from an earlier click; if this
        // click opens none it returns null and the next line throws.
        ShadowDialog.reset();
        Host.click(row(position).findViewById(R.id.bt_paike_past));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok));
    }

    @Test
    public void aLessonStartingWithinFiveMinutesIsMarkedTaughtAndItsRowSaysSo() throws Exception {
        assertEquals("未消课", state(1));
        markTaught(1);
        Host.until(() -> "消课成功".equals(ShadowToast.getTextOfLatestToast()));

        StubServer.Recorded sent = Host.server().last("/classHour/appPastCourse");
        assertEquals("501", sent.param("omsCoursePlanId"));
        // The startTime sent is the lesson's own start, now + 2 minutes, as a decimal string.
        assertEquals(String.valueOf(now + 2 * MIN), sent.param("startTime"));
        assertEquals("1", sent.param("coursePlanType"));
        assertEquals("4", sent.param("passDevice"));
        assertNull(sent.param("groupId"));
        assertEquals("已消课", state(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.bt_paike_past).getVisibility());
    }

    @Test
    public void outsideItsWindowALessonCannotBeMarked() throws Exception {
        // starts in an hour: no button yet
        assertEquals(View.GONE, row(3).findViewById(R.id.bt_paike_past).getVisibility());
        // ended, and its window closed an hour ago: a grey button that does nothing
        View late = row(4).findViewById(R.id.bt_paike_past);
        // The button is still shown for a lesson whose window has passed; the next lines prove
        // that clicking it opens no dialog and sends nothing.
        assertEquals(View.VISIBLE, late.getVisibility());
        ShadowDialog.reset();
        Host.click(late);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.server().requests().stream().noneMatch(r -> r.path.equals("/classHour/appPastCourse")));
    }

    @Test
    public void aRefusalWithAReasonShowsTheReasonAndTheLessonAsTaught() throws Exception {
        // Lesson 502 started 30 minutes ago and stays markable until now+120min, so it reaches the
        // server, which refuses it.
        markTaught(2);
        Host.until(() -> "该课程已消课".equals(ShadowToast.getTextOfLatestToast()));
        // The row turns to taught even though the server refused, because the refusal says the
        // lesson is already taught.
        assertEquals("已消课", state(2));
    }

    @Test
    public void offlineAConfirmedMarkingSendsNothingAndHidesItsProgress() throws Exception {
        BaseActivity home = (BaseActivity) list.getContext();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored right after the click; only the click itself runs
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        markTaught(1);
        shadowOf(cm).setActiveNetworkInfo(online);
        // After the refused offline attempt no progress indicator is left showing, the row keeps
        // its untaught state, and no request is recorded.
        assertEquals(View.INVISIBLE, home.progress_dialog.getVisibility());
        assertEquals("未消课", state(1));
        assertTrue(Host.server().requests().stream().noneMatch(r -> r.path.equals("/classHour/appPastCourse")));
    }
}
