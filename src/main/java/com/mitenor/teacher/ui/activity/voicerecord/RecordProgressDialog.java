/*
 * Builds the whole dialog in the constructor: a title-less, transparent-backed window that the
 * back key and outside taps cannot dismiss, holding a progress bar and a cancel text. Because the
 * views are ready by then, setProgress and setCloseListener may be called right after
 * construction.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitenor.teacher.R;

/**
 * 录音上传进度对话框：百分比进度条和一个"取消"按钮。
 * "取消"只通知 setCloseListener 设置的监听，对话框由调用方在上传结束后关闭。
 */
public class RecordProgressDialog extends Dialog {

    private NumberProgressBar progressBar;
    private TextView closeView;
    private View.OnClickListener closeListener;

    public RecordProgressDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record_progress);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 上传中不能用返回键或点外部关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        progressBar = (NumberProgressBar) findViewById(R.id.pb_record_progress);
        closeView = (TextView) findViewById(R.id.tv_record_progress_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so it may be set, replaced or left null
                // at any point after construction.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        progressBar.setProgress(0);
    }

    /**
     * 点击"取消"时的回调
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    /**
     * 进度，单位百分比(0-100)
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
