/*
 * Lets the user rate a teacher and write a comment, then posts it and closes the screen on
 * success. initView wires the send button and keeps the rating at one star or more. onClick checks
 * the text and calls sendJudge, which builds one FeedBackBean from intent extras and the stored
 * userId and posts it as a JSON array. Both response listeners hide the progress shown before the
 * request is queued, and only a "SUCCESS" status finishes the screen.
 */
package com.mitenor.teacher.ui.activity.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.FeedBackBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：评价上课老师（确认上课时间成功后进入）：打分 + 评价内容，提交成功后关闭。
 * 课程、课时计划、老师的 id 取自 intent 的 "course_id"、"omsCoursePlanId"、"teacher_id"（未传时为 null），
 * 评价人为当前登录用户。
 */
public class JudgeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_judge_teacher_root)
    private View rootLayout;
    @ViewInject(R.id.iv_judge_teacher_back)
    private View backView;
    @ViewInject(R.id.rb_judge_teacher)
    private RatingBar ratingBar;
    @ViewInject(R.id.et_judge_teacher)
    private EditText contentInput;
    @ViewInject(R.id.bt_judge_send)
    private View sendButton;

    /**
     * Counted in Java chars; the toast below repeats the number 500 as fixed text.
     */
    private int maxLength = 500;// 最大输入字数

    @Override
    protected void initView() {
        setContentView(R.layout.activity_judge);
        ViewUtils.inject(this);
        this.rootView = (ViewGroup) rootLayout.getParent();
        this.leftBack = backView;
        sendButton.setOnClickListener(this);
        // 至少一颗星
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Dragging or tapping down to zero snaps back to one star, so sendJudge always
                // gets a grade of at least 1.
                if (rating < 1) {
                    bar.setRating(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps within UIUtils.isFastClick's window are ignored, which keeps a double tap from
        // sending two requests.
        if (UIUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.bt_judge_send:
                SystemUtils.hide_keyboard_from(this, sendButton);
                String content = contentInput.getText().toString();
                // Whitespace-only text counts as empty, but the length check and the sent content
                // both use the untrimmed text.
                if (StringUtils.isEmpty(content.trim())) {
                    Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
                } else if (content.length() > maxLength) {
                    Toast.makeText(this, "内容不得超过500个字", Toast.LENGTH_SHORT).show();
                } else if (UIUtils.hasSpecialBit(content)) {
                    // The float rating is truncated, so 3.5 stars is sent as 3.
                    sendJudge((int) ratingBar.getRating(), content);
                }
                break;
        }
    }

    /**
     * 提交评价：与反馈相同的接口，body 为一个元素的 JSON 数组
     */
    private void sendJudge(int grade, String content) {
        // Without a connection nothing is queued and no progress is shown.
        if (!NetworkUtils.isConnectInternet(this)) {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ids are read from the intent on each send and are null when absent; the user id
        // falls back to "" if none is stored.
        FeedBackBean bean = new FeedBackBean(getIntent().getStringExtra("course_id"),
                getIntent().getStringExtra("omsCoursePlanId"), null, 1,
                SharedPrefsUtil.getValue("userId", ""), getIntent().getStringExtra("teacher_id"), "1");
        bean.setTeacher_grade(grade);
        bean.setUser_comment(content);
        List<FeedBackBean> beans = new ArrayList<>();
        beans.add(bean);
        // The body is serialised with fastjson, while GsonRequest parses the response into
        // BaseJson.
        GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST, HttpKit.getCourseFeedback,
                BaseJson.class, JSON.toJSONString(beans), new Response.Listener<BaseJson>() {
            @Override
            public void onResponse(BaseJson baseJson) {
                hideProgress();
                // A null response, or any status other than "SUCCESS", counts as failure and keeps
                // the screen open.
                if (baseJson != null && !StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                    Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // 失败时保留输入，可再次提交
                    Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
        // Progress is shown just before queuing; both listeners hide it, so every finished request
        // clears it.
        showProgress();
        mQueue.add(request);
    }
}
