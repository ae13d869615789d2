/*
 * Shows a list of strings, each with a check box, and checks only the row at the position given at
 * construction. The divider under the last row is hidden. Rows are recycled through a
 * GradeViewHolder tag, so both the check state and divider visibility are set on every bind.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitenor.teacher.R;

import java.util.List;

public class GradeAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	/**
	 * Fixed at construction; a negative value checks no row.
	 */
	private int checkedPosition;

	public GradeAdapter(Context context, List<String> list,int checkedPosition) {
		this.items = list;
		this.context = context;
        this.checkedPosition = checkedPosition;
	}
	
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		GradeViewHolder holder = null;
		if (convertView == null) {
			holder = new GradeViewHolder();
			convertView = View.inflate(context, R.layout.item_grade, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_item);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (GradeViewHolder) convertView.getTag();
		}
		holder.text.setText(items.get(arg0));
		// Only the row at checkedPosition is checked, and every other row is unchecked.
		if (checkedPosition >= 0 && arg0 == checkedPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// With 3 items, position 2 hides its divider and positions 0 and 1 show theirs.
		if (arg0 == items.size()-1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class GradeViewHolder {
		public TextView text;
		public CheckBox checkBox;
		public View divider;
	}

}
