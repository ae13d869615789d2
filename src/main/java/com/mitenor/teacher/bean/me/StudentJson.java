/*
 * Holds one student record as a response object: StudentJson adds a single data slot to whatever
 * BaseJson carries, and the nested DataEntity keeps the record's values behind plain setters and
 * getters. No method validates or converts anything; each setter stores its argument as given and
 * each getter returns the stored value, so the only logic is the gradeId default of 1 and the two
 * toString methods. Values enter through setData and the DataEntity setters and leave through the
 * getters, with no required call order, except that getData returns null until setData has run.
 */
package com.mitenor.teacher.bean.me;

import com.mitenor.teacher.bean.BaseJson;

/**
 * Inherits the shared response fields from BaseJson and adds the one payload; a StudentJson
 * created without setData carries a null payload, so a chain like getData().getName() needs a null
 * check first.
 */
public class StudentJson extends BaseJson {

    /**
     * Replaced wholesale by setData, never merged, so a second call discards the earlier entity.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Returns the stored entity itself, so changes made through its setters are seen by every
     * holder of this StudentJson.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Prints the label MeInfoJson rather than the class name, so log searches must use that label;
     * the payload part comes from DataEntity.toString, or reads data=null when nothing was set.
     */
    @Override
    public String toString() {
        return "MeInfoJson{" +
                "data=" + data +
                '}';
    }

    /**
     * Flat set of student values with no derived fields and no cross-field checks. Fields whose
     * setter never runs keep Java defaults: 0 for int and long, false for the boolean and null for
     * each String, except gradeId, which starts at 1.
     */
    public static class DataEntity {

        private String mediaChannelId2;
        private String address;
        private int updateBy;
        private String subjectId;
        private int createBy;
        private String customerRequirement;
        private String device;
        /**
         * Kept as text, like motherPhone and fatherPhone, so leading zeros and symbols such as a
         * plus sign survive exactly as set; an int field would drop them.
         */
        private String phone;
        private int userId;
        private String uId;
        private String gender;
        /**
         * Age and birthDate are text too, so nothing here parses or range-checks them; a caller
         * comparing ages must parse the string and handle non-numeric input itself.
         */
        private String age;
        private int schoolId;
        private String membershipCardId;
        private String numberKey;
        private int organizationsId;
        private String number;
        /**
         * areaCode, provinceCode and cityCode are independent Strings; setting one never fills or
         * checks the others.
         */
        private String areaCode;
        /**
         * Held as long, unlike the int id fields, so values above 2147483647 fit without overflow;
         * toString prints the raw number with no formatting.
         */
        private long createAt;
        private String channel;
        private long updateAt;
        private int id;
        private int state;
        /**
         * Each numbered pair mixes types: mediaChannelId1 and stateId1 are int and fall back to 0,
         * while mediaChannelId2 and stateId2 are String and fall back to null.
         */
        private int mediaChannelId1;
        private String motherPhone;
        private String schoolName;
        /**
         * Starts at 1 rather than 0, so an entity whose setter never ran reports grade 1: new
         * DataEntity().getGradeId() returns 1 while getSchoolId() returns 0. Code that treats 0 as
         * unset will never see this field as unset.
         */
        private int gradeId=1;
        /**
         * Defaults to false, so a record whose setter never ran counts as not deleted.
         */
        private boolean isDeleted;
        private String headIconPath;
        private int stateId1;
        private String stateId2;
        private String ver;
        private String birthDate;
        private String udid;
        private String name;
        private String motherName;
        private String studentType;
        private String os;
        private String provinceCode;
        private String cityCode;
        private String ext;
        private String fatherName;
        private String fatherPhone;

