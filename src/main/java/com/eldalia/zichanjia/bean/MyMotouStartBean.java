/*
 * Wrapper for a list response; getData returns null if no data array was parsed into it.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

/**
 * 我的魔投列表：JSON {"data":[MyMotouStartBeanData...]}.
 */
public class MyMotouStartBean {
    private List<MyMotouStartBeanData> data;

    public List<MyMotouStartBeanData> getData() {
        return data;
    }

    public void setData(List<MyMotouStartBeanData> data) {
        this.data = data;
    }
}
