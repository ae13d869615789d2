/*
 * Two-step bank-card binding screen. Next hides the first step and reveals the second. Finish
 * stores is_have as true in preferences and closes the activity.
 */
package com.mitenor.teacher.ui.activity.me;

import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.UIUtils;

/**
 *  选择绑定的银行卡
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.bt_next)
	private Button nextButton;
	@ViewInject(R.id.bt_finish)
	private Button finishButton;
	@ViewInject(R.id.rl_1)
	private View firstStep;
	@ViewInject(R.id.rl_2)
	private View secondStep;
	
	@ViewInject(R.id.iv_bind_card_left_back)
	private View backButton;
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_bind_card);
		ViewUtils.inject(this);
		leftBack = backButton;
		initData();
		bindListeners();
	}
	
	private void bindListeners(){
		nextButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}
	
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		// Quick repeated taps are ignored, so one tap cannot both advance and finish.
		if(!UIUtils.isFastClick()){
			switch (v.getId()) {
			case R.id.bt_next:
				// Both steps live in one layout, so moving forward only swaps their visibility.
				secondStep.setVisibility(View.VISIBLE);
				firstStep.setVisibility(View.GONE);
				break;

			case R.id.bt_finish:
				// Uses the putValue overload without a file name, unlike the login writes, which
				// name their preferences file.
				SharedPrefsUtil.putValue("is_have", true);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
