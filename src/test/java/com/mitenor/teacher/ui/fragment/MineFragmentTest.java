/*
 * Checks the Me tab after logging in with "12", and the profile screen its header opens. `meTab`
 * loads the login route, the given course-list route and `PROFILE`, opens the tab with r_three,
 * and waits until the course list has been requested. One test gets a successful course list and
 * follows the header to MeInfoActivity. The other stores push messages in the database beforehand
 * and gets the course list refused.
 */
package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.TeacherApplication;
import com.mitenor.teacher.bean.MessageResult;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.me.MeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;

/** Job 28: the teacher's Me tab, and its header opening the profile from /teacher/{id}. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * MeInfoActivity shows these fields; the test expects gender "1" to appear as 男.
     */
    private static final String PROFILE = "{\"method\":\"GET\",\"path\":\"/teacher/201\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{"
            + "\"mobile\":\"13800000001\",\"major\":\"数学教育\",\"teachingYears\":\"5\","
            + "\"user\":{\"name\":\"王建国\",\"gender\":\"1\"},\"department\":{\"name\":\"东城校区\"}}}}";

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private static HomeActivity meTab(String courseListRoute) throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + courseListRoute + "," + PROFILE + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        // This waits only for the request to go out, not for its answer to be handled, so each
        // test waits again for the effect it checks.
        Host.until(() -> Host.server().last("/teacher/courseList") != null);
        return home;
    }

    @Test
    public void meTabShowsTheTeacherAndItsHeaderOpensTheProfile() throws Exception {
        // The route answers only when teacherId is "101".
        HomeActivity home = meTab("{\"method\":\"GET\",\"path\":\"/teacher/courseList\",\"when\":{\"teacherId\":\"101\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"id\":\"c1\"}]}}");
        // tv_detail shows only after the course list succeeds; in the refused case it stays GONE.
        Host.until(() -> home.findViewById(R.id.tv_detail).getVisibility() == View.VISIBLE);
        assertEquals("王老师", ((TextView) home.findViewById(R.id.name)).getText().toString());
        // With no stored messages the tab shows 暂无消息.
        assertEquals("暂无消息", ((TextView) home.findViewById(R.id.message_id)).getText().toString());
        Host.click(home.findViewById(R.id.tv_detail));
        assertEquals(TeacherDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Host.click(home.findViewById(R.id.header));
        Activity info = Host.next();
        assertEquals(MeInfoActivity.class, info.getClass());
        Host.until(() -> Host.texts(info.getWindow().getDecorView()).contains("东城校区"));
        assertTrue(Host.texts(info.getWindow().getDecorView()).containsAll(
                Arrays.asList("王建国", "男", "13800000001", "数学教育", "5")));
        // The profile request must carry the logged-in session's authorization header.
        assertEquals("tk-1", Host.server().last("/teacher/201").headers.get("authorization"));
    }

    @Test
    public void unreadMessagesAreCountedAndARefusedCourseListIsTold() throws Exception {
        // Saves two messages into the "xUtils_push" database, version 1, which the tab reads: it
        // shows the last saved content and a count of 2.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(TeacherApplication.getApplication());
        config.setDbName("xUtils_push");
        config.setDbVersion(1);
        DbUtils db = DbUtils.create(config);
        for (String content : new String[]{"周三的课改到周四", "新学员已分配"}) {
            MessageResult message = new MessageResult();
            message.setTitle("通知");
            message.setContent(content);
            message.setType("note");
            db.save(message);
        }
        // The database is closed before the tab opens and reads it.
        db.close();
        HomeActivity home = meTab("{\"method\":\"GET\",\"path\":\"/teacher/courseList\","
                + "\"answer\":{\"status\":\"FAIL\",\"error\":\"登录已过期\"}}");
        Host.until(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新学员已分配", ((TextView) home.findViewById(R.id.message_id)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_num).getVisibility());
        // A refused course list leaves tv_detail hidden while the message count still shows.
        assertEquals(View.GONE, home.findViewById(R.id.tv_detail).getVisibility());
    }
}
