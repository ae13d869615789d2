/*
 * Holds an order's detail as plain data. OrderDetailJson adds a single data field to BaseJson. The
 * nested DataEntity carries the order's scalar values and two lists of per-lesson entries,
 * coursesAll and coursesRecently. No method computes, converts or validates anything: each one
 * reads or writes exactly one field, so values come back exactly as they were stored. Nearly every
 * value is a String, including money amounts and counts; orderCategory is the only int. There is
 * no required call order, and any getter called before its setter returns null, or 0 for
 * orderCategory.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class OrderDetailJson extends BaseJson {
    /**
     * Null until setData is called, so a chained call such as getData().getOrderNo() throws
     * NullPointerException unless the caller checks getData() first.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        // Stores the reference as given; passing null clears the data again.
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so a DataEntity can be built without an OrderDetailJson instance and attached
     * afterwards with setData.
     */
    public static class DataEntity {
        private String courseId;
        private String teacherPicUrl;
        /**
         * Kept as text like the other counts in this class; nothing here parses it or checks that
         * it is numeric.
         */
        private String originalNum;
        private String courseName;
        /**
         * Stays null rather than empty when setCoursesAll is never called, so loops over
         * getCoursesAll() need a null check.
         */
        private List<CoursesAllEntity> coursesAll;
        /**
         * Money is held as text, so arithmetic needs parsing first: "120.00" and "20.00" give
         * 100.00 only after both pass through new BigDecimal(...) and subtract. A null or
         * non-numeric string fails at that parse, not here.
         */
        private String totalMoney;
        private String studentId;
        private String orderNo;
        private String classAddress;
        /**
         * Count kept as a String: comparing "10" with "9" as text puts "10" first, so parse it
         * before ordering or summing.
         */
        private String courseNum;
        private String classHour;
        private String courseTypeName;
        private String classType;
        private String orderStatus;
        /**
         * Plain text with no parsing or format check; any date handling belongs to the code that
         * reads it.
         */
        private String tradeAt;
        /**
         * The only non-String scalar: when unset it reads as 0, not null, so a real 0 cannot be
         * told apart from a missing value.
         */
        private int orderCategory;
        private String teacherGender;
        private String teacherId;
        private String teacherName;
        /**
         * Same text-only rule as totalMoney; nothing ties this value to totalMoney or
         * realPayAmount.
         */
        private String privilegeAmount;
        /**
         * Typed with CoursesRecentlyEntity, whose members are a subset of CoursesAllEntity's, so
         * entries from this list cannot be added to coursesAll without copying fields across.
         */
        private List<CoursesRecentlyEntity> coursesRecently;
        private String realPayAmount;
        /**
         * Unlike the other amounts, this one has its getter and setter placed first in the class;
         * they behave the same way.
         */
        private String additionalAmount;

        public String getAdditionalAmount() {
            return additionalAmount;
        }

        public void setAdditionalAmount(String additionalAmount) {
            this.additionalAmount = additionalAmount;
        }

        /**
         * Returns 0 both when the value was never set and when it was set to 0.
         */
        public int getOrderCategory() {
            return orderCategory;
        }

        public void setOrderCategory(int orderCategory) {
            this.orderCategory = orderCategory;
        }

        public String getClassHour() {
            return classHour;
        }

        public void setClassHour(String classHour) {
            this.classHour = classHour;
        }

        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public void setOriginalNum(String originalNum) {
            this.originalNum = originalNum;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setClassAddress(String classAddress) {
            this.classAddress = classAddress;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setPrivilegeAmount(String privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setTradeAt(String tradeAt) {
            this.tradeAt = tradeAt;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setTeacherGender(String teacherGender) {
            this.teacherGender = teacherGender;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later edits to that list show
         * up through getCoursesAll() as well.
         */
        public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
            this.coursesAll = coursesAll;
        }

        /**
         * Same sharing as setCoursesAll: the stored list is the caller's own object.
         */
        public void setCoursesRecently(List<CoursesRecentlyEntity> coursesRecently) {
            this.coursesRecently = coursesRecently;
        }

        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public String getOriginalNum() {
            return originalNum;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getPrivilegeAmount() {
            return privilegeAmount;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getTradeAt() {
            return tradeAt;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public String getTeacherGender() {
            return teacherGender;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getClassType() {
            return classType;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this DataEntity.
         */
        public List<CoursesAllEntity> getCoursesAll() {
            return coursesAll;
        }

        /**
         * Returns the stored reference, which is null when setCoursesRecently was never called.
         */
        public List<CoursesRecentlyEntity> getCoursesRecently() {
            return coursesRecently;
        }

        /**
         * One entry of coursesAll. It has only flat String fields, and even yes/no values such as
         * isSatisfied and is_past are kept as text.
         */
        public static class CoursesAllEntity {

            private String crmOrderStudentCourseId;
            private String organizationId;
            private String type;
            private String userId;
            private String schoolId;
            private String orderNo;
            /**
             * Exists only in this entry type; CoursesRecentlyEntity has no such field or
             * accessors.
             */
            private String stCommunicationId;
            private String coursePlanId;
            /**
             * Text rather than boolean. Its getter is isIsSatisfied, built from the field name
             * plus an is prefix, and no getIsSatisfied exists.
             */
            private String isSatisfied;
            private String status;
            private String statusNew;
            private String subjectName;
            private String teacherGrade;
            private String recommendation;
            private String subjectId;
            private String userComment;
            private String teacherName;
            private String userTitle;
            private String lessonPreparationGrade;
            /**
             * Start and end times are stored as separate text values; nothing checks their format
             * or that endTime comes after startTime.
             */
            private String startTime;
            /**
             * The underscore in the name carries into the accessors setIs_past and isIs_past, and
             * the getter returns the raw String.
             */
            private String is_past;
            private String endTime;
            private String crmStudentId;

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getRecommendation() {
                return recommendation;
            }

            public void setRecommendation(String recommendation) {
                this.recommendation = recommendation;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }
            /**
             * These five fields are declared after the first accessors but are ordinary instance
             * fields like those above. CoursesRecentlyEntity has none of them.
             */
            private String studentId;
            private String courseName;
            private String courseId;
            private String teacherId;
            private String studentName;

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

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

            /**
             * statusNew is a separate field from status, and setting one never changes the other.
             */
            public String getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }


            public void setStCommunicationId(String stCommunicationId) {
                this.stCommunicationId = stCommunicationId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public void setIs_past(String is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStCommunicationId() {
                return stCommunicationId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            /**
             * Named with the boolean-style is prefix yet returns a String, so callers must compare
             * the text itself rather than test a boolean.
             */
            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            /**
             * Same pattern as isIsSatisfied: the name comes from the is_past field and the result
             * is a String that may be null.
             */
            public String isIs_past() {
                return is_past;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * Has the same shape as CoursesAllEntity minus stCommunicationId, studentId, courseName,
         * courseId, teacherId and studentName. The two share no supertype, so moving data between
         * them means copying field by field, and those six values have nowhere to go.
         */
        public static class CoursesRecentlyEntity {

            private String crmOrderStudentCourseId;
            private String organizationId;
            private String type;
            private String userId;
            private String schoolId;
            private String orderNo;
            private String coursePlanId;
            private String isSatisfied;
            private String status;
            private String statusNew;
            private String subjectName;
            private String teacherGrade;
            private String recommendation;
            private String subjectId;
            private String userComment;
            private String teacherName;
            private String userTitle;
            private String lessonPreparationGrade;
            private String startTime;
            private String is_past;
            private String endTime;
            private String crmStudentId;

            public String getLessonPreparationGrade() {
                return lessonPreparationGrade;
            }

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                this.lessonPreparationGrade = lessonPreparationGrade;
            }

            public String getRecommendation() {
                return recommendation;
            }

            public void setRecommendation(String recommendation) {
                this.recommendation = recommendation;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            /**
             * Kept apart from status exactly as in CoursesAllEntity.
             */
            public String getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }


            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public void setIs_past(String is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            /**
             * Returns the raw text of isSatisfied; the name follows the field rather than the
             * usual get prefix.
             */
            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            /**
             * Same String-returning is-prefixed getter as in CoursesAllEntity.
             */
            public String isIs_past() {
                return is_past;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
