/*
 * Groups one period's scheduling figures with the course entries behind them: a yearMonth label,
 * two past-time strings, paikeNum and xiaokeNum counts, and a list reusing CourseListBean's nested
 * course entity type. It has plain getters and setters only, with no computation between fields.
 */
package com.mitenor.teacher.bean.course;

import java.util.List;

public class PaikeListBean {
    private String avaliablePastStartTime;//过去剩余课时时间
    private String avaliablePastPlanEndTime;//最后上完的预计时间
    private String yearMonth;
    /**
     * Counts are floats, so fractional values are kept as given; both default to 0 when unset.
     */
    private float paikeNum;//排课数
    private float xiaokeNum;//销课数
    /**
     * Null until setCourseData is called. The getter hands back the same list, so edits made
     * through it change this bean.
     */
    private List<CourseListBean.DataEntity.CoursesAllEntity> courseData;

    public String getAvaliablePastStartTime() {
        return avaliablePastStartTime;
    }

    public void setAvaliablePastStartTime(String avaliablePastStartTime) {
        this.avaliablePastStartTime = avaliablePastStartTime;
    }

    public String getAvaliablePastPlanEndTime() {
        return avaliablePastPlanEndTime;
    }

    public void setAvaliablePastPlanEndTime(String avaliablePastPlanEndTime) {
        this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public float getPaikeNum() {
        return paikeNum;
    }

    public void setPaikeNum(float paikeNum) {
        this.paikeNum = paikeNum;
    }

    public float getXiaokeNum() {
        return xiaokeNum;
    }

    public void setXiaokeNum(float xiaokeNum) {
        this.xiaokeNum = xiaokeNum;
    }

    public List<CourseListBean.DataEntity.CoursesAllEntity> getCourseData() {
        return courseData;
    }

    public void setCourseData(List<CourseListBean.DataEntity.CoursesAllEntity> courseData) {
        this.courseData = courseData;
    }
}
