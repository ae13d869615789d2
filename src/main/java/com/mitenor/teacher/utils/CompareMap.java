/*
 * Holds lookup tables that turn numeric code strings into Chinese display labels, with one public
 * static HashMap for each kind of record, such as degree, employment level, recruitment stage,
 * subject or gender. Each map is filled by its own static block when the class first loads, so
 * lookups need no setup. Keys are strings, so an integer code must be converted to text first, and
 * a code that is not listed gives null from get. The maps are shared and mutable, so a put by any
 * caller changes the table for every other caller.
 */
package com.mitenor.teacher.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 各类编码与名称对照Map
 */
public class CompareMap {

    /**
     * 课程
     *
     */
    public static final Map<String, String> CourseType = new HashMap<String, String>();

    static {
        // Codes 1 to 8 map to the level number followed by the character for level.
        CourseType.put("1", "1级");
        CourseType.put("2", "2级");
        CourseType.put("3", "3级");
        CourseType.put("4", "4级");
        CourseType.put("5", "5级");
        CourseType.put("6", "6级");
        CourseType.put("7", "7级");
        CourseType.put("8", "8级");
    }

    /**
     * 学历
     *
     */
    public static final Map<String, String> Degree = new HashMap<String, String>();

    static {
        // Codes do not follow rank: 1 to 3 are university degrees, 4 is junior college, and 5 to 8
        // step down through school stages.
        Degree.put("1", "本科");
        Degree.put("2", "硕士");
        Degree.put("3", "博士");
        Degree.put("4", "专科");
        Degree.put("5", "高中");
        Degree.put("6", "职高");
        Degree.put("7", "初中");
        Degree.put("8", "小学");
    }

    /**
     * 学历类型
     *
     */
    public static final Map<String, String> DegreeType = new HashMap<String, String>();

    static {
        // Code 6 is the catch-all for any other kind of study.
        DegreeType.put("1", "统招");
        DegreeType.put("2", "自考");
        DegreeType.put("3", "专接本");
        DegreeType.put("4", "成人高考");
        DegreeType.put("5", "3");
        DegreeType.put("6", "其他");
    }

    /**
     * 紧急联系人关系
     *
     */
    public static final Map<String, String> EmergencyContactRelationship = new HashMap<String, String>();

    static {
        EmergencyContactRelationship.put("1", "父亲");
        EmergencyContactRelationship.put("2", "母亲");
        EmergencyContactRelationship.put("3", "配偶");
        EmergencyContactRelationship.put("4", "兄弟姐妹");
        EmergencyContactRelationship.put("5", "朋友");
        // Code 6 means there is no contact.
        EmergencyContactRelationship.put("6", "无");
    }

    /**
     * 雇主
     *
     */
    public static final Map<String, String> Employer = new HashMap<String, String>();

    static {
        Employer.put("1", "示例单位一");
        Employer.put("2", "示例单位二");
        Employer.put("3", "示例单位三");
        Employer.put("4", "示例单位四");
        Employer.put("5", "示例单位五");
        Employer.put("6", "示例单位六");
        // Codes 1 to 6 are named employers, and 7 is the catch-all for the rest.
        Employer.put("7", "其他");
    }

    /**
     * 职务 级别
     *
     */
    public static final Map<String, String> EmploymentLevel = new HashMap<String, String>();

    static {
        // Levels 1 to 9 rise from intern to VP, and 0 is the executive director entry, so sorting
        // by key does not follow rank.
        EmploymentLevel.put("1", "实习生");
        EmploymentLevel.put("2", "专员级");
        EmploymentLevel.put("3", "主管级");
        EmploymentLevel.put("4", "高级主管");
        EmploymentLevel.put("5", "经理级");
        EmploymentLevel.put("6", "高级经理级");
        EmploymentLevel.put("7", "副总监级");
        EmploymentLevel.put("8", "高级总监级");
        EmploymentLevel.put("9", "VP");
        EmploymentLevel.put("0", "执行董事");
    }

    /**
     * 员工类型
     *
     */
    public static final Map<String, String> EmploymentType = new HashMap<String, String>();

    static {
        // Code 4 marks an employee on leave, not a hiring type.
        EmploymentType.put("1", "正式员工");
        EmploymentType.put("2", "试用期");
        EmploymentType.put("3", "实习生");
        EmploymentType.put("4", "休假");
    }

    /**
     * 专业（年级）
     *
     */
    public static final Map<String, String> Grade = new HashMap<String, String>();

    static {
        // Codes 1 to 3 are primary, junior and senior school; AppSubject holds the subjects
        // themselves.
        Grade.put("1", "小学");
        Grade.put("2", "初中");
        Grade.put("3", "高中");
    }

    /**
     * 证件类型
     *
     */
    public static final Map<String, String> IdentityType = new HashMap<String, String>();

