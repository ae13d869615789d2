/*
 * Two tests drive screens of an order flow against the Host server's routes. The first starts
 * AllClassActivity with a JSON extra holding two lessons, one at a fixed past time and one
 * starting now. It checks that they group under month headings with only the current month open,
 * and that the waiting lesson's status opens feedback with the plan, course and student ids. The
 * second goes from confirming a class time, through a popup, to the success screen and the rating
 * screen. It checks the empty-comment toast and then the JSON array posted to the feedback route.
 */
package com.mitenor.teacher.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.ui.activity.course.JudgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.Host;

/**
 * Dead screens (student-app leftovers): an order's lessons by month (AllClassActivity, ExpandAdapter), and
 * confirming a class time, then rating the teacher (SureClassTimeActivity, SureClassTimeSuccessActivity, JudgeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmClassTimeTest {

    @Test
    public void theLessonsComeByMonthWithThisMonthOpenAndAWaitingOneTakesFeedback() throws Exception {
        // Only the login route is loaded, because AllClassActivity reads its lessons from the
        // intent extra and not from the server.
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        long now = System.currentTimeMillis();
        // Both lessons belong to order N5. p1 has a fixed past start and statusNew "3". p2 starts
        // now with statusNew "1", which the row shows as 待反馈. The courseId and studentId that the
        // feedback intent carries come from the outer object, not from either lesson.
        String coursesAll = "{\"courseId\":\"c5\",\"studentId\":\"s5\",\"teacherId\":\"201\",\"coursesAll\":["
                + "{\"coursePlanId\":\"p1\",\"orderNo\":\"N5\",\"statusNew\":\"3\",\"subjectName\":\"数学\",\"teacherName\":\"王老师\","
                + "\"startTime\":\"1700000000000\",\"endTime\":\"1700003600000\"},"
                + "{\"coursePlanId\":\"p2\",\"orderNo\":\"N5\",\"statusNew\":\"1\",\"subjectName\":\"数学\",\"teacherName\":\"王老师\","
                + "\"startTime\":\"" + now + "\",\"endTime\":\"" + (now + 3600000) + "\"}]}";
        AllClassActivity all = Host.start(new Intent(RuntimeEnvironment.getApplication(), AllClassActivity.class)
                .putExtra("coursesAll", coursesAll));
        ExpandableListView list = all.findViewById(R.id.ev_all_class);
        // Three children are visible: the two month headers plus the single lesson of the open
        // current month. The closed past month adds no rows, so the waiting lesson sits at child
        // 2.
        Host.until(() -> list.getExpandableListAdapter() != null && list.getChildCount() == 3);

        // Both titles use the same yyyy年MM月 pattern in the default time zone. Group 0 holds the
        // fixed past month and group 1 holds this month, so months run oldest first.
        String thisMonth = new SimpleDateFormat("yyyy年MM月").format(new Date(now));
        assertEquals(List.of(new SimpleDateFormat("yyyy年MM月").format(new Date(1700000000000L)), thisMonth),
                List.of(list.getExpandableListAdapter().getGroup(0), list.getExpandableListAdapter().getGroup(1)));
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        View lesson = list.getChildAt(2);
        assertTrue(Host.texts(lesson).containsAll(List.of("数学", "王老师", "待反馈")));

        // The started intent is read from the application's shadow, so only its target class and
        // extras are checked, not the feedback screen itself.
        Host.click(lesson.findViewById(R.id.tv_stute));
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // p2 is the coursePlanId of the tapped lesson. c5 and s5 are copied from the outer JSON
        // given to AllClassActivity.
        assertEquals("p2", feedback.getStringExtra("omsCoursePlanId"));
        assertEquals("c5", feedback.getStringExtra("course_id"));
        assertEquals("s5", feedback.getStringExtra("student_id"));
    }

    @Test
    public void confirmTheTimeThenRateTheTeacher() throws Exception {
        Host.server().clear();
        // Beyond login, only the feedback POST has an answer, so confirming the time and opening
        // the success screen make no request that needs one.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12")
                + ",{\"method\":\"POST\",\"path\":\"/feedback/getCourseFeedback1v8v1\",\"answer\":{\"status\":\"SUCCESS\"}}]}");
        Host.logIn();
        SureClassTimeActivity sure = Host.start(new Intent(RuntimeEnvironment.getApplication(), SureClassTimeActivity.class));
        // bt_sure_time only shows a popup; bt_pop_sure in that popup closes it and moves on to the
        // success screen.
        Host.click(sure.findViewById(R.id.bt_sure_time));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        Host.click(pop.getContentView().findViewById(R.id.bt_pop_sure));
        assertFalse(pop.isShowing());

        SureClassTimeSuccessActivity success = Host.next();
        Host.click(success.findViewById(R.id.bt_judge_class));
        JudgeActivity judge = Host.next();
        Host.click(judge.findViewById(R.id.bt_judge_send));
        // With no comment typed, sending stops at this toast, and the screen stays open for the
        // second attempt below.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((RatingBar) judge.findViewById(R.id.rb_judge_teacher)).setRating(4);
        ((EditText) judge.findViewById(R.id.et_judge_teacher)).setText("老师很耐心");
        Host.click(judge.findViewById(R.id.bt_judge_send));
        // The screen finishes only after the POST is answered with SUCCESS, so the wait also
        // covers the request.
        Host.until(judge::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The body is a JSON array and the rating is its first element. teacher_grade 4 comes from
        // the rating bar and user_comment from the text field.
        JsonArray sent = JsonParser.parseString(Host.server().last("/feedback/getCourseFeedback1v8v1").body).getAsJsonArray();
        JsonObject rating = sent.get(0).getAsJsonObject();
        assertEquals(4, rating.get("teacher_grade").getAsInt());
        assertEquals("老师很耐心", rating.get("user_comment").getAsString());
        assertEquals("101", rating.get("student_id").getAsString());
    }
}
