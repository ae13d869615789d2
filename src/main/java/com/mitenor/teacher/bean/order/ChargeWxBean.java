package com.mitenor.teacher.bean.order;

import java.io.Serializable;

/**
 * 微信支付参数 (ping++ charge 的 credential.wx), 只由 ChargeWxInfo 持有, 不带字段
 */
public class ChargeWxBean implements Serializable {
}
