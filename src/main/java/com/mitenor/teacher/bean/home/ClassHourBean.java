/*
 * Carries two text values, paikeNum and xiaokeNum, next to the fields inherited from BaseJson;
 * both stay null until their setters run.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;

public class ClassHourBean extends BaseJson {

    private String paikeNum;
    private String xiaokeNum;

    public String getPaikeNum() {
        return paikeNum;
    }

    public void setPaikeNum(String paikeNum) {
        this.paikeNum = paikeNum;
    }

    public String getXiaokeNum() {
        return xiaokeNum;
    }

    public void setXiaokeNum(String xiaokeNum) {
        this.xiaokeNum = xiaokeNum;
    }
}
