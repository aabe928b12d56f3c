/*
 * Holds a count and a list of MyAssetBeanList entries, following the sample in the class. count is
 * stored as received and is not derived from the list's size, so the two can differ, and the list
 * stays null until set.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class MyAssetBean {
    /*"count": 3,
            "list": [{
        "bAmount": 100,  总出借金额
                "bExpectIncome": 12.8,
                "bBuyId": 29000
        },{
        "bAmount": 100,
                "bExpectIncome": 12.8,
                "bBuyId": 29003

        }
        ]*/
    private int count;
    private List<MyAssetBeanList> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MyAssetBeanList> getList() {
        return list;
    }

    public void setList(List<MyAssetBeanList> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyAssetBean{" +
                "count=" + count +
                ", list=" + list +
                '}';
    }
}
