package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Fast Android Networking's request and its POST builder
 * (com.androidnetworking.ANRequest), which no registry serves. Only the chain the app uses:
 * post(url).setTag(..).setPriority(..).build().setAnalyticsListener(..).getAsJSONObject(..).
 * getAsJSONObject sends a real HTTP POST (empty body) on a worker thread, reads the reply as a
 * JSONObject and calls back on the main looper: the analytics listener first when the server
 * answered, then onResponse, or onError for a refused connection, an HTTP error status or a reply
 * that is not a JSON object.
 */
public class ANRequest {

    private final String url;
    private AnalyticsListener analyticsListener;

    private ANRequest(String url) {
        this.url = url;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(listener);
            }
        }, "ANRequest " + url).start();
    }

    private void post(final JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        long start = SystemClock.elapsedRealtime();
        final int code;
        final byte[] bytes;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            bytes = in == null ? new byte[0] : read(in);
            connection.disconnect();
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new ANError("connection failed", null, e));
                }
            });
            return;
        }
        final long taken = SystemClock.elapsedRealtime() - start;
        final String body = new String(bytes, StandardCharsets.UTF_8);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (analyticsListener != null) {
                    analyticsListener.onReceived(taken, 0, bytes.length, false);
                }
                if (code >= 400) {
                    listener.onError(new ANError("server answered HTTP " + code, body, null));
                    return;
                }
                JSONObject response;
                try {
                    response = new JSONObject(body);
                } catch (JSONException e) {
                    listener.onError(new ANError("reply is not a JSON object", body, e));
                    return;
                }
                listener.onResponse(response);
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static class PostRequestBuilder {

        private final String url;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        /** The tag is only a label here; nothing cancels by tag. */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /** Every request gets its own thread here, so the priority changes nothing. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
