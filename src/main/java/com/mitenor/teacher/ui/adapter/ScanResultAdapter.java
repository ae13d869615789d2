package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;

import java.util.List;

/**
 * 扫码结果列表，每行一条扫描出的文字
 */
public class ScanResultAdapter extends BaseAdapter {

	private List<String> results;
	private LayoutInflater inflater;

	public ScanResultAdapter(Context context, List<String> results) {
		this.results = results;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_scan_result, parent, false);
			holder = new ViewHolder();
			holder.resultText = (TextView) convertView.findViewById(R.id.tv_scan_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.resultText.setText(results.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView resultText;
	}
}
