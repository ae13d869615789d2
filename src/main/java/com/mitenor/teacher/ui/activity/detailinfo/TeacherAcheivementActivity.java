/*
 * Shows a read-only list of teaching achievements passed in as a JSON string extra, under a title
 * bar whose back image closes the screen. The "from" extra picks how that string is wrapped before
 * Gson parses it into TeacherDetailJson. The parsed list and the source value then go to
 * TeachingAchievementAdapter.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.ui.adapter.TeachingAchievementAdapter;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TeacherAcheivementActivity extends BaseActivity {
    private ListView listView;
    private SimpleTitleBar titleBar;
    private List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> teachingAchievements;
    /**
     * Extra keys: callers put the JSON under "teachingAchievement" and the source marker under
     * "from".
     */
    private String extraKey = "teachingAchievement";
    private String from;
    private String fromKey = "from";
    private TeachingAchievementAdapter adapter;
    private String reserved;
    /**
     * These are the accepted values of the "from" extra; any other value, or none, leaves the JSON
     * unparsed.
     */
    public static final String VALUE_TEACHING_FROM_TEACHER_DETIAL = "teacher_detial";
    public static final String VALUE_TEACHING_FROM_MEINFO = "me_info";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_teacher_acheivement);
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("教学成果");
        titleBar.setLeftImage(R.mipmap.back_header);

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv_acheivementListView);

        loadDataFromIntent();
    }

    private void loadDataFromIntent() {
        Intent intent = getIntent();

        String data = intent.getStringExtra(extraKey);
        from = intent.getStringExtra(fromKey);
        Gson gson = new Gson();

        TeacherDetailJson teacherDetailJson = null;
        // From the teacher detail screen the extra is the bare achievement array, so it is nested
        // as data.teachingAchievement, e.g. "[...]" becomes
        // {"data":{"teachingAchievement":[...]}}. From the profile screen it is already the data
        // object and only gets the outer key.
        if (VALUE_TEACHING_FROM_TEACHER_DETIAL.equals(from)) {
            teacherDetailJson = gson.fromJson("{\"data\":{\"teachingAchievement\":" + data + "}}", TeacherDetailJson.class);
        } else if(VALUE_TEACHING_FROM_MEINFO.equals(from)) {
            teacherDetailJson = gson.fromJson("{\"data\":" + data + "}", TeacherDetailJson.class);
        }

        if (teacherDetailJson != null) {
            teachingAchievements = teacherDetailJson.getData().getTeachingAchievement();
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // teachingAchievements is still null when the source was not recognised; then no adapter
        // is set and the list shows nothing.
        if (teachingAchievements != null) {
            adapter = new TeachingAchievementAdapter(this, from, teachingAchievements);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds a one-item list holding one titled entity with four image URLs. The URLs are set
     * after the add, and the listed entity still gets them because the list holds that same
     * object.
     */
    private List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> createSampleData() {
        List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> list = new ArrayList<>();
        TeacherDetailJson.DataEntity.TeachingAchievementEntity entity = new TeacherDetailJson.DataEntity.TeachingAchievementEntity();
        entity.setTitle("测试一下");
        list.add(entity);
        List<String> urls = new ArrayList<>();
        urls.add("http://img.my.csdn.net/uploads/201407/26/1406383299_1976.jpg");
        urls.add("http://img.my.csdn.net/uploads/201407/26/1406383291_6518.jpg");
        urls.add("http://img.my.csdn.net/uploads/201407/26/1406383291_8239.jpg");
        urls.add("http://img.my.csdn.net/uploads/201407/26/1406383290_9329.jpg");
        entity.setPicUrlList(urls);
        return list;
    }
}
