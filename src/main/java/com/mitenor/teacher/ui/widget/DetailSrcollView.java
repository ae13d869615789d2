/*
 * A ScrollView that reports its new vertical scroll position to one registered listener on every
 * scroll change. It also keeps its position when a child gains focus.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 回调滚动位置的ScrollView
 */
public class DetailSrcollView extends ScrollView {

	private DetailScrollListener listener;
	private int scrollOffset;

	public DetailSrcollView(Context context) {
		this(context, null);
	}

	public DetailSrcollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailSrcollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface DetailScrollListener {
		public void onScrolled(int dy);
	}

	/**
	 * Only one listener is held. A new call replaces it, and passing null stops the callbacks.
	 */
	public void setOnScrollListener(DetailScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// t is the absolute scroll Y, not the change since the last call.
			listener.onScrolled(t);
		}
	}

	// 子View获得焦点时不自动滚动
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 means the view never scrolls to bring a focused child into view.
		return 0;
	}

}
