/*
 * Shows the verification code screen by setting its layout when the base class asks the activity
 * to build its view.
 */
package com.mitenor.teacher.ui.activity.pay;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

// 验证码
public class CheckCodeActivity extends BaseActivity {
	
	@Override
	protected void initView() {
		initPage();
	}

	/**
	 * 初始化页面
	 */
	private void initPage() {
		setContentView(R.layout.activity_check_code);
	}
}
