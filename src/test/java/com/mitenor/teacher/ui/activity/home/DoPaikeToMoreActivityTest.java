/*
 * Drives group lesson scheduling end to end against a stub server. Each test logs in as a xueguan
 * (login role 6), opens the group tab of the scheduling list and starts scheduling group g1. It
 * then works through the order picker, the subject and teacher pickers and the repeat-rule screen,
 * checking how many lessons the hour limit allows and what plan is posted. The shared route list
 * COMMON supplies the group, subject, teacher and plan-creation answers, and each test appends its
 * own order route. The last test checks the order adapter directly, with no server.
 */
package com.mitenor.teacher.ui.activity.home;

import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.chooseOrders;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.chooseTeacher;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.confirmPrompt;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.next;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.pick;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.returnTo;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.sentPlan;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.tapRow;
import static com.mitenor.teacher.ui.activity.home.DoPaikeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.MoneyOrderToMoreList;
import com.mitenor.teacher.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.teacher.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.teacher.ui.adapter.PaikeOrderMoreAdapter;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Job 21: schedule lessons for a full class group, one order per member. */
@RunWith(RobolectricTestRunner.class)
public class DoPaikeToMoreActivityTest {
    /**
     * Route fragments for the stub server, each ending in a comma so that open can append a test's
     * own routes before closing the array. The type-2 group list holds one group, g1, with two
     * members at school 11. Its groupType and ccgOrderRule values reappear as conditions on the
     * order routes below.
     */
    private static final String COMMON = """
            {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
            {"method":"POST","path":"/student/xueguan/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[]}}},
            {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[]}}},
            {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"2"},"answer":{"status":"SUCCESS","data":{"list":[
             {"objId":"g1","objName":"数学提高班","objExt":"2","groupPersonNumNow":2,"ks":true,"cz":true,"groupType":2,"ccgOrderRule":1,
              "crmStudentList":[{"crmStudentId":"a1","schoolId":11},{"crmStudentId":"a2","schoolId":11}]}]}}},
            {"method":"POST","path":"/classHour/getSubjectByFilter","answer":{"status":"SUCCESS","data":[{"id":3,"name":"数学"}]}},
            {"method":"POST","path":"/classHour/getTeacherList","answer":{"status":"SUCCESS","data":{"list":[{"userId":501,"name":"李老师"}]}}},
            {"method":"POST","path":"/classHour/CreatCoursePlan","answer":{"status":"SUCCESS"}},
            """;

    /** Logs in as a xueguan and starts scheduling group g1 on the chosen order kind. */
    private static DoPaikeToMoreActivity open(String routes, boolean storedValue) throws Exception {
        // Clearing first drops the routes and recorded requests of any earlier test, so later
        // last(...) lookups see only this run.
        Host.server().clear();
        // The login route comes first, then the shared routes, then the caller's. The caller's
        // text must end without a trailing comma so the array closes.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + COMMON + routes + "]}");
        Activity home = Host.logIn();
        Host.until(() -> home.findViewById(R.id.ll_home_order) != null);
        Host.click(home.findViewById(R.id.ll_home_order));
        PKObjectActivity pk = Host.next();
        Host.click(pk.findViewById(R.id.rb_judge_yes));
        ListView groups = ((PullToRefreshListView) pk.findViewById(R.id.pv_judge_yes)).getRefreshableView();
        // The group list loads asynchronously, so waiting for exactly one row ensures g1 has
        // arrived before its schedule button is tapped.
        Host.until(() -> groups.getChildCount() == 1);
        Host.click(groups.getChildAt(0).findViewById(R.id.bt_do_paike));
        // The order-kind dialog picks the order source for the scheduling screen: stored-value
        // orders in the second test, class-hour orders in the others.
        Host.click(ShadowDialog.getLatestDialog().findViewById(storedValue ? R.id.ll_order_chuzhi : R.id.ll_order_keshi));
        DoPaikeToMoreActivity paike = Host.next();
        // The subject request serves as the sign that the scheduling screen has finished its
        // start-up loading.
        Host.until(() -> Host.server().last("/classHour/getSubjectByFilter") != null);
        return paike;
    }

