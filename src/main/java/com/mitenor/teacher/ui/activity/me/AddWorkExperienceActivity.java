/*
 * Lets the user pick start and end dates for a work-experience entry. Tapping either time label
 * opens that label's own year-month picker, and the picker's confirm button writes the chosen date
 * back into the same label. Both pickers are created within initView, so they exist before any tap
 * reaches onClick.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.DateTimePickerDialog;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

/**
 *  添加工作经历
 */
public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.iv_add_work_back)
	private View backButton;
	
	@ViewInject(R.id.tv_time_1)
	private TextView startTimeText;
	
	@ViewInject(R.id.tv_time_2)
	private TextView endTimeText;
	
	private DateTimePickerDialog startPicker;
	private DateTimePickerDialog endPicker;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_work);
		// Fills the @ViewInject fields; it must run before any of them is used below.
		ViewUtils.inject(this);
		// Exposes the back view through the inherited leftBack field.
		leftBack = backButton;
		String dateTag = getIntent().getStringExtra("tag_date");
		handleDateTag(dateTag);
		initData();
		bindListeners();

		// Each confirm callback reads its own picker's selection through getSelectedDate, writes
		// it to the matching label and cancels the dialog.
		startPicker = new DateTimePickerDialog(this,null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					
				startTimeText.setText(startPicker.getSelectedDate());
				dialog.cancel();					
			}
		});
		endPicker = new DateTimePickerDialog(this,null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					
				endTimeText.setText(endPicker.getSelectedDate());
				dialog.cancel();					
			}
		});
	}
	
	private void bindListeners(){
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
	}
	
	private void handleDateTag(String dateTag){
		if(!StringUtils.isEmpty(dateTag)){
			
		}
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		// Taps that UIUtils.isFastClick treats as too quick are ignored, so a double tap does not
		// open two pickers.
		if(!UIUtils.isFastClick()){
			switch(v.getId()){
			case R.id.tv_time_1:
				startPicker.showYearMonthDialog();
				break;
			case R.id.tv_time_2:
				endPicker.showYearMonthDialog();
				break;
			}
		}
	}

}
