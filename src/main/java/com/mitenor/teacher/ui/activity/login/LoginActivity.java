/*
 * Login screen that validates the account and password fields and passes them to a LoginPresenter,
 * which answers through the LoginView methods this activity implements. initView inflates and
 * injects the views, sets the click listeners and hands the back icon to the base class. It also
 * installs icon-swapping text watchers, reads the "flag" extra and creates the presenter. Each
 * onResume resets the presenter's error count to zero. The forget-password link opens
 * SmsCheckActivity with flag "forget", the register link opens RegisterActivity, and the back key
 * calls exitApp.
 */
package com.mitenor.teacher.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.login.presenter.LoginPresenter;
import com.mitenor.teacher.ui.activity.login.presenter.LoginPresenterImpl;
import com.mitenor.teacher.ui.activity.login.view.LoginView;
import com.mitenor.teacher.utils.FormValidator;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {


    @ViewInject(R.id.bt_login)
    private Button loginButton;

    @ViewInject(R.id.et_name)
    private EditText nameInput;

    @ViewInject(R.id.img_ed)
    private ImageView nameIcon;

    @ViewInject(R.id.img_pass)
    private ImageView passwordIcon;

    @ViewInject(R.id.et_password)
    private EditText passwordInput;


    @ViewInject(R.id.tv_forget)
    private TextView forgetView;

    @ViewInject(R.id.register)
    private TextView registerView;

    @ViewInject(R.id.leftBack)
    private ImageView backIcon;

    public String flag;
    private Context context;
    public static String token;

    private String account;
    private String password;
    LoginPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        // rootView, a base-class field, is set to the parent of the layout root; hideKeyboard
        // passes it to SystemUtils.hide_keyboard_from.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        //初始化
        loginButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        // Hands the injected back icon to the base class through its leftBack field.
        leftBack = backIcon;
        context = this;
        changeUI();
        loadFlag();
        // onResume calls into the presenter, so it has to exist before the screen is first
        // resumed.
        presenter = new LoginPresenterImpl(this);

    }


    private void loadFlag() {
        flag = getIntent().getStringExtra("flag");
    }


    protected void onResume() {
        super.onResume();
        // The error count restarts at zero whenever the screen comes back to the foreground, e.g.
        // on return from the forget-password flow.
        presenter.setErrorCount(0);
    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtils.isFastClick reports as too quick are dropped, so a double tap sends
        // only one login.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.bt_login:

                    // The fields are read and sent only when the validator accepts both; otherwise
                    // no login request is made.
                    if (FormValidator.validateLogin(nameInput, passwordInput, LoginActivity.this)) {

                        account = nameInput.getText().toString();
                        password = passwordInput.getText().toString();
                        presenter.login(account, password);
                    }

                    break;
                case R.id.tv_forget:
                    Intent intent01 = new Intent(LoginActivity.this, SmsCheckActivity.class);
                    intent01.putExtra("flag", "forget");
                    startActivity(intent01);
                    overridePendingTransition(R.anim.f_right_t_left, 0);
                    break;
                case R.id.register:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    overridePendingTransition(R.anim.f_right_t_left, 0);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void changeUI() {
        // Each field swaps its icon between the "down" drawable and the normal one as its text
        // changes.
        UIUtils.setTextChangeLis(nameInput, nameIcon, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(passwordInput, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
    }

    @Override
    public void hideKeyboard() {
        SystemUtils.hide_keyboard_from(this, rootView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // exitApp runs, but nothing returns true here, so the event still goes on to
            // super.onKeyDown.
            exitApp();
        }

        return super.onKeyDown(keyCode, event);

    }
}
