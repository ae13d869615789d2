/*
 * Holds app-wide settings as public static fields, none of them final, so any class can change
 * them at run time. HOST is read from the teacher.host system property when this class is
 * initialised. HttpKit copies HOST into its addresses during its own initialisation, so later
 * changes to HOST do not reach those addresses.
 */
package com.mitenor.teacher.config;

/**
 * 项目中常用的配置变量 不常变
 */
public class TeacherConfig {

    // 是否开启Log 控制开关
    public static boolean isLogEnabled = true;
    // 日志输出Tag
    public static String Log_Tag = "sample_teacher";

    // 数据 SharedPreferences 名称
    public static String SP_NAME = "youwin_teacher_sp";

    // 数据库名和版本号

    public static String DB_NAME = "youwin_teacher.db";
    public static int DB_VERSION = 1;

    public static boolean isOnLine = true;

    /**
     * 发送的到达请求通知时长
     */
    public static int pullTime = 3 * 1000;

    /**
     * 首页的城市信息 默认开始时为北京
     */
    public static String LBS = "北京";
    /**
     * Default province and city codes that go with LBS. The three fields start out describing one
     * matching location.
     */
    public static String LBS_PROVINCE_CODE = "110000";
    public static String LBS_CTIY_CODE = "110200";
    /*
    * 设置地址请求页面返回的标记
    * */
    public static int LOCATION_RESULT = 201;
    public static String HOME_RECEIVER_SELECTFIRST = "com.mitenor.student.home_receiver_selectfirst";

    /**
     * 友盟分享的地址链接
     */
    public static String shareUrl = "http://share.example/mobile/index.jsp";
    /**
     * 友盟分享的标题
     */
    public static String shareTitle = "示例教育";
    /**
     * 友盟分享的描述
     */
    public static String shareContent = "示例教育，最靠谱的一对一个性化名师辅导。";
    /**
     * 微信分享的 图片
     */
    public static String sharePic = "http://www.umeng.com/images/pic/social/integrated_3.png";

    /**
     * 用于获取七牛服务器中的图片使用
     */
    public static String STUDENT_SV_NIU= "student-images.example";
    /**
     * 用于获取七牛服务器中的图片使用
     */
    public static String SV_NIU= "images.example";


    /**
     * Its value of 301 is distinct from LOCATION_RESULT, which is 201.
     */
    public static int RESULT_GRADE = 301 ;

    /**
     * 主机域名 不包括地址请求信息
     */
    public static String HOST = System.getProperty("teacher.host", "https://api.example");

}
