/*
 * Wrapper for a list response; getData stays null unless the parsed JSON carried a data array.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

/**
 * 我的魔投列表：JSON {"data":[MyMotouIngBeanData...]}.
 */
public class MyMotouIngBean {
    private List<MyMotouIngBeanData> data;

    public List<MyMotouIngBeanData> getData() {
        return data;
    }

    public void setData(List<MyMotouIngBeanData> data) {
        this.data = data;
    }
}
