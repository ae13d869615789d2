/*
 * Pairs the BaseJson fields with a payload holding one String, orderAvailablePay; data is a public
 * field that also has accessors, and both reach the same value.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;

public class AvailablePayBean extends BaseJson implements Serializable {
    public AvailablePayInfo data;

    public AvailablePayInfo getData() {
        return data;
    }

    public void setData(AvailablePayInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code creating one needs an enclosing bean, as in bean.new
     * AvailablePayInfo().
     */
    public class AvailablePayInfo implements Serializable {

        private String orderAvailablePay;

        public String getOrderAvailablePay() {
            return orderAvailablePay;
        }

        public void setOrderAvailablePay(String orderAvailablePay) {
            this.orderAvailablePay = orderAvailablePay;
        }
    }
}
