/*
 * Parsed reply whose data is a list; its status comes from BaseJson.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 老师课程列表的简要返回, 调用方只看条数
 */
public class SimpleClassInfo extends BaseJson {
    private List<Simple> data;

    public List<Simple> getData() {
        return data;
    }
}
