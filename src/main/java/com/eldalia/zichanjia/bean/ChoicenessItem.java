/*
 * Plain data holder for one product-list item, with a getter and setter for each of its five
 * fields.
 */
package com.eldalia.zichanjia.bean;

/**
 * 精选列表的一项；productStatus 3 = 已结束.
 */
public class ChoicenessItem {
    private String productId;
    private String productName;
    private String remark3;
    private String productMonth;
    /**
     * productStatus is an int, so it stays 0 when it is never set, and a missing status never
     * reads as 3.
     */
    private int productStatus;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public String getProductMonth() {
        return productMonth;
    }

    public void setProductMonth(String productMonth) {
        this.productMonth = productMonth;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }
}
