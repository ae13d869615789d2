/*
 * Holds a teacher profile record as nested mutable objects. TeacherDetailJson extends BaseJson and
 * wraps one DataEntity. DataEntity carries profile text and rating fields, several lists of nested
 * entities (one-to-one courses, special courses, work experience, achievements, authentications,
 * student reviews) and two plain string lists. No method computes or checks anything: setters
 * store the given reference and getters return it, so lists are shared with whoever passed them
 * in. All eight classes override toString, and the outputs chain: TeacherDetailJson prints data,
 * DataEntity prints its lists, and a standard List prints each element through that element's own
 * toString.
 */
package com.mitenor.teacher.bean.detailInfo;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

/**
 * 辅导老师详情解析bean类
 *
 */
public class TeacherDetailJson extends BaseJson {

    /**
     * Stays null until setData is called, and getData returns it unchanged, so readers must
     * null-check it before going deeper.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        // Delegates to DataEntity.toString for the body. With data unset, the result is exactly
        // TeacherDetailJson{data=null}.
        return "TeacherDetailJson{" +
                "data=" + data +
                '}';
    }

    /**
     * All scalar fields are Strings, including counts and ratings such as studentNum,
     * teachingHour, reputablyRate, totalEstimateNum and totalEstimateScore. Any sum, average or
     * comparison needs parsing first, with null and non-numeric text handled by the caller.
     */
    public static class DataEntity {
        private String picUrl;
        private String name;
        private String teacherId;
        private String teacherName;
        private String fitCrowd;
        private String teachingYear;
        private String authenticationNum;
        private String gender;
        private String level;
        private String schoolName;
        private String selfStatement;
        /**
         * studentNum and teachingHour are stored as given; nothing here derives them from the
         * course or review lists.
         */
        private String studentNum;
        private String teachingHour;
        private String reputablyRate;
        /**
         * The five estimate ratings are independent Strings. No average is computed from them, and
         * totalEstimateScore is not derived from them either, so the caller must keep all of them
         * in step.
         */
        private String estimateDress;
        private String estimateTime;
        private String estimateContent;
        private String estimateEffec;
        private String estimateHomework;
        /**
         * These totals are set separately from estimateStudent and list. Nothing recomputes
         * totalEstimateNum from a list size, so the number can differ from the count of entries
         * actually held.
         */
        private String totalEstimateNum;
        private String totalEstimateScore;
        private String hasCoupon;
        private String isFavourite;
        /**
         * Both list and estimateStudent hold EstimateStudentEntity, but they are separate fields
         * with separate setters. Filling one leaves the other null, so code that shows reviews
         * must read whichever one was populated. list is also the one field that toString leaves
         * out.
         */
        private List<EstimateStudentEntity> list;

        public List<EstimateStudentEntity> getList() {
            return list;
        }

        public void setList(List<EstimateStudentEntity> list) {
            this.list = list;
        }

        /**
         * These two field identifiers start with a capital letter, unlike every other field. Their
         * accessors are still setOneToOneCourse, getOneToOneCourse, setSpecialCourse and
         * getSpecialCourse, so code keyed on field names sees the capitalised form while code
         * keyed on accessors does not.
         */
        private List<OneToOneCourseEntity> OneToOneCourse;
        private List<SpecialCourseEntity> SpecialCourse;
        /**
         * teachingFeature and availableTime are plain lists of text with no nested type. Each
         * entry is whatever string was supplied, and nothing here parses an availableTime entry
         * into a time.
         */
        private List<String> teachingFeature;
        private List<WorkExperienceEntity> workExperience;
        private List<TeachingAchievementEntity> teachingAchievement;
        private List<AuthenticationsEntity> authentications;
        private List<EstimateStudentEntity> estimateStudent;
        private List<String> availableTime;

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setFitCrowd(String fitCrowd) {
            this.fitCrowd = fitCrowd;
        }

        public void setTeachingYear(String teachingYear) {
            this.teachingYear = teachingYear;
        }

