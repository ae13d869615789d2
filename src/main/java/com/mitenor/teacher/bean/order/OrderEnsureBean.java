/*
 * Holds an order number with three amounts, all Strings, inside a BaseJson subclass that has a
 * single data field; the setters and getters store and return values unchanged, and nothing
 * relates realTotalAmount, realPayAmount and privilegeAmount to each other.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

public class OrderEnsureBean extends BaseJson {
    /**
     * Null until setData runs, so getData().getOrderNo() needs a null check first.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String orderNo;
        /**
         * Text only: parse before any arithmetic, as with the amounts in OrderDetailJson.
         */
        private String realTotalAmount;
        private String realPayAmount;
        private String privilegeAmount;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRealTotalAmount(String realTotalAmount) {
            this.realTotalAmount = realTotalAmount;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setPrivilegeAmount(String privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRealTotalAmount() {
            return realTotalAmount;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public String getPrivilegeAmount() {
            return privilegeAmount;
        }
    }
}
