/*
 * Paints the pull-to-refresh background inside the rectangle given to setBounds. While idle, draw
 * shows one circle sized by the pull progress. After start, it loops a two-second cycle of four
 * colored rings that grow from the center over a changing background. After stop, it keeps
 * animating for one more second inside a transparent band that widens from the center. start, stop
 * and setProgress only change state and post a redraw, and draw posts the next frame itself while
 * isAnimating is true.
 */
package com.mitenor.teacher.ui.widget.swiperefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 下拉刷新时候更改背景画笔
 */
final class RefreshRingPainter {

    /**
     * Shared easing used for every ring's scale and for the width of the fade-out band.
     */
    private static final Interpolator INTERPOLATOR = SwipeInterpolator.getInstance();

    /**
     * Default ring colors are black at falling alpha, from the most opaque to the faintest;
     * setColors replaces them.
     */
    private static final int COLOR_ONE = 0xB3000000;

    private static final int COLOR_TWO = 0x80000000;

    private static final int COLOR_THREE = 0x4D000000;

    private static final int COLOR_FOUR = 0x1A000000;

    /**
     * One full ring cycle. draw maps the time within a cycle onto a 0 to 100 scale, so each unit
     * is 20 ms.
     */
    private static final int CYCLE_DURATION_MS = 2000;

    private static final int FADE_DURATION_MS = 1000;

    private final Paint paint = new Paint();

    /**
     * Reused on each fade frame to hold the central band that modalpha covers.
     */
    private final RectF layerBounds = new RectF();

    private View view;

    private int color1;

    private int color2;

    private int color3;

    private int color4;

    /**
     * draw clips to this rectangle and takes its size from it, so setBounds must run before the
     * first draw or everything has zero size.
     */
    private Rect bounds = new Rect();

    private boolean running;

    private long startTime;

    /**
     * Nonzero from stop until draw finishes the fade and sets it back to 0, which is what turns
     * isAnimating false.
     */
    private long stopTime;

    private float progress;

    public RefreshRingPainter(View view) {
        this.view = view;
        this.color1 = COLOR_ONE;
        this.color2 = COLOR_TWO;
        this.color3 = COLOR_THREE;
        this.color4 = COLOR_FOUR;
    }

