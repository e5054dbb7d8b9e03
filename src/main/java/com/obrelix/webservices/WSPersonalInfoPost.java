/*
 * Saves edits to the customer's profile. executeWebservice posts the stored token and customerId
 * with the new email, names and phone to the edit-profile endpoint. When the server answers status
 * 1, parseJSONResponse writes the same values the caller passed into shared preferences, so local
 * profile data mirrors what was sent rather than anything echoed back. status and message are then
 * read through the getters.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPersonalInfoPost {
    private String message = "";
    private int status;
    private ObreLixApplication application;
    private Context context;

    public WSPersonalInfoPost(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String email, String firstname, String lastname, String phone) {
        String response;
        String url = (context.getResources().getString(R.string.ws_url_server)
                + context.getResources().getString(R.string.ws_editProfile));
        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateLoginJSON(email, firstname, lastname, phone), url);
        return parseJSONResponse(response, email, firstname, lastname, phone);
    }

    /**
     * customerid comes from preferences, where WSLogin and WSLoginWithSocialLoginGoogle store it.
     * Without a prior successful login it is sent as "".
     */
    public String generateLoginJSON(String email, String firstname, String lastname, String phone) {
        JSONObject loginObject = new JSONObject();
        try {
            SharedPreferences preferences = application.getSharedPreferences();
            loginObject.put("token", preferences.getString("apiToken", ""));
            loginObject.put("customerid", preferences.getString("customerId", ""));
            loginObject.put("email", email);
            loginObject.put("firstname", firstname);
            loginObject.put("phone_number", phone);
            loginObject.put("lastname", lastname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    /**
     * The four profile values are passed through from executeWebservice so that a successful reply
     * can store them.
     */
    private int parseJSONResponse(String response, final String email, final String firstname, final String lastname, final String phone) {
        if (response != null && !response.equals("123")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.optInt("status");
                if (status == 1) {
                    SharedPreferences preferences = application.getSharedPreferences();
                    final SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("email", email);
                    editor.putString("firstname", firstname);
                    editor.putString("lastname", lastname);
                    // Unlike the login classes, this writes phone even when it is empty.
                    editor.putString("phone", phone);
                    editor.commit();

                }
                // The message is taken from every parsed reply, success or not, and is "" when the
                // reply has none.
                message = jsonObject.optString("message");

            } catch (JSONException e) {
                e.printStackTrace();
                message = context.getResources().getString(R.string.tag_serverFailMessage);
                return 0;
            }
            // Any status other than 1 is returned unchanged, with no preference written.
            return status;
        } else if ("123".equals(response)) {
            message = context.getResources().getString(R.string.tag_timeOut);
        } else {

            message = context.getResources().getString(R.string.tag_serverFailMessage);
        }

        // Null and "123" replies return 0 but leave the status field as it was.
        return 0;
    }
}
