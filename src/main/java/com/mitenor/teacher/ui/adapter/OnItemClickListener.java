/*
 * Callback for item clicks that receives the clicked view and its position.
 */
package com.mitenor.teacher.ui.adapter;

import android.view.View;

/**
 * item点击监听
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
