/*
 * Shows a teacher's personal profile and lets the user edit its fields on screen. initView
 * inflates the layout, binds the annotated view fields, shows either the leader rows or the
 * teacher rows according to the stored role, and requests the teacher record by the stored
 * teacherId. The response goes to fillInfo, which writes each field into its row and loads the
 * round avatar and the blurred header image. Row clicks go through onClick, which opens a text
 * dialog, a number picker, a popup or a child screen; child screens report back through
 * onActivityResult, and photo crops come back through the CropCallback methods. Every edit here
 * changes only the displayed text views.
 */
package com.mitenor.teacher.ui.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.me.MeInfoJson;
import com.mitenor.teacher.bean.me.TeachingAchievementJson;
import com.mitenor.teacher.bean.me.TeachingFeatureJson;
import com.mitenor.teacher.bean.me.WorkingExperienceJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherAcheivementActivity;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherWorkExperienceActivity;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.CompareMap;
import com.mitenor.teacher.utils.CropHelper;
import com.mitenor.teacher.utils.CropParams;
import com.mitenor.teacher.utils.FileUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.BitmapBlurUtil;
import com.mitenor.teacher.utils.CropCallback;
import com.mitenor.teacher.utils.DateTimePickerDialog;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.DateUtils2;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class MeInfoActivity extends BaseActivity implements View.OnClickListener, CropCallback {

    /**
     * Rebuilt by showPicPopup on each click of the face row; the camera, album and cancel handlers
     * and onPhotoCropped dismiss whichever instance was built last.
     */
    private PopupWindow picPopup;
    private PopupWindow sexPopup;
    private PopupWindow educationPopup;
    private DateTimePickerDialog datePickDialog;
    private View manIcon;//男头像前的选中图标
    private View womanIcon;//女头像前的选中图标
    /**
     * editDialog and editText belong to the most recent dateTimePicKDialog call, and numberDialog
     * and numberPicker to the most recent numberPicKDialog call. Confirm handlers read these
     * fields, so they only see the dialog built last.
     */
    private AlertDialog editDialog;
    private AlertDialog numberDialog;
    private EditText editText;
    private NumberPicker numberPicker;
    /**
     * Written on the worker thread started by processFaceImage and read on the main thread by
     * faceHandler once the worker has sent its message.
     */
    private Bitmap faceBitmap;
    private View netLeftBack;
    private View refreshButton;
    private View netLayout;
    private TextView netTitleText;
    private boolean hasLoaded = false;

    @ViewInject(R.id.iv_me_info_left_back)
    private View backButton;
    @ViewInject(R.id.rl_face)
    private View faceRow;

    private Handler delayHandler = new Handler();
    /**
     * Switches the screen from the loading layout to the content layout and parses the cached
     * profile stored in orderInfo.txt into a MeInfoJson with the shared gson.
     */
    private Runnable cacheRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            in_no_net.setVisibility(View.GONE);
            rl_have.setVisibility(View.VISIBLE);
            MeInfoJson meInfoJson = gson.fromJson(FileUtils.ReadFile(MeInfoActivity.this, "orderInfo.txt"),
                    MeInfoJson.class);
        }
    };


    /**
     * Order matters here. The layout must be set before ViewUtils.inject so the annotated fields
     * resolve. Injection must happen before applyRoleVisibility because the rows it toggles are
     * injected fields. initNetViews must run before loadTeacherInfo because loadTeacherInfo shows
     * or hides netLayout.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_info);
        ViewUtils.inject(this);
        // The role defaults to 0 when nothing is stored, so an unset role shows the leader layout.
        applyRoleVisibility(SharedPrefsUtil.getValue("role", 0));

        // rootView and leftBack are not declared in this class, so they come from BaseActivity;
        // the parent of fl_detail_root and the injected back button are handed to it here.
        rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();//获取root view
        leftBack = backButton;//get left back button
        setupPlaceholder();
        initNetViews();
        loadTeacherInfo();
        // The birthday row opens this dialog. Its confirm button shows the selected date as a
        // toast and then cancels the dialog.
        datePickDialog = new DateTimePickerDialog(this,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        android.widget.Toast.makeText(getApplicationContext(), datePickDialog.getSelectedDate(),
                                android.widget.Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });

    }

    /**
     * Role 0 shows the leader row and hides the name row and both role-specific blocks. Any other
     * value, for example 2, takes the else branch and gets the teacher layout.
     */
    private void applyRoleVisibility(int role) {
        if (role == 0) {
            nameRow.setVisibility(View.GONE);
            leaderRow.setVisibility(View.VISIBLE);
            teacherOnlyRow.setVisibility(View.GONE);
            roleHiddenRow.setVisibility(View.GONE);
        } else {
            nameRow.setVisibility(View.VISIBLE);
            leaderRow.setVisibility(View.GONE);
            teacherOnlyRow.setVisibility(View.VISIBLE);
            roleHiddenRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-network overlay has its own back button and refresh button. Both route into onClick,
     * where bt_refresh calls loadTeacherInfo again and the back button calls onBackPressed.
     */
    private void initNetViews() {
        netLeftBack = findViewById(R.id.iv_net_left_back);
        netLeftBack.setOnClickListener(this);
        netTitleText = (TextView) findViewById(R.id.tv_net_title);
        netTitleText.setText(R.string.me_info);
        refreshButton = findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        netLayout = findViewById(R.id.rl_net);
    }

    /**
     * Three layouts express the state. in_no_net wraps the loading and error views, netLayout is
     * the error panel with the refresh button, and rl_have holds the profile. While loading,
     * in_no_net is shown and the other two are hidden. On success in_no_net is hidden and rl_have
     * is shown. On failure netLayout is shown and rl_have stays hidden.
     */
    private void loadTeacherInfo() {

        if (NetworkUtils.isConnectInternet(this)) {
            // The stored teacherId is concatenated straight onto HttpKit.getTeacher with no
            // separator. When no id is stored, the request goes to the bare base path.
            GsonRequest<MeInfoJson> gsonRequest = new GsonRequest<MeInfoJson>(Request.Method.GET, HttpKit.getTeacher
                    + SharedPrefsUtil.getValue("teacherId", ""), MeInfoJson.class, null, new Response.Listener<MeInfoJson>() {
                @Override
                public void onResponse(MeInfoJson meInfoJson) {
                    hideProgress();
                    // A response counts as usable only when data is non-null and its toString is
                    // non-empty. Otherwise the error panel appears and the response's error field
                    // is shown as a toast.
                    if (meInfoJson.getData() != null && !StringUtils.isEmpty(meInfoJson.getData().toString())) {
                        in_no_net.setVisibility(View.GONE);
                        rl_have.setVisibility(View.VISIBLE);
                        fillInfo(meInfoJson.getData());
                    } else {
                        netLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "success" + meInfoJson.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    netLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "error" + NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, MeInfoActivity.this));
                }
            }
            );

            // The loading state is set before the request is queued. Volley delivers both
            // listeners on the main thread, and each of them starts with hideProgress.
            showProgress();
            in_no_net.setVisibility(View.VISIBLE);
            netLayout.setVisibility(View.GONE);
            rl_have.setVisibility(View.GONE);
            mQueue.add(gsonRequest);

        } else {
            // With no connection, no request is made and the error panel is shown at once. Refresh
            // is the only way to try again.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            in_no_net.setVisibility(View.VISIBLE);
            netLayout.setVisibility(View.VISIBLE);
            rl_have.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.rl_tv_12)
    private View gradeRow;//教学年级
    @ViewInject(R.id.tv_teach_grade)
    private TextView gradeText;
    @ViewInject(R.id.rl_tv_13)
    private View subjectRow;//所授学科
    @ViewInject(R.id.tv_subject)
    private TextView subjectText;
    @ViewInject(R.id.rl_tv_14)
    private View uniqueRow;//独特标签
    @ViewInject(R.id.tv_unique)
    private TextView uniqueText;
    @ViewInject(R.id.rl_tv_15)
    private View achievementRow;//教学成果
    @ViewInject(R.id.tv_achievement)
    private TextView achievementText;
    /**
     * fillInfo makes this arrow visible only when the first teaching achievement has a non-empty
     * detail, and makes it INVISIBLE otherwise.
     */
    @ViewInject(R.id.iv_achievement)
    private View achievementImageButton;//教学成果下一步的图标
    @ViewInject(R.id.rl_tv_16)
    private View signatureRow;//个性签名
    @ViewInject(R.id.tv_signature)
    private TextView signatureText;
    /**
     * Receives the blurred header bitmap from faceHandler.
     */
    @ViewInject(R.id.iv_me_face)
    private ImageView faceImage;
    /**
     * Shows the avatar loaded from the profile URL in fillInfo; onPhotoCropped replaces it with a
     * newly cropped photo.
     */
    @ViewInject(R.id.iv_circle_face)
    private RoundImageView circleFaceImage;
    /**
     * For role 0, fillInfo puts the user name here.
     */
    @ViewInject(R.id.tv_leader_name)
    private TextView leaderNameText;
    /**
     * Despite its name, fillInfo fills this view with the mobile number.
     */
    @ViewInject(R.id.tv_leader_sex)
    private TextView leaderSexText;
    /**
     * Despite its name, fillInfo fills this view with the department name.
     */
    @ViewInject(R.id.tv_leader_brithday)
    private TextView leaderBirthdayText;

    /**
     * Only builds the popup; the rl_face case in onClick shows it right after. The camera, album
     * and cancel options all route back into onClick.
     */
    private void showPicPopup() {
        View popView = View.inflate(this, R.layout.pop_pic, null);
        // -1 is MATCH_PARENT, so the popup covers the whole window. The true argument makes it
        // focusable, and the tinted background fills the area around its content.
        picPopup = new PopupWindow(popView, -1, -1, true);
        picPopup.setAnimationStyle(R.style.pop_alpha);
        picPopup.setTouchable(true);
        picPopup.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
        TextView carmenText = (TextView) popView.findViewById(R.id.tv_carmen);
        TextView albumText = (TextView) popView.findViewById(R.id.tv_album);
        View cancelButton = popView.findViewById(R.id.bt_pic_cancel);
        carmenText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * v_edu_diss is the area that dismisses the popup without a choice. Each of the four options
     * writes a degree string resource into educationText and dismisses the popup in onClick.
     */
    private void showEducationPopup() {
        View popView = View.inflate(this, R.layout.pop_education, null);

        View dissView = popView.findViewById(R.id.v_edu_diss);
        View zkText = popView.findViewById(R.id.tv_zk);
        View bkText = popView.findViewById(R.id.tv_bk);
        View ssText = popView.findViewById(R.id.tv_ss);
        View bsText = popView.findViewById(R.id.tv_bs);
        dissView.setOnClickListener(this);
        zkText.setOnClickListener(this);
        bkText.setOnClickListener(this);
        ssText.setOnClickListener(this);
        bsText.setOnClickListener(this);
        educationPopup = new PopupWindow(popView, -1, -1, true);
        educationPopup.setAnimationStyle(R.style.pop_down_up);
        educationPopup.setTouchable(true);
        educationPopup.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
    }

    /**
     * manIcon and womanIcon are reassigned to the new popup's views, so the rl_tv_2 case can mark
     * the current choice right after showing the popup.
     */
    private void showSexPopup() {
        View popView = View.inflate(this, R.layout.pop_sex, null);

        View dissView = popView.findViewById(R.id.v_diss);
        View manButton = popView.findViewById(R.id.rl_man);
        View womanButton = popView.findViewById(R.id.rl_woman);
        manIcon = popView.findViewById(R.id.iv_man);
        womanIcon = popView.findViewById(R.id.iv_woman);
        dissView.setOnClickListener(this);
        manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
        sexPopup = new PopupWindow(popView, -1, -1, true);
        sexPopup.setAnimationStyle(R.style.pop_alpha);
        sexPopup.setTouchable(true);
        sexPopup.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
    }


    @ViewInject(R.id.rl_tv_2)
    private View sexRow;//性别
    @ViewInject(R.id.tv_sex)
    private TextView sexText;
    @ViewInject(R.id.rl_tv_3)
    private View birthdayRow;//出生年月
    @ViewInject(R.id.tv_brithday)
    private TextView birthdayText;
    @ViewInject(R.id.rl_tv_1)
    private View nameRow;//真实姓名
    @ViewInject(R.id.rl_leader)
    private View leaderRow;//管理员
    @ViewInject(R.id.rl_2)
    private View teacherOnlyRow;
    @ViewInject(R.id.rl_3)
    private View roleHiddenRow;
    /**
     * Public, unlike the other view fields. cacheRunnable and the network callbacks toggle it
     * together with rl_have and netLayout.
     */
    @ViewInject(R.id.in_no_net)
    public View in_no_net;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_first_name)
    private TextView firstNameText;
    @ViewInject(R.id.rl_tv_4)
    private View phoneRow;//电话


    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.rl_tv_6)
    private View educationRow;//最高学历
    @ViewInject(R.id.tv_education)
    private TextView educationText;
    @ViewInject(R.id.rl_tv_7)
    private View finishSchoolRow;//毕业院校
    @ViewInject(R.id.tv_finish_school)
    private TextView finishSchoolText;
    @ViewInject(R.id.rl_tv_8)
    private View professionRow;//专业
    @ViewInject(R.id.rl_have)
    public RelativeLayout rl_have;

    @ViewInject(R.id.tv_professiony)
    private TextView professionText;
    @ViewInject(R.id.rl_tv_9)
    private View companyRow;//所在公司
    @ViewInject(R.id.tv_company)
    private TextView companyText;
    @ViewInject(R.id.rl_tv_10)
    private View workExperienceRow;//工作经历
    @ViewInject(R.id.tv_work_experience)
    private TextView workExperienceText;
    @ViewInject(R.id.iv_work)
    private View workExperienceImageButton;//工作经历下一步的图标
    @ViewInject(R.id.rl_tv_11)
    private View teachingAgeRow;//教龄
    @ViewInject(R.id.tv_work_age)
    private TextView teachingAgeText;

    /**
     * One instance is shared with CropHelper through getCropParams. Its uri is the camera output
     * target passed in the tv_carmen case, so capture and result handling refer to the same file.
     */
    private CropParams cropParams = new CropParams();

    /**
     * 开启新Activity或Fragment所要设置的请求码  getGradeActivity~SignatureActivity
     */
    private int requestCode = 1000;

    /**
     * 设置教龄范围
     */
    private int minAge = 1;
    /**
     * Bounds for the teaching-age NumberPicker; a value of 1 to 50 years can be chosen.
     */
    private int maxAge = 50;


    private void setupPlaceholder() {


    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * The message's what value is not checked; any message applies the current faceBitmap.
     */
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            faceImage.setImageBitmap(faceBitmap);
        }
    };



    /**
     * For role 0, the leader rows are filled first; then every role goes through the shared rows.
     * For most fields, a non-empty value is shown and an empty one clears the row to "", so a
     * refresh does not leave stale text behind. Teaching years is the exception: it falls back to
     * "1".
     */
    private void fillInfo(MeInfoJson.DataEntity dataEntity) {
        // Here the role defaults to 1 when unset, so the leader block is filled only when role 0
        // is actually stored.
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 0) {
            if (!StringUtils.isEmpty(dataEntity.getUser().getName())) {
                // Caches the name so other screens can read userName without another request.
                SharedPrefsUtil.putValue("userName", dataEntity.getUser().getName());
                leaderNameText.setText(dataEntity.getUser().getName());
                firstNameText.setText(dataEntity.getUser().getName());
            }
            if (!StringUtils.isEmpty(dataEntity.getMobile())) {
                leaderSexText.setText(dataEntity.getMobile());
            } else {
                leaderSexText.setText("");
            }
            if (!StringUtils.isEmpty(dataEntity.getDepartment().getName())) {
                leaderBirthdayText.setText(dataEntity.getDepartment().getName());
            } else {
                leaderBirthdayText.setText("");
            }
        }
        circleFaceImage.setBorderColor(UIUtils.getColor(R.color.white));
        circleFaceImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));

        // Writes picUrl only when the stored value differs from the profile returned.
        if (!SharedPrefsUtil.getValue("picUrl", "").equals(dataEntity.getProfile())) {
            SharedPrefsUtil.putValue("picUrl", dataEntity.getProfile());
        }
        if (dataEntity.getTeachingAuth() != null) {
            if (!SharedPrefsUtil.getValue("teachingAuth", "").equals(dataEntity.getTeachingAuth())) {
                SharedPrefsUtil.putValue("teachingAuth", dataEntity.getTeachingAuth());
            }
        }
        // With a profile image, the header is loaded through ImageLoader with background_me as the
        // placeholder. Without one, processFaceImage(null) blurs the bundled background_me and
        // shows that instead.
        if (!StringUtils.isEmpty(dataEntity.getProfile())) {
            ImageLoader.getInstance().loadImage("http://"+ TeacherConfig.SV_NIU+"/HR-IMG" + SharedPrefsUtil.getValue("teacherId", "") + "/" + dataEntity.getProfile(),
                    getSimpleOptions(R.mipmap.background_me,
                            Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } else {
            processFaceImage(null);
        }

        // The avatar uses the same URL, with head_default as the placeholder. RGB_565 uses two
        // bytes per pixel instead of the four of ARGB_8888, which is enough for a small opaque
        // avatar.
        ImageLoader.getInstance().displayImage("http://" + TeacherConfig.SV_NIU + "/HR-IMG" + SharedPrefsUtil.getValue("teacherId", "") + "/" + dataEntity.getProfile(),
                circleFaceImage, getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        if (!StringUtils.isEmpty(dataEntity.getUser().getName())) {
            SharedPrefsUtil.putValue("userName", dataEntity.getUser().getName());
            nameText.setText(dataEntity.getUser().getName());
            firstNameText.setText(dataEntity.getUser().getName());
        }
        if (!StringUtils.isEmpty(dataEntity.getUser().getGender())) {
            // Only "1" maps to 男. Any other non-empty value, such as "0" or "2", shows 女.
            sexText.setText("1".equals(dataEntity.getUser().getGender()) ? "男" : "女");
        } else {
            sexText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getBirthDate())) {
            birthdayText.setText(DateUtils2.formatChineseDate(dataEntity.getBirthDate()));
        } else {
            birthdayText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getMobile())) {
            phoneText.setText(dataEntity.getMobile());
        } else {
            phoneText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getEducationDegree())) {
            // The stored degree is a code and is shown through the CompareMap.Degree lookup. The
            // education popup, by contrast, writes string resources directly.
            educationText.setText(CompareMap.Degree.get(dataEntity.getEducationDegree()));
        } else {
            educationText.setText("");
        }

        if (!StringUtils.isEmpty(dataEntity.getHighestEducationInstitute())) {
            finishSchoolText.setText(dataEntity.getHighestEducationInstitute());
        } else {
            finishSchoolText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getMajor())) {
            professionText.setText(dataEntity.getMajor());
        } else {
            professionText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getDepartment().getName())) {
            companyText.setText(dataEntity.getDepartment().getName());
        } else {
            companyText.setText("");
        }

        if (!StringUtils.isEmpty(dataEntity.getWorkingExperience())) {
            // The field arrives as a string. StringUtils.getRealJson output is wrapped as
            // {"workingExperience": …} so Gson can bind it to the wrapper's list. For example,
            // [{"companyName":"A","detail":"B"}] becomes a one-entry list and the row shows "AB".
            final WorkingExperienceJson workingExperience = gson.fromJson("{\"workingExperience\":" + StringUtils.getRealJson(dataEntity.getWorkingExperience()) + "}",
                    WorkingExperienceJson.class);
            if (workingExperience.getWorkingExperience() != null && workingExperience.getWorkingExperience().size()>0) {
                // Only the first entry is shown. When both its company name and its detail are
                // empty, the row is blanked and the arrow hidden, just as for an empty list.
                if (StringUtils.isEmpty(workingExperience.getWorkingExperience().get(0).getCompanyName()) && StringUtils.isEmpty(workingExperience.getWorkingExperience().get(0).getDetail())) {
                    workExperienceText.setText("");
                    workExperienceImageButton.setVisibility(View.INVISIBLE);
                } else {
                    workExperienceText.setText(workingExperience.getWorkingExperience().get(0).getCompanyName() + workingExperience.getWorkingExperience().get(0).getDetail());
                    // Tapping the row opens the full list. The parsed object is serialized back to
                    // JSON under the extra workingExperience.
                    workExperienceRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MeInfoActivity.this, WorkExperienceActivity.class).putExtra("workingExperience", gson.toJson(workingExperience)));
                        }
                    });
                    workExperienceImageButton.setVisibility(View.VISIBLE);
                }
            } else {
                workExperienceText.setText("");
                workExperienceImageButton.setVisibility(View.INVISIBLE);
            }
        } else {
            workExperienceText.setText("");
            workExperienceImageButton.setVisibility(View.INVISIBLE);
        }
        // The fallback "1" equals minAge, so numberPicKDialog can always parse this text when
        // presetting the picker.
        if (!StringUtils.isEmpty(dataEntity.getTeachingYears())) {
            teachingAgeText.setText(dataEntity.getTeachingYears());
        } else {
            teachingAgeText.setText("1");
        }
        // Grade names are joined with a space after each one. For example, ["G1","G2"] gives "G1
        // G2 ". A null list and an empty list both clear the row.
        if (dataEntity.getTeacherGrade() != null) {
            if (dataEntity.getTeacherGrade().size() == 0) {
                gradeText.setText("");
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (MeInfoJson.DataEntity.TeacherGradeEntity teacherGradeEntity : dataEntity.getTeacherGrade()) {
                    stringBuffer.append(teacherGradeEntity.getName() + " ");
                }
                gradeText.setText(stringBuffer.toString());
            }
        } else {
            gradeText.setText("");
        }

        if (!StringUtils.isEmpty(dataEntity.getAppSubject())) {
            // The subject code is shown through CompareMap.AppSubject. getSubject later finds the
            // displayed text's index in R.array.subject.
            subjectText.setText(CompareMap.AppSubject.get(dataEntity.getAppSubject()));
        } else {
            subjectText.setText("");
        }

        if (!StringUtils.isEmpty(dataEntity.getTeachingFeature())) {
            // Uses the same wrapping approach as workingExperience, under the key teachingFeature.
            // A non-empty tag list is laid out by showTeachingFeature.
            TeachingFeatureJson teachingFeatureJson = gson.fromJson("{\"teachingFeature\":" + StringUtils.getRealJson(dataEntity.getTeachingFeature()) + "}",
                    TeachingFeatureJson.class);
            if (teachingFeatureJson.getTeachingFeature() != null && teachingFeatureJson.getTeachingFeature().size()>0) {
                List<String> tags = teachingFeatureJson.getTeachingFeature();
                showTeachingFeature(tags);
            } else {
                uniqueText.setText("");
            }
        } else {
            uniqueText.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getTeachingAchievement())) {
            // Unlike the other two lists, this value is wrapped without getRealJson. The stored
            // string must therefore already be JSON array text for Gson to parse it.
            final TeachingAchievementJson teachingAchievement = gson.fromJson("{\"teachingAchievement\":" + dataEntity.getTeachingAchievement() + "}",
                    TeachingAchievementJson.class);
            if (teachingAchievement.getTeachingAchievement() != null && teachingAchievement.getTeachingAchievement().size()>0) {
                // Only the first achievement's detail is shown. The row click and the arrow are
                // enabled only when that detail is non-empty.
                if (!StringUtils.isEmpty(teachingAchievement.getTeachingAchievement().get(0).getDetail())) {
                    achievementText.setText(teachingAchievement.getTeachingAchievement().get(0).getDetail());
                    achievementRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // from=me_info is passed so TeacherAcheivementActivity knows it was
                            // opened from this screen.
                            startActivity(new Intent(MeInfoActivity.this, TeacherAcheivementActivity.class).putExtra("teachingAchievement", gson.toJson(teachingAchievement)).putExtra("from", "me_info"));
                        }
                    });
                    achievementImageButton.setVisibility(View.VISIBLE);
                } else {
                    achievementText.setText("");
                    achievementImageButton.setVisibility(View.INVISIBLE);
                }
            } else {
                achievementText.setText("");
                achievementImageButton.setVisibility(View.INVISIBLE);
            }
        } else {
            achievementText.setText("");
            achievementImageButton.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(dataEntity.getSignature())) {
            signatureText.setText(dataEntity.getSignature());
        } else {
            signatureText.setText("");
        }
    }

    /**
     * Formatting waits for a global layout pass, because uniqueText's measured width is zero until
     * the view has been measured.
     */
    private void showTeachingFeature(final List<String> tags) {
        ViewTreeObserver viewTreeObserver = uniqueText.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = uniqueText.getMeasuredWidth();
                // columnCount estimates how many tags fit on one line, taking each tag as four
                // characters of the 30px text size. For example, a width of 600 with a dimen of 30
                // gives 600 / 120 = 5.
                int columnCount = width / (getResources().getDimensionPixelSize(R.dimen.text_size_30_px) * 4);
                StringBuffer uniqueStringBuffer;
                // When more columns fit than there are tags, the tags go on one line separated by
                // spaces. For example, 3 tags with columnCount 5 give "a b c ".
                if (columnCount > tags.size()) {
                    uniqueStringBuffer = new StringBuffer();
                    for (String s : tags) {
                        uniqueStringBuffer.append(s + " ");
                    }
                } else {
                    uniqueStringBuffer = new StringBuffer();
                    for (int i = 0; i < tags.size(); i++) {
                        // Only one line break is inserted, after the tag at index columnCount - 1.
                        // For example, 7 tags with columnCount 5 give "t0 t1 t2 t3 t4\nt5 t6 ". If
                        // columnCount is 0 (width under one column), i never equals -1 and no
                        // break is added.
                        if (i == columnCount - 1) {
                            uniqueStringBuffer.append(tags.get(i) + System.getProperty("line.separator"));
                        } else {
                            uniqueStringBuffer.append(tags.get(i) + " ");
                        }
                    }
                }
                LogUtils.d("LG", uniqueStringBuffer.toString());
                uniqueText.setText(uniqueStringBuffer.toString());
            }
        });
    }

    /**
     * 进行高斯模糊，并且开启新线程，避免阻塞UI主线程
     */
    private void processFaceImage(final Bitmap bitmap) {
        // Each call starts a new thread. A null bitmap means the bundled background_me is decoded
        // and blurred in its place.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (bitmap != null) {
                    faceBitmap = BitmapBlurUtil.gaussianBlur3x3(bitmap);
                } else {
                    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.background_me);
                    faceBitmap = BitmapBlurUtil.gaussianBlur3x3(sourceBitmap);
                }
                // The message is sent only after faceBitmap has been assigned, so faceHandler
                // never reads an older bitmap from this call.
                faceHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Part of the CropCallback contract: it hands the activity to CropHelper so it can reach the
     * activity.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }

    /**
     * Returns the same instance whose uri was used for the camera intent, so CropHelper reads the
     * result from that location.
     */
    @Override
    public CropParams getCropParams() {
        return this.cropParams;
    }

    /**
     * Only the round avatar is replaced; the blurred header keeps its earlier bitmap. If the
     * cropped file cannot be opened, the stack trace is printed and the avatar stays unchanged.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        try {
            picPopup.dismiss();
            Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver()
                    .openInputStream(uri));
            circleFaceImage.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single dispatcher serves the screen rows, the popup options and the dialog buttons, all
     * matched by view id.
     */
    @Override
    public void onClick(View v) {
        // Clicks that UIUtils.isFastClick reports as too fast are dropped before the switch, so a
        // double tap cannot open two dialogs or popups.
        if (!UIUtils.isFastClick())
            switch (v.getId()) {
                case R.id.bt_refresh:
                    loadTeacherInfo();
                    break;
                case R.id.rl_tv_1:
                    // Opens the shared text dialog prefilled with the current name. Its confirm
                    // listener copies the trimmed input back and cancels the dialog.
                    dateTimePicKDialog(getResources().getString(R.string.real_name), nameText.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nameText.setText(editText.getText().toString().trim());
                            editDialog.cancel();
                        }
                    });
                    break;
                case R.id.rl_face:
                    showPicPopup();
                    // showPicPopup only builds the popup, so it has to be shown here, centred on
                    // the clicked row.
                    picPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    break;
                case R.id.rl_tv_2:
                    showSexPopup();
                    sexPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                    // The current choice is read from the displayed text. Anything other than
                    // R.string.man, including an empty value, marks the woman option.
                    if (sexText.getText().toString().equals(getResources().getString(R.string.man))) {
                        manIcon.setVisibility(View.VISIBLE);
                        womanIcon.setVisibility(View.GONE);
                    } else {
                        womanIcon.setVisibility(View.VISIBLE);
                        manIcon.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rl_tv_3:
                    datePickDialog.showDatePickerDialog();
                    break;
                case R.id.rl_tv_4:
                    dateTimePicKDialog(getResources().getString(R.string.tel), phoneText.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneText.setText(editText.getText().toString().trim());
                            editDialog.cancel();
                        }
                    });
                    // This must come after dateTimePicKDialog, because only then does editText
                    // point to the EditText of the dialog just built.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限定输入为数字
                    break;
                case R.id.rl_tv_6:
                    showEducationPopup();
                    educationPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                    break;
                case R.id.rl_tv_7:
                    dateTimePicKDialog(getResources().getString(R.string.finish_school), finishSchoolText.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishSchoolText.setText(editText.getText().toString().trim());
                            editDialog.cancel();
                        }
                    });
                    break;
                case R.id.rl_tv_8:
                    dateTimePicKDialog(getResources().getString(R.string.profession), professionText.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            professionText.setText(editText.getText().toString().trim());
                            editDialog.cancel();
                        }
                    });
                    break;
                case R.id.rl_tv_10:
                    // Unlike the other child screens, this one is started without asking for a
                    // result.
                    startActivity(new Intent(this, TeacherWorkExperienceActivity.class));
                    break;
                case R.id.rl_tv_11:
                    numberPicKDialog();
                    break;
                case R.id.rl_tv_12:
                    // Every child screen gets requestCode 1000. The current text or value goes in
                    // as an extra so the child can preselect it.
                    startActivityForResult(new Intent(this, GetGradeActivity.class).putExtra("grade", gradeText.getText().toString()), requestCode);
                    break;
                case R.id.rl_tv_13:
                    // getSubject returns -1 when the displayed text matches no entry of
                    // R.array.subject.
                    startActivityForResult(new Intent(this, GetSubjectActivity.class).putExtra("subject", getSubject()), requestCode);
                    break;
                case R.id.rl_tv_14:
                    startActivityForResult(new Intent(this, UniqueActivity.class).putExtra("tag_date", uniqueText.getText()), requestCode);
                    break;
                case R.id.rl_tv_15:
                    startActivityForResult(new Intent(this, TeacherAcheivementActivity.class), requestCode);
                    break;
                case R.id.rl_tv_16:
                    startActivityForResult(new Intent(this, SignatureActivity.class).putExtra("signature", signatureText.getText()), requestCode);
                    break;
                case R.id.bt_cancel:
                    editDialog.cancel();
                    break;
                case R.id.bt_num_cancel:
                    numberDialog.cancel();
                    break;
                case R.id.bt_num_sure:
                    // The picker value is written back as plain digits, which keeps
                    // teachingAgeText parseable the next time the picker opens.
                    teachingAgeText.setText("" + numberPicker.getValue());
                    numberDialog.cancel();
                    break;
                case R.id.v_edu_diss:
                    educationPopup.dismiss();
                    break;
                case R.id.tv_zk:
                    educationText.setText(UIUtils.getString(R.string.get_education_zk));
                    educationPopup.dismiss();
                    break;
                case R.id.tv_bk:
                    educationText.setText(UIUtils.getString(R.string.get_education_bk));
                    educationPopup.dismiss();
                    break;
                case R.id.tv_ss:
                    educationText.setText(UIUtils.getString(R.string.get_education_ss));
                    educationPopup.dismiss();
                    break;
                case R.id.tv_bs:
                    educationText.setText(UIUtils.getString(R.string.get_education_bs));
                    educationPopup.dismiss();
                    break;
                case R.id.v_diss:
                    sexPopup.dismiss();
                    break;
                case R.id.tv_album:
                    // The album uses request code 127 and the camera 128. CropHelper.handleResult
                    // handles both in onActivityResult and then calls onPhotoCropped.
                    startActivityForResult(CropHelper.buildCropFromGalleryIntent(cropParams), 127);
                    picPopup.dismiss();
                    break;
                case R.id.tv_carmen:
                    // The camera writes to cropParams.uri, the same object getCropParams later
                    // returns.
                    startActivityForResult(CropHelper.buildCaptureIntent(cropParams.uri), 128);
                    picPopup.dismiss();
                    break;
                case R.id.bt_pic_cancel:
                    picPopup.dismiss();
                    break;
                case R.id.rl_man:
                    sexText.setText(R.string.man);
                    sexPopup.dismiss();
                    break;
                case R.id.rl_woman:
                    sexText.setText(R.string.women);
                    sexPopup.dismiss();
                    break;
                case R.id.iv_net_left_back://返回键
                    onBackPressed();
                    break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropHelper gets every result first, including the ones from child screens.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        // This switches on resultCode, not requestCode. Every child screen is launched with the
        // same requestCode (1000), so the child's result code (72 tags, 18 signature, 301 grade, 27
        // subject) tells them apart. Crop results (request codes 127 and 128) go to
        // CropHelper.handleResult first.
        switch (resultCode) {
            case 72:
                // The tags are joined with single spaces and the trailing space is trimmed. For
                // example, ["a","b"] gives "a b". Unlike showTeachingFeature, no line break is
                // inserted.
                ArrayList<String> tags = data.getStringArrayListExtra("tag");
                StringBuffer uniqueStringBuffer = new StringBuffer();
                for (String s : tags) {
                    uniqueStringBuffer.append(s + " ");
                }
                uniqueText.setText(uniqueStringBuffer.toString().trim());
                break;
            case 18:
                signatureText.setText(data.getStringExtra("signature"));
                break;
            case 301: // TeacherConfig.RESULT_GRADE, GetGradeActivity 的结果码
                gradeText.setText(data.getStringExtra("grade_item"));
                break;
            case 27:
                String[] subjectItems = UIUtils.getStringArray(R.array.subject);
                // -1 is the default when the extra is missing. The bounds check leaves the subject
                // unchanged for a missing or out-of-range index; for example, with 9 subjects,
                // index 9 is ignored.
                int subjectItem = data.getIntExtra("subject_item", -1);
                if (subjectItem >= 0 && subjectItem < subjectItems.length) {
                    subjectText.setText(subjectItems[subjectItem]);
                }
                break;
        }
    }

    /**
     * Each call inflates a new dialog view and replaces the editText and editDialog fields. The
     * cancel button goes to onClick's bt_cancel case, and the confirm button uses the caller's
     * listener. Empty content leaves the EditText blank.
     */
    public void dateTimePicKDialog(String hint, String content, View.OnClickListener listener) {
        View dateTimePickView = View.inflate(this, R.layout.dialog_edit, null);
        editText = (EditText) dateTimePickView.findViewById(R.id.et_dialog);
        TextView tvTitle = (TextView) dateTimePickView.findViewById(R.id.tv_title);
        tvTitle.setText(hint);
        Button cancelButton = (Button) dateTimePickView.findViewById(R.id.bt_cancel);
        Button sureButton = (Button) dateTimePickView.findViewById(R.id.bt_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(listener);
        if (!StringUtils.isEmpty(content))
            editText.setText(content);
        editDialog = new AlertDialog.Builder(this).setView(dateTimePickView).show();
    }

    /**
     * Each call builds a new picker limited to minAge..maxAge, that is 1 to 50. Both buttons route
     * into onClick, where bt_num_sure writes the value back.
     */
    public void numberPicKDialog() {
        View numberPick = View.inflate(this, R.layout.number_pick, null);
        numberPicker = (NumberPicker) numberPick.findViewById(R.id.np_year);
        numberPicker.setMinValue(minAge);
        numberPicker.setMaxValue(maxAge);
        TextView tvTitle = (TextView) numberPick.findViewById(R.id.tv_title);
        tvTitle.setText("教龄（年）");
        Button cancelButton = (Button) numberPick.findViewById(R.id.bt_num_cancel);
        Button sureButton = (Button) numberPick.findViewById(R.id.bt_num_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // The preset uses Integer.parseInt, so it needs teachingAgeText to hold an integer.
        // fillInfo's fallback "1" and the values written by bt_num_sure both meet this.
        if (!StringUtils.isEmpty(teachingAgeText.getText().toString()))
            numberPicker.setValue(Integer.parseInt(teachingAgeText.getText().toString()));
        numberDialog = new AlertDialog.Builder(this).setView(numberPick).show();
    }

    /**
     * This is the inverse of case 27 in onActivityResult: it maps the displayed subject text back
     * to its index in R.array.subject, or returns -1 when none matches.
     */
    public int getSubject() {
        int selectedSubject = -1;
        String[] subjectItems = UIUtils.getStringArray(R.array.subject);
        // The scan does not stop at the first hit, so if a name appears more than once, the last
        // matching index is returned.
        for (int i = 0; i < subjectItems.length; i++) {
            if (subjectItems[i].equals(subjectText.getText().toString())) {
                selectedSubject = i;
            }
        }
        return selectedSubject;
    }
}
