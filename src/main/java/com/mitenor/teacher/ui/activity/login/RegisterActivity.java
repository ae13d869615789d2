/*
 * Phone-number registration screen: the user requests an SMS code, enters it with a password and a
 * confirmation, accepts the rules and submits. Sending goes through SmsPresenter and starts a
 * 60-second countdown thread that updates the send button's label through a Handler. The code is
 * checked against HttpKit.sendCheckSms when its field loses focus and again on submit. Only a
 * "SUCCESS" status on the submit check leads to register, which POSTs the account as JSON to
 * HttpKit.regis and opens LoginActivity on success. smsVerified records the latest check result,
 * agreed tracks the rules checkbox, and every request goes onto the base class's mQueue.
 */
package com.mitenor.teacher.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.login.ResultRegInfo;
import com.mitenor.teacher.bean.login.ResultSmsInfo;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.manager.broadcast.SMSBroadcastReceiver;
import com.mitenor.teacher.ui.activity.login.presenter.SmsPresenter;
import com.mitenor.teacher.ui.activity.login.presenter.SmsPresenterImpl;
import com.mitenor.teacher.ui.activity.login.view.RegisterView;
import com.mitenor.teacher.utils.FormValidator;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.PhoneUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, RegisterView {

    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.et_name)
    private EditText phoneInput;
    @ViewInject(R.id.phone_code)
    private EditText smsCodeInput;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;
    @ViewInject(R.id.ed_pass_next)
    private EditText confirmInput;
    @ViewInject(R.id.bt_login)
    private Button loginButton;
    @ViewInject(R.id.bt_sendsms)
    private TextView sendSmsButton;
    @ViewInject(R.id.check_id)
    private View agreeCheck;


    @ViewInject(R.id.img_name)
    private ImageView phoneIcon;
    @ViewInject(R.id.img_pass)
    private ImageView passwordIcon;
    @ViewInject(R.id.img_pass_next)
    private ImageView confirmIcon;
    @ViewInject(R.id.img_check)
    private ImageView checkIcon;

    @ViewInject(R.id.rule_button)
    private TextView ruleButton;

    /**
     * Starts true with the check icon visible. Each tap on agreeCheck flips the flag and the icon
     * together, and submit is refused while the flag is false.
     */
    private boolean agreed = true;
    private Context context;

    public static String token;
    private SMSBroadcastReceiver smsReceiver;
    /**
     * The action that onStart builds its IntentFilter for.
     */
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    String smsCode;
    String phone;
    String password;

    String version;
    private SmsPresenter presenter;

    /**
     * Each code check sets this: true on "SUCCESS", false on any other status or on a network
     * error.
     */
    private boolean smsVerified = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        // Stores the layout root's parent in the base-class rootView field.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();


        ruleButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        context = this;
        // These capture the field contents once, at setup. The check and register paths read the
        // EditTexts again rather than these fields.
        phone = phoneInput.getText().toString();
        smsCode = smsCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        presenter = new SmsPresenterImpl(this);


        //  判断验证码是否正确
        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus triggers a server check of the code; gaining focus only warns when
                // the phone field is still empty.
                if (!hasFocus) {
                    // An empty code gets a toast and no request is sent.
                    if (StringUtils.isEmpty(smsCodeInput.getText().toString())) {
                        Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The phone and code are joined by a slash and passed to the request, e.g.
                        // phone 100 and code 1234 give "100/1234". This check only updates
                        // smsVerified and shows a toast; it never registers.
                        GsonRequest request = new GsonRequest<ResultSmsInfo>(
                                HttpKit.sendCheckSms, ResultSmsInfo.class,phoneInput.getText().toString() + "/" + smsCodeInput.getText().toString(),
                                new Response.Listener<ResultSmsInfo>() {
                                    @Override
                                    public void onResponse(
                                            ResultSmsInfo msg) {
                                        if (("SUCCESS").equals(msg.getStatus())) {
                                            smsVerified = true;
                                            Toast.makeText(context, "验证码正确", Toast.LENGTH_SHORT).show();

                                        } else {
                                            smsVerified = false;
                                            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                                        }
                                        Log.d("error",
                                                msg.getStatus().toString());
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                smsVerified = false;
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                        mQueue.add(request);
                    }
                } else { //获得焦点
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        changeUI();
    }

    /**
     * Checks the code again just before registering, so a code edited after its focus check is
     * verified anew. Registration is sent only from the success branch below.
     */
    public void checkSms() {


        GsonRequest request = new GsonRequest<ResultSmsInfo>(
                HttpKit.sendCheckSms, ResultSmsInfo.class, phoneInput.getText().toString() + "/" + smsCodeInput.getText().toString(),
                new Response.Listener<ResultSmsInfo>() {
                    @Override
                    public void onResponse(
                            ResultSmsInfo msg) {
                        if (("SUCCESS").equals(msg.getStatus())) {
                            smsVerified = true;
                            // The fields are read again at response time, so the values sent are
                            // those present when the reply arrives.
                            register(phoneInput.getText().toString(), smsCodeInput.getText().toString(), passwordInput.getText().toString());
                        } else {
                            smsVerified = false;
                            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("error",
                                msg.getStatus().toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                smsVerified = false;
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    public void onClick(View v) {
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.back:
                    this.finish();
                    overridePendingTransition(0, R.anim.f_left_t_right);
                    break;
                case R.id.check_id:
                    if (agreed) {
                        checkIcon.setVisibility(View.INVISIBLE);
                        agreed = false;
                    } else {
                        checkIcon.setVisibility(View.VISIBLE);
                        agreed = true;
                    }
                    break;
                case R.id.bt_sendsms:
                    // An empty phone number shows a toast and returns from onClick at once.
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!PhoneUtils.isMobileNumber(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // The toast and the countdown start as soon as the request is handed to
                        // the presenter, without waiting for a reply.
                        UIUtils.showToastSafe("已发送！");
                        presenter.sendSms(phoneInput.getText().toString());
                        // The Handler is created on the UI thread here, so handleMessage runs
                        // there and can touch the button. msg.what is the seconds left, and 0
                        // means the countdown is over.
                        startCountdown(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 0:
                                        sendSmsButton.setEnabled(true);
                                        sendSmsButton.setText("点击重发！");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code);
                                        break;
                                    default:
                                        sendSmsButton.setEnabled(false);
                                        // For example, what = 45 disables the button and shows 45
                                        // seconds left before a resend.
                                        sendSmsButton.setText("还有" + msg.what + "s重发");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code_down);
                                        break;
                                }
                            }
                        });
                    }
                    break;

                case R.id.bt_login:
                    // Submit needs the rules accepted and all four fields passed by the validator;
                    // only then is the code checked, and registration is sent only if that check
                    // succeeds.
                    if (agreed) {
                        if (FormValidator.validateRegister(phoneInput, smsCodeInput, passwordInput, confirmInput, RegisterActivity.this)) {
                            checkSms();
                        }
                    } else {
                        Toast.makeText(context, "请同意并勾选", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.rule_button:
                    startActivity(new Intent(RegisterActivity.this, RuleActivity.class));
                    break;


            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start creates a new receiver and a filter for SMS_RECEIVED at the highest priority.
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                SMS_RECEIVED_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void register(final String account, final String smsCode, final String pass) {
        // The request body holds the account, password, SMS code, device IMEI as "udid", device
        // "2", OS version and app version, serialized to JSON by fastjson.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("account", account);
        maps.put("password", pass);
        maps.put("sms", smsCode);
        maps.put("udid", SystemUtils.getIMEI());
        maps.put("device", "2");
        maps.put("os", SystemUtils.getCurrentapiVersion());
        try {
            // If the package lookup fails, version keeps its earlier value (null on the first
            // try), and that value is still sent under "ver".
            version = SystemUtils.getVersion(this.context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        maps.put("ver", version);
        String json = JSON.toJSONString(maps);

        GsonRequest request = new GsonRequest<ResultRegInfo>(
                Method.POST, HttpKit.regis, ResultRegInfo.class, json,

                new Response.Listener<ResultRegInfo>() {
                    @Override
                    public void onResponse(ResultRegInfo msg) {
                        // Any status other than "SUCCESS" is shown to the user as the phone number
                        // already being registered, and the error is logged.
                        if (("SUCCESS").equals(msg.getStatus())) {
                            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // Finishing removes the registration screen from the back stack once
                            // LoginActivity has been started.
                            RegisterActivity.this.finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, "该手机号已被注册", Toast.LENGTH_SHORT).show();
                            Log.d("error", msg.getError().toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the Volley message and, when a response exists, its body bytes decoded with
                // the platform default charset.
                Log.e("LOGIN-ERROR", error.getMessage(), error);
                // 无网络或超时时没有响应体
                if (error.networkResponse != null) {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    Log.e("LOGIN-ERROR", new String(htmlBodyBytes), error);
                }
                // NetworkErrorMessages picks the toast text from the kind of Volley error.
                Toast.makeText(RegisterActivity.this.getApplicationContext(),
                        NetworkErrorMessages.getErrorMessage(error),
                        Toast.LENGTH_SHORT).show();

            }
        });

        mQueue.add(request);
    }

    /**
     * A background thread posts 60, 59, ... 1 one second apart and then 0, so the button stays
     * disabled for about 60 seconds. An interrupt is only logged, and the loop moves on to the
     * next count.
     */
    private void startCountdown(final Handler handler) {

        new Thread() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogUtils.d(e.toString());
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the same slide-out animation as the back arrow.
        this.finish();
        overridePendingTransition(0, R.anim.f_left_t_right);
    }

    @Override
    public void changeUI() {
        // Each field swaps its icon between the "down" drawable and the normal one as its text
        // changes.
        UIUtils.setTextChangeLis(phoneInput, phoneIcon, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(passwordInput, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(confirmInput, confirmIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(phoneInput, phoneIcon, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(passwordInput, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(confirmInput, confirmIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);

    }
}
