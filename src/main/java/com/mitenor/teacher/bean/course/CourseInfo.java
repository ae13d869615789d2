/*
 * One course row in the course management list: type, names, stage, content text, lesson count,
 * two prices, subject, grade and picture address. JSON parsing fills all of them and getters read
 * them.
 */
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
    /**
     * An int, so a missing value reads as 0 lessons.
     */
    private int standardNum; //课时数
    /**
     * Both prices arrive as text, not numbers, so callers format or parse them themselves.
     */
    private String studentToCampusPrice;
    private String teacherToHomePrice;
    private String subjectName;
    private String grade;
    private String picUrl;

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public String getName() {
        return name;
    }

    public String getPhase() {
        return phase;
    }

    public String getTeachingTarget() {
        return teachingTarget;
    }

    public int getStandardNum() {
        return standardNum;
    }

    public String getStudentToCampusPrice() {
        return studentToCampusPrice;
    }

    public String getTeacherToHomePrice() {
        return teacherToHomePrice;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGrade() {
        return grade;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
