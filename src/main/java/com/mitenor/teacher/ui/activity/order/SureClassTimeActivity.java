/*
 * Confirms a class time through a full-screen popup. The confirm button builds the popup on first
 * use and shows it. The popup's backdrop, cancel and confirm views all send their clicks to this
 * activity's onClick. Confirming opens SureClassTimeSuccessActivity and then dismisses the popup.
 */
package com.mitenor.teacher.ui.activity.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.UIUtils;

/**
 * Desc：确定上课时间Activity   <br/>
 */
public class SureClassTimeActivity extends BaseActivity implements
        View.OnClickListener {

    // 返回
    @ViewInject(R.id.iv_class_left_back)
    private View backView;
    @ViewInject(R.id.bt_sure_time)
    private Button btSureTime;

    /**
     * Built on the first confirm click and reused on later clicks.
     */
    private PopupWindow pop;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sure_class_time);
        ViewUtils.inject(this);
        leftBack = backView;

        initExtra();
        bindListeners();
    }

    private void bindListeners() {
        btSureTime.setOnClickListener(this);
    }

    private void initExtra() {


    }

    private void createPopup() {
        View popView = View.inflate(this, R.layout.pop_sure_time, null);
        View v_diss = popView.findViewById(R.id.v_diss);
        Button bt_pop_sure = (Button) popView.findViewById(R.id.bt_pop_sure);
        Button bt_pop_cancel = (Button) popView.findViewById(R.id.bt_pop_cancel);
        // The three popup views share the activity's onClick. Their cases can call pop.dismiss()
        // without a null check because these views exist only after pop has been built.
        v_diss.setOnClickListener(this);
        bt_pop_sure.setOnClickListener(this);
        bt_pop_cancel.setOnClickListener(this);

        // The last argument makes the popup focusable, and MATCH_PARENT in both directions sizes
        // it to fill its parent.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setAnimationStyle(R.style.pop_alpha);
        pop.setTouchable(true);
        // With this background drawable set, the window draws the pop_bg colour behind the popup
        // content.
        pop.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.pop_bg)));
    }

    @Override
    public void onClick(View v) {
        // Any click that isFastClick reports as too quick is ignored, whatever the view id.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.bt_sure_time: // 确定上课时间
                    if (pop == null)
                        createPopup();
                    pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                    break;
                case R.id.v_diss: // 关闭弹窗
                    pop.dismiss();
                    break;
                case R.id.bt_pop_cancel: // 取消
                    pop.dismiss();
                    break;
                case R.id.bt_pop_sure: // 确定
                    // The success screen is started before the popup is closed.
                    startActivity(new Intent(this, SureClassTimeSuccessActivity.class));
                    pop.dismiss();
                    break;
            }
        }
    }
}
