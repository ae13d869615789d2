/*
 * Lets the user edit a signature that arrives in the "signature" extra and return it to the
 * caller. initView inflates the layout, injects the annotated views, fills the editor and wires
 * the save button. onClick then either finishes with nothing changed or asks for confirmation in a
 * full-screen popup. Only the popup's confirm button sets result code 18 with the edited text.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_signature)
	private EditText signatureEdit;

	@ViewInject(R.id.iv_judge_left_back)
	private View backView;
	
	@ViewInject(R.id.tv_save)
	private View saveView;
	
	/**
	 * Original value from the intent; on save it is compared with the editor text to tell whether
	 * anything changed.
	 */
	String signature;
	
	private PopupWindow popupWindow;
	
	/**
	 * Passed to setResult only on confirm; every other way out of this screen sets no result here.
	 */
	private int resultCode = 18;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_signature);
		ViewUtils.inject(this);
		leftBack = backView;
		signature = getIntent().getStringExtra("signature");
		showSignature();
		setSaveListener();
	}

	private void setSaveListener() {
		saveView.setOnClickListener(this);
	}

	//显示简介
	private void showSignature() {
		// With no signature passed, the editor is left as the layout inflated it.
		if (!StringUtils.isEmpty(signature)) {
			signatureEdit.setText(signature);
		}
	}
	
	private void showPopup() {
		View popupView = View.inflate(this, R.layout.pop_is_sure, null);
		View dissView = popupView.findViewById(R.id.v_diss);
		Button cancel = (Button) popupView.findViewById(R.id.bt_pop_cancel);
		Button ok = (Button) popupView.findViewById(R.id.bt_pop_sure);
		dissView.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The popup matches the parent on both sides and takes focus, so it covers the screen and
		// the v_diss area acts as the tap-outside target that dismisses it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.pop_alpha);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
	}
	
	@Override
	public void onClick(View v) {
		// Drops taps that UIUtils judges too close together, so a double tap on save cannot build
		// two popups.
		if (UIUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_save:
			// Cases: both empty finishes; original "abc" with text "abc" finishes; original empty
			// with text "abc", or original "abc" with text "abd", opens the confirm popup.
			if (StringUtils.isEmpty(signatureEdit.getText().toString()) && StringUtils.isEmpty(signature)) {
				finish();
				return;
			}
			if (!StringUtils.isEmpty(signature)) {
				if (signature.equals(signatureEdit.getText().toString())) {
					finish();
				} else {
					showPopup();
					popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
				}
			} else {
				showPopup();
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			}
			break;
		case R.id.v_diss :
			// popupWindow is assigned in showPopup, and these three ids belong only to views
			// inside that popup, so they can only fire after it has been shown.
			popupWindow.dismiss();
			break;
		case R.id.bt_pop_cancel :
			popupWindow.dismiss();
			break;
		case R.id.bt_pop_sure :
			Intent intent = new Intent();
			intent.putExtra("signature", signatureEdit.getText().toString());
			setResult(resultCode, intent);
			popupWindow.dismiss();
			finish();
			break;
		default:
			break;
		}
	}
}
