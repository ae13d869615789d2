package com.mitenor.teacher.bean.order;

import java.io.Serializable;

/**
 * 银联支付参数 (ping++ charge 的 credential.upacp)
 */
public class ChargeUpacpBean implements Serializable {
    private String tn; //银联交易流水号
    private String mode; //"00" 正式环境, "01" 测试环境

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
