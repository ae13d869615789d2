/*
 * Exercises registration, reached from the login screen's register link, against stub routes for
 * sending an SMS code, checking it and creating the user. The happy path sends a code, watches the
 * resend button count down, registers and returns to login. The other test checks that an unticked
 * agreement, a wrong code or an already-taken number each stop registration.
 */
package com.mitenor.teacher.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

/** The login screen's 注册: register a new account with an SMS code (RegisterActivity, SmsPresenterImpl, RuleActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // Code 4321 for this number passes the check, and the tests show any other code failing
        // through the wildcard route. POST /user succeeds only for this account.
        Host.server().load("""
                {"routes":[
                 {"method":"GET","path":"/user/register/sms/13800000009","answer":{"status":"SUCCESS"}},
                 {"method":"GET","path":"/user/register/sms/check/13800000009/4321","answer":{"status":"SUCCESS"}},
                 {"method":"GET","path":"/user/register/sms/check/*","answer":{"status":"FAIL"}},
                 {"method":"POST","path":"/user","when":{"account":"13800000009"},"answer":{"status":"SUCCESS"}},
                 {"method":"POST","path":"/user","answer":{"status":"FAIL","error":"exists"}}]}""");
        // Registration is entered through the login screen's link rather than started directly.
        Host.click(Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).findViewById(R.id.register));
        register = Host.next();
    }

    /**
     * Password and confirmation always get the same value, so only the phone and code vary between
     * attempts.
     */
    private void fill(String phone, String code) {
        ((EditText) register.findViewById(R.id.et_name)).setText(phone);
        ((EditText) register.findViewById(R.id.phone_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret9");
        ((EditText) register.findViewById(R.id.ed_pass_next)).setText("secret9");
    }

    @Test
    public void sendTheCodeReadTheRulesAndRegister() throws Exception {
        Host.click(register.findViewById(R.id.rule_button));
        assertEquals(RuleActivity.class, Host.next().getClass());

        fill("13800000009", "4321");
        Host.click(register.findViewById(R.id.bt_sendsms));
        Host.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView send = register.findViewById(R.id.bt_sendsms);
        // After a successful send, the button shows a countdown ending in the resend wording and
        // stays disabled while it runs.
        Host.until(() -> send.getText().toString().endsWith("s重发"));
        assertFalse(send.isEnabled());

        // On this screen, bt_login submits the registration.
        Host.click(register.findViewById(R.id.bt_login));
        assertEquals(LoginActivity.class, Host.next().getClass());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        StubServer.Recorded sent = Host.server().last("/user");
        // The password reaches the server as typed, together with the SMS code and device 2.
        assertEquals("secret9", sent.param("password"));
        assertEquals("4321", sent.param("sms"));
        assertEquals("2", sent.param("device"));
    }

    @Test
    public void noAgreementAWrongCodeOrATakenNumberDoNotRegister() throws Exception {
        fill("13800000009", "4321");
        // The agreement box starts ticked, since the first test registers without touching it, so
        // this tap unticks it.
        Host.click(register.findViewById(R.id.check_id));
        Host.click(register.findViewById(R.id.bt_login));
        assertEquals("请同意并勾选", ShadowToast.getTextOfLatestToast());
        // With the agreement unticked nothing is sent, not even the code check.
        assertEquals(0, Host.server().requests().size());

        Host.click(register.findViewById(R.id.check_id));
        fill("13800000009", "1111");
        Host.click(register.findViewById(R.id.bt_login));
        Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed code check stops before the user is created.
        assertNull(Host.server().last("/user"));

        fill("13800000008", "4321");
        // These routes answer any code check with success and any registration with the exists
        // failure.
        Host.server().load("""
                {"routes":[{"method":"GET","path":"/user/register/sms/check/*","answer":{"status":"SUCCESS"}},
                 {"method":"POST","path":"/user","answer":{"status":"FAIL","error":"exists"}}]}""");
        Host.click(register.findViewById(R.id.bt_login));
        Host.until(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open, since no activity is started after a taken number.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
