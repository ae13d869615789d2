/*
 * Tests the version check LauncherActivity makes at start against the stub server's release route:
 * a forced higher release shows the update dialog and goes nowhere, an unforced one goes on to
 * GuideActivity, and a server error also goes on and shows the generic network toast. setUp clears
 * the stub server and grants storage permission so each test starts from the same state.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.login.GuideActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 1: the version check at start. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPrefsUtil.putValue("verisionName", "2.7.2"); // the splash video has been seen: a 1 s wait
    }

    private void release(String versionCode, boolean force) throws Exception {
        // The field is spelled version_ode, as the release answer has it, and release_url points
        // back at the stub server.
        Host.server().load("{\"routes\":[{\"method\":\"GET\",\"path\":\"/release/android_teacher\",\"answer\":"
                + "{\"status\":\"SUCCESS\",\"data\":{\"version_ode\":\"" + versionCode + "\",\"release_force\":" + force
                + ",\"release_url\":\"" + Host.server().url() + "/apk\"}}}]}");
    }

    @Test
    public void aHigherForcedReleaseAsksForTheUpdate() throws Exception {
        release("60", true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Host.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("不是最新版本,请您更新", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Sleeping past the one-second wait and then running pending work shows that the forced
        // dialog stops the screen from moving on.
        Thread.sleep(1500);
        Host.until(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnforcedReleaseGoesOnToTheGuide() throws Exception {
        release("60", false);
        Robolectric.buildActivity(LauncherActivity.class).setup();

        assertEquals(GuideActivity.class, Host.next().getClass());
        // The first request recorded by the server is the release check itself.
        assertEquals("/release/android_teacher", Host.server().requests().get(0).path);
    }

    @Test
    public void aServerErrorGoesOnToo() throws Exception {
        // A 500 with an empty body stands for a failed check.
        Host.server().load("{\"routes\":[{\"method\":\"GET\",\"path\":\"/release/android_teacher\",\"status\":500,"
                + "\"answer\":{}}]}");
        Robolectric.buildActivity(LauncherActivity.class).setup();

        assertEquals(GuideActivity.class, Host.next().getClass());
        assertEquals("网络不给力,请检查网络！", ShadowToast.getTextOfLatestToast());
    }
}
