/*
 * Drives the forgotten-password flow end to end against the stub server. The login screen's forget
 * link opens the SMS screen, a phone number requests a code, and the code is submitted with a new
 * password typed twice. The stub routes answer the send, check and update requests in that order.
 * The test then asserts that the app returns to login with the success toast and posts both the
 * code and the password.
 */
package com.mitenor.teacher.ui.activity.login;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.widget.EditText;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import host.Host;
import stubserver.StubServer;

/** Job 4: reset a forgotten password by SMS, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsCheckActivityTest {

    @Test
    public void sendTheCodeCheckItAndSetTheNewPassword() throws Exception {
        // The send route's last path segment is the Base64 form, without line breaks, of the
        // prefixed phone number, so the stub only answers if the app builds the same key for
        // 13800000001.
        String key = Base64.encodeToString("SMS_KEY_PREFIX:13800000001".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Host.server().clear();
        // The update route has a when block on account and password, so the success answer depends
        // on the posted body matching the typed number and password.
        Host.server().load("{\"routes\":["
                + "{\"method\":\"GET\",\"path\":\"/user/forget/sms/" + key + "\",\"answer\":{\"status\":\"SUCCESS\"}},"
                + "{\"method\":\"GET\",\"path\":\"/user/register/sms/check/13800000001/4321\",\"answer\":{\"status\":\"SUCCESS\"}},"
                + "{\"method\":\"POST\",\"path\":\"/user/passwdteacher\",\"when\":{\"account\":\"13800000001\",\"password\":\"newpass1\"},"
                + "\"answer\":{\"status\":\"SUCCESS\"}}]}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(login.findViewById(R.id.tv_forget));
        SmsCheckActivity reset = Host.next();

        ((EditText) reset.findViewById(R.id.et_name)).setText("13800000001");
        Host.click(reset.findViewById(R.id.bt_sendsms));
        Host.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.phone_code)).setText("4321");
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.ed_pass_next)).setText("newpass1");
        Host.click(reset.findViewById(R.id.bt_login));

        assertEquals(LoginActivity.class, Host.next().getClass());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        StubServer.Recorded update = Host.server().last("/user/passwdteacher");
        assertEquals("4321", update.param("sms"));
        assertEquals("newpass1", update.param("password"));
    }
}
