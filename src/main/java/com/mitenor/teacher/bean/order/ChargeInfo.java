/*
 * Adds a single ChargeBean payload to the BaseJson fields; getData returns null until setData is
 * called.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;

public class ChargeInfo extends BaseJson implements Serializable {
    private ChargeBean data;

    public ChargeBean getData() {
        return data;
    }

    public void setData(ChargeBean data) {
        this.data = data;
    }
}
