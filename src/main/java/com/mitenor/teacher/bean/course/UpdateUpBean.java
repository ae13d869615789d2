/*
 * Pairs the old and new values of one course plan change: subject, teacher, start time and end
 * time each appear twice, with the plan id, plan type and CRM student id alongside. It has only
 * getters and setters and neither extends BaseJson nor implements Serializable. Comparing old
 * values with new ones is left to its callers.
 */
package com.mitenor.teacher.bean.course;

public class UpdateUpBean {
    /**
     * All fields are primitives, so any value never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int coursePlanId;
    private int coursePlanType;
    private int subjectIdNew;
    private int subjectIdOld;
    private int teacherUserIdNew;
    private int teacherUserIdOld;
    /**
     * Times are longs stored without conversion; nothing here checks that an end time follows its
     * start time.
     */
    private long startTimeNew;
    private long endTimeNew;
    private long startTimeOld;
    private long endTimeOld;
    /**
     * crmStudentId is an int here but a String in PaikePostBean, so passing it across needs
     * conversion.
     */
    private int crmStudentId;

    public long getStartTimeNew() {
        return startTimeNew;
    }

    public void setStartTimeNew(long startTimeNew) {
        this.startTimeNew = startTimeNew;
    }

    public long getEndTimeNew() {
        return endTimeNew;
    }

    public void setEndTimeNew(long endTimeNew) {
        this.endTimeNew = endTimeNew;
    }

    public long getStartTimeOld() {
        return startTimeOld;
    }

    public void setStartTimeOld(long startTimeOld) {
        this.startTimeOld = startTimeOld;
    }

    public long getEndTimeOld() {
        return endTimeOld;
    }

    public void setEndTimeOld(long endTimeOld) {
        this.endTimeOld = endTimeOld;
    }

    public int getTeacherUserIdNew() {
        return teacherUserIdNew;
    }

    public void setTeacherUserIdNew(int teacherUserIdNew) {
        this.teacherUserIdNew = teacherUserIdNew;
    }

    public int getTeacherUserIdOld() {
        return teacherUserIdOld;
    }

    public void setTeacherUserIdOld(int teacherUserIdOld) {
        this.teacherUserIdOld = teacherUserIdOld;
    }

    public int getSubjectIdNew() {

        return subjectIdNew;
    }

    public void setSubjectIdNew(int subjectIdNew) {
        this.subjectIdNew = subjectIdNew;
    }

    public int getSubjectIdOld() {
        return subjectIdOld;
    }

    public void setSubjectIdOld(int subjectIdOld) {
        this.subjectIdOld = subjectIdOld;
    }

    public int getCoursePlanType() {
        return coursePlanType;
    }

    public void setCoursePlanType(int coursePlanType) {
        this.coursePlanType = coursePlanType;
    }

    public int getCrmStudentId() {
        return crmStudentId;
    }

    public void setCrmStudentId(int crmStudentId) {
        this.crmStudentId = crmStudentId;
    }

    public int getCoursePlanId() {

        return coursePlanId;
    }

    public void setCoursePlanId(int coursePlanId) {
        this.coursePlanId = coursePlanId;
    }
}
