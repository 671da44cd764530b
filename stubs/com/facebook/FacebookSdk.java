package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): starting it does nothing.
 */
public final class FacebookSdk {

    /**
     * Does nothing, unlike the real SDK.
     */
    public static synchronized void sdkInitialize(Context applicationContext) {
    }
}
