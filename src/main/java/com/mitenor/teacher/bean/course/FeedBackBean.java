/*
 * Holds one feedback submission's fields under snake_case names with getters and setters. The
 * constructor fills seven of the nine fields, and the grade and comment are set afterwards through
 * their setters.
 */
package com.mitenor.teacher.bean.course;

public class FeedBackBean {
    private String course_id;        //课程id
    /**
     * A String, while CourseUpdateBean.Data keeps omsCoursePlanId as an int, so values taken from
     * there need conversion first.
     */
    private String omsCoursePlanId;  //订单计划id
    private String schoolId;          //学校id
    private int state;                 //状态
    private String student_id;              //关注人的id
    private String teacher_id;            //老师的id
    private String user_title;            //反馈的标题
    /**
     * An int, while FeedbackAndCommentList stores teacherGrade as a String; 0 is both the default
     * and a possible score.
     */
    private int teacher_grade;          //难度打分
    private String user_comment;      //课堂表现

    /**
     * The only constructor, so no no-argument instance exists. None of the arguments is checked,
     * and teacher_grade stays 0 and user_comment stays null until their setters run.
     */
    public FeedBackBean(String course_id, String omsCoursePlanId, String schoolId, int state, String student_id, String teacher_id, String user_title) {
        this.course_id = course_id;
        this.omsCoursePlanId = omsCoursePlanId;
        this.schoolId = schoolId;
        this.state = state;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.user_title = user_title;
    }

    public String getOmsCoursePlanId() {
        return omsCoursePlanId;
    }

    public void setOmsCoursePlanId(String omsCoursePlanId) {
        this.omsCoursePlanId = omsCoursePlanId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getTeacher_grade() {
        return teacher_grade;
    }

    public void setTeacher_grade(int teacher_grade) {
        this.teacher_grade = teacher_grade;
    }

    public String getUser_comment() {
        return user_comment;
    }

    public void setUser_comment(String user_comment) {
        this.user_comment = user_comment;
    }

}
