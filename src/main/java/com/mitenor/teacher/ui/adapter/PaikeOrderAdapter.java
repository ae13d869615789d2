/*
 * Lists paid orders for lesson scheduling, grouped by student: an order flagged as the first of
 * its group shows the student name and two divider lines, while the other orders hide them. The
 * adapter keeps and mutates the list it was given: appendOrders adds into it and refreshes, and
 * getOrders returns that same list, so check flags a caller sets on entries appear on the next
 * redraw. checkable decides whether the radio button is shown at all, while each order supplies
 * its own checked state.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.MoneyOrderListBean;

import java.util.List;

/**
 * 订单排课列表适配器
 */
public class PaikeOrderAdapter extends BaseAdapter {

    private List<MoneyOrderListBean.Data.OrderList> orders;
    private Context context;
    private int sizeX;
    private int sizeY;
    /**
     * Defaults to true; only the constructor taking a boolean can turn the radio buttons off.
     */
    private boolean checkable = true;

    public PaikeOrderAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> orders) {
        this.orders = orders;
        this.context = context;
    }

    public PaikeOrderAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> orders, int sizeX, int sizeY) {
        this.orders = orders;
        this.context = context;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    public PaikeOrderAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> orders, boolean checkable) {
        this.orders = orders;
        this.context = context;
        this.checkable = checkable;
    }

    /**
     * Adds the entries one by one in order, then refreshes once. Any exception, such as a null
     * argument or a backing list that rejects add, returns false without refreshing, and entries
     * added before the failure remain in the list.
     */
    public boolean appendOrders(List<MoneyOrderListBean.Data.OrderList> orders) {
        boolean result;
        try {
            for (MoneyOrderListBean.Data.OrderList ol : orders) {
                this.orders.add(ol);
            }
            notifyDataSetChanged();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect the rows
     * shown.
     */
    public List<MoneyOrderListBean.Data.OrderList> getOrders() {
        return orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PaikeOrderHolder holder;
        // Views are looked up only for freshly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new PaikeOrderHolder();
            convertView = View.inflate(context, R.layout.paike_order_item, null);
            holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_list_name);
            holder.teacherLevelView = (TextView) convertView.findViewById(R.id.tv_order_list_sub);
            holder.studentGradeView = (TextView) convertView.findViewById(R.id.tv_order_list_xingzhi);
            holder.chargeView = (TextView) convertView.findViewById(R.id.tv_order_list_coursenum);
            holder.hourTypeView = (TextView) convertView.findViewById(R.id.tv_order_list_hour_type);
            holder.studentNameView = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.courseStateView = (TextView) convertView.findViewById(R.id.tv_course_state);
            holder.topLineView = convertView.findViewById(R.id.view_order_line);
            holder.bottomLineView = convertView.findViewById(R.id.view_order_line2);
            holder.coefficientView = (TextView) convertView.findViewById(R.id.tv_xishu);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_checked_class);
            convertView.setTag(holder);
        } else {
            holder = (PaikeOrderHolder) convertView.getTag();
        }
        // 订单课程状态隐藏
        holder.courseStateView.setVisibility(View.GONE);

        // Both branches set all three views, because a recycled row may have shown a group header
        // before and must not keep it.
        if (orders.get(position).isFirstItem()) {
            holder.studentNameView.setVisibility(View.VISIBLE);
            holder.studentNameView.setText(orders.get(position).getName());
            holder.topLineView.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            holder.studentNameView.setVisibility(View.GONE);
            holder.topLineView.setVisibility(View.GONE);
            holder.bottomLineView.setVisibility(View.GONE);
        }

        holder.orderNoView.setText(orders.get(position).getOrder_no());
        holder.teacherLevelView.setText(orders.get(position).getOrder_teacher_level_name());
        holder.studentGradeView.setText(orders.get(position).getStudent_grade());
        // The charge gets a per-lesson unit, for example 150 becomes "150元/节".
        holder.chargeView.setText(orders.get(position).getOrder_charge() + "元/节");
        // Rule 1 means 60-minute lessons and any other value 40 minutes, so rule 2 shows "40分/节".
        holder.hourTypeView.setText((orders.get(position).getOrder_rule() == 1 ? 60 : 40) + "分/节");
        // Concatenating with "" turns the value into a String so it is shown as text; a bare int
        // passed to setText would be taken as a resource id.
        holder.coefficientView.setText(orders.get(position).getCofficient() + "");

        // Checked state comes from each order, while visibility follows the single adapter-wide
        // flag.
        holder.checkBox.setChecked(orders.get(position).isChecked());
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches the row's text views, divider lines and radio button found at inflation.
     */
    static class PaikeOrderHolder {
        public TextView orderNoView;
        public TextView teacherLevelView;
        public TextView studentGradeView;
        public TextView chargeView;
        public TextView hourTypeView;
        public TextView studentNameView;
        public TextView courseStateView;
        public View topLineView;
        public View bottomLineView;
        public RadioButton checkBox;
        public TextView coefficientView;
    }
}
