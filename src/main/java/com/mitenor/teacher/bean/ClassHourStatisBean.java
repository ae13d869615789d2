/*
 * Models a per-month class-hour statistics response: a status string, an untyped error and a list
 * of DataBean rows, one per month, whose field names match the keys in the sample below. The
 * object is filled through its setters and read through its getters. No method computes or checks
 * anything, so totals and month order come exactly as supplied.
 */
package com.mitenor.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课时统计
 */

public class ClassHourStatisBean implements Serializable {

    /**
     * status : 1
     * error : null
     * data : [{"school_id":2,"monthNum":9,"plan_hours":10,"past_hours":0,"month":"9月","past":0,"satisfied":0,"plan":0,"not_satisfied":"null"},{"school_id":2,"monthNum":10,"plan_hours":0,"past_hours":0,"month":"10月","past":0,"satisfied":0,"plan":0,"not_satisfied":"null"},{"school_id":2,"monthNum":11,"plan_hours":0,"past_hours":12,"month":"11月","past":12,"satisfied":12,"plan":0,"not_satisfied":"null"}]
     */

    private String status;
    /**
     * Typed as Object so that whatever the error holds (null in the sample) can be kept without a
     * fixed shape; callers must check its type before use.
     */
    private Object error;
    /**
     * Stays null until setData is called, so readers should guard against null as well as an empty
     * list.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an enclosing ClassHourStatisBean.
     */
    public static class DataBean implements Serializable {
        /**
         * school_id : 2
         * monthNum : 9
         * plan_hours : 10.0
         * past_hours : 0.0
         * month : 9月
         * past : 0
         * satisfied : 0
         * plan : 0
         * not_satisfied : null
         */

        private int school_id;
        /**
         * Numeric twin of month: for the label "9月" it holds 9, so comparing or ordering months
         * should use this field rather than parsing the label.
         */
        private int monthNum;
        /**
         * Floats, so fractional hours such as 1.5 are kept; the int counters past, satisfied and
         * plan hold whole numbers, e.g. past and satisfied are both 12 in the November sample row.
         */
        private float plan_hours;
        private float past_hours;
        private String month;
        private int past;
        private int satisfied;
        private int plan;
        /**
         * A String, and the sample sends the text "null" in quotes, so it can hold those four
         * letters rather than a Java null; a check for null alone misses that case.
         */
        private String not_satisfied;

        /**
         * These four split figures have no key in the sample, so they keep the float default 0.0
         * unless a setter sets them; nothing here makes them add up to plan_hours or past_hours.
         */
        private float local_plan_hour;
        private float external_plan_hour;
        private float local_past_hour;
        private float external_past_hour;

        public float getLocal_plan_hour() {
            return local_plan_hour;
        }

        public void setLocal_plan_hour(float local_plan_hour) {
            this.local_plan_hour = local_plan_hour;
        }

        public float getExternal_plan_hour() {
            return external_plan_hour;
        }

        public void setExternal_plan_hour(float external_plan_hour) {
            this.external_plan_hour = external_plan_hour;
        }

        public float getLocal_past_hour() {
            return local_past_hour;
        }

        public void setLocal_past_hour(float local_past_hour) {
            this.local_past_hour = local_past_hour;
        }

        public float getExternal_past_hour() {
            return external_past_hour;
        }

        public void setExternal_past_hour(float external_past_hour) {
            this.external_past_hour = external_past_hour;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public int getMonthNum() {
            return monthNum;
        }

        public void setMonthNum(int monthNum) {
            this.monthNum = monthNum;
        }

        public float getPlan_hours() {
            return plan_hours;
        }

        public void setPlan_hours(float plan_hours) {
            this.plan_hours = plan_hours;
        }

        public float getPast_hours() {
            return past_hours;
        }

        public void setPast_hours(float past_hours) {
            this.past_hours = past_hours;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public int getPast() {
            return past;
        }

        public void setPast(int past) {
            this.past = past;
        }

        public int getSatisfied() {
            return satisfied;
        }

        public void setSatisfied(int satisfied) {
            this.satisfied = satisfied;
        }

        public int getPlan() {
            return plan;
        }

        public void setPlan(int plan) {
            this.plan = plan;
        }

        public String getNot_satisfied() {
            return not_satisfied;
        }

        public void setNot_satisfied(String not_satisfied) {
            this.not_satisfied = not_satisfied;
        }
    }
}
