/*
 * Parsed reply listing the objects a lesson can be scheduled for. Single students and groups share
 * the one OneToOneList row type. A group row also carries its member students and current head
 * count. The lists under data that the request did not fill stay null.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;
import java.io.Serializable;
import java.util.List;

/**
 * 排课对象列表 (paikeObject): 分页查询时用 list, 按名称搜索 (type 3) 时用 one2one 和 group
 */
public class OneToOne extends BaseJson {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<OneToOneList> list;
        private List<OneToOneList> one2one; //一对一学员
        private List<OneToOneList> group; //班组

        public List<OneToOneList> getList() {
            return list;
        }

        public List<OneToOneList> getOne2one() {
            return one2one;
        }

        public List<OneToOneList> getGroup() {
            return group;
        }

        /**
         * 一个排课对象 (学员或班组)
         */
        public static class OneToOneList {
            private String objId;
            private String objName;
            private String objExt; //一对一时为附加信息, 班组时为满员人数
            private int groupPersonNumNow; //班组当前人数
            /**
             * Lesson counts arrive as text with a decimal part, so they need parsing before any
             * arithmetic; for example, "12.0" parses to 12.0.
             */
            private String courseNum; //已排课时, 如 "12.0"
            private String courseNumPast; //已上课时
            private boolean ks; //可用课时订单
            private boolean cz; //可用储值订单
            private String ksReason;
            private String czReason;
            /**
             * gradeId, schoolId, groupType and ccgOrderRule are ints, so absent values read as 0.
             */
            private int gradeId;
            private int schoolId;
            private int groupType;
            private int ccgOrderRule;
            /**
             * Null when the reply omits it, for example on rows that have no member list.
             */
            private List<CrmStudentList> crmStudentList; //班组学员

            public String getObjId() {
                return objId;
            }

            public String getObjName() {
                return objName;
            }

            public String getObjExt() {
                return objExt;
            }

            public int getGroupPersonNumNow() {
                return groupPersonNumNow;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getCourseNumPast() {
                return courseNumPast;
            }

            public boolean isKs() {
                return ks;
            }

            public boolean isCz() {
                return cz;
            }

            public String getKsReason() {
                return ksReason;
            }

            public String getCzReason() {
                return czReason;
            }

            public int getGradeId() {
                return gradeId;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public int getGroupType() {
                return groupType;
            }

            public int getCcgOrderRule() {
                return ccgOrderRule;
            }

            public List<CrmStudentList> getCrmStudentList() {
                return crmStudentList;
            }
        }

        /**
         * 班组里的一个学员, 经 Intent 传给 DoPaikeToMoreActivity
         */
        public static class CrmStudentList implements Serializable {
            /**
             * Pairs a student id, held as text, with an int school id.
             */
            private String crmStudentId;
            private int schoolId;

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public int getSchoolId() {
                return schoolId;
            }
        }
    }
}
