/*
 * A draggable card layout: when marked as top, it follows the finger with translation and a tilt,
 * and on release either flies off left or right or springs back, reporting each outcome to an
 * OnDismissListener. onTouchEvent drives a small state machine in currentStatus: PULL on touch
 * down, LOAD_LEFT or LOAD_RIGHT once the horizontal drag exceeds 150 px, RETURN_PULL if it comes
 * back within that; onRelease picks the animation from it. offsetX, offsetY and rotation carry the
 * last drag position into the animations, which clear them when they end. The layout must be
 * created with an Activity context, since the screen size is read from its window manager.
 */
package com.mitenor.teacher.ui.widget.RollLoadPhotoView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {
	/**
	 * Edges from the first onLayout call, exposed for outside callers.
	 */
	public int mRecordLeft;
	public int mRecordRight;
	public int mRecordTop;
	public int mRecordBotton;
	private int screenWidth;
	private int screenHeight;
	private boolean firstLayout;
	private int originalHeight;
	private int downY;
	private int moveY;
	private int moveX;
	private int downX;
	private int originalWidth;
	private float offsetX;
	private float offsetY;
	private boolean canScale;
	/**
	 * Pixels added to both layout dimensions by enlarge, at most once per gesture.
	 */
	private final int scaleDelta = 30;
	/**
	 * Horizontal drag, in raw pixels, beyond which a release flies the card off instead of
	 * springing it back.
	 */
	private final int flingThreshold = 150;
	private boolean isTop;
	public final int STATUS_NORMAL = 0;
	public final int STATUS_PULL = 1;
	public final int STATUS_LOAD_LEFT = 2;
	public final int STATUS_LOAD_RIGHT = 3;
	public final int STATUS_RETURN_PULL = 4;
	private int currentStatus;
	private final int moveThreshold = 150;
	private final int animationDuration = 200;
	private OnDismissListener dismissListener;
	private int standardLocationId;
	private float rotation;
	private final int offsetStep = 10;
	private final int moveStep = 5;
	private Context context;
	/**
	 * Pixels before the end of the swipe-out at which onPassThreshold fires.
	 */
	private final int dismissDistance = 300;
	/**
	 * Keeps onPassThreshold to one call per swipe-out; cleared when the animation ends.
	 */
	private boolean dismissNotified = false;

	public ScaleRelativeLayout(Context context) {
		super(context);
		firstLayout = true;
		canScale = true;
		this.context = context;
		init();
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstLayout = true;
		canScale = true;
		this.context = context;
		init();
	}

	private void init(){
		isTop = false;
		currentStatus = STATUS_NORMAL;

		//保存屏幕尺寸
		screenWidth = getScreenWidth((Activity) context);
		screenHeight = getScreenHeight((Activity) context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//保存原有尺寸
		saveLayoutSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout's edges are recorded; later layouts, including those caused by
		// dragging or enlarge, leave them as they are.
		if ( firstLayout ){
			mRecordLeft = l;
			mRecordTop = t;
			mRecordRight = r;
			mRecordBotton = b;
			firstLayout = false;
		}

		if (currentStatus != STATUS_PULL){
			if (currentStatus == STATUS_RETURN_PULL){

			} else {

			}
		}
	}

	/**
	 * 保存原有尺寸
	 */
	private void saveLayoutSize() {
		// Stores the requested layout-param size, read again on every measure pass; these values
		// can be constants such as MATCH_PARENT rather than pixels.
		LayoutParams params = (LayoutParams) getLayoutParams();
		originalHeight = params.height;
		originalWidth = params.width;
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// The top card returns true for every event, so it receives the whole gesture from down to
		// up; the other cards return RelativeLayout's answer.
		boolean flag = true;
		if (isTop){
			int action = event.getAction();
			switch (action){
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					startPull();
					offsetX = 0;
					offsetY = 0;
					canScale = true;
					break;
				case MotionEvent.ACTION_UP:
					onRelease();
					// Status goes back to NORMAL only after onRelease has read it to choose the
					// animation.
					currentStatus = STATUS_NORMAL;
					break;
				case MotionEvent.ACTION_MOVE:
					if (canScale){
						// This compares the position stored by the previous move event, so enlarge
						// runs on the first move after the drag has passed 150 px; canScale then
						// blocks it for the rest of the gesture.
						if (Math.abs(moveX - downX) > flingThreshold){
							enlarge();
							canScale = false;
						} else {
						}
					} else {
					}
					moveX = (int) event.getRawX();
					moveY = (int) event.getRawY();
					Log.i("ScaleRelativeLayout","mMoveX   "+moveX+"  mDownX "+" mMoveX - mDownX"+(moveX - downX));
					// Offsets are taken from raw screen coordinates measured from touch down, so
					// moving the view itself does not change them.
					onMove(moveX - downX, moveY - downY);
					break;
			}
			super.onTouchEvent(event);
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	private void onMove(final int offsetX, int offsetY) {
		LayoutParams params;

		// Both operands are ints, so the tilt is whole degrees truncated toward zero: a 100 px
		// drag gives 8 degrees, and -100 gives -8.
		rotation = offsetX / (12);
		setRotation(rotation);


		// Past 150 px the side of the drag sets LOAD_LEFT or LOAD_RIGHT; coming back within 150 px
		// from either one gives RETURN_PULL.
		if (Math.abs(offsetX) > flingThreshold){

			if (offsetX < 0){
				currentStatus = STATUS_LOAD_LEFT;
			} else if (offsetX > 0){
				currentStatus = STATUS_LOAD_RIGHT;
			}
		} else {
			if (currentStatus == STATUS_LOAD_LEFT || currentStatus == STATUS_LOAD_RIGHT){
				currentStatus = STATUS_RETURN_PULL;
			}
		}

		// While status is still PULL, that is before the drag first passes 150 px, the card only
		// tilts; from then on it also follows the finger, even after returning within range.
		if (currentStatus != STATUS_PULL){
			params = (LayoutParams) getLayoutParams();
			Math.abs(offsetY);

			setLayoutParams(params);

			float xsetX = offsetX;
			float xsetY = offsetY;
			this.offsetX = xsetX;
			this.offsetY = xsetY;
			setTranslationX(xsetX);
			setTranslationY(xsetY);
		}

	}


	private void startPull() {
		currentStatus = STATUS_PULL;
	}

	private void enlarge() {
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.height = originalHeight + scaleDelta;
		params.width = originalWidth + scaleDelta;
		setLayoutParams(params);
	}

	/**
	 * 根据位置(是否已到达一定的状态-STATUS_LOAD_LEFT、STATUS_LOAD_RIGHT)调整控件至回位位置
	 */
	private void onRelease() {
		// Status picks the outcome: LOAD_LEFT or LOAD_RIGHT fly the card out, PULL or RETURN_PULL
		// spring it back, and NORMAL starts no animation.
		LayoutParams params = (LayoutParams) getLayoutParams();
		if (currentStatus == STATUS_LOAD_LEFT){
			animateSwipeOut(this, 0);
		} else if (currentStatus == STATUS_LOAD_RIGHT){
			animateSwipeOut(this, 1);
		} else if (currentStatus == STATUS_PULL || currentStatus == STATUS_RETURN_PULL){
			animateBack(this);
		}

		// canScale is false only when enlarge ran during this gesture, so the size is reduced
		// again.
		if (!canScale){
			params.height = params.height-scaleDelta;
			params.width = originalWidth-scaleDelta;
		}
		setLayoutParams(params);
	}

	/**
	 * @param view
	 * @param status 是否左右滑 左：0， 右：1
	 */
	private void animateSwipeOut(final View view, final int status){

		// Travel is 600 dp in pixels: at density 2 that is 1200 px over 230 ms, and
		// onPassThreshold fires at 900 px, as dismissDistance is in raw pixels.
		final int endValueX = dip2px(context, 600);
		final int dismissNotifyValueX = endValueX - dismissDistance;
		final ValueAnimator swipeAnimator = ValueAnimator.ofInt(0, endValueX);
		swipeAnimator.setDuration(230);
		swipeAnimator.setInterpolator(new LinearInterpolator());
		swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Integer value = (Integer) swipeAnimator.getAnimatedValue();
				float xValue;
				if (status == 0){
					xValue = offsetX - value;
					view.setTranslationX(xValue);
				} else {
					xValue = offsetX + value;
					view.setTranslationX((float) (offsetX + value));
				}
				view.setRotation(xValue / (12));

				// The card also drops down by the same amount it moves sideways, starting from
				// where the drag left it.
				view.setTranslationY((float) (offsetY + value));
				if (!dismissNotified && value >= dismissNotifyValueX){
					if (dismissListener != null) {
						dismissListener.onPassThreshold(view);
					}
					dismissNotified = true;
				}

			}
		});
		swipeAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				dismissNotified = false;
				// The listener runs before the transform is reset, so it can reload this view's
				// content first; the reset then returns the card to its slot with no tilt.
				if (dismissListener != null){
					if (status == 0){
						dismissListener.onDismissLeft(view);
					} else if (status ==1){
						dismissListener.onDismissRight(view);
					}
				}
				ScaleRelativeLayout.this.setRotation(0);
				offsetX = 0;
				offsetY = 0;
				setTranslationX(0);
				setTranslationY(0);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		swipeAnimator.start();
	}

	/**
	 * 将view从下方5dp处移回原位
	 * @param view
	 */
	public void moveDownScaleBigger(final View view){
		// Only the vertical translation animates, from 5 dp below (10 px at density 2) back to 0
		// over 200 ms; the size is not changed.
		final int offset = dip2px(context, 5);
		final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, offset);
		valueAnimator.setDuration(animationDuration);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int value = (int) valueAnimator.getAnimatedValue();
				view.setTranslationY(offset - value);
			}
		});
		valueAnimator.start();
	}

	/**
	 * 回弹
	 * @param view
	 */
	private void animateBack(final View view) {
		// Any rotation below 1, zero and negative tilts included, is raised to 1, so value divided
		// by rotation never divides by zero; the ratio runs from 1 to 0 and shrinks the stored
		// offsets with it: rotation 8 and offsetX 100 give translation 50 at value 4.
		if (rotation < 1){
			rotation = 1;
		}
		final ValueAnimator backAnimator = ValueAnimator.ofFloat(rotation, 0);
		backAnimator.setDuration(100);
		backAnimator.setInterpolator(new LinearInterpolator());
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (float) backAnimator.getAnimatedValue();

				view.setRotation(value);
				float ratio = value / rotation;
				float xValue = offsetX * ratio;
				float yValue = ratio * offsetY;

				view.setTranslationX(xValue);
				view.setTranslationY(yValue);
			}
		});
		backAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Offsets are cleared before onPullBack, so the next gesture starts from zero.
				offsetX = 0;
				offsetY = 0;
				if (dismissListener != null){
					dismissListener.onPullBack(view);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		backAnimator.start();
	}

	/**
	 * Calls come from the release animations; during a swipe-out onPassThreshold comes once,
	 * before onDismissLeft or onDismissRight.
	 */
	public interface OnDismissListener{
		void onDismissLeft(View view);
		void onDismissRight(View view);
		void onPullBack(View view);

		/**
		 * 滑动超过消失阀值
		 */
		void onPassThreshold(View view);
	}

	public int getmCurrentStatus(){
		return currentStatus;
	}

	public void setIsTop(boolean isTop){
		this.isTop = isTop;
	}

	public boolean getIsTop(){
		return isTop;
	}

	public void getStandardLocationViewId(int viewId){
		standardLocationId = viewId;
	}

	public int getScreenWidth(Activity context){
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getScreenHeight(Activity context){
		return context.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Truncates toward zero: 5 dp gives 10 px at density 2.0 and 7 px at density 1.5.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * dpValue);
	}

	public void setOnDismissListener(OnDismissListener onDismissListener){
		this.dismissListener = onDismissListener;
	}
}
