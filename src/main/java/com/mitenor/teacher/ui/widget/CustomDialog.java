package com.mitenor.teacher.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义内容的对话框：用给定主题显示调用方传入的 view，按钮事件由调用方自己设置。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
