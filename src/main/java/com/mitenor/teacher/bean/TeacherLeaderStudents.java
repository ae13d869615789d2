/*
 * Parsed reply with one page of students. The rows sit in data.list, so callers go through getData
 * and then getList, and either step returns null when the reply omits that part. Each student row
 * carries ids, contact details, picture path, order count and remaining hours and money.
 */
package com.mitenor.teacher.bean;

import java.util.List;

/**
 * 学管名下的学员 (分页)
 */
public class TeacherLeaderStudents extends BaseJson {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Info> list;

        public List<Info> getList() {
            return list;
        }
    }

    /**
     * 一个学员
     */
    public static class Info {
        private String u_id; //学员 id
        /**
         * A second student id, separate from u_id; both arrive as text.
         */
        private String crm_student_id;
        private String name;
        private String phone;
        private String head_icon_path;
        private int order_quantity; //订单数
        private String classHour; //剩余课时, 如 "2.0"
        /**
         * Held as a double, so the amount is binary floating point and may need rounding before it
         * is displayed.
         */
        private double additionalAmount; //剩余金额

        public String getU_id() {
            return u_id;
        }

        public String getCrm_student_id() {
            return crm_student_id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead_icon_path() {
            return head_icon_path;
        }

        public int getOrder_quantity() {
            return order_quantity;
        }

        public String getClassHour() {
            return classHour;
        }

        public double getAdditionalAmount() {
            return additionalAmount;
        }
    }
}
