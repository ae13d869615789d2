package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 可选老师列表 (分页)
 */
public class TeacherListBean extends BaseJson {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<TeacherList> list;

        public List<TeacherList> getList() {
            return list;
        }

        public void setList(List<TeacherList> list) {
            this.list = list;
        }

        public static class TeacherList {
            private int userId;
            private String name;
            private String mobile;
            private String profile; //头像地址

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }
        }
    }
}
