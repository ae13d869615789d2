/*
 * Wraps one Data object in a BaseJson subclass. Data holds a student's course order details,
 * namely start and end times, order number, student, teacher, school, subject and plan ids, and an
 * order rule, as plain fields with getters and setters, and nothing here validates or converts
 * them.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

public class CourseUpdateBean extends BaseJson {
    /**
     * Null until setData is called. Data is a non-static inner class, so it can only be created as
     * outer.new Data().
     */
    private Data data;


    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Times are long values here, while CoursePlanInfoNew.Data keeps its times as strings;
         * this class fixes no unit.
         */
        private long startTime;
        private long endTime;
        private String orderNo;
        private String teacherName;
        /**
         * The numeric ids default to 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private int crmStudentId;           //关注人的id
        private String crmStudentName;      //名字
        private int teacherUserId;          //老师的用户id
        private int schoolId;               //学校id
        private int subjectId;              //科目id
        private String subjectName;         //科目名称
        /**
         * The only id kept as text, next to int ids such as omsCoursePlanId.
         */
        private String orderStudentCourseId;//订单课程id
        /**
         * An int here but a String in FeedBackBean and StudentInfoList, so passing it on needs
         * String.valueOf or similar.
         */
        private int omsCoursePlanId;        //订单课表id
        /**
         * An int flag rather than a boolean. This class assigns no meaning to its values, and an
         * unset value reads as 0.
         */
        private int orderRule;              //是否强制提交课表
        public int getOrderRule() {
            return orderRule;
        }

        public void setOrderRule(int orderRule) {
            this.orderRule = orderRule;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }


        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setOmsCoursePlanId(int omsCoursePlanId) {
            this.omsCoursePlanId = omsCoursePlanId;
        }

        public int getOmsCoursePlanId() {
            return omsCoursePlanId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setCrmStudentId(int crmStudentId) {
            this.crmStudentId = crmStudentId;
        }

        public int getCrmStudentId() {
            return crmStudentId;
        }

        public void setCrmStudentName(String crmStudentName) {
            this.crmStudentName = crmStudentName;
        }

        public String getCrmStudentName() {
            return crmStudentName;
        }

        public void setTeacherUserId(int teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public int getTeacherUserId() {
            return teacherUserId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setOrderStudentCourseId(String orderStudentCourseId) {
            this.orderStudentCourseId = orderStudentCourseId;
        }

        public String getOrderStudentCourseId() {
            return orderStudentCourseId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectName() {
            return subjectName;
        }

    }

}
