/*
 * Checks the paged lists of the collection screen, whose tabs each host a PullLoadFragment with a
 * PullToLoadView. Time on the main looper is advanced by hand. Nothing shows until three seconds
 * pass, a page holds 31 items, and scrolling to the last item followed by more idle time appends a
 * second page of 31.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.fragment.PullLoadFragment;
import com.srx.widget.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Host;

/** My collection: each tab's list fills its first page after the pull delay and the next page at its end. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    private static RecyclerView list(MyCollectActivity collect, int page) {
        // Assumes the fragment manager lists the tab fragments in pager order, so index 0 is the
        // first tab.
        PullLoadFragment fragment = (PullLoadFragment) collect.getSupportFragmentManager().getFragments().get(page);
        return ((PullToLoadView) fragment.getView().findViewById(R.id.pullToLoadView)).getRecyclerView();
    }

    @Test
    public void theListLoadsItsFirstPageThenTheNextAtItsEnd() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        MyCollectActivity collect = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        // Both tab fragments must be attached before either list is read.
        Host.until(() -> collect.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView courses = list(collect, 0);
        assertEquals(0, courses.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(31, courses.getAdapter().getItemCount());

        courses.scrollToPosition(30);
        // A short idle lets the scroll to row 30, the last of 31, take effect before the
        // three-second wait for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(62, courses.getAdapter().getItemCount());

        Host.click(collect.findViewById(R.id.text2));
        assertEquals(1, ((ViewPager) collect.findViewById(R.id.vPager)).getCurrentItem());
        // The second tab's list already holds a full page without further idling, so it loaded
        // during the earlier waits.
        assertEquals(31, list(collect, 1).getAdapter().getItemCount());
    }
}