    static {
        // Only ID card (1) and passport (2) are listed, so any other code gives null.
        IdentityType.put("1", "身份证");
        IdentityType.put("2", "护照");
    }

    /**
     * 婚姻状况
     *
     */
    public static final Map<String, String> MaritalStatus = new HashMap<String, String>();

    static {
        MaritalStatus.put("1", "已婚");
        MaritalStatus.put("2", "未婚");
        MaritalStatus.put("3", "离异");
        MaritalStatus.put("4", "丧偶");
    }

    /**
     * 在职情况
     *
     */
    public static final Map<String, String> PartFull = new HashMap<String, String>();

    static {
        // 1 is part-time and 2 is full-time.
        PartFull.put("1", "兼职");
        PartFull.put("2", "全职");
    }

    /**
     * 缴纳状态
     *
     */
    public static final Map<String, String> PayStatus = new HashMap<String, String>();

    static {
        // 1 means paid and 2 means unpaid.
        PayStatus.put("1", "缴纳");
        PayStatus.put("2", "未缴纳");
    }

    /**
     * 招聘进度
     *
     */
    public static final Map<String, String> RecruitmentPoint = new HashMap<String, String>();

    static {
        // Stages run from phone contact at 1 to finished at 9; 0 is the first resume screening,
        // which comes before 1 in the flow, and the two-digit key 10 marks a transfer.
        RecruitmentPoint.put("1", "电话沟通");
        RecruitmentPoint.put("2", "邀约诺访");
        RecruitmentPoint.put("3", "邀约犹豫");
        RecruitmentPoint.put("4", "邀约拒绝");
        RecruitmentPoint.put("5", "首次到访为面试");
        RecruitmentPoint.put("6", "首次到访面试");
        RecruitmentPoint.put("7", "复试");
        RecruitmentPoint.put("8", "待入职");
        RecruitmentPoint.put("9", "结束");
        RecruitmentPoint.put("0", "简历初选");
        RecruitmentPoint.put("10", "转让");
    }

    /**
     * 招募来源
     *
     */
    public static final Map<String, String> RecruitmentSource = new HashMap<String, String>();

    static {
        RecruitmentSource.put("1", "总部渠道");
        RecruitmentSource.put("2", "校区渠道");
        RecruitmentSource.put("3", "内部推荐");
        RecruitmentSource.put("4", "非你莫属");
    }

    /**
     * 户口类型
     *
     */
    public static final Map<String, String> RegisteredResidenceType = new HashMap<String, String>();

    static {
        // 1 and 2 are local urban and local agricultural registration; 3 and 4 are the same two
        // types from outside the city.
        RegisteredResidenceType.put("1", "本市城镇");
        RegisteredResidenceType.put("2", "本市农业");
        RegisteredResidenceType.put("3", "外阜城镇");
        RegisteredResidenceType.put("4", "外阜农业");
    }

    /**
     * 校区性质
     *
     */
    public static final Map<String, String> SchoolNature = new HashMap<String, String>();

    static {
        SchoolNature.put("1", "直营校区");
        SchoolNature.put("2", "合作校区");
        SchoolNature.put("3", "直盟校区");
    }

    /**
     * 科目
     */
    public static final Map<String, String> AppSubject = new HashMap<String, String>();

    static {
        // Nine school subjects, with codes 1 to 9.
        AppSubject.put("1", "语文");
        AppSubject.put("2", "数学");
        AppSubject.put("3", "英语");
        AppSubject.put("4", "政治");
        AppSubject.put("5", "历史");
        AppSubject.put("6", "地理");
        AppSubject.put("7", "物理");
        AppSubject.put("8", "化学");
        AppSubject.put("9", "生物");
    }

    /**
     * 合同类型
     *
     */
    public static final Map<String, String> ContractType = new HashMap<String, String>();

    static {
        ContractType.put("1", "劳动合同");
        ContractType.put("2", "劳务合同");
        ContractType.put("3", "实习协议");
        ContractType.put("4", "兼职协议");
    }

    /**
     * 老师评分等级
     *
     */
    public static final Map<String, String> StarLevel = new HashMap<String, String>();

    static {
        // Codes 1 to 3 map to three, four and five stars, so the code is two less than the star
        // count.
        StarLevel.put("1", "三星级");
        StarLevel.put("2", "四星级");
        StarLevel.put("3", "五星级");
    }

    /**
     * 老师等级
     *
     */
    public static final Map<String, String> TeacherLevel = new HashMap<String, String>();

    static {
        TeacherLevel.put("1", "特级教师");
        TeacherLevel.put("2", "金牌教师");
        TeacherLevel.put("3", "全优教师");
        TeacherLevel.put("4", "优秀教师");
    }
    /**
     * 性别
     *
     */
    public static final Map<String, String> Gender = new HashMap<String, String>();

    static {
        // Unlike most tables here, these codes start at 0: 0 is female and 1 is male.
        Gender.put("0", "女");
        Gender.put("1", "男");
    }

}
