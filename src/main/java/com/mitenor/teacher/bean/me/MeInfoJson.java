/*
 * Parsed reply with a teacher's profile: personal and education details as codes or text, four
 * text fields that hold JSON arrays, the linked user and department, and the grades taught. The
 * nested objects and the list stay null when the reply lacks them, so callers check each one
 * before reading.
 */
package com.mitenor.teacher.bean.me;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 老师个人信息 (getTeacher/{teacherId}) 的返回
 */
public class MeInfoJson extends BaseJson {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * workingExperience、teachingFeature、teachingAchievement、teachingAuth 都是 JSON 数组的字符串形式, 由调用方再解析
     */
    public static class DataEntity {
        private String profile; //头像文件名
        private String mobile;
        private String birthDate;
        private String educationDegree; //学历编号 1本科 2硕士 3博士 4专科
        private String highestEducationInstitute; //毕业院校
        private String major; //专业
        /**
         * Held as text, not a number, even though it counts years.
         */
        private String teachingYears; //教龄
        /**
         * A code rather than a name; turning it into a subject name is left to the caller.
         */
        private String appSubject; //科目编号
        private String signature; //个性签名
        /**
         * This field and the three after it hold JSON array text that needs a second parse before
         * its items can be read.
         */
        private String workingExperience;
        private String teachingFeature;
        private String teachingAchievement;
        private String teachingAuth;
        private UserEntity user;
        private DepartmentEntity department;
        private List<TeacherGradeEntity> teacherGrade; //教授年级

        public String getProfile() {
            return profile;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getEducationDegree() {
            return educationDegree;
        }

        public String getHighestEducationInstitute() {
            return highestEducationInstitute;
        }

        public String getMajor() {
            return major;
        }

        public String getTeachingYears() {
            return teachingYears;
        }

        public String getAppSubject() {
            return appSubject;
        }

        public String getSignature() {
            return signature;
        }

        public String getWorkingExperience() {
            return workingExperience;
        }

        public String getTeachingFeature() {
            return teachingFeature;
        }

        public String getTeachingAchievement() {
            return teachingAchievement;
        }

        public String getTeachingAuth() {
            return teachingAuth;
        }

        public UserEntity getUser() {
            return user;
        }

        public DepartmentEntity getDepartment() {
            return department;
        }

        public List<TeacherGradeEntity> getTeacherGrade() {
            return teacherGrade;
        }

        /**
         * Only the name and gender are read from the linked user.
         */
        public static class UserEntity {
            private String name;
            private String gender; //"1" 男, 其他 女

            public String getName() {
                return name;
            }

            public String getGender() {
                return gender;
            }
        }

        public static class DepartmentEntity {
            private String name; //所属校区

            public String getName() {
                return name;
            }
        }

        /**
         * Only the grade name is kept.
         */
        public static class TeacherGradeEntity {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
