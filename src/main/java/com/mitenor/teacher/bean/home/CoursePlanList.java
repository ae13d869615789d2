/*
 * Wraps a list of course plan rows in the data field, next to the inherited BaseJson fields. Each
 * DataEntity row is a flat record of strings plus one boolean and one double, read and written
 * only through its getters and setters. No method checks or converts values, so text comes back
 * exactly as it was set, and every unset String reads as null.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class CoursePlanList extends BaseJson {

    /**
     * Null until setData runs, so callers iterating it should check for null first; the list is
     * stored by reference, not copied.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested class, so rows can be built without an outer CoursePlanList instance.
     */
    public static class DataEntity {
        private String order_no;
        /**
         * teacher_name and teachername, declared further down, are separate fields; setting one
         * leaves the other unchanged, so a reader must use the one that was filled.
         */
        private String teacher_name;
        private String coursename;
        private String orderid;
        private String end_time;
        private String course_num_seq;
        private String class_address;
        private String crmStudentId;
        private String student_name;
        /**
         * start_time and end_time are kept as text, with no parsing and no check that start comes
         * before end.
         */
        private String start_time;
        private String class_type;
        /**
         * Defaults to false; its getter is isIs_satisfied, the JavaBeans name built from the field
         * name is_satisfied.
         */
        private boolean is_satisfied;
        private String course_content;
        private String user_id;
        private String id;
        /**
         * state is plain text, and no set of allowed values is enforced here.
         */
        private String state;
        private String course_material;
        /**
         * The only double field: a value such as 1.5 is kept as 1.5, and an unset value reads as
         * 0.0 rather than null, so a real zero cannot be told apart from a value that was never
         * set.
         */
        private double course_num;
        /**
         * studentName is independent of student_name above, in the same way that teachername is
         * independent of teacher_name.
         */
        private String studentName;
        private String teachername;
        private String course_id;
        private String omsCoursePlanId;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setCourse_num_seq(String course_num_seq) {
            this.course_num_seq = course_num_seq;
        }

        public void setClass_address(String class_address) {
            this.class_address = class_address;
        }

        public void setCrmStudentId(String crmStudentId) {
            this.crmStudentId = crmStudentId;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public void setIs_satisfied(boolean is_satisfied) {
            this.is_satisfied = is_satisfied;
        }

        public void setCourse_content(String course_content) {
            this.course_content = course_content;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCourse_material(String course_material) {
            this.course_material = course_material;
        }

        public void setCourse_num(double course_num) {
            this.course_num = course_num;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCourse_num_seq() {
            return course_num_seq;
        }

        public String getClass_address() {
            return class_address;
        }

        public String getCrmStudentId() {
            return crmStudentId;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getClass_type() {
            return class_type;
        }

        public boolean isIs_satisfied() {
            return is_satisfied;
        }

        public String getCourse_content() {
            return course_content;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public String getCourse_material() {
            return course_material;
        }

        public double getCourse_num() {
            return course_num;
        }
    }
}
