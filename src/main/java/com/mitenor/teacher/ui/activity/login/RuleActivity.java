/*
 * Shows the registration rules page. onCreate inflates the layout and injects the back button; a
 * tap on it finishes the activity with the slide-right exit animation. initView is left empty
 * because setup happens in onCreate.
 */
package com.mitenor.teacher.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.UIUtils;

public class RuleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ViewUtils.inject(this);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtils.isFastClick reports as too quick are ignored, so a double tap finishes
        // the activity only once.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.back:
                    this.finish();
                    overridePendingTransition(0, R.anim.f_left_t_right);
                    break;
            }
        }

    }
}
