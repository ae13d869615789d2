/*
 * Shows student course orders grouped by student, with each row's radio button mirroring the
 * order's checked flag. A row flagged as the first item of its group also shows the student name
 * and two divider lines. Other rows show only course name, subject, property label, schedulable
 * hours, minutes per lesson, teaching style and coefficient. The list is held by reference:
 * addOrders appends to it and refreshes, and getOrders returns the same list so callers can read
 * the checked flags.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.CourseHourListBean;

import java.util.List;

/**
 * Adapter for list of student orders
 * 学员订单适配器
 *
 */

public class StudentOrderAdapter extends BaseAdapter {
    // selected position
    private int selectedPosition;

    // flag of checkbox for selection
    private boolean checkable = true;
    /**
     * defaultValue and highlightValue are assigned only by the five-argument constructor.
     */
    private int defaultValue;
    private int highlightValue;
    
    private List<CourseHourListBean.Data.StudentOrder> orders;
    private Context context;

    /**
     * Caller's list kept by reference; checkable controls whether the radio button is shown.
     */
    public StudentOrderAdapter(Context mContext, List<CourseHourListBean.Data.StudentOrder> orders, boolean checkable) {
        this.orders = orders;
        context = mContext;
        this.checkable = checkable;
    }

    /**
     * This constructor also sets selectedPosition, and leaves checkable at its default of true.
     */
    public StudentOrderAdapter(Context mContext, List<CourseHourListBean.Data.StudentOrder> orders, int defaultValue, int highlightValue, int checkpositon) {
        this.orders = orders;
        context = mContext;
        this.defaultValue = defaultValue;
        this.selectedPosition = checkpositon;
        this.highlightValue = highlightValue;
    }

    /**
     * checkable stays true and selectedPosition stays 0.
     */
    public StudentOrderAdapter(Context mContext, List<CourseHourListBean.Data.StudentOrder> orders) {
        this.orders = orders;
        context = mContext;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderItemHolder holder;
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = View.inflate(context, R.layout.paike_order_item, null);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_checked_class);  //选中状态
            holder.courseName = (TextView) convertView.findViewById(R.id.tv_order_list_name);  //课程名称    
            holder.subjectName = (TextView) convertView.findViewById(R.id.tv_order_list_sub);  //科目
            holder.propertyText = (TextView) convertView.findViewById(R.id.tv_order_list_xingzhi);  //性质
            holder.availableText = (TextView) convertView.findViewById(R.id.tv_order_list_coursenum);  //可排课时
            holder.ruleText = (TextView) convertView.findViewById(R.id.tv_order_list_hour_type); //课时类型
            holder.studentName = (TextView) convertView.findViewById(R.id.tv_student_name);  //学员名字
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_course_state); //授课方式
            holder.firstLine = convertView.findViewById(R.id.view_order_line);
            holder.secondLine = convertView.findViewById(R.id.view_order_line2);
            holder.coefficientText = (TextView) convertView.findViewById(R.id.tv_xishu);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        if (selectedPosition == position) {
        }
        // Grouping relies on the data: only rows flagged as first item show the name and dividers,
        // and the rest hide them so reused rows don't keep them.
        if (orders.get(position).isFirstItem()) {
            holder.studentName.setVisibility(View.VISIBLE);
            holder.studentName.setText(orders.get(position).getName());
            holder.firstLine.setVisibility(View.VISIBLE);
            holder.secondLine.setVisibility(View.VISIBLE);
        } else {
            holder.studentName.setVisibility(View.GONE);
            holder.firstLine.setVisibility(View.GONE);
            holder.secondLine.setVisibility(View.GONE);
        }
        holder.courseName.setText(orders.get(position).getCourse_name());
        holder.subjectName.setText(orders.get(position).getSubject_name());
        holder.propertyText.setText(courseTypeLabel(orders.get(position).getCourse_property()));
        // Renders, for example, "可排12课时" for 12 schedulable hours.
        holder.availableText.setText("可排" + orders.get(position).getPlan_available_num() + "课时");
        int orderRule = orders.get(position).getOrder_rule();
        // Order rule 1 gives "60分/节"; any other value, including 0, gives "40分/节".
        holder.ruleText.setText((orderRule == 1 ? 60 : 40) + "分/节");
        holder.stateText.setText(teachingStyleLabel(orders.get(position).getTeachingStyle()));
        // The checked state comes from the model, so selection survives row reuse; with checkable
        // false the button is hidden.
        holder.checkBox.setChecked(orders.get(position).isChecked());
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Concatenating with "" turns the numeric coefficient into text.
        holder.coefficientText.setText(orders.get(position).getCofficient() + "");
        return convertView;

    }

    static class OrderItemHolder {
        public TextView courseName;
        public TextView subjectName;
        public TextView propertyText;
        public TextView availableText;
        public TextView ruleText;
        public TextView studentName;
        public TextView stateText;
        public RadioButton checkBox;
        public TextView coefficientText;
        public View firstLine;
        public View secondLine;


    }

    /**
     * Appends in order and refreshes; any exception, such as a null argument, returns false
     * without a refresh, and orders added before the failure remain.
     */
    public boolean addOrders(List<CourseHourListBean.Data.StudentOrder> orders) {
        try {
            for (CourseHourListBean.Data.StudentOrder order : orders) {
                this.orders.add(order);
            }
            notifyDataSetChanged();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<CourseHourListBean.Data.StudentOrder> getOrders() {
        return orders;
    }

    /**
     * Types 1 to 4 map to labels; any other value returns null, which TextView.setText shows as
     * empty text.
     */
    private String courseTypeLabel(int type) {
        String label = null;
        switch (type) {
            case 1:   //正常课
                label = "正课";
                break;
            case 2:   //赠课
                label = "赠课";
                break;
            case 3:   //返课
                label = "返课";
                break;
            case 4:   //试听课
                label = "试听课";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Values 1 to 4 map to a style; 5 and any unknown value give "其他".
     */
    private String teachingStyleLabel(int teachingStyle){
        String style = "其他";
        switch (teachingStyle) {
            case 1:
                style = "一对一";
                break;
            case 2:
                style = "一对二";
                break;
            case 3:
                style = "一对三";
                break;
            case 4:
                style = "班课";
                break;
            case 5:
                style = "其他";
                break;
        }
        return style;
    }
}
