/*
 * Shows one order's details and its student's contact data, and lets the user schedule classes for
 * that student, dial the student, pay or cancel the order. initView reads the order number from
 * the launching intent or, if it is absent, asks for it in an input dialog; either way the request
 * parameters end up in the shared map that orderDetail posts. A successful detail response shows
 * the content layout, fills the order fields and starts a second request for the student, whose
 * grade, school and phone later feed the scheduling button and the dial action. Failures switch to
 * the no-network layout, whose refresh button repeats orderDetail. Cancelling goes through a popup
 * of six single-choice reasons and reloads the detail on success.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.me.StudentJson;
import com.mitenor.teacher.bean.order.OrderDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.home.DoPaikeActivity;
import com.mitenor.teacher.ui.activity.pay.PayMoneyActivity;
import com.mitenor.teacher.ui.widget.CustomDialog;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.DateUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every view wired with setOnClickListener(this); onClick
 * dispatches by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wrapper shown while loading and after any failure; orderDetail toggles it opposite to
     * rl_have, the order content.
     */
    @ViewInject(R.id.in_no_net)
    public View in_no_net;
    /**
     * Not injected: initNetView looks these three up by id, so onResume and orderDetail, which
     * both touch rl_net, need initView to have run first.
     */
    public View iv_net_left_back;
    public View bt_refresh;
    public View rl_net;

    /**
     * Becomes visible only after a detail response whose status is SUCCESS.
     */
    @ViewInject(R.id.rl_have)
    public RelativeLayout rl_have;
    @ViewInject(R.id.iv_order_detail_left_back)
    private View iv_order_detail_left_back;
    // 拨打电话的按钮
    @ViewInject(R.id.iv_appointment)
    private View iv_appointment;
    // 学员姓名
    @ViewInject(R.id.tv_student_name)
    private TextView tv_student_name;
    // 学员手机号
    @ViewInject(R.id.tv_student_phone)
    private TextView tv_student_phone;

    // 课程名称
    @ViewInject(R.id.tv_which)
    private TextView tv_which;

    // 增加账户的订单会改变这个文字
    @ViewInject(R.id.tv_money)
    private TextView tv_money;

    // 上课地点值
    @ViewInject(R.id.tv_location_tv)
    private TextView tv_location_tv;

    // 总课时左边的文字
    @ViewInject(R.id.tv_time_all)
    private TextView tv_time_all;
    // 总课时右边的值
    @ViewInject(R.id.tv_time_all_tv)
    private TextView tv_time_all_tv;
    // 剩余课时左边的文字
    @ViewInject(R.id.tv_time_last)
    private TextView tv_time_last;
    // 剩余课时右边的值，增加账户订单时为金额
    @ViewInject(R.id.tv_time_last_tv)
    private TextView tv_time_last_tv;
    // 总计的值
    @ViewInject(R.id.tv_money_tv)
    private TextView tv_money_tv;

    // 优惠的值
    @ViewInject(R.id.tv_save_tv)
    private TextView tv_save_tv;

    // 实付的值
    @ViewInject(R.id.tv_courseRealPay)
    private TextView tv_courseRealPay;

    // 订单编号值
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    // 订单成交时间
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;
    // 标题
    private TextView tv_net_title;
    /**
     * Parameters of the detail request, filled once by initValue or by the order-number dialog and
     * reused unchanged by every orderDetail call, including refreshes and the reload after a
     * cancel.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Cancel-reason popup, built lazily on first use by initPopuptWindow and then reused, so the
     * cb_ and tv_ fields keep pointing at its views.
     */
    private PopupWindow popupWindow;
    private Gson gson = new Gson();
    /**
     * 订单号
     */
    private String orderNo;
    private String orderCourseId;
    /**
     * Last loaded order, kept for the pay branch of onClick, which reads the payable amount and
     * the course name from it.
     */
    private OrderDetailJson.DataEntity dataEntity;

    // 排课
    @ViewInject(R.id.bt_dopaike)
    private TextView bt_dopaike;


    /**
     * Stays 2 until a loaded order carries a non-empty status; it selects what a bt_cancel click
     * does.
     */
    private int status = 2;// 1为新订单，2为已付款
    // 学员电话号码
    private String phone;
    // 学员的studentId是通过orderDetail来获得的
    private String studentId;
    // 年级
    private int gradeId;
    // 学校
    private int schoolId;

    // 取消原因
    private CheckBox cb_1, cb_2, cb_3, cb_4, cb_5, cb_6;
    /**
     * Labels of the six reasons; getReason sends the text of the checked box's label as the cancel
     * reason.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    /**
     * Input of the order-number dialog, reassigned each time dateTimePicKDialog runs so the
     * confirm listener reads the dialog currently shown.
     */
    private EditText et_dialog;
    /**
     * Dialog currently shown; its cancel button and the caller's confirm handler both close it
     * through this field.
     */
    private CustomDialog builder;

    @Override
    protected void onResume() {
        super.onResume();
        // With no order number yet (dialog still open or dismissed) only the empty wrapper is
        // shown; otherwise the detail is fetched again on every resume, so returning from
        // scheduling or payment shows fresh data.
        if (StringUtils.isEmpty(orderNo)) {
            in_no_net.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.GONE);
            rl_have.setVisibility(View.GONE);
        } else {
            orderDetail();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.fl_root).getParent();
        iv_appointment.setVisibility(View.VISIBLE);
        // initValue fills map, which the first orderDetail needs; when it opens the order-number
        // dialog, the rest of initView still runs beneath the dialog.
        initValue();
        // 初始化网络view
        initNetView();
        setListener();
    }

    /**
     * 请求订单详情
     */
    private void orderDetail() {
        String url;
        // The role comes from shared preferences and defaults to 1; any value other than 1 picks
        // the lead endpoint, and both endpoints receive the same map.
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 1) {
            // 老师端
            url = HttpKit.orderDetailTea;
        } else {
            // 拓展端
            url = HttpKit.orderDetailLead;
        }
        if (NetworkUtils.isConnectInternet(this)) {

            GsonRequest<OrderDetailJson> gsonRequest = new GsonRequest<OrderDetailJson>(url, OrderDetailJson.class, map,
                    new Response.Listener<OrderDetailJson>() {

                        @Override
                        public void onResponse(OrderDetailJson result) {
                            hideProgress();
                            // Only a non-empty status equal to SUCCESS counts as success; any
                            // other status leaves rl_have hidden and in_no_net visible, shows the
                            // retry panel and toasts the server's error text.
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                in_no_net.setVisibility(View.GONE);
                                rl_have.setVisibility(View.VISIBLE);
                                // studentId comes from the order, so the student request can only
                                // start here; it runs alongside the filling of the order fields
                                // below, and its answer may arrive later.
                                studentId = result.getData().getStudentId();
                                // 请求学员详情
                                getStudentInfo(studentId);
                                // 成功的时候，填充数据
                                initChooseCalss(result.getData());
                            } else {
                                rl_net.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), result.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    // Transport failures end in the same layout as a rejected status: the wrapper
                    // stays visible and the retry panel appears.
                    rl_net.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, OrderDetailActivity.this));
                }
            });
            // Loading state set before enqueueing: wrapper visible, retry panel and content
            // hidden; the callbacks above switch away from it.
            showProgress();
            in_no_net.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.GONE);
            rl_have.setVisibility(View.GONE);
            mQueue.add(gsonRequest);
        } else {
            // Without connectivity no request is made; the wrapper and the retry panel are both
            // shown so bt_refresh can try again.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            in_no_net.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.VISIBLE);
            rl_have.setVisibility(View.GONE);
        }
    }

    /**
     * 获取学员详情
     */
    private void getStudentInfo(String id) {
        // The student id is appended to the URL, and an empty string is passed where the other
        // requests pass a parameter map.
        GsonRequest<StudentJson> gsonRequest = new GsonRequest<>(HttpKit.getStudent
                + id, StudentJson.class, "", new Response.Listener<StudentJson>() {

            @Override
            public void onResponse(StudentJson result) {
                // A non-SUCCESS answer or a network failure is only logged; gradeId and phone then
                // stay unset, which makes the scheduling button and the dial action request the
                // student again.
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    StudentJson.DataEntity dataEntity = result.getData();
                    iniStudentInfo(dataEntity);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, OrderDetailActivity.this));
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * 拿到学员详情页面的数据
     */
    private void iniStudentInfo(StudentJson.DataEntity dataEntity) {
        // gradeId also serves as the loaded marker checked by the scheduling button, so a student
        // whose grade is 0 triggers a reload on every tap.
        schoolId = dataEntity.getSchoolId();
        gradeId = dataEntity.getGradeId();
        // When the phone is empty only the text is cleared; the phone field keeps any earlier
        // value, which the dial action still uses.
        if (!StringUtils.isEmpty(dataEntity.getPhone())) {
            phone = dataEntity.getPhone();
            tv_student_phone.setText(phone);
        } else {
            tv_student_phone.setText("");
        }
        if (!StringUtils.isEmpty(dataEntity.getName())) {
            tv_student_name.setText(dataEntity.getName());
        } else {
            tv_student_name.setText("");
        }
    }

    /**
     * 初始化订单编号和选择的课程
     */
    private void initValue() {
        // No orderNo extra means the user must type one; the dialog's confirm handler then stores
        // it and loads the order, but puts only orderNo into map.
        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNo"))) {
            dateTimePicKDialog("请输入订单号", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input keeps the dialog open and shows a hint.
                    if (!StringUtils.isEmpty(et_dialog.getText().toString())) {
                        orderNo = et_dialog.getText().toString();
                        map.put("orderNo", orderNo);
                        // The dialog is closed before orderDetail shows its progress indicator and
                        // sends the request.
                        builder.cancel();
                        orderDetail();
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "请输入订单号", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // 取出传过来的值，作为请求参数
            orderNo = getIntent().getStringExtra("orderNo");
            orderCourseId = getIntent().getStringExtra("orderCourseId");
            map.put("orderNo", orderNo);
            map.put("crmStudentId", getIntent().getStringExtra("crmStudentId"));
            // 增加账户的订单(3)不传orderCourseId
            if (3 != getIntent().getIntExtra("orderCategory", -1)) {
                map.put("orderCourseId", orderCourseId);
            }
        }
    }

    /**
     * Builds and shows the edit dialog used for the order number: the title goes in the header, a
     * non-empty message pre-fills the input, and onClickListener is attached to the confirm button
     * only, while cancel just closes the dialog and leaves orderNo unchanged.
     */
    public void dateTimePicKDialog(String title, String message, View.OnClickListener onClickListener) {
        View inflate1 = View.inflate(this, R.layout.dialog_edit, null);
        et_dialog = (EditText) inflate1.findViewById(R.id.et_dialog);
        TextView dialog_tv_title = (TextView) inflate1.findViewById(R.id.tv_title);
        dialog_tv_title.setText(title);
        Button cancle = (Button) inflate1.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) inflate1.findViewById(R.id.bt_sure);
        if (!StringUtils.isEmpty(message)) {
            et_dialog.setText(message);
        }
        // Kept in the builder and et_dialog fields because the caller's confirm listener has no
        // other reference to the dialog or its input.
        builder = new CustomDialog(this, inflate1, R.style.dialog);
        builder.show();
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        bt_sure.setOnClickListener(onClickListener);
    }

    /**
     * 填充订单数据，并设置排课按钮
     */
    private void initChooseCalss(final OrderDetailJson.DataEntity dataEntity) {
        // The listener is replaced on every successful load and captures that load's order, so
        // orderType follows the latest category: 2 for a top-up order (category 3), 1 otherwise.
        // The student name is read back from the text view that iniStudentInfo filled.
        bt_dopaike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击这个按钮进入到排课页面，需要年级，学员姓名
                if (gradeId == 0) {
                    // gradeId还没有拿到，重新请求
                    getStudentInfo(studentId);
                    // The click does not navigate here, even if the new student request succeeds;
                    // the user has to tap again.
                    Toast.makeText(OrderDetailActivity.this, "网络状况不佳,请重试!", Toast.LENGTH_SHORT).show();
                } else {
                    // gradeId已经拿到，点击跳转
                    startActivity(new Intent(OrderDetailActivity.this, DoPaikeActivity.class).putExtra("classType", 1)
                            .putExtra("comeFrom", 100)
                            .putExtra("orderType",
                                    dataEntity.getOrderCategory() == 3 ? 2 : 1)
                            .putExtra("gradeId", gradeId).putExtra("schoolId", schoolId)
                            .putExtra("stuName", tv_student_name.getText().toString()).putExtra("crmCustomerStudentId", studentId));
                }
            }
        });
        // Top-up orders hide the total-hours row and relabel two captions; nothing in the other
        // branch restores them, so they stay changed for this activity instance.
        if (3 == dataEntity.getOrderCategory()) {
            // 此订单为增加账户的订单
            tv_time_all.setVisibility(View.GONE);
            tv_time_all_tv.setVisibility(View.GONE);
            tv_money.setText("增加账户金额");
            tv_time_last.setText("剩余金额");
        }
        this.dataEntity = dataEntity;
        // An empty course name leaves the view's previous text in place, unlike the address, which
        // is cleared.
        if (!StringUtils.isEmpty(dataEntity.getCourseName())) {
            tv_which.setText(dataEntity.getCourseName());// 订单对应的课程名称
        }
        // 上课地点
        if (StringUtils.isEmpty(dataEntity.getClassAddress())) {
            tv_location_tv.setText("");
        } else {
            tv_location_tv.setText(dataEntity.getClassAddress());
        }
        // 总课时
        if (StringUtils.isEmpty(dataEntity.getOriginalNum())) {
            tv_time_all_tv.setText("0课时");
        } else {
            // Keeps only the part before the first dot, truncating rather than rounding: 12.5
            // gives 12, and a value without a dot is kept whole.
            String orginalNum = org.apache.commons.lang3.StringUtils.substringBefore(dataEntity.getOriginalNum(), ".");
            tv_time_all_tv.setText(orginalNum + "课时");
        }
        // 剩余课时，如果为增加账户订单，则显示金额
        if (3 == dataEntity.getOrderCategory()) {
            if (StringUtils.isEmpty(dataEntity.getAdditionalAmount())) {
                tv_time_last_tv.setText("0元");
            } else {
                tv_time_last_tv.setText(StringUtils.chooseNum(dataEntity.getAdditionalAmount()) + "元");
            }
        } else {
            if (StringUtils.isEmpty(dataEntity.getClassHour())) {
                tv_time_last_tv.setText("0课时");
            } else {
                // Only a trailing .0 is dropped: 8.0 becomes 8 while 7.5 stays 7.5; the split uses
                // a character class because a bare dot in a regex would match any character.
                tv_time_last_tv.setText((dataEntity.getClassHour().endsWith(".0") ? dataEntity.getClassHour().split("[.]")[0]
                        : dataEntity.getClassHour()) + "课时");
            }
        }

        // 总计
        if (StringUtils.isEmpty(dataEntity.getTotalMoney())) {
            tv_money_tv.setText("0元");
        } else {
            tv_money_tv.setText(StringUtils.chooseNum(dataEntity.getTotalMoney()) + "元");
        }
        // 优惠
        if (StringUtils.isEmpty(dataEntity.getPrivilegeAmount())) {
            tv_save_tv.setText("0元");
        } else {
            String string = StringUtils.chooseNum(dataEntity.getPrivilegeAmount());
            // A discount that formats to 0 is shown without a sign, so it never reads as -0元; any
            // other value gets a minus, so a chooseNum result of 20 shows as -20元.
            if (string.equals("0")) {
                tv_save_tv.setText("0元");
            } else {
                tv_save_tv.setText("-" + string + "元");
            }
        }
        // 实付
        if (StringUtils.isEmpty(dataEntity.getRealPayAmount())) {
            tv_courseRealPay.setText("0元");
        } else {

            tv_courseRealPay.setText(StringUtils.chooseNum(dataEntity.getRealPayAmount()) + "元");
        }
        // 订单编号，交易时间，订单状态
        tv_order_num.setText("订单号： " + dataEntity.getOrderNo());
        tv_order_time.setText("成交时间： " + DateUtils2.formatDateTimeDot(dataEntity.getTradeAt()));
        if (!StringUtils.isEmpty(dataEntity.getOrderStatus())) {
            // Integer.valueOf throws NumberFormatException for a non-numeric status, and nothing
            // here catches it; an empty status keeps the earlier value.
            status = Integer.valueOf(dataEntity.getOrderStatus());
        }
    }

    /**
     * 初始化无网络时候的布局,修改内容文字
     */
    private void initNetView() {
        // Looks up the no-network layout's views, which ViewInject does not cover, and routes its
        // back and refresh buttons to onClick.
        iv_net_left_back = findViewById(R.id.iv_net_left_back);
        iv_net_left_back.setOnClickListener(this);
        tv_net_title = (TextView) findViewById(R.id.tv_net_title);
        tv_net_title.setText(R.string.order_title);
        bt_refresh = findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        rl_net = findViewById(R.id.rl_net);
    }

    /**
     * 创建PopupWindow
     */
    private void initPopuptWindow() {
        // 这里用来放置要选择的原因的菜单
        View view = View.inflate(this, R.layout.pop_lg, null);
        // v_diss is the area around the menu; tapping it, like tapping the cancel button, closes
        // the popup without cancelling the order.
        View view_diss = view.findViewById(R.id.v_diss);
        View tv_cancel = view.findViewById(R.id.bt_pop_cancel);
        View tv_sure = view.findViewById(R.id.bt_pop_sure);
        // Each row forwards its click to onClick, which toggles the row's checkbox, so the whole
        // row acts as the touch target.
        View rl_1, rl_2, rl_3, rl_4, rl_5, rl_6;
        rl_1 = view.findViewById(R.id.rl_cb_1);
        rl_2 = view.findViewById(R.id.rl_cb_2);
        rl_3 = view.findViewById(R.id.rl_cb_3);
        rl_4 = view.findViewById(R.id.rl_cb_4);
        rl_5 = view.findViewById(R.id.rl_cb_5);
        rl_6 = view.findViewById(R.id.rl_cb_6);
        cb_1 = (CheckBox) view.findViewById(R.id.cb_1);
        cb_2 = (CheckBox) view.findViewById(R.id.cb_2);
        cb_3 = (CheckBox) view.findViewById(R.id.cb_3);
        cb_4 = (CheckBox) view.findViewById(R.id.cb_4);
        cb_5 = (CheckBox) view.findViewById(R.id.cb_5);
        cb_6 = (CheckBox) view.findViewById(R.id.cb_6);

        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_4 = (TextView) view.findViewById(R.id.tv_4);
        tv_5 = (TextView) view.findViewById(R.id.tv_5);
        tv_6 = (TextView) view.findViewById(R.id.tv_6);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        view_diss.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);

        cb_1.setOnCheckedChangeListener(cb1Listener(cb_1));
        cb_2.setOnCheckedChangeListener(cb1Listener(cb_2));
        cb_3.setOnCheckedChangeListener(cb1Listener(cb_3));
        cb_4.setOnCheckedChangeListener(cb1Listener(cb_4));
        cb_5.setOnCheckedChangeListener(cb1Listener(cb_5));
        cb_6.setOnCheckedChangeListener(cb1Listener(cb_6));
        // Full-screen and focusable (the last constructor argument), so it takes key input while
        // shown; the pop_bg colour fills the area around the menu.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setAnimationStyle(R.style.pop_alpha);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
    }

    /**
     * Reacts only when a box becomes checked, passing its id to setPopShow; when setPopShow
     * unchecks the others, their listeners see false and do nothing, so the calls do not recurse.
     */
    private CompoundButton.OnCheckedChangeListener cb1Listener(final CheckBox checkBox) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setPopShow(checkBox.getId());
                }
            }
        };
    }

    /**
     * 实现单选效果
     */
    private void setPopShow(int id) {
        // Whichever box was just checked, the other five are unchecked, leaving at most one
        // selected; an id not among the six changes nothing.
        switch (id) {
            case R.id.cb_1:
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_2:
                cb_1.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_3:
                cb_2.setChecked(false);
                cb_1.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_4:
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_1.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_5:
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_1.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_6:
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_1.setChecked(false);
                break;
        }
    }

    /**
     * Returns the trimmed label of the first checked box in order 1 to 6, or an empty string when
     * none is checked; the empty string is what blocks the confirm button.
     */
    private String getReason() {
        return cb_1.isChecked() ? tv_1.getText().toString().trim() : cb_2.isChecked() ? tv_2.getText().toString().trim()
                : cb_3.isChecked() ? tv_3.getText().toString().trim() : cb_4.isChecked() ? tv_4.getText().toString().trim()
                : cb_5.isChecked() ? tv_5.getText().toString().trim() : cb_6.isChecked() ? tv_6.getText().toString().trim() : "";
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Only the call button and the header back arrow are wired here; the no-network and popup
        // views are wired where they are created.
        iv_appointment.setOnClickListener(this);
        iv_order_detail_left_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // 防双击
        if (UIUtils.isFastClick()) {
            return;
        }
        // Every click wired to this activity arrives here; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.bt_refresh:
                // 刷新数据
                orderDetail();
                break;
            case R.id.iv_order_detail_left_back:
                goBack();
                break;
            case R.id.iv_appointment:
                // 设置电话的号码
                if (!StringUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    it.setData(data);
                    startActivity(it);

                } else {
                    // 重新加载数据
                    Toast.makeText(this, "学员电话为空，请在YES系统中确认。", Toast.LENGTH_SHORT).show();
                    // The student is requested again, so a later tap can dial once the answer has
                    // arrived.
                    getStudentInfo(studentId);
                }
                break;
            case R.id.bt_cancel:
                // The status from the last loaded order decides the action: 1 opens payment with
                // the order number, the amount actually payable and the course name; 2 opens the
                // cancel-reason popup.
                switch (status) {
                    case 1:
                        startActivity(new Intent(this, PayMoneyActivity.class).putExtra("ORDER_NUMBER", orderNo)
                                .putExtra("ORDER_MONEY", dataEntity.getRealPayAmount())
                                .putExtra("CLASS_NAME", dataEntity.getCourseName()));
                        break;
                    case 2:
                        // 取消订单
                        if (popupWindow == null) {
                            initPopuptWindow();
                        }
                        // Gravity 0 with zero offsets; as the popup is full-screen, it covers the
                        // whole window.
                        popupWindow.showAtLocation(v, 0, 0, 0);
                        break;
                    default:
                        break;
                }

                break;

            case R.id.v_diss:
                popupWindow.dismiss();
                break;
            case R.id.bt_pop_cancel:
                popupWindow.dismiss();
                break;
            case R.id.bt_pop_sure:
                // 选择了原因则取消订单，没有选择则提示重新选择
                String reason = getReason();
                // cancleOrder reads the selection again through getReason; the popup is dismissed
                // afterwards, and its checkboxes keep their state for the next time it opens.
                if (!StringUtils.isEmpty(reason)) {
                    cancleOrder();
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(this, "请选择原因！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_cb_1:
                // Toggles the box: checking it fires the check listener, which clears the other
                // boxes, while unchecking can leave no reason selected.
                cb_1.setChecked(cb_1.isChecked() ? false : true);
                break;
            case R.id.rl_cb_2:
                cb_2.setChecked(cb_2.isChecked() ? false : true);
                break;
            case R.id.rl_cb_3:
                cb_3.setChecked(cb_3.isChecked() ? false : true);
                break;
            case R.id.rl_cb_4:
                cb_4.setChecked(cb_4.isChecked() ? false : true);
                break;
            case R.id.rl_cb_5:
                cb_5.setChecked(cb_5.isChecked() ? false : true);
                break;
            case R.id.rl_cb_6:
                cb_6.setChecked(cb_6.isChecked() ? false : true);
                break;
            case R.id.iv_net_left_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity through goBack, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        finish();
    }

    /**
     * 取消订单
     */
    private void cancleOrder() {
        // Sends the order number and the selected reason label; this only runs after bt_pop_sure
        // has confirmed that a reason is selected.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderNo", orderNo);
            params.put("reason", getReason());
            GsonRequest<BaseJson> gsonRequest = new GsonRequest<>(HttpKit.cancelOrder,
                    BaseJson.class,
                    params, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    hideProgress();
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        // Reloading through orderDetail reuses map, so the same order is fetched
                        // again and its new status replaces the old one.
                        orderDetail();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, OrderDetailActivity.this));
                }
            });
            showProgress();
            mQueue.add(gsonRequest);
        } else {
            // Offline, nothing is sent and no progress is shown; the caller still dismisses the
            // popup afterwards.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
