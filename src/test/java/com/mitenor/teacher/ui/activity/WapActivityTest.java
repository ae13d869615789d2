/*
 * Checks that a home banner opens its link in a web page and that sharing that page to QZone
 * carries the link. openBanner serves login and a one-item banner list, waits until the banner
 * pager exists and is clickable, taps it and returns the page it started. The test then opens the
 * share board, picks a platform and reads back the last share recorded by the share service.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.config.TeacherConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Job 6: open a home banner's page and share it. */
@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {

    /** Logs in with one home banner and taps it. */
    private static WapActivity openBanner() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + """
                {"method":"POST","path":"/info/banner/getBannerlistNew","when":{"type":"2"},
                 "answer":{"status":"SUCCESS","data":[{"name":"春季招生","picPath":"b/spring.jpg",
                  "link":"http://www.example/spring.html"}]}}]}""");
        Activity home = Host.logIn();
        // The pager can be missing or not yet clickable until the banner list arrives, so both are
        // checked before the tap.
        Host.until(() -> home.findViewById(R.id.viewpager_im) != null
                && home.findViewById(R.id.viewpager_im).isClickable());
        Host.click(home.findViewById(R.id.viewpager_im));
        return Host.next();
    }

    @Test
    public void aBannerOpensItsPageWhichIsShared() throws Exception {
        WapActivity page = openBanner();
        // Only type "2" is served, and this confirms the home screen asks with that value.
        assertEquals("2", Host.server().last("/info/banner/getBannerlistNew").param("type"));
        assertEquals("春季招生", ((TextView) page.findViewById(R.id.tv_wap_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_web);
        // The page title comes from the banner's name and the WebView loads the banner's link.
        assertEquals("http://www.example/spring.html", shadowOf(web).getLastLoadedUrl());

        Host.click(page.findViewById(R.id.share));
        // The share board is a PopupWindow, found as the application's latest one.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(board.getContentView().findViewById(R.id.qzone));
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        BaseShareContent shared = share.getLastShareContent();
        assertEquals(SHARE_MEDIA.QZONE, share.getLastSharePlatform());
        assertEquals("http://www.example/spring.html", shared.getTargetUrl());
        // The share target is the banner link, but the title is TeacherConfig.shareTitle rather
        // than the banner name.
        assertEquals(TeacherConfig.shareTitle, shared.getTitle());
        // Choosing a platform also closes the board.
        assertFalse(board.isShowing());
    }
}
