/*
 * Tests the lesson detail screen for the teacher role ("12") and the xueguan role ("6") against a
 * stub server. logIn loads one lesson 501 whose times are relative to now, plus any extra routes.
 * openFromHome and openFromTimetable reach the detail and clear the request log through opened.
 * The tests then check the detail request's parameters, role-specific views, and the delete,
 * mark-taught and undo flows. They also cover the retry messages when the detail request is
 * refused.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;
import stubserver.StubServer;

/** Jobs 8, 14 and 15 (and 7 from the detail): a lesson's detail screen, opened from the home and timetable rows. */
@RunWith(RobolectricTestRunner.class)
public class PaikeInfoActivityTest {
    /**
     * MIN is one minute in milliseconds, the unit for every offset passed to times and detail.
     */
    private static final long MIN = 60000;
    private final long now = System.currentTimeMillis();
    /**
     * Today's date is taken from the same now as the lesson times, so the month route and the day
     * entry match the lesson.
     */
    private final String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now));

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /** The times of a lesson starting {@code start} minutes from now, an hour long, markable until two hours after its end. */
    private String times(long start) {
        // With start = 3 the window opens at now − 2 min, so it is already open. With start = 6 it
        // opens at now + 1 min, which is not yet. The window closes at start + 180 min, which is
        // two hours after the hour-long lesson ends.
        return "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\""
                .formatted(now + start * MIN, now + (start + 60) * MIN, now + (start - 5) * MIN, now + (start + 180) * MIN);
    }

    /** The detail the server gives of lesson 501. */
    private String detail(long start, boolean past, String remark) {
        // A null remark becomes a bare JSON null; any other value is quoted. The single study-pack
        // entry has isDelivered "0".
        return ("""
                {"status":"SUCCESS","data":{"coursePlanId":"501","objId":"301","objName":"数学一对一",%s,"isPast":%b,"remark":%s,
                 "teacherId":"201","teacherName":"王老师","isCommented":false,"isFeedBacked":false,"canFeedback":1,
                 "studyPackDetail":[{"sutdypackType":"1","isDelivered":"0","sutdypackUrl":"a.doc","classhourTitle":"第3课 一元二次方程"}],
                 "feedbackAndCommentList":[],
                 "studentInfoList":[{"crmStudentId":"401","crmStudentName":"小明","courseName":"初二数学","courseId":"601","gradeName":"初二",
                   "omsCoursePlanId":"501","teacherId":"201","schoolId":"11"}]}}""").formatted(times(start), past,
                remark == null ? "null" : "\"" + remark + "\"");
    }

    /** Logs in with the role ("12" teacher, "6" xueguan) to a server with lesson 501 today, and returns the home screen. */
    private Activity logIn(String role, long start, boolean past, String remark, String extraRoutes) throws Exception {
        // Any role other than "12" uses the xueguan paths.
        String who = role.equals("12") ? "teacher" : "xueguan";
        // extraRoutes is placed between the login route and the banner route with no comma of its
        // own, so it must be empty or end with a comma. today.substring(0, 7) keeps the "yyyy-MM"
        // part of the month path.
        Host.server().load(("""
                {"routes":[%s,%s
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"GET","path":"/classHour/%s/month/%s","answer":{"status":"SUCCESS","data":[{"day":"%s"}]}},
                 {"method":"POST","path":"/student/%s/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[
                  {"coursePlanId":"501","objName":"数学一对一","coursePlanType":"1","typeO2o":"0","objId":"301",%s,"isPast":%b,
                   "teacherName":"王老师","gradeName":"初二","courseNum":"1"}]}}},
                 {"method":"POST","path":"/classHour/%s/getCoursePlanDetail","answer":%s}]}""").formatted(Host.loginRoute(role), extraRoutes,
                who, today.substring(0, 7), today, who, times(start), past, who, detail(start, past, remark)));
        return Host.logIn();
    }

    /** Opens the first lesson of the home list. */
    private Activity openFromHome(Activity home) throws Exception {
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        // Waits for two children and taps position 1, where the lesson row is.
        Host.until(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        return opened();
    }

    /** Opens the first lesson of the timetable tab. */
    private Activity openFromTimetable(Activity home, int tab) throws Exception {
        // the tab loads the day twice (on creation and on resume), and each answer makes a new list: wait for both
        AtomicInteger answered = new AtomicInteger();
        ((BaseActivity) home).mQueue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) request -> {
            // Only the "/classhours" answers are counted. The timetable tab is ready only after
            // both of its loads have finished.
            if (request.getUrl().endsWith("/classhours")) {
                answered.incrementAndGet();
            }
        });
        Host.click(home.findViewById(tab));
        ListView list = (ListView) home.findViewById(R.id.lv_class_show);
        // Waits for both answers and for the list to be visible with a single row before tapping
        // it.
        Host.until(() -> answered.get() == 2 && list.isShown() && list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return opened();
    }

    private Activity opened() throws Exception {
        // The request log is cleared before the detail starts, so the non-empty check below sees
        // only requests made by the detail screen.
        Host.server().clear();
        Activity info = Host.next();
        assertEquals(PaikeInfoActivity.class, info.getClass());
        // && binds tighter than ||, so the wait ends either when a request is logged and the
        // teacher's time is filled, or when the xueguan time is filled.
        Host.until(() -> !Host.server().requests().isEmpty() && !text(info, R.id.tv_coursetime).isEmpty()
                || !text(info, R.id.tv_xgcoursetime).isEmpty());
        return info;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** Taps the button, then the dialog's button. */
    private static void confirm(Activity screen, int button, int dialogButton) throws Exception {
        // Resetting first makes getLatestDialog return the dialog this tap opened, not one left
        // from an earlier step.
        ShadowDialog.reset();
        Host.click(screen.findViewById(button));
        Host.click(ShadowDialog.getLatestDialog().findViewById(dialogButton));
    }

    @Test
    public void aTeacherOpensALessonFromTheHomeAndFromTheTimetable() throws Exception {
        Activity home = logIn("12", 60, false, null, "");
        Activity info = openFromHome(home);
        StubServer.Recorded sent = Host.server().last("/classHour/teacher/getCoursePlanDetail");
        assertEquals("501", sent.param("coursePlanId"));
        // The detail request sends type "1", objId and the lesson's start time in milliseconds, as
        // well as the plan id.
        assertEquals("1", sent.param("type"));
        assertEquals("301", sent.param("objId"));
        assertEquals(String.valueOf(now + 60 * MIN), sent.param("startTime"));
        List<String> texts = Host.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("初二数学", "数学一对一", "初二", "未消课", "第3课 一元二次方程")));
        assertEquals(DateUtils2.formatYear(String.valueOf(now + 60 * MIN))
                + DateUtils2.formatCourseTimeRange(String.valueOf(now + 60 * MIN), String.valueOf(now + 120 * MIN)), text(info, R.id.tv_coursetime));
        // The entry's isDelivered "0" shows as 已发送 on the pre-class work row, and a teacher sees
        // no delete button.
        assertEquals("已发送", text(info, R.id.tv_kqzuoye_tatus));
        assertFalse(shown(info, R.id.bt_courseinfo_delete));
        info.finish();

        Activity again = openFromTimetable(home, R.id.r_class_time_tea);
        assertEquals("501", Host.server().last("/classHour/teacher/getCoursePlanDetail").param("coursePlanId"));
        assertEquals("初二数学", text(again, R.id.tv_course_type));
    }

    @Test
    public void aXueguanOpensALessonFromTheHomeAndFromTheTimetable() throws Exception {
        Activity home = logIn("6", 60, false, null, "");
        Activity info = openFromHome(home);
        StubServer.Recorded sent = Host.server().last("/classHour/xueguan/getCoursePlanDetail");
        assertEquals("501", sent.param("coursePlanId"));
        assertEquals("1", sent.param("type"));
        assertEquals("数学一对一", text(info, R.id.tv_xgclassobject));
        assertEquals("王老师", text(info, R.id.tv_xgteachername));
        // A xueguan gets the xueguan layout without the teacher header, with delete and adjust
        // buttons.
        assertFalse(shown(info, R.id.tea_courseinfo_head));
        assertTrue(shown(info, R.id.bt_courseinfo_delete) && shown(info, R.id.bt_courseinfo_adjust));
        info.finish();

        Activity again = openFromTimetable(home, R.id.r_class_time_lea);
        assertEquals("501", Host.server().last("/classHour/xueguan/getCoursePlanDetail").param("coursePlanId"));
        assertEquals("数学一对一", text(again, R.id.tv_xgclassobject));
    }

    @Test
    public void aXueguanDeletesALesson() throws Exception {
        Activity info = openFromHome(logIn("6", 60, false, null,
                "{\"method\":\"POST\",\"path\":\"/classHour/deleteCoursePlan\",\"answer\":{\"status\":\"SUCCESS\"}},"));
        confirm(info, R.id.bt_courseinfo_delete, R.id.dialog_buttom_ok);
        Host.until(info::isFinishing);

        StubServer.Recorded sent = Host.server().last("/classHour/deleteCoursePlan");
        assertEquals("501", sent.param("omsCoursePlanId"));
        assertEquals(String.valueOf(now + 60 * MIN), sent.param("startTime"));
        assertEquals(String.valueOf(now + 120 * MIN), sent.param("endTime"));
        assertEquals("1", sent.param("coursePlanType"));
        // A delete sends start, end and plan type but no passDevice.
        assertNull(sent.param("passDevice"));
        assertEquals("删除排课成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aXueguanUndoesATaughtMarkWhoseReasonIsNotSettled() throws Exception {
        Activity info = openFromHome(logIn("6", -90, true, null,
                "{\"method\":\"POST\",\"path\":\"/classHour/consume\",\"answer\":{\"status\":\"SUCCESS\"}},"));
        assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
        assertFalse(shown(info, R.id.bt_courseinfo_delete));
        // the server now holds the lesson as not taught
        Host.server().load(("{\"routes\":[{\"method\":\"POST\",\"path\":\"/classHour/consume\","
                + "\"answer\":{\"status\":\"SUCCESS\"}},{\"method\":\"POST\",\"path\":\"/classHour/xueguan/getCoursePlanDetail\",\"answer\":"
                + detail(-90, false, "消课错误") + "}]}"));
        Host.server().clear();
        confirm(info, R.id.bt_courseinfo_cause, R.id.bt_cancel_course);
        Host.until(() -> Host.server().last("/classHour/consume") != null);

        StubServer.Recorded sent = Host.server().last("/classHour/consume");
        // Undoing from the reason dialog sends remarkext "o2o取消消课" along with the remark from the
        // server's detail.
        assertEquals("o2o取消消课", sent.param("remarkext"));
        assertEquals("消课错误", sent.param("remark"));
        assertEquals("1", sent.param("courseType"));
        assertEquals("501", sent.param("omsCoursePlanId"));
        Host.until(() -> Host.server().last("/classHour/xueguan/getCoursePlanDetail") != null
                && "未消课".equals(text(info, R.id.tv_course_xkstatus)));
        assertFalse(shown(info, R.id.bt_courseinfo_cause));
        // Once the refreshed detail says not taught, the reason button hides and delete is offered
        // again.
        assertTrue(shown(info, R.id.bt_courseinfo_delete));
    }

    @Test
    public void aTeacherMarksALessonTaughtFromItsDetailInsideItsWindowOnly() throws Exception {
        Activity info = openFromHome(logIn("12", 3, false, null,
                "{\"method\":\"POST\",\"path\":\"/classHour/appPastCourse\",\"answer\":{\"status\":\"SUCCESS\"}},"));
        confirm(info, R.id.bt_courseinfo_past, R.id.dialog_buttom_ok);
        Host.until(() -> "已消课".equals(text(info, R.id.tv_course_xkstatus)));
        StubServer.Recorded sent = Host.server().last("/classHour/appPastCourse");
        assertEquals("501", sent.param("omsCoursePlanId"));
        assertEquals("1", sent.param("coursePlanType"));
        // A teacher's mark sends passDevice "4". In the xueguan case below, "5" is sent instead.
        assertEquals("4", sent.param("passDevice"));
        assertEquals("消课成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(info, R.id.bt_courseinfo_past));
        info.finish();

        // six minutes before the start the window is not open yet
        Host.server().clear();
        // start = 6 puts the window's opening one minute ahead, so the mark button is hidden.
        Activity early = openFromHome(logIn("12", 6, false, null, ""));
        assertFalse(shown(early, R.id.bt_courseinfo_past));
    }

    @Test
    public void aDissatisfiedMarkStaysTaughtAndCannotBeContestedAgain() throws Exception {
        Activity info = openFromHome(logIn("6", -90, true, null, ""));
        Host.server().load("{\"routes\":[{\"method\":\"POST\",\"path\":\"/classHour/consume\",\"answer\":{\"status\":\"SUCCESS\"}},"
                + "{\"method\":\"POST\",\"path\":\"/classHour/xueguan/getCoursePlanDetail\",\"answer\":" + detail(-90, true, "不满意") + "}]}");
        Host.server().clear();
        confirm(info, R.id.bt_courseinfo_cause, R.id.bt_yawp_course);
        // The reason dialog's 不满意 choice sends that remark. The refreshed detail keeps the lesson
        // past, hides the reason button, and shows the remark in tv_course_yawp.
        Host.until(() -> Host.server().last("/classHour/xueguan/getCoursePlanDetail") != null && !shown(info, R.id.bt_courseinfo_cause));

        assertEquals("不满意", Host.server().last("/classHour/consume").param("remark"));
        assertEquals("已消课", text(info, R.id.tv_course_xkstatus));
        assertTrue(shown(info, R.id.tv_course_yawp));
        assertEquals("不满意", text(info, R.id.tv_course_yawp));
    }

    @Test
    public void aDetailTheServerRefusesLeavesTheScreenEmptyWithAMessage() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":["
                + "{\"coursePlanId\":\"501\",\"objName\":\"数学一对一\",\"coursePlanType\":\"1\",\"objId\":\"301\"," + times(60) + ",\"isPast\":false}]}}},"
                + "{\"method\":\"POST\",\"path\":\"/classHour/teacher/getCoursePlanDetail\",\"answer\":{\"status\":\"FAIL\"}}]}");
        ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity info = Host.next();
        // A FAIL detail shows the network toast, leaves the time empty and hides the mark button.
        Host.until(() -> "网络不给力,请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(info, R.id.tv_coursetime));
        assertFalse(shown(info, R.id.bt_courseinfo_past));
    }

    @Test
    public void refusalsWithoutAReasonLeaveTheLessonAsItWas() throws Exception {
        Activity info = openFromHome(logIn("6", 3, false, null,
                "{\"method\":\"POST\",\"path\":\"/classHour/appPastCourse\",\"answer\":{\"status\":\"FAIL\"}},"
                + "{\"method\":\"POST\",\"path\":\"/classHour/deleteCoursePlan\",\"answer\":{\"status\":\"FAIL\"}},"));
        confirm(info, R.id.bt_courseinfo_past, R.id.dialog_buttom_ok);
        Host.until(() -> "消课失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", Host.server().last("/classHour/appPastCourse").param("passDevice"));
        // After a FAIL mark, the status stays 未消课 and the button stays. After a FAIL delete, the
        // page stays open.
        assertEquals("未消课", text(info, R.id.tv_course_xkstatus));
        assertTrue(shown(info, R.id.bt_courseinfo_past));

        confirm(info, R.id.bt_courseinfo_delete, R.id.dialog_buttom_ok);
        Host.until(() -> "删除排课失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void beforeTheDetailArrivesTheFeedbackRowAndDeleteAskForARetry() throws Exception {
        Activity home = logIn("6", 60, false, null,
                "{\"method\":\"POST\",\"path\":\"/classHour/xueguan/getCoursePlanDetail\",\"answer\":{\"status\":\"FAIL\"}},");
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity info = Host.next();
        Host.until(() -> "网络不给力,请检查网络！".equals(ShadowToast.getTextOfLatestToast()));

        Host.click(info.findViewById(R.id.rl_course_feedback));
        // Without a loaded detail, the feedback row and delete only show the retry toast, and no
        // delete request is sent.
        assertEquals("网络连接失败,请重试!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        confirm(info, R.id.bt_courseinfo_delete, R.id.dialog_buttom_ok);
        assertEquals("网络连接失败,请重试!", ShadowToast.getTextOfLatestToast());
        assertNull(Host.server().last("/classHour/deleteCoursePlan"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void aGroupLessonOpenedWithoutItsPlanTypeStillTakesAReason() throws Exception {
        logIn("6", -90, true, null, "{\"method\":\"POST\",\"path\":\"/classHour/consume\",\"answer\":{\"status\":\"SUCCESS\"}},");
        // as the 排课 list opens a row whose plan type the server left out
        Activity info = Host.start(new Intent(RuntimeEnvironment.getApplication(), PaikeInfoActivity.class)
                .putExtra("coursePlanId", "501").putExtra("type", 2).putExtra("isPast", true).putExtra("from", "Paike"));
        Host.until(() -> !text(info, R.id.tv_xgcoursetime).isEmpty());
        confirm(info, R.id.bt_courseinfo_cause, R.id.bt_yawp_course);
        Host.until(() -> Host.server().last("/classHour/consume") != null);

        StubServer.Recorded sent = Host.server().last("/classHour/consume");
        assertEquals(String.valueOf(now - 90 * MIN), sent.param("startTime"));
        assertNull(sent.param("groupId"));
    }
}
