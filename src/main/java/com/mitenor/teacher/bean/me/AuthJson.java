/*
 * Gives a stored certification array a field name so a JSON parser can map it onto a list. Each
 * entry has only a title, which code can also set.
 */
package com.mitenor.teacher.bean.me;

import java.util.List;

/**
 * 教师认证列表: 包装偏好 "teachingAuth" 里存的 JSON 数组 ({"teachingAuth": [...]}), 不是接口的直接返回
 */
public class AuthJson {
    private List<TeachingAuthEntity> teachingAuth;

    public List<TeachingAuthEntity> getTeachingAuth() {
        return teachingAuth;
    }

    /**
     * 一项认证, title 如 "教师资格认证"、"身份认证"
     */
    public static class TeachingAuthEntity {
        private String title; //认证名称

        public String getTitle() {
            return title;
        }

        /**
         * The only setter in this package's auth types, so titles can be built or changed in code
         * as well as parsed.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
