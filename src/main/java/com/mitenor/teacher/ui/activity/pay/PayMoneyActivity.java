/*
 * Shows the payment screen, sets the layout and gives it a title bar whose left image closes the
 * activity when tapped.
 */
package com.mitenor.teacher.ui.activity.pay;

import android.view.View;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;

public class PayMoneyActivity extends BaseActivity{
	
	private SimpleTitleBar titleBar;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_paymoney);
		
		// 初始化标题栏
		titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("支付");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
