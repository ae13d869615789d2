/*
 * Walks the first-run path: a stubbed release-check route, granted storage read permission and a
 * stored version name come before LauncherActivity is built, and GuideActivity is expected next.
 * goButtonOfPage jumps to a page and finds its bt_go button, so the test can check that only the
 * last of the three pages enables it. Clicking that button must open LoginActivity and finish the
 * guide. A second launcher start then has to go straight to login.
 */
package com.mitenor.teacher.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.LauncherActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Job 2: the first-run guide, then the login screen; the next start skips the guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * ViewPager keeps neighbouring pages as children, so the visible page is the child whose left
     * edge equals the pager's scrollX, not the child at the page index; returns null if none
     * matches.
     */
    private View goButtonOfPage(ViewPager pager, int page) throws Exception {
        pager.setCurrentItem(page, false);
        // The always-true condition is only there to give Host.until one pass before the
        // children's positions are read.
        Host.until(() -> true);
        View go = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                go = child.findViewById(R.id.bt_go);
            }
        }
        return go;
    }

    @Test
    public void theLastPageLeadsToLoginAndTheNextStartSkipsTheGuide() throws Exception {
        Host.server().load("{\"routes\":[{\"method\":\"GET\",\"path\":\"/release/android_teacher\","
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":{\"version_ode\":\"59\",\"release_force\":false}}}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPrefsUtil.putValue("verisionName", "2.7.2");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        GuideActivity guide = Host.next();

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0's button must be disabled; only the last page (index 2 of 3) enables it.
        assertFalse(goButtonOfPage(pager, 0).isEnabled());
        View go = goButtonOfPage(pager, 2);
        assertTrue(go.isEnabled());
        Host.click(go);

        assertEquals(LoginActivity.class, Host.next().getClass());
        assertTrue(guide.isFinishing());
        // Same preferences, second launch: the guide must not appear again.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LoginActivity.class, Host.next().getClass());
    }
}
