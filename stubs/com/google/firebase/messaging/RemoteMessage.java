package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase messaging's message (com.google.firebase.messaging.RemoteMessage); the
 * real artifact is not used. The app reads none of its members, so it only holds the data it
 * was made from.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
