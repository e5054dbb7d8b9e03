/*
 * Saves a customer address on the server, either as a new address or as an edit of an existing
 * one. executeWebservice picks the add or edit path from isNew and builds a body with the stored
 * apiToken and customerId plus the address fields. It posts the body and passes the reply to
 * parseJSONResponse, which sets status and message for the getters. isNew must be passed the same
 * way to both the URL choice and the body builder so that an edit request carries addressid.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPostAddress {


    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSPostAddress(Context context) {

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
     * isNew true posts to the add path, false to the edit path; both start from the same server
     * URL.
     */
    public int executeWebservice(String country, String zipcode, String city, String state, String telephone, String fax, String company, String street,
                                 String billing, String shipping, String addressid, boolean isNew) {

        String providerUrl = "";
        if (isNew) {
            providerUrl = context.getResources().getString(
                    R.string.ws_url_server);
            providerUrl += context.getResources().getString(
                    R.string.ws_addAddress);

        } else {
            providerUrl = context.getResources().getString(
                    R.string.ws_url_server);
            providerUrl += context.getResources().getString(
                    R.string.ws_editAddress);

        }
        AppLog.Log("url", "" + providerUrl);

        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(country, zipcode, city, state, telephone, fax, company, street, billing, shipping, addressid, isNew), providerUrl);

        return parseJSONResponse(response);

    }

    /**
     * addressid is sent only for edits; for a new address it is left out even if given. The state
     * argument is sent as region_id, billing and shipping go as default_billing and
     * default_shipping, and customerid comes from preferences, not from an argument.
     */
    public String generateLoginJSON(String country, String zipcode, String city, String state, String telephone, String fax, String company,
                                    String street, String billing, String shipping, String addressid, boolean isNew) {
        JSONObject postObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();

        try {
            postObject.put("token", preferences.getString(
                    "apiToken", ""));
            if (!isNew) {
                postObject.put("addressid", addressid);
            }
            postObject.put("customerid", preferences.getString("customerId", ""));
            postObject.put("country", country);
            postObject.put("zipcode", zipcode);
            postObject.put("city", city);
            postObject.put("region_id", state);
            postObject.put("telephone", telephone);
            postObject.put("fax", fax);
            postObject.put("company", company);
            postObject.put("street", street);
            postObject.put("default_billing", billing);
            postObject.put("default_shipping", shipping);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.Log("post data", postObject.toString());
        return postObject.toString();
    }

    /**
     * optString turns a missing message into an empty string without throwing, so a reply such as
     * {"status":1} keeps status 1 here. Only malformed JSON reaches the catch.
     */
    private int parseJSONResponse(String response) {

        try {
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                this.status = jsonObject.optInt("status");
                this.message = jsonObject.optString("message");
            } else {
                // The string "123" is the timeout marker; null gets the server-failure text.
                if ("123".equals(response)) {
                    message = context.getResources().getString(R.string.tag_timeOut);
                    status = 0;
                } else {
                    message = context.getResources().getString(R.string.tag_serverFailMessage);
                    status = 0;
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            this.status = 0;
            this.message = context.getResources().getString(R.string.tag_serverFailMessage);
        }
        return status;
    }
}