        public void setAuthenticationNum(String authenticationNum) {
            this.authenticationNum = authenticationNum;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSelfStatement(String selfStatement) {
            this.selfStatement = selfStatement;
        }

        public void setStudentNum(String studentNum) {
            this.studentNum = studentNum;
        }

        public void setTeachingHour(String teachingHour) {
            this.teachingHour = teachingHour;
        }

        public void setReputablyRate(String reputablyRate) {
            this.reputablyRate = reputablyRate;
        }

        public void setEstimateDress(String estimateDress) {
            this.estimateDress = estimateDress;
        }

        public void setEstimateTime(String estimateTime) {
            this.estimateTime = estimateTime;
        }

        public void setEstimateContent(String estimateContent) {
            this.estimateContent = estimateContent;
        }

        public void setEstimateEffec(String estimateEffec) {
            this.estimateEffec = estimateEffec;
        }

        public void setEstimateHomework(String estimateHomework) {
            this.estimateHomework = estimateHomework;
        }

        public void setTotalEstimateNum(String totalEstimateNum) {
            this.totalEstimateNum = totalEstimateNum;
        }

        public void setTotalEstimateScore(String totalEstimateScore) {
            this.totalEstimateScore = totalEstimateScore;
        }

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }

        public void setOneToOneCourse(List<OneToOneCourseEntity> OneToOneCourse) {
            this.OneToOneCourse = OneToOneCourse;
        }

        public void setSpecialCourse(List<SpecialCourseEntity> SpecialCourse) {
            this.SpecialCourse = SpecialCourse;
        }

        public void setTeachingFeature(List<String> teachingFeature) {
            this.teachingFeature = teachingFeature;
        }

        public void setWorkExperience(List<WorkExperienceEntity> workExperience) {
            this.workExperience = workExperience;
        }

        public void setTeachingAchievement(List<TeachingAchievementEntity> teachingAchievement) {
            this.teachingAchievement = teachingAchievement;
        }

        public void setAuthentications(List<AuthenticationsEntity> authentications) {
            this.authentications = authentications;
        }

        public void setEstimateStudent(List<EstimateStudentEntity> estimateStudent) {
            this.estimateStudent = estimateStudent;
        }

