/*
 * Base holder that builds its item view in the constructor through createView and tags that view
 * with the holder itself.
 */
package com.mitenor.teacher.ui.widget;

import android.view.View;

public abstract class BaseViewHolder<T> {
    protected View itemView;

    public BaseViewHolder() {
        itemView = createView();
        itemView.setTag(this);
    }

    public abstract View createView();

    public abstract void bindData(T bean);

    public View getView2() {
        return itemView;
    }
}
