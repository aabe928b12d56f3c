/*
 * Describes one of the user's investments in an asset list: project id and name, rate, period,
 * expected income, amount, dates, purchase ids and two state codes, plus three project money
 * figures. It is Serializable, so it can be passed where Java serialization is used, and most of
 * its fields mirror the keys in the sample comment. Ids and yearRate are Strings here, unlike the
 * int and double forms in AssetList, so code that moves data between the two must convert.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

public class MyAssetBeanList implements Serializable {
  /*  "markId": "11",
            "investPeriod": 100,
            "yearRate": "10.00",
            "bExpectIncome": 1000,
            "endDate": "2016-05-20",
            "investDate": "2016-03-31",
            "markName": "test0",
            "buyId": "2532820",
            "beginTime": "2016-03-31 19:36:16",
            "bAmount": 10000,
            "bEndDate": "2017-10-10",
            "bState": 4,
            "buyNo": 1,
            "stateName": "还款中",
            "mState": 3*/
    private String markId;
    /**
     * A bare int with no unit recorded; the sample shows 100.
     */
    private int investPeriod;
    /**
     * Text such as 10.00 in the sample, so the two decimals are kept as sent; parse it before
     * computing and guard against null.
     */
    private String yearRate;
    private double bExpectIncome;
    private String endDate;
    private String investDate;
    private String markName;
    /**
     * A String even though the sample value is numeric, so long ids keep every digit unchanged;
     * compare values with equals, not ==.
     */
    private String buyId;
    private String beginTime;
    private double bAmount;//投资金额
    private String bEndDate;
    /**
     * The sample pairs bState 4 with a stateName label, but this class has no stateName field, so
     * that label is not kept.
     */
    private int bState;
    /**
     * A String, although the sample shows the number 1.
     */
    private String buyNo;
    private int mState;//0:抢标中,1:生成标未结束,2:流标,3:生成标结束,4:还款中,5:结款

    /**
     * These three project money figures have no sample entry; each reads 0.0 when unset, so zero
     * cannot be told apart from missing.
     */
    private double raiseMoney;
    private double zstartInvestMoney;
    private double shengyuMoney;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public int getInvestPeriod() {
        return investPeriod;
    }

    public void setInvestPeriod(int investPeriod) {
        this.investPeriod = investPeriod;
    }

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    /**
     * A double, so a sample value of 1000 reads back as 1000.0 in toString.
     */
    public double getbExpectIncome() {
        return bExpectIncome;
    }

    public void setbExpectIncome(double bExpectIncome) {
        this.bExpectIncome = bExpectIncome;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getInvestDate() {
        return investDate;
    }

    public void setInvestDate(String investDate) {
        this.investDate = investDate;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public double getbAmount() {
        return bAmount;
    }

    public void setbAmount(double bAmount) {
        this.bAmount = bAmount;
    }

    public String getbEndDate() {
        return bEndDate;
    }

    public void setbEndDate(String bEndDate) {
        this.bEndDate = bEndDate;
    }

    public int getbState() {
        return bState;
    }

    public void setbState(int bState) {
        this.bState = bState;
    }

    public String getBuyNo() {
        return buyNo;
    }

    public void setBuyNo(String buyNo) {
        this.buyNo = buyNo;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public double getRaiseMoney() {
        return raiseMoney;
    }

    public void setRaiseMoney(double raiseMoney) {
        this.raiseMoney = raiseMoney;
    }

    public double getZstartInvestMoney() {
        return zstartInvestMoney;
    }

    public void setZstartInvestMoney(double zstartInvestMoney) {
        this.zstartInvestMoney = zstartInvestMoney;
    }

    public double getShengyuMoney() {
        return shengyuMoney;
    }

    public void setShengyuMoney(double shengyuMoney) {
        this.shengyuMoney = shengyuMoney;
    }

    /**
     * Quotes every String field and leaves numbers bare, so a null String prints as null inside
     * quotes.
     */
    @Override
    public String toString() {
        return "MyAssetBeanList{" +
                "markId='" + markId + '\'' +
                ", investPeriod=" + investPeriod +
                ", yearRate='" + yearRate + '\'' +
                ", bExpectIncome=" + bExpectIncome +
                ", endDate='" + endDate + '\'' +
                ", investDate='" + investDate + '\'' +
                ", markName='" + markName + '\'' +
                ", buyId='" + buyId + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", bAmount=" + bAmount +
                ", bEndDate='" + bEndDate + '\'' +
                ", bState=" + bState +
                ", buyNo='" + buyNo + '\'' +
                ", mState=" + mState +
                ", raiseMoney=" + raiseMoney +
                ", zstartInvestMoney=" + zstartInvestMoney +
                ", shengyuMoney=" + shengyuMoney +
                '}';
    }
}
