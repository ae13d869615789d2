/*
 * Builds the server endpoint addresses the app calls, each held as a public static String. Most
 * are TeacherConfig.HOST followed by a fixed path, joined once when this class is initialised.
 * Reading HOST first initialises TeacherConfig, so HOST holds the teacher.host system property, or
 * its default, at that moment. A few entries use a fixed address or their own system property
 * instead. None of the fields are final, and a later change to TeacherConfig.HOST does not reach
 * addresses already built here.
 */
package com.mitenor.teacher.config;

/**
 * 接口配置汇总
 */
public class HttpKit {
    public static String login = TeacherConfig.HOST + "/user/teacher/login";// 登陆
    public static String regis = TeacherConfig.HOST + "/user";// 注册
    /**
     * This is a different server path from UpdatePassword further down, which uses
     * /user/passwdteacher.
     */
    public static String updatePass = TeacherConfig.HOST + "/user/passwd";// 修改密码

    /**
     * Ends with a slash, so any text a caller appends becomes a further path segment.
     * forgetSendSms and sendCheckSms end the same way.
     */
    public static String sendSms = TeacherConfig.HOST + "/user/register/sms/";// 发送短信
    public static String forgetSendSms = TeacherConfig.HOST + "/user/forget/sms/";// 发送短信
    public static String sendCheckSms = TeacherConfig.HOST + "/user/register/sms/check/";// 检测短信的验证码,再来注册

    /**
     * Does not use HOST. This entry and the coupon search and upload entries below point at one
     * fixed address and port, so changing the teacher.host property leaves all three unchanged.
     */
    public static String slides = "http://203.0.113.10:8080/LGMustNB/servlet/slides/main";// 幻灯片图片，预留接口
    public static String searchCourse = TeacherConfig.HOST + "/course/searchCourse";// 搜索课程
    public static String searchTeacher = TeacherConfig.HOST + "/teacher/searchTeacher";// 搜索名师
    public static String searchCoupon = "http://203.0.113.10:8080/LGMustNB/servlet/couponServer";// 搜索优惠券列表
    public static String upload = "http://203.0.113.10:8080/LGMustNB/servlet/UploadServlet";// 上传头像服务

    public static String getCourseDetail = TeacherConfig.HOST + "/course/getCourseDetail";// 课程详情的接口
    public static String getTeacherDetail = TeacherConfig.HOST + "/teacher/getTeacherDetail";// 获取名师详情
    public static String placeSpecialOrder = TeacherConfig.HOST + "/order/placeSpecialOrder";// 预定专业
    public static String placeOneToOneOrder = TeacherConfig.HOST + "/order/placeOneToOneOrder";// 预定一对一

    public static String myOrderList = TeacherConfig.HOST + "/teacher/myOrderListv1v3v1";// 获取老师订单目录列表数据的接口
    /**
     * Uses the xueguan prefix, while the teacher order list on the line above uses the teacher
     * prefix.
     */
    public static String myStudentOrderList = TeacherConfig.HOST + "/xueguan/student_order_list";// 获取学员订单目录列表数据的接口
    public static String orderDetail = TeacherConfig.HOST + "/order/orderDetail";// 订单详情的接口
    public static String orderDetailTea = TeacherConfig.HOST + "/order/orderDetailv1v3v1";// 老师订单详情的接口
    public static String orderDetailLead = TeacherConfig.HOST + "/xueguan/orderDetailv1v3v1";// 订单详情
    public static String myCouponList = TeacherConfig.HOST + "/coupon/myCouponList";// 获取优惠券列表的接口
    /**
     * This entry and the two below share the same trailing comment but point at three different
     * paths. Choose between them by path, not by comment.
     */
    public static String avaliableCouponList = TeacherConfig.HOST + "/coupon/avaliableCouponList";// 获取课程可用优惠券列表的接口
    public static String courseAvaliableCouponList = TeacherConfig.HOST + "/coupon/myAvailableCouponList";// 获取课程可用优惠券列表的接口
    public static String teacherAvaliableCouponList = TeacherConfig.HOST + "/coupon/teacherAvaliableCouponList";// 获取课程可用优惠券列表的接口
    public static String acquireCoupon = TeacherConfig.HOST + "/coupon/acquireCoupon";// 领取优惠券的接口
    public static String confirmClassHour = TeacherConfig.HOST + "/classHour/confirmClassHour";// 确认完成课程的接口

    /**
     * The trailing slash after user means an appended value becomes the next path segment.
     */
    public static String student = TeacherConfig.HOST + "/user/";//修改学生名字&修改年级的接口
    public static String upload_token = TeacherConfig.HOST + "/user/upload_token";// 获取七牛key的接口
    public static String getUserFavouriteTeachers = TeacherConfig.HOST + "/favourite/getUserFavouriteTeachers";// 获取收藏老师的接口
    public static String getUserFavouriteCourses = TeacherConfig.HOST + "/favourite/getUserFavouriteCourses";// 获取收藏课程的接口
    public static String collectTeacher = TeacherConfig.HOST + "/favourite/addFavouriteTeacher";// 收藏老师的接口
    public static String collectClass = TeacherConfig.HOST + "/favourite/addFavouriteCourse";// 收藏课程的接口

