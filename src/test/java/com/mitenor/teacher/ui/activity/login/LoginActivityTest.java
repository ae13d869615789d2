/*
 * Logs in through the login screen against three stub login routes. It checks what lands in shared
 * preferences, which screen follows, and that bad or empty input stores or sends nothing.
 */
package com.mitenor.teacher.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.utils.EncryptUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

/** Job 3: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // The first route needs both account and password, the second needs only its own account,
        // and the last has no condition and answers 401. Any password other than secret1 for the
        // first account can therefore only reach the 401 route.
        Host.server().load("""
                {"routes":[
                 {"method":"POST","path":"/user/teacher/login","when":{"account":"13800000001","password":"secret1"},
                  "answer":{"status":"SUCCESS","data":{"token":"tk-9","user":{"id":"101","account":"13800000001","name":"王老师"},
                   "teacher":{"id":"201","profile":"a.jpg","department":{"id":"11"},"mobile":"13800000001","teachingAuth":"[]"},
                   "roles":[{"id":"12"}]}}},
                 {"method":"POST","path":"/user/teacher/login","when":{"account":"13900000002"},
                  "answer":{"status":"SUCCESS","data":{"token":"tk-x","user":{"id":"102","account":"13900000002","name":"李学管"},
                   "teacher":{"id":"202","department":{"id":"11"}},"roles":[{"id":"6"}]}}},
                 {"method":"POST","path":"/user/teacher/login","status":401,"answer":{"error":"密码错误"}}]}""");
        // setup() takes the activity through create, start and resume, so its views are ready
        // before each test.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Host.click(login.findViewById(R.id.bt_login));
    }

    @Test
    public void aTeacherIsStoredWithTokenAndRoleAndGoesHome() throws Exception {
        logIn("13800000001", "secret1");

        assertEquals(HomeActivity.class, Host.next().getClass());
        assertEquals("tk-9", SharedPrefsUtil.getValue("token", ""));
        // Role id 12 from the response is stored as role 1, and role 6 in the next test as role 0.
        assertEquals(1, SharedPrefsUtil.getValue("role", -1));
        assertEquals("201", SharedPrefsUtil.getValue("teacherId", ""));
        // The password is stored encrypted; the test checks it by running the same encryption on
        // the plain text.
        assertEquals(EncryptUtils.encrypt("secret1"), SharedPrefsUtil.getValue("password", ""));
        StubServer.Recorded sent = Host.server().last("/user/teacher/login");
        // The login request carries device 2.
        assertEquals("2", sent.param("device"));
    }

    @Test
    public void aXueguanRoleIsStoredAsZero() throws Exception {
        logIn("13900000002", "secret2");

        assertEquals(HomeActivity.class, Host.next().getClass());
        assertEquals(0, SharedPrefsUtil.getValue("role", -1));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyFieldSendsNothing() throws Exception {
        logIn("13800000001", "wrong00");
        // The refusal is shown asynchronously, so the test waits for both the request and a toast.
        Host.until(() -> Host.server().last("/user/teacher/login") != null && ShadowToast.shownToastCount() > 0);
        assertEquals("该用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the token preference empty.
        assertEquals("", SharedPrefsUtil.getValue("token", ""));

        // Clearing drops both routes and recorded requests, so the empty check below sees only
        // what the empty-account attempt sent.
        Host.server().clear();
        logIn("", "secret1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An empty account is caught locally with a toast and no request.
        assertTrue(Host.server().requests().isEmpty());
    }
}
