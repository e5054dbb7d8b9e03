/*
 * Adds a product to the stored customer's wish list through one POST request and keeps the
 * server's status and message. executeWebservice builds the URL from two string resources, posts
 * the body from generateLoginJSON and passes the reply to parseJSONResponse, whose result is also
 * what getStatus returns afterwards. Every failure path sets status 0.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSAddWishList {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSAddWishList(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String productID) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_addWishList);
        AppLog.Log("url", url);
        String result = new WebserviceUtil().postMethod(generateLoginJSON(productID), url);
        return parseJSONResponse(result);
    }

    /**
     * Token and customer id fall back to empty strings when they are not stored; the body holds
     * only token, customerid and prodid.
     */
    public String generateLoginJSON(String productID) {
        JSONObject jsObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {
            jsObject.put("token", preferences.getString("apiToken", ""));
            jsObject.put("customerid", preferences.getString("customerId", ""));
            jsObject.put("prodid", productID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObject.toString();
    }

    private int parseJSONResponse(String response) {
        AppLog.Log("TAG", "Response : " + response);
        JSONObject jsonObject;
        try {
            if (response != null && !response.equals("123")) {
                jsonObject = new JSONObject(response);
                // optInt and optString do not throw on missing keys. A reply without status gives
                // 0, the same value the failure paths use, and a missing message gives an empty
                // string. Only text that does not parse as a JSON object reaches the catch.
                status = jsonObject.optInt("status");
                message = jsonObject.optString("message");
            } else if ("123".equals(response)) {
                status = 0;
                message = context.getResources().getString(R.string.tag_timeOut);
            } else {
                status = 0;
                message = context.getResources().getString(R.string.tag_serverFailMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = 0;
            message = context.getResources().getString(R.string.tag_serverFailMessage);
        }
        return status;
    }
}
