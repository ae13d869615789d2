/*
 * Tests the settings screen reached from the Me tab's re_6 row. The first test puts a 3000-byte
 * file in the image folder so the cache size shows above 0KB. It then toggles push through the
 * switch, which must change both the push service and the switch_flag preference, and goes on to
 * clear the cache, open feedback and log out. The second test checks that the switch state carries
 * into a new settings screen through switch_flag, and that after logout the Me tab asks for login
 * instead of opening.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import host.Host;

/** Job 34: settings, from the Me tab's 系统设置 row. */
@RunWith(RobolectricTestRunner.class)
public class SysEmplaceTest {

    /** Logs in as a teacher, opens the Me tab and the settings from it. */
    static SysEmplace settings(HomeActivity[] home) throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        // The home screen is handed back through the one-element array, because the method already
        // returns the settings screen.
        home[0] = Host.logIn();
        Host.click(home[0].findViewById(R.id.r_three));
        for (Fragment f : home[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // Every MineFragment found gets the tap, and Host.next returns the screen it
                // opens.
                Host.click(f.getView().findViewById(R.id.re_6));
            }
        }
        return Host.next();
    }

    @Test
    public void pushOnOffClearTheCacheFeedbackAndLogOut() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "youwin/image/a.jpg");
        picture.getParentFile().mkdirs();
        // 3000 zero bytes are enough to give a non-zero KB figure for the cache.
        Files.write(picture.toPath(), new byte[3000]);
        HomeActivity[] home = new HomeActivity[1];
        SysEmplace settings = settings(home);
        TextView cache = settings.findViewById(R.id.tv_cache);
        // The cache size is filled in after the screen opens, so the test waits for a KB figure
        // other than 0KB.
        Host.until(() -> cache.getText().toString().endsWith("KB") && !"0KB".equals(cache.getText().toString()));

        View push = settings.findViewById(R.id.swit); // starts on: the first tap turns the push off
        Host.click(push);
        assertFalse(PushManager.getInstance().isPushTurnedOn(settings));
        assertEquals("close", SharedPrefsUtil.getValue("switch_flag", ""));
        Host.click(push);
        assertTrue(PushManager.getInstance().isPushTurnedOn(settings));
        assertEquals("open", SharedPrefsUtil.getValue("switch_flag", ""));

        Host.click(settings.findViewById(R.id.re_huan));
        // Clearing the cache deletes the file on disk, not only the shown figure.
        assertFalse(picture.exists());
        assertEquals("0KB", cache.getText().toString());

        Host.click(settings.findViewById(R.id.re_user_fk));
        // The feedback intent is read from the application's record of started activities.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());

        CommConfig.getConfig().loginedUser = new CommUser("13800000001"); // as the news pages left it
        Host.click(settings.findViewById(R.id.logon));
        assertEquals(LoginActivity.class, Host.next().getClass());
        assertEquals("", SharedPrefsUtil.getValue("token", ""));
        assertEquals("", SharedPrefsUtil.getValue("teacherId", ""));
        // Logging out clears the token, the teacherId and the community user, and finishes both
        // the home screen and the settings screen.
        assertNull(CommConfig.getConfig().loginedUser);
        assertTrue(home[0].isFinishing() && settings.isFinishing());
    }

    @Test
    public void theSwitchRemembersOffAndALoggedOutMeTabAsksForLogin() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        SysEmplace settings = settings(home);
        Host.click(settings.findViewById(R.id.swit));
        // A new settings screen must read the off state back from switch_flag.
        SysEmplace again = Host.start(new Intent(settings, SysEmplace.class));
        Host.click(again.findViewById(R.id.swit)); // it starts off, so the tap turns it on
        assertEquals("open", SharedPrefsUtil.getValue("switch_flag", ""));

        Host.click(again.findViewById(R.id.logon));
        Host.next();
        // A home screen started after logout checks the login state when the Me tab is tapped.
        HomeActivity loggedOut = Host.start(new Intent(settings, HomeActivity.class));
        Host.click(loggedOut.findViewById(R.id.r_three));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The checked tab falls back to the first one, so the Me tab is not left selected while
        // logged out.
        assertEquals(R.id.r_first, ((RadioGroup) loggedOut.findViewById(R.id.rg_home)).getCheckedRadioButtonId());
    }
}
