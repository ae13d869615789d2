/*
 * Neither the outer class nor DataEntity adds any fields; they only nest OrderSimpleInfo. That
 * type holds one order's course, student, status and money values as text, plus the teacher's
 * gender as an int.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

/**
 * 订单列表 (旧版); 只剩 OrderListAdapter 显示的一行 OrderSimpleInfo
 */
public class MyOrderListInfo extends BaseJson {
    public static class DataEntity {
        public static class OrderSimpleInfo {
            private String courseTypeId; //"11" 一对一
            private String courseTypeName;
            private String courseName;
            private String studentName;
            private String studentHeadIcon;
            private String orderStatus; //订单状态 1-8
            private String minPrice; //每课时价格
            /**
             * Both the total and the unit price arrive as text, so sums or comparisons need
             * parsing first.
             */
            private String totalMoney;
            /**
             * An int here, while gender in the profile reply arrives as text.
             */
            private int teacherGender; //1 男

            public String getCourseTypeId() {
                return courseTypeId;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentHeadIcon() {
                return studentHeadIcon;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getMinPrice() {
                return minPrice;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public int getTeacherGender() {
                return teacherGender;
            }
        }
    }
}
