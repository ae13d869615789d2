package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.MessageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;

/** Dead screens: the pushed news list (InforActivity) and its page (WebActivity); a community feed (FeedsNewsActivity). */
@RunWith(RobolectricTestRunner.class)
public class InforActivityTest {

    private static void store(String title, String href) throws Exception {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("xUtils_push_infor");
        config.setDbVersion(1);
        DbUtils db = DbUtils.create(config);
        MessageResult news = new MessageResult();
        news.setTitle(title);
        news.setHref(href);
        news.setDigest(title + "摘要");
        news.setType("news");
        db.save(news);
        db.close();
    }

    @Test
    public void theNewestNewsComesFirstAndATapOpensItsOwnPage() throws Exception {
        store("开学通知", "http://news.example/1");
        store("放假安排", "http://news.example/2");
        InforActivity news = Host.start(new Intent(RuntimeEnvironment.getApplication(), InforActivity.class));
        ListView list = news.findViewById(R.id.lv_message);
        Host.until(() -> list.getChildCount() == 2);
        assertEquals(List.of("放假安排", "放假安排摘要", "开学通知", "开学通知摘要"), Host.texts(list));

        list.performItemClick(list.getChildAt(1), 1, 1);
        WebActivity page = Host.next();
        assertEquals("开学通知", ((TextView) page.findViewById(R.id.tv_wap_title)).getText().toString());
        assertEquals("http://news.example/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aFeedOpensWithItsId() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedsNewsActivity.class).putExtra("id", "feed-7"));
        assertEquals("feed-7", ShadowToast.getTextOfLatestToast());
    }
}
