package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 裁成圆形，外圈可带描边（宽度、颜色）。
 * Any drawable works (UIL sets bitmaps or BitmapDrawables, the code sets mipmaps); it is drawn
 * through a BitmapShader so the edge is anti-aliased.
 */
public class RoundImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    /** 非 BitmapDrawable 的图片画到这里 */
    private Bitmap bitmap;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** 描边宽度（像素），0 为无描边 */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        invalidate();
    }

    /** 描边颜色（ARGB 颜色值） */
    public void setBorderColor(int borderColor) {
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f;
        float imageRadius = outerRadius - borderWidth;

        Bitmap source = drawable == null ? null : getBitmap(drawable, width, height);
        if (source != null && imageRadius > 0) {
            // centerCrop：短边铺满圆的直径
            float diameter = imageRadius * 2;
            float scale = Math.max(diameter / source.getWidth(), diameter / source.getHeight());
            shaderMatrix.reset();
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(cx - source.getWidth() * scale / 2f,
                    cy - source.getHeight() * scale / 2f);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * BitmapDrawable gives its bitmap directly; any other drawable is drawn into a bitmap of its
     * intrinsic size (or the view's size when it has none). That bitmap is kept and redrawn on
     * each frame, so drawables that change (transitions, levels) stay current.
     */
    protected Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        Canvas c = new Canvas(bitmap);
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
