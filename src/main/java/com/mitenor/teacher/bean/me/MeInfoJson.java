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

    public void setData(DataEntity data) {
        this.data = data;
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
        private String teachingYears; //教龄
        private String appSubject; //科目编号
        private String signature; //个性签名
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

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getEducationDegree() {
            return educationDegree;
        }

        public void setEducationDegree(String educationDegree) {
            this.educationDegree = educationDegree;
        }

        public String getHighestEducationInstitute() {
            return highestEducationInstitute;
        }

        public void setHighestEducationInstitute(String highestEducationInstitute) {
            this.highestEducationInstitute = highestEducationInstitute;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getTeachingYears() {
            return teachingYears;
        }

        public void setTeachingYears(String teachingYears) {
            this.teachingYears = teachingYears;
        }

        public String getAppSubject() {
            return appSubject;
        }

        public void setAppSubject(String appSubject) {
            this.appSubject = appSubject;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getWorkingExperience() {
            return workingExperience;
        }

        public void setWorkingExperience(String workingExperience) {
            this.workingExperience = workingExperience;
        }

        public String getTeachingFeature() {
            return teachingFeature;
        }

        public void setTeachingFeature(String teachingFeature) {
            this.teachingFeature = teachingFeature;
        }

        public String getTeachingAchievement() {
            return teachingAchievement;
        }

        public void setTeachingAchievement(String teachingAchievement) {
            this.teachingAchievement = teachingAchievement;
        }

        public String getTeachingAuth() {
            return teachingAuth;
        }

        public void setTeachingAuth(String teachingAuth) {
            this.teachingAuth = teachingAuth;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public DepartmentEntity getDepartment() {
            return department;
        }

        public void setDepartment(DepartmentEntity department) {
            this.department = department;
        }

        public List<TeacherGradeEntity> getTeacherGrade() {
            return teacherGrade;
        }

        public void setTeacherGrade(List<TeacherGradeEntity> teacherGrade) {
            this.teacherGrade = teacherGrade;
        }

        public static class UserEntity {
            private String name;
            private String gender; //"1" 男, 其他 女

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }
        }

        public static class DepartmentEntity {
            private String name; //所属校区

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class TeacherGradeEntity {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
