/*
 * Shows a coupon screen with a three-page ViewPager of CouponFragment instances above a list
 * filled from fixed in-memory rows. onCreate sets the layout, injects couponList, then builds the
 * pager and the list; the base class's initView hook is left empty here.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.adapter.CouponAdapter;
import com.mitenor.teacher.ui.adapter.TabFragmentAdapter;
import com.mitenor.teacher.ui.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private int currentPage;
    @ViewInject(R.id.lv_coupon)
    private ListView couponList;


    /**
     * ViewUtils.inject runs after setContentView so couponList is bound before setupCouponList
     * uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ViewUtils.inject(this);
        setupViewPager();
        setupCouponList();
    }

    /**
     * Builds three rows, each a map with the keys textUsrName and textUsrAddr, and hands them to
     * CouponAdapter for the list.
     */
    private void setupCouponList() {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> user1 = new HashMap<>();
        HashMap<String, String> user2 = new HashMap<>();
        HashMap<String, String> user3 = new HashMap<>();
        user1.put("textUsrName", "小白兔");
        user1.put("textUsrAddr", "203.0.113.1");
        user2.put("textUsrName", "小黑");
        user2.put("textUsrAddr", "203.0.113.2");
        user3.put("textUsrName", "小红兔子");
        user3.put("textUsrAddr", "203.0.113.3");
        data.add(user1);
        data.add(user2);
        data.add(user3);
        CouponAdapter adapter = new CouponAdapter(this, data);
        couponList.setAdapter(adapter);
    }

    @Override
    protected void initView() {

    }

    /**
     * The first two fragments get an empty argument and the third gets "last"; the pager opens on
     * page 0.
     */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        CouponFragment f1 = CouponFragment.newInstance("");
        CouponFragment f2 = CouponFragment.newInstance("");
        CouponFragment f3 = CouponFragment.newInstance("last");

        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    /**
     * Only onPageSelected does anything: it records the selected index in currentPage.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            int currentPageI = currentPage + 1;
        }

    }
}
