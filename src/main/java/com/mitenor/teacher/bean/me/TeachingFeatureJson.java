/*
 * Holds one list of teaching-feature strings behind a setter and getter; the list stays null until
 * set.
 */
package com.mitenor.teacher.bean.me;

import java.util.List;

public class TeachingFeatureJson {
    private List<String> teachingFeature;

    public void setTeachingFeature(List<String> teachingFeature) {
        this.teachingFeature = teachingFeature;
    }

    public List<String> getTeachingFeature() {
        return teachingFeature;
    }
}
