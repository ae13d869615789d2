/*
 * Shows a stack of three photo cards, top, middle and bottom, that the user swipes away one at a
 * time, cycling through a list of image URLs or, without a list, through three copies of a default
 * drawable. The top card's ScaleRelativeLayout reports swipe events; each dismiss advances the
 * shared imageIndex, reloads all three ImageViews through the image loader, and slides the bottom
 * card up into place. imageIndex and nextIndex are shared between showImages and the dismiss
 * listener, and initViews must inflate the cards before showImages or the listener run.
 */
package com.mitenor.teacher.ui.widget.RollLoadPhotoView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.config.Constants;

import java.util.LinkedList;
import java.util.List;

public class FlyBackground extends RelativeLayout {

    private Context context;
    private ScaleRelativeLayout topLayout;
    private ScaleRelativeLayout midLayout;
    private ScaleRelativeLayout bottomLayout;
    private ImageView bottomImage;
    private ImageView midImage;
    private ImageView topImage;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;


    /**
     * imageIndex is the URL the top card gets on the next showImages; nextIndex is the one on the
     * middle card, reused when a swipe passes its threshold.
     */
    private int imageIndex = 0;
    private int nextIndex = imageIndex + 1;
    private int imageCount = 0;
    private String defaultImage = "drawable://" + Constants.DEFAULT_IAMGE;

    private final int slideWidth = 150;
    private final int slideHeight = 200;

    private final int pullDistance = 10;
    private final int moveStep = 5;
    
    private List<String> defaultUrls = new LinkedList<String>();
    private List<String> imageUrls = new LinkedList<String>();
    

    /**
     * Built in code, the view inflates its cards at once; the XML constructor leaves that to
     * onFinishInflate.
     */
    public FlyBackground(Context context) {
        super(context);
        this.context = context;
        init();
        initViews();
        initListeners();
        showImages();
    }

    public FlyBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The list must be non-null and index must lie from 0 to size minus 1, since neither is
     * checked; call this only after the cards exist, because a non-empty list is shown at once
     * through init.
     */
    public void setImages(List<String> imageUrls, int index) {
        this.imageUrls = imageUrls;
        this.imageIndex = index;
        this.imageCount = imageUrls.size();

        init();
    }

    private void init() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE)
            .showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE)
            .showImageOnFail(Constants.DEFAULY_HEADER_IAMGE)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
        
        // Without URLs the default queue gets three entries, one per card, which the empty-list
        // branches of showImages and onPassThreshold read by position.
        if (imageUrls == null || imageUrls.size() == 0) {
            defaultUrls.add(defaultImage);
            defaultUrls.add(defaultImage);
            defaultUrls.add(defaultImage);
        } else {
            showImages();
        }
    }

    private void showImages() {
        if (imageUrls == null || imageUrls.size() == 0) {
            imageLoader.displayImage(defaultUrls.get(0), topImage);
            imageLoader.displayImage(defaultUrls.get(1), midImage);
            imageLoader.displayImage(defaultUrls.get(2), bottomImage);
        } else {
            // Top shows the current index, middle the next one, bottom the one after, each
            // wrapping to 0 past the end: with 3 URLs and index 2, top shows 2, middle 0, bottom
            // 1, and imageIndex is left at 0 for the next call.
            imageLoader.displayImage(imageUrls.get(imageIndex), topImage, displayOptions);
            
            imageIndex++;
            
            if (imageIndex > imageCount - 1) {
                imageIndex = 0;
            }
            // Keeps the middle card's position for onPassThreshold.
            nextIndex = imageIndex;

            imageLoader.displayImage(imageUrls.get(imageIndex), midImage, displayOptions);

            int bottomIndex = nextIndex + 1;
            if (bottomIndex > imageCount - 1) {
                bottomIndex = 0;
            }
            imageLoader.displayImage(imageUrls.get(bottomIndex), bottomImage, displayOptions);
        }
    }

    private void initViews() {
        View.inflate(context, R.layout.rollloadphoto_layout, this);
        topLayout = (ScaleRelativeLayout) findViewById(R.id.rl_top);
        topImage = (ImageView) findViewById(R.id.iv_top);
        // Only the top card handles drag gestures; the other two pass touches on to
        // RelativeLayout.
        topLayout.setIsTop(true);

        midLayout = (ScaleRelativeLayout) findViewById(R.id.rl_mid);
        midImage = (ImageView) findViewById(R.id.iv_mid);
        midLayout.setIsTop(false);

        bottomLayout = (ScaleRelativeLayout) findViewById(R.id.rl_but);
        bottomImage = (ImageView) findViewById(R.id.iv_bot);
        bottomLayout.setIsTop(false);
    }

    private void initListeners() {
        /**
         * 首页滑动消失监听器
         */
        topLayout.setOnDismissListener(new ScaleRelativeLayout.OnDismissListener() {
            @Override
            public void onDismissLeft(View view) {
                // Both directions do the same: rotate the default queue, reload the three cards
                // one step further along, and animate the bottom card up from 5 dp below.
                rotateQueue();
                showImages();
                bottomLayout.moveDownScaleBigger(bottomLayout);
            }

            @Override
            public void onDismissRight(View view) {
                rotateQueue();
                showImages();
                bottomLayout.moveDownScaleBigger(bottomLayout);
            }

            @Override
            public void onPullBack(View view) {
            }

            @Override
            public void onPassThreshold(View view) {
                // Once the flying card passes its threshold it gets the middle card's image, so
                // when the swipe animation resets it into the top slot it already shows the next
                // photo.
                if (imageUrls == null || imageUrls.size() == 0) {
                    imageLoader.displayImage(defaultUrls.get(1), topImage);
                } else {
                    imageLoader.displayImage(imageUrls.get(nextIndex), topImage);
                }
            }
        });
    }

    /**
     * Moves the first default URL to the end; the constructors' call to init always adds the three
     * entries this reads.
     */
    private void rotateQueue() {
        String top = defaultUrls.remove(0);
        defaultUrls.add(top);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListeners();
        showImages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
