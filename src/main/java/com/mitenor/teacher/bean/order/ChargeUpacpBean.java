package com.mitenor.teacher.bean.order;

import java.io.Serializable;

/**
 * 银联支付参数 (ping++ charge 的 credential.upacp), 只由 ChargeUpacpInfo 持有, 不带字段
 */
public class ChargeUpacpBean implements Serializable {
}
