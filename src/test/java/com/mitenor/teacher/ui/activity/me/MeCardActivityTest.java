/*
 * Covers binding a bank card end to end against a stub server that holds only the login route. The
 * first test drives the card page's lifecycle by hand, pausing and stopping it while the bind form
 * is up and then restarting it. The second test opens a fresh card page after binding. In both,
 * the page must switch from the empty view to a list of five cards, so the bound state has to
 * outlive the page that started the binding.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

/** Binding a bank card: the empty card page leads to the two-step form, and back on it the cards show. */
@RunWith(RobolectricTestRunner.class)
public class MeCardActivityTest {

    @Test
    public void bindingACardShowsTheCardList() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        // An ActivityController is used instead of Host.start so the test can pause, stop, restart
        // and resume this page around the bind form.
        ActivityController<MeCardActivity> page = Robolectric.buildActivity(MeCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeCardActivity.class)).setup();
        MeCardActivity cards = page.get();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rl_no).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.rl_have).getVisibility());

        Host.click(cards.findViewById(R.id.tv_get));
        BindCardActivity bind = Host.next();
        // Stopping the card page matches what happens when the bind form covers it.
        page.pause().stop();
        Host.click(bind.findViewById(R.id.bt_next));
        // bt_next moves the form from its first step to its second without leaving the screen.
        assertEquals(View.GONE, bind.findViewById(R.id.rl_1).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_2).getVisibility());
        Host.click(bind.findViewById(R.id.bt_finish));
        assertTrue(bind.isFinishing());

        // The list must appear through restart and resume alone, with no new page instance.
        page.restart().resume();
        assertEquals(View.GONE, cards.findViewById(R.id.rl_no).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rl_have).getVisibility());
        assertEquals(5, ((ListView) cards.findViewById(R.id.lv_card_info)).getAdapter().getCount());
    }

    @Test
    public void reopeningTheCardPageAfterBindingShowsTheCardList() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        MeCardActivity first = Host.start(new Intent(RuntimeEnvironment.getApplication(), MeCardActivity.class));
        Host.click(first.findViewById(R.id.tv_get));
        BindCardActivity bind = Host.next();
        Host.click(bind.findViewById(R.id.bt_next));
        Host.click(bind.findViewById(R.id.bt_finish));
        // Finishing the first page makes the second check read the cards from a new instance.
        first.finish();

        MeCardActivity cards = Host.start(new Intent(RuntimeEnvironment.getApplication(), MeCardActivity.class));
        assertEquals(View.GONE, cards.findViewById(R.id.rl_no).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rl_have).getVisibility());
        assertEquals(5, ((ListView) cards.findViewById(R.id.lv_card_info)).getAdapter().getCount());
    }
}
