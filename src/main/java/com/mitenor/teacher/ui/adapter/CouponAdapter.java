/*
 * Backs a list with one inflated coupon row per element of the caller's raw list; getView inflates
 * the row layout only when no recycled view is given, binds no item data to it, and returns it.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitenor.teacher.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	Context context;
	List items;

	public CouponAdapter(Context cotnext, List items) {
		this.context = cotnext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.activity_coupon_item, null);
		}
		return convertView;
	}

}
