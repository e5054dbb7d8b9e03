/*
 * Sets the quantity of one cart item for the stored customer through a POST request and keeps the
 * server's status and message. executeWebservice builds the URL from two string resources, posts
 * the body from generateLoginJSON and hands the reply to parseJSONResponse, whose return value
 * also becomes getStatus(). Every failure path sets status 0.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCartUpdateProductQuantity {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSCartUpdateProductQuantity(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String itemid, String qyt) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_updateProductQuantity);
        AppLog.Log("url", url);
        String result = new WebserviceUtil().postMethod(generateLoginJSON(itemid, qyt), url);
        return parseJSONResponse(result);
    }

    /**
     * The quantity arrives as a string and is sent without parsing or range checks, so "0" or
     * "abc" reach the server as given.
     */
    public String generateLoginJSON(String itemid, String qyt) {
        JSONObject jsObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {
            jsObject.put("token", preferences.getString("apiToken", ""));
            jsObject.put("customerid", preferences.getString("customerId", ""));
            jsObject.put("itemid", itemid);
            jsObject.put("qty", qyt);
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
                // optInt returns 0 for a missing or non-numeric status, and optString returns an
                // empty string for a missing message. Only a body that fails to parse as a JSON
                // object reaches the catch.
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
