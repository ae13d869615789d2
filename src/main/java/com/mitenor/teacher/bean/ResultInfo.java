/*
 * Server reply whose whole payload is a single string, read through getData next to the inherited
 * status.
 */
package com.mitenor.teacher.bean;

/**
 * 只带一个字符串 data 的通用返回 (如七牛上传 token、调课结果说明)
 */
public class ResultInfo extends BaseJson {
    private String data;

    public String getData() {
        return data;
    }
}