    @Test
    public void job21_schedulesAFullGroupWithOneClassHourOrderPerMember() throws Exception {
        // This route matches only a request marking a group with groupType 2 and ccgOrderRule 1.
        // Member a1 has 6 hours left at coefficient 1, and a2 has 3 hours at coefficient 2.
        DoPaikeToMoreActivity paike = open("""
                {"method":"POST","path":"/classHour/getOrderCourseList","when":{"isGroup":"true","groupType":"2","ccgOrderRule":"1"},
                 "answer":{"status":"SUCCESS","data":{"studentOrder":[
                  {"studentId":"a1","orders":[{"ordcourse_id":"oa1","name":"甲","course_name":"数学班课","order_rule":1,"plan_available_num":6,"cofficient":1}]},
                  {"studentId":"a2","orders":[{"ordcourse_id":"ob1","name":"乙","course_name":"数学班课","order_rule":1,"plan_available_num":3,"cofficient":2}]}]}}}
                """, false);
        assertEquals("数学提高班", text(paike, R.id.tv_paike_obj));

        Host.click(paike.findViewById(R.id.rl_course_name));
        OrderOrCourseListActivity orders = Host.next();
        Host.until(() -> Host.server().last("/classHour/getOrderCourseList") != null);
        // Member ids are sent as a JSON array in group order.
        assertEquals("[\"a1\",\"a2\"]", Host.server().last("/classHour/getOrderCourseList").param("crmstudentsId"));
        ListView list = (ListView) orders.findViewById(R.id.lv_orderlist);
        tapRow(list, 0);
        // Confirming with only a1's order chosen is refused with a toast, because every member
        // needs an order.
        Host.click(orders.findViewById(R.id.tv_order_chooseok));
        assertEquals("还有学生未选订单,请选择", ShadowToast.getTextOfLatestToast());
        tapRow(list, 1);
        Host.click(orders.findViewById(R.id.tv_order_chooseok));
        returnTo(paike, orders);
        Host.click(paike.findViewById(R.id.rl_course_sub));
        pick(0);
        chooseTeacher(paike);

        next(paike);
        CourseAgainRuleActivity rule = Host.next();
        // Switching on the lesson-count mode shows how many lessons the remaining hours allow.
        Host.click(rule.findViewById(R.id.swit_cike));
        // The member with the fewest hours decides: 3 / 2 = 1.5 hours, three half-hour lessons.
        assertEquals("可排课次：3", text(rule, R.id.tv_cike_enable_num));
        // One tap on the add control raises the lesson count, and the posted plan then holds two
        // lesson times.
        Host.click(rule.findViewById(R.id.ic_cike_add));
        Host.click(rule.findViewById(R.id.bt_paike_sure));
        confirmPrompt();

        // Order ids are joined in member order, and the school id comes from the members' schoolId
        // of 11.
        JsonObject plan = sentPlan();
        assertEquals("oa1,ob1", plan.get("crmOrderIds").getAsString());
        assertEquals("g1", plan.get("crmCustomerGroupId").getAsString());
        assertEquals("501", plan.get("userId").getAsString());
        assertEquals(2, plan.get("type").getAsInt());
        assertEquals(3, plan.get("subjectId").getAsInt());
        assertEquals(11, plan.get("schoolId").getAsInt());
        JsonArray coefficients = plan.getAsJsonArray("coefficients");
        // Coefficients are listed per member; the second entry is a2 with its order's coefficient
        // of 2.
        assertEquals("a2", coefficients.get(1).getAsJsonObject().get("crm_student_id").getAsString());
        assertEquals(2.0, coefficients.get(1).getAsJsonObject().get("coefficient").getAsDouble(), 0);
        assertEquals(2, plan.getAsJsonArray("coursetime").size());
        // The success toast arrives after the posting call returns, and the screen then closes
        // back to the group list.
        Host.until(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PKObjectActivity.class, Host.next().getClass());
    }

