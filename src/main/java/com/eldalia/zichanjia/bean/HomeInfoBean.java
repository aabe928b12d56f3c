/*
 * Carries the fields for one home-page product card: names, rates, periods, counts, amounts and
 * labels, nearly all as Strings, plus an int types code. The sample at the top lists example
 * values and notes that ruleDay and ruleEarnings may be empty, so callers must handle empty or
 * null text before parsing numbers. Only accessors exist; no conversion or formatting is done
 * here.
 */
package com.eldalia.zichanjia.bean;

public class HomeInfoBean {
    /**
     * "types":11
     "markName":”01期”
     "investPeriod":100
     "yearRate":10
     "incomeRate":20
     "ruleDay":100也可能为空
     "ruleEarnings":10%也可能为空
     "remark3":liushu
     "productName":xianjinliu
     "productMonth":50
     "numbers":50
     "interestW ":1000
     "ycRate" : "1.2"
     ”yqRate” : "6.5"
     */
    private String markName;//项目名称
    /**
     * Kept as text, so a value like 10 must be parsed before any arithmetic, and parsing an empty
     * or null value fails.
     */
    private String yearRate;
    private String investPeriod;//投资周期
    private String incomeRate;
    /**
     * The only int in the class; it reads 0 when unset, the sample shows 11, and no set of codes
     * is defined here.
     */
    private int types;
    private String ruleDay;  //封闭期
    /**
     * The sample shows a value that ends in a percent sign, so it cannot be passed straight to a
     * numeric parser.
     */
    private String ruleEarnings;  //额外收益率
    private String remark3; //标签名称
    private String productName;
    private String productMonth;//周期
    private String numbers;//期数
    private String totalMoney;//项目总额
    private String interestW;//预期收益
    /**
     * yqRate and ycRate appear in the sample as quoted decimals such as 6.5 and 1.2; their meaning
     * is not stated in this class.
     */
    private String yqRate;
    private String ycRate;
    /**
     * Has no entry in the sample comment and is reachable through getMonth and setMonth.
     */
    private String month;

    public String getYcRate() {
        return ycRate;
    }

    public void setYcRate(String ycRate) {
        this.ycRate = ycRate;
    }

    public String getYqRate() {
        return yqRate;
    }

    public void setYqRate(String yqRate) {
        this.yqRate = yqRate;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductMonth() {
        return productMonth;
    }

    public void setProductMonth(String productMonth) {
        this.productMonth = productMonth;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getInterestW() {
        return interestW;
    }

    public void setInterestW(String interestW) {
        this.interestW = interestW;
    }

    public String getRuleDay() {
        return ruleDay;
    }

    public void setRuleDay(String ruleDay) {
        this.ruleDay = ruleDay;
    }

    public String getRuleEarnings() {
        return ruleEarnings;
    }

    public void setRuleEarnings(String ruleEarnings) {
        this.ruleEarnings = ruleEarnings;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    public String getInvestPeriod() {
        return investPeriod;
    }

    public void setInvestPeriod(String investPeriod) {
        this.investPeriod = investPeriod;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
