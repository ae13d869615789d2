/*
 * Carries a list of teaching achievements, each entry holding a title, a detail text and a list of
 * picture URLs, all stored and returned without copying or checks.
 */
package com.mitenor.teacher.bean.me;

import java.util.List;

public class TeachingAchievementJson {

    /**
     * Null until setTeachingAchievement runs, so callers must tell a null list from an empty one.
     */
    private List<TeachingAchievementEntity> teachingAchievement;

    public void setTeachingAchievement(List<TeachingAchievementEntity> teachingAchievement) {
        this.teachingAchievement = teachingAchievement;
    }

    public List<TeachingAchievementEntity> getTeachingAchievement() {
        return teachingAchievement;
    }

    public static class TeachingAchievementEntity {

        private String detail;
        private String title;
        /**
         * Holds the list object passed in, so later changes to it by the caller show through
         * getPicUrlList.
         */
        private List<String> picUrlList;

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPicUrlList(List<String> picUrlList) {
            this.picUrlList = picUrlList;
        }

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }
    }
}
