/*
 * Tests the About screen reached from settings through the Me tab. about() loads the login route
 * plus a caller-supplied count route, then logs in and opens settings via re_6 and the screen via
 * re_aboue_me. It returns once the invitation-count request is recorded. One test checks the
 * version, a count of 12 and a dial intent for the hotline when a dialer resolves. The other
 * checks that a server error toasts 网络错误, leaves the label empty and starts no call when no dialer
 * is registered.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 36: 关于我们, from the Me tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** Logs in as a teacher and opens 关于我们 through the Me tab and the settings. */
    static AboutUsActivity about(String countRoute) throws Exception {
        Host.server().clear();
        // countRoute is spliced in as one complete route object, so it decides how the count
        // request is answered.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "," + countRoute + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                Host.click(f.getView().findViewById(R.id.re_6));
            }
        }
        SysEmplace settings = Host.next();
        Host.click(settings.findViewById(R.id.re_aboue_me));
        AboutUsActivity about = Host.next();
        // Only the request is waited for, not the label, because in the failure case the label
        // stays empty.
        Host.until(() -> Host.server().last("/invitation/getInvitationCount") != null);
        return about;
    }

    @Test
    public void versionInviteCountAndHotline() throws Exception {
        AboutUsActivity about = about("""
                {"method":"GET","path":"/invitation/getInvitationCount","answer":{"status":"SUCCESS","data":12}}""");
        TextView count = about.findViewById(R.id.tv_takeFriendsNum);
        Host.until(() -> count.length() > 0);

        // The version label is "V" followed by the version name.
        assertEquals("V2.7.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("您已累计成功邀请：12人", count.getText().toString());

        // the device has a dialer
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
        // A resolve info is registered for this exact dial intent so the package manager reports a
        // handler; the second test leaves it out, and then no activity is started.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        Host.click(about.findViewById(R.id.btn_5));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:4000-000-000", started.getDataString());
    }

    @Test
    public void aFailedCountToastsAndNoDialerMeansNoCall() throws Exception {
        AboutUsActivity about = about("""
                {"method":"GET","path":"/invitation/getInvitationCount","status":500,"answer":{}}""");
        Host.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) about.findViewById(R.id.tv_takeFriendsNum)).getText().toString());

        Host.click(about.findViewById(R.id.btn_5));
        // With no dialer registered, clicking btn_5 must start nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
