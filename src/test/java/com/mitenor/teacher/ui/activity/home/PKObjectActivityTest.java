/*
 * Drives the scheduling-object screen under Robolectric against a stub server, checking both what
 * the screen shows and which parameters each request carried. Every test calls open, which resets
 * the server, loads the login route, the test's routes and the home routes, logs in, and taps the
 * home header to reach the screen. After that the tests share only the Host server. The list
 * helper unwraps the pull-to-refresh widget. The rows helper waits until every item is laid out
 * before reading texts. The pullUp and pressEnter helpers synthesize real touch and key input.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.SearchFanKuiHisActivity;
import com.mitenor.teacher.ui.activity.SearchObjectActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Jobs 18 and 19: pick a student or a class group, search them by name, view their lessons. */
@RunWith(RobolectricTestRunner.class)
public class PKObjectActivityTest {
    /**
     * Home-screen routes that open appends after the test's routes. job19 lists its own route for
     * the same classhours path, with a when-clause, ahead of this unconditional one.
     */
    private static final String HOME = """
            {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
            {"method":"POST","path":"/student/xueguan/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[]}}}""";
    /**
     * Shared student row. In job18, courseNum "12.0" renders as "已排课时：12" and "4.5" stays "4.5",
     * so the row drops a trailing ".0". With ks true and cz false, the scheduling test accepts the
     * ll_order_keshi choice and refuses ll_order_chuzhi.
     */
    private static final String STUDENT = """
            {"objId":"s1","objName":"张小明","objExt":"初二","courseNum":"12.0","courseNumPast":"4.5","ks":true,"cz":false,"gradeId":8,"schoolId":11}""";
    /**
     * Shared group row. It renders as "3/3" from groupPersonNumNow over objExt. The scheduling
     * test's group with objExt "4" and 3 members renders "3/4" and is refused.
     */
    private static final String GROUP = """
            {"objId":"g1","objName":"数学提高班","objExt":"3","groupPersonNumNow":3,"courseNum":"6.0","courseNumPast":"2.0","ks":true,"cz":true}""";

