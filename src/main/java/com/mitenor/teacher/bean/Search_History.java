/*
 * Holds one past search term, exposed read-only through its getter.
 */
package com.mitenor.teacher.bean;

/**
 * 一条搜索历史
 */
public class Search_History {
    private String history_name; //搜索词

    public String getHistory_name() {
        return history_name;
    }
}
