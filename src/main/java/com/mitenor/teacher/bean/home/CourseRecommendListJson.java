/*
 * Models a recommendation reply as a tree: data holds one DataEntity, which holds a list of slide
 * paths and a list of recommended courses, and each course holds a CourseIntroductionEntity with a
 * teaching target and a list of material and content pairs. A reader walks getData(), then
 * getCourseRecommendList(), then getCourseIntroduction(), then getIntroductions(), and any step
 * may return null if that level was never set. Every nested class is static, so each level can be
 * built on its own.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class CourseRecommendListJson extends BaseJson {

    /**
     * A single object, unlike the list-typed data fields of CoursePlanList and HomeJson.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The two lists are independent; nothing ties a slide to a course or requires the lists to
         * be the same size.
         */
        private List<SlidesEntity> slides;
        private List<CourseRecommendListEntity> courseRecommendList;

        public void setSlides(List<SlidesEntity> slides) {
            this.slides = slides;
        }

        public void setCourseRecommendList(List<CourseRecommendListEntity> courseRecommendList) {
            this.courseRecommendList = courseRecommendList;
        }

        public List<SlidesEntity> getSlides() {
            return slides;
        }

        public List<CourseRecommendListEntity> getCourseRecommendList() {
            return courseRecommendList;
        }

        /**
         * Holds only a path string, which reads as null until setPath runs.
         */
        public static class SlidesEntity {
            private String path;

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }
        }

        public static class CourseRecommendListEntity {
            /**
             * courseId and courseNum are ints and default to 0 when unset, while teacherId is a
             * String and defaults to null.
             */
            private int courseId;
            private String courseUrl;
            private String name;
            private String teacherId;
            private String teacherName;
            private String fitCrowd;
            private int courseNum;
            /**
             * May be null, in which case a caller looking for introductions has to stop at this
             * level.
             */
            private CourseIntroductionEntity courseIntroduction;

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setCourseUrl(String courseUrl) {
                this.courseUrl = courseUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setFitCrowd(String fitCrowd) {
                this.fitCrowd = fitCrowd;
            }

            public void setCourseNum(int courseNum) {
                this.courseNum = courseNum;
            }

            public void setCourseIntroduction(CourseIntroductionEntity courseIntroduction) {
                this.courseIntroduction = courseIntroduction;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getCourseUrl() {
                return courseUrl;
            }

            public String getName() {
                return name;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getFitCrowd() {
                return fitCrowd;
            }

            public int getCourseNum() {
                return courseNum;
            }

            public CourseIntroductionEntity getCourseIntroduction() {
                return courseIntroduction;
            }

            /**
             * Has the same two-field shape as CourseIntroductionJson but is a separate type with
             * no BaseJson parent, so values cannot be passed between the two types without copying
             * each field.
             */
            public static class CourseIntroductionEntity {
                private String teachingTarget;
                private List<IntroductionsEntity> introductions;

                public void setTeachingTarget(String teachingTarget) {
                    this.teachingTarget = teachingTarget;
                }

                public void setIntroductions(List<IntroductionsEntity> introductions) {
                    this.introductions = introductions;
                }

                public String getTeachingTarget() {
                    return teachingTarget;
                }

                public List<IntroductionsEntity> getIntroductions() {
                    return introductions;
                }

                /**
                 * Holds the same material and content pair as IntroductionsJson, again as a
                 * separate type with no BaseJson parent.
                 */
                public static class IntroductionsEntity {
                    private String courseMaterial;
                    private String courseContent;

                    public void setCourseMaterial(String courseMaterial) {
                        this.courseMaterial = courseMaterial;
                    }

                    public void setCourseContent(String courseContent) {
                        this.courseContent = courseContent;
                    }

                    public String getCourseMaterial() {
                        return courseMaterial;
                    }

                    public String getCourseContent() {
                        return courseContent;
                    }
                }
            }
        }
    }
}
