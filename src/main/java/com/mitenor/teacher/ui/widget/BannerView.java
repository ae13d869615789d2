/*
 * Builds a banner view that shows one of three things: a single clickable image, an endless
 * auto-scrolling ViewPager of images with a row of indicator dots, or a placeholder image when
 * there are no URLs. The constructor and updateData both go through applyData, which stores the
 * three parallel lists and then picks either refreshBanner (several URLs and an adapter already
 * exists) or setupBanner. The pager reports a huge virtual page count and maps each page to an
 * image with position modulo the list size, while onPageSelected moves the enabled dot.
 * AutoScrollTask advances the pager one page every 3000 ms through UIUtils posting, and touches on
 * a page pause and resume it.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.WapActivity;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView implements ViewPager.OnPageChangeListener {
    /**
     * urls, links and titles are parallel lists. A click reads links and titles at the image's
     * index, so both need at least as many entries as urls.
     */
    private List<String> urls;
    private List<String> links , titles;
    private AutoScrollTask autoScrollTask = new AutoScrollTask();
    /**
     * Index of the dot that is currently enabled in pointGroup, kept in 0..urls.size()-1.
     * onPageSelected disables this dot before it enables the new one.
     */
    private int lastPosition = 0;
    private Context context;
    private View rootView;
    private ViewPager viewPager;
    private LinearLayout pointGroup;
    /**
     * Created once, lazily, in setupBanner and used only by the single-image view. It reads the
     * links and titles fields when clicked, so it sees data from later applyData calls.
     */
    private View.OnClickListener clickListener;
    private ImageView singleImage;
    private View pagerLayout;
    private int currentPosition;
    /**
     * Shared by every pager page: a placeholder for both the loading and empty-URI states, plus
     * memory and disc caching.
     */
    private DisplayImageOptions displayOptions;

    public BannerView(Context context, List<String> urls, List<String> links , List<String> titles) {
        this.rootView = View.inflate(context, R.layout.viewpager_lg, null);
        this.pagerLayout = this.rootView.findViewById(R.id.viewpager_layout);
        this.singleImage = (ImageView) this.rootView.findViewById(R.id.viewpager_im);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        this.pointGroup = (LinearLayout) this.rootView.findViewById(R.id.home_point_group);
        this.context = context;
        this.urls = urls;
        this.links = links;
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_no_net_default)
                .showImageForEmptyUri(R.mipmap.ic_no_net_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // titles is assigned only inside applyData, so this call is what fills it before any click
        // can read it.
        applyData(urls , links , titles);
    }

    public void updateData(List<String> urls, List<String> links, List<String> titles) {
        applyData(urls, links, titles);
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Picks the display mode from the URL count. Null or empty shows the placeholder, not
     * clickable, with scrolling stopped. One URL shows the single image, loaded through
     * ImageUtils.getRealPic. Two or more add dots, set the adapter and start scrolling. It does
     * not clear pointGroup itself; refreshBanner clears it before delegating here.
     */
    public void setupBanner() {

        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, WapActivity.class).putExtra("url", links.get(0)).putExtra("title",titles.get(0)));
                }
            };
        }
        if (urls != null && urls.size() != 0) {
            if (urls != null && urls.size() == 1) {
                autoScrollTask.stop();
                pagerLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                singleImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(urls.get(0)), singleImage, new DisplayImageOptions.Builder()
                               .showStubImage(R.mipmap.ic_no_net_default)
                                .showImageForEmptyUri(R.mipmap.ic_no_net_default)
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                               .build());
                singleImage.setClickable(true);
                singleImage.setOnClickListener(clickListener);
            } else {
                this.singleImage.setVisibility(View.GONE);
                this.pagerLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < urls.size(); i++) {
                    View imageView = new View(this.context);
                    imageView.setBackgroundResource(R.drawable.viewpager_point);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(5), UIUtils.dip2px(5));
                    layoutParams.leftMargin = UIUtils.dip2px(5);
                    // Each dot starts disabled. Only the dot for the selected image is enabled:
                    // index 0 here, and later the one chosen in onPageSelected.
                    imageView.setEnabled(false);
                    imageView.setLayoutParams(layoutParams);
                    this.pointGroup.addView(imageView);
                }

                this.pointGroup.getChildAt(0).setEnabled(true);
                autoScrollTask.start();
                this.viewPager.setAdapter(new BannerView.BannerAdapter());
                this.viewPager.setOnPageChangeListener(this);
                // Starts near the middle of the virtual range so the user can swipe backwards a
                // long way. Subtracting the remainder makes the start a multiple of the list size,
                // so it maps to image 0 to match dot 0. Example with 4 URLs: 1073741823 % 4 = 3,
                // so pos = 1073741820, and 1073741820 % 4 = 0.
                int pos = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % urls.size());
                this.viewPager.setCurrentItem(pos);
            }
        } else {
            autoScrollTask.stop();
            this.singleImage.setVisibility(View.VISIBLE);
            this.singleImage.setClickable(false);
            this.singleImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_no_net_default));
            this.pagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the dots for new data while reusing the existing adapter. Scrolling stops first and
     * restarts at the end. If no adapter exists yet, it falls back to setupBanner.
     */
    private void refreshBanner() {
        this.pointGroup.removeAllViews();
        autoScrollTask.stop();

        singleImage.setVisibility(View.GONE);
        this.pagerLayout.setVisibility(View.VISIBLE);
        if (viewPager.getAdapter() == null) {
            setupBanner();
        } else {
            for (int i = 0; i < urls.size(); i++) {
                View imageView = new View(this.context);
                imageView.setBackgroundResource(R.drawable.viewpager_point);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(5), UIUtils.dip2px(5));
                layoutParams.leftMargin = UIUtils.dip2px(5);
                imageView.setEnabled(false);
                imageView.setLayoutParams(layoutParams);
                this.pointGroup.addView(imageView);
            }
            // getItemPosition returns POSITION_NONE, so this makes the pager re-create its live
            // pages, which then load from the new urls list.
            viewPager.getAdapter().notifyDataSetChanged();
            // If the list shrank below the old dot index, selection falls back to dot 0. Example:
            // lastPosition 4 with 3 new URLs resets to 0.
            if (lastPosition >= urls.size()) {
                lastPosition = 0;
                viewPager.getChildAt(0);
                pointGroup.getChildAt(0).setEnabled(true);
            } else {
                viewPager.getChildAt(lastPosition);
                pointGroup.getChildAt(lastPosition).setEnabled(true);
            }
            autoScrollTask.start();
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Turns the virtual page into a real index. Example: page 1073741825 with 4 URLs gives 1.
        this.currentPosition = position % this.urls.size();
        // Dots are only added when there are at least two URLs, so with fewer there is nothing to
        // toggle.
        if (this.urls.size() > 1) {
            this.pointGroup.getChildAt(this.lastPosition).setEnabled(false);
            this.pointGroup.getChildAt(this.currentPosition).setEnabled(true);
        }

        this.lastPosition = this.currentPosition;
    }

    public void applyData(List<String> urls, List<String> links, List<String> titles) {
        this.urls = null;
        this.urls = urls;
        this.links = null;
        this.links = links;
        this.titles = null;
        this.titles = titles;
        // Refresh only when the pager is already built and the new data still needs it (more than
        // one URL). Every other case, including the first build and the 0 or 1 URL cases, goes
        // through setupBanner.
        if (urls != null && urls.size() > 1 && this.viewPager.getAdapter() != null) {
            refreshBanner();
        } else {
            setupBanner();
        }
    }

    /**
     * Lets the owner resume the timer. This is a no-op while it is already running.
     */
    public void startAutoScroll() {
        this.autoScrollTask.start();
    }

    public void stopAutoScroll() {
        this.autoScrollTask.stop();
    }

    /**
     * The running flag keeps start from posting a second chain of ticks. start and run both remove
     * any pending post of this task before posting again.
     */
    private class AutoScrollTask implements Runnable {
        private int delayMillis = 3000;
        private boolean running = false;

        public AutoScrollTask() {
        }

        public void start() {
            if (!this.running) {
                this.running = true;
                UIUtils.removeCallbacks(this);
                UIUtils.postDelayed(this, (long) this.delayMillis);
            }
        }

        public void stop() {
            if (this.running) {
                UIUtils.removeCallbacks(this);
                this.running = false;
            }
        }

        /**
         * Rechecking running means a tick that was already queued when stop was called does
         * nothing. Each tick moves forward one page and reposts itself. The count is huge, so no
         * wrap-around is needed.
         */
        public void run() {
            if (this.running) {
                UIUtils.removeCallbacks(this);
                int silde = BannerView.this.viewPager.getCurrentItem() + 1;
                BannerView.this.viewPager.setCurrentItem(silde);
                UIUtils.postDelayed(this, (long) this.delayMillis);
            }
        }
    }

    /**
     * getCount reports Integer.MAX_VALUE pages so the pager seems endless. recycledViews holds the
     * ImageViews taken out in destroyItem so instantiateItem can reuse them.
     */
    class BannerAdapter extends PagerAdapter {
        List<ImageView> recycledViews = new ArrayList();

        BannerAdapter() {
        }

        public int getCount() {
            return 2147483647;
        }

        /**
         * Treating every page as changed is what makes notifyDataSetChanged rebuild pages with the
         * new URLs.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof ImageView) {
                ImageView imageView = (ImageView) object;
                container.removeView(imageView);
                this.recycledViews.add(imageView);
            }

        }

        /**
         * Reuses a recycled ImageView when one exists, maps the virtual position to an image
         * index, and loads the URL with the shared options. The view itself is returned as the
         * page key, which matches the identity check in isViewFromObject.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = null;
            if (this.recycledViews.size() > 0) {
                imageView = (ImageView) this.recycledViews.remove(0);
            } else {
                imageView = new ImageView(UIUtils.getContext());
            }

            final int realPosition = position % BannerView.this.urls.size();
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage((String) BannerView.this.urls.get(realPosition), imageView, BannerView.this.displayOptions);
            final View finalImageView = imageView;
            // The listener captures realPosition, so a recycled view gets a fresh listener for its
            // new image.
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BannerView.this.context.startActivity(new Intent(BannerView.this.context, WapActivity.class).putExtra("url", (String) BannerView.this.links.get(realPosition)).putExtra("title",BannerView.this.titles.get(realPosition)));

                }
            });
            if (BannerView.this.urls.size() > 1) {
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // The action codes are ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL
                        // (3). Scrolling pauses while a finger is down. Returning false lets the
                        // click listener still receive the gesture.
                        if (event.getAction() == 0) {
                            BannerView.this.autoScrollTask.stop();
                        } else if (event.getAction() == 1 || event.getAction() == 3) {
                            BannerView.this.autoScrollTask.start();
                        }

                        return false;
                    }
                });
            }

            container.addView(finalImageView, 0);
            return finalImageView;
        }

    }
}
