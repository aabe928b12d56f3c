/*
 * Holds one reward entry with type, money and date, all kept as Strings with plain getters and
 * setters, so the amount is text and unset fields read null.
 */
package com.eldalia.zichanjia.bean;

public class RewardInfo {
	private String rewardtype;
	private String rewardMoney;
	private String rewardDate;
	public String getRewardtype() {
		return rewardtype;
	}
	public String getRewardMoney() {
		return rewardMoney;
	}
	public String getRewardDate() {
		return rewardDate;
	}
	public void setRewardtype(String rewardtype) {
		this.rewardtype = rewardtype;
	}
	public void setRewardDate(String rewardDate) {
		this.rewardDate = rewardDate;
	}
	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = rewardMoney;
	}
	
}
