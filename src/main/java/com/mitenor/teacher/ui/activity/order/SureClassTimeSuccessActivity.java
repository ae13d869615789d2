/*
 * Shows the screen confirming the class time, whose one button opens JudgeActivity. Clicks that
 * UIUtils.isFastClick reports as too quick are ignored. initView sets the layout, injects the
 * views and then binds the listener; initExtra has an empty body.
 */
package com.mitenor.teacher.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.course.JudgeActivity;
import com.mitenor.teacher.utils.UIUtils;

/**
 * Desc：确定上课时间成功Activity   <br/>
 */
public class SureClassTimeSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.bt_judge_class)
    private Button btJudgeClass;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sure_class_time_sucess);
        ViewUtils.inject(this);
        initExtra();
        bindListeners();
    }

    private void bindListeners() {
        // btJudgeClass is filled by ViewUtils.inject, so this call must come after injection in
        // initView.
        btJudgeClass.setOnClickListener(this);
    }

    private void initExtra() {

    }

    @Override
    public void onClick(View v) {
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.bt_judge_class: // 评价上课老师
                    startActivity(new Intent(this, JudgeActivity.class));
                    break;
            }
        }
    }

}
