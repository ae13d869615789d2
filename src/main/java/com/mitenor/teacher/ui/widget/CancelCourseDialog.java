/*
 * Shows a custom-layout AlertDialog as soon as it is constructed; the layout holds a title,
 * confirm and cancel buttons, and a close icon. The setters then change texts and attach click
 * listeners. Nothing here dismisses the dialog on a click, so listeners call dismiss themselves.
 */
package com.mitenor.teacher.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.teacher.R;

public class CancelCourseDialog {
    AlertDialog dialog;
    Context context;
    TextView titleView;

    private String confirmText;
    private String cancelText;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView closeButton;

    public CancelCourseDialog(Context context) {
        this.context = context;
        showDialog();
    }

    /**
     * 对话框
     *
     * @param context
     * @param confirmText
     * @param cancelText
     */
    public CancelCourseDialog(Context context, String confirmText, String cancelText) {
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        showDialog();
    }

    /**
     * show() runs before setContentView because AlertDialog installs its own layout when it is
     * first shown. Replacing the window content afterwards keeps the custom layout.
     */
    private void showDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.cancel_dialog_layout);
        titleView = (TextView) window.findViewById(R.id.title);
        confirmButton = (Button) window.findViewById(R.id.bt_yawp_course);
        closeButton = (ImageView) window.findViewById(R.id.iv_close);
        cancelButton = (Button) window.findViewById(R.id.bt_cancel_course);
        // With the one-argument constructor both texts are null, so the buttons stay empty until
        // setConfirmListener or setCancelListener supplies text.
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * A null or empty title hides the view. Nothing here makes it visible again.
     */
    public void setTitle(String msg) {
        if (TextUtils.isEmpty(msg)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(msg);
        }
    }

    /**
     * An empty msg keeps the current button text, while the listener is replaced in every case.
     */
    public void setConfirmListener(String msg, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(msg)) {
            confirmButton.setText(msg);
        }
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(String msg, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(msg)) {
            cancelButton.setText(msg);
        }
        cancelButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
