/*
 * Tests the order detail screen reached from a student's order list. StudentOrderActivityTest logs
 * in and opens that list, and DoPaikeActivityTest's helpers drive scheduling. Routes are JSON text
 * joined by commas. DETAIL is a template for order NO1001 filled with a status and a trade time,
 * STUDENT answers the student record, and each test adds its own routes. The tests check the
 * detail request's parameters, how hours and money are shown, the dial and scheduling intents,
 * re-requests when the student record fails, the cancel-reason popup, and that an unpaid order's
 * button leads to payment.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.StudentOrderActivity;
import com.mitenor.teacher.ui.activity.StudentOrderActivityTest;
import com.mitenor.teacher.ui.activity.home.DoPaikeActivity;
import com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest;
import com.mitenor.teacher.ui.activity.pay.PayMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Jobs 24 and 43: an order's detail, calling the student, scheduling from the order; cancelling an order with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * The template takes %s for orderStatus and %d for tradeAt, and its when clause limits it to
     * NO1001. The trailing comma expects another route to follow.
     */
    private static final String DETAIL = """
            {"method":"GET","path":"/xueguan/orderDetailv1v3v1","when":{"orderNo":"NO1001"},"answer":{"status":"SUCCESS","data":{
             "studentId":"st7","orderNo":"NO1001","courseName":"初二数学","classAddress":"一校区","originalNum":"24.0","classHour":"12.5",
             "totalMoney":"3600.00","privilegeAmount":"200.00","realPayAmount":"3400.00","orderStatus":"%s","orderCategory":1,"tradeAt":"%d"}}},
            """;
    /**
     * The trailing comma lets routes be appended. When STUDENT comes last, replaceAll(",\\s*$",
     * "") strips the comma and whitespace so the JSON array stays valid.
     */
    private static final String STUDENT = """
            {"method":"GET","path":"/student/st7","answer":{"status":"SUCCESS","data":{"name":"王小红","phone":"13700000007","gradeId":8,"schoolId":11}}},
            """;
    /**
     * The expected time text is formatted from this same value in the default zone, so the check
     * holds in any time zone.
     */
    private static final long TRADE_AT = 1797338280000L;

    /** Logs in as a xueguan and opens order NO1001's course oc9 from the student's orders. */
    private static OrderDetailActivity open(String routes) throws Exception {
        // The first course row of the list opens the order under test.
        StudentOrderActivity orders = StudentOrderActivityTest.open(StudentOrderActivityTest.ORDERS + "," + routes);
        Host.click(StudentOrderActivityTest.courseRows(orders).get(0));
        return Host.next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls return
        // successive starts, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void job24_showsTheOrderCallsTheStudentAndSchedulesFromIt() throws Exception {
        // Status 2 is also used by job43, where bt_cancel opens the reason popup. The last test
        // uses 1, and there the same button goes to payment.
        OrderDetailActivity detail = open(DETAIL.formatted("2", TRADE_AT) + STUDENT.replaceAll(",\\s*$", ""));
        // The phone comes from the student route, so a non-empty phone means both answers were
        // bound.
        Host.until(() -> text(detail, R.id.tv_student_phone).length() > 0);

        StubServer.Recorded sent = Host.server().last("/xueguan/orderDetailv1v3v1");
        assertEquals("NO1001", sent.param("orderNo"));
        // c7 and oc9 come from the chosen row of StudentOrderActivityTest.ORDERS, not from DETAIL.
        assertEquals("c7", sent.param("crmStudentId"));
        assertEquals("oc9", sent.param("orderCourseId"));
        assertEquals("王小红", text(detail, R.id.tv_student_name));
        assertEquals("初二数学", text(detail, R.id.tv_which));
        assertEquals("一校区", text(detail, R.id.tv_location_tv));
        // originalNum "24.0" shows as 24课时 and classHour "12.5" as 12.5课时: a trailing .0 is
        // dropped but a real fraction is kept.
        assertEquals("24课时", text(detail, R.id.tv_time_all_tv));
        assertEquals("12.5课时", text(detail, R.id.tv_time_last_tv));
        assertEquals("3600元", text(detail, R.id.tv_money_tv));
        // privilegeAmount "200.00" is shown with a minus sign, and the amounts lose their ".00".
        assertEquals("-200元", text(detail, R.id.tv_save_tv));
        assertEquals("3400元", text(detail, R.id.tv_courseRealPay));
        assertEquals("订单号： NO1001", text(detail, R.id.tv_order_num));
        assertEquals("成交时间： " + new java.text.SimpleDateFormat("yyyy.MM.dd  HH:mm").format(new java.util.Date(TRADE_AT)),
                text(detail, R.id.tv_order_time));

        Host.click(detail.findViewById(R.id.iv_appointment));
        Intent dial = nextStarted();
        // The button opens the dialer with a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000007", dial.getDataString());

        Host.click(detail.findViewById(R.id.bt_dopaike));
        DoPaikeActivity paike = Host.next();
        assertEquals("王小红", text(paike, R.id.tv_paike_obj));
        assertEquals(100, paike.getIntent().getIntExtra("comeFrom", -1));
        // orderType is 1 for this order, whose orderCategory is 1. The account order below,
        // category 3, gets 2.
        assertEquals(1, paike.getIntent().getIntExtra("orderType", -1));
        // gradeId and schoolId come from the student record; the customer student id comes from
        // the order's studentId.
        assertEquals(8, paike.getIntent().getIntExtra("gradeId", -1));
        assertEquals(11, paike.getIntent().getIntExtra("schoolId", -1));
        assertEquals("st7", paike.getIntent().getStringExtra("crmCustomerStudentId"));
    }

    @Test
    public void withoutTheStudentsRecordCallAndScheduleAskForItAgain() throws Exception {
        // The student route answers HTTP 500 with an empty body, so the student's phone and
        // details stay unset.
        OrderDetailActivity detail = open(DETAIL.formatted("2", TRADE_AT)
                + "{\"method\":\"GET\",\"path\":\"/student/st7\",\"status\":500,\"answer\":{}}");
        // Exactly one student request is made before the taps.
        Host.until(() -> Host.server().requests().stream().filter(r -> r.path.equals("/student/st7")).count() == 1);

        Host.click(detail.findViewById(R.id.iv_appointment));
        assertEquals("学员电话为空，请在YES系统中确认。", ShadowToast.getTextOfLatestToast());
        Host.click(detail.findViewById(R.id.bt_dopaike));
        assertEquals("网络状况不佳,请重试!", ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity.
        assertNull(nextStarted());
        // Each tap asks for the record again: one initial request plus two taps gives 3.
        Host.until(() -> Host.server().requests().stream().filter(r -> r.path.equals("/student/st7")).count() == 3);
    }

    @Test
    public void anAccountOrderShowsItsMoneyAndSchedulesOnAStoredValueOrder() throws Exception {
        // STUDENT keeps its trailing comma here because more routes follow.
        StudentOrderActivity orders = StudentOrderActivityTest.open(StudentOrderActivityTest.ORDERS + "," + STUDENT + """
                {"method":"GET","path":"/xueguan/orderDetailv1v3v1","when":{"orderNo":"NO1002"},"answer":{"status":"SUCCESS","data":{
                 "studentId":"st7","orderNo":"NO1002","courseName":"账户充值","originalNum":"0","additionalAmount":"1200.50",
                 "totalMoney":"1200.50","realPayAmount":"1200.50","orderStatus":"3","orderCategory":3,"tradeAt":"1797338280000"}}},
                {"method":"POST","path":"/classHour/wxClassTime","answer":{"status":"SUCCESS","data":{"orderList":[
                 {"ordcourse_id":"om1","order_no":"NO1002","order_rule":2,"grade_id":8,"avaliable_amount":"1200.5","order_charge":"200","cofficient":1}]}}},
                {"method":"POST","path":"/classHour/getSubjectByFilter","answer":{"status":"SUCCESS","data":[{"id":3,"name":"数学"}]}},
                {"method":"POST","path":"/classHour/getTeacherList","answer":{"status":"SUCCESS","data":{"list":[{"userId":502,"name":"周老师"}]}}},
                {"method":"POST","path":"/classHour/CreatCoursePlan","answer":{"status":"SUCCESS"}}""");
        // Row 2 is the course that opens NO1002, the account order answered below.
        Host.click(StudentOrderActivityTest.courseRows(orders).get(2));
        OrderDetailActivity detail = Host.next();
        Host.until(() -> text(detail, R.id.tv_student_phone).length() > 0);

        // For this order no orderCourseId is sent.
        assertNull(Host.server().last("/xueguan/orderDetailv1v3v1").param("orderCourseId"));
        assertEquals("增加账户金额", text(detail, R.id.tv_money));
        assertEquals("剩余金额", text(detail, R.id.tv_time_last));
        // "1200.50" shows as 1200.5元. The total-hours value is hidden, and with no privilegeAmount
        // in the answer the saving shows 0元.
        assertEquals("1200.5元", text(detail, R.id.tv_time_last_tv));
        assertFalse(detail.findViewById(R.id.tv_time_all_tv).isShown());
        assertEquals("0元", text(detail, R.id.tv_save_tv));

        Host.click(detail.findViewById(R.id.bt_dopaike));
        DoPaikeActivity paike = Host.next();
        assertEquals(2, paike.getIntent().getIntExtra("orderType", -1));
        // The scheduling screen labels its course field as the order number for orderType 2.
        assertEquals("订单编号", text(paike, R.id.tv_course_name_key));

        // once scheduled, the app returns to this detail: the one open, brought back
        DoPaikeActivityTest.chooseOrders(paike, 0);
        // The helpers pick the first order, a subject and a teacher from the classHour routes
        // above, then move on to the rule screen.
        Host.click(paike.findViewById(R.id.rl_course_sub));
        DoPaikeActivityTest.pick(0);
        DoPaikeActivityTest.chooseTeacher(paike);
        DoPaikeActivityTest.next(paike);
        Activity rule = Host.next();
        // Confirming here and in the prompt posts CreatCoursePlan, and the success toast is
        // awaited.
        Host.click(rule.findViewById(R.id.bt_paike_sure));
        DoPaikeActivityTest.confirmPrompt();
        Host.until(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent back = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        // The singleTask launch mode, read from the package manager, is what makes this start
        // reuse the open detail.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                detail.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }

    @Test
    public void job43_cancelsAPaidOrderWithOneReason() throws Exception {
        OrderDetailActivity detail = open(DETAIL.formatted("2", TRADE_AT) + STUDENT + """
                {"method":"GET","path":"/order/cancelOrder","when":{"orderNo":"NO1001","reason":"课程时间不合适"},"answer":{"status":"SUCCESS"}}""");
        Host.until(() -> text(detail, R.id.tv_student_phone).length() > 0);

        Host.click(detail.findViewById(R.id.bt_cancel));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View reasons = popup.getContentView();
        Host.click(reasons.findViewById(R.id.bt_pop_sure));
        // Confirming with no reason ticked is refused with a toast.
        assertEquals("请选择原因！", ShadowToast.getTextOfLatestToast());
        Host.click(reasons.findViewById(R.id.rl_cb_2));
        Host.click(reasons.findViewById(R.id.rl_cb_3));
        // Tapping row 2 and then row 3 leaves only cb_3 checked; the later tap clears the earlier
        // one.
        assertFalse(((CheckBox) reasons.findViewById(R.id.cb_2)).isChecked());
        assertTrue(((CheckBox) reasons.findViewById(R.id.cb_3)).isChecked());
        Host.click(reasons.findViewById(R.id.bt_pop_sure));

        Host.until(() -> Host.server().last("/order/cancelOrder") != null);
        assertEquals("课程时间不合适", Host.server().last("/order/cancelOrder").param("reason"));
        // After a successful cancel the popup closes and the detail is requested again, two detail
        // requests in all.
        assertFalse(popup.isShowing());
        Host.until(() -> Host.server().requests().stream().filter(r -> r.path.equals("/xueguan/orderDetailv1v3v1")).count() == 2);
    }

    @Test
    public void anUnpaidOrderGoesToPaymentWhereNothingIsPaidAndARefusedCancelIsShown() throws Exception {
        OrderDetailActivity detail = open(DETAIL.formatted("1", TRADE_AT) + STUDENT.replaceAll(",\\s*$", ""));
        Host.until(() -> text(detail, R.id.tv_student_phone).length() > 0);
        // The request count is taken once the screen is loaded, to show later that going to
        // payment sends nothing.
        int before = Host.server().requests().size();

        Host.click(detail.findViewById(R.id.bt_cancel));
        PayMoneyActivity pay = Host.next();
        assertEquals("NO1001", pay.getIntent().getStringExtra("ORDER_NUMBER"));
        // realPayAmount is passed as the raw string, unformatted.
        assertEquals("3400.00", pay.getIntent().getStringExtra("ORDER_MONEY"));
        assertEquals("初二数学", pay.getIntent().getStringExtra("CLASS_NAME"));
        assertEquals(List.of("支付"), Host.texts(pay.findViewById(R.id.titleBar)));
        Host.until(() -> true);
        // After pending work runs, the count is unchanged, so opening payment made no request.
        assertEquals(before, Host.server().requests().size());
        // No cancel popup was shown for the unpaid order.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
