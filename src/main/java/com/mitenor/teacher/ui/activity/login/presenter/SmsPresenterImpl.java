/*
 * Sends the verification-code request through the register activity's Volley queue and reports
 * every outcome as a toast. A SUCCESS status shows a fixed confirmation, any other status shows
 * the server's data text, and transport errors show the message mapped by NetworkErrorMessages.
 */
package com.mitenor.teacher.ui.activity.login.presenter;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.bean.login.ResultSmsInfo;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.login.RegisterActivity;

public class SmsPresenterImpl implements SmsPresenter {

    private RegisterActivity activity;

    public SmsPresenterImpl(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendSms(String url) {
        GsonRequest<ResultSmsInfo> request = new GsonRequest<>(HttpKit.sendSms, ResultSmsInfo.class, url, new Response.Listener<ResultSmsInfo>() {

            @Override
            public void onResponse(ResultSmsInfo smsInfo) {

                if ("SUCCESS".equals(smsInfo.getStatus())) {
                    Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();

                } else {
                    // For non-SUCCESS replies, the server's data field is shown to the user as the
                    // message.
                    Toast.makeText(activity, smsInfo.getData(), Toast.LENGTH_SHORT).show();
                }
                // Logs the status of every parsed response, after the toast, under the tag error.
                Log.d("error", smsInfo.getStatus().toString());
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        activity.mQueue.add(request);
    }
}
