/*
 * Holds one investment record for a user as a serializable object, with a getter and setter per
 * field and a toString. It has the same fields as the in-progress record except pEndDate and
 * pInterestDate, so only a begin date is kept. Values pass through the setters unchanged.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the fields, so editing them breaks
 * reading of copies serialized before the edit.
 */
public class MyMotouStartBeanData implements Serializable {

    /**pMonthlyExtractInterest
     * Double类型
     * 每月应提取的利息
     */

    private double pMonthlyExtractInterest;

    private String pId;
    private String pProductName;
    private String pProductType;
    /**
     * Amounts are doubles, so unset ones read 0.0, and sums can show binary rounding, such as
     * 0.30000000000000004 for 0.1 + 0.2.
     */
    private double pAmount;
    private String pEarnings;
    private double pEndInvestTotalMoney;
    private int pDeadline;
    /**
     * pBeginDate is a plain string, and no date parsing or format check happens here.
     */
    private String pBeginDate;
    private String pStatus;
    private String pStatusName;

    /**
     * Returns the primitive field, so the result is never null and is 0.0 before the setter runs.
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
        // The output has no end or interest date because the class holds none, and null Strings
        // print as 'null' inside quotes.
        return "MyMotouStartBeanData{" +
                "pMonthlyExtractInterest=" + pMonthlyExtractInterest +
                ", pId='" + pId + '\'' +
                ", pProductName='" + pProductName + '\'' +
                ", pProductType='" + pProductType + '\'' +
                ", pAmount=" + pAmount +
                ", pEarnings='" + pEarnings + '\'' +
                ", pEndInvestTotalMoney=" + pEndInvestTotalMoney +
                ", pDeadline=" + pDeadline +
                ", pBeginDate='" + pBeginDate + '\'' +
                ", pStatus='" + pStatus + '\'' +
                ", pStatusName='" + pStatusName + '\'' +
                '}';
    }
}
