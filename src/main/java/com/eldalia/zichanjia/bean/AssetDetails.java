/*
 * Carries one investment record for the user's own asset view: plan and project ids, company and
 * project names, money amounts, rate, period, a state code and several date strings. Every date is
 * kept as an unparsed String. Money is held as double except leasetMoney, which is a String. The
 * class has only paired getters and setters, with no validation or defaults beyond Java's zero and
 * null.
 */
package com.eldalia.zichanjia.bean;

//资产详情--我的
public class AssetDetails {
	// 项目ID
	private int planId;
	// 公司信息
	private String cooperCompany;
	// 项目名称
	private String markName;
	// 项目id
	private int markId;
	// 投资时间
	private String investDate;
	// 投资金额
	private double raiseMoney;
	// 项目状态
	private int state;
	// 结束时间
	private String endDate;
	// 冻结资金
	private double realRaiseMoney;
	// 预计开始时间
	private String expectTime;
	// 预计结束时间
	private String expectEndtime;
	// 剩余可投
	private double surplusMoney;
	// 年化率
	private double yearRate;
	// 投资周期
	private int investPeriod;
	//开始时间
	private String raiseStartTime;
	//项目结束时间
	private String  raiseEndTime;

	/**
	 * Text field with no fixed set of values defined in this class; it stays null until setBackWay
	 * runs.
	 */
	private String backWay;

	/**
	 * Held as a String, unlike the double money fields beside it, so callers must parse it and
	 * handle null before doing any arithmetic.
	 */
	private String leasetMoney;

	public String getBackWay() {
		return backWay;
	}

	public void setBackWay(String backWay) {
		this.backWay = backWay;
	}

	public String getLeasetMoney() {
		return leasetMoney;
	}

	public void setLeasetMoney(String leasetMoney) {
		this.leasetMoney = leasetMoney;
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public String getCooperCompany() {
		return cooperCompany;
	}

	public void setCooperCompany(String cooperCompany) {
		this.cooperCompany = cooperCompany;
	}

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public int getMarkId() {
		return markId;
	}

	public void setMarkId(int markId) {
		this.markId = markId;
	}

	public String getInvestDate() {
		return investDate;
	}

	public void setInvestDate(String investDate) {
		this.investDate = investDate;
	}

	public double getRaiseMoney() {
		return raiseMoney;
	}

	public void setRaiseMoney(double raiseMoney) {
		this.raiseMoney = raiseMoney;
	}

	/**
	 * No mapping from the int code to states is given in this class, and the value reads 0 when it
	 * was never set.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public double getRealRaiseMoney() {
		return realRaiseMoney;
	}

	public void setRealRaiseMoney(double realRaiseMoney) {
		this.realRaiseMoney = realRaiseMoney;
	}

	public String getExpectTime() {
		return expectTime;
	}

	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}

	public String getExpectEndtime() {
		return expectEndtime;
	}

	public void setExpectEndtime(String expectEndtime) {
		this.expectEndtime = expectEndtime;
	}

	public double getSurplusMoney() {
		return surplusMoney;
	}

	public void setSurplusMoney(double surplusMoney) {
		this.surplusMoney = surplusMoney;
	}

	/**
	 * Stored as a double here, while HomeInfoBean and MyAssetBeanList keep yearRate as a String.
	 */
	public double getYearRate() {
		return yearRate;
	}

	public void setYearRate(double yearRate) {
		this.yearRate = yearRate;
	}

	public int getInvestPeriod() {
		return investPeriod;
	}

	/**
	 * Plain int with no unit recorded here; a value of 0 means either unset or a zero period, and
	 * the two cannot be told apart.
	 */
	public void setInvestPeriod(int investPeriod) {
		this.investPeriod = investPeriod;
	}

	public String getRaiseStartTime() {
		return raiseStartTime;
	}

	public void setRaiseStartTime(String raiseStartTime) {
		this.raiseStartTime = raiseStartTime;
	}

	public String getRaiseEndTime() {
		return raiseEndTime;
	}

	public void setRaiseEndTime(String raiseEndTime) {
		this.raiseEndTime = raiseEndTime;
	}
}
