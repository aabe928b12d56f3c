/*
 * Stand-in for Umeng Social's UMSsoHandler: a platform's sign-on handler; adding it to the SDK
 * puts it in the shared SocializeConfig. No authorization is made.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * Empty here; Umeng's passes this result on to the platform's authorization.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
