/*
 * Supplies rows for a wallet list. The row count follows the size of the given list, and every row
 * is a freshly inflated item_wallet layout with no data bound to it.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitenor.teacher.R;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * 填满数据的容器
	 */
	private List items;
	/**
	 * 实例化inflater
	 */
	private LayoutInflater inflater;

	/**
	 * 构造方法
	 * @param context：上下文
	 * @param list：数据容器
	 */
	@SuppressWarnings("rawtypes")
	public WalletAdapter(Context context, List list)
	{
		this.context = context;
		this.items = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView and position, so rows are never
		// recycled.
		convertView=inflater.inflate(R.layout.item_wallet, null);
		return convertView;
	}

}
