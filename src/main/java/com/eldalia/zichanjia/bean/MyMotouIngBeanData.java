/*
 * Holds one investment record for a user as a serializable object, with a getter and setter per
 * field and a toString. It carries pMonthlyExtractInterest on top of the start record's fields,
 * plus pEndDate and pInterestDate, but lacks the pCurrentRealTotalMoney of the end record. Setters
 * store values unchanged and nothing is validated.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and changing them makes
 * earlier serialized copies fail to read back.
 */
public class MyMotouIngBeanData implements Serializable {

    /**
     * 我的摩投： 投资中——Bean
     */

    /**pMonthlyExtractInterest
     * Double类型
     * 每月应提取的利息
     */

    private double pMonthlyExtractInterest;

    private String pId;
    private String pProductName;
    private String pProductType;
    /**
     * pAmount and pEndInvestTotalMoney are doubles, so an unset one reads 0.0 and cannot be told
     * apart from a real zero.
     */
    private double pAmount;
    /**
     * pEarnings is held as text rather than a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    private String pEarnings;
    private double pEndInvestTotalMoney;
    /**
     * pDeadline is an int and reads 0 until set; this class does not fix its unit.
     */
    private int pDeadline;
    private String pBeginDate;
    private String pEndDate;
    private String pInterestDate;
    private String pStatus;
    private String pStatusName;

    /**
     * The field is a primitive double, so this never returns null; it reads 0.0 until
     * setpMonthlyExtractInterest runs.
     */
    public double getpMonthlyExtractInterest() {
        return pMonthlyExtractInterest;
    }

    public void setpMonthlyExtractInterest(double pMonthlyExtractInterest) {
        this.pMonthlyExtractInterest = pMonthlyExtractInterest;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpProductName() {
        return pProductName;
    }

    public void setpProductName(String pProductName) {
        this.pProductName = pProductName;
    }

    public String getpProductType() {
        return pProductType;
    }

    public void setpProductType(String pProductType) {
        this.pProductType = pProductType;
    }

    public double getpAmount() {
        return pAmount;
    }

    public void setpAmount(double pAmount) {
        this.pAmount = pAmount;
    }

    public String getpEarnings() {
        return pEarnings;
    }

    public void setpEarnings(String pEarnings) {
        this.pEarnings = pEarnings;
    }

    public double getpEndInvestTotalMoney() {
        return pEndInvestTotalMoney;
    }

    public void setpEndInvestTotalMoney(double pEndInvestTotalMoney) {
        this.pEndInvestTotalMoney = pEndInvestTotalMoney;
    }

    public int getpDeadline() {
        return pDeadline;
    }

    public void setpDeadline(int pDeadline) {
        this.pDeadline = pDeadline;
    }

    public String getpBeginDate() {
        return pBeginDate;
    }

    public void setpBeginDate(String pBeginDate) {
        this.pBeginDate = pBeginDate;
    }

    public String getpEndDate() {
        return pEndDate;
    }

    public void setpEndDate(String pEndDate) {
        this.pEndDate = pEndDate;
    }

    public String getpInterestDate() {
        return pInterestDate;
    }

    public void setpInterestDate(String pInterestDate) {
        this.pInterestDate = pInterestDate;
    }

    public String getpStatus() {
        return pStatus;
    }

    public void setpStatus(String pStatus) {
        this.pStatus = pStatus;
    }

    public String getpStatusName() {
        return pStatusName;
    }

    public void setpStatusName(String pStatusName) {
        this.pStatusName = pStatusName;
    }

    @Override
    public String toString() {
        // pMonthlyExtractInterest prints first and unquoted, while String fields print in single
        // quotes, so a null one shows as 'null'.
        return "MyMotouIngBeanData{" +
                "pMonthlyExtractInterest=" + pMonthlyExtractInterest +
                ", pId='" + pId + '\'' +
                ", pProductName='" + pProductName + '\'' +
                ", pProductType='" + pProductType + '\'' +
                ", pAmount=" + pAmount +
                ", pEarnings='" + pEarnings + '\'' +
                ", pEndInvestTotalMoney=" + pEndInvestTotalMoney +
                ", pDeadline=" + pDeadline +
                ", pBeginDate='" + pBeginDate + '\'' +
                ", pEndDate='" + pEndDate + '\'' +
                ", pInterestDate='" + pInterestDate + '\'' +
                ", pStatus='" + pStatus + '\'' +
                ", pStatusName='" + pStatusName + '\'' +
                '}';
    }
}
