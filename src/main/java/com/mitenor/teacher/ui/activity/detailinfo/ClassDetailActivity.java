/*
 * Shows a course's detail page: initView injects the views, reads the courseId extra and registers
 * the scroll listener, and every onResume calls loadData. loadData posts a request with courseId
 * and an optional stored userId; on a "SUCCESS" status, showData fills the teacher and course
 * views, blurs the teacher picture on a worker thread and builds the intro list. While the page
 * scrolls, onScrolled maps the scroll distance to the title bar's alpha and visibility. onPause
 * clears the translucent window flags and makes the bar opaque again. scrollAlpha carries the last
 * fade level from scrolling into the next showData.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.ClassDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.adapter.TeachInfoAdapter;
import com.mitenor.teacher.ui.widget.DetailSrcollView;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.BitmapBlurUtil;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情页
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener, DetailSrcollView.DetailScrollListener {
    @ViewInject(R.id.in_no_net)
    private View noNetLayout;
    @ViewInject(R.id.rl_have)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.v_replace)
    private View replaceView;
    @ViewInject(R.id.iv_teacher_face)
    private ImageView teacherFaceView;
    @ViewInject(R.id.fl_detail_root)
    private View rootDetailView;
    @ViewInject(R.id.rl_teacher_detail_title)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.iv_class_order_left_back)
    private View leftBackView;
    @ViewInject(R.id.tv_teacher_detail_title)
    private TextView titleView;
    @ViewInject(R.id.iv_teach_list)
    private ListView teachListView;
    @ViewInject(R.id.sv_teacher_detail)
    private DetailSrcollView scrollView;
    @ViewInject(R.id.iv_teacher_circle_face)
    private RoundImageView teacherCircleFace;
    @ViewInject(R.id.iv_sex_choice)
    private ImageView sexIconView;
    @ViewInject(R.id.tv_teacher_name)
    private TextView teacherNameView;
    @ViewInject(R.id.tv_teacher_describe)
    private TextView describeView;
    @ViewInject(R.id.tv_teach_class)
    private TextView teachClassView;
    @ViewInject(R.id.iv_teacher_detail_grade)
    private ImageView gradeView;
    @ViewInject(R.id.tv_teacher_detail_address)
    private TextView addressView;
    @ViewInject(R.id.tv_teacher_detail_age)
    private TextView ageView;
    @ViewInject(R.id.iv_item_ic)
    private ImageView itemIconView;
    @ViewInject(R.id.tv_item_title)
    private TextView itemTitleView;
    @ViewInject(R.id.tv_item_teacher_name)
    private TextView itemTeacherNameView;
    @ViewInject(R.id.tv_item_student)
    private TextView itemStudentView;
    @ViewInject(R.id.tv_item_time)
    private TextView itemTimeView;
    @ViewInject(R.id.tv_count_first)
    private TextView countFirstView;
    @ViewInject(R.id.tv_money)
    private TextView moneyView;
    /**
     * Rebuilt on every loadData call, so a stale userId from an earlier call never stays in the
     * request.
     */
    private Map<String, String> requestParams;
    private View backButton;
    private TextView netTitleView;
    private View refreshButton;
    private View netErrorLayout;// 网络异常的布局
    private boolean hasLoaded;
    private ClassDetailJson.DataEntity detailData;
    /**
     * Created with the activity, so runnables posted to it from the blur thread run on the main
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by the blur worker thread and read by updateImageRunnable only after handler.post,
     * so the ImageView is touched only on the main thread.
     */
    private Bitmap blurredBitmap;
    private String courseId;
    private Runnable updateImageRunnable = new Runnable() {
        @Override
        public void run() {
            teacherFaceView.setImageBitmap(blurredBitmap);
        }
    };
    /**
     * Each row is {1-based index, course content, course material}, the array form that
     * TeachInfoAdapter receives.
     */
    private List<String[]> introList = new ArrayList<>();
    /**
     * True only after setStatusBarTranslucent has run on KitKat or later; it decides whether the
     * status bar height counts in the fade zone and title bar layout.
     */
    private boolean translucentEnabled = false;
    private boolean titleVisible = true;
    /**
     * Last alpha applied to the title bar (0 to 255); showData reapplies it and
     * setStatusBarTranslucent uses it to pick the bar's top margin.
     */
    private int scrollAlpha = 0;
    /**
     * These fields cache values from the last successful response; showData sets them.
     */
    private String teacherPicUrl = "";
    private String teacherName = "";
    private String teacherGender = "";
    private String teacherId = "";
    private String courseNum = "";
    private String courseName = "";
    private String detailCourseId = "";


    @Override
    protected void initView() {
        // ViewUtils.inject must run after setContentView and before anything else here, because
        // the steps below read the injected views (rootDetailView, leftBackView, contentLayout).
        setContentView(R.layout.activity_class_detail);

        ViewUtils.inject(this);
        // Hands the base class the parent of the injected root and the back view through its
        // rootView and leftBack fields.
        rootView = (ViewGroup) (rootDetailView.getParent());
        leftBack = leftBackView;
        initArgs();
        initViews();

        bindScrollListener();
    }

    @Override
    protected void onResume() {
        // Data is reloaded every time the screen returns, so showData also reapplies the
        // translucency that onPause removed.
        super.onResume();
        loadData();
    }

    /**
     * 发送请求数据
     */
    private void loadData() {
        // With no connection, the request is skipped and the error layouts are shown with a toast.
        if (NetworkUtils.isConnectInternet(this)) {
            requestParams = new HashMap<>();
            requestParams.put("courseId", courseId);
            // userId is sent only when a non-empty value is stored; otherwise the request carries
            // just courseId.
            if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("userId", ""))) {
                requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
            }
            GsonRequest<ClassDetailJson> request = new GsonRequest<>(HttpKit.getCourseDetail, ClassDetailJson.class, requestParams, new Response.Listener<ClassDetailJson>() {
                @Override
                public void onResponse(ClassDetailJson detailJson) {
                    hideProgress();
                    // An empty or non-"SUCCESS" status counts as failure: the error layout stays
                    // visible and the server's error text is toasted.
                    if (!StringUtils.isEmpty(detailJson.getStatus()) && detailJson.getStatus().equals("SUCCESS")) {
                        noNetLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        showData(detailJson.getData());
                    } else {
                        netErrorLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), detailJson.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    netErrorLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, ClassDetailActivity.this));
                }
            });
            // Until a response arrives, the content is hidden and noNetLayout is shown with its
            // error part hidden; both callbacks call hideProgress.
            showProgress();
            noNetLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            noNetLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示数据
     */
    private void showData(final ClassDetailJson.DataEntity detailData) {
        this.detailData = detailData;
        // Translucency is enabled first and the saved alpha reapplied, so a reload keeps the bar
        // at the fade level it had when the user left.
        setStatusBarTranslucent();
        setTitleAlpha(scrollAlpha);
        // The raw URL is loaded as ARGB_8888 only to feed the blur; on failure the default
        // background is blurred instead, and on cancellation teacherFaceView is left unchanged.
        ImageLoader.getInstance().loadImage(detailData.getTeacherPicUrl(), getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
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
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(detailData.getTeacherPicUrl()), teacherCircleFace, getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        if (StringUtils.isEmpty(detailData.getTeacherName()))
            teacherNameView.setText("");
        else
            teacherNameView.setText(detailData.getTeacherName());
        if (!StringUtils.isEmpty(detailData.getTeacherGender())) {
            // "1" selects the boy icon, any other non-empty value the girl icon, and an empty
            // value falls back to the boy icon.
            sexIconView.setImageResource("1".equals(detailData.getTeacherGender())?R.mipmap.ic_boy:R.mipmap.ic_gril);
        } else
            sexIconView.setImageResource(R.mipmap.ic_boy);
        if (StringUtils.isEmpty(detailData.getTeacherFitCrowd()))
            teachClassView.setText("");
        else
            teachClassView.setText(detailData.getTeacherFitCrowd());
        if (StringUtils.isEmpty(detailData.getTeacherSelfStatement()))
            describeView.setText("");
        else
            describeView.setText(detailData.getTeacherSelfStatement());
        // Empty and "4" both show the "good" badge, "1" special, "2" gold, "3" gold_all; any other
        // value leaves gradeView's previous image in place.
        if (StringUtils.isEmpty(detailData.getTeacherLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_good);
        } else if ("1".equals(detailData.getTeacherLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_special);
        } else if ("2".equals(detailData.getTeacherLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_gold);
        } else if ("3".equals(detailData.getTeacherLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_gold_all);
        } else if ("4".equals(detailData.getTeacherLevel())) {
            gradeView.setImageResource(R.mipmap.ic_teacher_grade_good);
        }
        // For example, "5" becomes "5年教龄", and an empty value shows "0年教龄".
        if (StringUtils.isEmpty(detailData.getTeachingYear()))
            ageView.setText("0年教龄");
        else
            ageView.setText(detailData.getTeachingYear() + "年教龄");
        if (StringUtils.isEmpty(detailData.getTeacherSchoolName()))
            addressView.setText("");
        else addressView.setText(detailData.getTeacherSchoolName());
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(detailData.getCourselUrl()), itemIconView, getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
        if (StringUtils.isEmpty(detailData.getName())) {
            itemTitleView.setText("");
        } else {
            itemTitleView.setText(detailData.getName());
        }
        if (StringUtils.isEmpty(detailData.getTeacherName()))
            itemTeacherNameView.setText("授课教师：");
        else
            itemTeacherNameView.setText("授课教师：" + detailData.getTeacherName());
        if (StringUtils.isEmpty(detailData.getFitCrowd()))
            itemStudentView.setText("适学人群：");
        else
            itemStudentView.setText("适学人群：" + detailData.getFitCrowd());
        if (StringUtils.isEmpty(detailData.getCourseNum()))
            itemTimeView.setText("课时数：0课时");
        else
            itemTimeView.setText("课时数：" + org.apache.commons.lang3.StringUtils.substringBefore(detailData.getCourseNum(), ".") + "课时");
        if (StringUtils.isEmpty(detailData.getTeachingTarget()))
            countFirstView.setText("");
        else
            countFirstView.setText(detailData.getTeachingTarget());
        // The list is filled only while empty, so the reload on each onResume does not append
        // duplicate rows. For the second entry, i + 1 + "" adds first and gives "2".
        if (introList.size() == 0)
            for (int i = 0; i < detailData.getIntroductions().size(); i++) {
                introList.add(new String[]{i + 1 + "", detailData.getIntroductions().get(i).getCourseContent(), detailData.getIntroductions().get(i).getCourseMaterial()});
            }
        if (StringUtils.isEmpty(detailData.getMinPrice()))
            moneyView.setText("0");
        else
            moneyView.setText(org.apache.commons.lang3.StringUtils.substringBefore(detailData.getMinPrice(), "."));
        teacherId = detailData.getTeacherId();
        teacherName = detailData.getTeacherName();
        teacherPicUrl = detailData.getTeacherPicUrl();
        teacherGender = detailData.getTeacherGender();
        detailCourseId = detailData.getCourseId();
        courseNum = detailData.getCourseNum();
        courseName = detailData.getName();
        applyListViews();
    }

    /**
     * These views belong to the network-error layout and are looked up by id rather than injected;
     * back and refresh both go through onClick.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_net_left_back);
        backButton.setOnClickListener(this);
        netTitleView = (TextView) findViewById(R.id.tv_net_title);
        netTitleView.setText(R.string.class_detail);
        refreshButton = findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        netErrorLayout = findViewById(R.id.rl_net);
    }

    /**
     * init 页面传过来的数据
     */
    private void initArgs() {
        // courseId is null if the extra is absent, and it is sent as the request parameter
        // unchanged.
        courseId=getIntent().getStringExtra("courseId");
        // setStatusBarTranslucent later adds FLAG_TRANSLUCENT_NAVIGATION, so on devices with a
        // navigation bar the content gets a bottom margin of that bar's height.
        if (UIUtils.checkDeviceHasNavigationBar(this)) {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) contentLayout.getLayoutParams());
            layoutParams.bottomMargin = UIUtils.getNavigationBarHeight(this);
        }
    }

    /**
     * 初始化监听
     */
    private void bindScrollListener() {
        scrollView.setOnScrollListener(this);
    }

    /**
     * 给授课资料列表适配数据
     */
    private void applyListViews() {

        teacherCircleFace.setBorderColor(UIUtils.getColor(R.color.white));
        teacherCircleFace.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));
        teachListView.setAdapter(new TeachInfoAdapter(this, introList));
        // The list sits inside a scroll view, so its height is set from its children to show every
        // row at once.
        UIUtils.setListViewHeightBasedOnChildren(teachListView);
        // Returns the page to the top after the list grows, so it opens at the header.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 设置模糊背景
     */
    private void blurBackground(final Bitmap bitmap) {
        // Blurring runs off the main thread; the result goes back to the UI only through
        // handler.post.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A null bitmap (load failure) blurs the bundled background_me resource instead.
                if (bitmap!=null)
                    blurredBitmap = BitmapBlurUtil.blur(bitmap,ClassDetailActivity.this);
                else
                    blurredBitmap = BitmapBlurUtil.blur(BitmapFactory.decodeResource(getResources(), R.mipmap.background_me),ClassDetailActivity.this);
                handler.post(updateImageRunnable);
            }
        }.start();
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            // While the bar is fully transparent, it is pushed down by the status bar height so it
            // sits under the translucent status bar. Once faded in, the margin is 0 because
            // replaceView fills the status bar area (see updateTitleBar).
            if (scrollAlpha == 0)
                params.topMargin = UIUtils.getStatusBarHeight(this);
            else
                params.topMargin = 0;
            translucentEnabled = true;
            titleView.setTextColor(Color.argb(scrollAlpha, 255, 255, 255));
        } else {
            // Below KitKat the window stays opaque, and onScrolled leaves the status bar height
            // out of its fade zone.
            translucentEnabled = false;
        }
    }

    /**
     * 监听滚动，按滚动距离调整标题栏的透明度
     */
    @Override
    public void onScrolled(int scrolledDistance) {
        int statusBarHeight = 0;
        if (translucentEnabled) statusBarHeight = UIUtils.getStatusBarHeight(this);
        int faceHeight = teacherFaceView.getHeight();
        int titleBarHeight = titleBarLayout.getHeight();
        // Worked example: with face 600, title bar 100 and status bar 50, the fade zone is 450 to
        // 599. A distance of 525 gives (1 - 75/150) * 255 = 127, above 600 gives 255, and below
        // 450 gives 0 with the title hidden.
        if (scrolledDistance > faceHeight) {//移除该区域
            titleVisible = true;
            setTitleAlpha(255);
            scrollAlpha = 255;
        } else if (scrolledDistance < faceHeight && scrolledDistance >= faceHeight - titleBarHeight - statusBarHeight) {//需要逐渐增长透明度
            titleVisible = true;
            // The blue background is set before setTitleAlpha, which then changes this drawable's
            // alpha.
            titleBarLayout.setBackgroundColor(UIUtils.getColor(R.color.main_title_blue));
            int alpha = (int) ((1.0f - (float) (faceHeight - scrolledDistance) / (statusBarHeight + titleBarHeight)) * 255);
            setTitleAlpha(alpha);
            scrollAlpha = alpha;
        } else {
            titleVisible = false;
            setTitleAlpha(0);
            scrollAlpha = 0;
        }
        updateTitleBar();
    }

    /**
     * 设置标题的透明度
     */
    private void setTitleAlpha(int alpha) {
        titleBarLayout.getBackground().setAlpha(alpha);
        replaceView.getBackground().setAlpha(alpha);
        titleView.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * 更新标题布局
     */
    private void updateTitleBar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        if (translucentEnabled) {
            if (titleVisible) {
                params.topMargin = 0;
                replaceView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) replaceView.getLayoutParams()).height = UIUtils.getStatusBarHeight(this);
                titleView.setVisibility(View.VISIBLE);
            } else {
                params = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
                params.topMargin = UIUtils.getStatusBarHeight(this);
                replaceView.getLayoutParams().height = 0;
                replaceView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
            if (replaceView.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.BELOW, replaceView.getId());
            } else {
                params.addRule(RelativeLayout.BELOW, 0);
            }
        } else {
            if (titleVisible) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // isFastClick drops rapid repeat taps before any action runs.
        if (UIUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.iv_net_left_back:
                onBackPressed();
                break;
            case R.id.bt_refresh:
                loadData();
                break;
            case R.id.tv_item_info:
               // Opens the teacher's page with the teacherId from the last loaded data.
               intent = new Intent(this, TeacherDetailActivity.class)
                .putExtra("teacherId",detailData.getTeacherId())
                ;
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The window flags are cleared so the next screen does not inherit translucency, and the
        // bar is made fully opaque. The next onResume restores both through loadData and showData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (titleBarLayout.getBackground().getAlpha() !=255)
                setTitleAlpha(255);
        }
    }
}
