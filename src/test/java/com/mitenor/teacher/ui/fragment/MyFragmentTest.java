/*
 * Checks the Me tab after logging in with "6": which rows show, where each leads, a QR code
 * scanned through CaptureActivity, the avatar menu and the /demo request. `meTab` loads the login
 * route plus any extra routes, logs in and opens the tab with r_three. `opened` clicks a view and
 * returns the next launched intent. The scan test starts the capture screen, feeds it one camera
 * frame and passes its result back to the home screen by hand.
 */
package com.mitenor.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.ClipingImageActivity;
import com.mitenor.teacher.ui.activity.MyStudentActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.home.MessageActivity;
import com.mitenor.teacher.ui.activity.home.TakeFriendsActivity;
import com.mitenor.teacher.ui.activity.me.CollectActivity;
import com.mitenor.teacher.ui.activity.me.MeInfoActivity;
import com.mitenor.teacher.ui.activity.me.MyOrderActivity;
import com.mitenor.teacher.ui.activity.me.SysEmplace;
import com.mitenor.teacher.ui.activity.zxing.CaptureActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import stubserver.StubServer;

/** Job 41: the xueguan's Me tab and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    private static HomeActivity meTab(String... routes) throws Exception {
        // The comma is added only when there are extra routes, so the routes array stays valid
        // JSON when none are given.
        Host.server().load("{\"routes\":[" + Host.loginRoute("6") + (routes.length > 0 ? "," : "")
                + String.join(",", routes) + "]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        return home;
    }

    private static Intent opened(View row) throws Exception {
        Host.click(row);
        // This returns null if the click launched nothing, and the caller's getComponent then
        // throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void xueguanMeTabRowsLeadToTheirScreens() throws Exception {
        HomeActivity home = meTab();
        assertEquals("王老师", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        // the xueguan's rows: my students instead of class management, certification and ratings
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_my_student).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_me_class_management).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_me_approve).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_my_evaluation).getVisibility());

        // rows and screens are parallel: rows[i] must open screens[i]; both user_name and the
        // avatar open MeInfoActivity.
        int[] rows = {R.id.rl_my_student, R.id.message_id, R.id.take_friends, R.id.rl_my_soucang, R.id.rl_sys_emplace,
                R.id.user_name, R.id.iv_me_circle_face, R.id.rb_all};
        Class<?>[] screens = {MyStudentActivity.class, MessageActivity.class, TakeFriendsActivity.class,
                CollectActivity.class, SysEmplace.class, MeInfoActivity.class, MeInfoActivity.class, MyOrderActivity.class};
        // After the loop this holds the last intent, the one from rb_all, which is then started to
        // open the orders screen.
        Intent all = null;
        for (int i = 0; i < rows.length; i++) {
            all = opened(home.findViewById(rows[i]));
            assertEquals(screens[i].getName(), all.getComponent().getClassName());
        }
        // 全部订单 opens the orders screen, whose tabs carry no dot: nothing lights one
        MyOrderActivity orders = Host.start(all);
        assertFalse(orders.isFinishing());
        // The tabs are the grandparent of rl_container; each tab's view_circle must stay GONE.
        ViewGroup tabs = (ViewGroup) orders.findViewById(R.id.rl_container).getParent().getParent();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(View.GONE, tabs.getChildAt(i).findViewById(R.id.view_circle).getVisibility());
        }
        Intent mine = opened(home.findViewById(R.id.my_order));
        assertEquals(MyOrderActivity.class.getName(), mine.getComponent().getClassName());
        // my_order opens the same screen with choice "1".
        assertEquals("1", mine.getStringExtra("choice"));
    }

    @Test
    public void aScannedCodeIsListedOnTheTab() throws Exception {
        HomeActivity home = meTab();
        Host.click(home.findViewById(R.id.bt_zxing));
        // Kept so it can both start the capture screen and pair the result delivered back.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Registers camera 0 so the capture screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity capture = Host.start(scan.intent);
        // Reports a 640x480 surface for the preview view before any frame is fed.
        shadowOf((SurfaceView) capture.findViewById(R.id.sv_capture_preview)).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.OPAQUE, 640, 480);
        // an NV21 preview frame (the camera's 640x480): the code as luminance, then neutral chroma
        BitMatrix code = new QRCodeWriter().encode("STU-20170301", BarcodeFormat.QR_CODE, 640, 480);
        // NV21 size is 640*480 luminance bytes plus half as many chroma bytes, 460800 in all; 128
        // fills the chroma as neutral.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            // Pixel i lies at column i % 640 and row i / 640; a set module becomes dark (0) and
            // the rest white (255).
            frame[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
        }
        // Reads the capture screen's private "camera" field and hands the frame to its preview
        // callback, as if the camera had delivered it.
        shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).invokePreviewCallback(frame);
        Host.until(capture::isFinishing);
        // The result is handed to the home screen explicitly, using the capture screen's result
        // code and data, for it to add the code to lv_zxingshow.
        shadowOf(home).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Host.until(() -> Host.texts(home.findViewById(R.id.lv_zxingshow)).contains("STU-20170301"));
    }

    @Test
    public void theAvatarMenuAndTheTestRequest() throws Exception {
        // The /demo route gives no answer body; the test waits for the success toast.
        HomeActivity home = meTab("{\"method\":\"POST\",\"path\":\"/demo\"}");
        Host.click(home.findViewById(R.id.bt_open));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.click(menu.getContentView().findViewById(R.id.item_popupwindows_camera));
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ClipingImageActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1, camera.intent.getIntExtra("TYPE", 0));
        // Picking a menu item also dismisses the menu.
        assertTrue(!menu.isShowing());

        Host.click(home.findViewById(R.id.bt_open));
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(menu.getContentView().findViewById(R.id.item_popupwindows_Photo));
        // The photo item opens the same screen with TYPE 2.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("TYPE", 0));

        Host.click(home.findViewById(R.id.bt_post));
        Host.until(() -> "请求成功！".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Recorded sent = Host.server().last("/demo");
        assertEquals("", sent.param("authname"));
        // The test fixes only the length of authpw, 32 characters.
        assertEquals(32, sent.param("authpw").length());
    }
}
