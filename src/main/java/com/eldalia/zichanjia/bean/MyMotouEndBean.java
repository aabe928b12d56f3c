/*
 * Wrapper for a list response; getData returns null when the JSON had no data key.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

/**
 * 我的魔投列表：JSON {"data":[MyMotouEndBeanData...]}.
 */
public class MyMotouEndBean {
    private List<MyMotouEndBeanData> data;

    public List<MyMotouEndBeanData> getData() {
        return data;
    }

    public void setData(List<MyMotouEndBeanData> data) {
        this.data = data;
    }
}
