/*
 * Gives a pager one page per fragment in the caller's list, in list order; getCount follows the
 * list's size and getItem hands back the stored fragment at that position.
 */
package com.mitenor.teacher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> fragments;

	public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
