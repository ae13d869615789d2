/*
 * Lets a user reset a forgotten password by phone number, SMS code and a new password. Tapping
 * send checks the number, posts a Base64 form of the prefixed phone, and starts a 60-second
 * background countdown that updates the send button through a main-thread Handler. When the code
 * box loses focus, the code is checked early; that check only shows a toast and sets codeVerified.
 * Submitting validates the form, checks the code again with the same phone/code argument, and only
 * on a SUCCESS status posts the new password, then opens LoginActivity and finishes. Every request
 * is a GsonRequest added to the inherited mQueue, and every result is reported with a toast.
 */
package com.mitenor.teacher.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitenor.teacher.utils.PhoneUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过短信验证码找回密码界面
 */
public class SmsCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The annotated views below are bound by ViewUtils.inject in initView, matched by layout id,
     * and are null until that call has run.
     */
    @ViewInject(R.id.bt_sendsms)
    private Button sendSmsButton;
    @ViewInject(R.id.bt_login)
    private Button loginButton;
    @ViewInject(R.id.phone_code)
    private EditText codeEdit;
    @ViewInject(R.id.et_name)
    private EditText phoneEdit;
    @ViewInject(R.id.img_name)
    private ImageView phoneIcon;
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.img_pass)
    private ImageView passwordIcon;
    @ViewInject(R.id.ed_pass_next)
    private EditText confirmPasswordEdit;
    @ViewInject(R.id.img_pass_next)
    private ImageView confirmPasswordIcon;
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.tv_header)
    private TextView titleView;

    String phone;

    String code;

    String password;

    String confirmPassword;

    private Context context;//上下文
    /**
     * Set to true only when a code-check response has status SUCCESS and to false on any other
     * status; an error response leaves it unchanged.
     */
    private boolean codeVerified = false;//验证码是否验证


    @Override
    protected void initView() {
        // The content view has to be set before ViewUtils.inject so the annotated views can be
        // found, and inject has to run before any listener is attached to them.
        setContentView(R.layout.activity_smscheck);
        ViewUtils.inject(this);
        // rootView is an inherited field; here it is set to the parent of the view with id
        // layout_id.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        sendSmsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Keeps this activity as the toast context for the anonymous listeners below.
        context = this;
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        password = passwordEdit.getText().toString();

        // Declared final so the anonymous focus listener can capture it.
        final String urlPath = HttpKit.sendCheckSms;
        //设置 验证码框 失去焦点 进行验证
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus starts the code check; gaining focus only warns when the phone box
                // is still empty.
                if (!hasFocus) {
                    //判断是否为空
                    if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                        Toast.makeText(context,
                                "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The third argument is the phone and the code joined by a slash; for
                        // example, phone 13812345678 and code 4821 give "13812345678/4821".
                        GsonRequest<ResultSmsInfo> request = new GsonRequest<>
                                (urlPath, ResultSmsInfo.class, phoneEdit.getText()
                                        .toString() + "/" + codeEdit.getText().toString(),
                                        new Response.Listener<ResultSmsInfo>() {
                                            @Override
                                            public void onResponse(
                                                    ResultSmsInfo resultInfo) {
                                                // Comparing against the constant first means a null
                                                // status takes the failure branch instead of
                                                // throwing in equals.
                                                if ("SUCCESS".equals(resultInfo.getStatus())) {
                                                    codeVerified = true;
                                                    Toast.makeText(context,
                                                            "验证码正确", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    codeVerified = false;
                                                    Toast.makeText(context,
                                                            "验证码错误", Toast.LENGTH_SHORT).show();
                                                }
                                                Log.d("error", resultInfo.getStatus().toString());

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        // Transport and parse errors show the same text as a wrong
                                        // code, and codeVerified keeps its previous value.
                                        Toast.makeText(context,
                                                "验证码错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        mQueue.add(request);
                    }

                } else {

                    if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Links each input's icon to its text changes, passing an alternate and a default mipmap
        // for that field.
        UIUtils.setTextChangeLis(phoneEdit, phoneIcon, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(passwordEdit, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(confirmPasswordEdit, confirmPasswordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);


    }


    /**
     * 验证短信验证码
     */
    public void verifySmsCode() {
        // Sends the same request as the focus check, but on SUCCESS it goes straight on to
        // updatePassword, so the new password is posted only after the server has accepted the
        // code.
        final String urlPath = HttpKit.sendCheckSms;
        GsonRequest<ResultSmsInfo> request = new GsonRequest<>
                (urlPath, ResultSmsInfo.class, phoneEdit.getText()
                        .toString() + "/" + codeEdit.getText().toString(),
                        new Response.Listener<ResultSmsInfo>() {
                            @Override
                            public void onResponse(ResultSmsInfo resultInfo) {
                                if ("SUCCESS".equals(resultInfo.getStatus())) {
                                    codeVerified = true;
                                    // The three values are read from the boxes when the response
                                    // arrives, so any edits made while the check was in flight are
                                    // the ones sent.
                                    updatePassword(phoneEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
                                } else {
                                    codeVerified = false;
                                    Toast.makeText(context,
                                            "验证码错误", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("error", resultInfo.getStatus().toString());

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context,
                                "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);

    }


    //点击事件
    @Override
    public void onClick(View view) {
        //限制短时间内连续点击
        if (!UIUtils.isFastClick()) {
            // The whole switch runs only when UIUtils.isFastClick reports no recent click, so
            // rapid repeated taps are dropped.
            switch (view.getId()) {
                //返回
                case R.id.back:
                    finish();
                    // Passing 0 gives the incoming screen no enter animation, and f_left_t_right
                    // animates this one out; onBackPressed repeats the same pair so both ways of
                    // leaving match.
                    overridePendingTransition(0, R.anim.f_left_t_right);
                    break;
                //验证
                case R.id.bt_login:
                    // validateRegister is given all four boxes and this activity; only a true
                    // result leads to the code check and the password update.
                    if (FormValidator.validateRegister(phoneEdit,
                            codeEdit, passwordEdit, confirmPasswordEdit, this)) {
                        verifySmsCode();
                    }
                    break;
                //发送短信
                case R.id.bt_sendsms:
                    // An empty number and a malformed number get different messages; only a number
                    // that passes PhoneUtils.isPhoneNumber reaches the send and the countdown.
                    if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {

                        // The literal prefix is added before Base64 encoding; for example,
                        // 13812345678 is sent as the encoding of "SMS_KEY_PREFIX:13812345678".
                        sendForgetSms(UIUtils.getBase64("SMS_KEY_PREFIX:" + phoneEdit.getText().toString()));
                        // The countdown starts at once and does not wait for the send result. The
                        // Handler is created here on the UI thread, so handleMessage can change
                        // the button while the countdown thread cannot.
                        startCountdown(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // msg.what holds the seconds left: values 60 down to 1 disable the
                                // button and show the count, and 0 is the last message, which
                                // enables it again.
                                switch (msg.what) {
                                    case 0:
                                        sendSmsButton.setEnabled(true);
                                        sendSmsButton.setText("点击重发！");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code);
                                        break;
                                    default:
                                        sendSmsButton.setEnabled(false);
                                        // For example, what = 45 shows 还有45s重发 on the button.
                                        sendSmsButton.setText("还有" + msg.what + "s重发");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code_down);
                                        break;
                                }
                            }
                        });

                    }
                    break;
            }
        }
    }

    /**
     * @param account     电话
     * @param code        验证码
     * @param newPassword 新密码
     */
    private void updatePassword(String account, String code, String newPassword) {
        // Builds a flat JSON object with the keys account, sms and password using fastjson, and
        // passes that string as the request's fourth argument.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("sms", code);
        map.put("password", newPassword);
        String json = JSON.toJSONString(map);
        GsonRequest<ResultInfo> request = new GsonRequest<>
                (Request.Method.POST, HttpKit.UpdatePassword, ResultInfo.class, json, new Response.Listener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if ("SUCCESS".equals(resultInfo.getStatus())) {
                            // The login screen is started before this one finishes, so the user
                            // lands on sign-in after a successful reset.
                            startActivity(new Intent(context, LoginActivity.class));
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This error toast uses the application context rather than the activity.
                        Toast.makeText(getApplicationContext(), "密码找回失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);
    }

    /**
     * 获取忘记密码的验证码
     *
     * @param phoneNumber Base64 编码后的手机号
     */
    private void sendForgetSms(String phoneNumber) {

        // Posts the encoded phone to forgetSendSms; both success and failure only produce toasts
        // and never change the running countdown.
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

                        // Two toasts are queued: a generic one first, then the message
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
     * 重发短信计时
     *
     * @param handler 接收剩余秒数的 Handler
     */
    private void startCountdown(final Handler handler) {
        // The sleeping runs on a separate thread so the UI thread is not blocked. It sends 61
        // messages in about 60 seconds, 60 through 1 one second apart, then 0.
        new Thread() {
            public void run() {
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop goes on, so the countdown still
                        // reaches 0, with that one wait cut short.
                        LogUtils.d(e.toString());
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so it finishes with the same exit animation as the
        // back icon.
        finish();
        overridePendingTransition(0, R.anim.f_left_t_right);
    }
}
