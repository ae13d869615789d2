package com.mitenor.teacher.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的通用ViewHolder: 缓存条目中的子View, 并记录当前绑定的位置
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    /** 通过 setVisible 改过的View的初始可见性 */
    private final SparseArray<Integer> mOriginalVisibility = new SparseArray<Integer>();
    /** 通过 setText 改过的TextView的初始文字 */
    private final SparseArray<CharSequence> mOriginalText = new SparseArray<CharSequence>();
    /** 通过 setOnClickListener 设置过监听的View的初始 clickable 状态 */
    private final SparseArray<Boolean> mOriginalClickable = new SparseArray<Boolean>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时创建新的条目, 否则复用它的ViewHolder
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** 当前绑定的数据位置 */
    public int getPosition() {
        return mPosition;
    }

    /** 按id取子View (缓存) */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /** 同 getView(int) */
    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = (TextView) getView(viewId);
        if (mOriginalText.indexOfKey(viewId) < 0) {
            mOriginalText.put(viewId, view.getText());
        }
        view.setText(text);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (mOriginalVisibility.indexOfKey(viewId) < 0) {
            mOriginalVisibility.put(viewId, view.getVisibility());
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (mOriginalClickable.indexOfKey(viewId) < 0) {
            mOriginalClickable.put(viewId, view.isClickable());
        }
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 复用条目前恢复: 经本ViewHolder改过的文字、可见性还原为布局中的初始值, 设置过的点击监听移除
     */
    public void reset() {
        for (int i = 0; i < mOriginalText.size(); i++) {
            ((TextView) getView(mOriginalText.keyAt(i))).setText(mOriginalText.valueAt(i));
        }
        for (int i = 0; i < mOriginalVisibility.size(); i++) {
            getView(mOriginalVisibility.keyAt(i)).setVisibility(mOriginalVisibility.valueAt(i));
        }
        for (int i = 0; i < mOriginalClickable.size(); i++) {
            View view = getView(mOriginalClickable.keyAt(i));
            view.setOnClickListener(null);
            view.setClickable(mOriginalClickable.valueAt(i));
        }
    }
}
