/*
 * Holds one invited user's name and registration time as Strings, with plain accessors and no
 * checks.
 */
package com.eldalia.zichanjia.bean;

public class SuccessinvitationInfo {
	private String usName;//邀请自己人的名字
	private String registTime;//邀请时间
	public String getRegistTime() {
		return registTime;
	}
	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}
	public String getUsName() {
		return usName;
	}
	public void setUsName(String usName) {
		this.usName = usName;
	}
	
}
