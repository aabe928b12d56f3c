/*
 * Holder for account money figures: a balance, a total, several interest values and an
 * earned-income value, each with a direct getter and setter. The fields are boxed Doubles that
 * stay null until set, so arithmetic that unboxes an unset field throws a NullPointerException.
 */
package com.eldalia.zichanjia.base;

public class MyMoney {
	
	

	// 正在生效利息
	private Double u_interest_a;
	private Double u_balance;
	 private Double u_total;
	 // 待收收益
	 private  Double u_interest_w;
	 // 已赚收益
	 private  Double AssetInverestA;
	 
	/**
	 * A separate field from u_interest_a, with its own accessors; the class never copies a value
	 * between the two.
	 */
	private Double uinterestA;
	 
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
	public void setAssetInverestA(Double assetInverestA) {
		AssetInverestA = assetInverestA;
	}
	
}
