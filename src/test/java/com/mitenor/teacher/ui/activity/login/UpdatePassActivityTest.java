/*
 * Covers changing the password from inside the app. A logged-in teacher reaches the change screen
 * through the Me tab and its settings, requests a code for the stored mobile and submits it with a
 * new password. One helper loads the stub routes, logs in and navigates, and another fills the
 * code and both password fields before pressing confirm. One test follows the success path. The
 * other checks that a password mismatch stops before the code check, and that a refused code stops
 * before the update request.
 */
package com.mitenor.teacher.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.me.SysEmplace;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import host.Host;
import stubserver.StubServer;

/** Job 35: change the password by SMS, from the Me tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassActivityTest {

    /** Logs in as a teacher and opens 修改密码 through the Me tab and the settings. */
    static UpdatePassActivity changePassword() throws Exception {
        String key = Base64.encodeToString("SMS_KEY_PREFIX:13800000001".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Host.server().clear();
        // The check routes accept code 4321 and refuse 9999. The update route has no when block,
        // so any posted body gets success, and the tests assert on the recorded parameters
        // instead.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"GET\",\"path\":\"/user/forget/sms/" + key + "\",\"answer\":{\"status\":\"SUCCESS\"}},"
                + "{\"method\":\"GET\",\"path\":\"/user/register/sms/check/13800000001/4321\",\"answer\":{\"status\":\"SUCCESS\"}},"
                + "{\"method\":\"GET\",\"path\":\"/user/register/sms/check/13800000001/9999\",\"answer\":{\"status\":\"FAIL\"}},"
                + "{\"method\":\"POST\",\"path\":\"/user/passwdteacher\",\"answer\":{\"status\":\"SUCCESS\"}}]}");
        HomeActivity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_three));
        // The Me tab's content sits in a MineFragment, so the fragment list is searched for it
        // before its settings row is clicked.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                Host.click(f.getView().findViewById(R.id.re_6));
            }
        }
        SysEmplace settings = Host.next();
        Host.click(settings.findViewById(R.id.re_pass));
        return Host.next();
    }

    /**
     * Writes the same password into both fields, so any failure it triggers comes from the code,
     * not from a mismatch.
     */
    static void enter(UpdatePassActivity screen, String code, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.ed_pass_next)).setText(password);
        Host.click(screen.findViewById(R.id.bt_login));
    }

    @Test
    public void theCodeSentToTheStoredMobileLetsTheTeacherSetANewPassword() throws Exception {
        UpdatePassActivity screen = changePassword();
        // The stored mobile 13800000001 is shown with its middle four digits masked, giving
        // 138****0001.
        assertEquals("当前登录的手机号为：138****0001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        Host.click(screen.findViewById(R.id.bt_sendsms));
        Host.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        enter(screen, "4321", "newpass1");
        Host.until(() -> screen.isFinishing());

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        StubServer.Recorded update = Host.server().last("/user/passwdteacher");
        assertEquals("13800000001", update.param("account"));
        assertEquals("4321", update.param("sms"));
        assertEquals("newpass1", update.param("password"));
    }

    @Test
    public void aWrongCodeOrAMismatchChangesNothing() throws Exception {
        UpdatePassActivity screen = changePassword();
        ((EditText) screen.findViewById(R.id.phone_code)).setText("4321");
        ((EditText) screen.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.ed_pass_next)).setText("newpass2");
        Host.click(screen.findViewById(R.id.bt_login));
        assertEquals("两次密码输入不一致，请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // No check request for 4321 means the mismatch is caught on the screen before the code
        // reaches the server.
        assertNull(Host.server().last("/user/register/sms/check/13800000001/4321"));

        enter(screen, "9999", "newpass1");
        Host.until(() -> Host.server().last("/user/register/sms/check/13800000001/9999") != null
                && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.server().last("/user/passwdteacher"));
        assertTrue(!screen.isFinishing());
    }
}
