/*
 * Shows tags three to a row. Each list entry is a String[] whose first three slots fill the row's
 * three labels, and tapping a label sends its text to the Handler given at construction. An empty
 * slot hides its label but keeps its space, so the columns stay aligned.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

public class UniqueAdapter extends BaseAdapter {
  private List<String[]> tags;
  private Context context;
  private Handler handler;

  public UniqueAdapter(Context context, List<String[]> tags, Handler handler) {
    this.tags = tags;
    this.context = context;
    this.handler = handler;
  }

  @Override
  public int getCount() {
    return tags.size();
  }

  @Override
  public Object getItem(int position) {
    return tags.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(context, R.layout.item_tag, null);
      // 获取控件对象
      holder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
      holder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
      holder.tv_item_3 = (TextView) convertView.findViewById(R.id.tv_item_3);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Each entry needs at least three elements, or the index access throws. INVISIBLE is used
    // rather than GONE so the remaining labels stay in their columns, and a recycled row is made
    // visible again when its slot has text.
    if (StringUtils.isEmpty(tags.get(position)[0])) {
      holder.tv_item_1.setVisibility(View.INVISIBLE);
    } else {
      holder.tv_item_1.setVisibility(View.VISIBLE);
      holder.tv_item_1.setText(tags.get(position)[0]);
    }
    if (StringUtils.isEmpty(tags.get(position)[1])) {
      holder.tv_item_2.setVisibility(View.INVISIBLE);
    } else {
      holder.tv_item_2.setVisibility(View.VISIBLE);
      holder.tv_item_2.setText(tags.get(position)[1]);
    }
    if (StringUtils.isEmpty(tags.get(position)[2])) {
      holder.tv_item_3.setVisibility(View.INVISIBLE);
    } else {
      holder.tv_item_3.setVisibility(View.VISIBLE);
      holder.tv_item_3.setText(tags.get(position)[2]);
    }

    // tv_item添加点击事件
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v instanceof TextView) {
          // obtainMessage ties the message to this handler, and sendMessage delivers it on the
          // handler's thread. The label text travels as obj, and what stays at its default of 0.
          Message message = handler.obtainMessage();
          message.obj = ((TextView)v).getText().toString();
          handler.sendMessage(message);
        }
      }
    };
    holder.tv_item_1.setOnClickListener(listener);
    holder.tv_item_2.setOnClickListener(listener);
    holder.tv_item_3.setOnClickListener(listener);

    return convertView;
  }

  public class ViewHolder {
    public TextView tv_item_1;
    public TextView tv_item_2;
    public TextView tv_item_3;
  }
}
