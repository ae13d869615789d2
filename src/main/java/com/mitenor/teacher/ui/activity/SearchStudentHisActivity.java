/*
 * Collects a search term and, when Enter is pressed in the name field, opens SearchStudentActivity
 * with the typed text as searchParam; cancel just closes the screen.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SystemUtils;

public class SearchStudentHisActivity extends BaseActivity {

	private TextView cancelView;
	private EditText nameInput;


	@Override
	protected void initView() {	
		setContentView(R.layout.activity_search_student_his);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameInput = (EditText) findViewById(R.id.et_name);
		nameInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts the search, so one press opens one
				// results screen; returning false lets the field still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					startActivity(new Intent(SearchStudentHisActivity.this,SearchStudentActivity.class).putExtra("searchParam", nameInput.getText().toString()));
				}
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// The keyboard is shown again each time the screen resumes, including on return from the
		// results screen.
		SystemUtils.show_keyboard_from(this,nameInput);
	}

	
}
