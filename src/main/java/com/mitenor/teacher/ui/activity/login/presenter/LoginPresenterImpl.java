/*
 * Logs a teacher in for LoginActivity and helps with device and image data. login builds a JSON
 * body of account, password, device and version fields and posts it through the activity's Volley
 * queue. On a SUCCESS status it saves the returned user, teacher and role data to shared
 * preferences, binds a push alias and leaves the login screen. Error responses are split by HTTP
 * status into a network message or a bad-credentials message that also raises errorCount, which
 * callers read and reset through the getter and setter.
 */
package com.mitenor.teacher.ui.activity.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mitenor.teacher.bean.login.ResultLoginInfo;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.utils.EncryptUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {


    /**
     * The activity supplies the Context, toasts, the progress display, the request queue mQueue
     * and the flag that decides where the app goes after login.
     */
    private LoginActivity activity;
    /**
     * Changes only in the error listener, where it grows by one for each error response whose
     * status is not 400 or 404, or through setErrorCount.
     */
    private int errorCount = 0;
    /**
     * Set in the success callback before being saved. If no role id matches, it keeps its previous
     * value, which starts at 0.
     */
    private int role;
    private Bitmap avatar;

    public LoginPresenterImpl(LoginActivity activity) {
        this.activity = activity;
    }
    

    public int getErrorCount() {
        return errorCount;
    }

    @Override
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public String getDeviceInfo(Context ctx) {
        // Stays null if any step throws, so callers get null rather than partial JSON.
        String json = null;
        try {
            JSONObject info = new JSONObject();
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            info.put("mac", mac);
            // Fallback chain for device_id: telephony device id, then the Wi-Fi MAC, then
            // ANDROID_ID. The "mac" key is filled before the fallback, whichever value ends up as
            // device_id.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            info.put("device_id", device_id);
            json = info.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Reads the whole response into memory, then decodes it. Returns null on an IOException or
     * when BitmapFactory cannot decode the bytes. The read runs on the calling thread.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(new URL(url).openStream(), 2048);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(baos, 2048);
            copyStream(bis, out);
            // BufferedOutputStream can hold up to 2048 unwritten bytes, so without this flush the
            // end of the image would be missing from baos.
            out.flush();
            byte[] data = baos.toByteArray();
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Copies until read returns -1. read may return fewer than 2048 bytes, so only count bytes are
     * written each pass. For example, a 5000-byte stream could arrive as 2048, 2048 and 904.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[2048];
        while (true) {
            int count = is.read(bytes);
            if (count == -1) {
                return;
            }
            os.write(bytes, 0, count);
        }
    }

    @Override
    public boolean login(final String account, final String password) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("account", account);
        param.put("password", password);
        param.put("udid", SystemUtils.getIMEI());
        param.put("device", "2");
        param.put("os", SystemUtils.getCurrentapiVersion());
		// If the package lookup fails, "ver" is left out and the request is still sent.
		try {
			param.put("ver", SystemUtils.getVersion(activity));
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
        
        String logonParm = JSON.toJSONString(param);
        // When offline, no request is made and only a toast is shown.
        if (NetworkUtils.isConnectInternet(activity)) {

            GsonRequest<ResultLoginInfo> resultLogin = new GsonRequest<>(Request.Method.POST,
                    HttpKit.login, ResultLoginInfo.class, logonParm,
                    new Response.Listener<ResultLoginInfo>() {

                        @Override
                        public void onResponse(ResultLoginInfo loginInfo) {
                            activity.hideProgress();
                            // Any other status only hides the progress, so the user stays on the
                            // login screen with no message.
                            if ("SUCCESS".equals(loginInfo.getStatus())) {

                                SharedPrefsUtil.putValue("token", loginInfo.getData().getToken().toString(),
                                        "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("account", loginInfo.getData().getUser().getAccount().toString(),
                                        "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("userId", loginInfo.getData().getUser().getId(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("teacherId", loginInfo.getData().getTeacher().getId(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("picUrl", loginInfo.getData().getTeacher().getProfile(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("schoolId", loginInfo.getData().getTeacher().getDepartment().getId(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("userName", loginInfo.getData().getUser().getName(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("address", loginInfo.getData().getTeacher().getAddress(), "youwin_teacher_sp");

                                SharedPrefsUtil.putValue("mobile", loginInfo.getData().getTeacher().getMobile(), "youwin_teacher_sp");
                                SharedPrefsUtil.putValue("password", EncryptUtils.encrypt(password), "youwin_teacher_sp");

                                /**
                                 * 保存当前老师的权限
                                 */
                                SharedPrefsUtil.putValue("teachingAuth", loginInfo
                                        .getData().getTeacher().getTeachingAuth(),
                                        "youwin_teacher_sp");

                                // Scans the roles in list order and stops at the first id that
                                // matches. "12" sets role to 1, while "6" or "7" sets it to 0. For
                                // example, ids ["7","12"] give 0 because "7" comes first.
                                if (loginInfo.getData().getRoles() != null && loginInfo.getData().getRoles().size() != 0) {
                                    for (int i = 0; i < loginInfo.getData().getRoles().size(); i++) {
                                        if (loginInfo.getData().getRoles().get(i).getId().equals("12")) {
                                            role = 1;
                                            break;
                                        } else if (loginInfo.getData().getRoles().get(i).getId()
                                                .equals("6")
                                                || loginInfo.getData().getRoles().get(i).getId()
                                                .equals("7")) {
                                            role = 0;
                                            break;
                                        }
                                    }
                                }
                                SharedPrefsUtil.putValue("role", role, "youwin_teacher_sp");

                                // The push alias is the account string, the same value saved under
                                // "account".
                                PushManager.getInstance().bindAlias(activity, loginInfo.getData().getUser().getAccount().toString());

                                // 判断是否有flag值,如果有，直接finish,如果没有，跳转主界面
                                if (StringUtils.isEmpty(activity.flag)) {
                                    activity.startActivity(new Intent(activity, HomeActivity.class));
                                    activity.finish();
                                    activity.hideKeyboard();
                                } else {

                                    activity.finish();
                                    activity.hideKeyboard();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.hideProgress();
                    // networkResponse is null when no HTTP response arrived, for example on a
                    // timeout. In that case only the progress is hidden and no toast appears.
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        int code = response.statusCode;
                        // 400 and 404 get the network message without counting. Every other status
                        // counts as a credential failure and raises errorCount.
                        if (code == 400 || code == 404) {
                            Toast.makeText(activity, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                        } else {
                            errorCount++;
                            Toast.makeText(activity, "该用户名或密码错误！", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            // Progress is shown before enqueueing, and both listeners hide it when the request
            // finishes.
            activity.showProgress();
            activity.mQueue.add(resultLogin);
        } else {
            Toast.makeText(activity, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
        // The result arrives later through the listeners, so true is returned whether the call was
        // sent or blocked by the network check.
        return true;
    }

}
