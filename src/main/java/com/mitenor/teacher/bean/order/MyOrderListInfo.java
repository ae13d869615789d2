package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 订单列表 (旧版)
 */
public class MyOrderListInfo extends BaseJson {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<OrderSimpleInfo> list;

        public List<OrderSimpleInfo> getList() {
            return list;
        }

        public void setList(List<OrderSimpleInfo> list) {
            this.list = list;
        }

        public static class OrderSimpleInfo {
            private String courseTypeId; //"11" 一对一
            private String courseTypeName;
            private String courseName;
            private String studentName;
            private String studentHeadIcon;
            private String orderStatus; //订单状态 1-8
            private String minPrice; //每课时价格
            private String totalMoney;
            private int teacherGender; //1 男

            public String getCourseTypeId() {
                return courseTypeId;
            }

            public void setCourseTypeId(String courseTypeId) {
                this.courseTypeId = courseTypeId;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getStudentHeadIcon() {
                return studentHeadIcon;
            }

            public void setStudentHeadIcon(String studentHeadIcon) {
                this.studentHeadIcon = studentHeadIcon;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(String minPrice) {
                this.minPrice = minPrice;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public int getTeacherGender() {
                return teacherGender;
            }

            public void setTeacherGender(int teacherGender) {
                this.teacherGender = teacherGender;
            }
        }
    }
}
