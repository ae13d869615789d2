package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 已反馈/已评价的课程 (分页)
 */
public class YesComment extends BaseJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String courseName;
            private String studentName;
            private String teacherName;
            private String startTime;
            private String endTime;
            private String teacherGrade; //老师打分
            private String lessonPreparationGrade; //备课评分
            private String userTitle;
            private String userComment;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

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

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }
        }
    }
}
