/*
 * Serializable holder for two string fields, a_month and a_percent, with plain getters and
 * setters; with no serialVersionUID declared, the serialization runtime derives one from the class
 * shape.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

public class XiShuBean implements Serializable{
    private String a_month;
    private String a_percent;

    public String getA_month() {
        return a_month;
    }

    public void setA_month(String a_month) {
        this.a_month = a_month;
    }

    public String getA_percent() {
        return a_percent;
    }

    public void setA_percent(String a_percent) {
        this.a_percent = a_percent;
    }
}
