/*
 * Shows a teacher's evaluation summary. On creation it reads the stored user id, requests the
 * teacher detail over the network, and on success fills six rating bars with score labels, the
 * review count and a list of student reviews. The no-network header (title, back arrow, refresh
 * button) is wired in initNetViews, and the refresh button reruns the same load. Loading, failure
 * and success are told apart only by which of the content, no-net and rl_net views are visible.
 * dateTimePicKDialog builds a separate edit dialog whose confirm action the caller supplies.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.adapter.StudentJudgeAdapter;
import com.mitenor.teacher.ui.widget.CustomDialog;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JudgeDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_have)
    private RelativeLayout contentLayout;//整个的内容布局
    @ViewInject(R.id.in_no_net)
    private View noNetView;
    /**
     * Assigned in initNetViews by a plain findViewById lookup, together with iv_net_left_back and
     * rl_net, rather than by injection.
     */
    public View bt_refresh;
    @ViewInject(R.id.tv_judge_score)
    private TextView totalScoreText;//总评分
    @ViewInject(R.id.tv_judge_num)
    private TextView estimateNumText;//累计x条评论
    @ViewInject(R.id.rb_judge_all)
    private RatingBar totalRatingBar;
    @ViewInject(R.id.rb_judge_1)
    private RatingBar dressRatingBar;//着装
    @ViewInject(R.id.rb_judge_2)
    private RatingBar timeRatingBar;//准时
    @ViewInject(R.id.rb_judge_3)
    private RatingBar contentRatingBar;//备课
    @ViewInject(R.id.rb_judge_4)
    private RatingBar effectRatingBar;//效果
    @ViewInject(R.id.rb_judge_5)
    private RatingBar homeworkRatingBar;//作业
    @ViewInject(R.id.lv_judge_info)
    private ListView judgeInfoList;
    @ViewInject(R.id.sv_judge)
    private ScrollView judgeScrollView;
    @ViewInject(R.id.tv_judge_score_1)
    private TextView dressScoreText;
    @ViewInject(R.id.tv_judge_score_2)
    private TextView timeScoreText;
    @ViewInject(R.id.tv_judge_score_3)
    private TextView contentScoreText;
    @ViewInject(R.id.tv_judge_score_4)
    private TextView effectScoreText;
    @ViewInject(R.id.tv_judge_score_5)
    private TextView homeworkScoreText;
    //头标题
    private TextView titleText;

    @ViewInject(R.id.rl_judge_root)
    private View studentLayout;
    @ViewInject(R.id.iv_judge_detial_back)
    private View backView;
    public View iv_net_left_back;
    /**
     * Reused across refreshes; put replaces the single teacherId entry, so repeated loads still
     * send one parameter.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();
    private String userId;
    private CustomDialog dialog;
    public View rl_net;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_judge_detail);
        ViewUtils.inject(this);
        // backView is only set by ViewUtils.inject, so these base-class assignments must come
        // after the inject call.
        this.rootView = (ViewGroup) findViewById(R.id.fl_root).getParent();
        this.leftBack = backView;
        // initNetViews must run before loadTeacherDetail, because the load and its callbacks set
        // rl_net's visibility and would hit a null field otherwise.
        initNetViews();
        initListeners();
        // Falls back to an empty string when no id is stored, and that value is still sent as
        // teacherId.
        userId = SharedPrefsUtil.getValue("userId", "");
        loadTeacherDetail();
    }


    /**
     * 获取老师详情
     */
    private void loadTeacherDetail() {
        if (NetworkUtils.isConnectInternet(this)) {
            requestParams.put("teacherId", userId);
            GsonRequest<TeacherDetailJson> mGsonRequest = new GsonRequest<>(HttpKit.getTeacherDetail, TeacherDetailJson.class,
                    requestParams, new Response.Listener<TeacherDetailJson>() {
                @Override
                public void onResponse(TeacherDetailJson teacherDetailJson) {
                    JudgeDetailActivity.this.hideProgress();
                    // Only the exact status "SUCCESS" reveals the content; any other or empty
                    // status shows the server's error text and the rl_net part, while noNetView
                    // stays visible from the pre-request state.
                    if (!StringUtils.isEmpty(teacherDetailJson.getStatus()) && teacherDetailJson.getStatus().equals("SUCCESS")) {
                        noNetView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        showDetail(teacherDetailJson.getData());
                    } else {
                        rl_net.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), teacherDetailJson.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    JudgeDetailActivity.this.hideProgress();
                    rl_net.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, JudgeDetailActivity.this));
                }
            });
            // While the request is in flight the no-net container is visible with its rl_net part
            // hidden, and the content stays hidden until a SUCCESS response arrives.
            showProgress();
            noNetView.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            mQueue.add(mGsonRequest);
        } else {
            // Offline, no request is queued; both no-net views are shown so the refresh button can
            // retry.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            noNetView.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示老师详情
     */
    private void showDetail(TeacherDetailJson.DataEntity dataEntity) {

        // An empty count shows zero reviews instead of building the text from nothing.
        if (StringUtils.isEmpty(dataEntity.getTotalEstimateNum())) {
            estimateNumText.setText("累计0条评论");
        } else {
            // Drops any decimal part, e.g. "12.0" becomes "12" and the label reads 累计12条评论; a
            // value without a dot is used whole.
            estimateNumText.setText("累计" + org.apache.commons.lang3.StringUtils.substringBefore(dataEntity.getTotalEstimateNum(), ".") + "条评论");
        }
        setRatingAndScore(dataEntity.getTotalEstimateScore(), totalRatingBar, totalScoreText);
        setRatingAndScore(dataEntity.getEstimateDress(), dressRatingBar, dressScoreText);
        setRatingAndScore(dataEntity.getEstimateTime(), timeRatingBar, timeScoreText);
        setRatingAndScore(dataEntity.getEstimateContent(), contentRatingBar, contentScoreText);
        setRatingAndScore(dataEntity.getEstimateEffec(), effectRatingBar, effectScoreText);
        setRatingAndScore(dataEntity.getEstimateHomework(), homeworkRatingBar, homeworkScoreText);
        // A null student list hides the review section, the same as an empty one in
        // showStudentList.
        if (dataEntity.getEstimateStudent() != null) {
            showStudentList(dataEntity.getEstimateStudent());
        } else {
            studentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 网络异常标题
     */
    private void initNetViews() {
        iv_net_left_back = findViewById(R.id.iv_net_left_back);
        iv_net_left_back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_net_title);
        titleText.setText(R.string.judge_detial);
        bt_refresh = findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        rl_net = findViewById(R.id.rl_net);
    }

    private void initListeners() {

    }

    /**
     * An empty score shows a full 5 stars and "5.0分"; otherwise the string is parsed as a float,
     * e.g. "4.5" gives a 4.5 rating and "4.5分", and a non-numeric string makes Float.valueOf throw
     * NumberFormatException.
     */
    private void setRatingAndScore(String score, RatingBar ratingBar, TextView textView) {
        if (StringUtils.isEmpty(score)) {
            ratingBar.setRating(5);
            textView.setText("5.0分");
        } else {
            ratingBar.setRating(Float.valueOf(score));
            textView.setText(score + "分");
        }
    }


    /**
     * An empty list hides the section without setting an adapter, but the height adjustment and
     * scroll below still run in both cases.
     */
    private void showStudentList(List<TeacherDetailJson.DataEntity.EstimateStudentEntity> studentEntitys) {
        StudentJudgeAdapter studentJudgeAdapter;
        if (studentEntitys.size() == 0) {
            studentLayout.setVisibility(View.GONE);
        } else {
            studentJudgeAdapter = new StudentJudgeAdapter(this, studentEntitys);
            judgeInfoList.setAdapter(studentJudgeAdapter);
        }
        // Sizing the ListView to its children lets it sit inside the ScrollView, and scrolling
        // back to 0,0 afterwards keeps the summary at the top once the list has been resized.
        UIUtils.setListViewHeightBasedOnChildren(judgeInfoList);
        judgeScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        // A click is handled only when UIUtils.isFastClick returns false, so a quick repeat tap
        // does not start a second load or a second back navigation.
        if (!UIUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.bt_refresh:
                    // Refresh reruns the whole load, resetting the visibility state and queueing a
                    // fresh request with the same teacherId.
                    loadTeacherDetail();
                    break;
                case R.id.iv_net_left_back:
                    onBackPressed();
                    break;
            }
        }
    }

    //提示框控件
    private EditText dialogEditText;

    /**
     * Each call inflates a new dialog_edit view and replaces both the dialog and dialogEditText
     * fields, so a confirm listener that reads them sees the latest dialog. The text field is
     * prefilled only when edit is non-empty. Cancel closes the dialog itself, while the confirm
     * button gets the caller's listener unchanged and must close the dialog on its own.
     */
    public void dateTimePicKDialog(String title, String edit, View.OnClickListener listener) {
        View timepickerView = View.inflate(this, R.layout.dialog_edit, null);
        dialogEditText = (EditText) timepickerView.findViewById(R.id.et_dialog);
        TextView tv = (TextView) timepickerView.findViewById(R.id.tv_title);
        tv.setText(title);
        Button bt_cancel = (Button) timepickerView.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) timepickerView.findViewById(R.id.bt_sure);
        if (!StringUtils.isEmpty(edit))
            dialogEditText.setText(edit);
        dialog = new CustomDialog(this, timepickerView, R.style.dialog);
        dialog.show();

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        bt_sure.setOnClickListener(listener);
    }
}
