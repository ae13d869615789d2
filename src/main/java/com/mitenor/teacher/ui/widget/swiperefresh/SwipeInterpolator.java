/*
 * Eases animation progress along a cubic Bezier curve from (0,0) to (1,1) with control points
 * X1,Y1 and X2,Y2. The static block solves the curve once at 201 evenly spaced x values.
 * getInterpolation then only clamps the input and interpolates linearly in that table. One shared
 * instance comes from getInstance, since the table is the only state and never changes after class
 * loading.
 */
package com.mitenor.teacher.ui.widget.swiperefresh;

import android.view.animation.Interpolator;

/**
 * 三次贝塞尔曲线 (0.4, 0) (0.2, 1) 的插值器：先快后慢。
 * 曲线在类加载时按 x 均匀采样成表，取值时在相邻两点间线性插值。
 */
final class SwipeInterpolator implements Interpolator {

    private static final SwipeInterpolator INSTANCE = new SwipeInterpolator();

    private static final float X1 = 0.4f;
    private static final float Y1 = 0f;
    private static final float X2 = 0.2f;
    private static final float Y2 = 1f;

    private static final int SAMPLES = 201;
    /**
     * With 201 samples, the table spacing is 0.005.
     */
    private static final float STEP_SIZE = 1.0f / (SAMPLES - 1);
    private static final float[] VALUES = new float[SAMPLES];

    static {
        for (int i = 0; i < SAMPLES; i++) {
            VALUES[i] = solveY(i * STEP_SIZE);
        }
    }

    public static SwipeInterpolator getInstance() {
        return INSTANCE;
    }

    private SwipeInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Example: input 0.3013 gives position 60, quantized 0.3 and weight 0.26, so the result
        // lies 26% of the way from VALUES[60] to VALUES[61]. The min keeps position + 1 inside the
        // table.
        int position = Math.min((int) (input * (SAMPLES - 1)), SAMPLES - 2);
        float quantized = position * STEP_SIZE;
        float weight = (input - quantized) / STEP_SIZE;
        return VALUES[position] + weight * (VALUES[position + 1] - VALUES[position]);
    }

    /**
     * 贝塞尔曲线上横坐标为 x 的点的纵坐标(二分求参数 t)
     */
    private static float solveY(float x) {
        float low = 0f;
        float high = 1f;
        float t = x;
        // With these control x values, x(t) rises monotonically from 0 to 1, so bisection finds
        // the single matching t; 30 halvings shrink the interval below float precision.
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, X1, X2) < x) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, Y1, Y2);
    }

    /**
     * 端点为 0 和 1 的三次贝塞尔曲线在 t 处的值
     */
    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
