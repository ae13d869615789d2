/*
 * Checks the teacher's detail screen reached from the Me tab, its two child screens, and how it
 * handles a refused answer. meTab is the shared entry point: it resets the stub server, loads the
 * login route plus the given routes, logs in, switches to the Me tab and waits for the course list
 * request. The first test follows the detail link and compares each formatted field with the stub
 * answer, then opens the work history and achievement lists. The second shows an empty course list
 * hiding the link, then starts the detail screen directly with a teacher id to see a refusal, its
 * toast and a successful retry.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 40: the teacher's own detail page, linked from the Me tab when the teacher has courses. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {

    /**
     * One course for teacherId 101. The string has no trailing comma, so extra routes must be
     * appended starting with a comma, as the first test does.
     */
    static final String COURSES = """
            {"method":"GET","path":"/teacher/courseList","when":{"teacherId":"101"},
             "answer":{"status":"SUCCESS","data":[{"id":"c1"}]}}""";

    /** Logs in as a teacher and opens the Me tab; returns its view once the course list has answered. */
    static View meTab(String routes) throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + routes + "]}");
        HomeActivity home = Host.logIn();
        // r_three switches the home screen to the Me tab; the fragment is then found by its type
        // rather than by tag or position.
        Host.click(home.findViewById(R.id.r_three));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // Waits only for the course list request to be recorded; callers that need the
                // link's final state wait again on its visibility.
                Host.until(() -> Host.server().last("/teacher/courseList") != null);
                return f.getView();
            }
        }
        // Reached only when no MineFragment is attached after the tab click.
        throw new AssertionError("no Me tab");
    }

    @Test
    public void theDetailPageShowsTheTeacherAndOpensHistoryAndAchievements() throws Exception {
        View me = meTab(COURSES + """
                ,{"method":"GET","path":"/teacher/getTeacherDetail","when":{"teacherId":"101"},
                 "answer":{"status":"SUCCESS","data":{"name":"王老师","gender":"1","level":"2","schoolName":"海淀校区",
                  "teachingYear":"8","fitCrowd":"初中","selfStatement":"认真教好每一节课","studentNum":"12.0",
                  "teachingHour":"340.0","reputablyRate":"98","teachingFeature":["耐心细致","幽默风趣"],
                  "totalEstimateNum":"3.0","totalEstimateScore":"4.5",
                  "workExperience":[{"companyName":"一中","position":"教师","period":"2010-2015","detail":"数学老师"}],
                  "teachingAchievement":[{"title":"市一等奖","detail":"优质课评比","picUrlList":[]}]}}}""");
        View link = me.findViewById(R.id.tv_detail);
        // The link turns visible only after the course list has answered with at least one course.
        Host.until(() -> link.getVisibility() == View.VISIBLE);
        Host.click(link);
        TeacherDetailActivity detail = Host.next();
        Host.until(() -> ((TextView) detail.findViewById(R.id.tv_teacher_name)).length() > 0);

        assertEquals("王老师", text(detail, R.id.tv_teacher_name));
        assertEquals("8年教龄", text(detail, R.id.tv_teacher_detail_age));
        // "12.0" from the server is shown without its decimals, with the label on a second line;
        // "340.0" is shown the same way.
        assertEquals("12\n学员数", text(detail, R.id.tv_student_num));
        assertEquals("340\n授课课时", text(detail, R.id.tv_teaching_hour));
        // The feature list is joined after the prefix with four spaces between entries.
        assertEquals("教学特点：耐心细致    幽默风趣", text(detail, R.id.tv_teaching_feature));
        assertEquals("工作经历(1)", text(detail, R.id.tv_work_num));
        assertEquals("累计3条评论", text(detail, R.id.tv_judge_num));
        assertEquals("GET", Host.server().last("/teacher/getTeacherDetail").method);

        Host.click(detail.findViewById(R.id.tv_work_more));
        TeacherWorkExperienceActivity history = Host.next();
        ListView works = history.findViewById(R.id.lv_experience);
        // A Robolectric ListView does not lay out rows by itself; populateItems builds them so
        // Host.texts can read the row texts.
        shadowOf(works).populateItems();
        assertTrue(Host.texts(works).toString(), Host.texts(works).contains("一中"));

        Host.click(detail.findViewById(R.id.rl_teaching_achievement));
        TeacherAcheivementActivity achievements = Host.next();
        ListView list = achievements.findViewById(R.id.lv_acheivementListView);
        shadowOf(list).populateItems();
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("市一等奖"));
    }

    @Test
    public void noCoursesHideTheLinkAndARefusedDetailOffersARetry() throws Exception {
        View me = meTab("""
                {"method":"GET","path":"/teacher/courseList","answer":{"status":"SUCCESS","data":[]}}""");
        // An empty course array keeps the link hidden.
        assertEquals(View.GONE, me.findViewById(R.id.tv_detail).getVisibility());

        // a course page links to its teacher by id; the server refuses, then answers on retry
        Host.server().load("""
                {"routes":[{"method":"GET","path":"/teacher/getTeacherDetail","answer":{"status":"FAIL","error":"老师不存在"}}]}""");
        TeacherDetailActivity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class)
                .putExtra("teacherId", "77"));
        Host.until(() -> detail.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        // The server's error text is shown as a toast while the retry layout appears.
        assertEquals("老师不存在", ShadowToast.getTextOfLatestToast());
        // The id given in the "teacherId" extra is the one sent to the server.
        assertEquals("77", Host.server().last("/teacher/getTeacherDetail").param("teacherId"));

        Host.server().load("""
                {"routes":[{"method":"GET","path":"/teacher/getTeacherDetail","answer":{"status":"SUCCESS","data":{"teacherName":"李老师"}}}]}""");
        Host.click(detail.findViewById(R.id.bt_refresh));
        Host.until(() -> ((TextView) detail.findViewById(R.id.tv_teacher_name)).length() > 0);
        assertEquals("李老师", text(detail, R.id.tv_teacher_name));
        assertEquals("0年教龄", text(detail, R.id.tv_teacher_detail_age));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_work_experience).getVisibility());
    }

    static String text(android.app.Activity a, int id) {
        // Reads a TextView's current text as a plain String for assertEquals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