    @Test
    public void storedValueOrdersKeepOneChoicePerMemberAcrossVisitsAndPostTheirCharges() throws Exception {
        // Stored-value orders come from a different path that also requires objId g1. Member a2
        // has two orders, mb1 with 300 left and mb2 with 500, each charged 100 per hour.
        DoPaikeToMoreActivity paike = open("""
                {"method":"POST","path":"/classHour/wxClassTime","when":{"isGroup":"true","objId":"g1","groupType":"2","ccgOrderRule":"1"},
                 "answer":{"status":"SUCCESS","data":[
                  {"studentId":"a1","orders":{"orderList":[{"ordcourse_id":"ma1","order_no":"NA1","name":"甲","order_rule":1,"grade_id":8,
                    "avaliable_amount":"1000","order_charge":"100","cofficient":1,"order_charging_id":"c1","order_teacher_level":"t1"}]}},
                  {"studentId":"a2","orders":{"orderList":[
                   {"ordcourse_id":"mb1","order_no":"NB1","name":"乙","order_rule":1,"grade_id":8,"avaliable_amount":"300","order_charge":"100","cofficient":1,
                    "order_charging_id":"c2","order_teacher_level":"t2"},
                   {"ordcourse_id":"mb2","order_no":"NB2","order_rule":1,"grade_id":9,"avaliable_amount":"500","order_charge":"100","cofficient":1,
                    "order_charging_id":"c3","order_teacher_level":"t3"}]}}]}}""", true);
        // In stored-value mode the order row's label switches to the order-number wording.
        assertEquals("订单编号", text(paike, R.id.tv_course_name_key));

        // Rows 1 and 2 are both a2's orders, so picking both leaves only one of them chosen, as
        // the check below shows.
        chooseOrders(paike, 0, 1, 2);
        Host.click(paike.findViewById(R.id.rl_course_name));
        OrderOrCourseListActivity again = Host.next();
        ListView list = (ListView) again.findViewById(R.id.lv_orderlist);
        // Reopening the picker and tapping a1's row again must keep the earlier choices, which
        // shows they survive the return trip.
        tapRow(list, 0);
        boolean[] checked = new boolean[3];
        for (int i = 0; i < 3; i++) {
            checked[i] = ((RadioButton) list.getChildAt(i).findViewById(R.id.rb_checked_class)).isChecked();
        }
        // One order per member: a1's row 0 and a2's later pick, row 2, stay checked, while a2's
        // row 1 does not.
        assertTrue(checked[0] && !checked[1] && checked[2]);
        Host.click(again.findViewById(R.id.tv_order_chooseok));
        returnTo(paike, again);
        Host.click(paike.findViewById(R.id.rl_course_sub));
        pick(0);
        chooseTeacher(paike);

        next(paike);
        CourseAgainRuleActivity rule = Host.next();
        // min(1000 / 100, 500 / 100) = 5 hours, ten half-hour lessons.
        assertEquals("可排课次：10", text(rule, R.id.tv_cike_enable_num));
        Host.click(rule.findViewById(R.id.bt_paike_sure));
        confirmPrompt();

        JsonObject plan = sentPlan();
        // The plan type is 9 here, and grade_id follows mb2's grade 9 rather than a1's grade 8.
        assertEquals(9, plan.get("type").getAsInt());
        assertEquals(9, plan.get("grade_id").getAsInt());
        // Each member contributes one crmOrder entry carrying its chosen order's id, charge,
        // charging id, teacher level and balance.
        JsonArray crmOrders = plan.getAsJsonArray("crmOrder");
        assertEquals(2, crmOrders.size());
        JsonObject second = crmOrders.get(1).getAsJsonObject();
        assertEquals("a2", second.get("crmstudentID").getAsString());
        assertEquals("mb2", second.get("ordcourse_id").getAsString());
        assertEquals("100", second.get("price").getAsString());
        assertEquals("c3", second.get("ChargingId").getAsString());
        assertEquals("t3", second.get("TeacherLevelId").getAsString());
        assertEquals("500", second.get("avaliable_amount").getAsString());
    }

    @Test
    public void aLessonLongerThanTheHoursLeftStopsTheNextStepEveryTime() throws Exception {
        // This order route has no conditions, so it answers whatever parameters the request sends.
        DoPaikeToMoreActivity paike = open("""
                {"method":"POST","path":"/classHour/getOrderCourseList","answer":{"status":"SUCCESS","data":{"studentOrder":[
                  {"studentId":"a1","orders":[{"ordcourse_id":"oa1","name":"甲","course_name":"数学班课","order_rule":1,"plan_available_num":6,"cofficient":1}]},
                  {"studentId":"a2","orders":[{"ordcourse_id":"ob1","name":"乙","course_name":"数学班课","order_rule":1,"plan_available_num":3,"cofficient":2}]}]}}}
                """, false);
        chooseOrders(paike, 0, 1);
        Host.click(paike.findViewById(R.id.rl_course_sub));
        pick(0);
        chooseTeacher(paike);
        // 1.5 hours left: a 3-hour lesson is refused when picked, and again on "下一步"
        Host.click(paike.findViewById(R.id.rl_course_time_type));
        // Option index 5 is the 3.0-hour duration, as the label check confirms.
        pick(5);
        assertEquals("3.0课时", text(paike, R.id.tv_course_time_type_value));
        // Resetting the toasts ensures the message checked next comes from the next-step press,
        // not from the refusal at pick time.
        ShadowToast.reset();
        next(paike);
        assertEquals("可排课时不够本次排课,请重选课时", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the rule screen never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOrderListBuiltNotCheckableShowsNoRadio() throws Exception {
        // A bare activity is enough as the adapter's context; no login or server is involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MoneyOrderToMoreList.OrderList order = new Gson().fromJson("{\"order_no\":\"A1\"}", MoneyOrderToMoreList.OrderList.class);
        // Passing false as the third argument builds the adapter without selection, so its row
        // hides the radio button.
        View row = new PaikeOrderMoreAdapter(screen, new ArrayList<>(List.of(order)), false).getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.rb_checked_class).getVisibility());
    }
}
