/*
 * Static helpers over the Android View tree: detaching a view from its parent, sending layout
 * requests up through ancestors, hit-testing a touch against a view's on-screen bounds, and typed
 * lookup by id. No state is kept.
 */
package com.mitenor.teacher.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View帮助类
 */
public class ViewUtils {
	/**
	 * 把视图从父级中删除
	 * 
	 * @param child
	 */
	public static void removeFromParent(View child) {
		if (child != null) {
			ViewParent parent = child.getParent();
			if (parent != null) {
				// A null child, a null parent, or a parent that is not a ViewGroup leaves
				// everything unchanged.
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(child);
				}
			}
		}
	}

	/**
	 * 向视图的父级回溯地请求布局
	 * 
	 * @param view
	 *            当前视图
	 * @param firstNoLayoutAndReturn
	 *            为false时，只对第一个尚未请求布局的父级请求布局后即返回；为true时一直回溯到顶层
	 */
	public static void requestLayoutUpwards(View view,
			boolean firstNoLayoutAndReturn) {
		ViewParent p = view.getParent();
		while (p != null && p instanceof View) {
			// Ancestors already waiting for layout are passed over without stopping the climb.
			// With false, the climb ends at the first ancestor that needed a request.
			if (!p.isLayoutRequested()) {
				p.requestLayout();
				if (!firstNoLayoutAndReturn) {
					return;
				}
			}
			p = p.getParent();
		}
	}

	/**
	 * 触摸事件是否在视图内部
	 * 
	 * @param event
	 *            触摸事件
	 * @param view
	 *            视图
	 * @return
	 */
	public static boolean isTouchInsideView(MotionEvent event, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		float x = event.getRawX();
		float y = event.getRawY();

		// Raw screen coordinates are compared to the view's screen rectangle with inclusive edges,
		// so a touch exactly on the right or bottom edge counts as inside.
		return x >= location[0] && x <= location[0] + view.getWidth()
				&& y >= location[1] && y <= location[1] + view.getHeight();

	}

	/**
	 * 查找指定id的View
	 * 
	 * @param view
	 *            包含被搜索View的容器View
	 * @param id
	 *            要搜索的View的id
	 * @return id对应的View。未找到返回空。
	 */
	public static <T extends View> T findView(View view, int id) {
		return view.findViewById(id);
	}
}
