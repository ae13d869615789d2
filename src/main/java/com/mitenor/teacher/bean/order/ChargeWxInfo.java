/*
 * Adds one ChargeWxBean payload to the BaseJson fields; getData returns null until setData has
 * been called.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;

public class ChargeWxInfo extends BaseJson implements Serializable {
    private ChargeWxBean data;

    public ChargeWxBean getData() {
        return data;
    }

    public void setData(ChargeWxBean data) {
        this.data = data;
    }
}
