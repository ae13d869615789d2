/*
 * Sets up a teaching-management screen whose list shows the courses list through a CourseAdapter;
 * the list starts empty and is not filled here.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.CourseInfo;
import com.mitenor.teacher.ui.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 教学管理
 */
public class ClassManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	@ViewInject(R.id.lv_result)
	private ListView resultListView;
	@ViewInject(R.id.back)
	private View backView;
	private ListView listView;
	CourseAdapter courseAdapter;
	View noNetView;
	View noDataView;
	Button refreshButton;
	
	/**
	 * Shared with courseAdapter from initView; entries added later reach the screen only after the
	 * adapter is notified.
	 */
	List<CourseInfo> courses = new ArrayList<CourseInfo>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_class_manager);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		ViewUtils.inject(this);

		leftBack = backView;

		context = this; // 上下文
		noDataView = findViewById(R.id.vs_no_data);
		noNetView = findViewById(R.id.class_manager_no_net);
		// The refresh button sits inside the no-network view, so it is looked up through
		// noNetView.
		refreshButton = (Button)noNetView.findViewById(R.id.bt_refresh);
		refreshButton.setOnClickListener(this);
		courseAdapter = new CourseAdapter(context, courses);
		resultListView.setAdapter(courseAdapter);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bt_refresh case has no statements, so a tap on the refresh button does nothing.
		case R.id.bt_refresh:
			
			break;

		default:
			break;
		}
		
	}
}
