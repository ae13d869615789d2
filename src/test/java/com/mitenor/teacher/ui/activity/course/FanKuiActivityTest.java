/*
 * Covers FanKuiActivity's two lists for two roles. Role "12" loads the waiting and given lessons
 * from /classHour paths, and role "6" from /xueguan paths. Each test loads its own routes, logs
 * in, starts the activity directly with an Intent, and polls with Host.until until the
 * asynchronous answers are bound. The rb_judge_yes button switches from the waiting list
 * (pv_judge_no) to the given list (pv_judge_yes). A tap on a row's tv_stute opens
 * AddFeedBackActivity or FeedBackActivity, with extras taken from that row's JSON.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Dead screen: the lessons waiting for feedback and those given it (FanKuiActivity, from the old FindFragment). */
@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

    /**
     * PullToRefreshListView wraps the real ListView; rows must be read from getRefreshableView(),
     * not from the wrapper.
     */
    private static ListView rows(FanKuiActivity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void aTeacherOpensALessonToGiveFeedbackAndReadsGivenOnes() throws Exception {
        Host.server().clear();
        // One lesson answers each list. Its startTime and endTime are 3,600,000 ms apart, so each
        // row spans one hour.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + """
                ,{"method":"POST","path":"/classHour/getTeacherClassHourUnCommented","answer":{"status":"SUCCESS","data":{"list":[
                  {"coursePlanId":"p7","orderNo":"N7","courseId":"c7","courseName":"初二数学","studentId":"s7","studentName":"小明",
                   "teacherId":"201","startTime":"1700000000000","endTime":"1700003600000"}]}}},
                 {"method":"POST","path":"/classHour/getTeacherClassHourCommented","answer":{"status":"SUCCESS","data":{"list":[
                  {"courseName":"初三物理","studentName":"小红","teacherGrade":"5","userTitle":"很好","userComment":"进步明显",
                   "startTime":"1700000000000","endTime":"1700003600000"}]}}}]}""");
        Host.logIn();
        FanKuiActivity fankui = Host.start(new Intent(RuntimeEnvironment.getApplication(), FanKuiActivity.class));
        ListView waiting = rows(fankui, R.id.pv_judge_no);
        Host.until(() -> waiting.getChildCount() == 1);
        StubServer.Recorded sent = Host.server().last("/classHour/getTeacherClassHourUnCommented");
        // The first page is asked for with pageNum 1 and pageSize 10.
        assertEquals("1", sent.param("pageNum"));
        assertEquals("10", sent.param("pageSize"));
        List<String> texts = Host.texts(waiting);
        // The waiting label is not in the server data, so the row's adapter adds it.
        assertTrue(texts.toString(), texts.containsAll(List.of("初二数学", "小明", "待反馈")));

        Host.click(waiting.getChildAt(0).findViewById(R.id.tv_stute));
        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // takes the one this tap fired.
        Intent write = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFeedBackActivity.class.getName(), write.getComponent().getClassName());
        // The extras come from the row's coursePlanId ("p7") and studentId ("s7").
        assertEquals("p7", write.getStringExtra("omsCoursePlanId"));
        assertEquals("s7", write.getStringExtra("student_id"));

        // Switching tabs hides the waiting list and fills the given list from its own route.
        Host.click(fankui.findViewById(R.id.rb_judge_yes));
        ListView given = rows(fankui, R.id.pv_judge_yes);
        Host.until(() -> given.getChildCount() == 1);
        assertEquals(View.GONE, fankui.findViewById(R.id.pv_judge_no).getVisibility());
        Host.click(given.getChildAt(0).findViewById(R.id.tv_stute));
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), read.getComponent().getClassName());
        // The given row hands its userComment to the reading screen.
        assertEquals("进步明显", read.getStringExtra("userComment"));
    }

    @Test
    public void aXueguanAsksForHisStudentsAndAnEmptyListSaysSo() throws Exception {
        Host.server().clear();
        // Only the waiting path has a route for role "6". With no route for
        // /xueguan/getFeedbacklist, the given tab ends on the rl_net view.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + """
                ,{"method":"POST","path":"/xueguan/getUnFeedbacklist","answer":{"status":"SUCCESS","data":{"list":[]}}}]}""");
        Host.logIn();
        FanKuiActivity fankui = Host.start(new Intent(RuntimeEnvironment.getApplication(), FanKuiActivity.class));
        // An empty list shows the tv_nowhat_fankui text instead of rows.
        Host.until(() -> fankui.findViewById(R.id.tv_nowhat_fankui).getVisibility() == View.VISIBLE);
        assertEquals("暂无待反馈的课程", ((TextView) fankui.findViewById(R.id.tv_nowhat_fankui)).getText().toString());

        Host.click(fankui.findViewById(R.id.rb_judge_yes));
        Host.until(() -> fankui.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        // Even though it gets no route answer, the given list's request is still recorded,
        // starting at page 1.
        assertEquals("1", Host.server().last("/xueguan/getFeedbacklist").param("pageNum"));
    }
}
