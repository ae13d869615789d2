/*
 * Holds a teacher and course detail record as plain mutable objects. ClassDetailJson extends
 * BaseJson and wraps one DataEntity, and DataEntity holds teacher and course text fields plus a
 * list of IntroductionsEntity rows. Nothing here computes, validates or converts. Each setter
 * stores its argument, and each getter hands back the same field, so a reader goes through
 * getData() and then the nested getters. Unset references stay null and unset primitives in
 * IntroductionsEntity stay 0 or false, so callers must check getData() and getIntroductions()
 * before walking into them. No toString is overridden, so printing these objects shows only the
 * default Object form.
 */
package com.mitenor.teacher.bean.detailInfo;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class ClassDetailJson extends BaseJson {

    /**
     * Stays null until setData is called, and getData returns it unchanged, so every caller must
     * null-check it before reading nested fields.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Every scalar here is a String, including values that look numeric such as minPrice,
     * courseNum, teachingYear and courseId. Any arithmetic or comparison therefore needs the
     * caller to parse the text and handle null or non-numeric input. Note that courseId is a
     * String here but an int in IntroductionsEntity, so matching a row to its course needs a
     * conversion on one side.
     */
    public static class DataEntity {

        private String teacherPicUrl;
        private String fitCrowd;
        private String teachingTarget;
        private String teacherName;
        private String teacherFitCrowd;
        private String teacherSchoolName;
        private String teacherId;
        private String teacherSelfStatement;
        private String courseNum;
        private String minPrice;
        private String name;
        private String teacherLevel;
        private String teacherGender;
        private String courseId;
        private String teachingYear;
        private String courselUrl;
        /**
         * Kept by reference: setIntroductions stores the list it is given and getIntroductions
         * returns that same list. A change made through either side is seen by both. The field is
         * null when never set, and its order is whatever the setter received.
         */
        private List<IntroductionsEntity> introductions;

        /**
         * These flags are Strings rather than booleans, so a check on them is a text comparison
         * and must also cope with null.
         */
        private String hasCoupon;
        private String isFavourite;

        public String getHasCoupon() {
            return hasCoupon;
        }

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public String getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }

        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public void setFitCrowd(String fitCrowd) {
            this.fitCrowd = fitCrowd;
        }

        public void setTeachingTarget(String teachingTarget) {
            this.teachingTarget = teachingTarget;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherFitCrowd(String teacherFitCrowd) {
            this.teacherFitCrowd = teacherFitCrowd;
        }

        public void setTeacherSchoolName(String teacherSchoolName) {
            this.teacherSchoolName = teacherSchoolName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherSelfStatement(String teacherSelfStatement) {
            this.teacherSelfStatement = teacherSelfStatement;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacherLevel(String teacherLevel) {
            this.teacherLevel = teacherLevel;
        }

        public void setTeacherGender(String teacherGender) {
            this.teacherGender = teacherGender;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setTeachingYear(String teachingYear) {
            this.teachingYear = teachingYear;
        }

        public void setCourselUrl(String courselUrl) {
            this.courselUrl = courselUrl;
        }

        public void setIntroductions(List<IntroductionsEntity> introductions) {
            this.introductions = introductions;
        }

        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public String getFitCrowd() {
            return fitCrowd;
        }

        public String getTeachingTarget() {
            return teachingTarget;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherFitCrowd() {
            return teacherFitCrowd;
        }

        public String getTeacherSchoolName() {
            return teacherSchoolName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherSelfStatement() {
            return teacherSelfStatement;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getName() {
            return name;
        }

        public String getTeacherLevel() {
            return teacherLevel;
        }

        public String getTeacherGender() {
            return teacherGender;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getTeachingYear() {
            return teachingYear;
        }

        public String getCourselUrl() {
            return courselUrl;
        }

        public List<IntroductionsEntity> getIntroductions() {
            return introductions;
        }

        /**
         * One row of the introductions list. Unlike the all-String DataEntity, it uses primitives
         * for id, courseId, courseNumSeq, createdBy, createdAt and isDeleted. An unset number
         * therefore reads as 0 and an unset isDeleted reads as false, not null, so "absent" and
         * "zero/false" cannot be told apart.
         */
        public static class IntroductionsEntity {

            private int id;
            private int courseId;
            /**
             * Nothing in this class sorts or checks rows by courseNumSeq, so any ordering by
             * sequence has to be done by the caller.
             */
            private int courseNumSeq;
            private String courseContent;
            private String courseMaterial;
            /**
             * createdAt is a long while updatedAt on the same row is a String, and createdBy is an
             * int while updatedBy is a String. Comparing or ordering the created and updated
             * values needs a conversion on one side.
             */
            private long createdAt;
            private int createdBy;
            private String updatedAt;
            private String updatedBy;
            private boolean isDeleted;
            private String ext;

            public void setId(int id) {
                this.id = id;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setCourseNumSeq(int courseNumSeq) {
                this.courseNumSeq = courseNumSeq;
            }

            public void setCourseContent(String courseContent) {
                this.courseContent = courseContent;
            }

            public void setCourseMaterial(String courseMaterial) {
                this.courseMaterial = courseMaterial;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(int createdBy) {
                this.createdBy = createdBy;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setIsDeleted(boolean isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public int getId() {
                return id;
            }

            public int getCourseId() {
                return courseId;
            }

            public int getCourseNumSeq() {
                return courseNumSeq;
            }

            public String getCourseContent() {
                return courseContent;
            }

            public String getCourseMaterial() {
                return courseMaterial;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public int getCreatedBy() {
                return createdBy;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            /**
             * The boolean accessor applies the is- prefix to the field name isDeleted, giving
             * isIsDeleted. It pairs with setIsDeleted.
             */
            public boolean isIsDeleted() {
                return isDeleted;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
