/*
 * Checks that the certification list marks only the teacher's own certifications. meTab rewrites
 * the teachingAuth string in the login route, logs in and returns the Me tab's view. The test
 * opens AuthSetActivity from re_2 and fills the list. certified() finds a row by its title and
 * reports whether its tv_right status is visible.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 31: the certification status, from the Me tab's 认证信息 row. */
@RunWith(RobolectricTestRunner.class)
public class AuthSetActivityTest {

    /** Logs in a teacher whose login carries these certifications and opens the Me tab. */
    static View meTab(String teachingAuth) throws Exception {
        Host.server().clear();
        // The value is a JSON string inside JSON, so its quotes are escaped; [{"title":"身份认证"}]
        // becomes "[{\"title\":\"身份认证\"}]". If the route lacks the exact "teachingAuth":"[]" text,
        // replace changes nothing.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12").replace("\"teachingAuth\":\"[]\"",
                "\"teachingAuth\":\"" + teachingAuth.replace("\"", "\\\"") + "\"") + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Reached only if no MineFragment is attached after switching tabs.
        throw new AssertionError("no Me tab");
    }

    /** Whether the row with this title shows its 已认证 status. */
    static boolean certified(ListView list, String title) {
        // Only laid-out children are searched, so the list must be populated before this is
        // called; a missing title fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_item_title)).getText().toString())) {
                return row.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void onlyTheTeachersCertificationsAreMarked() throws Exception {
        View me = meTab("[{\"title\":\"身份认证\"},{\"title\":\"学历认证\"}]");
        Host.click(me.findViewById(R.id.re_2));
        AuthSetActivity auth = Host.next();
        ListView list = auth.findViewById(R.id.lv_auth);
        // The list view must be populated before certified() can see any rows.
        shadowOf(list).populateItems();

        assertEquals(true, certified(list, "身份认证"));
        assertEquals(true, certified(list, "学历认证"));
        // The third title is absent from the teachingAuth list, so its status must stay hidden.
        assertEquals(false, certified(list, "教师资格认证"));
    }
}
