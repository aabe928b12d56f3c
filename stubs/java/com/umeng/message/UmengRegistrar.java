/*
 * Stand-in for Umeng Push's UmengRegistrar: no push registration is made, so there is no
 * registration id (an empty string).
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
