/*
 * Holds one investment record for a user as a serializable object, with a getter and setter per
 * field and a toString that prints them all. Compared with the other two investment records in
 * this package, it adds pCurrentRealTotalMoney, pEndDate and pInterestDate but has no
 * pMonthlyExtractInterest. Setters store their argument unchanged and nothing is validated, so an
 * unset String reads null and an unset number reads 0.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to read back.
 */
public class MyMotouEndBeanData implements Serializable {

    private String pId;
    private String pProductName;
    private String pProductType;
    /**
     * Amounts are binary doubles, so sums of them can carry rounding residue; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double pAmount;
    /**
     * pEarnings is text, unlike the double amounts around it, and no parsing happens here.
     */
    private String pEarnings;
    private double pEndInvestTotalMoney;
    private double pCurrentRealTotalMoney;
    private int pDeadline;
    /**
     * The three dates are plain strings, and this class neither parses them nor checks their
     * format.
     */
    private String pBeginDate;
    private String pEndDate;
    private String pInterestDate;
    private String pStatus;
    private String pStatusName;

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

    public double getpCurrentRealTotalMoney() {
        return pCurrentRealTotalMoney;
    }

    public void setpCurrentRealTotalMoney(double pCurrentRealTotalMoney) {
        this.pCurrentRealTotalMoney = pCurrentRealTotalMoney;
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
        // Strings print inside single quotes and numbers print bare, so a fresh object shows
        // pId='null' and pAmount=0.0.
        return "MyMotouEndBeanData{" +
                "pId='" + pId + '\'' +
                ", pProductName='" + pProductName + '\'' +
                ", pProductType='" + pProductType + '\'' +
                ", pAmount=" + pAmount +
                ", pEarnings='" + pEarnings + '\'' +
                ", pEndInvestTotalMoney=" + pEndInvestTotalMoney +
                ", pCurrentRealTotalMoney=" + pCurrentRealTotalMoney +
                ", pDeadline=" + pDeadline +
                ", pBeginDate='" + pBeginDate + '\'' +
                ", pEndDate='" + pEndDate + '\'' +
                ", pInterestDate='" + pInterestDate + '\'' +
                ", pStatus='" + pStatus + '\'' +
                ", pStatusName='" + pStatusName + '\'' +
                '}';
    }
}
