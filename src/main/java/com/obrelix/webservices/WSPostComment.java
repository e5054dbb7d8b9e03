/*
 * Sends a contact-us message to the server. executeWebservice builds a body with the stored
 * apiToken and the caller's name, email, phone number and comment, and posts it to the server URL
 * plus the contact path. It passes the reply to parseJSONResponse, which sets status and message
 * for the getters and uses local error text with status 0 on a timeout marker, a null reply or bad
 * JSON.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPostComment {

    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSPostComment(Context context) {
        this.context = context;
        application = (ObreLixApplication) context
                .getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Blocks until the post returns, then returns the parsed status.
     */
    public int executeWebservice(String name, String email, String phoneNo, String comment) {

        String providerUrl = context.getResources().getString(
                R.string.ws_url_server);

        providerUrl += context.getResources().getString(R.string.ws_contactUs);
        AppLog.Log("url", providerUrl);
        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(name, email, phoneNo, comment), providerUrl);

        return parseJSONResponse(response);

    }

    /**
     * The phone number is sent under the key telephone. No customer id is included, only the token
     * from preferences.
     */
    public String generateLoginJSON(String name, String email, String phoneNo, String comment) {
        JSONObject postObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {

            postObject.put("token", preferences.getString(
                    "apiToken", ""));
            postObject.put("name", name);
            postObject.put("email", email);
            postObject.put("telephone", phoneNo);
            postObject.put("comment", comment);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.Log("post object", postObject.toString());
        return postObject.toString();
    }

    /**
     * message is read with optString, so a reply without it keeps its status and leaves message
     * empty instead of failing.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("TAG", "Response : " + response);
        try {
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                this.status = jsonObject.optInt("status");
                this.message = jsonObject.optString("message");
            } else {
                // The string "123" gives the timeout text and null gives the server-failure text.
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
            this.status = 0;
            this.message = context.getResources().getString(
                    R.string.tag_serverFailMessage);
        }
        return status;
    }
}
