/*
 * Stand-in for Umeng Social's QZoneSsoHandler: QZone's sign-on handler, holding the app id and
 * key it was given (no authorization).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    /**
     * The activity is ignored here; Umeng's uses it to start authorization.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
