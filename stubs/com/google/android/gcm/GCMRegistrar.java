package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the GCM client library's registrar (com.google.android.gcm.GCMRegistrar), which no
 * registry serves. There is no push service here, so the device is never registered with the
 * app's server and nothing is held per context.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void onDestroy(Context context) {
    }
}
