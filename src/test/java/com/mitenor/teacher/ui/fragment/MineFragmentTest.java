package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.me.MeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 28: the teacher's Me tab, and its header opening the profile from /teacher/{id}. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    @Test
    public void meTabShowsTheTeacherAndItsHeaderOpensTheProfile() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"GET\",\"path\":\"/teacher/courseList\",\"when\":{\"teacherId\":\"101\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"id\":\"c1\"}]}},"
                + "{\"method\":\"GET\",\"path\":\"/teacher/201\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{"
                + "\"mobile\":\"13800000001\",\"major\":\"数学教育\",\"teachingYears\":\"5\","
                + "\"user\":{\"name\":\"王建国\",\"gender\":\"1\"},\"department\":{\"name\":\"东城校区\"}}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        View tab = home.findViewById(R.id.header).getRootView();
        Host.until(() -> Host.server().last("/teacher/courseList") != null
                && home.findViewById(R.id.tv_detail).getVisibility() == View.VISIBLE);
        System.out.println(Host.texts(tab));

        Host.click(home.findViewById(R.id.header));
        Activity info = Host.next();
        assertEquals(MeInfoActivity.class, info.getClass());
        Host.until(() -> Host.texts(info.getWindow().getDecorView()).contains("东城校区"));
        System.out.println(Host.texts(info.getWindow().getDecorView()));
    }
}
