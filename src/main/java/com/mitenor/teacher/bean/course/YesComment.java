/*
 * Parsed reply with one page of lessons that already have feedback. FanKuiActivity reads data.list
 * and hands the rows to CommentListAdapter: the first page goes into a new adapter and later pages
 * are appended. Each row adds grades and a user title and comment to the course, student, teacher
 * and time text.
 */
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

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String courseName;
            private String studentName;
            private String teacherName;
            private String startTime;
            private String endTime;
            /**
             * Both grades arrive as text, so any numeric use needs parsing first.
             */
            private String teacherGrade; //老师打分
            private String lessonPreparationGrade; //备课评分
            /**
             * The feedback's title and comment text, which only getters read.
             */
            private String userTitle;
            private String userComment;

            public String getCourseName() {
                return courseName;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }
        }
    }
}
