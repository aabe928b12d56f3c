/*
 * A DealsBeanItem plus per-row display state; every new instance starts with flag 1 and checked
 * false, so each row begins collapsed.
 */
package com.eldalia.zichanjia.bean;

/**
 * 交易记录列表的一行（日期标题行 trantype 为 "date"）。flag 为正时点击展开详情，展开后取反；
 * checked 记录是否点开过。
 */
public class DealsBeanFlag extends DealsBeanItem {
    private int flag = 1;
    private boolean checked;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
