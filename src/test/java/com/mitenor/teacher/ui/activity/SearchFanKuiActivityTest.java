/*
 * Starts the search screen for feedback objects directly with a search term, then checks the
 * request it sends and where the back key leads. The stub server answers that route with a bare
 * success, so only the outgoing parameters matter. The test waits for the request to be recorded
 * before reading it, and only then presses back.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.mitenor.teacher.ui.activity.course.FanKuiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import stubserver.StubServer;

/** Dead screen: searching the feedback objects by name (SearchFanKuiActivity); back leads to FanKuiActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchFanKuiActivityTest {

    @Test
    public void theSearchAsksForObjectsOfTypeThreeByNameAndBackGoesToFeedback() throws Exception {
        // Clearing first keeps requests recorded by an earlier test from satisfying the wait
        // below.
        Host.server().clear();
        Host.server().load("""
                {"routes":[{"method":"POST","path":"/classHour/xueguan/getCoursePlanObjByFilter","answer":{"status":"SUCCESS"}}]}""");
        SearchFanKuiActivity search = Host.start(new Intent(RuntimeEnvironment.getApplication(), SearchFanKuiActivity.class)
                .putExtra("searchParam", "小明"));
        Host.until(() -> Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter") != null);
        StubServer.Recorded sent = Host.server().last("/classHour/xueguan/getCoursePlanObjByFilter");
        assertEquals("3", sent.param("type"));
        assertEquals("小明", sent.param("objName"));

        // Back goes straight to onKeyDown rather than through a view; the assertions read the
        // activity it starts and check that the screen finishes itself.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(FanKuiActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }
}
