/*
 * Holds one material string and one content string on top of the BaseJson fields;
 * CourseIntroductionJson keeps a list of these, and both fields read as null until set.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

public class IntroductionsJson extends BaseJson {
    private String courseMaterial;
    private String courseContent;

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public void setCourseMaterial(String courseMaterial) {
        this.courseMaterial = courseMaterial;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public String getCourseMaterial() {
        return courseMaterial;
    }
}
