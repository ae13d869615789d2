/*
 * Tests the favourites list reached from the Me tab's re_3 row, fed with posts set on the
 * community SDK. post() builds a FeedItem with one topic. The first test favourites the second
 * news-tab post from its detail screen, then expects only that post listed with its texts and its
 * id passed on when opened. The second test marks both posts collected, expects a status-3 post to
 * be left out, and expects the empty placeholder once both are status 3.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.detailinfo.InfoDetailActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import host.Host;

/** Job 27: the teacher's favourited community posts (Me tab → 我的收藏). */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        // The community config is static, so the logged-in user is reset before each test; only
        // the second test sets one again.
        CommConfig.getConfig().loginedUser = null;
    }

    /**
     * The topic is stored with its hash marks; the row texts below show it as "数学".
     */
    private static FeedItem post(String id, String title) {
        FeedItem post = new FeedItem();
        post.id = id;
        post.title = title;
        post.text = title + "正文";
        post.rich_content = "<p>" + title + "</p>";
        post.topics.add(new Topic("#数学#", null));
        return post;
    }

    @Test
    public void aPostFavouritedFromTheNewsTabIsListedAndOpens() throws Exception {
        CommunitySDKImpl.getInstance().setFeeds(Arrays.asList(post("f1", "期中复习"), post("f2", "家长会")), 10);
        Activity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        ListView feeds = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> feeds.getChildCount() > 1);
        // The row clicked here is post f2, as the favourites list below shows only 家长会.
        Host.click(feeds.getChildAt(1).findViewById(R.id.rl_item_root));
        InfoDetailActivity detail = Host.next();
        // Clicking the collect icon favourites the post; the detail screen is finished so the home
        // screen gets the next clicks.
        Host.click(detail.findViewById(R.id.iv_info_detail_collect));
        detail.finish();

        Host.click(home.findViewById(R.id.r_three));
        Host.click(home.findViewById(R.id.re_3));
        CollectActivity collect = Host.next();
        ListView list = collect.findViewById(R.id.list_news);
        Host.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows title, text, topic without hash marks and two zeros.
        assertEquals(Arrays.asList("家长会", "家长会正文", "数学", "0", "0"), Host.texts(list.getChildAt(0)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        InfoDetailActivity opened = Host.next();
        // The opened detail receives the post as the "feeditem" parcelable, so its id identifies
        // which row was opened.
        assertEquals("f2", opened.getIntent().<FeedItem>getParcelableExtra("feeditem").id);
    }

    @Test
    public void deletedFavouritesAreLeftOutAndNoneLeftShowsThePlaceholder() throws Exception {
        FeedItem kept = post("f1", "期中复习");
        FeedItem deleted = post("f2", "家长会");
        // A status of 3 keeps a post out of the favourites list even though it is collected.
        deleted.status = 3;
        // Both posts are marked collected directly, so no favouriting through the detail screen is
        // needed.
        kept.isCollected = deleted.isCollected = true;
        CommunitySDKImpl.getInstance().setFeeds(Arrays.asList(kept, deleted), 10);
        CommConfig.getConfig().loginedUser = new CommUser("13800000001"); // the community login of an earlier visit
        Activity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        Host.click(home.findViewById(R.id.re_3));
        CollectActivity collect = Host.next();
        ListView list = collect.findViewById(R.id.list_news);
        Host.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("期中复习", ((FeedItem) list.getAdapter().getItem(0)).title);
        // Going back leaves the home screen on the Me tab, so re_3 can be clicked again without
        // logging in.
        Host.click(collect.findViewById(R.id.back));

        // With both posts now status 3 nothing is left to list, so the placeholder text and image
        // show and the list is GONE.
        kept.status = 3;
        CommunitySDKImpl.getInstance().setFeeds(Arrays.asList(kept, deleted), 10);
        Host.click(home.findViewById(R.id.re_3));
        CollectActivity none = Host.next();
        Host.until(() -> none.findViewById(R.id.tv_collect).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.im_no_collection).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.list_news).getVisibility());
    }
}
