/*
 * Presents three guide pages in a swipeable ViewPager. onCreate inflates the layout and calls
 * setupViewPager. setupViewPager builds GuideFragment instances tagged "frist", "second" and
 * "last" in that order and hands them to a TabFragmentPagerAdapter. PageChangeListener records the
 * selected index in currentPosition; initView stays empty because all setup happens in onCreate.
 */
package com.mitenor.teacher.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.adapter.TabFragmentPagerAdapter;
import com.mitenor.teacher.ui.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    /**
     * Zero-based index of the page last selected; only PageChangeListener updates it.
     */
    private int currentPosition;
    private ImageView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setupViewPager();
    }

    @Override
    protected void initView() {

    }

    /* 初始化首次进入导航界面 */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragments = new ArrayList<Fragment>();

        GuideFragment mFragment = GuideFragment.newInstance("frist");
        GuideFragment mFragment01 = GuideFragment.newInstance("second");
        GuideFragment mFragment02 = GuideFragment.newInstance("last");

        // List order is page order, so index 0 shows the "frist" fragment and index 2 the "last"
        // one.
        fragments.add(mFragment);
        fragments.add(mFragment01);
        fragments.add(mFragment02);

        viewPager.setAdapter(new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));
        // The listener is attached after this call, so it does not record this starting page;
        // currentPosition stays at its default 0 until the user swipes.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Converts the zero-based position to a one-based number, e.g. position 2 gives 3.
            int tagIndex = currentPosition + 1;
        }
    }

}
