package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Job 26, the list: the news tab lists the community's feeds. */
@RunWith(RobolectricTestRunner.class)
public class InfoFeedFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private static FeedItem feed(String id, String title, String rich) {
        FeedItem item = new FeedItem();
        item.id = id;
        item.title = title;
        item.text = title + "的内容";
        item.rich_content = rich;
        item.likeCount = 3;
        item.commentCount = 1;
        return item;
    }

    @Test
    public void newsTabListsTheFeeds() throws Exception {
        List<FeedItem> feeds = new ArrayList<>();
        feeds.add(feed("f1", "期末复习指南", "<p>复习</p>"));
        feeds.add(feed("f2", "草稿", ""));
        feeds.add(feed("f3", "寒假安排", "<p>寒假</p>"));
        CommunitySDKImpl.getInstance().setFeeds(feeds, 10);
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        View list = home.findViewById(R.id.pfl_info);
        Host.until(() -> Host.texts(list).contains("寒假安排"));
        System.out.println(Host.texts(list));
    }
}
