/*
 * Pairs a teachingTarget string with a list of IntroductionsJson entries; the list reference
 * passed to setIntroductions is stored and returned as is, so later changes to that list show
 * through the getter.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class CourseIntroductionJson extends BaseJson {
    private String teachingTarget;    //整个课程的通用教学目标
    private List<IntroductionsJson> introductions;  //每一节课的简介列表

    public void setTeachingTarget(String teachingTarget) {
        this.teachingTarget = teachingTarget;
    }

    public void setIntroductions(List<IntroductionsJson> introductions) {
        this.introductions = introductions;
    }

    public String getTeachingTarget() {
        return teachingTarget;
    }

    public List<IntroductionsJson> getIntroductions() {
        return introductions;
    }
}