        public void setAvailableTime(List<String> availableTime) {
            this.availableTime = availableTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getName() {
            return name;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getFitCrowd() {
            return fitCrowd;
        }

        public String getTeachingYear() {
            return teachingYear;
        }

        public String getAuthenticationNum() {
            return authenticationNum;
        }

        public String getGender() {
            return gender;
        }

        public String getLevel() {
            return level;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSelfStatement() {
            return selfStatement;
        }

        public String getStudentNum() {
            return studentNum;
        }

        public String getTeachingHour() {
            return teachingHour;
        }

        public String getReputablyRate() {
            return reputablyRate;
        }

        public String getEstimateDress() {
            return estimateDress;
        }

        public String getEstimateTime() {
            return estimateTime;
        }

        public String getEstimateContent() {
            return estimateContent;
        }

        public String getEstimateEffec() {
            return estimateEffec;
        }

        public String getEstimateHomework() {
            return estimateHomework;
        }

        public String getTotalEstimateNum() {
            return totalEstimateNum;
        }

        public String getTotalEstimateScore() {
            return totalEstimateScore;
        }

        public String getHasCoupon() {
            return hasCoupon;
        }

        public String getIsFavourite() {
            return isFavourite;
        }

        public List<OneToOneCourseEntity> getOneToOneCourse() {
            return OneToOneCourse;
        }

        public List<SpecialCourseEntity> getSpecialCourse() {
            return SpecialCourse;
        }

        public List<String> getTeachingFeature() {
            return teachingFeature;
        }

        public List<WorkExperienceEntity> getWorkExperience() {
            return workExperience;
        }

        public List<TeachingAchievementEntity> getTeachingAchievement() {
            return teachingAchievement;
        }

        public List<AuthenticationsEntity> getAuthentications() {
            return authentications;
        }

        public List<EstimateStudentEntity> getEstimateStudent() {
            return estimateStudent;
        }

        public List<String> getAvailableTime() {
            return availableTime;
        }

        @Override
        public String toString() {
            // Prints every field declared above except list, in declaration order. Each String
            // field is wrapped in single quotes, so a null field prints as name='null', the same
            // as the literal text null. List fields are printed unquoted through the list's own
            // toString, which nests the element classes' toString output. For example, with only
            // teacherId "5" set, the output begins DataEntity{picUrl='null', name='null',
            // teacherId='5', and ends with availableTime=null}.
            return "DataEntity{" +
                    "picUrl='" + picUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", teacherId='" + teacherId + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", fitCrowd='" + fitCrowd + '\'' +
                    ", teachingYear='" + teachingYear + '\'' +
                    ", authenticationNum='" + authenticationNum + '\'' +
                    ", gender='" + gender + '\'' +
                    ", level='" + level + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", selfStatement='" + selfStatement + '\'' +
                    ", studentNum='" + studentNum + '\'' +
                    ", teachingHour='" + teachingHour + '\'' +
                    ", reputablyRate='" + reputablyRate + '\'' +
                    ", estimateDress='" + estimateDress + '\'' +
                    ", estimateTime='" + estimateTime + '\'' +
                    ", estimateContent='" + estimateContent + '\'' +
                    ", estimateEffec='" + estimateEffec + '\'' +
                    ", estimateHomework='" + estimateHomework + '\'' +
                    ", totalEstimateNum='" + totalEstimateNum + '\'' +
                    ", totalEstimateScore='" + totalEstimateScore + '\'' +
                    ", hasCoupon='" + hasCoupon + '\'' +
                    ", isFavourite='" + isFavourite + '\'' +
                    ", OneToOneCourse=" + OneToOneCourse +
                    ", SpecialCourse=" + SpecialCourse +
                    ", teachingFeature=" + teachingFeature +
                    ", workExperience=" + workExperience +
                    ", teachingAchievement=" + teachingAchievement +
                    ", authentications=" + authentications +
                    ", estimateStudent=" + estimateStudent +
                    ", availableTime=" + availableTime +
                    '}';
        }

        /**
         * A single one-to-one course offer with id, name and price, all kept as text. The price is
         * never parsed here, so formatting or arithmetic on it belongs to the caller.
         */
        public static class OneToOneCourseEntity {
            private String id;
            private String name;
            private String price;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            @Override
            public String toString() {
                // Quotes each field. For id "7", name "Math" and price never set, the result is
                // OneToOneCourseEntity{id='7', name='Math', price='null'}.
                return "OneToOneCourseEntity{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }

        /**
         * A special course offer. courseNum and price are Strings that are never parsed, and
         * courseImagePath is returned exactly as stored, with no resolution against any base path.
         */
        public static class SpecialCourseEntity {
            private String id;
            private String name;
            private String content;
            private String fitCrowd;
            private String courseNum;
            private String courseImagePath;
            private String price;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFitCrowd(String fitCrowd) {
                this.fitCrowd = fitCrowd;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public void setCourseImagePath(String courseImagePath) {
                this.courseImagePath = courseImagePath;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getFitCrowd() {
                return fitCrowd;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getCourseImagePath() {
                return courseImagePath;
            }

            public String getPrice() {
                return price;
            }

            @Override
            public String toString() {
                // Emits all seven fields in declaration order. content and fitCrowd are printed in
                // full, so long text makes the whole DataEntity output long too.
                return "SpecialCourseEntity{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", content='" + content + '\'' +
                        ", fitCrowd='" + fitCrowd + '\'' +
                        ", courseNum='" + courseNum + '\'' +
                        ", courseImagePath='" + courseImagePath + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }

        /**
         * One work-history entry. period is a single String that is not split into start and end,
         * so sorting entries by time needs parsing outside this class.
         */
        public static class WorkExperienceEntity {
            private String companyName;
            private String position;
            private String period;
            private String detail;

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPeriod(String period) {
                this.period = period;
            }


            public String getCompanyName() {
                return companyName;
            }

            public String getPosition() {
                return position;
            }

            public String getPeriod() {
                return period;
            }

            @Override
            public String toString() {
                // Prints fields in declaration order (companyName, position, period, detail), even
                // though detail's accessors sit first in the class body.
                return "WorkExperienceEntity{" +
                        "companyName='" + companyName + '\'' +
                        ", position='" + position + '\'' +
                        ", period='" + period + '\'' +
                        ", detail='" + detail + '\'' +
                        '}';
            }
        }

        /**
         * One achievement entry. picUrlList is stored and returned by reference and may be null or
         * empty; nothing here checks either case, so callers iterating it must guard for null.
         */
        public static class TeachingAchievementEntity {
            private String title;
            private String detail;
            private List<String> picUrlList;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setPicUrlList(List<String> picUrlList) {
                this.picUrlList = picUrlList;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public List<String> getPicUrlList() {
                return picUrlList;
            }

            @Override
            public String toString() {
                // picUrlList is printed unquoted through the list's own toString. For title "A",
                // detail unset and a standard list holding "u", the result is
                // TeachingAchievementEntity{title='A', detail='null', picUrlList=[u]}.
                return "TeachingAchievementEntity{" +
                        "title='" + title + '\'' +
                        ", detail='" + detail + '\'' +
                        ", picUrlList=" + picUrlList +
                        '}';
            }
        }

        /**
         * One authentication entry of title and detail. The enclosing DataEntity.authenticationNum
         * is a separate String set on its own, not the size of authentications, so the two can
         * disagree.
         */
        public static class AuthenticationsEntity {
            private String title;
            private String detail;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            @Override
            public String toString() {
                // Both fields are quoted, so an entry with neither field set prints as
                // AuthenticationsEntity{title='null', detail='null'}.
                return "AuthenticationsEntity{" +
                        "title='" + title + '\'' +
                        ", detail='" + detail + '\'' +
                        '}';
            }
        }

        /**
         * One student review. All six fields are text: studentTime is not parsed into a time and
         * studentGender is not mapped to any fixed set. Display code must handle whatever strings
         * or nulls were stored.
         */
        public static class EstimateStudentEntity {
            private String studentName;
            private String studentGender;
            private String studentPicUrl;
            private String studentContent;
            private String studentCourseName;
            private String studentTime;

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public void setStudentGender(String studentGender) {
                this.studentGender = studentGender;
            }

            public void setStudentPicUrl(String studentPicUrl) {
                this.studentPicUrl = studentPicUrl;
            }

            public void setStudentContent(String studentContent) {
                this.studentContent = studentContent;
            }

            public void setStudentCourseName(String studentCourseName) {
                this.studentCourseName = studentCourseName;
            }

            public void setStudentTime(String studentTime) {
                this.studentTime = studentTime;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentGender() {
                return studentGender;
            }

            public String getStudentPicUrl() {
                return studentPicUrl;
            }

            public String getStudentContent() {
                return studentContent;
            }

            public String getStudentCourseName() {
                return studentCourseName;
            }

            public String getStudentTime() {
                return studentTime;
            }

            @Override
            public String toString() {
                // Prints all six review fields in declaration order, each quoted. An entry with
                // only studentName "Li" set gives studentName='Li' followed by five 'null' values.
                return "EstimateStudentEntity{" +
                        "studentName='" + studentName + '\'' +
                        ", studentGender='" + studentGender + '\'' +
                        ", studentPicUrl='" + studentPicUrl + '\'' +
                        ", studentContent='" + studentContent + '\'' +
                        ", studentCourseName='" + studentCourseName + '\'' +
                        ", studentTime='" + studentTime + '\'' +
                        '}';
            }
        }
    }
}
