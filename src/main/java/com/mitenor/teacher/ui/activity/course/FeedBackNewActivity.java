/*
 * Displays one comment or feedback entry. Its title, grade label and content heading all follow
 * from whether the "tag" extra is non-empty. Everything happens in initView: it reads the int
 * grade for the chosen kind and writes it both to the label and to the rating bar. It then shows
 * the "userComment" text or a placeholder.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.StringUtils;

/**
 * One pushed comment or feedback, opened from MessageActivity or a PushReceiver notification.
 * A "tag" extra means a student comment with the int "lessonPreparationGrade"; without it this is
 * a teacher's feedback with the int "teacherGrade". "userComment" holds the text.
 */
public class FeedBackNewActivity extends BaseActivity {
    @ViewInject(R.id.iv_feedback_new_left_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_feedback_new_title)
    private TextView tvTitle;
    @ViewInject(R.id.rb_feedback_new_grade)
    private RatingBar rbGrade;
    @ViewInject(R.id.tv_feedback_new_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_feedback_new_content_title)
    private TextView tvContentTitle;
    @ViewInject(R.id.tv_feedback_new_content)
    private TextView tvContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back_new);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_feedback_new_root).getParent();
        leftBack = ivBack;

        Intent intent = getIntent();
        // Any non-empty "tag" selects the comment branch.
        boolean isComment = !StringUtils.isEmpty(intent.getStringExtra("tag"));
        int grade;
        if (isComment) { // 学生评价：备课评分
            tvTitle.setText("查看评价");
            // Read as an int with default 0, so a missing extra, or one stored as another type,
            // shows 0 stars and "0分".
            grade = intent.getIntExtra("lessonPreparationGrade", 0);
            tvGrade.setText("备课评分：" + grade + "分");
            tvContentTitle.setText("评价内容");
        } else { // 老师反馈：老师打分
            tvTitle.setText("查看反馈");
            grade = intent.getIntExtra("teacherGrade", 0);
            tvGrade.setText("老师打分：" + grade + "分");
            tvContentTitle.setText("反馈内容");
        }
        // The int grade goes straight to the rating bar, so only whole stars appear on this
        // screen.
        rbGrade.setRating(grade);
        String comment = intent.getStringExtra("userComment");
        // Empty or missing text shows "暂无内容".
        tvContent.setText(StringUtils.isEmpty(comment) ? "暂无内容" : comment);
    }
}
