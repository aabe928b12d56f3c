/*
 * Pairs a list of history rows with a list of summary rows, both as public fields.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class Deposits_History {
    public List<HistoryData> data;
    public List<HistoryDatasum> datasum;
}
