/*
 * Tests the My Students screen: the first page, its row texts and request parameters, searching
 * through the history screen, loading more by dragging up, restarting from page one on a pull
 * down, and the retry view after a failure. open logs in, taps the home header's student entry and
 * returns the screen it starts; list reaches the ListView inside the pull-to-refresh control; rows
 * waits until the list shows the expected number of rows and returns all the texts in them. drag
 * feeds synthetic touch events to the control to trigger either gesture.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Job 22: browse and search my students. */
@RunWith(RobolectricTestRunner.class)
public class MyStudentActivityTest {
    /**
     * Ends in a comma so test routes can follow it directly in the routes array.
     */
    private static final String HOME = """
            {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
            {"method":"POST","path":"/student/xueguan/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[]}}},
            """;
    /**
     * A classHour of "2.56" is shown as "2.5" and an amount of 300.0 as "300", as the first test
     * asserts.
     */
    private static final String WANG = """
            {"u_id":"u7","crm_student_id":"c7","name":"王小红","phone":"13700000007","order_quantity":2,"classHour":"2.56","additionalAmount":150.5}""";
    private static final String LI = """
            {"u_id":"u8","crm_student_id":"c8","name":"李小华","phone":"13700000008","order_quantity":1,"classHour":"10","additionalAmount":300.0}""";

    /** Logs in as a xueguan and opens my students from the home header. */
    static MyStudentActivity open(String routes) throws Exception {
        Host.server().clear();
        // The login route goes first, then the home routes the logged-in home screen requests,
        // then the test's own routes.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + HOME + routes + "]}");
        Activity home = Host.logIn();
        // The header entry is looked up only once it exists, as it may not be laid out right after
        // logging in.
        Host.until(() -> home.findViewById(R.id.ll_home_student) != null);
        Host.click(home.findViewById(R.id.ll_home_student));
        return Host.next();
    }

    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.my_student_pullList)).getRefreshableView();
    }

    static List<String> rows(ListView list, int count) throws Exception {
        Host.until(() -> list.getAdapter() != null && list.getChildCount() == count);
        // The texts of all rows come back as one flat list, five per student row.
        return Host.texts(list);
    }

    /** The title bar's right-hand button: its last shown child that takes taps. */
    private static View rightButton(Activity screen) {
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.titleBar);
        // Scans from the last child backward so the rightmost visible clickable child is found
        // first.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            View child = bar.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) {
                return child;
            }
        }
        throw new AssertionError("no right button");
    }

    /** A finger dragging the list down from its top (pull to refresh) or up from its bottom (load more). */
    static void drag(View view, boolean down) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger starts 10 px inside the top or bottom edge and moves 60 px per step: ten
        // steps, 20 ms apart, cover 600 px, and the finger lifts at 240 ms where the last move
        // ended.
        float y = down ? 10 : view.getHeight() - 10;
        int step = down ? 60 : -60;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        // Lets the request started by the gesture go out before the caller waits on its result.
        Host.until(() -> true);
    }

    @Test
    public void job22_browsesAndSearchesMyStudents() throws Exception {
        // The route with a search term comes first, so requests without one fall through to the
        // two-student answer.
        MyStudentActivity students = open("""
                {"method":"POST","path":"/xueguan/students","when":{"searchParam":"王"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/xueguan/students","answer":{"status":"SUCCESS","data":{"list":[%s,%s]}}}""".formatted(WANG, WANG, LI));
        assertEquals(List.of("王小红", "13700000007", "订单数： 2", "剩余课时： 2.5", "剩余金额： 150.5",
                "李小华", "13700000008", "订单数： 1", "剩余课时： 10", "剩余金额： 300"), rows(list(students), 2));
        StubServer.Recorded sent = Host.server().last("/xueguan/students");
        // The first load asks for page 1 of 10 rows with no search term.
        assertEquals("1", sent.param("pageNum"));
        assertEquals("10", sent.param("pageSize"));
        assertNull(sent.param("searchParam"));

        Host.click(rightButton(students));
        SearchStudentHisActivity history = Host.next();
        EditText name = (EditText) history.findViewById(R.id.et_name);
        name.setText("王");
        // Pressing and releasing Enter in the name field runs the search.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SearchStudentActivity found = Host.next();
        // The search opens only the result screen and nothing beyond it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("王小红", rows(list(found), 1).get(0));
        assertEquals("王", Host.server().last("/xueguan/students").param("searchParam"));
        assertEquals("1", Host.server().last("/xueguan/students").param("pageNum"));
    }

    @Test
    public void loadMoreAppendsAPageRefreshStartsOverAndAFailureOffersARetry() throws Exception {
        MyStudentActivity students = open("""
                {"method":"POST","path":"/xueguan/students","when":{"pageNum":"1"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}},
                {"method":"POST","path":"/xueguan/students","when":{"pageNum":"2"},"answer":{"status":"SUCCESS","data":{"list":[%s]}}}""".formatted(WANG, LI));
        ListView list = list(students);
        // Page 1 holds one student, so only one row shows before loading more.
        rows(list, 1);

        drag(students.findViewById(R.id.my_student_pullList), false);
        // Index 5 is the first text of the second row, since each row above has five texts.
        assertEquals("李小华", rows(list, 2).get(5));
        assertEquals("2", Host.server().last("/xueguan/students").param("pageNum"));
        // Clicking position 1 opens the orders of the second student, who came from page 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity orders = Host.next();
        assertEquals(StudentOrderActivity.class, orders.getClass());
        assertEquals("u8", orders.getIntent().getStringExtra("studentId"));
        assertEquals("c8", orders.getIntent().getStringExtra("crmStudentId"));

        // refreshed, the first student has no hours on record: the row shows none, not the ones it showed before
        Host.server().load("{\"routes\":[{\"method\":\"POST\",\"path\":\"/xueguan/students\",\"answer\":{\"status\":\"SUCCESS\","
                + "\"data\":{\"list\":[" + WANG.replace("\"classHour\":\"2.56\",", "") + "]}}}]}");
        drag(students.findViewById(R.id.my_student_pullList), true);
        // Waiting for a request for page 1 shows that the refresh starts over from the first page.
        Host.until(() -> "1".equals(Host.server().last("/xueguan/students").param("pageNum")));
        // The row now has four texts: the hours line is hidden when the field is missing.
        assertEquals(List.of("王小红", "13700000007", "订单数： 2", "剩余金额： 150.5"), rows(list, 1));

        // A FAIL status counts as a failed load even though the request itself succeeded.
        Host.server().load("{\"routes\":[{\"method\":\"POST\",\"path\":\"/xueguan/students\",\"answer\":{\"status\":\"FAIL\"}}]}");
        drag(students.findViewById(R.id.my_student_pullList), true);
        Host.until(() -> students.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        // The retry view replaces the list rather than showing over it.
        assertEquals(View.GONE, students.findViewById(R.id.my_student_pullList).getVisibility());
        Host.server().load("{\"routes\":[{\"method\":\"POST\",\"path\":\"/xueguan/students\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"list\":[]}}}]}");
        Host.click(students.findViewById(R.id.bt_refresh));
        // An empty list after the retry shows the no-student view and hides the retry view.
        Host.until(() -> students.findViewById(R.id.ic_no_student).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, students.findViewById(R.id.rl_net).getVisibility());
    }
}