    public static String Bannerlist = TeacherConfig.HOST + "/info/banner/getBannerlistNew";// 课程页幻灯片的网络接口
    public static String payClassTime = TeacherConfig.HOST + "/order/searchTeacherCourse";// 付款课时的接口

    public static String getFriendsNum = TeacherConfig.HOST
            + "/invitation/getInvitationCount";

    public static String getRecommendCourseListForMainPage = TeacherConfig.HOST
            + "/course/getRecommendCourseListForMainPage";

    public static String pay = TeacherConfig.HOST + "/pay/get_charge";// 提交支付的接口
    public static String cancelOrder = TeacherConfig.HOST + "/order/cancelOrder";// 取消订单的接口
    public static String orderAvailablePay = TeacherConfig.HOST + "/order/orderAvailablePay";// 计算优惠券最低支付的接口

    public static String getCourseFeedback = TeacherConfig.HOST + "/feedback/getCourseFeedback1v8v1";// 获取学员反馈的接口

    public static String getTeacher = TeacherConfig.HOST + "/teacher/";// 通过老师的Key查询老师姓名的接口
    public static String getUnCommentlist = TeacherConfig.HOST + "/classHour/getUnCommentlist";// 获取待反馈课程的接口
    /**
     * Same path ending as getUnCommentlist on the line above, but under xueguan instead of
     * classHour.
     */
    public static String getUnCommentlistLeader = TeacherConfig.HOST + "/xueguan/getUnCommentlist";// 获取待反馈课程的接口
    public static String getTodayCoursePlanlist = TeacherConfig.HOST + "/classHour/getTodayCoursePlanlist";// 获取老师今日课程的接口

    /**
     * Has exactly the same value as courseList three lines below. Both point at
     * /teacher/courseList, so the two fields match only while both are kept the same.
     */
    public static String getClassList = TeacherConfig.HOST + "/teacher/courseList"; //获取本周课表
    /**
     * The comment shows a phone query. Appending that text gives /student/?phone=... on the
     * configured host.
     */
    public static String getStudent = TeacherConfig.HOST + "/student/"; // ?phone=xxxx 获取监管学生的信息

    public static String courseList = TeacherConfig.HOST + "/teacher/courseList";//获取今日课程列表
    public static String searchEvaluate = TeacherConfig.HOST + "/teacher/getTeacherDetailEstimateStudent";//查询老师评价
    public static String searchTeacherLeaders = TeacherConfig.HOST + "/xueguan/student_order_listv1v3v1";//查询某老师的学管 老师详情的时候调用的
    public static String searchTeacherLeadersStudents = TeacherConfig.HOST + "/xueguan/students";// 家长或是 学生能否获取自己的学管老师


    public static String xueguanGetTodayCoursePlanlist = TeacherConfig.HOST + "/xueguan/getTodayCoursePlanlist";// 老师获取某学生今日的课程
    /**
     * Ends without a slash, unlike coursePlanInfo, so any appended text attaches directly after
     * classHour.
     */
    public static String teacherPaike = TeacherConfig.HOST + "/classHour";//获取老师的订单集合


    public static String xuanguanToStudentOrder = TeacherConfig.HOST+ "/xueguan/student_order_list_v1v4v1";// 学管师门获取订单详情
    /**
     * Teacher and xueguan lookups by month and by date share one pattern: classHour, then the
     * role, then month or date, ending in a slash for an appended value.
     */
    public static String teacherClassTime = TeacherConfig.HOST+"/classHour/teacher/month/";
    public static String teacherClassByDay = TeacherConfig.HOST+"/classHour/teacher/date/";
    public static String leaderClassTime = TeacherConfig.HOST + "/classHour/xueguan/month/";
    public static String leaderClassByDay = TeacherConfig.HOST + "/classHour/xueguan/date/";

    /**
     * Not built from HOST. It ends with the feed_id= query key, so appending an id such as 42
     * completes the link.
     */
    public static String share_link = "http://community.example/detail.html?feed_id=";

    // 获取课程反馈
    public static String teacherNoFankui = TeacherConfig.HOST +"/classHour/getTeacherClassHourUnCommented";
    /**
     * Commented and uncommented teacher class hours use separate paths. The three xueguan entries
     * that follow cover feedback, comments and missing feedback under another prefix.
     */
    public static String teacherFankui = TeacherConfig.HOST +"/classHour/getTeacherClassHourCommented";
    public static String xuguanFankui = TeacherConfig.HOST +"/xueguan/getFeedbacklist";
    public static String xuguanJudge = TeacherConfig.HOST +"/xueguan/getCommentlist";
    public static String xuguanNoFanKui = TeacherConfig.HOST +"/xueguan/getUnFeedbacklist";


