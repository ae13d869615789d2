/*
 * Changes the password of the logged-in account; the phone number is read from SharedPrefsUtil
 * under "mobile" instead of being typed. The screen shows the number masked, sends an SMS code to
 * it, runs a 60-second resend countdown through a main-thread Handler, and checks the code when
 * its box loses focus. Submitting validates the code and both password boxes, checks the code
 * again, and only on SUCCESS posts the account, code and new password as JSON, then finishes. The
 * request and countdown flow match SmsCheckActivity, but this screen has no phone box, no
 * fast-click guard and no exit animation.
 */
package com.mitenor.teacher.ui.activity.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.ResultInfo;
import com.mitenor.teacher.bean.login.ResultSmsInfo;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.utils.FormValidator;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码界面
 */
public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ViewUtils.inject in initView. sendSmsButton is declared as a TextView, which is
     * enough for the enable, text and background changes made to it.
     */
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.bt_sendsms)
    private TextView sendSmsButton;
    @ViewInject(R.id.phone_code)
    private EditText codeEdit;
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.img_pass)
    private ImageView passwordIcon;
    @ViewInject(R.id.ed_pass_next)
    private EditText confirmPasswordEdit;
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.img_pass_next)
    private ImageView confirmPasswordIcon;
    @ViewInject(R.id.bt_login)
    private Button loginButton;

    /**
     * Read once in initView; every request on this screen sends it as the account.
     */
    private String mobile;//手机号

    /**
     * Set to true only on a SUCCESS code-check response and to false on any other status; error
     * responses leave it unchanged.
     */
    private boolean codeVerified = false;//是否验证


    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_pass);
        ViewUtils.inject(this);

        // Falls back to an empty string when nothing is stored under "mobile".
        mobile = SharedPrefsUtil.getValue("mobile", "");
        // Hides the fourth to seventh characters, so 13812345678 shows as 138****5678.
        // substring(7) needs a value at least 7 characters long and throws
        // StringIndexOutOfBoundsException for anything shorter, including the empty default.
        phoneText.setText("当前登录的手机号为：" + mobile.substring(0, 3) + "****" + mobile.substring(7));
        sendSmsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Declared final so the anonymous focus listener can capture it.
        final String urlPath = HttpKit.sendCheckSms;
        //设置 验证码框 失去焦点 进行验证
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers a check; there is no phone warning when the box gains
                // focus, because the number is fixed.
                if (!hasFocus) {
                    //判断是否为空
                    if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                        Toast.makeText(UpdatePassActivity.this,
                                "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The argument is the stored mobile and the typed code joined by a slash,
                        // for example "13812345678/4821".
                        GsonRequest<ResultSmsInfo> request = new GsonRequest<>
                                (urlPath, ResultSmsInfo.class, mobile
                                        + "/" + codeEdit.getText().toString(),
                                        new Response.Listener<ResultSmsInfo>() {
                                            @Override
                                            public void onResponse(
                                                    ResultSmsInfo resultInfo) {
                                                // Comparing against the constant first sends a null
                                                // status to the failure branch.
                                                if ("SUCCESS".equals(resultInfo.getStatus())) {
                                                    codeVerified = true;
                                                    Toast.makeText(UpdatePassActivity.this,
                                                            "验证码正确", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    codeVerified = false;
                                                    Toast.makeText(UpdatePassActivity.this,
                                                            "验证码错误", Toast.LENGTH_SHORT).show();
                                                }
                                                Log.d("error", resultInfo.getStatus().toString());

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        // Errors show the same text as a wrong code and leave
                                        // codeVerified unchanged.
                                        Toast.makeText(UpdatePassActivity.this,
                                                "验证码错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        mQueue.add(request);
                    }

                }
            }
        });
        // Links each password box's icon to its text changes, passing an alternate and a default
        // mipmap.
        UIUtils.setTextChangeLis(passwordEdit, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(confirmPasswordEdit, confirmPasswordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
    }


    /**
     * 短信验证码校验
     */
    public void verifySmsCode() {
        // Checks the code with the same argument as the focus listener, and only on SUCCESS calls
        // updatePassword, so the password is changed only after the server has accepted the code.
        final String urlPath = HttpKit.sendCheckSms;
        GsonRequest<ResultSmsInfo> request = new GsonRequest<>
                (urlPath, ResultSmsInfo.class, mobile
                        + "/" + codeEdit.getText().toString(),
                        new Response.Listener<ResultSmsInfo>() {
                            @Override
                            public void onResponse(ResultSmsInfo resultInfo) {
                                if ("SUCCESS".equals(resultInfo.getStatus())) {
                                    codeVerified = true;
                                    // Only the code and the new password are passed;
                                    // updatePassword takes the account from mobile.
                                    updatePassword(codeEdit.getText().toString(), passwordEdit.getText().toString());
                                } else {
                                    codeVerified = false;
                                    Toast.makeText(UpdatePassActivity.this,
                                            "验证码错误", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("error", resultInfo.getStatus().toString());

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(UpdatePassActivity.this,
                                "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);
    }


    @Override
    public void onClick(View view) {
        // Taps are handled directly, without the isFastClick guard that SmsCheckActivity uses.
        switch (view.getId()) {
            case R.id.back:
                // Finishes with the default transition and no custom animation.
                finish();
                break;
            case R.id.bt_login:
                // validateResetPassword covers the code and both password boxes; there is no phone
                // input to check.
                if (FormValidator.validateResetPassword(codeEdit,
                        passwordEdit, confirmPasswordEdit, this)) {
                    verifySmsCode();
                }
                break;
            case R.id.bt_sendsms:
                // Encodes the prefixed stored mobile in Base64, for example
                // "SMS_KEY_PREFIX:13812345678"; the number is not validated first, since it comes
                // from preferences.
                sendForgetSms(UIUtils.getBase64("SMS_KEY_PREFIX:" + mobile));
                // The Handler is created on the UI thread during the click, so its handleMessage
                // can change sendSmsButton while the countdown runs on another thread.
                startCountdown(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // what counts down from 60 to 1 while the button is disabled and shows the
                        // seconds left; 0 enables it again with the resend text.
                        switch (msg.what) {
                            case 0:
                                sendSmsButton.setEnabled(true);
                                sendSmsButton.setText("点击重发！");
                                sendSmsButton.setBackgroundResource(R.drawable.get_code);
                                break;
                            default:
                                sendSmsButton.setEnabled(false);
                                sendSmsButton.setText("还有" + msg.what + "s重发");
                                sendSmsButton.setBackgroundResource(R.drawable.get_code_down);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 获取忘记密码的验证码
     *
     * @param phoneNumber Base64 编码后的手机号
     */
    private void sendForgetSms(String phoneNumber) {

        // Posts the encoded phone to forgetSendSms; the result is only shown as a toast and does
        // not stop or reset the countdown.
        GsonRequest<ResultSmsInfo> request = new GsonRequest<>
                (HttpKit.forgetSendSms, ResultSmsInfo.class, phoneNumber,
                        new Response.Listener<ResultSmsInfo>() {
                            @Override
                            public void onResponse(
                                    ResultSmsInfo resultInfo) {
                                if ("SUCCESS".equals(resultInfo.getStatus())) {
                                    Toast.makeText(getApplicationContext(),
                                            "验证码发送成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "验证码发送失败", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("error", resultInfo.getStatus().toString());

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Queues a generic server-error toast and then the message
                        // NetworkErrorMessages builds from the error.
                        Toast.makeText(getApplicationContext(),
                                "服务器错误", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(),
                                NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);

    }

    /**
     * 重复发送短信验证码倒计时
     *
     * @param handler 接收剩余秒数的 Handler
     */
    private void startCountdown(final Handler handler) {
        // The background thread sends 60, 59 … 1 about one second apart and then 0, about 60
        // seconds in total, without blocking the UI thread.
        new Thread() {
            public void run() {
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop keeps going, so the final 0
                        // message is still sent.
                        LogUtils.d(e.toString());
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    /**
     * 修改账户密码
     *
     * @param code        验证码
     * @param newPassword 新密码
     */
    private void updatePassword(String code, String newPassword) {
        // The request body is a JSON object built with fastjson from account, sms and password,
        // with account always taken from the stored mobile.
        Map<String, String> map = new HashMap<>();
        map.put("account", mobile);
        map.put("sms", code);
        map.put("password", newPassword);
        String json = JSON.toJSONString(map);

        GsonRequest<ResultInfo> request = new GsonRequest<>
                (Request.Method.POST, HttpKit.UpdatePassword, ResultInfo.class, json, new Response.Listener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        // On SUCCESS this screen closes without starting another activity, unlike
                        // the reset screen, which opens LoginActivity.
                        if ("SUCCESS".equals(resultInfo.getStatus())) {

                            finish();
                            Toast.makeText(UpdatePassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UpdatePassActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            // On a non-SUCCESS status, logs the server's error field after the
                            // failure toast.
                            Log.d("error", resultInfo.getError().toString());
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows only the message NetworkErrorMessages builds from the error,
                        // without the generic server-error toast used in sendForgetSms.
                        Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);
    }
}
