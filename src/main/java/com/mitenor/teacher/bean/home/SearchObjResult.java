/*
 * Holds search results in a Data object that splits them into two lists, one2one and group, which
 * share the One2one element type. Data and One2one are inner, non-static classes, so a Data can
 * only be created from a SearchObjResult instance and a One2one only from a Data instance, for
 * example with result.new Data(). getData() returns null until setData runs.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class SearchObjResult extends BaseJson {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private List<One2one> one2one;
        /**
         * Uses the same One2one type as one2one, so an element can be read the same way whichever
         * list holds it.
         */
        private List<One2one> group;

        public void setOne2one(List<One2one> one2one) {
            this.one2one = one2one;
        }

        public List<One2one> getOne2one() {
            return one2one;
        }

        public void setGroup(List<One2one> group) {
            this.group = group;
        }

        public List<One2one> getGroup() {
            return group;
        }

        public class One2one {
            private String  courseNum;
            private String courseNumPast;
            private String objId;
            /**
             * cz and ks default to false and are read through isCz and isKs.
             */
            private boolean cz;
            private boolean ks;
            private String objExt;
            private String objName;
            /**
             * An int that defaults to 0 when unset, so a real 0 cannot be told apart from a value
             * that was never set; the other non-boolean fields are Strings and default to null.
             */
            private int  type;


            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public String getCourseNumPast() {
                return courseNumPast;
            }

            public void setCourseNumPast(String courseNumPast) {
                this.courseNumPast = courseNumPast;
            }

            public boolean isCz() {
                return cz;
            }

            public void setCz(boolean cz) {
                this.cz = cz;
            }

            public String getObjId() {
                return objId;
            }

            public void setObjId(String objId) {
                this.objId = objId;
            }

            public boolean isKs() {
                return ks;
            }

            public void setKs(boolean ks) {
                this.ks = ks;
            }

            public String getObjExt() {
                return objExt;
            }

            public void setObjExt(String objExt) {
                this.objExt = objExt;
            }

            public String getObjName() {
                return objName;
            }

            public void setObjName(String objName) {
                this.objName = objName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

}
