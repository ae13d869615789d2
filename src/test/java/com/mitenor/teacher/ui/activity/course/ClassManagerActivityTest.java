/*
 * Opens 教学管理 from the first row of the Me tab and checks that it shows an empty list, sends
 * nothing to the server even on refresh, and closes on back. Only the login route is served. The
 * Me tab is reached by tapping r_three on the home screen, and its view is taken from the
 * MineFragment among the support fragments.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 32: 教学管理, from the Me tab's first row: an empty list the code never fills. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerActivityTest {

    @Test
    public void theScreenOpensEmptyAndAsksTheServerNothing() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        // me stays null if no MineFragment is attached, and the click below would then throw a
        // NullPointerException.
        View me = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                me = f.getView();
            }
        }
        Host.click(me.findViewById(R.id.re_1));
        ClassManagerActivity manager = Host.next();
        // The request count right after opening is the baseline that the refresh tap must leave
        // unchanged.
        int sent = Host.server().requests().size();

        assertEquals(0, ((ListView) manager.findViewById(R.id.lv_result)).getAdapter().getCount());
        Host.click(manager.findViewById(R.id.bt_refresh));
        assertEquals(sent, Host.server().requests().size());
        Host.click(manager.findViewById(R.id.back));
        assertTrue(manager.isFinishing());
    }
}
