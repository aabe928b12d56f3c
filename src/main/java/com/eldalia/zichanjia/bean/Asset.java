/*
 * Data holder with one list field; getList returns null when the JSON had no list.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

/**
 * 定制资产列表一页：JSON {"list":[AssetList...]}.
 */
public class Asset {
    private List<AssetList> list;

    public List<AssetList> getList() {
        return list;
    }

    public void setList(List<AssetList> list) {
        this.list = list;
    }
}
