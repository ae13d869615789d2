/*
 * Turns a loaded photo into a round avatar drawable with an optional ring and a gender badge, as a
 * Universal Image Loader displayer. display wraps each loaded bitmap in a new CircleDrawable built
 * from the displayer's border color, border width and gender, and gives it to the wrapped
 * ImageView. The drawable keeps the bitmap as a shader, re-maps it whenever its bounds change, and
 * on each draw paints the photo circle, then the ring, then the badge bitmap.
 */
package com.mitenor.teacher.ui.widget.ImageLoaderDisplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.UIUtils;

public class HeaderWithGender implements BitmapDisplayer {

	protected final Integer borderColor;
    protected final float borderWidth;
    protected int gender;

    /**
     * Passes a border width of 0, which Paint draws as a one-pixel hairline ring when a color is
     * given.
     */
    public HeaderWithGender(Integer borderColor, int gender) {
        this(borderColor, 0, gender);
    }

    public HeaderWithGender(Integer borderColor, float borderWidth, int gender) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.gender = gender;
    }
    
    /**
     * Any target other than an ImageViewAware is rejected with IllegalArgumentException, so this
     * displayer only works with ImageView targets.
     */
    @Override
    public void display(Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (imageAware instanceof ImageViewAware) {
            imageAware.setImageDrawable(new CircleDrawable(loadedBitmap, borderColor, borderWidth, gender));
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
    }


    public static class CircleDrawable extends Drawable {
    	
    	public static final int GENDER_FEMALE = 0;
    	public static final int GENDER_MALE = 1;

        protected float radius;
        protected int bitmapLeft;

        protected final BitmapShader shader;
        protected final Paint shaderPaint;

        protected final Paint borderPaint;
        protected final float borderWidth;
        protected float borderRadius;

        protected final RectF viewBounds = new RectF();
        protected final RectF bitmapRect;
        
        protected final Paint bitmapPaint;
        protected int gender;
        protected Bitmap genderBitmap = null;

        public CircleDrawable(Bitmap bitmap, Integer borderColor, float borderWidth, int gender) {
            // Half the bitmap's shorter side, using integer division, so odd sizes round down: 101
            // by 80 gives 40. onBoundsChange replaces this value once the drawable is sized.
            radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
            // Horizontal pixel position of the gender badge, read from the px_91 dimension; the
            // badge's top edge is always drawn at y 0.
            bitmapLeft = (int) UIUtils.getResources().getDimension(R.dimen.px_91);

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            this.gender = gender;
            // Any gender other than the two constants falls back to male, so draw always has a
            // badge resource to decode.
            if (this.gender != GENDER_MALE && this.gender != GENDER_FEMALE) {
            	this.gender = GENDER_MALE;
            }

            shaderPaint = new Paint();
            shaderPaint.setAntiAlias(true);
            shaderPaint.setShader(shader);
            shaderPaint.setFilterBitmap(true);
            shaderPaint.setDither(true);
            
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            // A null color leaves borderPaint null, and draw then skips the ring.
            if (borderColor == null) {
                borderPaint = null;
            } else {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAntiAlias(true);
            }
            this.borderWidth = borderWidth;
            // A stroke is centered on its circle, so pulling the radius in by half the width keeps
            // the ring inside the photo: radius 50 and width 4 give 48, stroking from 46 to 50.
            borderRadius = radius - borderWidth / 2;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Bounds are re-based to the origin, and the radius is recomputed from their shorter
            // side with the same integer halving as the constructor.
            viewBounds.set(0, 0, bounds.width(), bounds.height());

            radius = Math.min(bounds.width(), bounds.height()) / 2;
            borderRadius = radius - borderWidth / 2;

            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own: a 200 by 100 bitmap in 100 by 100 bounds is scaled
            // by 0.5 in x and 1 in y.
            shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // The circle is centered at (radius, radius), so it touches the top and left of the
            // bounds.
            canvas.drawCircle(radius, radius, radius, shaderPaint);
            if (borderPaint != null)
                canvas.drawCircle(radius, radius, borderRadius, borderPaint);
            
            // The badge is decoded on the first draw and reused for the life of this drawable.
            if (gender == GENDER_MALE) {
                if (genderBitmap == null)
                    genderBitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_boy);
            } else if (gender == GENDER_FEMALE) {
                if (genderBitmap == null)
                    genderBitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_gril);
            }
            
            canvas.drawBitmap(genderBitmap, bitmapLeft, 0, bitmapPaint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Only the photo paint takes the alpha and color filter; the ring and the badge keep their
         * own paints unchanged.
         */
        @Override
        public void setAlpha(int alpha) {
            shaderPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter cf) {
            shaderPaint.setColorFilter(cf);
        }
    }
}
