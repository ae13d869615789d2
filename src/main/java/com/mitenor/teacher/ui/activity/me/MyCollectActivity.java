/*
 * Shows a two-tab favourites page: two text tabs sit above a ViewPager that holds two
 * PullLoadFragment pages. Tapping a tab moves the pager through MyOnClickListener. The page-change
 * listener then restyles both tabs, so the tab look follows the pager whether the user taps or
 * swipes. initView calls bindTabClicks before initPager, because the listener and the first
 * styling in initPager use tab1Text and tab2Text. The title bar's left image finishes the
 * activity.
 */
package com.mitenor.teacher.ui.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.fragment.PullLoadFragment;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyCollectActivity extends BaseActivity {

    /* 导航标题栏SimpleTitleBar */
    private SimpleTitleBar titleBar;

    private int pageIndex;
    private int tabIndex = 0;

    // 声明控件引用
    private TextView tab1Text;
    private TextView tab2Text;
    /**
     * Pages follow fragmentList order: index 0 belongs to the left tab and index 1 to the right
     * tab.
     */
    private ViewPager pager; //对应fragment
    private ImageView titleLeftImage;
    private List<View> tabViews;
    private ArrayList<Fragment> fragmentList;
    private ImageView cursorImage;
    private int lastTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collect);

        // Must come before initPager, which sets backgrounds on tab1Text and tab2Text; swapping
        // the two calls would hit null fields.
        bindTabClicks(); // 设置顶部tab点击
        initPager(); // 设置pager
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的收藏");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 给顶部tab选项添加点击事件
     */
    private void bindTabClicks() {
        tab1Text = (TextView) findViewById(R.id.text1);
        tab2Text = (TextView) findViewById(R.id.text2);
        tab1Text.setOnClickListener(new MyOnClickListener(0)); // 点击左边tab
        tab2Text.setOnClickListener(new MyOnClickListener(1)); // 点击右边tab
    }

    /*
     * 设置pager，每个tab对应一个PullLoadFragment
     */
    private void initPager() {
        // 设置Pager，pager和fragment设置关联
        pager = (ViewPager) this.findViewById(R.id.vPager);
        // The order of the adds below fixes each fragment's page index.
        fragmentList = new ArrayList<Fragment>();

        // 初始化各tab对应的Fragment
        PullLoadFragment secondFragment = PullLoadFragment
                .newInstance("this is second fragment");
        PullLoadFragment thridFragment = PullLoadFragment
                .newInstance("this is third fragment");

        // 添加到fragmentList
        fragmentList.add(secondFragment);
        // Second add, so this fragment is page 1, the right tab.
        fragmentList.add(thridFragment);

        // 设置pager的适配器(左右滑动切换)
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

        // 设置pager的页面切换监听，切换时更新tab样式
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Paints the selected side blue with white text and the other side white with grey
            // text.
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled; with two pages, no other position occurs.
                if (position == 0) {
                    // 如果是第一个位置，则设置tab1Text（左边的Text）为背景蓝色，字体白色
                    tab1Text.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
                    tab2Text.setBackgroundResource(R.drawable.shape_detail_rb_right_white);

                    tab1Text.setTextColor(getResources().getColor(R.color.white));
                    tab2Text.setTextColor(getResources().getColor(R.color.text_color_gey));
                } else if (position == 1) {
                    // Mirror of the branch above: the right tab becomes blue and the left tab
                    // white.
                    tab1Text.setBackgroundResource(R.drawable.shape_detail_rb_left_white);
                    tab2Text.setBackgroundResource(R.drawable.shape_detail_rb_right_blue);

                    tab1Text.setTextColor(getResources().getColor(R.color.text_color_gey));
                    tab2Text.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        // 初始化pager显示在第一个页面
        pager.setCurrentItem(0);

        // 默认选中tab中的第一个选项卡的背景改变
        tab1Text.setBackgroundResource(R.drawable.shape_detail_rb_left_blue);
        // Setting item 0 while the pager is already at 0 does not fire onPageSelected, so the
        // first tab's background is set here by hand.
        tab2Text.setBackgroundResource(R.drawable.shape_detail_rb_right_white);
    }


    // 顶部状态按钮的监听
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The listener's own copy, separate from the activity field with the same name; it is
         * fixed at construction.
         */
        private int tabIndex = 0;

        public MyOnClickListener(int i) {
            tabIndex = i; // 点击的坐标位置0左边，1右边
        }

        @Override
        public void onClick(View v) {
            // A real page change fires onPageSelected above, which restyles the tabs; tapping the
            // current tab changes nothing.
            pager.setCurrentItem(tabIndex);
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            // Keeps the same list object, so getCount and getItem always reflect fragmentList as
            // it is now.
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position that has no fragment in the
            // manager yet, and reuses that fragment afterwards.
            return fragments.get(position);
        }

    }
}
