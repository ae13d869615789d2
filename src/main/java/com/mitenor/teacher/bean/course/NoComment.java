/*
 * Parsed reply with one page of lessons still awaiting feedback. FanKuiActivity posts a page
 * number and size, reads data.list, copies the first page into a new NoCommentAdapter and appends
 * later pages. Each row carries plan, order, course, student and teacher ids and names, plus start
 * and end text, all read through getters.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 待反馈的课程 (分页)
 */
public class NoComment extends BaseJson {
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
            /**
             * Identifies the scheduled lesson; it is the same kind of id that note messages keep
             * in MessageResult's digest.
             */
            private String coursePlanId;
            private String orderNo;
            private String courseId;
            private String courseName;
            private String studentId;
            private String studentName;
            private String teacherId;
            private String teacherName;
            /**
             * Start and end arrive as text, and FanKuiActivity passes rows on to NoCommentAdapter
             * without changing them.
             */
            private String startTime;
            private String endTime;

            public String getCoursePlanId() {
                return coursePlanId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getStudentId() {
                return studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getTeacherId() {
                return teacherId;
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
        }
    }
}
