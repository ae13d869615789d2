/*
 * Shows a teacher's work experience list, passed in as a JSON array string through the
 * workExperience intent extra, with a white footer strip below the rows; the back icon closes the
 * screen.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.ui.adapter.WorkExperienceLgAdapter;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

/**
 * 工作经历
 *
 */
public class TeacherWorkExperienceActivity extends BaseActivity {


    private SimpleTitleBar titleBar;
    private ListView listView;
    /**
     * Null when the extra is missing or holds JSON null, and then no adapter is set.
     */
    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> experienceList;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_teacher_workexperience);
        listView = (ListView) findViewById(R.id.lv_experience);
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("工作经历");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadExperience();
    }

    /**
     * 加载工作经历数据
     */
    private void loadExperience() {
        String workExperience = getIntent().getStringExtra("workExperience");
        // The array is wrapped in the data.workExperience shape of TeacherDetailJson so that bean
        // can parse it. A missing extra concatenates as the text null, which Gson reads as a null
        // list; text that is not valid JSON makes fromJson throw.
        String hello = "{\"data\":{\"workExperience\":" + workExperience + "}}";
        Gson gson = new Gson();
        TeacherDetailJson detailJson = gson.fromJson(hello, TeacherDetailJson.class);

        LogUtils.d("LG",String.valueOf(detailJson.getData().getWorkExperience()));
        experienceList = detailJson.getData().getWorkExperience();
        if (null != experienceList) {
            listView.setAdapter(new WorkExperienceLgAdapter(this,experienceList));
            // 为listView添加脚布局
            View view = new View(this);
            // The footer spans the list width and takes its height in pixels from the px_40
            // dimension.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelOffset(R.dimen.px_40));
            view.setBackgroundColor(UIUtils.getColor(R.color.white));

            view.setLayoutParams(params);
            listView.addFooterView(view);
        }

    }
}
