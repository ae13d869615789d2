/*
 * Shows three lists of grade names and hands the chosen grade back to the caller as one combined
 * index. The incoming "grade" extra is split across the lists: 0–5 marks a row in the first list,
 * 6–8 a row in the second (offset 6) and 9–11 a row in the third (offset 9). initView injects the
 * views, reads the extra, then builds the lists. A tap on any row undoes the offset, returns the
 * index under "grade_item" with result code 27 and finishes. The adapters read the selected*
 * fields when rows bind, so those fields must be set before setupListViews runs.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.adapter.CommonAdapter;
import com.mitenor.teacher.utils.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置教授年级页面
 */
public class MeGradeActivity extends BaseActivity {

    // 声明控件引用
    @ViewInject(R.id.iv_grade_back)
    private View gradeBackView; // 返回View
    @ViewInject(R.id.rv_small)
    private ListView smallGradeList; // 显示列表
    @ViewInject(R.id.rv_mid)
    private ListView midGradeList; // 显示列表
    @ViewInject(R.id.rv_big)
    private ListView bigGradeList; // 显示列表
    // 声明变量
    private String[] gradeNames;
    /**
     * Filled once from the grade string array and shown whole in the first list.
     */
    private List<String> grades = new ArrayList<String>(); // 全部年级
    /**
     * Holds the first three names of the array and backs both the second and the third list.
     */
    private List<String> midGrades = new ArrayList<String>(); // 年级数组的前三项
    /**
     * A value of -1 means no row is pre-checked in that list; only readGradeFromIntent sets these
     * fields.
     */
    private int selectedSmallGrade = -1;
    private int selectedMidGrade = -1;
    private int selectedBigGrade = -1;
    /**
     * Sent with every setResult call, so the caller must match 27 to read "grade_item".
     */
    private int resultCode = 27;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grade);
        // 注入view和事件
        ViewUtils.inject(this);
        // 设置返回view
        leftBack = gradeBackView;

        // Must run before setupListViews, because each adapter's convert compares row positions
        // with the selected* fields.
        readGradeFromIntent(); // 从当前的意图中获取数据

        setupListViews(); // 设置列表显示的内容（年级）

        initEmptyHook();
    }

    private void readGradeFromIntent() {
        Intent intent = getIntent();
        // A missing extra gives -1, which fits none of the ranges below, so no row starts checked.
        int grade = intent.getIntExtra("grade", -1); // 获取"grade"对应的int参数，defaultValue=-1
        if (grade >= 0 && grade < 6) {
            this.selectedSmallGrade = grade;
        }
        // Example: grade 7 gives selectedMidGrade 1, so the second row of the middle list starts
        // checked.
        if (grade > 5 && grade < 9) {
            this.selectedMidGrade = grade - 6;
        }
        // Example: grade 10 gives selectedBigGrade 1; values of 12 or more, or below 0, leave all
        // three fields at -1.
        if (grade > 8 && grade < 12) {
            this.selectedBigGrade = grade - 9;
        }
    }

    private void initEmptyHook() {
    }

    private void setupListViews() { // 设置grade列表显示内容
        // The lists are fields, so this guard keeps a second call from appending every name again.
        if (grades.size() == 0) {
            gradeNames = UIUtils.getResources().getStringArray(R.array.grade); // 获取列表数据源(String[])
            for (String gradeName : gradeNames) {
                grades.add(gradeName); // 将String[]添加到grades列表中
            }

            // Reads gradeNames[0] to gradeNames[2], so the array needs at least three entries or
            // this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) {
                midGrades.add(gradeNames[i]);
            }

        }

        // 将grades和adapter绑定显示到smallGradeList上
        smallGradeList.setAdapter(new CommonAdapter<String>(this, R.layout.item_grade, grades) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_item);
                CheckBox checkBox = (CheckBox) holder.findViewById(R.id.cb_item);
                textView.setText(s);
                if (selectedSmallGrade >= 0) {
                    if (holder.getPosition() == selectedSmallGrade) {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        smallGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position is sent unchanged, so first-list rows map straight to indexes 0 and up.
                intent.putExtra("grade_item", position); // 选中的项
                setResult(resultCode, intent);
                // 当点击某个item时，返回到上一页
                finish();
            }
        });

        midGradeList.setAdapter(new CommonAdapter<String>(this, R.layout.item_grade, midGrades) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_item);
                CheckBox checkBox = (CheckBox) holder.findViewById(R.id.cb_item);
                textView.setText(s);
                if (selectedMidGrade >= 0) {
                    if (holder.getPosition() == selectedMidGrade) {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        midGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Adds 6, the inverse of readGradeFromIntent: row 2 returns 8, which reopens with
                // selectedMidGrade 2.
                intent.putExtra("grade_item", position + 6); // 选中的项
                setResult(resultCode, intent);
                finish();
            }
        });

        bigGradeList.setAdapter(new CommonAdapter<String>(this, R.layout.item_grade, midGrades) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_item);
                CheckBox checkBox = (CheckBox) holder.findViewById(R.id.cb_item);
                textView.setText(s);
                if (selectedBigGrade >= 0) {
                    if (holder.getPosition() == selectedBigGrade) {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        bigGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Adds 9: row 1 returns 10, which reopens with selectedBigGrade 1.
                intent.putExtra("grade_item", position + 9); // 选中的项
                setResult(resultCode, intent);
                // 当点击某个item时，返回到上一页
                finish();
            }
        });
        // Runs only after all three adapters are attached, so each list is measured with its rows
        // in place.
        UIUtils.setListViewHeightBasedOnChildren(smallGradeList);
        UIUtils.setListViewHeightBasedOnChildren(midGradeList);
        UIUtils.setListViewHeightBasedOnChildren(bigGradeList);
    }
}
