/*
 * Serializable so the order can travel as an Intent extra from AuthActivity to
 * Pay_ChongZhi_Ok_Activity. All three fields are Strings, and money_order is shown as it is,
 * followed by 元.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

/**
 * 连连支付认证支付的订单（充值 CHONGZHI 返回的 data），交给 pay.AuthActivity.
 */
public class PayInfo implements Serializable {
    private String no_order;
    private String money_order;
    private String notify_url;

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public String getMoney_order() {
        return money_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
