/*
 * Lets the user tick any combination of school stages and returns them to the caller. Tapping a
 * row toggles its checkbox; tapping save builds a space-separated text of the ticked stages,
 * returns it under "grade_item" with result code TeacherConfig.RESULT_GRADE and closes the screen.
 * Every tap first passes through UIUtils.isFastClick, and taps it flags are dropped.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.utils.UIUtils;

/**
 * 获取年级Activity
 */
public class GetGradeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_get_grade_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_save)
    private View saveButton;
    @ViewInject(R.id.rl_primary)
    private View primaryRow;
    @ViewInject(R.id.cb_primary)
    private CheckBox primaryCheck;
    @ViewInject(R.id.rl_junior)
    private View juniorRow;
    @ViewInject(R.id.cb_junior)
    private CheckBox juniorCheck;
    @ViewInject(R.id.rl_senior)
    private View seniorRow;
    @ViewInject(R.id.cb_senior)
    private CheckBox seniorCheck;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_get_grade);
        ViewUtils.inject(this);
        // The injected back view is handed to the base class through its leftBack field.
        leftBack = backButton;

        // initData is empty, so every box starts unticked.
        initData();
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        primaryRow.setOnClickListener(this);
        juniorRow.setOnClickListener(this);
        seniorRow.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // The guard sits before the switch, so rapid repeat taps on any of the four views are
        // ignored.
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_save:
                // The result is set before finish so the caller receives it.
                Intent intent = new Intent();
                String gradeItem = buildGradeText();
                intent.putExtra("grade_item", gradeItem);
                setResult(TeacherConfig.RESULT_GRADE, intent);
                finish();
                break;
            case R.id.rl_primary:
                // A tap anywhere on the row, not just on the box, flips the checkbox state.
                primaryCheck.setChecked(primaryCheck.isChecked() ? false : true);
                break;
            case R.id.rl_junior:
                juniorCheck.setChecked(juniorCheck.isChecked() ? false : true);
                break;
            case R.id.rl_senior:
                seniorCheck.setChecked(seniorCheck.isChecked() ? false : true);
                break;
        }
    }

    /**
     * Appends each ticked stage in the fixed order primary, junior, senior, each followed by a
     * space; primary and senior ticked give "小学 高中 ", and nothing ticked gives an empty string.
     */
    private String buildGradeText() {
        StringBuffer gradeString = new StringBuffer();
        if (primaryCheck.isChecked()) {
            gradeString.append("小学" + " ");
        }
        if (juniorCheck.isChecked()) {
            gradeString.append("初中" + " ");
        }
        if (seniorCheck.isChecked()) {
            gradeString.append("高中" + " ");
        }
        return gradeString.toString();
    }
}
