/*
 * Maps a String array onto rows that each show one entry in a single TextView, recycling rows
 * through a GroupViewHolder tag. Positions index the array directly, and getItem returns the
 * string itself.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;

public class GroupAdapter extends BaseAdapter{
	Context context;
	/**
	 * Held by reference; getCount returns its length, so it must not be null.
	 */
	String[] groups;
	int selectedPosition = 0;  
	 

	public GroupAdapter(Context context, String[] groups){
		this.context = context;
		this.groups = groups;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_layout, null);
			holder.text = (TextView)convertView.findViewById(R.id.group_textView);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder)convertView.getTag();
		}
		holder.text.setText(groups[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return groups.length;
	}

	@Override
	public Object getItem(int position) {
		return groups[position];
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	static class GroupViewHolder{
		TextView text;
	}

}
