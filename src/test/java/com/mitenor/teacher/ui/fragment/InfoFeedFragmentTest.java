/*
 * Checks the news tab listing feeds from CommunitySDKImpl: paging by pulling up, topics on
 * recycled rows, and the retry panel without a network. `newsTab` puts feeds and a page size into
 * the SDK before logging in, then opens the tab by clicking r_second_one. `dragUp` imitates the
 * pull-up gesture. Rows are read through `Host.texts`, and an opened feed is checked from the next
 * started intent.
 */
package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.detailinfo.InfoDetailActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** Job 26, the list: the news tab lists the community's feeds. */
@RunWith(RobolectricTestRunner.class)
public class InfoFeedFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // Only the login route is needed, because the feeds come from the SDK rather than the
        // server.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
    }

    /**
     * Every feed gets 3 likes, 1 comment and text equal to its title plus 的内容, which is why the
     * expected texts repeat "3", "1". A null topic leaves the topic list empty.
     */
    private static FeedItem feed(String id, String title, String rich, String topic) {
        FeedItem item = new FeedItem();
        item.id = id;
        item.title = title;
        item.text = title + "的内容";
        item.rich_content = rich;
        item.likeCount = 3;
        item.commentCount = 1;
        if (topic != null) {
            item.topics.add(new Topic(topic, null));
        }
        return item;
    }

    private static HomeActivity newsTab(List<FeedItem> feeds, int pageSize) throws Exception {
        // The feeds must be set before login so that the tab's first load sees them; the tests
        // rely on each load returning at most pageSize feeds.
        CommunitySDKImpl.getInstance().setFeeds(feeds, pageSize);
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        return home;
    }

    /**
     * Starts 20 pixels above the bottom and moves up 400 pixels in 20-pixel steps over 500 ms,
     * which the list takes as a pull for the next page.
     */
    private static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 20; d <= 400; d += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void newsTabListsTheFeedsAndPullingUpAddsTheNextPage() throws Exception {
        // Four feeds with page size 3: the first page holds f1 to f3, but f2 has empty rich
        // content, so only two rows show. The next drag brings f4, and the one after that finds no
        // more feeds.
        HomeActivity home = newsTab(Arrays.asList(feed("f1", "期末复习指南", "<p>复习</p>", "#期末#"),
                feed("f2", "草稿", "", null), feed("f3", "寒假安排", "<p>寒假</p>", null),
                feed("f4", "开学通知", "<p>开学</p>", null)), 3);
        View pull = home.findViewById(R.id.pfl_info);
        Host.until(() -> Host.texts(pull).contains("寒假安排"));
        // a feed with no rich content is left out; a topic shows without its #
        assertEquals(Arrays.asList("期末复习指南", "期末复习指南的内容", "期末", "3", "1", "寒假安排", "寒假安排的内容", "3", "1"),
                Host.texts(((PullToRefreshListView) pull).getRefreshableView()));

        dragUp(pull);
        Host.until(() -> Host.texts(pull).contains("开学通知"));
        dragUp(pull);
        Host.until(() -> "暂无新的资讯".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // Child 1 is f3, not f2, because the list has no leading row and f2 was left out.
        Host.click(list.getChildAt(1).findViewById(R.id.rl_item_root));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f3", ((FeedItem) detail.getParcelableExtra("feeditem")).id);
    }

    @Test
    public void scrolledRowsShowTheTopicOfTheirOwnFeed() throws Exception {
        List<FeedItem> feeds = new ArrayList<>();
        // 16 feeds, with a topic on every third one (0, 3, 6, 9, 12, 15); page size 20 loads them
        // all at once.
        for (int i = 0; i < 16; i++) {
            feeds.add(feed("f" + i, "资讯" + i, "<p>" + i + "</p>", i % 3 == 0 ? "话题" + i : null));
        }
        HomeActivity home = newsTab(feeds, 20);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> list.getChildCount() > 0);
        for (int first = 0; first < 16; first++) {
            // Scrolling so that each feed in turn comes first makes rows get reused for different
            // feeds; the always-true wait lets the list settle before its children are read.
            list.setSelection(first);
            Host.until(() -> true);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // The feed index is the title minus its two-character prefix, for example "资讯12"
                // gives 12.
                int feed = Integer.parseInt(((TextView) row.findViewById(R.id.tv_item_title)).getText().toString().substring(2));
                TextView topic = row.findViewById(R.id.tv_topic);
                // A row without a topic must be INVISIBLE, so a reused row that still shows an
                // earlier feed's topic fails here.
                assertEquals("资讯" + feed, feed % 3 == 0 ? View.VISIBLE : View.INVISIBLE, topic.getVisibility());
                if (feed % 3 == 0) {
                    assertEquals("话题" + feed, topic.getText().toString());
                }
            }
        }
        // Proves the scrolling really reached the later feeds.
        assertTrue(list.getLastVisiblePosition() >= 12);
    }

    @Test
    public void withoutANetworkAnEmptyListGivesWayToARetryPanel() throws Exception {
        CommunitySDKImpl.getInstance().setFeeds(Arrays.asList(feed("f1", "期末复习指南", "<p>复习</p>", null)), 10);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        HomeActivity home = Host.logIn();
        // The network drops after login but before the tab opens, so the tab's first load finds no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.click(home.findViewById(R.id.r_second_one));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_net).getVisibility());
        assertEquals("网络不给力,请检查网络！", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the retry button loads the single feed and hides the panel.
        Host.click(home.findViewById(R.id.bt_refresh));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.rl_net).getVisibility());
    }
}
