package com.mitenor.teacher.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱、密码的格式校验
 */
public class PhoneUtils {

    /** 大陆手机号: 1开头, 第二位3-9, 共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 11位数字, 以1开头 */
    private static final Pattern PHONE_11 = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** 密码长度范围 */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    /** 是否为手机号码 */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 是否为手机号码 (找回密码发送短信前检查), 同 isMobileNumber */
    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    /** 登录时的手机号检查: 1开头的11位数字 */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE_11.matcher(phone).matches();
    }

    /** 是否为邮箱地址 */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 密码为6-20位 */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }

    /** 两次输入的密码是否一致 */
    public static boolean isSamePassword(String password, String confirm) {
        return password != null && password.equals(confirm);
    }
}
