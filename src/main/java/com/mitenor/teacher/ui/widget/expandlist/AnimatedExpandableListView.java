/*
 * A plain ExpandableListView plus an adapter base whose child methods are rerouted to abstract
 * ones. Subclasses supply getRealChildView and getRealChildrenCount. The list view calls the usual
 * getChildView and getChildrenCount, which are final and only forward, so every child request
 * reaches the real methods unchanged. The list view itself adds no behaviour over
 * ExpandableListView.
 */
package com.mitenor.teacher.ui.widget.expandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开列表。页面通过 expandGroup 直接展开分组，子项由
 * {@link AnimatedExpandableListAdapter} 的 getRealChildView / getRealChildrenCount 提供。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 子类实现 getRealChildView / getRealChildrenCount，
     * getChildView / getChildrenCount 由本类转交给它们。
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * 真正的子项View
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        /**
         * 真正的子项个数
         */
        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so a subclass cannot bypass the forwarding; all arguments, including convertView
         * for view reuse, pass through unchanged.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
