/*
 * Parsed reply with one page of teachers to choose from, reached through data.list. Each row gives
 * a numeric user id, name, mobile and picture address.
 */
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

    public static class Data {
        private List<TeacherList> list;

        public List<TeacherList> getList() {
            return list;
        }

        public static class TeacherList {
            /**
             * An int here, while most replies in this package carry ids as text, so a caller
             * matching ids across replies must convert one side.
             */
            private int userId;
            private String name;
            private String mobile;
            private String profile; //头像地址

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProfile() {
                return profile;
            }
        }
    }
}
