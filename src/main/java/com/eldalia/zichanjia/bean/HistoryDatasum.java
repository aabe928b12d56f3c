/*
 * Summary row holding a count and a money sum, both as Strings.
 */
package com.eldalia.zichanjia.bean;

public class HistoryDatasum {
    public String dIdCount;
    public String InvestMoneySum;
}
