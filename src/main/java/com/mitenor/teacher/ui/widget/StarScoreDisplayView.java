/*
 * Inflates starscoredisplay_layout as its own children in both constructors, so the view looks the
 * same whether it is built in code or from XML; it adds no behaviour beyond that layout.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mitenor.teacher.R;

public class StarScoreDisplayView extends LinearLayout {

    private Context context;

    public StarScoreDisplayView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public StarScoreDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.starscoredisplay_layout, this);

    }
}
