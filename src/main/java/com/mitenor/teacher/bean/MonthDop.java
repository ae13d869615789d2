/*
 * Parsed reply listing the days of one month that have lessons, used to place dots on the month
 * view.
 */
package com.mitenor.teacher.bean;

import java.util.List;

/**
 * 课表月视图的小红点: 本月有课的日子
 */
public class MonthDop extends BaseJson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A static nested class, so rows can be created without a MonthDop instance.
     */
    public static class DataBean {
        private String day; //yyyy-MM-dd, 按 "-" 拆分取最后一段

        public String getDay() {
            return day;
        }
    }
}
