/*
 * Wraps a list of records in data, next to the inherited BaseJson fields. Each DataEntity holds
 * three boolean flags and a set of id, name, time, order and address strings. Each boolean has two
 * getters that read the same field, for example is_past() and isIs_past(), so both names always
 * give the same value.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class UnCommentList extends BaseJson {

    /**
     * Null until setData is called; the list is stored by reference, not copied.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so rows can be created without an UnCommentList instance.
     */
    public static class DataEntity {
        /**
         * The three flags default to false when never set, so false also stands for a flag that
         * was never set.
         */
        private boolean is_past;
        private boolean is_deleted;
        private boolean is_satisfied;
        /**
         * type is text here, whereas SearchObjResult keeps its type as an int.
         */
        private String type;
        private String teachername;
        /**
         * crm_student_id, school_id, organization_id, user_id and id are all text, and no format
         * is checked.
         */
        private String crm_student_id;
        private String school_id;
        private String organization_id;
        private String user_id;
        private String id;
        private String create_by;
        private String create_at;
        /**
         * Set and read only as a whole string; nothing here splits or parses it.
         */
        private String crm_order_student_course_id;
        private String coursename;
        private String studentname;
        /**
         * end_time and start_time are plain strings, with no check that start comes before end.
         */
        private String end_time;
        private String order_no;
        private String start_time;
        private String course_id;
        private String class_address;

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setClass_address(String class_address) {
            this.class_address = class_address;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getClass_address() {
            return class_address;
        }

        /**
         * Reads the same is_past field as isIs_past further down, so the two methods never differ.
         */
        public boolean is_past() {
            return is_past;
        }

        /**
         * Reads the same is_deleted field as isIs_deleted; both return false until
         * setIs_deleted(true) is called.
         */
        public boolean is_deleted() {
            return is_deleted;
        }

        /**
         * Reads the same is_satisfied field as isIs_satisfied.
         */
        public boolean is_satisfied() {
            return is_satisfied;
        }

        public void setCrm_order_student_course_id(String crm_order_student_course_id) {
            this.crm_order_student_course_id = crm_order_student_course_id;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }


        public void setIs_satisfied(boolean is_satisfied) {
            this.is_satisfied = is_satisfied;
        }

        public void setIs_deleted(boolean is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setCrm_student_id(String crm_student_id) {
            this.crm_student_id = crm_student_id;
        }

        public void setOrganization_id(String organization_id) {
            this.organization_id = organization_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public void setIs_past(boolean is_past) {
            this.is_past = is_past;
        }

        public String getCrm_order_student_course_id() {
            return crm_order_student_course_id;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getStudentname() {
            return studentname;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCreate_by(String create_by) {
            this.create_by = create_by;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getType() {
            return type;
        }

        public String getCreate_by() {
            return create_by;
        }

        public String getStart_time() {
            return start_time;
        }

        /**
         * Reads the same field as is_satisfied(), so a single setIs_satisfied call changes what
         * both return.
         */
        public boolean isIs_satisfied() {
            return is_satisfied;
        }

        public boolean isIs_deleted() {
            return is_deleted;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getCrm_student_id() {
            return crm_student_id;
        }

        public String getOrganization_id() {
            return organization_id;
        }

        public String getId() {
            return id;
        }

        public String getCreate_at() {
            return create_at;
        }

        /**
         * Reads the same field as is_past(); after setIs_past(true), both return true.
         */
        public boolean isIs_past() {
            return is_past;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
