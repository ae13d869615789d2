/*
 * Lists Search_History entries from a raw list, showing each entry's history name in one TextView
 * per row. Rows are inflated through an inflater fetched at construction and reused via a
 * HistoryViewHolder tag.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.Search_History;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	/**
	 * A raw List, so getView casts each element to Search_History; any other element type throws
	 * ClassCastException there.
	 */
	private List histories;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across calls as a field; getView reassigns it before each use.
	 */
	private HistoryViewHolder holder;

	public SearchHistoryAdapter(Context context,
			List<Search_History> list) {
		this.histories = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.activity_history, null);

			holder = new HistoryViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.textUsrName);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		Search_History h = (Search_History) histories.get(position);
		holder.name.setText(h.getHistory_name());
		
		return convertView;
	}

	static class HistoryViewHolder {
		TextView name;
	}

}
