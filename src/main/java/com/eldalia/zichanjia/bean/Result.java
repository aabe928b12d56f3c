/*
 * Carries one server reply in public fields with no methods; missing fields stay null, or 0 for
 * status and u_balance.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

public class Result implements Serializable {
    public String sms;//短信验证码
    public int status;//请求结果
    public String date;
    public String data;//返回结果
    public String title;
    public String Introduction;
    public String message;
    public String token;
    public double u_balance;
}
