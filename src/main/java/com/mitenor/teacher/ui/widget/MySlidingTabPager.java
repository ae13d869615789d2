/*
 * Pairs a row of tab titles with a ViewPager and keeps the highlighted tab in step with the page
 * on screen. Callers add TextView titles and BaseViewHolder pages, may set a red-point mask, and
 * then call setup. setup builds one inflated tab cell per title, attaches the pager adapter and
 * shows the masked circles. Tab clicks and setCurrentPage move the pager and restyle the tabs
 * through selectTab, and the page-change listener added at inflation does the same for swipes.
 * selectedIndex records which tab currently wears the selected style.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MySlidingTabPager extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout tabsLayout;
    private TabPagerAdapter adapter;
    private List<TextView> titles;
    private List<View> tabViews;
    private List<View> circles;
    private List<View> dividers;
    private List<BaseViewHolder> pages;
    private int tabCount;
    /**
     * Read only by applyRedPoints during setup.
     */
    private int redPointMask = 0;
    /**
     * Stays -1 until buildTabs selects tab 0; selectTab uses it to find the tab to restyle as
     * unselected.
     */
    private int selectedIndex = -1;
    private int unselectedColor = 0;
    private Context context;

    public MySlidingTabPager(Context context) {
        super(context);
        this.context = context;
    }

    public MySlidingTabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Works only after inflation, because tabsLayout is looked up in onFinishInflate.
     */
    public void setmTabsLayoutVis(Boolean flag) {
        if (flag) {
            tabsLayout.setVisibility(VISIBLE);
        } else {
            tabsLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tab row and pager are inflated into this layout here, and the lists are created here
        // too, so addTitle and addPage calls must come after inflation.
        View.inflate(context, R.layout.layout_slidingtabpager, this);

        tabsLayout = (LinearLayout) findViewById(R.id.ll_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        titles = new ArrayList<TextView>();
        tabViews = new ArrayList<View>();
        circles = new ArrayList<View>();
        dividers = new ArrayList<View>();
        pages = new ArrayList<BaseViewHolder>();

        unselectedColor = context.getResources().getColor(R.color.text_color_gey);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes pass false, so the previously selected tab is restyled as unselected.
                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void addTitle(TextView view) {
        titles.add(view);
    }

    public void addPage(BaseViewHolder holder) {
        pages.add(holder);
    }

    /**
     * Bit i of the mask lights the circle of tab i, so a mask of 0b110 lights tabs 1 and 2.
     */
    public void setInitRedPoint(int mask) {
        redPointMask = mask;
    }

    public void hideCircles() {
        if (circles != null) {
            int length = circles.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    circles.get(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * @param visibility View的可见性
     * @param position   从1开始
     */
    public void setCircleVisibility(int visibility, int position) {
        // Converts the 1-based position to a list index. A position of 0, or one past the circle
        // count, is ignored, so calls made before setup, when no circles exist, do nothing.
        position -= 1;
        if (position >= 0) {
            if (circles != null && position < circles.size()) {
                if (circles.size() != 0)
                    circles.get(position).setVisibility(visibility);
            }
        }
    }

    /**
     * Needs every title and page added first. buildTabs needs at least one title, and the
     * adapter's count is the title count while pages are looked up by the same index, so pages
     * must hold at least as many entries as titles.
     */
    public void setup() {
        buildTabs();
        setupAdapter();

        applyRedPoints();
    }

    private void applyRedPoints() {
        for (int i = 0; i < circles.size(); i++) {
            // Tests bit i. For example, mask 0b101 with three circles shows circles 0 and 2,
            // passed on as 1-based positions 1 and 3.
            if ((1 << i & redPointMask) != 0) {
                setCircleVisibility(VISIBLE, i + 1);
            }
        }
    }

    //生成Tab的代码
    private void buildTabs() {
        // A zero width with weight 1 gives every tab an equal share of the row's width, at a fixed
        // height taken from a dimension resource.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) context.getResources().getDimension(R.dimen.px_82));
        params.weight = 1;
        tabCount = titles.size();

        for (int i = 0; i < tabCount; i++) {
            TextView tv = titles.get(i);
            tv.setGravity(Gravity.CENTER);

            // Copied to a final local so that each click listener keeps its own index.
            final int pageIndex = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(pageIndex);
                    selectTab(pageIndex, true);
                }
            });

            View tab = View.inflate(context, R.layout.item_sliding_tab, null);
            tabViews.add(tab);

            RelativeLayout rl = (RelativeLayout) tab.findViewById(R.id.rl_container);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The caller's title view is placed inside the inflated cell, centred in its
            // container.
            rl.addView(tv, p);

            View circle = tab.findViewById(R.id.view_circle);
            circles.add(circle);

            View divider = tab.findViewById(R.id.view_devider);
            dividers.add(divider);

            tabsLayout.addView(tab, params);

            // Every tab starts unselected; tab 0 is restyled as selected after the loop.
            setUnselectedStyle(tab, i);
        }

        // The last tab has nothing to its right, so its divider is hidden.
        dividers.get(dividers.size() - 1).setVisibility(GONE);

        selectedIndex = 0;
        setSelectedStyle(tabViews.get(0), 0);

    }

    //Tab切换代码
    private void selectTab(int index, boolean fromClick) {
        // Restyling is skipped when the tab is already the selected one.
        if (index != selectedIndex) {
            setSelectedStyle(tabViews.get(index), index);
        }

        // Clicks pass true and skip this step, leaving the unselecting of the previous tab to the
        // page-change listener, which calls selectTab with false when the pager's page changes.
        if ((selectedIndex >= 0) && (fromClick == false)) {
            setUnselectedStyle(tabViews.get(selectedIndex), selectedIndex);
        }

        selectedIndex = index;
    }

    private void setSelectedStyle(View tab, int pos) {
        titles.get(pos).setTextColor(Color.WHITE);

        // The end tabs use left and right drawables and the middle tabs a mid drawable. With a
        // single tab, position 0 is checked first, so that tab gets the left drawable.
        if (pos == 0) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
        } else if (pos == titles.size() - 1) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_right_blue);
        } else {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_mid_blue);
        }

    }

    /**
     * Mirrors setSelectedStyle, using the white drawables and the grey text colour read at
     * inflation.
     */
    private void setUnselectedStyle(View tab, int pos) {
        titles.get(pos).setTextColor(unselectedColor);

        if (pos == 0) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_left_white);
        } else if (pos == titles.size() - 1) {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
        } else {
            tab.setBackgroundResource(R.drawable.shape_detail_rb_mid_white);
        }
    }

    private void setupAdapter() {
        adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale);
    }

    /**
     * Moves the pager and restyles the tabs the same way a tab click does.
     */
    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
        selectTab(page, true);
    }

    /**
     * Builds no views itself. Each page is the view of the BaseViewHolder at the same index, added
     * on instantiate and removed on destroy.
     */
    public class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position).getView2());
            return pages.get(position).getView2();
        }
    }

}
