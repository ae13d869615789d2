/*
 * A single-choice list shown inside a PopupWindow. createView builds the ListView, and bindData
 * then installs an adapter that shows each map's "name" entry, so createView must run first. A tap
 * ticks that row, locks further taps and posts a delayed message. When the handler receives the
 * message, it records the position, dismisses the popup, notifies the listener and unlocks.
 * selectedPosition is shared by the tap handler, the message handler and the adapter, which reads
 * it each time it binds a row.
 */
package com.mitenor.teacher.ui.widget.choice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;
import java.util.Map;

public class SingleChoicePopup extends BaseViewHolder<List<Map>> {
	private List<Map> items;
	
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * A value of -1 leaves every row unticked, because no adapter position equals it.
	 */
	private int selectedPosition = -1;
	/**
	 * The no-argument Handler is tied to the Looper of the thread that runs the constructor, so
	 * construction must happen on a thread that has one.
	 */
	private Handler dismissHandler;
	/**
	 * Holds the icon of the last tapped row, so that it can be unticked directly without rebinding
	 * the adapter.
	 */
	private ImageView selectedIcon = null;
	private ChoiceAdapter adapter;
	
	private final boolean dismissOnSelect = true;
	private final boolean allowReselect = false;
	private boolean clickLocked = false;
	private OnChoiceSelectedListener selectionListener = null;
	
	public SingleChoicePopup(Context context, PopupWindow popupWindow, int checkedIndex) {
		dismissHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				// msg.what carries the tapped position. For example, a tap on row 3 arrives here
				// as 3.
				int position = msg.what;
				selectedPosition = position;
				
				// The listener is called only when a popup is set; with no popup, the position is
				// still stored but no one is notified.
				if (SingleChoicePopup.this.popupWindow != null) {
					SingleChoicePopup.this.popupWindow.dismiss();
					if (selectionListener != null) {
						selectionListener.onSelected(position, false);
					}
				}
				
				// The lock is released whether or not the popup was dismissed.
				clickLocked = false;
			};
		};
		
		this.popupWindow = popupWindow;
		this.selectedPosition = checkedIndex;
	}
	
	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public View createView() {
		listView = new ListView(UIUtils.getContext());
		listView.setSelector(R.color.white);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// ignore further clicks until the delayed dismiss has run
				if (clickLocked) return;
				clickLocked = true;
				selectedPosition = position;
				
				ImageView iconView = (ImageView) view.findViewById(R.id.iv_status);
				iconView.setImageResource(R.mipmap.ic_check);
				// Tapping the row that is already ticked leaves it ticked and unticks nothing.
				if (selectedIcon != null && selectedIcon != iconView) {
					selectedIcon.setImageResource(R.mipmap.ic_no_cheak);
				}
				selectedIcon = iconView;
				
				Message msg = Message.obtain();
				msg.what = position;
				
				// The 300 ms delay lets the tick show before the dismiss, and taps during that
				// time are dropped by clickLocked.
				dismissHandler.sendMessageDelayed(msg, 300);
			}
		});
		return listView;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	/**
	 * 
	 * @return position of selected list option
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public void bindData(List<Map> data) {
		items = data;
		
		// A new adapter is built on every bind; it reads selectedPosition live instead of copying
		// it.
		adapter = new ChoiceAdapter(items);
		listView.setAdapter(adapter);
	}
	
	public void setOnSelectedListener(OnChoiceSelectedListener listener) {
		this.selectionListener = listener;
	}
	
	private class ChoiceItemView extends BaseViewHolder<String> {
		private ImageView iconView;
		private TextView titleView;

		@Override
		public View createView() {
			View view = View.inflate(UIUtils.getContext(), R.layout.item_normal_radio, null);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			iconView = (ImageView) view.findViewById(R.id.iv_status);
			
			return view;
		}

		@Override
		public void bindData(String data) {
			titleView.setText(data);
		}
		
		public ImageView getIconView() {
			return iconView;
		}
		
		public void setChecked(boolean checked) {
			if (checked)
				iconView.setImageResource(R.mipmap.ic_check);
			else
				iconView.setImageResource(R.mipmap.ic_no_cheak);
		}
	}
	
	private class ChoiceAdapter extends BaseAdapter {
		private List<Map> data;
		
		
		public ChoiceAdapter(List<Map> data) {
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// getView casts this value to String, so each map's "name" value must be a String or
			// null.
			return data.get(position).get("name");
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemView holder;
			
			if (convertView == null) {
				holder = new ChoiceItemView();
				convertView = holder.getView2();
			}else {
				// Relies on a recycled row's tag being the ChoiceItemView that created it.
				holder = (ChoiceItemView) convertView.getTag();
			}
			
			holder.bindData((String)getItem(position));
			// With selectedPosition 2, row 2 shows the check icon and every other row shows the
			// unchecked one.
			if (selectedPosition == position) {
				holder.setChecked(true);
			}else {
				holder.setChecked(false);
			}
			
			return convertView;
		}
		
	}
	
	public interface OnChoiceSelectedListener {
		/**
		 * In this class, hasChecked is always passed as false.
		 */
		void onSelected(int checkedId, boolean hasChecked);
	}
}
