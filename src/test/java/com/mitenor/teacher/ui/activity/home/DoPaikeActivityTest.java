/*
 * Walks a xueguan user through scheduling lessons for one student: from the home screen to
 * PKObjectActivity, then DoPaikeActivity with its order list, subject and date pickers and teacher
 * list, and finally CourseAgainRuleActivity, which posts the plan. The static helpers are the
 * shared steps: open loads COMMON plus the test's routes and lands on the form for student s1;
 * returnTo hands a finished child's result back to its parent; pick turns the wheels of whatever
 * picker dialog is latest; sentPlan waits for the posted plan and parses its JSON body. Tests
 * check that body field by field, including lesson start and end times in milliseconds, and the
 * messages shown for missing or insufficient choices.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.ChooseTeachActivity;
import com.mitenor.teacher.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.teacher.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import host.Host;

/** Job 20: schedule lessons for one student against a class-hour or a stored-value order. */
@RunWith(RobolectricTestRunner.class)
public class DoPaikeActivityTest {
    /**
     * Routes every test needs. The student list only answers type 1 and gives s1 gradeId 8 and
     * schoolId 11, which reappear in the plan. Subjects come in order 数学 (id 3) at index 0 and 英语
     * (id 4) at index 1; the teacher list answers 501 for subject 4 and 502 for subject 3. The
     * trailing comma lets the test's own routes follow directly.
     */
    private static final String COMMON = """
            {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
            {"method":"POST","path":"/student/xueguan/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[]}}},
            {"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","when":{"type":"1"},"answer":{"status":"SUCCESS","data":{"list":[
             {"objId":"s1","objName":"张小明","objExt":"初二","ks":true,"cz":true,"gradeId":8,"schoolId":11}]}}},
            {"method":"POST","path":"/classHour/getSubjectByFilter","answer":{"status":"SUCCESS","data":[{"id":3,"name":"数学"},{"id":4,"name":"英语"}]}},
            {"method":"POST","path":"/classHour/getTeacherList","when":{"subjectId":"4"},"answer":{"status":"SUCCESS","data":{"list":[{"userId":501,"name":"李老师"}]}}},
            {"method":"POST","path":"/classHour/getTeacherList","when":{"subjectId":"3"},"answer":{"status":"SUCCESS","data":{"list":[{"userId":502,"name":"周老师"}]}}},
            """;
    /**
     * The class-hour order for s1. %s fills plan_available_num, and the cofficient of 2 divides
     * the available hours; the field names are spelled as the server sends them. It also ends with
     * a comma, so a final route must follow.
     */
    private static final String CLASS_HOURS = """
            {"method":"POST","path":"/classHour/getOrderCourseList","when":{"crmCustomerStudentId":"s1"},"answer":{"status":"SUCCESS","data":{"studentOrder":[
             {"ordcourse_id":"oc1","course_name":"初二数学一对一","subject_name":"数学","order_rule":1,"grade_id":8,"plan_available_num":%s,"cofficient":2}]}}},
            """;

    /** Logs in as a xueguan, opens the scheduling list and starts scheduling student s1 on the chosen order kind. */
    static DoPaikeActivity open(String routes, boolean storedValue) throws Exception {
        Host.server().clear();
        // Logs in with loginRoute("6"); COMMON comes before the test's routes, so a test route on
        // a COMMON path is listed after the COMMON one.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "," + COMMON + routes + "]}");
        Activity home = Host.logIn();
        Host.until(() -> home.findViewById(R.id.ll_home_order) != null);
        Host.click(home.findViewById(R.id.ll_home_order));
        PKObjectActivity pk = Host.next();
        Host.until(() -> pk.findViewById(R.id.bt_do_paike) != null);
        Host.click(pk.findViewById(R.id.bt_do_paike));
        // The dialog's choice decides the order kind: ll_order_chuzhi for stored value,
        // ll_order_keshi for class hours.
        Host.click(ShadowDialog.getLatestDialog().findViewById(storedValue ? R.id.ll_order_chuzhi : R.id.ll_order_keshi));
        DoPaikeActivity paike = Host.next();
        // Returns only after the subject list has been requested, so the subject picker has
        // something to show.
        Host.until(() -> Host.server().last("/classHour/getSubjectByFilter") != null);
        return paike;
    }

