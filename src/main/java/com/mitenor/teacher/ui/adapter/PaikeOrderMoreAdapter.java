/*
 * Lists MoneyOrderToMoreList orders for lesson scheduling, using the same paike_order_item layout
 * and the same binding rules as the single-order list. Orders marked as the first of a student's
 * group show the student name and two divider lines, while the rest hide them. The list given to a
 * constructor is the live backing store: appendOrders adds to it and notifies the view, and
 * getOrders exposes the same instance, so flags set on entries show after the next redraw. The
 * checkable flag only controls whether radio buttons appear; each order carries its own checked
 * value.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.MoneyOrderToMoreList;

import java.util.List;

/**
 * 订单排课列表适配器
 */
public class PaikeOrderMoreAdapter extends BaseAdapter {

    private List<MoneyOrderToMoreList.OrderList> orders;
    private Context context;
    private int sizeX;
    private int sizeY;
    /**
     * True unless the constructor with a boolean argument is used to hide the radio buttons.
     */
    private boolean checkable = true;

    public PaikeOrderMoreAdapter(Context context, List<MoneyOrderToMoreList.OrderList> orders) {
        this.orders = orders;
        this.context = context;
    }

    public PaikeOrderMoreAdapter(Context context, List<MoneyOrderToMoreList.OrderList> orders, int sizeX, int sizeY) {
        this.orders = orders;
        this.context = context;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    public PaikeOrderMoreAdapter(Context context, List<MoneyOrderToMoreList.OrderList> orders, boolean checkable) {
        this.orders = orders;
        this.context = context;
        this.checkable = checkable;
    }

    /**
     * Appends the entries in order and refreshes the list once at the end. If anything throws, for
     * example a null argument or a list that does not allow add, it returns false and skips the
     * refresh, but entries added before the failure stay.
     */
    public boolean appendOrders(List<MoneyOrderToMoreList.OrderList> orders) {
        boolean result;
        try {
            for (MoneyOrderToMoreList.OrderList ol : orders) {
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
     * Hands out the backing list itself, so edits made by the caller change what the rows display.
     */
    public List<MoneyOrderToMoreList.OrderList> getOrders() {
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

        PaikeOrderMoreHolder holder;
        // Only a newly inflated row has its views looked up; a reused row brings its holder back
        // from the tag.
        if (convertView == null) {
            holder = new PaikeOrderMoreHolder();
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
            holder = (PaikeOrderMoreHolder) convertView.getTag();
        }
        // 订单课程状态隐藏
        holder.courseStateView.setVisibility(View.GONE);

        // Visibility is set in both branches because rows are recycled, and a former group header
        // would otherwise keep its name and lines.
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
        // Appends the per-lesson unit to the charge, so 200 reads "200元/节".
        holder.chargeView.setText(orders.get(position).getOrder_charge() + "元/节");
        // Only rule 1 maps to 60 minutes; every other value, including 0, shows "40分/节".
        holder.hourTypeView.setText((orders.get(position).getOrder_rule() == 1 ? 60 : 40) + "分/节");
        // Adding "" forces a String, so the value is displayed as text instead of being looked up
        // as a resource id if it is an int.
        holder.coefficientView.setText(orders.get(position).getCofficient() + "");

        // The radio state is per order, but its visibility is the same for every row.
        holder.checkBox.setChecked(orders.get(position).isChecked());
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Keeps the row's child views found at inflation so rebinding avoids repeated lookups.
     */
    static class PaikeOrderMoreHolder {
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
