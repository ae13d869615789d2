package com.mitenor.teacher.bean.course;

/**
 * 课程管理列表中的一门课
 */
public class CourseInfo {
    private String courseTypeId; //"12" 用第一种布局
    private String courseTypeName;
    private String name;
    private String phase;
    private String teachingTarget; //内容介绍
    private int standardNum; //课时数
    private String studentToCampusPrice;
    private String teacherToHomePrice;
    private String subjectName;
    private String grade;
    private String picUrl;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getTeachingTarget() {
        return teachingTarget;
    }

    public void setTeachingTarget(String teachingTarget) {
        this.teachingTarget = teachingTarget;
    }

    public int getStandardNum() {
        return standardNum;
    }

    public void setStandardNum(int standardNum) {
        this.standardNum = standardNum;
    }

    public String getStudentToCampusPrice() {
        return studentToCampusPrice;
    }

    public void setStudentToCampusPrice(String studentToCampusPrice) {
        this.studentToCampusPrice = studentToCampusPrice;
    }

    public String getTeacherToHomePrice() {
        return teacherToHomePrice;
    }

    public void setTeacherToHomePrice(String teacherToHomePrice) {
        this.teacherToHomePrice = teacherToHomePrice;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
