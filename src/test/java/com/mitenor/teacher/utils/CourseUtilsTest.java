/*
 * Tests of CourseUtils.markCourseAsPast, which POSTs to /classHour/appPastCourse with the plan
 * type, plan id, start and end times, and a passDevice value. The tests show that a teacher's
 * group lesson (type "2") sends its groupId with passDevice "4". A xueguan's one-to-one lesson
 * (type "1") sends no groupId and passDevice "5". A 500 answer shows the toast "数据请求失败".
 */
package com.mitenor.teacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.mitenor.teacher.ui.activity.pay.PayMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

/** Marking a lesson as taught (消课): the request the app sends, by lesson type and role. */
@RunWith(RobolectricTestRunner.class)
public class CourseUtilsTest {

    private static final String PAST = "/classHour/appPastCourse";

    @Test
    public void aTeacherMarksAGroupLessonWithItsGroup() throws Exception {
        // The server is shared by all tests in the class loader, so it is cleared before new
        // routes are loaded.
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"" + PAST + "\",\"answer\":{\"status\":\"SUCCESS\"}}]}");
        Activity home = Host.logIn();

        CourseUtils.markCourseAsPast(home, "2", "501", "2016-03-01 10:00", "2016-03-01 12:00", "g9");
        // The request is sent asynchronously; the test waits for the server to record it.
        Host.until(() -> Host.server().last(PAST) != null);
        StubServer.Recorded sent = Host.server().last(PAST);
        assertEquals("POST", sent.method);
        assertEquals("2", sent.param("coursePlanType"));
        assertEquals("501", sent.param("omsCoursePlanId"));
        assertEquals("2016-03-01 10:00", sent.param("startTime"));
        assertEquals("2016-03-01 12:00", sent.param("endTime"));
        assertEquals("g9", sent.param("groupId"));
        assertEquals("4", sent.param("passDevice"));
    }

    @Test
    public void aXueguansOneToOneLessonGoesWithoutGroupAndAFailureIsShown() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[{\"method\":\"POST\",\"path\":\"" + PAST + "\",\"status\":500,\"answer\":{}}]}");
        // Logged in as a xueguan, as the login screen stores it, on a screen that sends nothing itself.
        SharedPrefsUtil.putValue("token", "tk-1");
        SharedPrefsUtil.putValue("role", 0);
        Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));

        CourseUtils.markCourseAsPast(screen, "1", "502", "2016-03-02 10:00", "2016-03-02 12:00", "g9");
        // A failed answer surfaces only as a toast, so the test waits for the toast.
        Host.until(() -> "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Recorded sent = Host.server().last(PAST);
        // The body is checked so that the test fails if the groupId key is present at all, even
        // with an empty value.
        assertFalse(sent.body.contains("groupId"));
        assertEquals("5", sent.param("passDevice"));
    }
}
