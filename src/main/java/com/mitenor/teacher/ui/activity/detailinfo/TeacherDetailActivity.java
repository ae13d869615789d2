/*
 * Loads a teacher's profile from the server and fills a long scrolling page with it. initView
 * injects the views and resolves teacherId, falling back to the logged-in user's id. initData then
 * calls loadTeacherDetail, which switches between the loading, error and content layouts and
 * passes a successful result to showDetail. showDetail fills the header, the counters and each
 * optional section, hiding any section whose list is empty. It keeps the data in detailData so the
 * "more" clicks can pass whole lists on as JSON, and the header's blurred background is made on a
 * worker thread and posted back through handler.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.adapter.AuthAdapter;
import com.mitenor.teacher.ui.adapter.LimitedStudentJudgeAdapter;
import com.mitenor.teacher.ui.adapter.OneToOneDetailAdapter;
import com.mitenor.teacher.ui.adapter.SpecialCourseAdapter;
import com.mitenor.teacher.ui.adapter.WorkExperiencePreviewAdapter;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.BitmapBlurUtil;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师详情页（个人主页）：头像与简介、认证、一对一与专业课程、工作经历、教学成果、学员评价
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fl_teacher_root)
    private View rootLayout;
    /**
     * Hidden until a successful response arrives, and hidden again at the start of every reload.
     */
    @ViewInject(R.id.rl_have)
    private RelativeLayout contentLayout;//整个的内容布局
    /**
     * Shown while loading and whenever the content is hidden; netErrorLayout adds the error title
     * and the refresh button on top of it.
     */
    @ViewInject(R.id.in_no_net)
    private View noNetView;
    @ViewInject(R.id.iv_teacher_detail_back)
    private View backView;
    @ViewInject(R.id.tv_teacher_detail_title)
    private TextView titleView;
    @ViewInject(R.id.sv_teacher_detail)
    private ScrollView scrollView;
    // 头部
    @ViewInject(R.id.iv_teacher_face)
    private ImageView teacherFaceView;//模糊背景
    @ViewInject(R.id.iv_teacher_circle_face)
    private RoundImageView teacherCircleFace;
    @ViewInject(R.id.tv_teacher_name)
    private TextView teacherNameView;
    @ViewInject(R.id.iv_sex_choice)
    private ImageView sexIconView;
    @ViewInject(R.id.iv_teacher_detail_grade)
    private ImageView gradeView;
    @ViewInject(R.id.tv_teacher_detail_address)
    private TextView schoolView;
    @ViewInject(R.id.tv_teacher_detail_age)
    private TextView ageView;
    @ViewInject(R.id.tv_teach_class)
    private TextView fitCrowdView;
    @ViewInject(R.id.tv_teacher_describe)
    private TextView describeView;
    // 学员数、课时数、好评率
    @ViewInject(R.id.tv_student_num)
    private TextView studentNumView;
    @ViewInject(R.id.tv_teaching_hour)
    private TextView teachingHourView;
    @ViewInject(R.id.tv_reputably_rate)
    private TextView reputablyRateView;
    // 教学特点、可约时间
    @ViewInject(R.id.tv_teaching_feature)
    private TextView featureView;
    @ViewInject(R.id.tv_available_time)
    private TextView availableTimeView;
    // 认证
    @ViewInject(R.id.ll_auth)
    private View authLayout;
    @ViewInject(R.id.tv_auth_num)
    private TextView authNumView;
    @ViewInject(R.id.lv_auth)
    private ListView authListView;
    // 一对一
    @ViewInject(R.id.ll_one2one)
    private View one2oneLayout;
    @ViewInject(R.id.tv_one2one_num)
    private TextView one2oneNumView;
    @ViewInject(R.id.lv_one2one)
    private ListView one2oneListView;
    // 专业课程
    @ViewInject(R.id.ll_special_class)
    private View specialLayout;
    @ViewInject(R.id.tv_special_num)
    private TextView specialNumView;
    @ViewInject(R.id.lv_special_class)
    private ListView specialListView;
    // 工作经历
    @ViewInject(R.id.ll_work_experience)
    private View workLayout;
    @ViewInject(R.id.tv_work_num)
    private TextView workNumView;
    @ViewInject(R.id.lv_work_experience)
    private ListView workListView;
    @ViewInject(R.id.tv_work_more)
    private View workMoreView;
    // 教学成果
    @ViewInject(R.id.rl_teaching_achievement)
    private View achievementLayout;
    @ViewInject(R.id.tv_achievement_num)
    private TextView achievementNumView;
    // 评价
    @ViewInject(R.id.tv_judge_score)
    private TextView totalScoreText;//总评分
    @ViewInject(R.id.rb_judge_all)
    private RatingBar totalRatingBar;
    @ViewInject(R.id.tv_judge_num)
    private TextView estimateNumText;//累计x条评论
    @ViewInject(R.id.lv_judge_info)
    private ListView judgeListView;
    @ViewInject(R.id.tv_judge_more)
    private View judgeMoreView;

    /**
     * Found by id in initNetViews rather than injected like the fields above.
     */
    private View netErrorLayout;// 网络异常的布局
    private TextView netTitleView;
    private View netBackButton;
    private View refreshButton;

    private String teacherId;
    /**
     * Reused across reloads; its one key is overwritten with the same teacherId each time.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();
    /**
     * Set only by showDetail and read by the work-experience and achievement clicks, which
     * serialise its lists with detailGson.
     */
    private TeacherDetailJson.DataEntity detailData;
    private Gson detailGson = new Gson();
    /**
     * 模糊在子线程里做，结果经 handler 回到主线程设置
     */
    private Handler handler = new Handler();
    /**
     * Written by the blur thread and read by updateImageRunnable on the main thread; each new blur
     * replaces it.
     */
    private Bitmap blurredBitmap;
    private Runnable updateImageRunnable = new Runnable() {
        @Override
        public void run() {
            teacherFaceView.setImageBitmap(blurredBitmap);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teacher_detail);
        ViewUtils.inject(this);
        this.rootView = (ViewGroup) rootLayout.getParent();
        this.leftBack = backView;
        titleView.setText("老师主页");
        // Sets up the error layout's own back and refresh buttons, which share onClick with the
        // rest of the page.
        initNetViews();
        workMoreView.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        judgeMoreView.setOnClickListener(this);
        // 从课程详情进来带 teacherId；从"我的"、首页进来的是自己的主页，用登录时存的 userId
        teacherId = getIntent().getStringExtra("teacherId");
        if (StringUtils.isEmpty(teacherId)) {
            // An empty value from prefs leaves teacherId empty, and that empty value is still sent
            // as the request parameter.
            teacherId = SharedPrefsUtil.getValue("userId", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // loadTeacherDetail reads teacherId, so this depends on initView having run first.
        loadTeacherDetail();
    }

    /**
     * 网络异常标题
     */
    private void initNetViews() {
        netBackButton = findViewById(R.id.iv_net_left_back);
        netBackButton.setOnClickListener(this);
        netTitleView = (TextView) findViewById(R.id.tv_net_title);
        netTitleView.setText("老师主页");
        refreshButton = findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        netErrorLayout = findViewById(R.id.rl_net);
    }

    /**
     * 获取老师详情
     */
    private void loadTeacherDetail() {
        // Every call, including one from the refresh button, repeats the whole request and resets
        // the layouts.
        if (NetworkUtils.isConnectInternet(this)) {
            requestParams.put("teacherId", teacherId);
            GsonRequest<TeacherDetailJson> request = new GsonRequest<>(HttpKit.getTeacherDetail, TeacherDetailJson.class,
                    requestParams, new Response.Listener<TeacherDetailJson>() {
                @Override
                public void onResponse(TeacherDetailJson teacherDetailJson) {
                    hideProgress();
                    // A success status with null data is handled like a failure: the error layout
                    // appears over the still-visible no-net view, and the server's error text is
                    // shown as a toast.
                    if (!StringUtils.isEmpty(teacherDetailJson.getStatus()) && teacherDetailJson.getStatus().equals("SUCCESS")
                            && teacherDetailJson.getData() != null) {
                        noNetView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        showDetail(teacherDetailJson.getData());
                    } else {
                        netErrorLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), teacherDetailJson.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    // The content stays hidden, so the user sees the error layout with its refresh
                    // button.
                    netErrorLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, TeacherDetailActivity.this));
                }
            });
            // 请求期间显示无网络布局（隐藏重试），内容隐藏
            showProgress();
            noNetView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            mQueue.add(request);
        } else {
            // Offline, nothing is requested, and the no-net view and its error layout with the
            // refresh button appear at once.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            noNetView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示老师详情
     */
    private void showDetail(TeacherDetailJson.DataEntity data) {
        this.detailData = data;
        showHeader(data);
        // 学员数、课时数只取小数点前的部分
        studentNumView.setText((StringUtils.isEmpty(data.getStudentNum()) ? "0"
                : org.apache.commons.lang3.StringUtils.substringBefore(data.getStudentNum(), ".")) + "\n学员数");
        // Like the student count, substringBefore keeps the text before the first ".", so "36.5"
        // becomes "36", and text with no dot is kept whole.
        teachingHourView.setText((StringUtils.isEmpty(data.getTeachingHour()) ? "0"
                : org.apache.commons.lang3.StringUtils.substringBefore(data.getTeachingHour(), ".")) + "\n授课课时");
        // A missing rate is shown as "100%", and a server value is shown exactly as sent, with no
        // rounding.
        reputablyRateView.setText((StringUtils.isEmpty(data.getReputablyRate()) ? "100" : data.getReputablyRate()) + "%\n好评率");
        // 教学特点、可约时间为空时整块隐藏
        String features = joinList(data.getTeachingFeature(), "    ");
        // joinList has already dropped null and empty items, so a list of only blanks also hides
        // the view.
        featureView.setVisibility(StringUtils.isEmpty(features) ? View.GONE : View.VISIBLE);
        featureView.setText("教学特点：" + features);
        String times = joinList(data.getAvailableTime(), "\n");
        availableTimeView.setVisibility(StringUtils.isEmpty(times) ? View.GONE : View.VISIBLE);
        availableTimeView.setText("可约时间：\n" + times);

        // 认证
        if (data.getAuthentications() == null || data.getAuthentications().size() == 0) {
            authLayout.setVisibility(View.GONE);
        } else {
            authLayout.setVisibility(View.VISIBLE);
            authNumView.setText("资质认证(" + data.getAuthentications().size() + ")");
            authListView.setAdapter(new AuthAdapter(this, data.getAuthentications()));
            // The same sequence, setting the adapter and then calling
            // UIUtils.setListViewHeightBasedOnChildren, is repeated for each list section below.
            UIUtils.setListViewHeightBasedOnChildren(authListView);
        }
        // 一对一
        if (data.getOneToOneCourse() == null || data.getOneToOneCourse().size() == 0) {
            one2oneLayout.setVisibility(View.GONE);
        } else {
            one2oneLayout.setVisibility(View.VISIBLE);
            one2oneNumView.setText("一对一辅导(" + data.getOneToOneCourse().size() + ")");
            one2oneListView.setAdapter(new OneToOneDetailAdapter(this, data.getOneToOneCourse()));
            UIUtils.setListViewHeightBasedOnChildren(one2oneListView);
        }
        // 专业课程，点"详情"进入课程详情
        if (data.getSpecialCourse() == null || data.getSpecialCourse().size() == 0) {
            specialLayout.setVisibility(View.GONE);
        } else {
            specialLayout.setVisibility(View.VISIBLE);
            specialNumView.setText("专业课程(" + data.getSpecialCourse().size() + ")");
            // Besides the course list, SpecialCourseAdapter gets the teacher's name, school, fit
            // crowd and id from the top-level data.
            specialListView.setAdapter(new SpecialCourseAdapter(this, data.getSpecialCourse(),
                    data.getName(), data.getSchoolName(), data.getFitCrowd(), data.getTeacherId()));
            UIUtils.setListViewHeightBasedOnChildren(specialListView);
        }
        // 工作经历：预览最多两条，"更多"看全部
        if (data.getWorkExperience() == null || data.getWorkExperience().size() == 0) {
            workLayout.setVisibility(View.GONE);
        } else {
            workLayout.setVisibility(View.VISIBLE);
            workNumView.setText("工作经历(" + data.getWorkExperience().size() + ")");
            workListView.setAdapter(new WorkExperiencePreviewAdapter(this, data.getWorkExperience()));
            UIUtils.setListViewHeightBasedOnChildren(workListView);
        }
        // 教学成果
        if (data.getTeachingAchievement() == null || data.getTeachingAchievement().size() == 0) {
            // Only the count is shown on this page; the list itself is passed on when the section
            // is clicked.
            achievementLayout.setVisibility(View.GONE);
        } else {
            achievementLayout.setVisibility(View.VISIBLE);
            achievementNumView.setText("教学成果(" + data.getTeachingAchievement().size() + ")");
        }
        showJudge(data);
        // Scrolls back to the top once every section is filled, so a reload does not leave the
        // page at its old position.
        scrollView.smoothScrollTo(0, 0);
    }

    private void showHeader(TeacherDetailJson.DataEntity data) {
        // This load feeds only the blurred background: the bitmap, or null on failure, goes to
        // blurBackground, and a cancelled load starts no blur.
        ImageLoader.getInstance().loadImage(ImageUtils.getRealPic(data.getPicUrl()), getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                blurBackground(null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                blurBackground(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        teacherCircleFace.setBorderColor(UIUtils.getColor(R.color.white));
        teacherCircleFace.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));
        // The same URL is loaded a second time straight into the round avatar, using RGB_565 and
        // the default head image.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(data.getPicUrl()), teacherCircleFace, getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        // name 为空时用 teacherName
        String name = StringUtils.isEmpty(data.getName()) ? data.getTeacherName() : data.getName();
        // If both names are empty the view is set to "", which clears it rather than leaving old
        // text.
        teacherNameView.setText(StringUtils.isEmpty(name) ? "" : name);
        // "1" 为男，其余非空为女，空按男显示
        if (!StringUtils.isEmpty(data.getGender())) {
            sexIconView.setImageResource("1".equals(data.getGender()) ? R.mipmap.ic_boy : R.mipmap.ic_gril);
        } else {
            sexIconView.setImageResource(R.mipmap.ic_boy);
        }
        // 等级 1 特级、2 金牌、3 全能金牌，其余（含空）为优秀
        if ("1".equals(data.getLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_special);
        } else if ("2".equals(data.getLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_gold);
        } else if ("3".equals(data.getLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_gold_all);
        } else {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_good);
        }
        schoolView.setText(StringUtils.isEmpty(data.getSchoolName()) ? "" : data.getSchoolName());
        // A missing teaching-year value shows as "0年教龄".
        ageView.setText((StringUtils.isEmpty(data.getTeachingYear()) ? "0" : data.getTeachingYear()) + "年教龄");
        fitCrowdView.setText(StringUtils.isEmpty(data.getFitCrowd()) ? "" : data.getFitCrowd());
        describeView.setText(StringUtils.isEmpty(data.getSelfStatement()) ? "" : data.getSelfStatement());
    }

    /**
     * 评分与最近的学员评价（最多5条）
     */
    private void showJudge(TeacherDetailJson.DataEntity data) {
        if (StringUtils.isEmpty(data.getTotalEstimateNum())) {
            estimateNumText.setText("累计0条评论");
        } else {
            // Uses the same substringBefore trimming as the student count, so "23.0" shows
            // "累计23条评论".
            estimateNumText.setText("累计" + org.apache.commons.lang3.StringUtils.substringBefore(data.getTotalEstimateNum(), ".") + "条评论");
        }
        // 没有评分按满分显示，与评价详情一致
        if (StringUtils.isEmpty(data.getTotalEstimateScore())) {
            totalRatingBar.setRating(5);
            totalScoreText.setText("5.0分");
        } else {
            // A score such as "4.8" sets 4.8 stars and the label "4.8分"; the label uses the server
            // text as it is, unlike the fixed "5.0分" default.
            totalRatingBar.setRating(Float.valueOf(data.getTotalEstimateScore()));
            totalScoreText.setText(data.getTotalEstimateScore() + "分");
        }
        List<TeacherDetailJson.DataEntity.EstimateStudentEntity> students = data.getEstimateStudent();
        if (students == null || students.size() == 0) {
            judgeListView.setVisibility(View.GONE);
            judgeMoreView.setVisibility(View.GONE);
        } else {
            judgeListView.setVisibility(View.VISIBLE);
            // The "more" link is shown only together with a non-empty list and opens the full
            // evaluation page.
            judgeMoreView.setVisibility(View.VISIBLE);
            judgeListView.setAdapter(new LimitedStudentJudgeAdapter(this, students));
            UIUtils.setListViewHeightBasedOnChildren(judgeListView);
        }
    }

    /**
     * Joins the non-empty items with separator, so ["a", "", "b"] with "\n" gives "a\nb"; a null
     * or all-empty list gives "".
     */
    private String joinList(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (StringUtils.isEmpty(item)) continue;
                if (builder.length() > 0) builder.append(separator);
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * 设置模糊背景
     */
    private void blurBackground(final Bitmap bitmap) {
        // A new thread starts for every header load, refreshes included, and the image shows
        // whichever bitmap was written last.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Decoding the fallback image also happens on this worker thread, so neither the
                // decode nor the blur holds up the UI.
                if (bitmap != null)
                    blurredBitmap = BitmapBlurUtil.blur(bitmap, TeacherDetailActivity.this);
                else
                    blurredBitmap = BitmapBlurUtil.blur(BitmapFactory.decodeResource(getResources(), R.mipmap.background_me), TeacherDetailActivity.this);
                // The image view must be set on the main thread, which is why the result is posted
                // instead of set directly.
                handler.post(updateImageRunnable);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (UIUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_net_left_back:
                // The error layout has its own back button, and it acts like the system back.
                onBackPressed();
                break;
            case R.id.bt_refresh:
                // Runs the full request again and resets the layouts first.
                loadTeacherDetail();
                break;
            case R.id.tv_work_more:// 全部工作经历，只传 workExperience 数组
                startActivity(new Intent(this, TeacherWorkExperienceActivity.class)
                        .putExtra("workExperience", detailGson.toJson(detailData.getWorkExperience())));
                break;
            case R.id.rl_teaching_achievement:// 教学成果，只传 teachingAchievement 数组
                startActivity(new Intent(this, TeacherAcheivementActivity.class)
                        .putExtra("teachingAchievement", detailGson.toJson(detailData.getTeachingAchievement()))
                        .putExtra("from", TeacherAcheivementActivity.VALUE_TEACHING_FROM_TEACHER_DETIAL));
                break;
            case R.id.tv_judge_more:// 全部评价
                // Uses teacherId, which is the user's own id when the page was opened without one.
                startActivity(new Intent(this, TeacherEvaluateDetailActivity.class).putExtra("teacher_id", teacherId));
                break;
        }
    }
}
