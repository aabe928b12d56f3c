/*
 * Holds two text fields for a detail page; both getters return an empty string instead of null, so
 * callers can display them directly.
 */
package com.eldalia.zichanjia.bean;

//二级页面
public class Control {
	// 详情
	private String proIntroduce;
	// 风控
	private String safeControl;

	public String getProIntroduce() {
		return proIntroduce == null ? "" : proIntroduce;
	}

	public void setProIntroduce(String proIntroduce) {
		this.proIntroduce = proIntroduce;
	}

	public String getSafeControl() {
		return safeControl == null ? "" : safeControl;
	}

	public void setSafeControl(String safeControl) {
		this.safeControl = safeControl;
	}
}
