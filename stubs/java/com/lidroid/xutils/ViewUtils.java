/* Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils is not served): fills the @ViewInject fields of an
 * Activity, or of any handler (a Fragment) from a root view, by findViewById; an Activity class marked
 * @ContentView gets its layout set first. */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, new ViewSource(activity, null));
    }

    public static void inject(Object handler, View view) {
        injectFields(handler, new ViewSource(null, view));
    }

    /* 从运行时类往上, 直到 android / java 的类为止 */
    private static void injectFields(Object handler, ViewSource source) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                // 静态字段也注入 (MessageActivity、InforActivity 用静态的 TextView 字段)
                if (viewInject == null) {
                    continue;
                }
                View view = source.find(viewInject.value(), viewInject.parentId());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    // 类型不符等: 与原库一样只记录
                    Log.e(TAG, "inject " + type.getName() + "." + field.getName() + " failed", e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("dalvik.");
    }

    /* 在 Activity 或根 View 里找 View */
    private static class ViewSource {
        private final Activity activity;
        private final View root;

        ViewSource(Activity activity, View root) {
            this.activity = activity;
            this.root = root;
        }

        View find(int id) {
            if (activity != null) {
                return activity.findViewById(id);
            }
            return root == null ? null : root.findViewById(id);
        }

        View find(int id, int parentId) {
            View parent = parentId > 0 ? find(parentId) : null;
            if (parent != null) {
                return parent.findViewById(id);
            }
            return find(id);
        }
    }
}
