/*
 * Tells the server that a Razorpay payment for an order failed. executeWebservice posts the stored
 * apiToken and the order id to the server URL plus the Razorpay fail path and passes the reply to
 * parseJSONResponse. The parser sets status and message for callers to read through the getters,
 * with local error text and status 0 when the reply is a timeout marker, null or unparsable.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPlaceOrderByRazorpayFail {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSPlaceOrderByRazorpayFail(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The URL is logged twice, through android.util.Log and through AppLog, before the blocking
     * post.
     */
    public int executeWebservice(String orderid) {
        String providerUrl = context.getResources().getString(R.string.ws_url_server);
        providerUrl += context.getResources().getString(R.string.ws_razorpayFail);

        Log.e("url",""+providerUrl);
        AppLog.Log("call Url ", providerUrl);

        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(orderid), providerUrl);
        return parseJSONResponse(response);
    }

    /**
     * Only the token and order id go in the body; a missing apiToken preference is sent as an
     * empty string.
     */
    public String generateLoginJSON(String orderid) {
        JSONObject postObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {
            postObject.put("token",
                    preferences.getString("apiToken", ""));
            postObject.put("orderid", orderid);

            AppLog.Log("Json Login :", postObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postObject.toString();
    }

    /**
     * status is read first, but a missing message makes getString throw, and the catch then resets
     * status to 0.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("get response", response);
        try {
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.optInt("status");
                message = jsonObject.getString("message");
            } else {
                // The string "123" maps to the timeout text and null to the server-failure text,
                // both with status 0.
                if ("123".equals(response)) {
                    message = context.getResources().getString(
                            R.string.tag_timeOut);
                    status = 0;
                } else {
                    message = context.getResources().getString(
                            R.string.tag_serverFailMessage);
                    status = 0;
                }

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            message = context.getResources().getString(
                    R.string.tag_serverFailMessage);
            status = 0;
        }
        return status;
    }
}
