package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框遮罩：中间一个正方形裁剪框（白色边线），框外半透明变暗。
 * 放在 ClipImageView 上面、同一父布局里，大小与它相同；ClipImageView 按这个框裁图。
 */
public class ClipView extends View {

    /** 框外遮罩颜色 */
    private static final int MASK_COLOR = 0xaa000000;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    /** 顶部不参与居中的高度（像素），裁剪框在其下方的区域内居中 */
    private int start = 0;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    /**
     * 设置裁剪框区域的起始高度（像素）：框在 [start, 高度] 之间垂直居中，0 即在整个视图中居中。
     */
    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    /** 当前裁剪框，坐标相对本视图 */
    void getClipRect(Rect out) {
        computeClipRect(getWidth(), getHeight(), start, out);
    }

    /**
     * 正方形裁剪框：边长为可用宽高中较小者的 80%，水平居中，在 start 以下的区域里垂直居中。
     */
    static void computeClipRect(int width, int height, int start, Rect out) {
        int usableHeight = Math.max(0, height - start);
        int side = (int) (Math.min(width, usableHeight) * 0.8f);
        int left = (width - side) / 2;
        int top = start + (usableHeight - side) / 2;
        out.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        getClipRect(frame);
        // 框外四块遮罩
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        // 边线
        canvas.drawRect(frame, borderPaint);
    }
}
