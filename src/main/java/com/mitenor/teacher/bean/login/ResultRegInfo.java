package com.mitenor.teacher.bean.login;

import com.mitenor.teacher.bean.BaseJson;

/**
 * 注册返回, 只看 status 和 error
 */
public class ResultRegInfo extends BaseJson {
}
