/*
 * Models a paged list of transaction records grouped by date. num and sumpage are top-level
 * counts, and dateJsonGroup holds DealsBeanGroup entries, each carrying its own groupItems. The
 * field names match the keys in the sample inside the class, so that sample shows the shape these
 * fields hold.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class DealsBean {
    /*"num":  4,
            "sumpage": 1,
            "dateJsonGroup": [{
                      "groupDate": "2016-02-01",
                            "groupItems": [{"acceptMoney": "4200",
                                            "approveDate": "2015-11-30 10:29:36",
                                            "investPeriodStr": "12月",
                                            "acceptId": "",
                                            "acceptDate": "2016-02-01",
                                            "acceptUnitStr": "月",
                                            "billNo": "3641",
                                            "useMoney": "0",
                                            "acceptFee": "10",
                                            "acceptProfit": "1.2",
                                            "markName": "身份为777的标的名称"}, {...}, {...}]
                                },
                                      {
                      "groupDate": "2015-12-31",
                            "groupItems": [{...}, {...}]
                                },
                                      {...},
                                      {...}
            ]*/
    private int num;
    /**
     * Null until set and never defaulted to an empty list, so callers iterating it must check for
     * null first.
     */
    private List<DealsBeanGroup> dateJsonGroup;
    private int sumpage;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<DealsBeanGroup> getDateJsonGroup() {
        return dateJsonGroup;
    }

    public void setDateJsonGroup(List<DealsBeanGroup> dateJsonGroup) {
        this.dateJsonGroup = dateJsonGroup;
    }

    public int getSumpage() {
        return sumpage;
    }

    public void setSumpage(int sumpage) {
        this.sumpage = sumpage;
    }

    /**
     * Prints the groups through DealsBeanGroup.toString, which in turn prints each item list, so
     * the output grows with the number of records.
     */
    @Override
    public String toString() {
        return "DealsBean{" +
                "num=" + num +
                ", dateJsonGroup=" + dateJsonGroup +
                ", sumpage=" + sumpage +
                '}';
    }
}
