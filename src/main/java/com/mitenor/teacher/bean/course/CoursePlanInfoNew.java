/*
 * Describes one course plan's detail payload as a BaseJson subclass that wraps a single Data
 * object. Data nests three lists of inner element types (study pack entries, submitted feedback
 * and comment records, and student info records) plus a list of course plans that reuses
 * CourseListBean's nested type. Every member is a plain field with a getter and setter, and
 * nothing here parses, validates or derives a value, so times stay as text and flags keep whatever
 * the setter received. Data and its element classes are non-static inner classes, so each instance
 * needs an enclosing one: a StudyPackDetail needs a Data, which needs a CoursePlanInfoNew.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePlanInfoNew extends BaseJson {
    /**
     * Null until setData is called, because no default Data is created, so callers reading through
     * getData() must handle null.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so code outside this class can only build one as outer.new Data();
     * the three element classes declared inside it likewise need a Data instance.
     */
    public class Data {
        /**
         * Both bounds of the make-up submission window are kept as raw strings, and no code here
         * parses or compares them, so a caller that checks them against startTime or endTime must
         * parse all of them first.
         */
        private String avaliablePastStartTime; //可以补提交时间开始时间
        private String avaliablePastPlanEndTime;//可以补提交时间结束时间
        /**
         * Defaults to false when never set. The accessor pair is isPast/setPast, so the property
         * it exposes is named past while the field keeps the is prefix.
         */
        private boolean isPast;
        /**
         * objId and objName are the course's id and name as text, stored separately from the study
         * pack and plan ids below with nothing keeping them consistent.
         */
        private String objId;           //课程id
        private String remark;          //学习包说明
        /**
         * Held as text here, whereas CourseUpdateBean.Data holds its same-named start and end
         * times as long values, so moving times between the two needs a conversion.
         */
        private String endTime;        //结束时间
        private String startTime;      //开始时间
        /**
         * A String here, while FeedbackAndCommentList.coursePlanId is an int, so matching a
         * feedback record to this plan needs a conversion on one side, for example comparing
         * against String.valueOf of the record's id.
         */
        private String coursePlanId;      //课程计划id
        /**
         * Text here, while CourseUpdateBean.Data carries the teacher as an int teacherUserId, so
         * the two ids are not directly comparable.
         */
        private String teacherId;    //老师id
        private String teacherName;         //老师名称
        /**
         * Both review flags default to false when unset; unlike isPast their getters are named
         * getIsCommented and getIsFeedBacked.
         */
        private boolean isCommented;    //是否已评阅
        private boolean isFeedBacked;   //是否已反馈
        /**
         * An int rather than a boolean, and this class gives its values no meaning, so an unset
         * value reads as 0 just like an explicit 0 from the setter.
         */
        private int canFeedback;        //是否可提交反馈
        private String objName;         //课程名称
        /**
         * These lists stay null until set. Each setter keeps the passed reference and each getter
         * returns it, so adding to or removing from a returned list changes this object's list as
         * well.
         */
        private List<StudyPackDetail> studyPackDetail;//学习包详情
        private List<FeedbackAndCommentList> feedbackAndCommentList;  //关注人提交的反馈
        /**
         * Each entry carries ids as strings, so its omsCoursePlanId and crmStudentId can be
         * matched with this object's string ids without conversion.
         */
        private List<StudentInfoList> studentInfoList;
        /**
         * Declared as ArrayList rather than List like the other collections, and its element type
         * comes from CourseListBean's nested classes, so changes to that type change the shape
         * held here.
         */
        private ArrayList<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList;

        /**
         * Returns the stored ArrayList itself, which may be null if setCoursePlanList was never
         * called.
         */
        public ArrayList<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> getCoursePlanList() {
            return coursePlanList;
        }

        public void setCoursePlanList(ArrayList<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList) {
            this.coursePlanList = coursePlanList;
        }

        public String getAvaliablePastStartTime() {
            return avaliablePastStartTime;
        }

        public void setAvaliablePastStartTime(String avaliablePastStartTime) {
            this.avaliablePastStartTime = avaliablePastStartTime;
        }

        public String getAvaliablePastPlanEndTime() {
            return avaliablePastPlanEndTime;
        }

        public void setAvaliablePastPlanEndTime(String avaliablePastPlanEndTime) {
            this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
        }

        public boolean isPast() {
            return isPast;
        }

        public void setPast(boolean past) {
            isPast = past;
        }

        public String getObjId() {
            return objId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getCoursePlanId() {
            return coursePlanId;
        }

        public void setCoursePlanId(String coursePlanId) {
            this.coursePlanId = coursePlanId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setIsCommented(boolean isCommented) {
            this.isCommented = isCommented;
        }

        public boolean getIsCommented() {
            return isCommented;
        }

        public void setIsFeedBacked(boolean isFeedBacked) {
            this.isFeedBacked = isFeedBacked;
        }

        public boolean getIsFeedBacked() {
            return isFeedBacked;
        }

        public void setCanFeedback(int canFeedback) {
            this.canFeedback = canFeedback;
        }

        public int getCanFeedback() {
            return canFeedback;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getObjName() {
            return objName;
        }

        public void setStudyPackDetail(List<StudyPackDetail> studyPackDetail) {
            this.studyPackDetail = studyPackDetail;
        }

        public List<StudyPackDetail> getStudyPackDetail() {
            return studyPackDetail;
        }

        public void setFeedbackAndCommentList(List<FeedbackAndCommentList> feedbackAndCommentList) {
            this.feedbackAndCommentList = feedbackAndCommentList;
        }

        public List<FeedbackAndCommentList> getFeedbackAndCommentList() {
            return feedbackAndCommentList;
        }

        public void setStudentInfoList(List<StudentInfoList> studentInfoList) {
            this.studentInfoList = studentInfoList;
        }

        public List<StudentInfoList> getStudentInfoList() {
            return studentInfoList;
        }

        /**
         * One study pack entry linked to a class hour. It mixes fields of the link record
         * (classhourStudypackLink prefix) with fields of the pack itself (sutdypack prefix), so
         * studypackId and sutdypackId are separate fields that nothing here keeps equal.
         */
        public class StudyPackDetail {         //学习包详情
            /**
             * The link's create and update times are text, like the pack's own sutdypackCreateAt
             * and sutdypackUpdateAt; none is parsed here.
             */
            private String classhourStudypackLinkCreateAt;   //创建 时间
            private String classhourStudypackLinkCreateBy;   //创建人
            private String classhourStudypackLinkExt;        //课程包与课时关联  扩展
            /**
             * Defaults to false, so an entry whose setter was never called reads as not deleted.
             */
            private boolean classhourStudypackLinkIsDeleted;    //课程包与课时关联  是否已删除
            private String classhourStudypackLinkUpdateAt;   //课程包与课时关联  更新
            private String classhourStudypackLinkUpdateBy;   //课程包与课时关联    更新者
            private String classhourStudypackLinkId;         //课程包与课时关联   id
            private String studypackId;                      //课程包id
            /**
             * A String, not a boolean, and no code here interprets its values.
             */
            private String isDelivered;                      //是否已下发
            private String classhourTitle;                   //课时标题
            /**
             * One of two plan ids in this entry, next to courseplanId; nothing links them to each
             * other or to Data.coursePlanId.
             */
            private String sutdypackCoursePlanId;             //课程包课程计划
            private String sutdypackState;                     //课程包  状态
            private String sutdypackExt;                       //课程包 扩展
            private String sutdypackSubjectId;                 //课程包  科目id
            private String sutdypackId;                       //课程包  id
            /**
             * The pack link and video link are stored as given, with no format check, and either
             * may be null.
             */
            private String sutdypackUrl;                    //课程包 链接
            private String sutdypackType;                    //课程包类型
            private String sutdypackCreateAt;                 //课程包 创建时间
            private String sutdypackCreateBy;                  //课程包创建人
            private String sutdypackUpdateAt;                  //课程包 更新时间
            private String sutdypackUpdateBy;                   //课程包更新者
            private String sutdypackTitle;                      //课程包 标题
            private String courseplanId;                         //课程计划id
            private String sutdypackGradeId;                     //课程包年级id
            private String sutdypackCreatorTeacherUserId;         //课程包创建老师id
            /**
             * Like the link's deleted flag, this defaults to false when unset, and its getter is
             * named getSutdypackIsDeleted, not isSutdypackIsDeleted.
             */
            private boolean sutdypackIsDeleted;              //课程包是否已删除
            private String sutdypackViedoUrl;                 //课程包视频链接
            private String sutdypackRemark;                  //课程包备注
            /**
             * Defaults to false. The accessors isConvertToPdf/setConvertToPdf name the property
             * convertToPdf, while the field keeps the is prefix.
             */
            private boolean isConvertToPdf;

            public boolean isConvertToPdf() {
                return isConvertToPdf;
            }

            public void setConvertToPdf(boolean convertToPdf) {
                isConvertToPdf = convertToPdf;
            }

            public void setSutdypackId(String sutdypackId) {
                this.sutdypackId = sutdypackId;
            }

            public String getSutdypackId() {
                return sutdypackId;
            }
            public void setClasshourStudypackLinkId(String classhourStudypackLinkId) {
                this.classhourStudypackLinkId = classhourStudypackLinkId;
            }

            public String getClasshourStudypackLinkId() {
                return classhourStudypackLinkId;
            }

            public void setClasshourStudypackLinkCreateBy(String classhourStudypackLinkCreateBy) {
                this.classhourStudypackLinkCreateBy = classhourStudypackLinkCreateBy;
            }

            public String getClasshourStudypackLinkCreateBy() {
                return classhourStudypackLinkCreateBy;
            }

            public void setSutdypackCoursePlanId(String sutdypackCoursePlanId) {
                this.sutdypackCoursePlanId = sutdypackCoursePlanId;
            }

            public String getSutdypackCoursePlanId() {
                return sutdypackCoursePlanId;
            }

            public void setSutdypackState(String sutdypackState) {
                this.sutdypackState = sutdypackState;
            }

            public String getSutdypackState() {
                return sutdypackState;
            }

            public void setClasshourTitle(String classhourTitle) {
                this.classhourTitle = classhourTitle;
            }

            public String getClasshourTitle() {
                return classhourTitle;
            }

            public void setSutdypackViedoUrl(String sutdypackViedoUrl) {
                this.sutdypackViedoUrl = sutdypackViedoUrl;
            }

            public String getSutdypackViedoUrl() {
                return sutdypackViedoUrl;
            }

            public void setClasshourStudypackLinkUpdateBy(String classhourStudypackLinkUpdateBy) {
                this.classhourStudypackLinkUpdateBy = classhourStudypackLinkUpdateBy;
            }

            public String getClasshourStudypackLinkUpdateBy() {
                return classhourStudypackLinkUpdateBy;
            }

            public void setSutdypackIsDeleted(boolean sutdypackIsDeleted) {
                this.sutdypackIsDeleted = sutdypackIsDeleted;
            }

            public boolean getSutdypackIsDeleted() {
                return sutdypackIsDeleted;
            }

            public void setClasshourStudypackLinkExt(String classhourStudypackLinkExt) {
                this.classhourStudypackLinkExt = classhourStudypackLinkExt;
            }

            public String getClasshourStudypackLinkExt() {
                return classhourStudypackLinkExt;
            }

            public void setClasshourStudypackLinkUpdateAt(String classhourStudypackLinkUpdateAt) {
                this.classhourStudypackLinkUpdateAt = classhourStudypackLinkUpdateAt;
            }

            public String getClasshourStudypackLinkUpdateAt() {
                return classhourStudypackLinkUpdateAt;
            }

            public void setSutdypackCreateAt(String sutdypackCreateAt) {
                this.sutdypackCreateAt = sutdypackCreateAt;
            }

            public String getSutdypackCreateAt() {
                return sutdypackCreateAt;
            }

            public void setCourseplanId(String courseplanId) {
                this.courseplanId = courseplanId;
            }

            public String getCourseplanId() {
                return courseplanId;
            }

            public void setSutdypackCreatorTeacherUserId(String sutdypackCreatorTeacherUserId) {
                this.sutdypackCreatorTeacherUserId = sutdypackCreatorTeacherUserId;
            }

            public String getSutdypackCreatorTeacherUserId() {
                return sutdypackCreatorTeacherUserId;
            }

            public void setSutdypackGradeId(String sutdypackGradeId) {
                this.sutdypackGradeId = sutdypackGradeId;
            }

            public String getSutdypackGradeId() {
                return sutdypackGradeId;
            }

            public void setSutdypackCreateBy(String sutdypackCreateBy) {
                this.sutdypackCreateBy = sutdypackCreateBy;
            }

            public String getSutdypackCreateBy() {
                return sutdypackCreateBy;
            }

            public void setClasshourStudypackLinkIsDeleted(boolean classhourStudypackLinkIsDeleted) {
                this.classhourStudypackLinkIsDeleted = classhourStudypackLinkIsDeleted;
            }

            public boolean getClasshourStudypackLinkIsDeleted() {
                return classhourStudypackLinkIsDeleted;
            }

            public void setSutdypackUpdateBy(String sutdypackUpdateBy) {
                this.sutdypackUpdateBy = sutdypackUpdateBy;
            }

            public String getSutdypackUpdateBy() {
                return sutdypackUpdateBy;
            }

            public void setSutdypackUrl(String sutdypackUrl) {
                this.sutdypackUrl = sutdypackUrl;
            }

            public String getSutdypackUrl() {
                return sutdypackUrl;
            }

            public void setSutdypackSubjectId(String sutdypackSubjectId) {
                this.sutdypackSubjectId = sutdypackSubjectId;
            }

            public String getSutdypackSubjectId() {
                return sutdypackSubjectId;
            }

            public void setSutdypackExt(String sutdypackExt) {
                this.sutdypackExt = sutdypackExt;
            }

            public String getSutdypackExt() {
                return sutdypackExt;
            }

            public void setStudypackId(String studypackId) {
                this.studypackId = studypackId;
            }

            public String getStudypackId() {
                return studypackId;
            }

            public void setSutdypackType(String sutdypackType) {
                this.sutdypackType = sutdypackType;
            }

            public String getSutdypackType() {
                return sutdypackType;
            }

            public void setIsDelivered(String isDelivered) {
                this.isDelivered = isDelivered;
            }

            public String getIsDelivered() {
                return isDelivered;
            }

            public void setClasshourStudypackLinkCreateAt(String classhourStudypackLinkCreateAt) {
                this.classhourStudypackLinkCreateAt = classhourStudypackLinkCreateAt;
            }

            public String getClasshourStudypackLinkCreateAt() {
                return classhourStudypackLinkCreateAt;
            }

            public void setSutdypackRemark(String sutdypackRemark) {
                this.sutdypackRemark = sutdypackRemark;
            }

            public String getSutdypackRemark() {
                return sutdypackRemark;
            }

            public void setSutdypackTitle(String sutdypackTitle) {
                this.sutdypackTitle = sutdypackTitle;
            }

            public String getSutdypackTitle() {
                return sutdypackTitle;
            }

            public void setSutdypackUpdateAt(String sutdypackUpdateAt) {
                this.sutdypackUpdateAt = sutdypackUpdateAt;
            }

            public String getSutdypackUpdateAt() {
                return sutdypackUpdateAt;
            }
        }

        /**
         * One feedback and comment record for a student on a plan. Its ids (crmStudentId,
         * coursePlanId) are ints, whereas StudentInfoList and Data hold the matching ids as
         * strings, so lookups across the lists need conversion.
         */
        public class FeedbackAndCommentList implements Serializable {   //提交的反馈
            /**
             * An int that defaults to 0 when unset, so a record that never received an id cannot
             * be told apart from one with id 0.
             */
            private int crmStudentId;
            private String crmStudentName;

            public void setCrmStudentId(int crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public int getCrmStudentId() {
                return crmStudentId;
            }

            public void setCrmStudentName(String crmStudentName) {
                this.crmStudentName = crmStudentName;
            }

            public String getCrmStudentName() {
                return crmStudentName;
            }

            /**
             * The four grade, feedback and comment values are kept as the text received, with no
             * range or content check.
             */
            private String lessonPreparationGrade;//课前准备
            private String teacherFeedback;
            private int coursePlanId;
            private String studentComment;
            /**
             * A String here but an int teacher_grade in FeedBackBean, so carrying this grade into
             * a new FeedBackBean needs parsing, and a non-numeric value would fail
             * Integer.parseInt.
             */
            private String teacherGrade;

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }


            public void setTeacherFeedback(String teacherFeedback) {
                this.teacherFeedback = teacherFeedback;
            }

            public String getTeacherFeedback() {
                return teacherFeedback;
            }


            public void setCoursePlanId(int coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public int getCoursePlanId() {
                return coursePlanId;
            }


            public void setStudentComment(String studentComment) {
                this.studentComment = studentComment;
            }

            public String getStudentComment() {
                return studentComment;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

        }

        /**
         * Per-student info record in which every id is text, including crmStudentId and
         * omsCoursePlanId, which are ints in CourseUpdateBean.Data and, for crmStudentId, in
         * FeedbackAndCommentList.
         */
        public class StudentInfoList implements Serializable {     //关注人信息
            private String crmStudentId;
            private String crmStudentName;
            private String courseName;
            private String courseId;
            private String gradeName;
            /**
             * Its string ids match the String parameters of FeedBackBean's constructor
             * (omsCoursePlanId, schoolId, student_id, teacher_id, course_id), so they can be
             * passed without conversion.
             */
            private String omsCoursePlanId;

            /**
             * teacherId and schoolId are declared apart from the other fields but are plain
             * strings with the same null default.
             */
            private String teacherId;
            private String schoolId;

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public String getOmsCoursePlanId() {
                return omsCoursePlanId;
            }

            public void setOmsCoursePlanId(String omsCoursePlanId) {
                this.omsCoursePlanId = omsCoursePlanId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCrmStudentName(String crmStudentName) {
                this.crmStudentName = crmStudentName;
            }

            public String getCrmStudentName() {
                return crmStudentName;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getCourseId() {
                return courseId;
            }

        }

    }
}
