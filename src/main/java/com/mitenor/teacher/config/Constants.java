/*
 * Collects app-wide constants: default image resources, share text and links, recording broadcast
 * actions and status codes, a permission request code, and the class-hour step lists. The image
 * ids, pushCache and friendsList are not final, so any class can change them for the whole
 * process. getHourTypeList builds one of two step lists the first time it is asked for, caches it
 * in a static field, and returns that same instance on every later call.
 */
package com.mitenor.teacher.config;

import android.util.Log;

import com.mitenor.teacher.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 项目的一些常亮
 */
public class Constants {

    /**
     * 设置没有网络 默认图片
     */
    public static int DEFAULT_IAMGE = R.mipmap.ic_launcher;
    /**
     * 网络错误 默认图片
     */
    public static int DEFAULT_NETWORKERR_IAMGE = R.mipmap.ic_launcher;
    /**
     * 在未加载完毕之前的加载图片
     */
    public static int DEFAULT_lOADING_IAMGE = R.mipmap.ic_launcher;
    /**
     * 学员头像默认图标
     */
    public static int DEFAULY_HEADER_IAMGE = R.mipmap.images_photo;

    /**
     * 订单目录界面默认图标
     */
    public static int DEFAULT_ORDER_IMAGE = R.mipmap.ic_item_default_big;

    /**
     * Starts at 0. It is shared by the whole process because it is static and not final.
     */
    public static int pushCache = 0;
    /**
     * Stays null until some code assigns a map, so readers have to allow for null.
     */
    public static Map<String, String> friendsList = null;

    /**
     * 推送到微信的标题
     */
    public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
    /**
     * 微信分享的图片
     */
    public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
    /**
     * 微信分享的连接
     */
    public static final String SOCIAL_LINK = "http://www.umeng.com/social";
    /**
     * 微信等分享是内容
     */
    public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";


    /**开始录音*/
    public static final String RECORD_START = "com.record.start";
    /**录音完成*/
    public static final String RECORD_STOP = "com.record.stop";
    /**录音成功*/
    public static final int RECORD_SUCCESS = 100;
    /**录音失败*/
    public static final int RECORD_FAIL = 101;
    /**录音时间太短*/
    public static final int RECORD_TOO_SHORT = 102;
    /**播放完成*/
    public static final int PLAY_COMPLETION = 103;
    /**播放错误*/
    public static final int PLAY_ERROR = 104;


    /**发送录音空间发生变化广播*/
    public static final String RECORD_GET_DATA = "com.record.getData";

    /**
     * The two distinct codes, 0 and 1, are named for the record and play waves. They sit outside
     * the 100 to 104 range of status codes above.
     */
    public static final int RECORD_WAVE = 0;
    public static final int PLAY_WAVE = 1;

    /**显示小窗口*/
    public static final String RECORD_SHOW_SMALLWINDOW = "com.record.show.samllwindow";

    /**录音完成停止图像*/
    public static final String RECORD_STOP_VIEW = "com.record.stopView";

    /**录音成功*/
    public static final String RECORD_OK = "com.record.ok";

    /** 分享的描述符*/
    public static final String DESCRIPTOR = "com.umeng.share";

    // 使用集成开发库须知
    private static final String tipPrefix = "请移步官方网站 ";
    /**
     * Both parts are string literals, so the two URL concatenations below are compile-time
     * constants and do not depend on the order in which fields are initialised.
     */
    private static final String tipSuffix = ", 查看相关说明.";
    // 腾讯开放平台URl
    public static final String TENCENT_OPEN_URL = tipPrefix
            + "http://wiki.connect.qq.com/android_sdk使用说明" + tipSuffix;
    // QQ空间需要的权限
    public static final String PERMISSION_URL = tipPrefix
            + "http://wiki.connect.qq.com/openapi权限申请" + tipSuffix;
    /**
     * Permissions Request Code
     * <p/>
     * To handle the reply
     * in method: onRequestPermissionsResult(...)
     */
    public static final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;



    /**
     * Cache for the short step list. It stays null until getHourTypeList first asks for classType
     * 1.
     */
    private static ArrayList<Float> shortHourSteps;
    /**
     * Cache for the long step list. It stays null until getHourTypeList first asks for any
     * classType other than 1.
     */
    private static ArrayList<Float> longHourSteps;
    /**
     * 增加减少的学时时需要传的数组  地级
     */
    public static ArrayList<Float> getHourTypeList(int classType) {
        ArrayList<Float> hourTypeList;
        // Only classType 1 selects the short list. Every other value, including 0 or a negative
        // number, falls through to the long list.
        if (classType == 1) {
            // The first call builds six steps, from 0.5 to 3.0 in increments of 0.5. Later calls
            // reuse the cached list.
            if (shortHourSteps == null) {
                shortHourSteps = new ArrayList<>();
                shortHourSteps.add(0.5f);
                shortHourSteps.add(1.0f);
                shortHourSteps.add(1.5f);
                shortHourSteps.add(2.0f);
                shortHourSteps.add(2.5f);
                shortHourSteps.add(3.0f);
                hourTypeList = shortHourSteps;
            } else {
                hourTypeList = shortHourSteps;
            }
        } else if (longHourSteps == null) {
            // The first call builds eight steps, from 1.0 to 4.5. The debug log below fires only
            // on this build and reports 8.
            longHourSteps = new ArrayList<>();
            longHourSteps.add(1.0f);
            longHourSteps.add(1.5f);
            longHourSteps.add(2.0f);
            longHourSteps.add(2.5f);
            longHourSteps.add(3.0f);
            longHourSteps.add(3.5f);
            longHourSteps.add(4.0f);
            longHourSteps.add(4.5f);
            Log.d("Tag","---创建列表了吗--" + longHourSteps.size());
            hourTypeList = longHourSteps;
        } else {
            hourTypeList = longHourSteps;
        }
        // Returns the cached instance itself, so a caller that adds or removes items changes the
        // list that every later caller receives.
        return hourTypeList;
    }

}
