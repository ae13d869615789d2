/*
 * Wraps a list of course entries in data, next to the inherited BaseJson fields. Each DataEntity
 * holds name, id, URL, price and count fields and carries its own list of IntroductionsEntity
 * items, which hold material and content text plus created, updated, ext and isDeleted values.
 * Every field at both levels is a String, so numbers and flags are held as text, and the caller
 * must parse them before any numeric or boolean use.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class HomeJson extends BaseJson {

    /**
     * Null until setData is called; the list reference is kept, not copied.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so it can be built without a HomeJson instance.
     */
    public static class DataEntity {
        private String gradename;
        /**
         * Text, not boolean: a caller testing it must compare strings, and null means it was never
         * set.
         */
        private String hasCoupon;
        private String coursename;
        /**
         * Kept as text, so comparing two values with String methods orders them by character, not
         * by amount; for example, "9" sorts after "10".
         */
        private String min_price;
        /**
         * courseNum and standard_num are text as well; for example, "12" must be parsed before it
         * can be added to anything.
         */
        private String courseNum;
        private String teacher_id;
        private String standard_num;
        /**
         * courselUrl is the spelling used by both the getter and the setter, so calling code must
         * use that spelling too.
         */
        private String courselUrl;
        private String username;
        /**
         * teaching_target sits directly on the course here, whereas CourseRecommendListJson keeps
         * a teachingTarget inside a separate introduction object.
         */
        private String teaching_target;
        /**
         * Stored by reference; it is null until setIntroductions runs and may be an empty list.
         */
        private List<IntroductionsEntity> introductions;
        private String course_id;
        private String schoolname;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setStandard_num(String standard_num) {
            this.standard_num = standard_num;
        }

        public void setCourselUrl(String courselUrl) {
            this.courselUrl = courselUrl;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setTeaching_target(String teaching_target) {
            this.teaching_target = teaching_target;
        }

        public void setIntroductions(List<IntroductionsEntity> introductions) {
            this.introductions = introductions;
        }

        public String getGradename() {
            return gradename;
        }

        public String getHasCoupon() {
            return hasCoupon;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getStandard_num() {
            return standard_num;
        }

        public String getCourselUrl() {
            return courselUrl;
        }

        public String getUsername() {
            return username;
        }

        public String getTeaching_target() {
            return teaching_target;
        }

        public List<IntroductionsEntity> getIntroductions() {
            return introductions;
        }

        /**
         * Static nested; each item adds id, created, updated, ext and isDeleted fields to the
         * material and content pair that IntroductionsJson also has.
         */
        public static class IntroductionsEntity {
            /**
             * courseNumSeq is text, so sorting items by it as strings puts "10" before "2"; parse
             * it first if order matters.
             */
            private String courseNumSeq;
            private String courseMaterial;
            private String courseContent;
            /**
             * The created and updated values are plain strings; no date parsing is done here.
             */
            private String createdAt;
            private String createdBy;
            private String updatedAt;
            private String updatedBy;
            private String id;
            private String ext;
            /**
             * Held as a String; its getter isIsDeleted returns this text unchanged rather than a
             * boolean, so the caller decides which strings count as deleted.
             */
            private String isDeleted;

            public void setId(String id) {
                this.id = id;
            }

            public void setCourseNumSeq(String courseNumSeq) {
                this.courseNumSeq = courseNumSeq;
            }

            public void setCourseContent(String courseContent) {
                this.courseContent = courseContent;
            }

            public void setCourseMaterial(String courseMaterial) {
                this.courseMaterial = courseMaterial;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setIsDeleted(String isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getId() {
                return id;
            }

            public String getCourseNumSeq() {
                return courseNumSeq;
            }

            public String getCourseContent() {
                return courseContent;
            }

            public String getCourseMaterial() {
                return courseMaterial;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            public String isIsDeleted() {
                return isDeleted;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
