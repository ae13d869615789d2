/*
 * Logs in through the stub server, opens a lesson's detail from the home list and taps 调课, then
 * checks the adjust screen's pickers, teacher choice and the UpdateCoursePlan request. The
 * openLesson helper serves the same times to the list, the detail and the adjust-info routes, so
 * every screen agrees on the old values. The openAdjust helper waits for the subjects to load, and
 * pick and chooseTeacher drive the dialogs and the result round trip. Tests depend on this order:
 * open the lesson, then adjust, then pick, then submit.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.course.ChooseTeachActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import host.Host;
import stubserver.StubServer;

/** Job 13: a xueguan adjusts a lesson (date, time, subject, teacher) from its detail's 调课 button. */
@RunWith(RobolectricTestRunner.class)
public class PaikeUpdateActivityTest {
    private static final long MIN = 60000;
    /**
     * Truncated to a whole minute, because the pickers only hold hours and minutes and the request
     * times are compared to the millisecond. For a clock at 10:15:42.123, the lesson starts
     * tomorrow at 10:15:00.000.
     */
    private final long start = System.currentTimeMillis() / MIN * MIN + 24 * 60 * MIN; // tomorrow, 80 minutes long
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /** Logs in as a xueguan to lesson 501 of the plan type, opens it from the home list and returns its detail. */
    private Activity openLesson(String planType, String updateAnswer) throws Exception {
        // One times fragment, used for both the list row and the detail answer.
        String times = "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\""
                .formatted(start, start + 80 * MIN, start - 5 * MIN, start + 200 * MIN);
        // formatted fills, in order: the login route, the plan type, the times twice, the
        // adjust-info start and end, and the UpdateCoursePlan answer. The teacher list only
        // answers for subjectId 5.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"POST","path":"/student/xueguan/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[
                  {"coursePlanId":"501","objName":"数学一对一","coursePlanType":"%s","objId":"301",%s,"isPast":false,"teacherName":"王老师"}]}}},
                 {"method":"POST","path":"/classHour/xueguan/getCoursePlanDetail","answer":{"status":"SUCCESS","data":{
                   "coursePlanId":"501","objId":"301","objName":"数学一对一",%s,"isPast":false,"teacherName":"王老师",
                   "studyPackDetail":[],"feedbackAndCommentList":[],"studentInfoList":[{"crmStudentId":"401","courseName":"初二数学"}]}}},
                 {"method":"POST","path":"/classHour/getAdjustCoursePlanInfo","when":{"omsCoursePlanId":"501"},"answer":{"status":"SUCCESS","data":{
                   "startTime":%d,"endTime":%d,"teacherName":"王老师","crmStudentId":401,"teacherUserId":101,"schoolId":11,
                   "subjectId":3,"subjectName":"数学","omsCoursePlanId":501,"orderRule":0}}},
                 {"method":"POST","path":"/classHour/getSubjectByFilter","answer":{"status":"SUCCESS","data":[{"id":3,"name":"数学"},{"id":5,"name":"物理"}]}},
                 {"method":"POST","path":"/classHour/getTeacherList","when":{"subjectId":"5"},"answer":{"status":"SUCCESS","data":{"list":[
                   {"userId":105,"name":"李老师","mobile":"13900000105"},{"userId":106,"name":"赵老师","mobile":"13900000106"}]}}},
                 {"method":"POST","path":"/classHour/UpdateCoursePlan","answer":%s}]}""")
                .formatted(Host.loginRoute("6"), planType, times, times, start, start + 80 * MIN, updateAnswer));
        ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        // Waits for the list to show two rows, then taps the one at position 1.
        Host.until(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity info = Host.next();
        // The detail is ready once its time text is filled.
        Host.until(() -> ((TextView) info.findViewById(R.id.tv_xgcoursetime)).length() > 0);
        return info;
    }

    /** Taps 调课 on the detail and returns the adjust screen once its subjects have loaded. */
    private Activity openAdjust(Activity info) throws Exception {
        Host.click(info.findViewById(R.id.bt_courseinfo_adjust));
        Activity update = Host.next();
        assertEquals(PaikeUpdateActivity.class, update.getClass());
        // the progress hides once the subjects have arrived
        Host.until(() -> Host.server().last("/classHour/getSubjectByFilter") != null
                && ((BaseActivity) update).progress_dialog.getVisibility() != View.VISIBLE);
        return update;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row, sets the wheels of the picker it opens and confirms. */
    private static void pick(Activity screen, int row, int[] wheels, int[] values) throws Exception {
        // Resets first, so the dialog read next is the picker this tap opens.
        ShadowDialog.reset();
        Host.click(screen.findViewById(row));
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) picker.findViewById(wheels[i])).setValue(values[i]);
        }
        Host.click(picker.findViewById(R.id.btnSubmit));
    }

    /** Taps the teacher row, picks the teacher at the position in the list it opens, and hands the choice back. */
    private static void chooseTeacher(Activity update, int position) throws Exception {
        Host.click(update.findViewById(R.id.rl_course_tea));
        // Robolectric does not run the started screen or pass its result back on its own. The test
        // starts it from the recorded intent, then hands its result code and intent to the adjust
        // screen.
        ShadowActivity.IntentForResult asked = shadowOf(update).getNextStartedActivityForResult();
        Activity choose = Host.start(asked.intent);
        assertEquals(ChooseTeachActivity.class, choose.getClass());
        ListView teachers = ((PullToRefreshListView) choose.findViewById(R.id.pv_teach_list)).getRefreshableView();
        // Waits for at least two teacher rows, so both positions used by the tests exist.
        Host.until(() -> teachers.getAdapter() != null && teachers.getChildCount() >= 2);
        teachers.performItemClick(teachers.getChildAt(position), position, position);
        assertTrue(choose.isFinishing());
        shadowOf(update).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void aXueguanMovesALessonToAnotherDayTimeSubjectAndTeacher() throws Exception {
        // An 80-minute lesson shows "2.0课时" under orderRule 0.
        Activity update = openAdjust(openLesson("1", "{\"status\":\"SUCCESS\"}"));
        assertEquals("501", Host.server().last("/classHour/getAdjustCoursePlanInfo").param("omsCoursePlanId"));
        assertEquals("数学", text(update, R.id.tv_course_sub_value));
        assertEquals("王老师", text(update, R.id.tv_course_tea_value));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(start)), text(update, R.id.tv_course_time_value));
        assertEquals("2.0课时", text(update, R.id.tv_course_time_type_value));

        int thisYear = nextYear - 1; // the date wheel starts at last year
        // The year wheel starts at last year, so next year sits at index 2. Month index 2 is 03月
        // and day index 9 is 10日.
        pick(update, R.id.rl_course_time, new int[]{R.id.year, R.id.month, R.id.day}, new int[]{nextYear - (thisYear - 1), 2, 9});
        assertEquals(nextYear + "年03月10日", text(update, R.id.tv_course_time_value));
        // Picking 14:30 keeps the 80-minute length, so the end becomes 15:50.
        pick(update, R.id.rl_course_hour, new int[]{R.id.hour, R.id.min}, new int[]{14, 30});
        assertEquals("14:30--15:50", text(update, R.id.tv_course_hour_value));
        // Index 1 is the subject with id 5. Changing subject clears the teacher and shows a
        // prompt.
        pick(update, R.id.rl_course_sub, new int[]{R.id.options1}, new int[]{1});
        assertEquals("物理", text(update, R.id.tv_course_sub_value));
        assertEquals("请重新选择教师", text(update, R.id.tv_course_tea_value));
        chooseTeacher(update, 1);
        StubServer.Recorded teachers = Host.server().last("/classHour/getTeacherList");
        assertEquals("1", teachers.param("pageNum"));
        assertEquals("10", teachers.param("pageSize"));
        assertEquals("赵老师", text(update, R.id.tv_course_tea_value));

        Host.click(update.findViewById(R.id.bt_paike_update_sure));
        Host.until(update::isFinishing);
        assertEquals("调课成功", ShadowToast.getTextOfLatestToast());
        StubServer.Recorded sent = Host.server().last("/classHour/UpdateCoursePlan");
        // Rebuilt in the default time zone from the picked values, with seconds and milliseconds
        // zeroed by clear(). The end must sit 80 minutes later and the old fields must keep the
        // original plan.
        Calendar moved = Calendar.getInstance();
        moved.clear();
        moved.set(nextYear, Calendar.MARCH, 10, 14, 30);
        assertEquals(String.valueOf(moved.getTimeInMillis()), sent.param("startTimeNew"));
        assertEquals(String.valueOf(moved.getTimeInMillis() + 80 * MIN), sent.param("endTimeNew"));
        assertEquals(String.valueOf(start), sent.param("startTimeOld"));
        assertEquals(String.valueOf(start + 80 * MIN), sent.param("endTimeOld"));
        assertEquals("5", sent.param("subjectIdNew"));
        assertEquals("3", sent.param("subjectIdOld"));
        assertEquals("106", sent.param("teacherUserIdNew"));
        assertEquals("101", sent.param("teacherUserIdOld"));
        assertEquals("501", sent.param("coursePlanId"));
        assertEquals("1", sent.param("coursePlanType"));
        assertEquals("401", sent.param("crmStudentId"));
    }

    @Test
    public void aNewSubjectNeedsANewTeacherAndAServerRefusalIsShown() throws Exception {
        // The server refuses with status FAIL and a message in data.
        Activity update = openAdjust(openLesson("1", "{\"status\":\"FAIL\",\"data\":\"该时段老师已有课\"}"));
        pick(update, R.id.rl_course_sub, new int[]{R.id.options1}, new int[]{1});
        Host.click(update.findViewById(R.id.bt_paike_update_sure));
        // With the teacher cleared, submit stops at a toast and no update request is made.
        assertEquals("请选择教师", ShadowToast.getTextOfLatestToast());
        assertNull(Host.server().last("/classHour/UpdateCoursePlan"));

        chooseTeacher(update, 0);
        Host.click(update.findViewById(R.id.bt_paike_update_sure));
        // The refusal's data text is toasted, and the screen stays open with its submit button
        // clickable.
        Host.until(() -> "该时段老师已有课".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", Host.server().last("/classHour/UpdateCoursePlan").param("teacherUserIdNew"));
        assertTrue(!update.isFinishing() && update.findViewById(R.id.bt_paike_update_sure).isClickable());
    }

    @Test
    public void anotherLessonLengthMovesOnlyItsEnd() throws Exception {
        Activity update = openAdjust(openLesson("1", "{\"status\":\"SUCCESS\"}"));
        // orderRule 0: 40-minute hours, offered from 1.0 to 4.5; the fifth is 3.0
        pick(update, R.id.rl_course_time_type, new int[]{R.id.options1}, new int[]{4});
        // Under orderRule 0, 3.0 hours is 120 minutes. The start stays put and only the end moves
        // to start + 120 minutes.
        assertEquals("3.0课时", text(update, R.id.tv_course_time_type_value));
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        assertEquals(hhmm.format(new Date(start)) + "--" + hhmm.format(new Date(start + 120 * MIN)), text(update, R.id.tv_course_hour_value));

        Host.click(update.findViewById(R.id.bt_paike_update_sure));
        Host.until(update::isFinishing);
        StubServer.Recorded sent = Host.server().last("/classHour/UpdateCoursePlan");
        assertEquals(String.valueOf(start), sent.param("startTimeNew"));
        assertEquals(String.valueOf(start + 120 * MIN), sent.param("endTimeNew"));
        // The teacher was never changed, so the new id equals the old one, 101.
        assertEquals("101", sent.param("teacherUserIdNew"));
    }

    @Test
    public void aGroupLessonCannotBeAdjusted() throws Exception {
        // Plan type "2": the adjust button is shown, but tapping it starts no screen.
        Activity info = openLesson("2", "{\"status\":\"SUCCESS\"}");
        assertTrue(info.findViewById(R.id.bt_courseinfo_adjust).isShown());
        Host.click(info.findViewById(R.id.bt_courseinfo_adjust));
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
