/*
 * Reaches the feedback screen of a finished lesson through the home list and the lesson detail,
 * fills in ratings and texts, and checks what is refused and what is sent. openFeedback serves a
 * lesson that ended an hour ago, with the given plan type and students. It opens that lesson,
 * waits for the detail to fill, taps the feedback row, then clears the stub server, so every later
 * request comes from the feedback screen. write sets one rating bar and one text field by id, and
 * sent parses the last feedback body as a JSON array with one object per student.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 12: a teacher writes the feedback of a finished lesson, a rating and 20 to 500 characters a student. */
@RunWith(RobolectricTestRunner.class)
public class AddFeedBackActivityTest {
    /**
     * At 21 characters this is just over the 20 the screen requires.
     */
    private static final String GOOD = "课堂上积极回答问题，方程的解法掌握得很好。"; // 21 characters

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /**
     * Builds one studentInfoList entry. Course, plan, teacher and school ids are the same for
     * every student, so only the student id and name tell sent beans apart.
     */
    private static String student(String id, String name) {
        return ("{\"crmStudentId\":\"%s\",\"crmStudentName\":\"%s\",\"courseName\":\"初二数学\",\"courseId\":\"601\",\"gradeName\":\"初二\","
                + "\"omsCoursePlanId\":\"501\",\"teacherId\":\"201\",\"schoolId\":\"11\"}").formatted(id, name);
    }

