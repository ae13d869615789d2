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

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public void setList(List<Info> list) {
            this.list = list;
        }
    }

    /**
     * 一个学员
     */
    public static class Info {
        private String u_id; //学员 id
        private String crm_student_id;
        private String name;
        private String phone;
        private String head_icon_path;
        private int order_quantity; //订单数
        private String classHour; //剩余课时, 如 "2.0"
        private double additionalAmount; //剩余金额

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getCrm_student_id() {
            return crm_student_id;
        }

        public void setCrm_student_id(String crm_student_id) {
            this.crm_student_id = crm_student_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHead_icon_path() {
            return head_icon_path;
        }

        public void setHead_icon_path(String head_icon_path) {
            this.head_icon_path = head_icon_path;
        }

        public int getOrder_quantity() {
            return order_quantity;
        }

        public void setOrder_quantity(int order_quantity) {
            this.order_quantity = order_quantity;
        }

        public String getClassHour() {
            return classHour;
        }

        public void setClassHour(String classHour) {
            this.classHour = classHour;
        }

        public double getAdditionalAmount() {
            return additionalAmount;
        }

        public void setAdditionalAmount(double additionalAmount) {
            this.additionalAmount = additionalAmount;
        }
    }
}
