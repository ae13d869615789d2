/*
 * Shows either a list of per-student feedback or comment entries, or a single entry built from
 * intent extras, and falls back to an empty-state message. initView decides the mode once:
 * isComment comes from the "tag" extra, and then the presence of "commentList" picks showList or
 * showSingle. Both paths end in showNoData when there is nothing to show, which hides the list and
 * the single view together. parseGrade and formatGrade turn the single entry's grade string into a
 * star rating and a label.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.CoursePlanInfoNew;
import com.mitenor.teacher.ui.adapter.FeedbackAdapter;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

/**
 * Shows a lesson's feedback (反馈) or comment (评价); a "tag" extra means comment.
 * With "commentList" (from PaikeInfoActivity) every student's entry is listed by FeedbackAdapter,
 * type 1 for comments and type 2 for feedback; "feedBacked"/"commented" false means none yet.
 * Otherwise one entry is shown from "teacherGrade" (or "lessonPreparationGrade" with the tag),
 * "userComment" and "userTitle", all Strings, as the list adapters send them.
 */
public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.iv_feedback_left_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_feedback_title)
    private TextView tvTitle;
    @ViewInject(R.id.lv_feedback)
    private ListView lvFeedback; // 多个学生的反馈/评价
    @ViewInject(R.id.sv_feedback_single)
    private ScrollView svSingle; // 单条反馈/评价
    @ViewInject(R.id.tv_user_title)
    private TextView tvUserTitle;
    @ViewInject(R.id.rb_feedback_grade)
    private RatingBar rbGrade;
    @ViewInject(R.id.tv_feedback_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_feedback_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_feedback_nodata)
    private TextView tvNoData; // 空状态

    /**
     * Set once in initView and read by every later method to pick the title, the grade extra, the
     * adapter type and the empty-state text.
     */
    private boolean isComment; // true: 评价, false: 反馈

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);
        // The parent of the layout root is handed to BaseActivity as rootView, with ivBack as its
        // back button.
        rootView = (ViewGroup) findViewById(R.id.rl_feedback_root).getParent();
        leftBack = ivBack;

        Intent intent = getIntent();
        // Any non-empty "tag" value counts as a comment; a missing or empty one means feedback.
        isComment = !StringUtils.isEmpty(intent.getStringExtra("tag"));
        tvTitle.setText(isComment ? "查看评价" : "查看反馈");

        @SuppressWarnings("unchecked")
        List<CoursePlanInfoNew.Data.FeedbackAndCommentList> commentList =
                (List<CoursePlanInfoNew.Data.FeedbackAndCommentList>) intent.getSerializableExtra("commentList");
        // Only a missing "commentList" extra selects the single-entry view; an empty list still
        // goes through showList and ends in the empty state.
        if (commentList != null) {
            showList(commentList);
        } else {
            showSingle();
        }
    }

    /**
     * 课程计划里每个学生的反馈/评价列表
     */
    private void showList(List<CoursePlanInfoNew.Data.FeedbackAndCommentList> commentList) {
        // 还没有反馈（评价）时，不显示列表
        boolean done = isComment ? getIntent().getBooleanExtra("commented", true)
                : getIntent().getBooleanExtra("feedBacked", true);
        if (!done || commentList.isEmpty()) {
            showNoData();
            return;
        }
        lvFeedback.setVisibility(View.VISIBLE);
        // The adapter gets type 1 for comments and type 2 for feedback.
        lvFeedback.setAdapter(new FeedbackAdapter(this, commentList, isComment ? 1 : 2));
    }

    /**
     * 单条反馈/评价：分数、标题、内容
     */
    private void showSingle() {
        Intent intent = getIntent();
        String grade = isComment ? intent.getStringExtra("lessonPreparationGrade")
                : intent.getStringExtra("teacherGrade");
        String comment = intent.getStringExtra("userComment");
        String title = intent.getStringExtra("userTitle");
        // The entry counts as present if either the grade or the comment is non-empty; a missing
        // title alone never hides it.
        if (StringUtils.isEmpty(grade) && StringUtils.isEmpty(comment)) {
            showNoData();
            return;
        }
        svSingle.setVisibility(View.VISIBLE);
        // A missing or unparseable grade still shows the view when a comment exists, with 0 stars
        // and "评分：0分".
        float score = parseGrade(grade);
        rbGrade.setRating(score);
        tvGrade.setText("评分：" + formatGrade(score) + "分");
        tvUserTitle.setText(StringUtils.isEmpty(title) ? (isComment ? "评价内容" : "反馈内容") : title);
        tvContent.setText(StringUtils.isEmpty(comment) ? "暂无内容" : comment);
    }

    /**
     * Called from both display paths, so it hides both containers no matter which one was shown
     * before.
     */
    private void showNoData() {
        lvFeedback.setVisibility(View.GONE);
        svSingle.setVisibility(View.GONE);
        tvNoData.setText(isComment ? "暂无评价" : "暂无反馈");
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * 分数可能是 "4" 或 "4.5"；空或不是数字时按 0 分
     */
    static float parseGrade(String grade) {
        if (StringUtils.isEmpty(grade)) {
            return 0;
        }
        try {
            // Trims first, so " 4.5 " parses to 4.5.
            return Float.parseFloat(grade.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String formatGrade(float score) {
        // Whole numbers drop the decimal part, so 4.0f gives "4" while 4.5f gives "4.5".
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }
}
