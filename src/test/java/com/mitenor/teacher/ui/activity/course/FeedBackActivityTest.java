/*
 * Reaches the feedback screens in two ways. openLesson logs in as role "12" or "6", taps lesson
 * 501 on the home list and waits for its detail to bind; a button on that detail then opens
 * FeedBackActivity. The third test instead broadcasts a push to PushReceiver and opens
 * FeedBackNewActivity from the message list. The detail route carries two feedbackAndCommentList
 * entries, and entries() reads back only what the list rows display, so the assertions show which
 * entries reach the screen.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.manager.broadcast.PushReceiver;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import host.Host;

/** Job 39: read a lesson's feedback and comments, from its detail and from a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        // Drops recorded requests so the waits on last() in openLesson only see this test's
        // traffic.
        Host.server().clear();
    }

    /** Logs in with the role to a taught lesson 501 that has been fed back and commented, and opens its detail. */
    private Activity openLesson(String role) throws Exception {
        // The role picks the path segment: "12" uses /teacher/, and any other role uses /xueguan/.
        String who = role.equals("12") ? "teacher" : "xueguan";
        long now = System.currentTimeMillis();
        // Times are in ms around now: the lesson started two hours ago and ended one hour ago. The
        // markable window runs from 7,500,000 ms ago to 3,600,000 ms ahead, so the lesson is past
        // but its window is still open.
        String times = "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\""
                .formatted(now - 7200000, now - 3600000, now - 7500000, now + 3600000);
        // Both isFeedBacked and isCommented are true. The second entry has only a studentComment,
        // with no teacherGrade, teacherFeedback or lessonPreparationGrade.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"POST","path":"/student/%s/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[
                  {"coursePlanId":"501","objName":"数学课","coursePlanType":"1","typeO2o":"0","objId":"301",%s,"isPast":true}]}}},
                 {"method":"POST","path":"/classHour/%s/getCoursePlanDetail","answer":{"status":"SUCCESS","data":{
                   "coursePlanId":"501","objId":"301","objName":"数学课",%s,"isPast":true,"remark":"不满意","teacherName":"王老师",
                   "isCommented":true,"isFeedBacked":true,"canFeedback":0,"studyPackDetail":[],
                   "feedbackAndCommentList":[
                    {"crmStudentId":401,"crmStudentName":"小明","coursePlanId":501,"teacherGrade":"4","teacherFeedback":"解题思路清楚",
                     "lessonPreparationGrade":"4.5","studentComment":"老师讲得很清楚"},
                    {"crmStudentId":402,"crmStudentName":"小红","coursePlanId":501,"studentComment":"还没反馈"}],
                   "studentInfoList":[{"crmStudentId":"401","crmStudentName":"小明","courseName":"初二数学","courseId":"601"}]}}}]}""")
                .formatted(Host.loginRoute(role), who, times, who, times));
        // logIn() returns the home activity. Its list must reach two children, and the lesson row
        // is the one at index 1.
        ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> list.getChildCount() == 2);
        // performItemClick needs the row's view, position and id; all point at index 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity info = Host.next();
        // Returns only after the detail request is recorded and tv_course_type is filled, meaning
        // the answer has been bound.
        Host.until(() -> Host.server().last("/classHour/" + who + "/getCoursePlanDetail") != null
                && ((TextView) info.findViewById(R.id.tv_course_type)).length() > 0);
        return info;
    }

    /** The name, stars and text of each entry the list shows. */
    private static String entries(Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_feedback);
        // Waits until every adapter item has a child view; otherwise the loop below would read a
        // partly laid-out list.
        Host.until(() -> list.getChildCount() == list.getAdapter().getCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row becomes "name rating text;". getRating() is a float, so a grade of "4"
            // prints as "4.0".
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_objname)).getText()).append(' ')
                    .append(((RatingBar) list.getChildAt(i).findViewById(R.id.rb_judge_all)).getRating()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.tv_feed_content)).getText()).append(';');
        }
        return shown.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeacherReadsTheFeedbackSentForALesson() throws Exception {
        Activity info = openLesson("12");
        // The detail shows its sent label because the lesson has isFeedBacked true.
        assertEquals("已发送", text(info, R.id.tv_feedback_tatus));
        Host.click(info.findViewById(R.id.rl_course_feedback));

        Activity feedback = Host.next();
        assertEquals(FeedBackActivity.class, feedback.getClass());
        assertEquals("查看反馈", text(feedback, R.id.tv_feedback_title));
        // only the student with a teacher's grade is listed
        assertEquals("小明 4.0 解题思路清楚;", entries(feedback));
    }

    @Test
    public void aXueguanReadsTheStudentsComments() throws Exception {
        Activity info = openLesson("6");
        // For role "6" the detail's comment button opens the same FeedBackActivity with a
        // different title.
        Host.click(info.findViewById(R.id.bt_courseinfo_pinjia));

        Activity comments = Host.next();
        assertEquals("查看评价", text(comments, R.id.tv_feedback_title));
        // Both entries carry a studentComment, yet only the first is shown, and its stars read
        // 4.0.
        assertEquals("小明 4.0 老师讲得很清楚;", entries(comments));
    }

    @Test
    public void aPushedCommentIsReadFromTheMessages() throws Exception {
        // Only the login route is needed, since the push payload carries everything the message
        // screen shows.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Activity home = Host.logIn();
        Bundle push = new Bundle();
        // The extras mimic a push: an int action and the message JSON as UTF-8 bytes under
        // "payload".
        push.putInt("action", 10001);
        push.putByteArray("payload", ("{\"type\":\"comment\",\"title\":\"新的评价\",\"content\":\"小明评价了数学课\","
                + "\"messageTime\":\"2026-12-15 10:00\",\"lessonPreparationGrade\":\"4\",\"studentcomment\":\"备课很充分\"}")
                .getBytes(StandardCharsets.UTF_8));
        // An explicit intent targets PushReceiver, so Robolectric delivers it to that receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(RuntimeEnvironment.getApplication(), PushReceiver.class).putExtras(push));
        // An always-true condition just lets Host.until run pending work once, so the broadcast is
        // handled before the tabs are tapped.
        Host.until(() -> true);

        // The message list sits behind the r_three tab and then its message entry.
        Host.click(home.findViewById(R.id.r_three));
        Host.click(home.findViewById(R.id.message));
        Activity messages = Host.next();
        ListView list = (ListView) messages.findViewById(R.id.lv_message);
        Host.until(() -> list.getChildCount() == 1);
        assertEquals(true, Host.texts(list.getChildAt(0)).contains("新的评价"));
        // The message row is at index 0 here; this list has no header row.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity comment = Host.next();
        assertEquals(FeedBackNewActivity.class, comment.getClass());
        // The screen builds its score line from lessonPreparationGrade. The text comes from the
        // lowercase key studentcomment, unlike studentComment in the detail JSON.
        assertEquals(List.of("查看评价", "备课评分：4分", "评价内容", "备课很充分"), Host.texts(comment.getWindow().getDecorView()));
        // The rating bar takes the same grade of "4", compared with zero tolerance.
        assertEquals(4.0f, ((RatingBar) comment.findViewById(R.id.rb_feedback_new_grade)).getRating(), 0);
    }
}
