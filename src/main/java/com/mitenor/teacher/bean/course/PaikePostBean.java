/*
 * Carries the values for a single scheduling request: school and user ids, CRM order and student
 * ids, order rule, coefficient, grade, a list of CourseTime entries, charging details, type,
 * subject and student name. It holds only fields with getters and setters and implements
 * Serializable. Serializing it also writes each CourseTime in the list, so those elements must be
 * serializable too.
 */
package com.mitenor.teacher.bean.course;

import java.io.Serializable;
import java.util.List;

public class PaikePostBean implements Serializable {
    private int schoolId;
    private int userId;
    /**
     * crmOrderIds is one String, not a list, and is stored without any splitting or checking.
     */
    private String crmOrderIds;
    private String crmStudentId;
    private int order_rule;
    /**
     * Spelled coefficient here, while the order beans use cofficient, so copying between them has
     * to map the names by hand.
     */
    private float coefficient;//系数
    private int grade_id;//年级
    private List<CourseTime> coursetime;
    /**
     * avaliableAmount and charge are Strings, unlike the int and float fields, so numeric use
     * needs parsing by the caller.
     */
    private String avaliableAmount;
    private String charge;//标准
    private String chargingId;//收费id
    private String teacherLevelId;
    /**
     * Int fields such as type and subjectId default to 0 when not set, which reads the same as an
     * explicit 0.
     */
    private int type;
    private int subjectId; //科目id
    private String studentName;//学生名

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getCrmOrderIds() {
        return crmOrderIds;
    }

    public void setCrmOrderIds(String crmOrderIds) {
        this.crmOrderIds = crmOrderIds;
    }

    public String getCrmStudentId() {
        return crmStudentId;
    }

    public void setCrmStudentId(String crmStudentId) {
        this.crmStudentId = crmStudentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;

    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }


    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public float getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
    }

    public void setOrder_rule(int order_rule) {
        this.order_rule = order_rule;
    }

    public int getOrder_rule() {
        return order_rule;
    }

    public List<CourseTime> getCoursetime() {
        return coursetime;
    }

    public void setCoursetime(List<CourseTime> coursetime) {
        this.coursetime = coursetime;
    }

    public String getAvaliableAmount() {
        return avaliableAmount;
    }

    public void setAvaliableAmount(String avaliableAmount) {
        this.avaliableAmount = avaliableAmount;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getChargingId() {
        return chargingId;
    }

    public void setChargingId(String chargingId) {
        this.chargingId = chargingId;
    }

    public String getTeacherLevelId() {
        return teacherLevelId;
    }

    public void setTeacherLevelId(String teacherLevelId) {
        this.teacherLevelId = teacherLevelId;
    }
}
