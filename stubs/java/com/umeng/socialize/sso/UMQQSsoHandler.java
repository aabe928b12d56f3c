/*
 * Stand-in for Umeng Social's UMQQSsoHandler: QQ's sign-on handler, holding the app id, key and
 * target url it was given (no authorization).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;
    private String targetUrl;

    /**
     * The activity is ignored here; Umeng's uses it to start authorization.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
