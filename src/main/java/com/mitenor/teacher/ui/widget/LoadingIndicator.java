/*
 * Wraps a spinner from ProgressBarCreator that the caller adds to and removes from a given parent.
 * The spinner is made visible at construction, and isShowing reports that visibility, not whether
 * it is attached.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class LoadingIndicator {

    private ProgressBar progressBar;
    private Context context;
    private ViewGroup parent;


    public LoadingIndicator(ViewGroup parent, Context context) {
        this.parent = parent;
        ProgressBarCreator progressBarCreator = new ProgressBarCreator(context);
        progressBar = progressBarCreator.createProgressBar();
        progressBar.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so attach does nothing
     * while the spinner is attached.
     */
    public void attach() {
        if (progressBar.getParent() == null)
            parent.addView(progressBar);
    }

    public void detach() {
        parent.removeView(progressBar);
    }
}
