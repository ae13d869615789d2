/*
 * Holds a response carrying one Data payload: a few flags and counts plus a list of OrderList
 * entries, each describing one order with its amounts, charging and teacher-level values, grade
 * and rule. Data and OrderList are non-static inner classes nested two deep. An OrderList created
 * in Java code therefore needs a Data instance, and a Data needs a MoneyOrderListBean, both made
 * with the outer.new syntax. Besides the order fields, every OrderList carries mutable firstItem,
 * checked and studentId fields that start as false, false and null until their setters run.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseJson and implements Serializable. The single data field is null until setData is
 * called, so callers reading getData() must handle null.
 */
public class MoneyOrderListBean extends BaseJson implements Serializable {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Because Data is an inner class, serializing a Data instance also writes its hidden reference
     * to the enclosing MoneyOrderListBean, so that outer object is written along with it.
     */
    public class Data implements Serializable {

        /**
         * Held as a single String, not a list; this class does no parsing of it.
         */
        private String jkPlanIds;
        /**
         * Null until set, which is distinct from an empty list. getOrderList returns the stored
         * list itself, so changes made through it affect this Data.
         */
        private List<OrderList> orderList;
        /**
         * jk and wxExist default to false and jkCount to 0 when never set, so an unset value
         * cannot be told apart from an explicit false or zero.
         */
        private boolean jk;
        private int jkCount;
        private boolean wxExist;

        public void setJkPlanIds(String jkPlanIds) {
            this.jkPlanIds = jkPlanIds;
        }

        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        public void setJk(boolean jk) {
            this.jk = jk;
        }

        public void setJkCount(int jkCount) {
            this.jkCount = jkCount;
        }

        public void setWxExist(boolean wxExist) {
            this.wxExist = wxExist;
        }

        public String getJkPlanIds() {
            return jkPlanIds;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public boolean getJk() {
            return jk;
        }

        public int getJkCount() {
            return jkCount;
        }

        public boolean getWxExist() {
            return wxExist;
        }

        /**
         * Inner class of Data, so each instance keeps a reference to its Data and, through it, to
         * the outer bean. Java serialization of one OrderList therefore writes that whole chain.
         */
        public class OrderList implements Serializable {

            /**
             * Money values such as additional_amount, old_order_charge, order_charge, total_price
             * and avaliable_amount are Strings. Arithmetic on them needs parsing by the caller,
             * and a null or non-numeric value has to be handled there.
             */
            private String additional_amount;
            private String order_type;
            private String old_order_charge;
            private String order_charging_id;
            /**
             * A long with no unit fixed here; this class stores and returns it unchanged.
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
            /**
             * grade_id and order_rule are ints that default to 0 when unset.
             */
            private int grade_id;
            private int order_rule;
            private String name;
            private String student_grade;
            /**
             * Spelled cofficient, unlike coefficient in PaikePostBean. The getter and setter names
             * follow this spelling, and a reflection-based mapper matching field names would look
             * for this exact name.
             */
            private float cofficient;

            /**
             * Sits before the firstItem field it reads; Java allows a method to use a field
             * declared later in the class.
             */
            public boolean isFirstItem() {
                return firstItem;
            }

            public void setFirstItem(boolean firstItem) {
                this.firstItem = firstItem;
            }

            private boolean firstItem;
            /**
             * checked is a plain mutable flag. Toggling it through setChecked changes only this
             * OrderList, not any other entry in the list.
             */
            private boolean checked;
            private String studentId;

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

            public float getCofficient() {
                return cofficient;
            }

            public void setCofficient(float cofficient) {
                this.cofficient = cofficient;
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

}
