/*
 * Parsed list of subjects, each made of an int id and a name.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;
import java.util.ArrayList;

/**
 * 科目列表
 */
public class SubjectBean extends BaseJson {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, so a missing id reads as 0.
         */
        private int id; //科目 id
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
