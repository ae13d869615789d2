/*
 * Serializable holder for two text values, a course's content and its material, each with a getter
 * and setter and no checks on what is stored.
 */
package com.mitenor.teacher.bean.course;

import java.io.Serializable;

public class Introductions implements Serializable {//课程内容和课程材料
    private String courseContent;
    private String courseMaterial ;

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public void setCourseMaterial(String courseMaterial) {
        this.courseMaterial = courseMaterial;
    }

    public String getCourseMaterial() {
        return courseMaterial;
    }
}
