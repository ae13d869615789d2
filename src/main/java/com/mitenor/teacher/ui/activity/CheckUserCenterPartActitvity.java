/*
 * Reads the part number from the starting Intent and shows it as a heading; the back view comes
 * from injection.
 */
package com.mitenor.teacher.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

/**
 * 查看个人中心的某一部分。extra "message" 为 "1"/"2"/"3"，没有时显示全部。
 */
public class CheckUserCenterPartActitvity extends BaseActivity {

	@ViewInject(R.id.iv_part_back)
	private View backView;
	@ViewInject(R.id.tv_part)
	private TextView partText;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_check_user_center_part);
		ViewUtils.inject(this);
		// Set after inject so the base class receives the injected view rather than null.
		leftBack = backView;
		String part = getIntent().getStringExtra("message");
		// Any extra text is used as given, so "2" shows 第2部分 and "x" shows 第x部分. Only a missing
		// extra shows 全部.
		partText.setText(part == null ? "全部" : "第" + part + "部分");
	}
}
