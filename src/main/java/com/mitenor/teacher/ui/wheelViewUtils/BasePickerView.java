package com.mitenor.teacher.ui.wheelViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mitenor.teacher.R;

/**
 * 选择器的公共部分：从底部弹出的Dialog，顶部有"取消"、标题、"确定"。
 * 子类提供滚轮内容，并在 {@link #onSubmit()} 中回调选中的值。
 */
abstract class BasePickerView {

    protected final Context context;
    protected final View contentView;
    protected final Dialog dialog;
    protected final TextView tvTitle;
    protected final Button btnSubmit;
    protected final Button btnCancel;

    BasePickerView(Context context, int layoutRes) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击"确定"时调用，回调选中的值
     */
    protected abstract void onSubmit();

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        dialog.show();
    }

    /**
     * 滚轮只能滚动选择，不弹出输入框
     */
    static void initWheel(NumberPicker picker) {
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置滚轮显示的文字，值为 0..labels.length-1
     */
    static void setWheelItems(NumberPicker picker, String[] labels, int selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            picker.setDisplayedValues(labels);
        }
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }
}
