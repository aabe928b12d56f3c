/*
 * Holds a user's expected-earnings breakdown as doubles: total, balance, several pending interest
 * and principal amounts, and a voucher amount. It performs no arithmetic, so the relation noted on
 * AssetInterestW is kept only if whoever fills the fields keeps it.
 */
package com.eldalia.zichanjia.bean;

//预期收益
public class ExpectEarning {
	// 用户累计的总金额
	private double uTotal;
	// 余额
	private double uBalance;
	// 余额利息待返（包含待返本金和收益）
	private double InvestmentW;
	// 余额利息待返（包含待返本金和收益）
	private double InterestW;
	// 后台维护平台返现待返利息
	private double uInvestmentW;
	// 后台维护平台返现待返利息(包含待返本金和收益)
	private double uInterestTotalW;
	// 后台维护项目待返利息
	private double AssetInvestmentW;
	// 项目代收利息(等同于"收益加息"-"余额"-"代金券金额")
	private double AssetInterestW;
	// 代金券金额
	private double uVoucher;

	/**
	 * Getters use a lower-case u after get, as in getuTotal, matching the field names exactly.
	 */
	public double getuTotal() {
		return uTotal;
	}
	public void setuTotal(double uTotal) {
		this.uTotal = uTotal;
	}
	public double getuBalance() {
		return uBalance;
	}
	public void setuBalance(double uBalance) {
		this.uBalance = uBalance;
	}
	public double getInvestmentW() {
		return InvestmentW;
	}
	/**
	 * Assigns without this, which works because the parameter differs from the capitalised field
	 * only in letter case.
	 */
	public void setInvestmentW(double investmentW) {
		InvestmentW = investmentW;
	}
	public double getInterestW() {
		return InterestW;
	}
	public void setInterestW(double interestW) {
		InterestW = interestW;
	}
	public double getuInvestmentW() {
		return uInvestmentW;
	}
	public void setuInvestmentW(double uInvestmentW) {
		this.uInvestmentW = uInvestmentW;
	}
	public double getuInterestTotalW() {
		return uInterestTotalW;
	}
	public void setuInterestTotalW(double uInterestTotalW) {
		this.uInterestTotalW = uInterestTotalW;
	}
	public double getAssetInvestmentW() {
		return AssetInvestmentW;
	}
	public void setAssetInvestmentW(double assetInvestmentW) {
		AssetInvestmentW = assetInvestmentW;
	}
	public double getAssetInterestW() {
		// Following the field note, with uBalance 30 and uVoucher 10, an AssetInterestW of 50
		// implies an income-plus-interest figure of 90; nothing in this class enforces that.
		return AssetInterestW;
	}
	public void setAssetInterestW(double assetInterestW) {
		AssetInterestW = assetInterestW;
	}

	public double getuVoucher() {
		return uVoucher;
	}

	public void setuVoucher(double uVoucher) {
		this.uVoucher = uVoucher;
	}

	/**
	 * Prints all nine fields in declaration order, with the voucher amount last.
	 */
	@Override
	public String toString() {
		return "ExpectEarning{" +
				"uTotal=" + uTotal +
				", uBalance=" + uBalance +
				", InvestmentW=" + InvestmentW +
				", InterestW=" + InterestW +
				", uInvestmentW=" + uInvestmentW +
				", uInterestTotalW=" + uInterestTotalW +
				", AssetInvestmentW=" + AssetInvestmentW +
				", AssetInterestW=" + AssetInterestW +
				", uVoucher=" + uVoucher +
				'}';
	}
}
