/*
 * Drives two rating screens through a stub server that answers by path and query parameters and
 * records every request. The first test loads a teacher-detail answer, logs in, opens the ratings
 * screen and waits for its content layout before checking the formatted texts and the star bar.
 * The second serves a full first page of 20 evaluations and a one-row second page, each keyed by
 * its start offset, and checks that scrolling to the last row asks for the next page. Each test
 * clears the server before loading routes, so an earlier test's routes and requests do not carry
 * over.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Dead screens: the teacher's ratings (JudgeDetailActivity) and all his evaluations (TeacherEvaluateDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    @Test
    public void myRatingsLoadAsTheScreenOpensWithTheStudentsComments() throws Exception {
        Host.server().clear();
        // The detail route only matches a request carrying teacherId 101; a request with any other
        // id finds no route here, so the screen must send that id for the content to appear.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + """
                ,{"method":"GET","path":"/teacher/getTeacherDetail","when":{"teacherId":"101"},
                  "answer":{"status":"SUCCESS","data":{"totalEstimateNum":"12.0","totalEstimateScore":"4.5",
                   "estimateDress":"4.0","estimateTime":"","estimateContent":"3.5","estimateEffec":"5","estimateHomework":"4.8",
                   "estimateStudent":[{"studentName":"小明","studentContent":"讲得清楚","studentCourseName":"数学","studentTime":"2024-03-01"}]}}}]}""");
        Host.logIn();
        JudgeDetailActivity judge = Host.start(new Intent(RuntimeEnvironment.getApplication(), JudgeDetailActivity.class));
        // Waits on the content layout turning visible instead of a fixed delay, so the
        // asynchronous load has finished before the no-network layout and the texts are checked.
        Host.until(() -> judge.findViewById(R.id.rl_have).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, judge.findViewById(R.id.in_no_net).getVisibility());
        List<String> texts = Host.texts(judge.findViewById(R.id.rl_have));
        // The expected strings show the screen reformats the raw values: "12.0" becomes 累计12条评论
        // and "5" becomes 5.0分. The empty estimateTime is not asserted either way.
        assertTrue(texts.toString(), texts.containsAll(List.of("4.5分", "累计12条评论", "4.0分", "5.0分", "3.5分",
                "小明", "讲得清楚", "课程：数学")));
        // RatingBar ratings are floats, so 4.5 is compared with a 0.01 tolerance.
        assertEquals(4.5f, ((RatingBar) judge.findViewById(R.id.rb_judge_all)).getRating(), 0.01f);
    }

    @Test
    public void evaluationsComePageByPageAsTheListScrollsDown() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Builds entries 学生0 to 学生19; only the first gets no leading comma, so the joined text
            // is a valid JSON array body.
            page.append(i == 0 ? "" : ",").append("{\"studentName\":\"学生").append(i).append("\",\"studentContent\":\"好\"}");
        }
        Host.server().clear();
        Host.server().load("{\"routes\":["
                + "{\"method\":\"GET\",\"path\":\"/teacher/getTeacherDetailEstimateStudent\",\"when\":{\"start\":\"0\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"list\":[" + page + "]}}},"
                + "{\"method\":\"GET\",\"path\":\"/teacher/getTeacherDetailEstimateStudent\",\"when\":{\"start\":\"20\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"list\":[{\"studentName\":\"学生20\",\"studentContent\":\"好\"}]}}}]}");
        TeacherEvaluateDetailActivity evaluations = Host.start(new Intent(RuntimeEnvironment.getApplication(),
                TeacherEvaluateDetailActivity.class).putExtra("teacher_id", "201"));
        ListView rows = ((PullToRefreshListView) evaluations.findViewById(R.id.lv_evaluatedetail)).getRefreshableView();
        // The adapter can be null until the first answer arrives, hence the null check before
        // counting the 20 rows.
        Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
        StubServer.Recorded first = Host.server().last("/teacher/getTeacherDetailEstimateStudent");
        assertEquals("201", first.param("teacherId"));
        // The page size sent is 20, the same as the number of rows served on the first page.
        assertEquals("20", first.param("number"));

        // Row 19 is the last of the first page; selecting it scrolls the list to its end, which is
        // what makes the screen request more.
        rows.setSelection(19);
        // 20 rows from the first page plus the one row answered for start 20 gives 21.
        Host.until(() -> rows.getAdapter().getCount() == 21);
        List<StubServer.Recorded> pages = new ArrayList<>();
        // requests() holds every recorded request, so only those on the evaluation path are kept,
        // in the order they were made.
        for (StubServer.Recorded r : Host.server().requests()) {
            if (r.path.equals("/teacher/getTeacherDetailEstimateStudent")) {
                pages.add(r);
            }
        }
        // The second page request starts at offset 20, right after the 20 rows already shown.
        assertEquals("20", pages.get(1).param("start"));
    }
}
