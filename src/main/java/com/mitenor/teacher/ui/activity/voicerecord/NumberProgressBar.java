/*
 * Custom view that draws a rounded progress bar, a circular two-tone thumb at the current position
 * and the percentage above the thumb. setProgress stores the value and invalidates. onDraw then
 * recomputes every position from the measured size on each pass. The constructor converts the
 * fixed dp sizes to pixels once, and initPaints sets colours and text style before the first draw.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mitenor.teacher.R;

/**
 * 带分数的圆钮进度条
 */
public class NumberProgressBar extends View {

    private Context context;
    private RectF thumbRect, thumbInnerRect;
    /**
     * paint of the reached part of the progressbar
     */
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint thumbPaint;
    private Paint thumbInnerPaint;
    private Paint textPaint;
    private int unreachedColor = Color.parseColor("#cacaca");
    private int barWidth;
    private int barCenterY;
    private int textWidth;
    private float textHeight;
    private int thumbInnerRadius;
    private int thumbRadius;
    private float barRadius;
    private int padding;

    /**
     * Percent, expected from 0 to 100; onDraw divides it by 100 to place the thumb.
     */
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint = new Paint();
        unreachedPaint = new Paint();
        thumbPaint = new Paint();
        thumbInnerPaint = new Paint();
        textPaint = new Paint();
        this.context = context;

        // Inner white dot 4dp, outer thumb 8dp, padding 6dp; the bar's half-height is half of 10dp
        // by integer division, so 15px at density 1.5 gives 7.
        thumbInnerRadius = dpToPx(context, 4);
        thumbRadius = dpToPx(context, 4 * 2);
        barRadius = dpToPx(context, 10) / 2;
        padding = dpToPx(context, 6);
        initPaints();
    }

    /**
     * init paint of NumberProgressBar
     */
    private void initPaints() {
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStrokeWidth(dpToPx(context, 1));
        unreachedPaint.setDither(true);
        unreachedPaint.setAntiAlias(true);
        unreachedPaint.setStyle(Paint.Style.FILL);
        reachedPaint.setColor(context.getResources().getColor(R.color.blue));
        reachedPaint.setStrokeWidth(dpToPx(context, 1));
        reachedPaint.setAntiAlias(true);
        reachedPaint.setDither(true);
        reachedPaint.setStyle(Paint.Style.FILL);
        thumbInnerPaint.setColor(Color.WHITE);
        thumbInnerPaint.setAntiAlias(true);
        thumbInnerPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(context.getResources().getColor(R.color.blue));
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        int textSize = spToPx(context, 11);
        textPaint.setColor(context.getResources().getColor(R.color.blue));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defers to View's default measuring, which takes the size the parent offers, so the
        // layout has to leave height for the label above the thumb.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float progress = this.progress/100f;

        int height = getMeasuredHeight();
        // The bar starts and ends 2*padding in from each side, which leaves room for the thumb at
        // 0% and 100%. For example, a 300px width with 12px padding gives a 252px bar from x=24 to
        // x=276, and progress 50 puts the thumb at 0.5*252+24 = 150.
        barWidth = getMeasuredWidth() - padding * 4;
        // The bar centre sits one thumb radius above the bottom, so the thumb circle touches the
        // bottom edge.
        barCenterY = height - thumbRadius;
        float thumbX = progress * barWidth + padding * 2;

        Rect rect = new Rect();
        String progressText = this.progress + "%";
        textPaint.getTextBounds(progressText, 0, progressText.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();

        // The label is centred on the thumb and raised above it by the thumb radii and twice the
        // padding; textHeight/2 is added because drawText positions text by its baseline.
        canvas.drawText(progressText, thumbX - textWidth / 2, barCenterY - thumbInnerRadius / 2 - thumbRadius / 2 - padding * 2 + textHeight / 2, textPaint);
        // reached bar
        RectF reachedRectF = new RectF(padding * 2, barCenterY - barRadius, thumbX, barCenterY + barRadius);
        canvas.drawRoundRect(reachedRectF, barRadius, barRadius, reachedPaint);
        //rest
        RectF maxRectF = new RectF(thumbX, barCenterY - barRadius, padding * 2 + barWidth, barCenterY + barRadius);
        canvas.drawRoundRect(maxRectF, barRadius, barRadius, unreachedPaint);
        //thumb outer
        thumbRect = new RectF(thumbX - thumbRadius, barCenterY - thumbRadius, thumbX + thumbRadius, barCenterY + thumbRadius);
        thumbInnerRect = new RectF(thumbX - thumbInnerRadius, barCenterY - thumbInnerRadius, thumbX + thumbInnerRadius, barCenterY + thumbInnerRadius);
        // The outer blue disc, with the smaller white disc drawn on top, forms a ring-shaped thumb
        // that also covers the seam between the two bar parts.
        canvas.drawArc(thumbRect, 0, 360, true, thumbPaint);
        //thumb inner
        canvas.drawArc(thumbInnerRect, 0, 360, true, thumbInnerPaint);
    }

    /**
     * set progress of the NumberProgressBar and redraw
     *
     * @param progress progress in percent
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * For sp-px conversion
     */
    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the text follows the user's font size setting; the cast
        // truncates instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * For dp-px conversion
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5+0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

}
