package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The news tab (job 26's way in): community posts a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class InfoFeedFragmentTest {
    private Activity home;
    private PullToRefreshListView refresh;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        CommConfig.getConfig().loginedUser = null;
    }

    /** Posts p1..pN, a page holding pageSize; those named in bare have no text. */
    private static void feeds(int count, int pageSize, String... bare) {
        List<FeedItem> feeds = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            FeedItem f = new FeedItem();
            f.id = "p" + i;
            f.title = "帖子" + i;
            f.rich_content = java.util.Arrays.asList(bare).contains(f.id) ? "" : "<p>" + i + "</p>";
            if (i > 1) {
                f.topics.add(new Topic("#话题" + i + "#", null));
            }
            feeds.add(f);
        }
        CommunitySDKImpl.getInstance().setFeeds(feeds, pageSize);
    }

    private void openNews() throws Exception {
        home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        refresh = home.findViewById(R.id.pfl_info);
        list = refresh.getRefreshableView();
        Host.until(() -> list.getAdapter() != null);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((FeedItem) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void pullingUpAppendsTheNextPageWithoutBarePostsUntilTheEnd() throws Exception {
        feeds(4, 2, "p2", "p4");
        openNews();
        assertEquals(List.of("帖子1"), titles());

        pull(refresh, -400);
        Host.until(() -> titles().size() == 2);
        assertEquals(List.of("帖子1", "帖子3"), titles());
        pull(refresh, -400);
        assertEquals("暂无新的资讯", ShadowToast.getTextOfLatestToast());

        pull(refresh, 400);
        Host.until(() -> titles().size() == 1);
    }

    @Test
    public void aRowReusedWhileScrollingShowsItsOwnPostsTopic() throws Exception {
        feeds(12, 20);
        openNews();
        for (int first = 1; first <= 9; first++) {
            final int top = first;
            list.setSelection(top);
            Host.until(() -> list.getFirstVisiblePosition() == top);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView topic = list.getChildAt(i).findViewById(R.id.tv_topic);
                int position = top + i; // p1 alone has no topic, so every row here shows one
                assertEquals("row " + position, View.VISIBLE, topic.getVisibility());
                assertEquals("话题" + (position + 1), topic.getText().toString());
            }
        }
    }

    @Test
    public void withoutANetworkAnEmptyListGivesWayToARetryPanel() throws Exception {
        feeds(1, 10);
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        home = Host.logIn();
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.click(home.findViewById(R.id.r_second_one));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_net).getVisibility());
        assertEquals("网络不给力,请检查网络！", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        Host.click(home.findViewById(R.id.bt_refresh));
        list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.rl_net).getVisibility());
    }

    /** A finger drawn over the list: up (dy < 0) or down (dy > 0). */
    private static void pull(View view, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.until(() -> true);
    }
}
