/*
 * A titled text row that, when tapped while editable, opens a reusable edit dialog and writes the
 * confirmed value back into its content label and its text field. Child views are found only in
 * onFinishInflate, so setText and setEditable need the row to have been inflated from XML first.
 * setActivity must supply the Activity before the first tap, because the dialog is built from it.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.StringUtils;

/**
 * 姓名、电话、账号信息等的格式标题，下面可以输入对话框
 */
public class StringDialogTextView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView, contentView;
    private ImageView updateIcon;
    private EditText inputView, dialogEditText;
    private Activity activity;
    private final int modeDefault = 0, modeAlternate = 1;
    private int state = modeDefault;
    private View updateLayout;
    private CustomDialog dialog = null;
    /**
     * Current value, returned by getText; only setText or the dialog's buttons change it, never
     * the typing itself.
     */
    private String text = "";
    /**
     * Snapshot of text taken at each tap, which Cancel restores.
     */
    private String originalText = text;

    private boolean pending = false, editable = true;

    public StringDialogTextView(Context context) {
        super(context);
        this.context = context;
    }

    public StringDialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listening on the whole row makes a tap anywhere on it open the dialog.
        setOnClickListener(this);// 整体实现点击事件
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.layout_editabletextview, this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        updateIcon = (ImageView) view.findViewById(R.id.iv_updateable);
        updateLayout = view.findViewById(R.id.rl_updateable);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        contentView.setText(this.text);
    }

    public void setTitleText(String s) {
        if (s != null) {
            titleView.setText(s);
        }
    }

    public void setActivity(Activity targetActivity) {
        this.activity = targetActivity;

    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (this.editable) {
            updateIcon.setVisibility(View.VISIBLE);
        } else {
            updateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 点击出对话框
     */
    @Override
    public void onClick(View v) {
        if (editable) {
            // The snapshot is taken before showing, so Cancel restores the value as it was at this
            // tap.
            originalText = text;
            // On later taps the reused dialog's field may still hold unconfirmed typing, so it is
            // reset to the current value; on the first tap dialogEditText is still null and this
            // is skipped.
            if (text != null && dialogEditText != null) {
                dialogEditText.setText(text);
            }
            if (dialog == null) {
                View view = View.inflate(activity, R.layout.dialog_edit, null);
                dialogEditText = (EditText) view.findViewById(R.id.et_dialog);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                // The dialog title is copied only once here, so a later setTitleText does not
                // change a dialog that is already built.
                title.setText(titleView.getText().toString());
                Button cancelBtn = (Button) view.findViewById(R.id.bt_cancel);
                Button confBtn = (Button) view.findViewById(R.id.bt_sure);

                if (!StringUtils.isEmpty(text)) {
                    dialogEditText.setText(text);
                }

                cancelBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        text = originalText;
                        contentView.setText(text);
                        dialog.dismiss();

                    }
                });
                confBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Input is trimmed, so "  Li " is stored as "Li" and whitespace-only input
                        // becomes an empty string.
                        String str = dialogEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(str)) {
                            text = str;
                        } else {
                            text = "";
                        }
                        contentView.setText(text);
                        dialog.dismiss();

                    }
                });

                // The dialog is kept in the field and reused by later taps instead of being
                // rebuilt.
                dialog = new CustomDialog(activity, view, R.style.dialog);
                dialog.show();

            } else {
                dialog.show();
            }

        }
    }

}
