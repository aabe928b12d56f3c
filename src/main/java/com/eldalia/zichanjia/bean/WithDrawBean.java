/*
 * Data holder for the withdrawal screen, with a nested WithDrawBeanInfo for the bank card.
 */
package com.eldalia.zichanjia.bean;

/**
 * 提现页信息：可用余额、手续费、手机号和绑定的银行卡.
 */
public class WithDrawBean {
    /**
     * The two amounts are doubles and stay 0.0 when unset. bankInfo is null unless a bankInfo
     * object was parsed, so readers must check it.
     */
    private double availableBalance;
    private double cost;
    private String phone;
    private WithDrawBeanInfo bankInfo;

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public WithDrawBeanInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(WithDrawBeanInfo bankInfo) {
        this.bankInfo = bankInfo;
    }
}
