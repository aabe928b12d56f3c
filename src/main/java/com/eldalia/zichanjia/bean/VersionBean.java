/*
 * Carries app version details in public String fields; it is Serializable and has no methods.
 */
package com.eldalia.zichanjia.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    public String publishWay;
    public String appVersion;
    public String downloadUrl;
    public String appName;
    public String id;
    public String createTime;
}
