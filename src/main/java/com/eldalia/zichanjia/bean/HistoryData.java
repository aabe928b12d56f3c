/*
 * Read-only bean: its three fields are public and it has getters but no setters, so it is filled
 * field by field.
 */
package com.eldalia.zichanjia.bean;

/**
 * 一条投资记录；bAmount 是文字（直接 setText），beginTime 形如 yyyy-MM-dd HH:mm:ss.
 */
public class HistoryData {
    public String userName;
    public String beginTime;
    public String bAmount;

    public String getUserName() {
        return userName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getbAmount() {
        return bAmount;
    }
}
