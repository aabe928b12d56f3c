/*
 * One date bucket of DealsBean: groupDate is kept as the raw string, and groupItems holds that
 * date's DealsBeanItem records and stays null until set.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class DealsBeanGroup {
    private String groupDate;
    private List<DealsBeanItem> groupItems;

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public List<DealsBeanItem> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<DealsBeanItem> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * Quotes groupDate but not the list, which prints through List.toString.
     */
    @Override
    public String toString() {
        return "DealsBeanGroup{" +
                "groupDate='" + groupDate + '\'' +
                ", groupItems=" + groupItems +
                '}';
    }
}
