/*
 * Holds a response whose data is a list of Data entries, each pairing a studentId with an Orders
 * wrapper that in turn holds a list of OrderList entries. Reading an order goes getData(), then
 * getOrders(), then getOrderList(), and any step can return null if that level was never set.
 * OrderList carries the same order fields as the one in MoneyOrderListBean but is a separate type,
 * so values cannot pass between the two without copying field by field. None of the nested classes
 * implements Serializable.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

/**
 * Extends BaseJson. data is a List rather than the single object used by MoneyOrderListBean, and
 * it is null until setData runs.
 */
public class MoneyOrderToMoreList extends BaseJson {

    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Non-static inner class: an instance built in Java code needs an enclosing
     * MoneyOrderToMoreList, created with outer.new Data().
     */
    public class Data {

        private String studentId;
        /**
         * Holds a single Orders object per student rather than a list; that object's own orderList
         * may still be null or empty.
         */
        private Orders orders;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setOrders(Orders orders) {
            this.orders = orders;
        }

        public Orders getOrders() {
            return orders;
        }


    }
    /**
     * Declared beside Data rather than inside it, so it is referenced as
     * MoneyOrderToMoreList.Orders; it only wraps the orderList.
     */
    public class Orders {
        private List<OrderList> orderList;

        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }
    }
    /**
     * Also a sibling inner class of the outer bean, not of Orders, even though Orders holds the
     * list of them.
     */
    public class OrderList {

        /**
         * Amount fields are Strings, so callers must parse them before any arithmetic and handle
         * null or non-numeric text.
         */
        private String additional_amount;
        private String order_type;
        private String old_order_charge;
        private String order_charging_id;
        /**
         * Stored and returned as a raw long with no conversion.
         */
        private long contract_start_date;
        private String order_teacher_level;
        private String order_teacher_level_name;
        private String scheme_name;
        private String order_charge;
        private String total_price;
        private String avaliable_amount;
        private String order_category;
        private String ordcourse_id;
        private String order_no;
        private int grade_id;
        private int order_rule;
        private String name;
        private String student_grade;

        /**
         * Unlike the data fields, firstItem and checked are boolean flags kept on the object
         * itself. Setting them changes the shared OrderList instance seen by anyone holding the
         * same list.
         */
        private boolean firstItem;

        /**
         * These accessors come before the cofficient field they use; Java resolves fields declared
         * later in the class.
         */
        public float getCofficient() {
            return cofficient;
        }

        public void setCofficient(float cofficient) {
            this.cofficient = cofficient;
        }

        private boolean checked;
        /**
         * This studentId belongs to OrderList and is separate from Data.studentId; nothing in this
         * class copies one into the other.
         */
        private String studentId;
        private float cofficient;

        public boolean isFirstItem() {
            return firstItem;
        }

        public void setFirstItem(boolean firstItem) {
            this.firstItem = firstItem;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudent_grade() {
            return student_grade;
        }

        public void setStudent_grade(String student_grade) {
            this.student_grade = student_grade;
        }

        public void setAdditional_amount(String additional_amount) {
            this.additional_amount = additional_amount;
        }

        public String getAdditional_amount() {
            return additional_amount;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setOld_order_charge(String old_order_charge) {
            this.old_order_charge = old_order_charge;
        }

        public void setOrder_charging_id(String order_charging_id) {
            this.order_charging_id = order_charging_id;
        }

        public void setContract_start_date(long contract_start_date) {
            this.contract_start_date = contract_start_date;
        }

        public void setOrder_teacher_level(String order_teacher_level) {
            this.order_teacher_level = order_teacher_level;
        }

        public void setOrder_teacher_level_name(String order_teacher_level_name) {
            this.order_teacher_level_name = order_teacher_level_name;
        }

        public void setScheme_name(String scheme_name) {
            this.scheme_name = scheme_name;
        }

        public void setOrder_charge(String order_charge) {
            this.order_charge = order_charge;
        }

        public void setAvaliable_amount(String avaliable_amount) {
            this.avaliable_amount = avaliable_amount;
        }

        public void setOrder_category(String order_category) {
            this.order_category = order_category;
        }

        public void setOrdcourse_id(String ordcourse_id) {
            this.ordcourse_id = ordcourse_id;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setOrder_rule(int order_rule) {
            this.order_rule = order_rule;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOld_order_charge() {
            return old_order_charge;
        }

        public String getOrder_charging_id() {
            return order_charging_id;
        }

        public long getContract_start_date() {
            return contract_start_date;
        }

        public String getOrder_teacher_level() {
            return order_teacher_level;
        }

        public String getOrder_teacher_level_name() {
            return order_teacher_level_name;
        }

        public String getScheme_name() {
            return scheme_name;
        }

        public String getOrder_charge() {
            return order_charge;
        }

        public String getAvaliable_amount() {
            return avaliable_amount;
        }

        public String getOrder_category() {
            return order_category;
        }

        public String getOrdcourse_id() {
            return ordcourse_id;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public int getOrder_rule() {
            return order_rule;
        }

        public String getName() {
            return name;
        }
    }
}