    /**
     * A value appended here lands directly under /classHour/teacher/. This is the same prefix as
     * teacherClassTime, but without month or date.
     */
    public static String coursePlanInfo = TeacherConfig.HOST + "/classHour/teacher/";

    /**
     * Read from the teacher.pdf system property once, when the class is initialised, and falls
     * back to the literal default. Setting the property later does not change this field.
     */
    public static String coursePDFRoot = System.getProperty("teacher.pdf", "http://pdf.example/");

    //查询某一学生今日的课程
    public static String courseListByPhone = TeacherConfig.HOST + "/student/classhours/";


    //学习报告的头部
    public static String coursePostHead = TeacherConfig.HOST+"/teacher/classhour/studypack/";
    public static String coursePostEnd =  "/sended";

    // 获取某人的联系人列表
    public static String getContacts = TeacherConfig.HOST + "/contact/getContactList";

    // 获取某一个类型的联系人
    public static String paikeObject = TeacherConfig.HOST + "/classHour/xueguan/getCoursePlanObjByFilter";

    //获取某一个联系人的课程
    public static String paikeByObject = TeacherConfig.HOST + "/student/xueguan/classhours";

    // 获取课程安排
    public static String coursePlanInfoLea = TeacherConfig.HOST + "/classHour/xueguan/getCoursePlanDetail";

    // 获取老师的课程列表
    public static String paikeForTea = TeacherConfig.HOST + "/student/teacher/classhours";

    // 获取老师的课程安排
    public static String coursePlanInfoTea = TeacherConfig.HOST + "/classHour/teacher/getCoursePlanDetail";

    // 取消再往后排课
    public static String courseBePast = TeacherConfig.HOST + "/classHour/appPastCourse";//取消再往后排课

    // 删除排课
    public static String courseBeDelete = TeacherConfig.HOST + "/classHour/deleteCoursePlan";//删除排课

    // 排课调整数据
    public static String courseUpdateDetail = TeacherConfig.HOST + "/classHour/getAdjustCoursePlanInfo";//排课调整数据

    // 课程详情 获取科目列表
    public static String getSubjectList = TeacherConfig.HOST + "/classHour/getSubjectByFilter";//获取科目列表

    //老师列表
    public static String getTeacherList = TeacherConfig.HOST + "/classHour/getTeacherList";// 老师列表


    // 排课 获取某一个考试类型的课程id
    public static String paikegetCourseList = TeacherConfig.HOST + "/classHour/getOrderCourseList";// 获取课程ID

    // 排课 获取课时费
    public static String paikegetMoneyList = TeacherConfig.HOST + "/classHour/wxClassTime";//获取课时费


    /**
     * Plan creation here, adjustment through postCourseUpdate and the checkAddCoursePlanTime check
     * below all sit under /classHour/ on the same host.
     */
    public static String paikeDoPost = TeacherConfig.HOST + "/classHour/CreatCoursePlan";//提交排课 CreatCoursePlan


    // 修改密码
    public static String UpdatePassword = TeacherConfig.HOST + "/user/passwdteacher";

    // 选择老师时的 搜索功能
    public static String SearchObject = TeacherConfig.HOST + "/classHour/xueguan/getCoursePlanObjByFilter";

    // 取消排课
    public static String courseCancelPast = TeacherConfig.HOST + "/classHour/consume";

    // 提交课程调整
    public static String postCourseUpdate = TeacherConfig.HOST + "/classHour/UpdateCoursePlan";
    //排课页面 检查时间有没有被约满
    public static String checkAddCoursePlanTime = TeacherConfig.HOST + "/classHour/checkAddCoursePlanTime";//排课页面检查时间有没有被约满


    // 获取本月课消
    public static String getClassHourStatis = TeacherConfig.HOST + "/student/teacher/classhours/year";

    /**
     * 获取版本号
     */
    public static String getCheckVersion = TeacherConfig.HOST + "/release/android_teacher";


    /**
     * 七牛token
     */
    public static String getQiNiuToken = TeacherConfig.HOST + "/user/upload_token_oms_dj";//七牛key

    /**
     * 提交O2O
     */
    public static String getUpdateCoursePlanO2o = TeacherConfig.HOST+ "/teacher/updateCoursePlanO2oMediaPath/";



    /**
     * Like coursePDFRoot, read from its own system property, teacher.voice, once at class
     * initialisation and independent of HOST.
     */
    public static String getQiniuVoice = System.getProperty("teacher.voice", "http://voice.example/");//音频路径

}
