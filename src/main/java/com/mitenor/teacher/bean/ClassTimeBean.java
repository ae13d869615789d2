/*
 * Parsed reply listing one day's lessons. Each row holds the student, teacher, course and
 * start/end text, and callers can only read them through getters because nothing here sets fields.
 */
package com.mitenor.teacher.bean;

import java.util.List;

/**
 * 某一天的课程 (teacherClassByDay / leaderClassByDay)
 */
public class ClassTimeBean extends BaseJson {
    private List<ClassTimeItemBean> data;

    public List<ClassTimeItemBean> getData() {
        return data;
    }

    /**
     * 非静态内部类: 调用方用 classTimeBean.new ClassTimeItemBean() 造空行
     */
    public class ClassTimeItemBean {
        private String studentName;
        private String teacherName;
        private String courseName;
        private String startTime;
        private String endTime;

        public String getStudentName() {
            return studentName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
