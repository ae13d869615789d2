/*
 * Groups a float coefficient with the order-course id and student id it applies to, and is
 * serializable.
 */
package com.mitenor.teacher.bean.course;

import java.io.Serializable;

public class Coefficients implements Serializable {

    /**
     * Leaves coefficient at 0.0 and both ids null until the setters run.
     */
    public Coefficients() {
    }

    /**
     * Fills all three fields at once, in the order coefficient, order-course id, student id; the
     * two String ids are easy to swap by mistake.
     */
    public Coefficients(float coefficient, String ordcourse_id, String crm_student_id) {
        this.coefficient = coefficient;
        this.ordcourse_id = ordcourse_id;
        this.crm_student_id = crm_student_id;
    }

    private float coefficient;
    private String ordcourse_id;	//订单课时id
    private String crm_student_id;	//学生id

    public float getCoefficient() {
        return coefficient;
    }
    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
    }
    public String getCrm_student_id() {
        return crm_student_id;
    }
    public void setCrm_student_id(String crm_student_id) {
        this.crm_student_id = crm_student_id;
    }
    public String getOrdcourse_id() {
        return ordcourse_id;
    }
    public void setOrdcourse_id(String ordcourse_id) {
        this.ordcourse_id = ordcourse_id;
    }

}
