package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's registrar (com.google.android.gcm.GCMRegistrar), which no
 * registry serves. There is no push service here: register makes a registration id for this device
 * (package and ANDROID_ID) and sender itself and hands it to the app's service, the one named
 * <package>.GCMIntentService, in a REGISTRATION intent. Nothing marks the device registered with
 * the app's server and nothing is held per context.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        String device = context.getPackageName() + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + TextUtils.join(",", senderIds);
        context.startService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService")
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID,
                        UUID.nameUUIDFromBytes(device.getBytes()).toString()));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void onDestroy(Context context) {
    }
}
