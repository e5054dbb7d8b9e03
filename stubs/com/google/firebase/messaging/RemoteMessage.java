package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase messaging's message (com.google.firebase.messaging.RemoteMessage); the
 * real artifact is not used. It holds the data it was made from; the app reads it as the
 * message's data payload.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** The data payload: each extra of the bundle as text. */
    public Map<String, String> getData() {
        Map<String, String> map = new HashMap<String, String>();
        if (data != null) {
            for (String key : data.keySet()) {
                map.put(key, String.valueOf(data.get(key)));
            }
        }
        return map;
    }
}
