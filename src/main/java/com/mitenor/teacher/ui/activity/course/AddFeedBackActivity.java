/*
 * Lets a teacher write course feedback for the students passed in through the Intent and posts it
 * to the server. initView builds one FeedBackBean per student and labels up to three comment
 * items. A bottom popup switches between unified mode, where the first item's text and rating are
 * copied to every bean, and individual mode, where each of up to three items fills its own bean.
 * On send, checkedData validates the editors through checkedEt and writes into javaBeans.
 * submitTip then serializes the whole list as JSON and closes the screen when the server answers
 * SUCCESS.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.mitenor.teacher.bean.course.CoursePlanInfoNew;
import com.mitenor.teacher.bean.course.FeedBackBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddFeedBackActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.rl_feedback_type)
    private RelativeLayout rlFeedBackType;
    @ViewInject(R.id.iv_feed_back_left_back)
    private View ivFeedBackLeftBack;
    @ViewInject(R.id.bt_send)
    private View btSend;
    /**
     * 第一个评论item
     */
    @ViewInject(R.id.rl_title_one)
    private RelativeLayout rlTitleOne;
    @ViewInject(R.id.tv_objname_one)
    private TextView tvObjnameOne;
    @ViewInject(R.id.et_judge)
    private EditText etJudge;
    @ViewInject(R.id.rb_judge_sorc)
    private RatingBar rbJudgeSorc;
    @ViewInject(R.id.tv_count)
    private TextView tvCount;

    /**
     * 第二个评论item
     */
    @ViewInject(R.id.rl_title_sec)
    private RelativeLayout rlTitleSec;
    @ViewInject(R.id.tv_objname_sec)
    private TextView tvObjnameSec;
    @ViewInject(R.id.et_judge_sec)
    private EditText etJudgeSec;
    @ViewInject(R.id.rb_judge_sorc_sec)
    private RatingBar rbJudgeSorcSec;
    @ViewInject(R.id.tv_count_sec)
    private TextView tvCountSec;

    /**
     * 第三个评论item
     */
    @ViewInject(R.id.rl_title_san)
    private RelativeLayout rlTitleSan;
    @ViewInject(R.id.tv_objname_san)
    private TextView tvObjnameSan;
    @ViewInject(R.id.et_judge_san)
    private EditText etJudgeSan;
    @ViewInject(R.id.rb_judge_sorc_san)
    private RatingBar rbJudgeSorcSan;
    @ViewInject(R.id.tv_count_san)
    private TextView tvCountSan;

    @ViewInject(R.id.tv_feedback_type)
    private TextView tvFeedBackType;

    private Intent intent;
    /**
     * Students from the "studentInfoList" extra; index i here matches index i in javaBeans, since
     * initView builds both in the same loop.
     */
    private List<CoursePlanInfoNew.Data.StudentInfoList> studentInfoList;
    private String typemsgone;
    private String typemsgtwo;
    private String typemsgthree;
    private String typemsgfour;
    private String typemsgfive;
    /**
     * Current feedback-type popup; each option's handler sets it to null after dismissing, and
     * showPopwindow assigns a new one every time it runs.
     */
    private PopupWindow window;

    /**
     * Bounds handed to bindCounter for the counter views and checked by checkedEt: text longer
     * than 500 or shorter than 20 characters is rejected.
     */
    private int maxLength = 500;// 最大输入字数
    private int minLength = 20;
    private boolean isEnd = true;

    /**
     * Feedback mode read by checkedData and checkedEt, 1 for unified and 2 for individual; it
     * starts at 1 and changes only through the popup options.
     */
    private int type = 1;
    /**
     * One bean per entry of studentInfoList, in the same order; submitTip sends the whole list.
     */
    private List<FeedBackBean> javaBeans;
    private String goWhich;
    private Map<String, String> map;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_feed_back);
        ViewUtils.inject(this);
        this.rootView = (ViewGroup) ((ViewGroup) findViewById(R.id.rl_root))
                .getParent();
        this.leftBack = ivFeedBackLeftBack;
        intent = getIntent();

        // Type 1, which is also the default when the extra is absent, hides the row that opens the
        // mode popup, so the screen stays in unified mode.
        if (intent.getIntExtra("type", 1) == 1) {
            rlFeedBackType.setVisibility(View.GONE);// 隐藏反馈类型布局
        }

        btSend.setOnClickListener(this);
        ivFeedBackLeftBack.setOnClickListener(this);
        rlFeedBackType.setOnClickListener(this);

        // The list must hold at least one entry, because the log below and both popup handlers
        // read index 0.
        studentInfoList = (List<CoursePlanInfoNew.Data.StudentInfoList>) getIntent().getSerializableExtra("studentInfoList");
        Log.d("Tag", "---每一个对象--" + studentInfoList.size() + "--" + JSON.toJSONString(studentInfoList.get(0)));

        javaBeans = new ArrayList<>();

        // Every student gets a bean, but only the first three get a title view; when the type
        // extra is 1, the first title shows the course name instead of the student name.
        for (int i = 0; i < studentInfoList.size(); i++) {
            switch (i) {
                case 0:
                    tvObjnameOne.setText(intent.getIntExtra("type", 1) == 1 ? studentInfoList.get(i).getCrmStudentName() : studentInfoList.get(i).getCourseName());
                    break;
                case 1:
                    tvObjnameSec.setText(studentInfoList.get(i).getCrmStudentName());
                    break;
                case 2:
                    tvObjnameSan.setText(studentInfoList.get(i).getCrmStudentName());
                    break;
            }

            // Grade and comment are written later by checkedData through setters; the literals 1
            // and "1" fill two other constructor arguments.
            FeedBackBean javaBean = new FeedBackBean(studentInfoList.get(i).getCourseId(), studentInfoList.get(i).getOmsCoursePlanId(),
                    studentInfoList.get(i).getSchoolId(), 1,
                    studentInfoList.get(i).getCrmStudentId(), studentInfoList.get(i).getTeacherId(),
                    1 + "");
            javaBeans.add(javaBean);
        }

        // Each editor drives its own counter view with the same 20 to 500 bounds.
        bindCounter(etJudge, tvCount, minLength, maxLength);
        bindCounter(etJudgeSec, tvCountSec, minLength, maxLength);
        bindCounter(etJudgeSan, tvCountSan, minLength, maxLength);

        // Only the first rating bar is clamped: any change that lands below 1, such as 0.5, snaps
        // back to 1.
        rbJudgeSorc.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 1) {
                    ratingBar.setRating(1);
                }
            }
        });


    }

    /**
     * 按学生人数显示第二、第三个评论item
     */
    private void WillSanGone() {
        // Visibility is only raised here; the unified option in the popup hides both items again.
        // Four or more beans show the same two extra items as three.
        switch (javaBeans.size()) {
            case 1:
                break;
            case 2:
                rlTitleSec.setVisibility(View.VISIBLE);
                break;
            case 3:
                rlTitleSec.setVisibility(View.VISIBLE);
                rlTitleSan.setVisibility(View.VISIBLE);
                break;
            default:
                rlTitleSec.setVisibility(View.VISIBLE);
                rlTitleSan.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param type 1 为统一评价, 2 为单独评价
     * @return true 为 成功,
     * false 为 失败
     */
    private boolean checkedData(int type) {
        boolean good = false;
        // Unified mode validates only the first editor, then writes its text and the first bar's
        // rating into every bean; the rating is truncated, so 3.5 becomes 3.
        if (type == 1) {//统一反馈时填写一份信息 默认所有学生
            if (checkedEt(etJudge.getText().toString(), 1)) {
                good = true;
                for (FeedBackBean javaBean : javaBeans) {
                    javaBean.setTeacher_grade((int) rbJudgeSorc.getRating());
                    javaBean.setUser_comment(etJudge.getText().toString());
                }
            }
        } else {//单独反馈按照不同的学生填写不同的数据
            // Individual mode validates the items in order and writes each bean as soon as its
            // item passes, so a failure at item 2 leaves bean 0 already updated; a bean count
            // above three matches no case and returns false.
            switch (javaBeans.size()) {
                case 1:
                    if (checkedEt(etJudge.getText().toString(), 1)) {
                        good = true;
                        javaBeans.get(0).setTeacher_grade((int) rbJudgeSorc.getRating());
                        javaBeans.get(0).setUser_comment(etJudge.getText().toString());
                    }

                    break;
                case 2:
                    if (checkedEt(etJudge.getText().toString(), 1)) {
                        //第一个评论
                        javaBeans.get(0).setTeacher_grade((int) rbJudgeSorc.getRating());
                        javaBeans.get(0).setUser_comment(etJudge.getText().toString());

                        if (checkedEt(etJudgeSec.getText().toString(), 2)) {
                            //第二个评论
                            javaBeans.get(1).setTeacher_grade((int) rbJudgeSorcSec.getRating());
                            javaBeans.get(1).setUser_comment(etJudgeSec.getText().toString());
                            good = true;
                        }
                    }

                    break;
                case 3:
                    if (checkedEt(etJudge.getText().toString(), 1)) {
                        //第一个评论
                        javaBeans.get(0).setTeacher_grade((int) rbJudgeSorc.getRating());
                        javaBeans.get(0).setUser_comment(etJudge.getText().toString());

                        if (checkedEt(etJudgeSec.getText().toString(), 2)) {
                            //第二个评论
                            javaBeans.get(1).setTeacher_grade((int) rbJudgeSorcSec.getRating());
                            javaBeans.get(1).setUser_comment(etJudgeSec.getText().toString());

                            if (checkedEt(etJudgeSan.getText().toString(), 3)) {
                                //第三个评论
                                javaBeans.get(2).setTeacher_grade((int) rbJudgeSorcSan.getRating());
                                javaBeans.get(2).setUser_comment(etJudgeSan.getText().toString());
                                good = true;
                            }

                        }
                    }

                    break;
            }
        }
        return good;
    }

    /**
     * 检查评论是否正确
     *
     * @param sendData   传递过来检查的文字
     * @param itemNumber 第几个弹出 Toast
     * @return ture 为符合规范
     * false 为不规范
     */
    private boolean checkedEt(String sendData, int itemNumber) {
        boolean good = false;

        // In individual mode the messages name the item, e.g. itemNumber 2 gives the prefix
        // "第2位同学的"; unified mode uses no prefix.
        String received = type == 1 ? "" : "第" + itemNumber + "位同学的";
        // Checks run in the order empty, too long, too short; lengths count the untrimmed text, so
        // surrounding spaces count here even though the counter ignores them.
        if (StringUtils.isEmpty(sendData)) {
            Toast.makeText(this, "请填写" + received + "评价内容", Toast.LENGTH_SHORT).show();
        } else if (sendData.length() > maxLength) {
            Toast.makeText(this, received + "内容不得超过500个字", Toast.LENGTH_SHORT).show();
        } else if (sendData.length() < minLength) {
            Toast.makeText(this, received + "内容不得少于20个字", Toast.LENGTH_SHORT).show();
        } else {
            // Once the length checks pass, the result is whatever UIUtils.hasSpecialBit returns
            // for the text; e.g. a 25-character comment reaches this call, while a 19-character
            // one stops at the minimum check.
            good = UIUtils.hasSpecialBit(sendData);
        }
        return good;
    }

    @Override
    public void onClick(View v) {
        // Any click for which UIUtils.isFastClick returns true is dropped.
        if (UIUtils.isFastClick() == false) {
            switch (v.getId()) {
                case R.id.rl_feedback_type:
                    showPopwindow();
                    break;
                case R.id.bt_send:
                    SystemUtils.hide_keyboard_from(this, btSend);
                    //统一反馈默认为 1
                    if (checkedData(type)) {
                        submitTip();
                    }
                    break;
            }
        }
    }

    private void submitTip() {
        Log.d("Tag", "---获得反馈字数--" + etJudge.getText().toString().length());
        // Without a connection only a toast is shown; javaBeans keep the values that checkedData
        // wrote.
        if (NetworkUtils.isConnectInternet(this)) {
            // The whole list is sent as one JSON array with one object per student; students past
            // the third have no item of their own, and only unified mode can reach this point with
            // them in the list.
            String jsonString = JSON.toJSONString(javaBeans);
            Log.d("Tag", "---提交反馈--" + jsonString);
            GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, HttpKit.getCourseFeedback,
                    BaseJson.class, jsonString, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson baseJson) {
                    hideProgress();
                    // Only status "SUCCESS" counts; a null body or any other status keeps the
                    // screen open with a failure toast.
                    if (baseJson != null && !StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                        Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "反馈失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError),
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Progress is shown before the request is queued, and both listeners hide it again.
            showProgress();
            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * @param et    传递进来的 EditText 编辑框
     * @param count 传递进来的计数器文字内容
     */
    public void bindCounter(final EditText et, final TextView count,
                            final int minLength, final int maxLength) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken from the trimmed text, so "  abc  " counts 3, and
                // UIUtils.setLastDate receives it together with the bounds to update the counter
                // view.
                String content = et.getText().toString().trim();
                int contentLength = content.length();
                LogUtils.d("LG", contentLength + "");
                UIUtils.setLastDate(count, minLength, maxLength,
                        contentLength);
            }
        });
    }

    /**
     * Dims the activity window to half alpha and shows the mode chooser at the bottom; every way
     * out of the popup sets alpha back to 1.
     */
    private void showPopwindow() {
        setBackgroundAlpha(0.5f);    //设置屏幕透明度
        View view = getLayoutInflater().inflate(R.layout.popwindow, null, false);

        // Because the popup is outside-touchable, a touch outside it can also close it, and the
        // dismiss listener below covers that path.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.popWindowAnimation); //设置窗口的动画
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        ((LinearLayout) view.findViewById(R.id.ll_feedback_all)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unified mode shows the course name on the first item and hides items 2 and 3;
                // any text left in them is not read by checkedData in this mode.
                tvObjnameOne.setText(studentInfoList.get(0).getCourseName());
                tvFeedBackType.setText("统一反馈");
                type = 1;
                rlTitleSec.setVisibility(View.GONE);
                rlTitleSan.setVisibility(View.GONE);
                setBackgroundAlpha(1f);
                window.dismiss();
                // Nulled after dismissing, since showPopwindow builds a new popup each time.
                window = null;
            }
        });

        ((LinearLayout) view.findViewById(R.id.ll_feedback_only)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Individual mode puts the first student's name on item 1 and reveals the other
                // items according to the bean count through WillSanGone.
                type = 2;
                tvObjnameOne.setText(studentInfoList.get(0).getCrmStudentName());
                tvFeedBackType.setText("单独反馈");
                WillSanGone();
                setBackgroundAlpha(1f);
                window.dismiss();
                window = null;
            }
        });

        ((LinearLayout) view.findViewById(R.id.ll_feedback_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                window.dismiss();
                window = null;
            }
        });

        // Also runs after the explicit dismiss() calls above, so alpha is set to 1 twice on those
        // paths; for a touch outside the popup this listener is the only restore.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Alpha is set on the whole activity window, so 0.5 fades all of its content rather than a
     * separate overlay.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().setAttributes(attributes);
    }
}
