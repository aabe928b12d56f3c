/*
 * Describes one investment row for an asset list: project name and id, amounts, expected income,
 * rate, period and two state codes, bState for the lending record and mState for the project. The
 * fields are scattered among the accessors, but the class is still only a getter and setter holder
 * with no logic.
 */
package com.eldalia.zichanjia.bean;

public class AssetList{
	// 项目名称
	private String markName;
	// 投资金额
	private double bAmount;
	// 预期收益
	private double bExpectIncome;
	// 剩余可投
	private double shengyuMoney;
	// 年化率
	private double yearRate;
	// 投资周期
	private int investPeriod;

	// 0：视为删除，1：出借成功，2：还款中，3：出借失败,4:收益中,5:已结款
	private  int  bState;

	/**
	 * Accessor names keep the field spelling with a lower-case letter after get, as in getbState,
	 * so any code that matches by property name must use exactly that form.
	 */
	public int getbState() {
		return bState;
	}

	public void setbState(int bState) {
		this.bState = bState;
	}

	// 0默认，1:汽车,2:房产,3:个人经营贷款,4:收益权
	private  int  buyId;
	private int mState;//0:抢标中,1:生成标未结束,2:流标,3:生成标结束,4:还款中,5:结款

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

	/**
	 * Numeric markId here, whereas MyAssetBeanList keeps markId as a String.
	 */
	private int  markId;

	private  double  raiseMoney;
	/**
	 * Held as a double like raiseMoney; no relation between the two is computed in this class.
	 */
	private  double  zstartInvestMoney;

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
}
