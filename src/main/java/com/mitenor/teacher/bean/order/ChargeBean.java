package com.mitenor.teacher.bean.order;

import java.io.Serializable;

/**
 * ping++ 支付凭据 (charge), 只由 ChargeInfo 持有, 不带字段
 */
public class ChargeBean implements Serializable {
}
