/*
 * Plain data holder for fifteen string fields describing a bank card and a withdrawal record, each
 * with a direct getter and setter and no checks. There is no constructor, so every field starts
 * null until a setter fills it. toString prints all fields in a fixed order that differs from the
 * order they are declared in.
 */
package com.eldalia.zichanjia.bean;

public class WithDrawBeanInfo {
    /**
     * Every value is kept as a String, including amounts and times, so any parsing or number
     * handling is left to whoever reads the getters.
     */
    private String addTime;
    private String amountFrozen;
    private String bankBranch;
    private String bankCardNum;
    private String bankId;
    private String bankInfoId;
    private String bankName;
    private String bindingWay;
    private String cardChangeTime;
    private String location;
    private String noAgree;
    private String openingBank;
    private String paymentWay;
    private String reservePhone;
    private String userRealName;
    /**
     * The accessors from here on copy values straight in and out; null, empty or badly formed
     * strings are stored exactly as given.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAmountFrozen() {
        return amountFrozen;
    }

    public void setAmountFrozen(String amountFrozen) {
        this.amountFrozen = amountFrozen;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankInfoId() {
        return bankInfoId;
    }

    public void setBankInfoId(String bankInfoId) {
        this.bankInfoId = bankInfoId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBindingWay() {
        return bindingWay;
    }

    public void setBindingWay(String bindingWay) {
        this.bindingWay = bindingWay;
    }

    public String getCardChangeTime() {
        return cardChangeTime;
    }

    public void setCardChangeTime(String cardChangeTime) {
        this.cardChangeTime = cardChangeTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNoAgree() {
        return noAgree;
    }

    public void setNoAgree(String noAgree) {
        this.noAgree = noAgree;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and Java string concatenation turns a null field
        // into the text null, so an unset field shows as addTime='null' rather than being left
        // out.
        return "WithDrawBeanInfo{" +
                "addTime='" + addTime + '\'' +
                ", bankInfoId='" + bankInfoId + '\'' +
                ", bankCardNum='" + bankCardNum + '\'' +
                ", openingBank='" + openingBank + '\'' +
                ", bankId='" + bankId + '\'' +
                ", bankBranch='" + bankBranch + '\'' +
                ", reservePhone='" + reservePhone + '\'' +
                ", bankName='" + bankName + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", paymentWay='" + paymentWay + '\'' +
                ", bindingWay='" + bindingWay + '\'' +
                ", noAgree='" + noAgree + '\'' +
                ", cardChangeTime='" + cardChangeTime + '\'' +
                ", amountFrozen='" + amountFrozen + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
