/*
 * Checks the invite screen against a stub server. invite logs in as a teacher (login role 12),
 * answers the invitation-count request with the given body and opens the screen from the Me tab.
 * The first test decodes the QR image and shares to WeChat; the second checks the wording shown
 * for a refused count.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Job 33: invite friends, from the Me tab's 邀请好友 row. */
@RunWith(RobolectricTestRunner.class)
public class TakeFriendsActivityTest {

    /**
     * The link both the QR code and the share are expected to carry.
     */
    static final String LINK = "http://share.example/mobile/index.jsp?account=13800000001&name=王老师";

    /** Logs in as a teacher and opens the invite screen from the Me tab. */
    static TakeFriendsActivity invite(String countAnswer) throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12")
                + ",{\"method\":\"GET\",\"path\":\"/invitation/getInvitationCount\",\"answer\":" + countAnswer + "}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        // The invite row lives in MineFragment's view, so the test searches the fragment manager
        // for it instead of looking in the activity.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                Host.click(f.getView().findViewById(R.id.re_4));
            }
        }
        TakeFriendsActivity invite = Host.next();
        // Waiting for both the recorded request and a filled count label ensures the answer has
        // been applied, not just sent.
        Host.until(() -> Host.server().last("/invitation/getInvitationCount") != null
                && ((TextView) invite.findViewById(R.id.tv_takeFriendsNum)).length() > 0);
        return invite;
    }

    /**
     * Reads the ImageView's bitmap pixels into a luminance source, binarizes them and returns the
     * text the QR reader finds. It throws if the drawable is not a bitmap or no code is found.
     */
    static String decode(ImageView image) throws Exception {
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theQrCodeAndTheShareCarryTheAccountAndTheCountComesFromTheServer() throws Exception {
        TakeFriendsActivity invite = invite("{\"status\":\"SUCCESS\",\"data\":7}");

        assertEquals(LINK, decode(invite.findViewById(R.id.img_zx)));
        assertEquals("您已累计成功邀请：7人", ((TextView) invite.findViewById(R.id.tv_takeFriendsNum)).getText().toString());
        // Once the count has loaded, the progress indicator is hidden but keeps its space:
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, invite.progress_dialog.getVisibility());

        Host.click(invite.findViewById(R.id.bt_share));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(board.getContentView().findViewById(R.id.wechat));
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The share service records the last platform and content, so the target URL can be
        // compared with the QR text.
        assertEquals(SHARE_MEDIA.WEIXIN, share.getLastSharePlatform());
        assertEquals(LINK, share.getLastShareContent().getTargetUrl());
        // Choosing a platform also dismisses the share board.
        assertEquals(false, board.isShowing());
    }

    @Test
    public void aRefusedCountSaysNoneInvited() throws Exception {
        // A FAIL status shows the none-invited wording even though data holds 3, so the count is
        // used only on SUCCESS.
        TakeFriendsActivity invite = invite("{\"status\":\"FAIL\",\"data\":3}");
        assertEquals("暂未邀请到好友哦！", ((TextView) invite.findViewById(R.id.tv_takeFriendsNum)).getText().toString());
    }
}
