/*
 * Holds a user's balance, returned cash, voucher and total amounts as boxed Doubles, with one
 * getter and setter per field.
 */
package com.eldalia.zichanjia.bean;

//累计收益
public class MyMoney {
    // 余额
    private Double u_balance;
    //返现余额
    private Double u_interest_a;
    //代金券
    private Double u_interest_w;
    //帐户总计
    private Double u_total;
    //返现代金券
    private Double uinterestA;
    //已投资项目返现代金券
    private Double AssetInverestA;

    public Double getUinterestA() {
        return uinterestA;
    }

    public void setUinterestA(Double uinterestA) {
        this.uinterestA = uinterestA;
    }

    public Double getU_interest_a() {
        return u_interest_a;
    }

    public void setU_interest_a(Double u_interest_a) {
        this.u_interest_a = u_interest_a;
    }

    /**
     * Returns the boxed value, which is null until set; unboxing it in arithmetic such as
     * getU_balance() + 1 then throws NullPointerException, unlike the primitive doubles in
     * AccumulateEarning, which default to 0.0.
     */
    public Double getU_balance() {
        return u_balance;
    }

    public void setU_balance(Double u_balance) {
        this.u_balance = u_balance;
    }

    public Double getU_total() {
        return u_total;
    }

    public void setU_total(Double u_total) {
        this.u_total = u_total;
    }

    public Double getU_interest_w() {
        return u_interest_w;
    }

    public void setU_interest_w(Double u_interest_w) {
        this.u_interest_w = u_interest_w;
    }

    public Double getAssetInverestA() {
        return AssetInverestA;
    }

    /**
     * Assigns without this because the parameter differs from the field only in letter case.
     */
    public void setAssetInverestA(Double assetInverestA) {
        AssetInverestA = assetInverestA;
    }
}
