/*
 * Lists a teacher's one-to-one courses, each with its name and a whole-number hourly price.
 * getView reuses rows through the DetailHolder tag, indents every divider except the last one, and
 * cuts the price at its decimal point.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

/**
 * 一对一子项适配器
 *
 */
public class OneToOneDetailAdapter extends BaseAdapter {

  private List<TeacherDetailJson.DataEntity.OneToOneCourseEntity> items;
  private Context context;

  public OneToOneDetailAdapter(Context context, List<TeacherDetailJson.DataEntity.OneToOneCourseEntity> items) {
    this.items = items;
    this.context = context;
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
    DetailHolder holder;
    if (convertView == null) {
      holder = new DetailHolder();
      convertView = View.inflate(context, R.layout.item_detail_one2one, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_detail_one2one_name);
      holder.priceView = (TextView) convertView.findViewById(R.id.tv_detail_money);
      holder.lineView = convertView.findViewById(R.id.v_item_line);
      convertView.setTag(holder);
    } else {
      holder = (DetailHolder) convertView.getTag();
    }

    // The margin is set in both branches because a recycled row may have been the last row before.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.lineView.getLayoutParams();
    if (position == items.size() - 1) {
      // The last row's divider starts at the left edge; every other row indents it by the px_54
      // dimension.
      lp.leftMargin = 0;
    } else {
      lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_54);
    }
    holder.nameView.setText(items.get(position).getName());
    // An empty price shows "0/小时". Otherwise only the part before the first dot is kept: "120.50"
    // gives "120/小时", and a price with no dot is kept whole.
    if (StringUtils.isEmpty(items.get(position).getPrice())) {
      holder.priceView.setText("0/小时");
    } else {
      holder.priceView.setText(org.apache.commons.lang3.StringUtils.substringBefore(items.get(position).getPrice(), ".") + "/小时");
    }

    return convertView;
  }

  static class DetailHolder {
    public TextView nameView, priceView;
    public View lineView;
  }
}
