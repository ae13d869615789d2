/*
 * Drives the course detail screen against the stub server. Each test clears the server, loads its
 * routes, starts ClassDetailActivity with a courseId extra and polls until a container turns
 * visible. The success case logs in and checks the rendered course facts and the userId sent. The
 * failure case stays logged out and checks the server's error toast, the retry bar and that no
 * userId is sent.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Dead screen: a course's detail page (ClassDetailActivity, started by the unused SpecialCourseAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailActivityTest {

    @Test
    public void theCourseShowsItsTeacherFactsAndLessons() throws Exception {
        // Clearing first means only this test's routes answer, and last() reads only requests made
        // here.
        Host.server().clear();
        // The detail route matches only courseId c9, so a missing or different extra gets no
        // answer. The screen reformats numeric strings, for example "12.0" becomes "12课时" and
        // "150.00" becomes "150".
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + """
                ,{"method":"GET","path":"/course/getCourseDetail","when":{"courseId":"c9"},
                  "answer":{"status":"SUCCESS","data":{"name":"初二数学提高班","teacherName":"王老师","teacherGender":"1",
                   "teachingYear":"8","teacherSchoolName":"一中","fitCrowd":"初二学生","courseNum":"12.0","minPrice":"150.00",
                   "teachingTarget":"掌握函数","teacherLevel":"2",
                   "introductions":[{"courseContent":"一次函数","courseMaterial":"讲义一"},{"courseContent":"二次函数","courseMaterial":"讲义二"}]}}}]}""");
        Host.logIn();
        ClassDetailActivity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("courseId", "c9"));
        // The answer arrives asynchronously, and rl_have turning visible is the sign it was bound;
        // asserting earlier would see empty views.
        Host.until(() -> detail.findViewById(R.id.rl_have).getVisibility() == View.VISIBLE);

        // Once logged in, the request carries userId 101; the failure test below skips logging in
        // and expects none.
        assertEquals("101", Host.server().last("/course/getCourseDetail").param("userId"));
        List<String> texts = Host.texts(detail.findViewById(R.id.rl_have));
        // containsAll ignores order and any extra texts, so only the presence of each value is
        // checked.
        assertTrue(texts.toString(), texts.containsAll(List.of("初二数学提高班", "授课教师：王老师", "适学人群：初二学生",
                "课时数：12课时", "8年教龄", "一中", "掌握函数", "150", "1", "一次函数", "2", "二次函数")));
        // the blurred header arrives from the blur thread through the main looper
        Host.until(() -> ((ImageView) detail.findViewById(R.id.iv_teacher_face)).getDrawable() != null);
    }

    @Test
    public void aRemovedCourseShowsTheServersWordAndTheRetryBar() throws Exception {
        Host.server().clear();
        // The route has no when clause, so every getCourseDetail call gets FAIL with this error
        // text, whatever courseId is sent.
        Host.server().load("""
                {"routes":[{"method":"GET","path":"/course/getCourseDetail","answer":{"status":"FAIL","error":"课程已下架"}}]}""");
        ClassDetailActivity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("courseId", "c8"));
        Host.until(() -> detail.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals("课程已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_have).getVisibility());
        StubServer.Recorded sent = Host.server().last("/course/getCourseDetail");
        assertEquals("c8", sent.param("courseId"));
        // No Host.logIn() ran in this test, so the request must not carry a userId.
        assertNull(sent.param("userId"));
    }
}
