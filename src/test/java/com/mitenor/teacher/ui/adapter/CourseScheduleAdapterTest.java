/*
 * Loads the teacher's timetable for today with two lessons. One is a group lesson with
 * coursePlanType 2 carrying its coursePlanList; the other, with type 100, carries lists of plan
 * ids, student ids and names. The test marks each lesson taught through its button and confirm
 * dialog, then checks the JSON posted to /classHour/appPastCourse. markTaught resets dialogs, taps
 * and confirms, waits for the request, the success toast and the row's 已消课 label, then resets
 * toasts so the next wait cannot match an old toast.
 */
package com.mitenor.teacher.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;

/** Job 7 from the teacher's timetable: a group lesson and a lesson of several students are marked with what identifies them. */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleAdapterTest {

    @Test
    public void groupAndSeveralStudentLessonsSendTheirGroupPlansAndStudents() throws Exception {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        // Start is 1 minute ahead, end 1 hour ahead, avaliablePastStartTime 4 minutes ago and
        // avaliablePastPlanEndTime 2 hours ahead. Now therefore falls inside the avaliablePast
        // window, and both lessons share these times.
        String times = "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\""
                .formatted(now + 60000, now + 3600000, now - 240000, now + 7200000);
        Host.server().clear();
        // The month route's path uses the first seven characters of today in yyyy-MM-dd, the year
        // and month, and lists today as a day with lessons.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/info/banner/getBannerlistNew","answer":{"status":"SUCCESS","data":[]}},
                 {"method":"GET","path":"/classHour/teacher/month/%s","answer":{"status":"SUCCESS","data":[{"day":"%s"}]}},
                 {"method":"POST","path":"/student/teacher/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[
                  {"coursePlanId":"511","objName":"初二物理班","coursePlanType":"2","typeO2o":"0","objId":"901",%s,"isPast":false,
                   "coursePlanList":[{"coursePlanId":"511","orderCourseId":"71","studentId":"401"},{"coursePlanId":"512","orderCourseId":"72","studentId":"402"}]},
                  {"coursePlanId":"521","objName":"","coursePlanType":"100","typeO2o":"0","objId":"0",%s,"isPast":false,
                   "coursePlanIdList":["521","522"],"studentList":["401","402"],"studentNames":["小明","小红"]}]}}},
                 {"method":"POST","path":"/classHour/appPastCourse","answer":{"status":"SUCCESS"}}]}""")
                .formatted(Host.loginRoute("12"), today.substring(0, 7), today, times, times));
        Activity home = Host.logIn();
        ListView homeList = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> homeList.getAdapter() != null && homeList.getAdapter().getCount() == 3); // the home tab's own load is done
        // the tab loads the day twice (on creation and on resume), and each answer makes a new list: wait for both
        AtomicInteger answered = new AtomicInteger();
        ((BaseActivity) home).mQueue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) request -> {
            // The listener counts finished classhours requests. It is added before the tab tap so
            // that both loads of the day are counted.
            if (request.getUrl().endsWith("/classhours")) {
                answered.incrementAndGet();
            }
        });
        Host.click(home.findViewById(R.id.r_class_time_tea));
        ListView list = (ListView) home.findViewById(R.id.lv_class_show);
        // Two rows appear only after the second answer, so the rows checked are the final list and
        // not an earlier one.
        Host.until(() -> answered.get() == 2 && list.isShown() && list.getChildCount() == 2);
        // The several-student lesson's row joins studentNames with a comma.
        assertTrue(Host.texts(list.getChildAt(1)).contains("小明,小红"));

        // Clearing first makes last() return only the request sent by this mark.
        Host.server().clear();
        markTaught(list, 0);
        JsonObject group = JsonParser.parseString(Host.server().last("/classHour/appPastCourse").body).getAsJsonObject();
        assertEquals("2", group.get("coursePlanType").getAsString());
        assertEquals("901", group.get("groupId").getAsString());
        // The group lesson's coursePlanList is forwarded as given, and groupId comes from its
        // objId 901.
        assertEquals("[{\"coursePlanId\":\"511\",\"orderCourseId\":\"71\",\"studentId\":\"401\"},"
                + "{\"coursePlanId\":\"512\",\"orderCourseId\":\"72\",\"studentId\":\"402\"}]", group.get("coursePlanList").toString());

        Host.server().clear();
        markTaught(list, 1);
        JsonObject several = JsonParser.parseString(Host.server().last("/classHour/appPastCourse").body).getAsJsonObject();
        assertEquals("100", several.get("type").getAsString());
        // The several-student lesson forwards coursePlanIdList as given and sends its studentList
        // as studentIdList.
        assertEquals("[\"521\",\"522\"]", several.get("coursePlanIdList").toString());
        assertEquals("[\"401\",\"402\"]", several.get("studentIdList").toString());
        // The several-student lesson is sent with type instead of coursePlanType.
        assertNull(several.get("coursePlanType"));
        assertTrue(Host.texts(list.getChildAt(1)).contains("已消课"));
    }

    private static void markTaught(ListView list, int position) throws Exception {
        // Resetting dialogs makes getLatestDialog return the confirm dialog opened by this tap.
        ShadowDialog.reset();
        Host.click(list.getChildAt(position).findViewById(R.id.bt_paike_past));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok));
        Host.until(() -> Host.server().last("/classHour/appPastCourse") != null && "消课成功".equals(ShadowToast.getTextOfLatestToast())
                && Host.texts(list.getChildAt(position)).contains("已消课"));
        // Toasts are reset so the next call's wait needs a new 消课成功 toast.
        ShadowToast.reset();
    }
}
