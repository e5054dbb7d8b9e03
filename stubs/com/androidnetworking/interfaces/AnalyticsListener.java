package com.androidnetworking.interfaces;

/**
 * Stand-in for Fast Android Networking's analytics callback
 * (com.androidnetworking.interfaces.AnalyticsListener), which no registry serves.
 * Told the time taken and the bytes sent and received once the server has answered.
 */
public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
