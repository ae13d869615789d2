/*
 * Shows the work-experience entries the caller passes as a JSON string in the "workingExperience"
 * extra. loadExperiences parses that string with Gson before the adapter is built, and a white
 * spacer is added under the list as a footer.
 */
package com.mitenor.teacher.ui.activity.me;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.me.WorkingExperienceJson;
import com.mitenor.teacher.ui.adapter.WorkExperienceAdapter2;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

/**
 * 工作经验
 */
public class WorkExperienceActivity extends BaseActivity {

	@ViewInject(R.id.lv_work_experience)
	private ListView experienceList;
	
	private List<WorkingExperienceJson.WorkingExperienceEntity> experiences;

	@ViewInject(R.id.iv_me_info_left_back)
	private View backView;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_workexperience);
		ViewUtils.inject(this);
		leftBack= backView;
		loadExperiences();
		// loadExperiences must run first, since experiences stays null until it does.
		experienceList.setAdapter(new WorkExperienceAdapter2(this, experiences));
		View view = new View(this);
		// -1 is MATCH_PARENT, so the spacer spans the full width, with its height taken from
		// px_40.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, UIUtils.getDimens(R.dimen.px_40)));
		view.setBackgroundColor(UIUtils.getColor(R.color.white));
		// The spacer is added only when the list has no footer yet.
		if (experienceList.getFooterViewsCount() == 0) {
			experienceList.addFooterView(view);
		}
	}

	private void loadExperiences() {
		//获取数据
		String workingExperiences = getIntent().getStringExtra("workingExperience");
		Gson gson = new Gson();
		// Gson maps the JSON fields onto WorkingExperienceJson, and the entry list is then taken
		// from the parsed object.
		WorkingExperienceJson experiencesBean = gson.fromJson(workingExperiences, WorkingExperienceJson.class);
		experiences = experiencesBean.getWorkingExperience();
	}
}
