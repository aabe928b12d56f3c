/*
 * Stand-in for Umeng Social's UMWXHandler: WeChat's handler (friends, or Moments once
 * setToCircle(true)), holding the app id and secret it was given (no authorization).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    /**
     * Context is ignored here; Umeng's uses it to register with WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
