/*
 * Plain data holder for one transaction record, with a getter and setter for each of its seven
 * String fields.
 */
package com.eldalia.zichanjia.bean;

/**
 * 一条交易记录；date 形如 yyyy-MM-dd HH:mm:ss，trantype 的 "date" 留给日期标题行.
 */
public class DealsBeanItem {
    private String trantype;
    private String date;
    /**
     * amount and balance are Strings, so they are shown exactly as the server sent them and must
     * be parsed before any arithmetic.
     */
    private String amount;
    private String balance;
    private String status;
    private String serialNo;
    /**
     * The field is spelled descreption, and its getter and setter use the same spelling, so any
     * mapping by name must match it.
     */
    private String descreption;

    public String getTrantype() {
        return trantype;
    }

    public void setTrantype(String trantype) {
        this.trantype = trantype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDescreption() {
        return descreption;
    }

    public void setDescreption(String descreption) {
        this.descreption = descreption;
    }
}
