/*
 * Carries one scheduling request covering several CRM orders at once. It holds shared school,
 * subject, type, grade and rule values, a customer group id and user id, plus lists of CrmOrder,
 * CourseTime and Coefficients entries. Each CrmOrder bundles one order's student id, course id,
 * price, charging id, teacher level and available amount. The class extends BaseJson and
 * implements Serializable, and serializing it also writes every element of the three lists.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class PaikeToMorePost extends BaseJson implements Serializable {

    private int schoolId;
    private int subjectId;
    private int type;
    private int grade_id;
    private int order_rule;
    private String crmCustomerGroupId;
    /**
     * userId is a String here, while PaikePostBean and UpdateUpBean hold user or teacher ids as
     * ints, so values moving between them need conversion.
     */
    private String userId;
    private String crmOrderStudentCourseId;

    /**
     * The three lists are null until their setters run, and the getters return the stored lists
     * themselves.
     */
    private List<CrmOrder> crmOrder;

    private List<CourseTime> coursetime;

    private List<Coefficients> coefficients;

    public String getCrmOrderStudentCourseId() {
        return crmOrderStudentCourseId;
    }

    public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
        this.crmOrderStudentCourseId = crmOrderStudentCourseId;
    }

    public List<Coefficients> getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(List<Coefficients> coefficients) {
        this.coefficients = coefficients;
    }

    public List<CourseTime> getCoursetime() {
        return coursetime;
    }

    public void setCoursetime(List<CourseTime> coursetime) {
        this.coursetime = coursetime;
    }

    public List<CrmOrder> getCrmOrder() {
        return crmOrder;
    }

    public void setCrmOrder(List<CrmOrder> crmOrder) {
        this.crmOrder = crmOrder;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getOrder_rule() {
        return order_rule;
    }

    public void setOrder_rule(int order_rule) {
        this.order_rule = order_rule;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCrmCustomerGroupId() {
        return crmCustomerGroupId;
    }

    public void setCrmCustomerGroupId(String crmCustomerGroupId) {
        this.crmCustomerGroupId = crmCustomerGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Static nested class, so it can be created without an enclosing PaikeToMorePost. Its fields
     * are public and read directly, and ordcourse_id is the only one that also has a getter.
     */
    public static class CrmOrder implements Serializable {

        public String crmstudentID;
        public String ordcourse_id;
        public String price;
        public String ChargingId;
        public String TeacherLevelId;
        public String avaliable_amount;

        public CrmOrder() {
        }

        public CrmOrder(String crmstudentID, String ordcourse_id, String price, String chargingId, String teacherLevelId, String avaliable_amount) {
            this.crmstudentID = crmstudentID;
            this.ordcourse_id = ordcourse_id;
            this.price = price;
            // No this. is needed here because the capitalized fields ChargingId and TeacherLevelId
            // differ from the lowercase parameter names.
            ChargingId = chargingId;
            TeacherLevelId = teacherLevelId;
            this.avaliable_amount = avaliable_amount;
        }

        public String getOrdcourse_id() {
            return ordcourse_id;
        }
    }
}
