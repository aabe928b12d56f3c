/*
 * Holds a single int flag, isbinding, which reads 0 until set.
 */
package com.eldalia.zichanjia.bean;

public class BangDingBankBean {
   private int isbinding;

    public int getIsbinding() {
        return isbinding;
    }

    public void setIsbinding(int isbinding) {
        this.isbinding = isbinding;
    }
}
