/*
 * One scheduled time slot holding start and end in milliseconds. It is Serializable so it can
 * travel in an Intent or Bundle, and its setters let a slot be moved after it is created.
 */
package com.mitenor.teacher.bean.course;

import java.io.Serializable;

/**
 * 排课的一个时间段, 起止为毫秒时间戳
 */
public class CourseTime implements Serializable {
    private long start;
    private long end;

    /**
     * Stores both values as given, with no ordering check between them.
     */
    public CourseTime(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
