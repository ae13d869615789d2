/*
 * Parsed reply with one row per day that holds lessons in a month. It has the same shape as
 * MonthDop but is a separate type.
 */
package com.mitenor.teacher.bean;

import java.util.List;

/**
 * 某月有课的日子 (teacherClassTime / leaderClassTime)
 */
public class TeacherClassTimeBean extends BaseJson {
    private List<TeacherClassTimeItemBean> data;

    public List<TeacherClassTimeItemBean> getData() {
        return data;
    }

    public static class TeacherClassTimeItemBean {
        private String day; //yyyy-MM-dd, 调用方取最后两位

        public String getDay() {
            return day;
        }
    }
}
