/*
 * A ScrollView that passes both its new and its previous vertical scroll position to one
 * registered listener on each scroll change. Like its sibling, it does not scroll when a child
 * gains focus.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 回调当前与之前滚动位置的ScrollView
 */
public class DetailSrcollView1 extends ScrollView {

	private DetailScrollPositionListener listener;
	private int scrollOffset;

	public DetailSrcollView1(Context context) {
		this(context, null);
	}

	public DetailSrcollView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailSrcollView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface DetailScrollPositionListener {
		public void onScrolled(int dy, int oldT);
	}

	/**
	 * Only one listener is held. A new call replaces it, and passing null stops the callbacks.
	 */
	public void setOnScrollListener(DetailScrollPositionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Passing oldt lets the listener tell the direction. For example, t of 120 after oldt
			// of 100 means the content scrolled 20 pixels further down.
			listener.onScrolled(t, oldt);
		}
	}

	// 子View获得焦点时不自动滚动
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 means the view never scrolls to bring a focused child into view.
		return 0;
	}

}
