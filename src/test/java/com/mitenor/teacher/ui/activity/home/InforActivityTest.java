/*
 * Checks InforActivity, the list of pushed news. With nothing pushed it shows its empty picture.
 * After two news pushes through PushReceiverTest.push, it lists them newest first, and tapping a
 * row opens WebActivity with that item's title and href. A second test starts FeedsNewsActivity
 * with an id extra and reads back the toast it shows.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.manager.broadcast.PushReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;

/** Job 30 and dead screens: the pushed news list (InforActivity) and its page (WebActivity); a community feed (FeedsNewsActivity). */
@RunWith(RobolectricTestRunner.class)
public class InforActivityTest {

    @Test
    public void pushedNewsIsListedNewestFirstAndATapOpensItsOwnPage() throws Exception {
        // No routes are loaded, because news comes only from pushes.
        Host.server().clear();
        // with no news yet the screen shows its empty picture
        InforActivity none = Host.start(new Intent(RuntimeEnvironment.getApplication(), InforActivity.class));
        ImageView empty = none.findViewById(R.id.ic_no_news);
        assertTrue(empty.isShown() && empty.getDrawable() != null);
        // Pushed in order 1 then 2, so the second push is expected at row 0.
        for (String[] news : new String[][] {{"开学通知", "1"}, {"放假安排", "2"}}) {
            PushReceiverTest.push("{\"type\":\"news\",\"title\":\"" + news[0] + "\",\"digest\":\"" + news[0]
                    + "摘要\",\"href\":\"http://news.example/" + news[1] + "\"}");
        }
        InforActivity news = Host.start(new Intent(RuntimeEnvironment.getApplication(), InforActivity.class));
        ListView list = news.findViewById(R.id.lv_message);
        Host.until(() -> list.getChildCount() == 2);
        assertTrue(Host.texts(list.getChildAt(0)).containsAll(List.of("放假安排", "放假安排摘要")));
        assertTrue(Host.texts(list.getChildAt(1)).containsAll(List.of("开学通知", "开学通知摘要")));

        // Position 1 is the first, older push, so the page must show its own title and href rather
        // than the top row's.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WebActivity page = Host.next();
        assertEquals("开学通知", ((TextView) page.findViewById(R.id.tv_wap_title)).getText().toString());
        assertEquals("http://news.example/1", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void aFeedOpensWithItsId() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedsNewsActivity.class).putExtra("id", "feed-7"));
        // The only visible effect of the feed screen is a toast of its id extra.
        assertEquals("feed-7", ShadowToast.getTextOfLatestToast());
    }
}
