package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mitenor.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Host;

/** Job 25: the teacher's class-hour statistics for a year, from the home header. */
@RunWith(RobolectricTestRunner.class)
public class ClassHourStatisActivityTest {
    private final int year = LocalDate.now().getYear();

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    @Test
    public void statisticsOfThisYearAndTheYearBefore() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[]}}},"
                + "{\"method\":\"GET\",\"path\":\"/student/teacher/classhours/year/" + year + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":["
                + "{\"month\":\"" + year + "-03\",\"school_id\":11,\"plan_hours\":10,\"past_hours\":8},"
                + "{\"month\":\"" + year + "-01\",\"school_id\":11,\"plan_hours\":4.5,\"past_hours\":4}]}},"
                + "{\"method\":\"GET\",\"path\":\"/student/teacher/classhours/year/" + (year - 1) + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":["
                + "{\"month\":\"" + (year - 1) + "-05\",\"school_id\":11,\"plan_hours\":2,\"past_hours\":2}]}}]}");
        HomeActivity home = Host.logIn();
        Host.until(() -> home.findViewById(R.id.ll_home_back) != null);
        Host.click(home.findViewById(R.id.ll_home_back));
        Activity statis = Host.next();
        assertEquals(ClassHourStatisActivity.class, statis.getClass());
        Host.until(() -> Host.texts(statis.getWindow().getDecorView()).contains("03月"));
        System.out.println(Host.texts(statis.getWindow().getDecorView()));
        Host.click(statis.findViewById(R.id.ll_last_year));
        Host.until(() -> Host.texts(statis.getWindow().getDecorView()).contains("05月"));
        System.out.println(Host.texts(statis.getWindow().getDecorView()));
    }
}
