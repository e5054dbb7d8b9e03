package com.androidnetworking;

import android.content.Context;

/**
 * Stand-in for Fast Android Networking's entry point (com.androidnetworking.AndroidNetworking),
 * which no registry serves. Only what the app calls: initialize(Context) and post(String).
 * Requests made here are real HTTP POSTs (see ANRequest).
 */
public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Nothing to set up: each request opens its own connection. */
    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
