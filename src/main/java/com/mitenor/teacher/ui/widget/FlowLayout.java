/*
 * A ViewGroup that places children from left to right and wraps to a new line when the next child
 * would pass the available width. onMeasure sums measured sizes plus margins line by line to get
 * its wrapped width and height, and uses the spec size instead when the mode is EXACTLY. onLayout
 * repeats the wrapping against the actual width, fills lineViews and lineHeights, and then places
 * each line below the one before. Children need MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.mitenor.teacher.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class FlowLayout extends ViewGroup {

	/**
	 * Rebuilt on every onLayout call. Each entry is one row, and that row's height sits at the
	 * same index in lineHeights.
	 */
	private List<List<View>> lineViews = new ArrayList<List<View>>();
	private List<Integer> lineHeights = new ArrayList<Integer>();

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
				MarginLayoutParams.MATCH_PARENT);
	}

	/**
	 * 测量自己的宽和高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first; the setMeasuredDimension call at the end overrides its
		// result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获得负责测量我的Mode和Size
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hieghtSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hieghtSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;// 自己的宽度
		int height = 0;// 自己的高度
		// 一行的宽度和高度
		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {

			View child = getChildAt(i);
			// 测量子View
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 子View占据的宽度和高度
			MarginLayoutParams params = (MarginLayoutParams) child
					.getLayoutParams();
			// A GONE child counts as zero width and height, but it still goes through the wrap
			// test below.
			boolean gone = child.getVisibility() == View.GONE;
			int childWidth = gone ? 0 : child.getMeasuredWidth() + params.leftMargin
					+ params.rightMargin;
			int childHeight = gone ? 0 : child.getMeasuredHeight() + params.topMargin
					+ params.bottomMargin;
			// 自动换行
			if (lineWidth + childWidth > widthSpecSize) {// 应该换行
				// A child wider than the spec on its own still counts toward the measured width.
				width = Math.max(width, Math.max(lineWidth, childWidth));
				lineWidth = childWidth;
				height += lineHeight;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 处理最后一个元素
			if (i == cCount - 1) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
			}
		}
		// 设置自己的宽度和高度
		setMeasuredDimension(
				(widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width,
				(hieghtSpecMode == MeasureSpec.EXACTLY) ? hieghtSpecSize
						: height);
	}

	/**
	 * 按照我们的逻辑摆放
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cleared first because onLayout can run many times.
		lineViews.clear();
		lineHeights.clear();
		// 自己的宽度
		int width = getWidth();
		// 一行的view
		List<View> currentLine = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;
		int cCount = getChildCount();
		// 遍历所有的view，布局
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// GONE children are skipped here, so they take no place in any line.
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams params = (MarginLayoutParams) child
					.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + params.leftMargin
					+ params.rightMargin;
			int childHeight = child.getMeasuredHeight() + params.topMargin
					+ params.bottomMargin;
			// 换行
			if (childWidth + lineWidth > width) {
				// 纪录这一行
				lineHeights.add(lineHeight);
				lineViews.add(currentLine);
				// 重置高度，宽度
				lineWidth = 0;
				lineHeight = 0;
				currentLine = new ArrayList<View>();
			}
			// 纪录新的数据
			lineWidth = lineWidth + childWidth;
			lineHeight = Math.max(childHeight, lineHeight);
			currentLine.add(child);
		}
		// 补齐最后一行
		lineHeights.add(lineHeight);
		lineViews.add(currentLine);
		// 摆放子View
		int left = 0;
		int top = 0;
		int lines = lineViews.size();
		for (int j = 0; j < lines; j++) {
			List<View> currentLines = lineViews.get(j);
			// 当前行高
			int currentHeight = lineHeights.get(j);
			for (int k = 0; k < currentLines.size(); k++) {
				View child = currentLines.get(k);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams params = (MarginLayoutParams) child
						.getLayoutParams();
				// layout
				int lc = left + params.leftMargin;
				int tc = top + params.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				// 重置left
				left = left + child.getMeasuredWidth() + params.rightMargin
						+ params.leftMargin;
			}
			// 重置top
			top = top + currentHeight;
			// 重置left
			left = 0;
		}
	}
}
