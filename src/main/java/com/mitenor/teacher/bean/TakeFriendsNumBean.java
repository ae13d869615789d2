/*
 * Server reply carrying one count as an int, so an absent value reads as 0.
 */
package com.mitenor.teacher.bean;

/**
 * 已邀请好友人数
 */
public class TakeFriendsNumBean extends BaseJson {
    private int data;

    public int getData() {
        return data;
    }
}
