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

    public void setData(List<ClassTimeItemBean> data) {
        this.data = data;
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

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
