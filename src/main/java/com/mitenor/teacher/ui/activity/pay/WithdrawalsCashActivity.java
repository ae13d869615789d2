/*
 * Shows the withdrawal screen: initPage sets the layout, titles the bar and makes the bar's left
 * image close the activity.
 */
package com.mitenor.teacher.ui.activity.pay;

import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;

// 提现
public class WithdrawalsCashActivity extends BaseActivity {

	@Override
	protected void initView() {
		initPage();
	}

	/**
	 * 初始化页面
	 */
	private void initPage() {
		setContentView(R.layout.activity_withdrawalscash);
		
		// 初始化标题栏
		SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("提现");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