    /** Logs in as a xueguan with the given routes (before the home screen's) and opens the scheduling list from the home header. */
    private static PKObjectActivity open(String routes) throws Exception {
        // Clears the server first, so last() and requests() only see calls made by this test.
        Host.server().clear();
        // Route fragments are joined with commas inside one array, so each argument must be bare
        // JSON objects with no trailing comma.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + routes + "," + HOME + "]}");
        Activity home = Host.logIn();
        // The click is only safe once the home layout has inflated the header view.
        Host.until(() -> home.findViewById(R.id.ll_home_order) != null);
        Host.click(home.findViewById(R.id.ll_home_order));
        // Returns the activity the tap started. The generic return type makes the caller's
        // PKObjectActivity a cast, which fails if a different screen opens.
        return Host.next();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static List<String> rows(ListView list) throws Exception {
        // Waits until every adapter item has a child view, so the texts read are complete. This
        // only works while all items fit on screen.
        Host.until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return Host.texts(list);
    }

    /** A finger dragging the list up from its bottom, as far as a user pulls to load more. */
    private static void pullUp(View view) throws Exception {
        // One gesture, all sharing down time t. Down 10px above the bottom, ten moves of 60px each
        // 20ms apart, then up at the last position 40ms later. For a height of 800 the finger goes
        // from 790 to 190.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 600, 0));
        // The condition is already true. The wait only gives Host.until's own turn to the work the
        // gesture posted.
        Host.until(() -> true);
    }

    private static void pressEnter(View view) throws Exception {
        // Sends both halves of a real key press. job18 then checks that the pair starts just one
        // result screen.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Host.until(() -> true);
    }

    @Test
    public void job18_picksAStudentOrAGroupAndSearchesThemByName() throws Exception {
        // The three routes are told apart by the "type" parameter: 1 for students, 2 for groups,
        // and 3 with objName "张" for the search. The search answer splits hits into one2one and
        // group. formatted fills the %s slots in order: STUDENT, GROUP, STUDENT.
        PKObjectActivity pk = open("""
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"2"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"3","objName":"张"},
                 "answer":{"status":"SUCCESS","data":{"one2one":[%s],"group":[]}}}""".formatted(STUDENT, GROUP, STUDENT));

        // The first load asks for type 1, page 1, 10 per page, and fills only the pv_judge_no
        // list.
        assertEquals(List.of("张小明", "初二", "已排课时：12", "已上课时：4.5", "排课"), rows(list(pk, R.id.pv_judge_no)));
        StubServer.Recorded sent = Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter");
        assertEquals("1", sent.param("type"));
        assertEquals("1", sent.param("pageNum"));
        assertEquals("10", sent.param("pageSize"));

        // Switching to the group tab sends a type 2 request into the pv_judge_yes list and hides
        // the student list.
        Host.click(pk.findViewById(R.id.rb_judge_yes));
        assertEquals(List.of("数学提高班", "3/3", "已排课时：6", "已上课时：2", "排课"), rows(list(pk, R.id.pv_judge_yes)));
        assertEquals("2", Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter").param("type"));
        assertEquals(View.GONE, pk.findViewById(R.id.pv_judge_no).getVisibility());

        // The search icon first opens the history screen. Enter in its name field opens the result
        // screen and finishes the history screen.
        Host.click(pk.findViewById(R.id.iv_search_object));
        SearchFanKuiHisActivity history = Host.next();
        EditText name = (EditText) history.findViewById(R.id.et_fankui_name);
        name.setText("张");
        pressEnter(name);
        SearchObjectActivity found = Host.next();
        // Host.next already consumed the one started activity, so anything left here would be a
        // second start from the same Enter.
        assertNull("one Enter opens one result screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(history.isFinishing());
        // The search answer's group array is empty, so only lv_one2one gets a row.
        Host.until(() -> ((ListView) found.findViewById(R.id.lv_one2one)).getChildCount() == 1);
        assertEquals("3", Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter").param("type"));
        assertTrue(Host.texts(found.findViewById(R.id.lv_one2one)).contains("张小明"));
        Host.click(found.findViewById(R.id.rb_judge_yes));
        // On the group tab of the result screen, the empty text embeds the query between
        // full-width quotes.
        assertEquals("没有找到与＂张＂相关的班组", ((TextView) found.findViewById(R.id.tv_nowhat_object)).getText().toString());
    }

    @Test
    public void job19_viewsOneStudentsLessons() throws Exception {
        // The lessons route only answers when the request carries type 1 and objId s1, so the
        // student's id and kind must reach PaikeActivity from the tapped row.
        PKObjectActivity pk = open("""
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/student/xueguan/classhours","when":{"type":"1","objId":"s1"},"answer":{"status":"SUCCESS","data":{"coursesAll":[
                 {"coursePlanId":"p1","objName":"张小明","objId":"s1","coursePlanType":"1","teacherName":"李老师","gradeName":"初二","courseNum":"1.0",
                  "startTime":"4102477200000","endTime":"4102480800000","avaliablePastPlanEndTime":"4102567200000","isPast":false}]}}}""".formatted(STUDENT));
        ListView students = list(pk, R.id.pv_judge_no);
        rows(students);

        students.performItemClick(students.getChildAt(0), 0, 0);
        PaikeActivity lessons = Host.next();
        Host.until(() -> lessons.findViewById(R.id.tv_paike_obj) != null);

        StubServer.Recorded sent = Host.server().last("/student/xueguan/classhours");
        assertEquals("1", sent.param("type"));
        assertEquals("s1", sent.param("objId"));
        // Reads every text in the window rather than one list, so the assert holds wherever the
        // name appears.
        List<String> shown = Host.texts(lessons.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("张小明"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAnEmptyPageIsAskedForAgain() throws Exception {
        // Route order carries the paging. Page 1 and page 2 have their own answers, and the last
        // route answers any other page, here page 3, with an empty list.
        PKObjectActivity pk = open("""
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1","pageNum":"1"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1","pageNum":"2"},
                 "answer":{"status":"SUCCESS","data":{"list":[{"objId":"s2","objName":"李小华","objExt":"初三"}]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[]}}}
                """.formatted(STUDENT));
        ListView students = list(pk, R.id.pv_judge_no);
        rows(students);

        pullUp(pk.findViewById(R.id.pv_judge_no));
        // Page 2 is appended to page 1, not swapped in, so the list grows to two rows.
        Host.until(() -> students.getChildCount() == 2);
        assertEquals("2", Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter").param("pageNum"));
        students.performItemClick(students.getChildAt(1), 1, 1);
        // The appended row opens a screen with its own objId, so item clicks index the merged
        // list.
        assertEquals("s2", ((Activity) Host.next()).getIntent().getStringExtra("objId"));

        pullUp(pk.findViewById(R.id.pv_judge_no));
        // An empty page shows the "已无数据" toast.
        Host.until(() -> "已无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter").param("pageNum"));
        pullUp(pk.findViewById(R.id.pv_judge_no));
        // After an empty page the next pull asks for page 3 again, not page 4, and nothing is
        // added, so the adapter stays at 2.
        Host.until(() -> Host.server().requests().stream().filter(r -> "3".equals(r.param("pageNum"))).count() == 2);
        assertEquals(2, students.getAdapter().getCount());
    }

    @Test
    public void anEmptyListAndAFailureShowTheirOwnStatesAndRetryReloads() throws Exception {
        // A successful empty type 1 list and an HTTP 500 for type 2 should lead to two different
        // states.
        PKObjectActivity pk = open("""
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"2"},"status":500,"answer":{}}""");
        Host.until(() -> pk.findViewById(R.id.tv_nowhat_object).getVisibility() == View.VISIBLE);
        assertEquals("暂无排课学员", ((TextView) pk.findViewById(R.id.tv_nowhat_object)).getText().toString());

        Host.click(pk.findViewById(R.id.rb_judge_yes));
        // A failed load shows rl_net and hides both the content and the empty text.
        Host.until(() -> pk.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pk.findViewById(R.id.ll_have_content).getVisibility());
        assertEquals(View.GONE, pk.findViewById(R.id.tv_nowhat_object).getVisibility());

        // Gives the server a successful type 2 answer before the retry, so bt_refresh can be
        // checked to reload the same tab.
        Host.server().load("""
                {"routes":[{"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"2"},
                 "answer":{"status":"SUCCESS","data":{"list":[%s]}}}]}""".formatted(GROUP));
        Host.click(pk.findViewById(R.id.bt_refresh));
        assertTrue(rows(list(pk, R.id.pv_judge_yes)).contains("数学提高班"));
        assertEquals(View.GONE, pk.findViewById(R.id.rl_net).getVisibility());
    }

    @Test
    public void schedulingNeedsAFullGroupAndAnAllowedOrderKind() throws Exception {
        // s3 has both ks and cz false with reason texts. g2 has objExt "4" but only 3 members.
        PKObjectActivity pk = open("""
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[%s,
                  {"objId":"s3","objName":"赵小亮","ks":false,"cz":false,"ksReason":"无课时订单","czReason":"无储值订单"}]}}},
                {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"2"},"answer":{"status":"SUCCESS","data":{"list":[
                  {"objId":"g2","objName":"英语班","objExt":"4","groupPersonNumNow":3,"ks":true,"cz":true}]}}}""".formatted(STUDENT));
        ListView students = list(pk, R.id.pv_judge_no);
        rows(students);

        Host.click(students.getChildAt(1).findViewById(R.id.bt_do_paike));
        // When both kinds are refused, the prompt joins the two reasons with a comma.
        assertEquals("无课时订单,无储值订单", message());
        Host.click(students.getChildAt(0).findViewById(R.id.bt_do_paike));
        Dialog choose = ShadowDialog.getLatestDialog();
        // Tapping an order kind the row does not allow keeps the chooser open. Tapping an allowed
        // kind closes it and starts DoPaikeActivity with orderType 1 and the student's id as
        // crmCustomerStudentId.
        Host.click(choose.findViewById(R.id.ll_order_chuzhi));
        assertTrue("a stored-value order is not allowed for this student", choose.isShowing());
        Host.click(choose.findViewById(R.id.ll_order_keshi));
        assertFalse(choose.isShowing());
        Activity paike = Host.next();
        assertEquals(DoPaikeActivity.class, paike.getClass());
        assertEquals(1, paike.getIntent().getIntExtra("orderType", 0));
        assertEquals("s1", paike.getIntent().getStringExtra("crmCustomerStudentId"));

        Host.click(pk.findViewById(R.id.rb_judge_yes));
        ListView groups = list(pk, R.id.pv_judge_yes);
        assertTrue(rows(groups).contains("3/4"));
        // A group below its size refuses scheduling with a prompt and starts no activity.
        Host.click(groups.getChildAt(0).findViewById(R.id.bt_do_paike));
        assertEquals("班组人数不够,请先添加学员", message());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The message of the prompt the app shows last. */
    private static String message() {
        // Reads the R.id.message view from the latest dialog's window, so it only sees the most
        // recent prompt.
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.message)).getText().toString();
    }
}
