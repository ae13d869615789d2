/*
 * Parsed reply for text-message code requests, with a single string payload alongside the status.
 */
package com.mitenor.teacher.bean.login;

import com.mitenor.teacher.bean.BaseJson;

/**
 * 短信验证码相关的返回, 失败时 data 为提示语
 */
public class ResultSmsInfo extends BaseJson {
    private String data;

    public String getData() {
        return data;
    }
}
