/*
 * Tests GsonRequest end to end through a real Volley queue and a local StubServer: the JSON body
 * and headers of a POST, the query built for a GET, and the text NetworkErrorMessages makes of a
 * server error and of an unreachable server. The listeners only store the parsed answer or the
 * error in fields, and send blocks until one of the two is set. Those fields are never cleared by
 * send, so a second request in the same test needs them reset first.
 */
package com.mitenor.teacher.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mitenor.teacher.bean.ResultInfo;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    private StubServer server;
    private RequestQueue queue;
    private ResultInfo answer;
    private VolleyError failure;

    @Before
    public void setUp() throws Exception {
        // The two passwdteacher routes are ordered so the account-specific success comes first and
        // every other account falls through to the 422 answer.
        server = StubServer.start("{\"routes\":["
                + "{\"method\":\"POST\",\"path\":\"/user/passwdteacher\",\"when\":{\"account\":\"13800000001\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":\"修改成功\"}},"
                + "{\"method\":\"POST\",\"path\":\"/user/passwdteacher\",\"status\":422,"
                + "\"answer\":{\"error\":\"账号不存在\"}},"
                + "{\"method\":\"GET\",\"path\":\"/user/upload_token_oms_dj\",\"when\":{\"type\":\"voice\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":\"tok\"}}]}");
        // A fresh queue per test, stopped with the server in tearDown.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    private void send(Request<ResultInfo> request) throws Exception {
        queue.add(request);
        // Returns as soon as either listener has fired.
        Host.until(() -> answer != null || failure != null);
    }

    private Response.Listener<ResultInfo> onAnswer() {
        return response -> answer = response;
    }

    private Response.ErrorListener onError() {
        return error -> failure = error;
    }

    @Test
    public void jsonBodyIsPostedWithTheTokenAndTheAnswerParsed() throws Exception {
        // The token put in preferences is expected back as the authorization header of the
        // request.
        SharedPrefsUtil.putValue("token", "tk-1");
        send(new GsonRequest<>(Request.Method.POST, server.url() + "/user/passwdteacher", ResultInfo.class,
                "{\"account\":\"13800000001\",\"password\":\"secret1\"}", onAnswer(), onError()));

        assertEquals("SUCCESS", answer.getStatus());
        assertEquals("修改成功", answer.getData());
        StubServer.Recorded sent = server.last("/user/passwdteacher");
        assertEquals("secret1", sent.param("password"));
        assertEquals("tk-1", sent.headers.get("authorization"));
        assertEquals("mitenor", sent.headers.get("referer"));
    }

    @Test
    public void getFoldsTheParamsIntoTheQuery() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "voice");
        // This constructor takes no method and a parameter map; the map is sent in the query
        // string, as the assertion below shows.
        send(new GsonRequest<>(server.url() + "/user/upload_token_oms_dj", ResultInfo.class, params,
                onAnswer(), onError()));

        assertEquals("tok", answer.getData());
        assertEquals("type=voice", server.last("/user/upload_token_oms_dj").query);
    }

    @Test
    public void serverErrorShowsTheServersTextAndNoServerTheGenericOne() throws Exception {
        send(new GsonRequest<>(Request.Method.POST, server.url() + "/user/passwdteacher", ResultInfo.class,
                "{\"account\":\"nobody\"}", onAnswer(), onError()));
        // A 422 goes to the error listener only, so answer stays null and the text comes from the
        // server's error field.
        assertNull(answer);
        assertEquals("账号不存在",
                NetworkErrorMessages.getErrorMessage(failure, RuntimeEnvironment.getApplication()));

        // The address is read before stopping, since the request below must target the now-closed
        // server.
        String url = server.url();
        server.stop();
        // Reset so that waiting for the second request's failure cannot succeed on the first one.
        failure = null;
        send(new GsonRequest<>(Request.Method.POST, url + "/user/passwdteacher", ResultInfo.class,
                "{}", onAnswer(), onError()));
        // With no server the generic network message is shown instead of any server text.
        assertEquals("网络不给力,请检查网络！",
                NetworkErrorMessages.getErrorMessage(failure, RuntimeEnvironment.getApplication()));
    }
}