    /** Hands the screen that asked for a result what the finished screen set, as the system does. */
    static void returnTo(Activity parent, Activity child) {
        // A child that is not finishing has not set its final result, so delivering it would be
        // meaningless.
        assertTrue(child.isFinishing());
        // The child's own intent is the one the parent started for a result, so the shadow matches
        // it to the pending request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void tapRow(ListView list, int index) throws Exception {
        Host.until(() -> list.getChildCount() > index);
        // Rows are children only while laid out, so the child index is the position minus the
        // first visible position.
        list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, index);
        Host.until(() -> true);
    }

    /** Turns the last shown picker's wheels to the given values and confirms. */
    public static void pick(int... values) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picks the wheel set from the dialog's views: options1 and options2 for an option picker,
        // year, month and day when the year wheel is visible, otherwise hour and minute. Values go
        // to the wheels in order; a shorter list leaves the later wheels as they were.
        int[] wheels = picker.findViewById(R.id.options1) != null
                ? new int[] {R.id.options1, R.id.options2}
                : picker.findViewById(R.id.year).getVisibility() == View.VISIBLE
                ? new int[] {R.id.year, R.id.month, R.id.day} : new int[] {R.id.hour, R.id.min};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) picker.findViewById(wheels[i])).setValue(values[i]);
        }
        Host.click(picker.findViewById(R.id.btnSubmit));
    }

    /** Picks an order row on the order list and confirms it. */
    public static void chooseOrders(Activity paike, int... rows) throws Exception {
        Host.click(paike.findViewById(R.id.rl_course_name));
        // Host.next returns the screen the click started, here the order list.
        OrderOrCourseListActivity orders = Host.next();
        ListView list = (ListView) orders.findViewById(R.id.lv_orderlist);
        for (int row : rows) {
            tapRow(list, row);
        }
        Host.click(orders.findViewById(R.id.tv_order_chooseok));
        // After confirming, the order list's result must be passed back by hand before the form
        // shows the chosen order.
        returnTo(paike, orders);
    }

    public static void chooseTeacher(Activity paike) throws Exception {
        Host.click(paike.findViewById(R.id.rl_course_tea));
        ChooseTeachActivity teachers = Host.next();
        // The teacher list is inside a pull-to-refresh wrapper, so its inner ListView is the one
        // tapped; row 0 is the only teacher answered.
        tapRow(((PullToRefreshListView) teachers.findViewById(R.id.pv_teach_list)).getRefreshableView(), 0);
        returnTo(paike, teachers);
    }

    public static void next(Activity paike) throws Exception {
        // The title bar's right text is the 下一步 step that opens the repeat-rule screen.
        Host.click(((SimpleTitleBar) paike.findViewById(R.id.titleBar)).getRightText());
    }

    public static void confirmPrompt() throws Exception {
        // The confirm button lives in the prompt dialog's window, so it is looked up there.
        Host.click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_buttom_ok));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JsonObject sentPlan() throws Exception {
        Host.until(() -> Host.server().last("/classHour/CreatCoursePlan") != null);
        // last() returns the most recent plan request, and its raw body is parsed as one JSON
        // object.
        return JsonParser.parseString(Host.server().last("/classHour/CreatCoursePlan").body).getAsJsonObject();
    }

    @Test
    public void job20_schedulesAStudentOnAClassHourOrderWithSubjectTeacherTimesAndARepeatRule() throws Exception {
        // 10 available hours on the class-hour order.
        DoPaikeActivity paike = open(CLASS_HOURS.formatted("10") + """
                {"method":"POST","path":"/classHour/CreatCoursePlan","answer":{"status":"SUCCESS"}}""", false);
        assertEquals("张小明", text(paike, R.id.tv_paike_obj));
        assertEquals("课程名称", text(paike, R.id.tv_course_name_key));
        // The repeat rule comes after "下一步"; the old repeat row would open that screen without the plan.
        assertFalse(paike.findViewById(R.id.rl_course_again).isShown());

        chooseOrders(paike, 0);
        assertEquals("s1", Host.server().last("/classHour/getOrderCourseList").param("crmCustomerStudentId"));
        assertEquals("初二数学一对一", text(paike, R.id.tv_course_name_value));
        Host.click(paike.findViewById(R.id.rl_course_sub));
        // Index 1 on the subject wheel is 英语, subject 4.
        pick(1);
        assertEquals("英语", text(paike, R.id.tv_course_sub_value));
        chooseTeacher(paike);
        // The teacher list was asked for subject 4, so its first row is teacher 501.
        assertEquals("4", Host.server().last("/classHour/getTeacherList").param("subjectId"));
        assertEquals("李老师", text(paike, R.id.tv_course_tea_value));
        // The date picked below falls in next year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Host.click(paike.findViewById(R.id.rl_course_time));
        // Wheel values 2, 0 and 4 come out as next year, January and the 5th; the month and day
        // wheels count from zero.
        pick(2, 0, 4);
        assertEquals(year + "年01月05日", text(paike, R.id.tv_course_time_value));
        Host.click(paike.findViewById(R.id.rl_course_hour));
        pick(9, 30);
        Host.click(paike.findViewById(R.id.rl_course_time_type));
        // Index 1 on the duration wheel gives a one-hour lesson, hence 09:30--10:30.
        pick(1);
        assertEquals("09:30--10:30", text(paike, R.id.tv_course_hour_value));

        next(paike);
        CourseAgainRuleActivity rule = Host.next();
        Host.click(rule.findViewById(R.id.swit_cike));
        // 5 lessons match 10 available hours divided by the coefficient 2, for one-hour lessons.
        assertEquals("可排课次：5", text(rule, R.id.tv_cike_enable_num));
        Host.click(rule.findViewById(R.id.rl_again_time_rule));
        // Wheel values 0 and 1 give a rule of every one week.
        pick(0, 1);
        assertEquals("每1周", text(rule, R.id.tv_course_again_value));
        // Starting from one lesson, two taps make three, which is the number of lesson times
        // checked below.
        Host.click(rule.findViewById(R.id.ic_cike_add));
        Host.click(rule.findViewById(R.id.ic_cike_add));
        Host.click(rule.findViewById(R.id.bt_paike_sure));
        confirmPrompt();

        JsonObject plan = sentPlan();
        assertEquals("oc1", plan.get("crmOrderIds").getAsString());
        assertEquals("s1", plan.get("crmStudentId").getAsString());
        assertEquals(4, plan.get("subjectId").getAsInt());
        assertEquals(501, plan.get("userId").getAsInt());
        // Type 1 is sent for a class-hour order, with the order's rule, coefficient and the
        // student's school.
        assertEquals(1, plan.get("type").getAsInt());
        assertEquals(1, plan.get("order_rule").getAsInt());
        assertEquals(2.0, plan.get("coefficient").getAsDouble(), 0);
        assertEquals(11, plan.get("schoolId").getAsInt());
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the start is exactly
        // 09:30:00.000 local time on the chosen day.
        start.clear();
        start.set(year, Calendar.JANUARY, 5, 9, 30);
        JsonArray times = plan.getAsJsonArray("coursetime");
        assertEquals(3, times.size());
        for (int i = 0; i < 3; i++) {
            // Each repeat starts 7 days after the one before, computed in long because of the
            // 1000L; each lesson ends one hour, 3600000 ms, after it starts.
            long begin = start.getTimeInMillis() + i * 7 * 24 * 3600 * 1000L;
            assertEquals(begin, times.get(i).getAsJsonObject().get("start").getAsLong());
            assertEquals(begin + 3600 * 1000L, times.get(i).getAsJsonObject().get("end").getAsLong());
        }
        Host.until(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the toast appears, the rule screen finishes and the app returns to
        // PKObjectActivity.
        assertEquals(PKObjectActivity.class, Host.next().getClass());
        assertTrue(rule.isFinishing());
    }

    @Test
    public void aStoredValueOrderCarriesItsChargeAndAllowsOneMoreLessonForARemainder() throws Exception {
        // The stored-value order list only answers for student s1 whose grade and current grade
        // are both 8.
        DoPaikeActivity paike = open("""
                {"method":"POST","path":"/classHour/wxClassTime","when":{"studentId":"s1","gradeId":"8","nowGradeId":"8"},"answer":{"status":"SUCCESS","data":{"orderList":[
                 {"ordcourse_id":"om1","order_no":"NO2001","order_rule":2,"grade_id":8,"avaliable_amount":"500","order_charge":"200","cofficient":1,
                  "order_charging_id":"ch1","order_teacher_level":"lv2","order_teacher_level_name":"高级"}]}}},
                {"method":"POST","path":"/classHour/CreatCoursePlan","answer":{"status":"SUCCESS"}}""", true);
        assertEquals("订单编号", text(paike, R.id.tv_course_name_key));
        chooseOrders(paike, 0);
        assertEquals("NO2001", text(paike, R.id.tv_course_name_value));
        // The lesson length shown as 1.0课时 here becomes a 40-minute lesson in the sent plan.
        assertEquals("1.0课时", text(paike, R.id.tv_course_time_type_value));
        Host.click(paike.findViewById(R.id.rl_course_sub));
        // Index 0 is 数学, subject 3, whose teacher is 502.
        pick(0);
        chooseTeacher(paike);

        next(paike);
        CourseAgainRuleActivity rule = Host.next();
        // 500 / 200 / 1 = 2.5 lessons: two whole ones, and the remainder is one more.
        assertEquals("可排课次：3", text(rule, R.id.tv_cike_enable_num));
        // Starting from one lesson, the first two taps reach the limit of 3 and the third only
        // raises the toast; one tap on subtract then brings the count to 2.
        for (int i = 0; i < 3; i++) {
            Host.click(rule.findViewById(R.id.ic_cike_add));
        }
        assertEquals("最大可排课次3", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(rule, R.id.tv_cike_num));
        Host.click(rule.findViewById(R.id.iv_cike_substract));
        Host.click(rule.findViewById(R.id.bt_paike_sure));
        confirmPrompt();

        JsonObject plan = sentPlan();
        // Type 8 is sent for a stored-value order, along with the order's amount, charge, charging
        // id and teacher level as strings.
        assertEquals(8, plan.get("type").getAsInt());
        assertEquals("om1", plan.get("crmOrderIds").getAsString());
        assertEquals("500", plan.get("avaliableAmount").getAsString());
        assertEquals("200", plan.get("charge").getAsString());
        assertEquals("ch1", plan.get("chargingId").getAsString());
        assertEquals("lv2", plan.get("teacherLevelId").getAsString());
        assertEquals(502, plan.get("userId").getAsInt());
        JsonArray times = plan.getAsJsonArray("coursetime");
        assertEquals(2, times.size());
        JsonObject first = times.get(0).getAsJsonObject();
        // Each lesson lasts 40 minutes, 2400000 ms.
        assertEquals(40 * 60 * 1000L, first.get("end").getAsLong() - first.get("start").getAsLong());
        // With no repeat rule chosen, the two lessons are one day, 86400000 ms, apart.
        assertEquals(24 * 3600 * 1000L, times.get(1).getAsJsonObject().get("start").getAsLong() - first.get("start").getAsLong());
    }

    @Test
    public void aMissingOrShortChoiceIsCaughtBeforeSendingAndARefusedPlanKeepsTheScreen() throws Exception {
        // Only 0.4 available hours, and the plan post is refused by the server.
        DoPaikeActivity paike = open(CLASS_HOURS.formatted("0.4") + """
                {"method":"POST","path":"/classHour/CreatCoursePlan","answer":{"status":"FAIL","error":"时间冲突"}}""", false);
        Host.click(paike.findViewById(R.id.bt_paike_sure));
        // The form's sure button checks for an order before anything else.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        chooseOrders(paike, 0);
        next(paike);
        // The step to the repeat rule checks for a subject.
        assertEquals("请选择排课科目", ShadowToast.getTextOfLatestToast());
        Host.click(paike.findViewById(R.id.rl_course_sub));
        pick(1);
        chooseTeacher(paike);
        Host.click(paike.findViewById(R.id.rl_course_sub));
        // Changing the subject after a teacher was chosen clears that teacher, so the placeholder
        // text returns.
        pick(0);
        assertEquals("请选择教师", text(paike, R.id.tv_course_tea_value));
        Host.click(paike.findViewById(R.id.bt_paike_sure));
        assertEquals("请选择教师", ShadowToast.getTextOfLatestToast());
        chooseTeacher(paike);
        // The teacher list is reloaded for the new subject 3, whose first row is teacher 502.
        assertEquals("3", Host.server().last("/classHour/getTeacherList").param("subjectId"));
        // 0.4 hours / coefficient 2 = 0.2 hours, less than one half-hour lesson.
        next(paike);
        // The shortfall stops the step: no screen is started and no plan is posted.
        assertEquals("可排课时不够本次排课,请重选课时", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Host.server().last("/classHour/CreatCoursePlan"));

        Host.click(paike.findViewById(R.id.bt_paike_sure));
        // The form's own sure button, once the prompt is confirmed, does post the plan with
        // teacher 502.
        confirmPrompt();
        assertEquals(502, sentPlan().get("userId").getAsInt());
        // The server's error text is not shown; the screen toasts its own conflict message and
        // stays open.
        Host.until(() -> "检测排课时间冲突!,排课失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paike.isFinishing());
    }

    @Test
    public void theTeacherListDropsItsErrorLayoutOnceARetryLoadsIt() throws Exception {
        DoPaikeActivity paike = open("""
                {"method":"POST","path":"/classHour/getTeacherList","status":500,"answer":{}}""", false);
        Host.click(paike.findViewById(R.id.rl_course_tea));
        ChooseTeachActivity teachers = Host.next();
        Host.until(() -> teachers.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);

        Host.server().load("""
                {"routes":[{"method":"POST","path":"/classHour/getTeacherList","answer":{"status":"SUCCESS","data":{"list":[{"userId":501,"name":"李老师"}]}}}]}""");
        // The retry reloads from the new route, hides the retry layout and fills the list with the
        // one teacher.
        Host.click(teachers.findViewById(R.id.bt_refresh));
        ListView list = ((PullToRefreshListView) teachers.findViewById(R.id.pv_teach_list)).getRefreshableView();
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, teachers.findViewById(R.id.rl_net).getVisibility());
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("李老师"));
    }
}
