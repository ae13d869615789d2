package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 圆形或圆角图片（centerCrop）。setType(0) 为圆形，setType(1) 为圆角矩形，圆角半径由
 * setBorderRadius 给出（像素）。图片取自 RoundImageView 的 getBitmap。
 */
public class SimpleRoundImageView extends RoundImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF rect = new RectF();

    private int type = TYPE_CIRCLE;
    private int borderRadius;

    public SimpleRoundImageView(Context context) {
        this(context, null);
    }

    public SimpleRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认圆角 10dp
        borderRadius = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 圆角半径（像素），只在圆角类型下起作用 */
    public void setBorderRadius(int borderRadius) {
        if (this.borderRadius != borderRadius) {
            this.borderRadius = borderRadius;
            invalidate();
        }
    }

    /** TYPE_CIRCLE 或 TYPE_ROUND，其它值按圆形处理 */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 圆形时取正方形
        if (type != TYPE_ROUND) {
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap source = getBitmap(drawable, width, height);
        if (source == null) {
            return;
        }
        if (type == TYPE_ROUND) {
            rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        } else {
            int size = Math.min(width, height);
            float left = getPaddingLeft() + (width - size) / 2f;
            float top = getPaddingTop() + (height - size) / 2f;
            rect.set(left, top, left + size, top + size);
        }
        float scale = Math.max(rect.width() / source.getWidth(), rect.height() / source.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(rect.centerX() - source.getWidth() * scale / 2f,
                rect.centerY() - source.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);

        if (type == TYPE_ROUND) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
        } else {
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, bitmapPaint);
        }
    }
}
