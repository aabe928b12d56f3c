/*
 * Holds one user's cumulative earnings figures as plain doubles plus a phone string, with one
 * getter and setter per field and no logic between them. Nothing here checks that the parts add up
 * to u_total. Numeric fields default to 0.0 and Phone to null until they are set.
 */
package com.eldalia.zichanjia.bean;

//累计收益
public class AccumulateEarning {
	// 用户累计的总金额
	private double u_total;
	// 余额
	private double u_balance;
	// 余额利息总使用金额
	private double u_interest_a;
	// 余额利息总未使用金额
	private double u_interest_w;
	// 后台维护平台返现总使用金额
	private double uinterestA;
	// 后台维护项目总返现使用金额
	private double AssetInverestA;
	/**
	 * The only non-numeric field; it stays null until setPhone runs, and toString then prints the
	 * word null for it.
	 */
	private String Phone;
	public double getU_total() {
		return u_total;
	}
	public void setU_total(double u_total) {
		this.u_total = u_total;
	}
	public double getU_balance() {
		return u_balance;
	}
	public void setU_balance(double u_balance) {
		this.u_balance = u_balance;
	}
	public double getU_interest_a() {
		return u_interest_a;
	}
	public void setU_interest_a(double u_interest_a) {
		this.u_interest_a = u_interest_a;
	}
	public double getU_interest_w() {
		return u_interest_w;
	}
	public void setU_interest_w(double u_interest_w) {
		this.u_interest_w = u_interest_w;
	}
	public double getUinterestA() {
		return uinterestA;
	}
	public void setUinterestA(double uinterestA) {
		this.uinterestA = uinterestA;
	}
	public double getAssetInverestA() {
		return AssetInverestA;
	}
	public void setAssetInverestA(double assetInverestA) {
		AssetInverestA = assetInverestA;
	}
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	/**
	 * Prints every field in declaration order using Java's default double form, so a large amount
	 * such as 12000000.0 appears as 1.2E7.
	 */
	@Override
	public String toString() {
		return "AccumulateEarning{" +
				"u_total=" + u_total +
				", u_balance=" + u_balance +
				", u_interest_a=" + u_interest_a +
				", u_interest_w=" + u_interest_w +
				", uinterestA=" + uinterestA +
				", AssetInverestA=" + AssetInverestA +
				", Phone=" + Phone +
				'}';
	}
}
