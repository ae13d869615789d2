/*
 * Parsed login reply holding a token, the user account, the teacher profile with its school
 * department, and the list of role ids. A caller checks status first, then walks data through
 * getters to pull out the token, ids, roles and school. Nested objects are null whenever the reply
 * omits them.
 */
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

    public static class DataEntity {
        private String token;
        private UserEntity user;
        private TeacherEntity teacher;
        private List<RolesEntity> roles; //角色 id: "12" 老师, "6"/"7" 学管

        public String getToken() {
            return token;
        }

        public UserEntity getUser() {
            return user;
        }

        public TeacherEntity getTeacher() {
            return teacher;
        }

        public List<RolesEntity> getRoles() {
            return roles;
        }

        /**
         * Ids are text here, while the department id below is an int.
         */
        public static class UserEntity {
            private String id;
            private String account;
            private String name;

            public String getId() {
                return id;
            }

            public String getAccount() {
                return account;
            }

            public String getName() {
                return name;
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

            public String getProfile() {
                return profile;
            }

            public String getAddress() {
                return address;
            }

            public String getMobile() {
                return mobile;
            }

            public String getTeachingAuth() {
                return teachingAuth;
            }

            public DepartmentEntity getDepartment() {
                return department;
            }

            public static class DepartmentEntity {
                private int id; //校区 id, 存为 schoolId

                public int getId() {
                    return id;
                }
            }
        }

        /**
         * Keeps only the id, which callers compare as text rather than as a number.
         */
        public static class RolesEntity {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
