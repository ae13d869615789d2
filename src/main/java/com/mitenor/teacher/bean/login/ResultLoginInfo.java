package com.mitenor.teacher.bean.login;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 登录返回
 */
public class ResultLoginInfo extends BaseJson {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String token;
        private UserEntity user;
        private TeacherEntity teacher;
        private List<RolesEntity> roles; //角色 id: "12" 老师, "6"/"7" 学管

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public TeacherEntity getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherEntity teacher) {
            this.teacher = teacher;
        }

        public List<RolesEntity> getRoles() {
            return roles;
        }

        public void setRoles(List<RolesEntity> roles) {
            this.roles = roles;
        }

        public static class UserEntity {
            private String id;
            private String account;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class TeacherEntity {
            private String id;
            private String profile;
            private String address;
            private String mobile;
            private String teachingAuth; //认证列表的 JSON 字符串
            private DepartmentEntity department;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getTeachingAuth() {
                return teachingAuth;
            }

            public void setTeachingAuth(String teachingAuth) {
                this.teachingAuth = teachingAuth;
            }

            public DepartmentEntity getDepartment() {
                return department;
            }

            public void setDepartment(DepartmentEntity department) {
                this.department = department;
            }

            public static class DepartmentEntity {
                private int id; //校区 id, 存为 schoolId

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }

        public static class RolesEntity {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
