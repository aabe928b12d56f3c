/*
 * Mutable record for one project listing: a name and id, money amounts, integer state and id
 * codes, a period and a yearly rate. Each field has one getter and one setter that read or write
 * it directly, with no validation and no derived values. Unset fields keep Java's defaults, so
 * numbers read 0 and markName reads null until set. Amounts and the rate are doubles, so sums
 * built from them carry floating-point rounding. Nothing here fixes the units of the amounts or
 * the meaning of the state codes.
 */
package com.eldalia.zichanjia.base;

public class AssetList {

	private String markName; // 项目名称
	private int markId;
	private double zstartInvestMoney;// 认购金额
	private double raiseMoney;// 募集金额
	private int mState;
	private int buyId;
	private int bState;
	private int investPeriod;
	private double bExpectIncome;
	private double shengyuMoney;
	private double bAmount;
	private double yearRate;

	public int getMarkId() {
		return markId;
	}

	public void setMarkId(int markId) {
		this.markId = markId;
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

	public int getbState() {
		return bState;
	}

	public void setbState(int bState) {
		this.bState = bState;
	}

	public int getBuyId() {
		return buyId;
	}

	public void setBuyId(int buyId) {
		this.buyId = buyId;
	}

	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	public int getInvestPeriod() {
		return investPeriod;
	}

	public void setInvestPeriod(int investPeriod) {
		this.investPeriod = investPeriod;
	}

	public double getbExpectIncome() {
		return bExpectIncome;
	}

	public void setbExpectIncome(double bExpectIncome) {
		this.bExpectIncome = bExpectIncome;
	}

	public double getShengyuMoney() {
		return shengyuMoney;
	}

	public void setShengyuMoney(double shengyuMoney) {
		this.shengyuMoney = shengyuMoney;
	}

	public double getbAmount() {
		return bAmount;
	}

	public void setbAmount(double bAmount) {
		this.bAmount = bAmount;
	}

	public double getYearRate() {
		return yearRate;
	}

	public void setYearRate(double yearRate) {
		this.yearRate = yearRate;
	}

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

}