    /** Logs in as a teacher whose lesson 501 of the given plan type ended an hour ago, opens its feedback row and returns the screen. */
    private Activity openFeedback(String planType, String students) throws Exception {
        long now = System.currentTimeMillis();
        // Offsets from now in milliseconds: start -2 h, end -1 h, window from -2 h 5 min (7500000)
        // to +1 h. The lesson has ended while its window is still open.
        String times = "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\""
                .formatted(now - 7200000, now - 3600000, now - 7500000, now + 3600000);
        // times is inserted twice, in the home list entry and in the detail, so both describe the
        // same lesson.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"POST","path":"/student/teacher/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[
                  {"coursePlanId":"501","objName":"数学课","coursePlanType":"%s","typeO2o":"0","objId":"301",%s,"isPast":true}]}}},
                 {"method":"POST","path":"/classHour/teacher/getCoursePlanDetail","answer":{"status":"SUCCESS","data":{
                   "coursePlanId":"501","objId":"301","objName":"数学课",%s,"isPast":true,"isCommented":false,"isFeedBacked":false,
                   "canFeedback":1,"studyPackDetail":[],"feedbackAndCommentList":[],"studentInfoList":[%s]}}},
                 {"method":"POST","path":"/feedback/getCourseFeedback1v8v1","answer":{"status":"SUCCESS"}}]}""")
                .formatted(Host.loginRoute("12"), planType, times, times, students));
        ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> list.getChildCount() == 2);
        // Two children are awaited and the click goes to the one at index 1, the served lesson.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity info = Host.next();
        // Waiting for tv_course_type to have text as well as for the request ensures the detail
        // has applied its answer before its feedback row is tapped.
        Host.until(() -> Host.server().last("/classHour/teacher/getCoursePlanDetail") != null
                && ((TextView) info.findViewById(R.id.tv_course_type)).length() > 0);
        Host.click(info.findViewById(R.id.rl_course_feedback));
        Activity feedback = Host.next();
        assertEquals(AddFeedBackActivity.class, feedback.getClass());
        // From here on an empty request list shows that a refused send never reached the server.
        Host.server().clear();
        return feedback;
    }

    private static void write(Activity screen, int rating, int ratingId, String text, int textId) {
        ((RatingBar) screen.findViewById(ratingId)).setRating(rating);
        ((EditText) screen.findViewById(textId)).setText(text);
    }

    private static JsonArray sent() throws Exception {
        return JsonParser.parseString(Host.server().last("/feedback/getCourseFeedback1v8v1").body).getAsJsonArray();
    }

    @Test
    public void aTeacherRatesAndDescribesTheLessonAndATooShortTextIsCaughtFirst() throws Exception {
        Activity screen = openFeedback("1", student("401", "小明"));
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_objname_one)).getText().toString());

        // "很好" has 2 characters, under 20, so the send stops with a toast and makes no request.
        write(screen, 4, R.id.rb_judge_sorc, "很好", R.id.et_judge);
        Host.click(screen.findViewById(R.id.bt_send));
        assertEquals("内容不得少于20个字", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server().requests().isEmpty());

        write(screen, 4, R.id.rb_judge_sorc, GOOD, R.id.et_judge);
        Host.click(screen.findViewById(R.id.bt_send));
        Host.until(screen::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // One bean for the one student: ids come from the detail's student entry, student_id from
        // its crmStudentId, teacher_grade from the rating and user_comment from the text. state is
        // 1 in this case.
        JsonArray beans = sent();
        assertEquals(1, beans.size());
        JsonObject bean = beans.get(0).getAsJsonObject();
        assertEquals("601", bean.get("course_id").getAsString());
        assertEquals("501", bean.get("omsCoursePlanId").getAsString());
        assertEquals("11", bean.get("schoolId").getAsString());
        assertEquals("401", bean.get("student_id").getAsString());
        assertEquals("201", bean.get("teacher_id").getAsString());
        assertEquals(1, bean.get("state").getAsInt());
        assertEquals(4, bean.get("teacher_grade").getAsInt());
        assertEquals(GOOD, bean.get("user_comment").getAsString());
    }

    @Test
    public void separateFeedbackChecksEachStudentsTextBeforeSendingOnePerStudent() throws Exception {
        Activity screen = openFeedback("2", student("401", "小明") + "," + student("402", "小红"));
        // The feedback type is picked in a popup. 单独反馈 brings up the second student's block,
        // rl_title_sec, with its own rating bar and text.
        Host.click(screen.findViewById(R.id.rl_feedback_type));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(popup.getContentView().findViewById(R.id.ll_feedback_only));
        assertEquals("单独反馈", ((TextView) screen.findViewById(R.id.tv_feedback_type)).getText().toString());
        assertTrue(screen.findViewById(R.id.rl_title_sec).isShown());

        write(screen, 5, R.id.rb_judge_sorc, GOOD, R.id.et_judge);
        write(screen, 3, R.id.rb_judge_sorc_sec, "短", R.id.et_judge_sec);
        Host.click(screen.findViewById(R.id.bt_send));
        // Texts are checked student by student, and the toast names the first one too short: here
        // the second, at 1 character.
        assertEquals("第2位同学的内容不得少于20个字", ShadowToast.getTextOfLatestToast());

        // The surrogate pair is one emoji. The text is now long enough but is refused for the
        // special character, and still nothing has been sent.
        write(screen, 3, R.id.rb_judge_sorc_sec, GOOD + "\uD83D\uDE00", R.id.et_judge_sec);
        Host.click(screen.findViewById(R.id.bt_send));
        assertEquals("内容不能包含表情等特殊字符", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server().requests().isEmpty());

        // Once every text is valid, beans come in student order, each with its own rating and
        // text.
        write(screen, 3, R.id.rb_judge_sorc_sec, "小红" + GOOD, R.id.et_judge_sec);
        Host.click(screen.findViewById(R.id.bt_send));
        Host.until(screen::isFinishing);
        JsonArray beans = sent();
        assertEquals(2, beans.size());
        assertEquals(5, beans.get(0).getAsJsonObject().get("teacher_grade").getAsInt());
        assertEquals("402", beans.get(1).getAsJsonObject().get("student_id").getAsString());
        assertEquals(3, beans.get(1).getAsJsonObject().get("teacher_grade").getAsInt());
        assertEquals("小红" + GOOD, beans.get(1).getAsJsonObject().get("user_comment").getAsString());
    }
}
