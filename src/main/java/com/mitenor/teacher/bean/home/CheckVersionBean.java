/*
 * Holds a version-check reply: the fields inherited from BaseJson plus one nested DataBean with a
 * release name, newest version text, release URL, version_ode and a force flag. Callers read
 * getData() first and then the DataBean getters, and getData() returns null until setData is
 * called.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

public class CheckVersionBean extends BaseJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a CheckVersionBean instance; each String field
     * reads as null until its setter runs.
     */
    public static class DataBean {
        private String release_name;
        private String newest_release_version;
        private String release_url;
        private String version_ode;
        /**
         * Defaults to false when never set; its getter is isRelease_force, the JavaBeans boolean
         * form of the field name.
         */
        private boolean release_force;

        public String getRelease_name() {
            return release_name;
        }

        public void setRelease_name(String release_name) {
            this.release_name = release_name;
        }

        public String getNewest_release_version() {
            return newest_release_version;
        }

        public void setNewest_release_version(String newest_release_version) {
            this.newest_release_version = newest_release_version;
        }

        public String getRelease_url() {
            return release_url;
        }

        public void setRelease_url(String release_url) {
            this.release_url = release_url;
        }

        public String getVersion_ode() {
            return version_ode;
        }

        public void setVersion_ode(String version_ode) {
            this.version_ode = version_ode;
        }

        public boolean isRelease_force() {
            return release_force;
        }

        public void setRelease_force(boolean release_force) {
            this.release_force = release_force;
        }
    }
}
