/*
 * Shows one row per monthly class-hour record: a month label, the scheduled hours and the hours
 * taken, both rounded to one decimal. The list passed to the constructor is stored by reference,
 * not copied, and replaceData changes its contents in place, so the caller's list changes too.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.ClassHourStatisBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ClassHourStatisAdapter extends BaseAdapter {

	private List<ClassHourStatisBean.DataBean> hourStatis;
	private Context context;
	private boolean enabled=true;

	public ClassHourStatisAdapter(Context context, List<ClassHourStatisBean
			.DataBean> hourStatis) {
		this.hourStatis = hourStatis;
		this.context = context;
	}

	public ClassHourStatisAdapter(Context context, List<ClassHourStatisBean
			.DataBean> hourStatis,boolean enabled) {
		this.hourStatis = hourStatis;
		this.context = context;
		this.enabled=enabled;
	}

	/**
	 * Clears the held list, appends every element of the new one and refreshes the view. Any
	 * exception is caught and reported as false, for example a null argument; the held list may
	 * already be empty by then. If the argument is the same list object as the held one, clear
	 * empties it first, so the result is an empty list.
	 */
	public boolean replaceData(List<ClassHourStatisBean.DataBean> list) {
		try {
			hourStatis.clear();
			for (ClassHourStatisBean.DataBean e : list) {
				hourStatis.add(e);
			}
			notifyDataSetChanged();
			return  true;
		} catch (Exception e) {
			return false;
		}

	}


	@Override
	public int getCount() {
		return hourStatis.size();
	}

	@Override
	public Object getItem(int position) {
		return hourStatis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassHourViewHolder evHolder;

		if (convertView == null) {
			evHolder = new ClassHourViewHolder();
			convertView = View.inflate(context, R.layout.classhour_statis_item, null);

			evHolder.monthText = (TextView) convertView
					.findViewById(R.id.tv_month);
			evHolder.planText = (TextView) convertView
					.findViewById(R.id.tv_paike_num);
			evHolder.hoursText = (TextView) convertView
					.findViewById(R.id.tv_hour_xiaoke_num);
			convertView.setTag(evHolder);
		} else {
			evHolder = (ClassHourViewHolder) convertView.getTag();
		}

		// Keeps only the last two characters of the month string and appends 月, so a month string
		// ending in "07" shows as "07月". A string shorter than two characters throws.
		evHolder.monthText.setText(hourStatis.get(position)
				.getMonth().substring(hourStatis.get(position)
				.getMonth().length()-2)+"月");
		evHolder.planText.setText("排课课时数 "+roundOneDecimal(hourStatis.get(position)
				.getPlan_hours()));
		evHolder.hoursText.setText(""+roundOneDecimal(hourStatis
				.get(position).getPast_hours()));

		return convertView;
	}

	/**
	 * Formats with the pattern ".0" under Locale.US so the separator is always a dot that
	 * Float.parseFloat can read back. For example, 3.46 becomes "3.5" and then 3.5, and 0.3
	 * becomes ".3", which still parses to 0.3. Whole numbers come back as floats, so 4 is shown as
	 * "4.0".
	 */
	private float roundOneDecimal(float f){
		DecimalFormat decimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));//构造方法的字符格式这里如果小数不足1位,会以0补足.
		String p = decimalFormat.format(f);
		float pd=Float.parseFloat(p);
		Log.d("Tag","---传过来的小数--"+f+"--处理后-"+pd);
		return pd;
	}

	static class ClassHourViewHolder {
		public TextView monthText;
		public TextView planText;
		public TextView hoursText;
	}


}