    void setColors(int color1, int color2, int color3, int color4) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }


    /**
     * Zeroes startTime besides storing the pull fraction, then schedules a redraw on the next
     * animation frame.
     */
    void setProgress(float progress) {
        this.progress = progress;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * The running guard makes a second call keep the original start time instead of restarting the
     * cycle.
     */
    void start() {
        if (!running) {
            progress = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

    /**
     * Recording stopTime switches draw from the ring loop to the one-second fade.
     */
    void stop() {
        if (running) {
            progress = 0;
            stopTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }

    boolean isAnimating() {
        return running || stopTime > 0;
    }

    void draw(Canvas canvas) {
        int width = bounds.width();
        int height = bounds.height();
        int barHeight = height;
        int barWidth = width;

        // x is half the bounds width and serves as both the horizontal center and the full ring
        // radius; y is the vertical middle of the bounds.
        int x = barWidth / 2;
        int y = bounds.bottom - (barHeight / 2);

        int count = canvas.save();
        canvas.clipRect(bounds);

        if (running || (stopTime > 0)) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Example: 4700 ms after start, wait is 700, second is 2 and time is 35, so the
            // background is color1 and the color2 and color3 rings are drawn at raw scales 0.7 and
            // 0.2.
            long wait = (now - startTime) % CYCLE_DURATION_MS;
            long second = (now - startTime) / CYCLE_DURATION_MS;
            float time = (float) (wait / 20F);

            boolean modalpha = false;
            if (!running) {
                long fadeWait = now - stopTime;
                // Once the fade has lasted a full second, stopTime goes back to 0 and this frame
                // draws nothing.
                if (fadeWait >= FADE_DURATION_MS) {
                    stopTime = 0L;
                    return;
                }
                long fadewait = (now - stopTime) % FADE_DURATION_MS;
                float fadePercent = (float) (fadewait / 10F / 100F);
                modalpha(canvas, barWidth, x, barHeight, fadePercent);
                modalpha = true;
            }

            // During the first cycle the background stays color1; later cycles switch it every
            // quarter cycle, which is 500 ms.
            if (second == 0L) {
                canvas.drawColor(color1);
            } else if (time >= 0 && time < 25) {
                canvas.drawColor(color4);
            } else if (time >= 25 && time < 50) {
                canvas.drawColor(color1);
            } else if (time >= 50 && time < 75) {
                canvas.drawColor(color2);
            } else {
                canvas.drawColor(color3);
            }
            // Each ring's raw scale climbs from 0 to 1 over 50 units, and the rings start 25 units
            // apart; the color1 ring enters at 0.5 and the one from 75 reaches only 0.5, so
            // together they span the cycle boundary.
            if (time >= 0 && time <= 25) {
                drawCircle(canvas, x, y, color1, (time + 25F) * 2F / 100);
            }
            if (time >= 0 && time <= 50) {
                drawCircle(canvas, x, y, color2, time * 2F / 100);
            }
            if (time >= 25 && time <= 75) {
                drawCircle(canvas, x, y, color3, (time - 25F) * 2F / 100);
            }
            if (time >= 50 && time <= 100) {
                drawCircle(canvas, x, y, color4, (time - 50F) * 2F / 100);
            }
            if (time >= 75 && time <= 100) {
                drawCircle(canvas, x, y, color1, (time - 75F) * 2F / 100);
            }

            // While fading, the rings went into the layer opened by modalpha; restoring composites
            // that layer, and a fresh save and clip lets the trigger circle be painted over it.
            if (progress > 0 && modalpha) {
                canvas.restoreToCount(count);
                count = canvas.save();
                canvas.clipRect(bounds);
                drawTrigger(canvas, x, y);
            }

            // Each running or fading frame requests the next one, which keeps the loop going.
            ViewCompat.postInvalidateOnAnimation(view);

        } else {
            if (progress > 0 && progress <= 1) {
                drawTrigger(canvas, x, y);
            }
        }
        canvas.restoreToCount(count);
    }

    /**
     * 按下拉进度绘制从中心扩展的圆
     */
    private void drawTrigger(Canvas c, int x, int y) {
        paint.setColor(color1);
        // With a radius of x times progress, a full pull of 1 gives a circle as wide as the
        // bounds.
        c.drawCircle(x, y, x * progress, paint);
    }

    /**
     * 停止后的淡出：在按进度向两侧扩展的区域上开启透明图层
     */
    private void modalpha(Canvas c, int barWidth, int x, int barHeight,
                          float faidePercent) {
        // The band is centered on x, and its half-width grows with the eased fade fraction up to
        // half the bar width; the layer is opened with alpha 0 and closed later by restoreToCount
        // in draw.
        float halfWidth = barWidth / 2;
        float clearWidth = INTERPOLATOR.getInterpolation(faidePercent) * halfWidth;
        layerBounds.set(x - clearWidth, 0, clearWidth + x, barHeight);
        c.saveLayerAlpha(layerBounds, 0, 0);
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * 以(x, y)为中心，按插值后的比例缩放绘制指定颜色的圆
     */
    private void drawCircle(Canvas c, float x, float y, int color, float time) {
        paint.setColor(color);
        c.save();
        // Translating to the center and scaling by the eased value gives a real radius of x times
        // that scale; save and restore keep the transform from carrying over to the next ring.
        c.translate(x, y);
        float faidePercent = INTERPOLATOR.getInterpolation(time);
        c.scale(faidePercent, faidePercent);
        c.drawCircle(0, 0, x, paint);
        c.restore();
    }
}
