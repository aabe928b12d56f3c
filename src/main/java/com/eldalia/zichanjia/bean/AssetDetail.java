/*
 * Wraps a list of AssetDetails under the name data; the list is null until set.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class AssetDetail {
	private List<AssetDetails> data;

	public List<AssetDetails> getData() {
		return data;
	}

	public void setData(List<AssetDetails> data) {
		this.data = data;
	}
}
