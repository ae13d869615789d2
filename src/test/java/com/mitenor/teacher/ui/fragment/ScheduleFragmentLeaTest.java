package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Host;

/** Job 16, xueguan: the month's marked days and a day's lessons. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentLeaTest {
    private final LocalDate today = LocalDate.now();
    private final LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private static String course(String name, long start) {
        return "{\"coursePlanId\":\"cp-" + name + "\",\"objName\":\"" + name + "\",\"coursePlanType\":\"1\","
                + "\"typeO2o\":\"0\",\"teacherName\":\"王老师\",\"isPast\":false,"
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + (start + 3600000) + "\","
                + "\"avaliablePastStartTime\":\"" + (start - 300000) + "\",\"avaliablePastPlanEndTime\":\"" + (start + 7200000) + "\"}";
    }

    /** The cell (day text or dot) that shows a day of the current month: Monday-first weeks. */
    private static View cell(View root, String prefix, LocalDate day) {
        int first = day.withDayOfMonth(1).getDayOfWeek().getValue();
        int id = root.getResources().getIdentifier(prefix + (first + day.getDayOfMonth() - 1), "id",
                root.getContext().getPackageName());
        return root.findViewById(id);
    }

    @Test
    public void xueguanSeesMarkedDaysAndTheLessonsOfTheDayPicked() throws Exception {
        long now = System.currentTimeMillis();
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + ","
                + "{\"method\":\"GET\",\"path\":\"/classHour/xueguan/month/" + today.toString().substring(0, 7)
                + "\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[{\"day\":\"" + today + "\"},{\"day\":\"" + other + "\"}]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/xueguan/classhours\",\"when\":{\"dateStr\":\"" + today
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("数学-张三", now + 7200000) + "]}}},"
                + "{\"method\":\"POST\",\"path\":\"/student/xueguan/classhours\",\"when\":{\"dateStr\":\"" + other
                + "\"},\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"coursesAll\":[" + course("英语-李四", now - 86400000) + "]}}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_class_time_lea));
        View root = home.findViewById(R.id.ll_schedule_root);
        Host.until(() -> Host.texts(root).contains("数学-张三"));

        assertEquals(View.VISIBLE, cell(root, "v_", today).getVisibility());
        assertEquals(View.VISIBLE, cell(root, "v_", other).getVisibility());
        LocalDate unmarked = today.getDayOfMonth() > 2 ? today.minusDays(2) : today.plusDays(2);
        assertEquals(View.GONE, cell(root, "v_", unmarked).getVisibility());

        Host.click(cell(root, "s_", other));
        Host.until(() -> Host.texts(root).contains("英语-李四"));
        assertTrue(!Host.texts(root).contains("数学-张三"));
        assertEquals(other.toString(), Host.server().last("/student/xueguan/classhours").param("dateStr"));
        assertEquals(other.getMonthValue() + "月" + other.getDayOfMonth() + "日",
                ((TextView) root.findViewById(R.id.tv_time_schedule)).getText().toString());
        System.out.println(Host.texts(root));
    }
}
