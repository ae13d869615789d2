/*
 * Drives the lesson search end to end: log in, open 排课, tap its search icon, type a name, press
 * enter, then inspect the results screen. setUp gives the stub server a lesson that starts one day
 * ahead, plus three class-hour routes. The first two are keyed on searchName; the last has no
 * condition and answers an empty list. search() clears the server just before pressing enter, so
 * the wait it ends with, and the body the first test reads, come only from the search request.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.Host;

/** Job 38: a teacher searches their lessons by name, from 排课's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchPaikeActivityTest {
    /**
     * Fixed once per test, so the lesson's times and the month header expected later come from the
     * same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // Offsets from now are in milliseconds: start is +86400000 (one day) and end is +90000000
        // (25 h). The window runs from +85000000 to +100000000, so it opens about 23.6 h from now.
        String lesson = ("{\"coursePlanId\":\"502\",\"objName\":\"物理一对一\",\"coursePlanType\":\"1\",\"objId\":\"301\",\"courseNum\":\"1\","
                + "\"startTime\":\"%d\",\"endTime\":\"%d\",\"avaliablePastStartTime\":\"%d\",\"avaliablePastPlanEndTime\":\"%d\",\"isPast\":false}")
                .formatted(now + 86400000, now + 90000000, now + 85000000, now + 100000000);
        // Only the lesson route's JSON and the login route are spliced in by formatted. The
        // searchName conditions pick which of the two class-hour answers a search gets.
        Host.server().load(("""
                {"routes":[%s,
                 {"method":"POST","path":"/student/teacher/classhours","when":{"searchName":"物理"},"answer":{"status":"SUCCESS","data":{"coursesAll":[%s]}}},
                 {"method":"POST","path":"/student/teacher/classhours","when":{"searchName":"英语"},"answer":{"status":"SUCCESS","data":{"coursesAll":[]}}},
                 {"method":"POST","path":"/student/teacher/classhours","answer":{"status":"SUCCESS","data":{"coursesAll":[]}}}]}""")
                .formatted(Host.loginRoute("12"), lesson));
    }

    /** From the home screen: 排课, its search button, the name and the enter key; returns the results screen. */
    private Activity search(String name) throws Exception {
        Activity home = Host.logIn();
        ListView homeList = ((PullToRefreshListView) home.findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> homeList.getChildCount() == 1);
        Host.click(home.findViewById(R.id.ll_home_order));
        Activity paike = Host.next();
        Host.click(paike.findViewById(R.id.iv_search_paike));
        Activity input = Host.next();
        assertEquals(SearchPaikeHisActivity.class, input.getClass());
        EditText field = (EditText) input.findViewById(R.id.et_paike_name);
        field.setText(name);
        // Dropping the login and home requests here means last(...) after enter can only be the
        // search request.
        Host.server().clear();
        // Enter is sent both down and up, as a real key press would be. The results screen starts
        // from it and the input screen finishes.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Activity results = Host.next();
        assertEquals(SearchPaikeActivity.class, results.getClass());
        assertTrue(input.isFinishing());
        // The helper returns only after the search request is recorded, so callers can read its
        // body right away.
        Host.until(() -> Host.server().last("/student/teacher/classhours") != null);
        return results;
    }

    @Test
    public void aTeacherFindsALessonByName() throws Exception {
        Activity results = search("物理");
        // The whole request body is compared, so any extra field sent along would fail this check.
        assertEquals("{\"searchName\":\"物理\"}", Host.server().last("/student/teacher/classhours").body);
        assertEquals("搜索结果", ((TextView) results.findViewById(R.id.tv_wap_title)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.iv_search_paike).getVisibility());
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.ev_all_class);
        // The two children are a month header and the lesson row. The header is the lesson start
        // (now plus one day) formatted as yyyy年MM月, so near a month's end it is next month, not
        // today's.
        Host.until(() -> list.getChildCount() == 2);
        assertEquals(List.of(new SimpleDateFormat("yyyy年MM月").format(new Date(now + 86400000))), Host.texts(list.getChildAt(0)));
        assertTrue(Host.texts(list.getChildAt(1)).containsAll(List.of("未消课", "物理一对一", "正课")));
        // its window opens tomorrow; the row shows neither place word nor a record button
        View row = list.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.bt_paike_past).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bt_recorder).getVisibility());
        // isShown is false whether a view is hidden itself or under a hidden parent, so either
        // layout passes.
        assertTrue(!row.findViewById(R.id.tv_course_home).isShown() && !row.findViewById(R.id.tv_course_school).isShown());

        Host.click(results.findViewById(R.id.iv_class_left_back));
        assertEquals(PaikeActivity.class, Host.next().getClass());
    }

    @Test
    public void aNameWithNoLessonsShowsTheEmptyPicture() throws Exception {
        Activity results = search("英语");
        // With an empty coursesAll the list is GONE and the no_paike picture is shown instead.
        Host.until(() -> results.findViewById(R.id.no_paike).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.ev_all_class).getVisibility());
    }
}