        /**
         * Setters store the argument as given: no null checks for Strings and no range checks for
         * numbers, so negative ids are accepted.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setOrganizationsId(int organizationsId) {
            this.organizationsId = organizationsId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        /**
         * Overwrites the default of 1; passing 0 is accepted and then looks the same as any int
         * field left unset.
         */
        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public void setMotherPhone(String motherPhone) {
            this.motherPhone = motherPhone;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setFatherPhone(String fatherPhone) {
            this.fatherPhone = fatherPhone;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setMediaChannelId1(int mediaChannelId1) {
            this.mediaChannelId1 = mediaChannelId1;
        }

        public void setMediaChannelId2(String mediaChannelId2) {
            this.mediaChannelId2 = mediaChannelId2;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setStateId1(int stateId1) {
            this.stateId1 = stateId1;
        }

        public void setStateId2(String stateId2) {
            this.stateId2 = stateId2;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCustomerRequirement(String customerRequirement) {
            this.customerRequirement = customerRequirement;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public void setUpdateBy(int updateBy) {
            this.updateBy = updateBy;
        }

        /**
         * Named setIsDeleted, paired with isIsDeleted, so JavaBeans introspection sees a property
         * called isDeleted, matching the field; accessors named setDeleted and isDeleted would
         * expose it as deleted instead.
         */
        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setStudentType(String studentType) {
            this.studentType = studentType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public void setNumberKey(String numberKey) {
            this.numberKey = numberKey;
        }

        public void setHeadIconPath(String headIconPath) {
            this.headIconPath = headIconPath;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setMembershipCardId(String membershipCardId) {
            this.membershipCardId = membershipCardId;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        /**
         * Getters return fields unchanged; any String getter can return null if its setter never
         * ran or was passed null.
         */
        public int getId() {
            return id;
        }

        public int getOrganizationsId() {
            return organizationsId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public int getUserId() {
            return userId;
        }

        public int getState() {
            return state;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMotherName() {
            return motherName;
        }

        public String getMotherPhone() {
            return motherPhone;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getFatherPhone() {
            return fatherPhone;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getMediaChannelId1() {
            return mediaChannelId1;
        }

        public String getMediaChannelId2() {
            return mediaChannelId2;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public int getStateId1() {
            return stateId1;
        }

        public String getStateId2() {
            return stateId2;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getCustomerRequirement() {
            return customerRequirement;
        }

        public long getCreateAt() {
            return createAt;
        }

        public int getCreateBy() {
            return createBy;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public int getUpdateBy() {
            return updateBy;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public String getExt() {
            return ext;
        }

        public String getStudentType() {
            return studentType;
        }

        public String getAddress() {
            return address;
        }

        public String getUId() {
            return uId;
        }

        public String getNumberKey() {
            return numberKey;
        }

        public String getHeadIconPath() {
            return headIconPath;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getChannel() {
            return channel;
        }

        public String getMembershipCardId() {
            return membershipCardId;
        }

        public String getUdid() {
            return udid;
        }

        public String getDevice() {
            return device;
        }

        public String getOs() {
            return os;
        }

        public String getVer() {
            return ver;
        }

        /**
         * Lists every field, in an order that differs from the declarations. Strings are wrapped
         * in single quotes, so a null one prints as 'null' inside quotes, while numbers and the
         * boolean print bare. A new field shows up here only if it is appended to this chain as
         * well.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "id=" + id +
                    ", organizationsId=" + organizationsId +
                    ", schoolId=" + schoolId +
                    ", userId=" + userId +
                    ", state=" + state +
                    ", subjectId='" + subjectId + '\'' +
                    ", gradeId=" + gradeId +
                    ", number='" + number + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", motherName='" + motherName + '\'' +
                    ", motherPhone='" + motherPhone + '\'' +
                    ", fatherName='" + fatherName + '\'' +
                    ", fatherPhone='" + fatherPhone + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", mediaChannelId1=" + mediaChannelId1 +
                    ", mediaChannelId2='" + mediaChannelId2 + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    ", stateId1=" + stateId1 +
                    ", stateId2='" + stateId2 + '\'' +
                    ", gender='" + gender + '\'' +
                    ", age='" + age + '\'' +
                    ", customerRequirement='" + customerRequirement + '\'' +
                    ", createAt=" + createAt +
                    ", createBy=" + createBy +
                    ", updateAt=" + updateAt +
                    ", updateBy=" + updateBy +
                    ", isDeleted=" + isDeleted +
                    ", ext='" + ext + '\'' +
                    ", studentType='" + studentType + '\'' +
                    ", address='" + address + '\'' +
                    ", uId='" + uId + '\'' +
                    ", numberKey='" + numberKey + '\'' +
                    ", headIconPath='" + headIconPath + '\'' +
                    ", birthDate='" + birthDate + '\'' +
                    ", provinceCode='" + provinceCode + '\'' +
                    ", cityCode='" + cityCode + '\'' +
                    ", channel='" + channel + '\'' +
                    ", membershipCardId='" + membershipCardId + '\'' +
                    ", udid='" + udid + '\'' +
                    ", device='" + device + '\'' +
                    ", os='" + os + '\'' +
                    ", ver='" + ver + '\'' +
                    '}';
        }
    }
}
