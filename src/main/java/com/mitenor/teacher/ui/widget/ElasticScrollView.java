/*
 * A ScrollView that moves its single child with setTranslationY to give an elastic pull at its
 * edges and a bounce after a fling. onTouchEvent tracks each drag from ACTION_DOWN and, once the
 * scroll is at an edge, shifts the child by half the finger travel. On ACTION_UP, animateBack
 * eases the child back to zero and then tells the refresh listener which way it was pulled.
 * onOverScrolled handles a fling that reaches an edge while no finger is down by playing an
 * out-and-back bounce. The state field ties these paths together; drag-up starts enabled and
 * pull-down disabled.
 */
package com.mitenor.teacher.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * 实现上拉加载，下拉刷新，带伸缩效果
 * 注意，使用该类，一定要在ScrollView下面包含一个VIew，一般情况下是一个LinearLayout或者RelativeLayout，否则无此效果
 */

public class ElasticScrollView extends ScrollView {
	private Context context;
	private int flingVelocity;
	/**
	 * The first child, taken in onFinishInflate. The touch and overscroll code reads it, so the
	 * view needs a child inflated from XML.
	 */
	private View contentView;
	private int touchStartHeight;
	private int pullOffset;
	private int pullStartY;
	private int moveY;
	private int downY;
	private int dragDelta;
	private int contentHeight;
	/**
	 * Holds one of the STATE_ constants. It decides which refresh callback fires and whether
	 * pullStartY is captured on the next move.
	 */
	private int state = STATE_NONE;
	private int lastOffset;
	private static final int STATE_NONE = 0;
	private static final int STATE_DRAG_UP = 1;
	private static final int STATE_SETTLING = 2;
	private static final int STATE_PULL_DOWN = 3;
	private static final int STATE_OVERSCROLL = 4;
	/**
	 * True between ACTION_DOWN and ACTION_UP. onOverScrolled bounces only while it is false, so a
	 * finger drag never starts the fling bounce.
	 */
	private boolean touching = false;
	private int scrollY;
	private int moveYInit = 0;
	private OnRefreshListener refreshListener;
	private boolean pullDownEnabled = false;
	private boolean dragUpEnabled = true;
	private ElasticScrollListener scrollListener;
    /****************************************************************************************************************
     * 构造函数
     ****************************************************************************************************************/
	public ElasticScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    /****************************************************************************************************************
     * 相关重载方法
     ****************************************************************************************************************/
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
		// Saved so that onOverScrolled can size the bounce from the last fling.
		flingVelocity = velocityY;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, final int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (!touching) {
			if (clampedY) {
				state = STATE_OVERSCROLL;
				// Example: a fling of 3000 gives 60 for both values, so the child moves 60 pixels
				// and back over 60 ms per leg.
				final int duration = Math.abs((int) (flingVelocity / 50));
				final int offset = Math.abs((int) (flingVelocity / 50));
				// A negative scrollY means the top edge was hit. The sign passed to animateBounce
				// decides whether the child moves down or up.
				if (scrollY < 0 && pullDownEnabled) {
					animateBounce(contentView, duration, offset);
				} else if (scrollY > 0 && dragUpEnabled) {
					animateBounce(contentView, -duration, offset);
				}
			} 
		}
		// Refreshes the cached content height used by the bottom-edge test in onTouchEvent.
		contentHeight = contentView.getMeasuredHeight();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
	}

    /****************************************************************************************************************
     * get set方法
     ****************************************************************************************************************/
	public void setPullDownEnable(boolean enable) {
		pullDownEnabled = enable;
	}
	
	public void setDragUpEnable(boolean enable) {
		dragUpEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		scrollY = getScrollY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				downY = (int) ev.getY();
				touchStartHeight = getHeight();
				contentHeight = contentView.getMeasuredHeight();
				state = STATE_NONE;
				dragDelta = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				moveY = (int) ev.getY();
				// Positive when the finger moves up. The halving only feeds the sign tests below,
				// so a travel of 1 pixel rounds to 0 and is ignored.
				dragDelta = downY - moveY;
				dragDelta = dragDelta / 2;
				if (dragDelta > 0 && dragUpEnabled) {
					// A drag-up pull starts only at the bottom, where scroll plus view height
					// equals content height, or at the very top.
					if ((scrollY + touchStartHeight == contentHeight)
							|| scrollY == 0) {
						// pullStartY is captured only on the first qualifying move, so the offset
						// measures travel from where the edge was reached, not from ACTION_DOWN.
						if (state == STATE_NONE) {
							pullStartY = moveY;
						}
						state = STATE_DRAG_UP;
						// Example: pullStartY 500 and moveY 400 give a pullOffset of 50, so the
						// child shifts up 50 pixels, half the finger travel.
						pullOffset = (pullStartY - moveY) / 2;
						contentView.setTranslationY(-pullOffset);
					}
				} else if (dragDelta < 0 && pullDownEnabled && scrollY == 0) {
					if (state == STATE_NONE) {
						pullStartY = moveY;
					}
					state = STATE_PULL_DOWN;
					// Here moveY is below pullStartY, so pullOffset is negative and the child
					// moves down.
					pullOffset = (pullStartY - moveY) / 2;
					contentView.setTranslationY(-pullOffset);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Both pull states spring back the same way. animateBack reads state only when it
				// ends, to choose the callback.
				if (state == STATE_DRAG_UP) {
					animateBack(contentView, pullOffset);
				} else if (state == STATE_PULL_DOWN) {
					animateBack(contentView, pullOffset);
				}
                touching = false;
				break;
		}
		// The event still goes to ScrollView, so normal scrolling runs alongside the translation.
		return super.onTouchEvent(ev);
	}

    /****************************************************************************************************************
     * 内部方法
     ****************************************************************************************************************/
	//伸缩的动画
	private void animateBack(final View view, float offset) {
		// Animates the translation from -offset to 0. The duration in milliseconds equals the
		// offset's size, so a 50-pixel pull returns in 50 ms.
		final ValueAnimator va = ValueAnimator.ofFloat(-offset, 0);
		int mDuration = Math.abs((int)offset);  //time in millisecond
		va.setDuration(mDuration);
		va.setInterpolator(new AccelerateInterpolator());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    public void onAnimationUpdate(ValueAnimator animation) {
		        float currentValue = (Float) va.getAnimatedValue();
		        setViewTranslation(view, currentValue);
		    }
		});
		va.addListener(new ValueAnimator.AnimatorListener() {
		    @Override
		    public void onAnimationStart(Animator animation) {
		    }
		    
		    @Override
		    public void onAnimationRepeat(Animator animation) {
		    }
		    
		    @Override
		    public void onAnimationEnd(Animator animation) {
		        if (refreshListener != null) {
		            if (state == STATE_DRAG_UP) {
		                refreshListener.onDragUp(view);
		            } else if (state == STATE_PULL_DOWN) {
		                refreshListener.onPullDown(view);
		            }
		        }
		        // Reset only after the callback is chosen. Resetting first would make neither
		        // callback fire.
		        state = STATE_NONE;
		    }
		    
		    @Override
		    public void onAnimationCancel(Animator animation) {
		    }
		});
		va.start();
	}
	

	private void animateBounce(final View view, final float offset, final int duration) {
		// Plays from 0 to offset. When that ends, a second animator with the same duration runs
		// from offset back to 0, giving an out-and-back bounce.
		final ValueAnimator va = ValueAnimator.ofFloat(0, offset);
		va.setDuration(duration);
		va.setInterpolator(new DecelerateInterpolator());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    public void onAnimationUpdate(ValueAnimator animation) {
		        float currentValue = (Float) va.getAnimatedValue();
		        setViewTranslation(view, currentValue);
		    }
		});
		va.addListener(new ValueAnimator.AnimatorListener() {
		    @Override
		    public void onAnimationStart(Animator animation) {
		    }
		    
		    @Override
		    public void onAnimationRepeat(Animator animation) {
		    }
		    
		    @Override
		    public void onAnimationEnd(Animator animation) {
		        final ValueAnimator va2 = ValueAnimator.ofFloat(offset, 0);
		        va2.setDuration(duration);
		        va2.setInterpolator(new DecelerateInterpolator());
		        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		            public void onAnimationUpdate(ValueAnimator animation) {
		                float currentValue = (Float) va2.getAnimatedValue();
		                setViewTranslation(view, currentValue);
		            }
		        });
		        va2.addListener(new ValueAnimator.AnimatorListener() {
		            @Override
		            public void onAnimationStart(Animator animation) {
		            }
		            
		            @Override
		            public void onAnimationRepeat(Animator animation) {
		            }
		            
		            @Override
		            public void onAnimationEnd(Animator animation) {
		                // state returns to STATE_NONE only after the return leg, so
		                // STATE_OVERSCROLL covers the whole bounce.
		                state = STATE_NONE;
		            }
		            
		            @Override
		            public void onAnimationCancel(Animator animation) {
		            }
		        });
		        va2.start();
		    }
		    
		    @Override
		    public void onAnimationCancel(Animator animation) {
		    }
		});
		va.start();
	}
	

	private void setViewTranslation(View view, float value) {
		view.setTranslationY(value);
	}

    /****************************************************************************************************************
     * 接口
     ****************************************************************************************************************/
	public interface OnRefreshListener {
		public void onDragUp(View contentView);
		
		public void onPullDown(View contentView);
	}
	
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}
	
	public void setOnScrollListener(ElasticScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the absolute scroll Y. The translation effects do not change it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(t);
		}
	}
	
	public interface ElasticScrollListener {
		public void onScrolled(int dy);
	}
}
