/*
 * Builds one of two dialog forms. showBaseDialog creates a title, message, ok/no buttons and an
 * optional reminder section, and is used by the three constructors without a data bean.
 * showHourDialog fills a class-hour statistics layout from a ClassHourStatisBean.DataBean. Both
 * show the AlertDialog immediately and then replace its window content. titleView, messageView,
 * okButton and noButton are found only in showBaseDialog, so their setters apply to that form.
 */
package com.mitenor.teacher.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.ClassHourStatisBean;

public class HourDialog {
    AlertDialog dialog;
    Context context;
    TextView titleView;
    TextView messageView;
    LinearLayout container;

    private String okText;
    private String noText;
    private TextView okButton;
    private TextView noButton;
    /**
     * Stays 0 in the single-argument and data-bean constructors. Type 1 makes the dialog
     * non-cancelable and hides the no button. Type 3 reveals the remind view and wires up
     * mentionView.
     */
    private int dialogType;
    /**
     * Defaults to true. When false, the dialog ignores Back and outside touches.
     */
    private boolean cancelable = true;
    private ClassHourStatisBean.DataBean dataBean;

    public HourDialog(Context context) {
        this.context = context;
        showBaseDialog();
    }

    /**
     * 对话框
     *
     * @param context
     * @param dialogType
     * @param okText
     * @param noText
     */
    public HourDialog(Context context, int dialogType, String okText, String noText) {
        this.context = context;
        this.dialogType = dialogType;
        this.noText = noText;
        this.okText = okText;
        showBaseDialog();
    }

    public HourDialog(Context context, int dialogType, String okText, String noText, boolean cancelable) {
        this.context = context;
        this.dialogType = dialogType;
        this.noText = noText;
        this.okText = okText;
        this.cancelable = cancelable;
        showBaseDialog();
    }

    /**
     * dataBean must be non-null because showHourDialog reads it directly. dialogType stays 0 here,
     * so only cancelable takes effect.
     */
    public HourDialog(Context context, boolean cancelable, ClassHourStatisBean.DataBean dataBean) {
        this.context = context;
        this.cancelable = cancelable;
        this.dataBean = dataBean;
        showHourDialog();
    }

    private void showHourDialog() {
        dialog = new AlertDialog.Builder(context).create();
        // Type 1 forces non-cancelable whatever cancelable says. setCancelable is otherwise called
        // only for false, since a new dialog is already cancelable.
        if (1 == dialogType) {
            dialog.setCancelable(false);
        } else if (!cancelable) {
            dialog.setCancelable(cancelable);
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout_hour);
        TextView dialogPlanHourView = (TextView) window.findViewById(R.id.tv_dialog_plan_hour);
        TextView dialogPastHourView = (TextView) window.findViewById(R.id.tv_dialog_past_hour);
        TextView dialogLocalPlanHourView = (TextView) window.findViewById(R.id.tv_dialog_localplan_hour);
        TextView dialogLocalPastHourView = (TextView) window.findViewById(R.id.tv_dialog_localpast_hour);
        TextView dialogExternalPlanHourView = (TextView) window.findViewById(R.id.tv_dialog_externalplan_hour);
        TextView dialogExternalPastHourView = (TextView) window.findViewById(R.id.tv_dialog_externalpast_hour);

        // Each count is appended to its label prefix. The local and external past-hour values are
        // shown without a prefix.
        dialogPlanHourView.setText("排课课时数"+dataBean.getPlan_hours());
        dialogPastHourView.setText("已消数" + dataBean.getPast_hours());

        dialogLocalPlanHourView.setText("本校排课课时"+dataBean.getLocal_plan_hour());
        dialogLocalPastHourView.setText("" + dataBean.getLocal_past_hour());

        dialogExternalPlanHourView.setText("外校排课课时"+dataBean.getExternal_plan_hour());
        dialogExternalPastHourView.setText("" + dataBean.getExternal_past_hour());
    }

    private void showBaseDialog() {
        dialog = new AlertDialog.Builder(context).create();
        if (1 == dialogType) {
            dialog.setCancelable(false);
        } else if (!cancelable) {
            dialog.setCancelable(cancelable);
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_layout);
        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
        noButton = (TextView) window.findViewById(R.id.dialog_buttom_no);


        // Null texts leave the layout's own button labels in place.
        if (noText != null) {
            noButton.setText(noText);
        }
        if (1 == dialogType) {
            noButton.setVisibility(View.GONE);
        }

        // remindView and mentionView are looked up only for type 3, and setMentionListener depends
        // on that lookup.
        if (3 == dialogType) {
            remindView = window.findViewById(R.id.remind);
            remindView.setVisibility(View.VISIBLE);
            mentionView = window.findViewById(R.id.chose_mention);
        }

        okButton = (TextView) window.findViewById(R.id.dialog_buttom_ok);
        if (okText != null) {
            okButton.setText(okText);
        }
    }


    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String msg) {
        if (TextUtils.isEmpty(msg)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(msg);
        }
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(msg);
        }
    }

    /**
     * Only the listener is applied; the button keeps the text it was given at construction.
     */
    public void setOkListener(String msg, View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setNoListener(String msg, View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Declared here but assigned in showBaseDialog, and only for dialogType 3.
     */
    private View remindView;
    private View mentionView;

    public void setMentionListener(String msg, View.OnClickListener listener) {
        mentionView.setOnClickListener(listener);
    }

}
