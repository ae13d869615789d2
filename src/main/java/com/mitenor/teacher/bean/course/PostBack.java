package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

/**
 * 发送课件的返回, 只看 status
 */
public class PostBack extends BaseJson {
}
