/*
 * Adds a single ChargeUpacpBean payload to the BaseJson fields, stored and returned by reference;
 * null until setData runs.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;

public class ChargeUpacpInfo extends BaseJson implements Serializable {
    private ChargeUpacpBean data;

    public ChargeUpacpBean getData() {
        return data;
    }

    public void setData(ChargeUpacpBean data) {
        this.data = data;
    }
}
