/*
 * Opens a student's order list from the xueguan's student list and checks how orders and their
 * courses are shown, requested and opened. STUDENT is a route fragment ending in a comma, so
 * open() can put it in front of any further routes before handing them to
 * MyStudentActivityTest.open. courseRows flattens the course rows of every order card, in list
 * order, and the tests index into that list. The second test starts with a refused list, then
 * loads ORDERS into the stub server and taps retry, so one screen is seen failing and then
 * recovering.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Job 23: a student's orders. */
@RunWith(RobolectricTestRunner.class)
public class StudentOrderActivityTest {
    static final String STUDENT = """
            {"method":"POST","path":"/xueguan/students","answer":{"status":"SUCCESS","data":{"list":[
             {"u_id":"u7","crm_student_id":"c7","name":"王小红","phone":"13700000007","order_quantity":2,"classHour":"12","additionalAmount":0}]}}},
            """;
    /**
     * The when clause matches only userId u7, crmStudentId c7, start 1 and number 999, which is
     * the student above. NO1001 has two courses and NO1002 one, three course rows in all.
     */
    public static final String ORDERS = """
            {"method":"GET","path":"/xueguan/student_order_list_v1v4v1","when":{"userId":"u7","crmStudentId":"c7","start":"1","number":"999"},
             "answer":{"status":"SUCCESS","data":{"list":[
              {"crmStudentId":"c7","orderCategory":1,"studentName":"王小红","orderNo":"NO1001","courseTypeId":"11","totalMoney":"3600.00","orderStatus":"3",
               "courseList":[{"courseName":"初二数学","studentName":"王小红","orderCourseId":"oc9","minPrice":"150.00"},
                             {"courseName":"初二物理","studentName":"王小红","orderCourseId":"oc10","minPrice":"160.00"}]},
              {"crmStudentId":"c7","orderCategory":3,"studentName":"王小红","orderNo":"NO1002","courseTypeId":"12","totalMoney":"120.5","orderStatus":"10",
               "courseList":[{"courseName":"账户充值","studentName":"王小红","orderCourseId":"oc11"}]}]}}}""";

    /** Logs in as a xueguan, opens my students and the first student's orders. */
    public static StudentOrderActivity open(String routes) throws Exception {
        MyStudentActivity students = MyStudentActivityTest.open(STUDENT + routes);
        ListView list = MyStudentActivityTest.list(students);
        // Waits for the single student row to exist, because performItemClick is given that child
        // view.
        MyStudentActivityTest.rows(list, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Host.next();
    }

    /** The course rows of the order cards, in order; a tap on one opens that course's order. */
    public static List<View> courseRows(StudentOrderActivity orders) throws Exception {
        ListView list = MyStudentActivityTest.list(orders);
        // Waits until every adapter item has a child view, because the loop below reads children,
        // not adapter items.
        Host.until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each card keeps its course rows in ll_content, in courseList order; the click test
            // relies on that order.
            android.view.ViewGroup content = (android.view.ViewGroup) list.getChildAt(i).findViewById(R.id.ll_content);
            for (int j = 0; j < content.getChildCount(); j++) {
                rows.add(content.getChildAt(j));
            }
        }
        return rows;
    }

    @Test
    public void job23_showsAStudentsOrdersWithTheirCourses() throws Exception {
        StudentOrderActivity orders = open(ORDERS);
        List<View> courses = courseRows(orders);

        // Two courses from NO1001 plus one from NO1002.
        assertEquals(3, courses.size());
        List<String> shown = Host.texts(MyStudentActivityTest.list(orders));
        // A card's texts run: order number, status, then name and student for each course, then
        // the student again and the total. Status "3" shows 进行中 and 3600.00 shows as 3600. This
        // card spans 8 texts, so the next one starts at index 8.
        assertEquals(List.of("订单号： NO1001", "进行中", "初二数学", "王小红", "初二物理", "王小红", "王小红", "3600"), shown.subList(0, 8));
        // Status "10" shows 退款中 and 120.5 keeps its single decimal: 6 texts for a card with one
        // course.
        assertEquals(List.of("订单号： NO1002", "退款中", "账户充值", "王小红", "王小红", "120.5"), shown.subList(8, 14));
        // the order number stands out from the white card; the card shows no 排课 button
        assertTrue(((TextView) orders.findViewById(R.id.tv_title)).getCurrentTextColor() != Color.WHITE);
        StubServer.Recorded sent = Host.server().last("/xueguan/student_order_list_v1v4v1");
        assertEquals("u7", sent.param("userId"));
        assertEquals("c7", sent.param("crmStudentId"));

        // Index 1 is NO1001's second course, so the extras must pair oc10 with that order's
        // number, its category 1 and the student's crmStudentId.
        Host.click(courses.get(1));
        OrderDetailActivity detail = Host.next();
        assertEquals("NO1001", detail.getIntent().getStringExtra("orderNo"));
        assertEquals("oc10", detail.getIntent().getStringExtra("orderCourseId"));
        assertEquals(1, detail.getIntent().getIntExtra("orderCategory", -1));
        assertEquals("c7", detail.getIntent().getStringExtra("crmStudentId"));
    }

    @Test
    public void aRefusedListShowsTheErrorAndRetryLoadsAgain() throws Exception {
        // The refusal's error text is shown as a toast, and the rl_net layout takes the list's
        // place.
        StudentOrderActivity orders = open("""
                {"method":"GET","path":"/xueguan/student_order_list_v1v4v1","answer":{"status":"FAIL","error":"学员不存在"}}""");
        Host.until(() -> orders.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals("学员不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, orders.findViewById(R.id.my_student_pullList).getVisibility());

        // Retry gets the normal orders; the waits inside courseRows cover the reload.
        Host.server().load("{\"routes\":[" + ORDERS + "]}");
        Host.click(orders.findViewById(R.id.bt_refresh));
        assertEquals(3, courseRows(orders).size());
        assertEquals(View.GONE, orders.findViewById(R.id.rl_net).getVisibility());
        assertTrue(orders.findViewById(R.id.my_student_pullList).isShown());
    }
}
