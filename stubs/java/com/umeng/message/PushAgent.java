/*
 * Stand-in for Umeng Push's PushAgent: the push service is not rebuilt; the agent only holds the
 * context it was made with and whether it was enabled.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void onAppStart() {
    }
}
