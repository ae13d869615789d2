/*
 * Builds an indeterminate ProgressBar of 80 by 80 dp with a background and an animated
 * indeterminate drawable from resources. The FrameLayout params with CENTER gravity center it only
 * when its parent is a FrameLayout.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.UIUtils;

public class ProgressBarCreator {

    private Context context;

    public ProgressBarCreator(Context context) {
        this.context = context;
    }

    public ProgressBar createProgressBar() {
        RotateDrawable drawable = new RotateDrawable();
        drawable.invalidateDrawable(context.getResources().getDrawable(R.anim.progress_anim));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setBackgroundResource(R.drawable.progress_dialog_bg);

        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progress_anim));

        // dip2px turns the dp size into pixels for the device density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.dip2px(80), UIUtils.dip2px(80));
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        return progressBar;
    }
}
