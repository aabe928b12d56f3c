/*
 * Pairs a URL fragment with a page code; pageCode stays 0 when it is never set.
 */
package com.eldalia.zichanjia.bean;

/**
 * H5 跳转：网页地址含 htmlUrl 时切到 pageCode 对应的页.
 */
public class TiaoZhuanInfo {
    private String htmlUrl;
    private int pageCode;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getPageCode() {
        return pageCode;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }
}
