/*
 * Student details form made of three StringDialogTextView rows for name, phone and address, taken
 * from the inflated layout_student_info. onFinishInflate labels each row, applies the stored
 * editable flag and hands each row the hosting Activity, so the view's context must be an
 * Activity. Getters and setters pass straight through to the matching row. setEditable changes all
 * three rows, while the per-row setters change one.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.UIUtils;

/**
 * 学生个人信息
 */
public class StudentInfoView extends RelativeLayout {

    private Context context;

    private StringDialogTextView nameView;
    private StringDialogTextView phoneView;
    private StringDialogTextView addressView;

    private EditableTextView editableTextView = null;

    /**
     * Defaults to true and is applied to the rows when they are inflated.
     */
    private boolean editable = true;

    public StudentInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public StudentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The rows exist only after this inflation, so the getters and setters below must be
        // called after onFinishInflate.
        View.inflate(UIUtils.getContext(), R.layout.layout_student_info, this);
        nameView = (StringDialogTextView) findViewById(R.id.sdt_name);
        phoneView = (StringDialogTextView) findViewById(R.id.sdt_phone);
        addressView = (StringDialogTextView) findViewById(R.id.sdt_address);

        nameView.setTitleText("姓名：");
        phoneView.setTitleText("电话：");
        addressView.setTitleText("地址：");

        nameView.setEditable(editable);
        phoneView.setEditable(editable);
        addressView.setEditable(editable);

        // The rows open their edit dialogs from this Activity, so the cast throws if the view was
        // created with a non-Activity context.
        nameView.setActivity((Activity) context);
        phoneView.setActivity((Activity) context);
        addressView.setActivity((Activity) context);
    }

    public void setActivity(Activity targetActivity) {
    }


    public String getName() {
        return nameView.getText();
    }

    public String getPhone() {
        return phoneView.getText();
    }

    public String getAddress() {
        return addressView.getText();
    }


    public void setName(String str) {
        nameView.setText(str);
    }

    public void setPhoneSDT(String str) {
        phoneView.setText(str);
    }

    public void setAddressSDT(String str) {
        addressView.setText(str);
    }

    /**
     * Stores the flag and pushes it to all three rows, which shows or hides each row's edit icon
     * and turns its dialog on or off.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        nameView.setEditable(this.editable);
        phoneView.setEditable(this.editable);
        addressView.setEditable(this.editable);
    }


    public void setNameSDTEnable(boolean enable) {
        nameView.setEditable(enable);
    }

    public void setPhoneSDTEnable(boolean enable) {
        phoneView.setEditable(enable);
    }

    public void setAddressSDTEnable(boolean enable) {
        addressView.setEditable(enable);
    }

}
