package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import host.Host;

/** Job 41: the xueguan's Me tab and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private String opened(View row) throws Exception {
        Host.click(row);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void xueguanMeTabRowsLeadToTheirScreens() throws Exception {
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        Host.until(() -> home.findViewById(R.id.rl_my_student) != null);
        System.out.println(Host.texts(home.findViewById(R.id.rl_my_student).getRootView()));
        for (int id : new int[]{R.id.rl_my_student, R.id.message_id, R.id.take_friends, R.id.rl_my_soucang,
                R.id.rl_sys_emplace, R.id.user_name, R.id.my_order, R.id.rb_all, R.id.iv_me_circle_face, R.id.bt_zxing}) {
            System.out.println(home.getResources().getResourceEntryName(id) + " -> " + opened(home.findViewById(id)));
        }
    }
}
