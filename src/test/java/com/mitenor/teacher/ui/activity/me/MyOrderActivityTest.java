/*
 * Exercises the order list screen and the order search flow against stubbed list answers. Each
 * test loads a login route for a given role plus one list route, starts the screen with choice 0
 * and reads its visible lists back by walking the view tree. The tests cover a teacher's paged
 * lists and opening a detail, the retry bar after a refused answer, and a xueguan's search from
 * the title bar through the history screen to the results. They also cover the tab pager's
 * red-point bitmask.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.order.MyOrderListInfoNew;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.ui.activity.order.SearchHisOrderActivity;
import com.mitenor.teacher.ui.activity.order.SearchOrderActivity;
import com.mitenor.teacher.ui.widget.MySlidingTabPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Dead screens: my orders (MyOrderActivity) and the order search (SearchHisOrderActivity, SearchOrderActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * Holds two orders with different statuses, A1 in status 3 and A2 in status 8, each with one
     * course, so pages that filter by status can be told apart by which orders they keep.
     */
    private static final String ORDERS = """
            {"status":"SUCCESS","data":{"list":[
             {"orderNo":"A1","orderStatus":"3","courseTypeId":"12","studentName":"小明","totalMoney":"1200.00",
              "courseList":[{"orderCourseId":"c1","courseName":"数学","studentName":"小明"}]},
             {"orderNo":"A2","orderStatus":"8","courseTypeId":"12","studentName":"小红","totalMoney":"600.00",
              "courseList":[{"orderCourseId":"c2","courseName":"英语","studentName":"小红"}]}]}}""";

    /**
     * The tests pair role 12 with the teacher list path and role 6 with the xueguan path.
     */
    private static void load(String role, String ordersPath) throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute(role) + ",{\"method\":\"GET\",\"path\":\"" + ordersPath
                + "\",\"answer\":" + ORDERS + "}]}");
        Host.logIn();
    }

    /** The order numbers each shown order list holds, page by page. */
    private static List<List<String>> shownOrders(Activity screen) {
        List<List<String>> lists = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), lists);
        return lists;
    }

    /**
     * Walks the tree depth first. A visible lv_orders with an adapter yields one list and is not
     * descended into. Any other ViewGroup, including an lv_orders that is hidden or has no
     * adapter, has its children searched, so the pages come out in view-tree order.
     */
    private static void collect(View view, List<List<String>> lists) {
        if (view.getId() == R.id.lv_orders && view.getVisibility() == View.VISIBLE
                && ((ListView) view).getAdapter() != null) {
            List<String> numbers = new ArrayList<>();
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                numbers.add(((MyOrderListInfoNew.DataEntity.OrderSimpleInfo) list.getAdapter().getItem(i)).getOrderNo());
            }
            lists.add(numbers);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    @Test
    public void aTeacherSeesHisOrdersByStatusAndOpensOne() throws Exception {
        load("12", "/teacher/myOrderListv1v3v1");
        MyOrderActivity orders = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("choice", "0"));
        // Waiting for at least two lists means the second page has been filled too, not just the
        // first.
        Host.until(() -> shownOrders(orders).size() >= 2);

        assertEquals("101", Host.server().last("/teacher/myOrderListv1v3v1").param("userId"));
        assertEquals(List.of("A1", "A2"), shownOrders(orders).get(0));
        // The second page keeps only A1, the status 3 order, so its filter drops A2.
        assertEquals(List.of("A1"), shownOrders(orders).get(1));
        List<String> texts = Host.texts(orders.findViewById(R.id.lv_orders));
        // The amount is expected as 1200, without the .00 of totalMoney. The list's text is passed
        // as the failure message so a miss shows what was rendered.
        assertTrue(texts.toString(), texts.containsAll(List.of("订单号： A1", "进行中", "数学", "1200", "已完成")));

        ListView list = orders.findViewById(R.id.lv_orders);
        // Clicking position 0 must open the detail with A1's order number and c1, the id of its
        // first course.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("orderNo"));
        assertEquals("c1", detail.getStringExtra("orderCourseId"));
    }

    @Test
    public void aRefusedListShowsTheRetryBarWhichLoadsAgain() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ",{\"method\":\"GET\",\"path\":"
                + "\"/teacher/myOrderListv1v3v1\",\"answer\":{\"status\":\"FAIL\",\"error\":\"登录已过期\"}}]}");
        Host.logIn();
        MyOrderActivity orders = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("choice", "0"));
        Host.until(() -> orders.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        // A refused answer shows the server's error text as a toast, reveals the retry bar and
        // hides the tab pager.
        assertEquals(View.GONE, orders.findViewById(R.id.mstp_main).getVisibility());

        // Loads a successful list route without clearing first. The retry button must then fetch
        // again, fill the first page and hide the bar.
        Host.server().load("{\"routes\":[{\"method\":\"GET\",\"path\":\"/teacher/myOrderListv1v3v1\",\"answer\":" + ORDERS + "}]}");
        Host.click(orders.findViewById(R.id.bt_refresh));
        Host.until(() -> !shownOrders(orders).isEmpty());
        assertEquals(View.GONE, orders.findViewById(R.id.rl_net).getVisibility());
        assertEquals(List.of("A1", "A2"), shownOrders(orders).get(0));
    }

    @Test
    public void aXueguanSearchesTheStudentOrdersOncePerEnter() throws Exception {
        load("6", "/xueguan/student_order_listv1v3v1");
        MyOrderActivity orders = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("choice", "0"));
        Host.until(() -> Host.server().last("/xueguan/student_order_listv1v3v1") != null);
        StubServer.Recorded all = Host.server().last("/xueguan/student_order_listv1v3v1");
        assertEquals("999", all.param("number"));
        assertEquals("1", all.param("orderFlag"));

        // The search entry is the fourth child of the title bar.
        Host.click(((ViewGroup) orders.findViewById(R.id.titleBar)).getChildAt(3));
        SearchHisOrderActivity history = Host.next();
        EditText input = history.findViewById(R.id.et_name);
        input.setText("小明");
        // Enter is sent as both a down and an up event. The null result of the second
        // getNextStartedActivity shows that the pair starts only one search screen.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent search = shadowOf(history).getNextStartedActivity();
        assertNull(shadowOf(history).getNextStartedActivity());

        SearchOrderActivity results = Host.start(search);
        Host.until(() -> !shownOrders(results).isEmpty());
        assertEquals("小明", Host.server().last("/xueguan/student_order_listv1v3v1").param("searchParam"));
        assertEquals(List.of("A1", "A2"), shownOrders(results).get(0));
    }

    @Test
    public void aRedPointMaskLightsTheTabOfEachBit() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MySlidingTabPager pager = View.inflate(screen, R.layout.activity_my_order, null).findViewById(R.id.mstp_main);
        TextView first = new TextView(screen);
        TextView last = new TextView(screen);
        pager.addTitle(first);
        pager.addTitle(last);
        // 0b10 is 2. Bit 0 is clear, so the first tab's dot stays hidden, and bit 1 is set, so the
        // second tab's dot is shown.
        pager.setInitRedPoint(0b10);
        pager.setup();
        // The dot is looked up in each title's parent, so setup must have placed every added title
        // in a container that holds view_circle.
        assertEquals(View.GONE, ((View) first.getParent()).findViewById(R.id.view_circle).getVisibility());
        assertEquals(View.VISIBLE, ((View) last.getParent()).findViewById(R.id.view_circle).getVisibility());
    }
}
