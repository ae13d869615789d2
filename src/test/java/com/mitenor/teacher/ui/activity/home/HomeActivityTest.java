/*
 * Checks that HomeActivity shows, on resume, the tab whose id is stored under which_radio, and
 * stores the shown tab's id when paused. It also checks that a pushMessage broadcast with
 * message_flag set swaps the Me tab's icon to the red selector, and that opening the inbox
 * restores the plain one. Finally it checks that tapping the Me tab with an empty token opens
 * LoginActivity and keeps the first tab. leaveAndComeBack stands in for another screen by pausing
 * and resuming home with an optional preference write in between.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The home screen's tabs, as the jobs after login reach them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // Each test starts from a cleared server holding only the login route and an empty banner
        // list.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ",{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\","
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}}]}");
    }

    /** Another screen is opened over the home screen; it may write which_radio before going back. */
    private static void leaveAndComeBack(HomeActivity home, String whichRadio) throws Exception {
        // Pausing lets home store its current tab. The write that follows lands after that, so the
        // resume reads the value another screen would leave.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        if (whichRadio != null) {
            SharedPrefsUtil.putValue("which_radio", whichRadio);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Host.until(() -> true);
    }

    private static boolean checked(HomeActivity home, int id) {
        return ((RadioButton) home.findViewById(id)).isChecked();
    }

    @Test
    public void theTabOtherScreensWriteIsTheOneShownOnReturn() throws Exception {
        HomeActivity home = Host.logIn();
        assertTrue(checked(home, R.id.r_first));
        // Home content is ready only once ptr_main is shown.
        Host.until(() -> home.findViewById(R.id.ptr_main) != null && home.findViewById(R.id.ptr_main).isShown());

        // the literal ids MessageActivity, InforActivity and PaikeActivity write before going home
        leaveAndComeBack(home, "2131558775");
        assertTrue(checked(home, R.id.r_three));
        assertTrue(home.findViewById(R.id.header).isShown());
        leaveAndComeBack(home, "2131558774");
        assertTrue(home.findViewById(R.id.pfl_info).isShown());
        leaveAndComeBack(home, "2131558770");
        assertTrue(home.findViewById(R.id.ptr_main).isShown());

        // the tab on show is the one kept when the screen is left
        Host.click(home.findViewById(R.id.r_class_time_tea));
        // With no write in between, the value read on resume is the one home stored on pause.
        leaveAndComeBack(home, null);
        // The stored value is the tab's resource id as a decimal string.
        assertEquals(String.valueOf(R.id.r_class_time_tea), SharedPrefsUtil.getValue("which_radio", ""));
        assertTrue(home.findViewById(R.id.ll_schedule_root).isShown());
    }

    @Test
    public void aPushedMessageMarksTheMeTab() throws Exception {
        HomeActivity home = Host.logIn();
        RadioButton me = home.findViewById(R.id.r_three);
        Drawable plain = me.getCompoundDrawables()[1];
        assertEquals(R.drawable.ic_me_selector, shadowOf(plain).getCreatedFromResId());

        // The flag is stored in the find_flag preferences under message_flag. The broadcast makes
        // home re-read it.
        SharedPrefsUtil.putValue("message_flag", "true", "find_flag");
        home.sendBroadcast(new Intent("pushMessage"));
        Host.until(() -> shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.ic_me_red_selector);

        // the Me tab's message row clears the mark
        Host.click(me);
        // Opening the inbox from the Me tab's message row clears message_flag, so the next resume
        // draws the plain icon.
        Host.click(home.findViewById(R.id.message));
        leaveAndComeBack(home, null);
        assertEquals(R.drawable.ic_me_selector, shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void theMeTabWithoutALoginOpensTheLoginScreen() throws Exception {
        HomeActivity home = Host.logIn();
        // An empty token counts as logged out for the Me tab.
        SharedPrefsUtil.putValue("token", "");
        Host.click(home.findViewById(R.id.r_three));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The Me tab is not kept checked, so home stays on its first tab.
        assertTrue(checked(home, R.id.r_first));
        assertTrue(home.findViewById(R.id.ptr_main).isShown());
    }
}
