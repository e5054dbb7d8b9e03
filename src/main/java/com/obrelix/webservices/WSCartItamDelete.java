/*
 * Removes one cart item, chosen by item id, for the stored customer through a POST request and
 * keeps the server's status and message. executeWebservice builds the URL from two string
 * resources, posts the body from generateLoginJSON and passes the reply to parseJSONResponse. That
 * method sets the fields read by getStatus and getMessage. Every failure path sets status 0.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CountriesModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCartItamDelete {

    private int status;
    private String message = "";
    private ArrayList<CountriesModel> countriesList;
    private Context context;
    private ObreLixApplication application;

    public WSCartItamDelete(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public ArrayList<CountriesModel> getCountriesList() {
        return countriesList;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String itemid) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_deleteProductswebCart);
        AppLog.Log("url", url);
        String result = new WebserviceUtil().postMethod(generateLoginJSON(itemid), url);
        return parseJSONResponse(result);
    }

    /**
     * The item id is sent unchanged under "itemid"; token and customer id default to empty strings
     * when they are not stored.
     */
    public String generateLoginJSON(String itemid) {
        SharedPreferences preferences = application.getSharedPreferences();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("token", preferences.getString("apiToken", ""));
            jsObject.put("customerid", preferences.getString("customerId", ""));
            jsObject.put("itemid", itemid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObject.toString();
    }

    private int parseJSONResponse(String response) {
        AppLog.Log("response", response);
        if (response != null && !response.equals("123")) {
            try {
                JSONObject jsObjectMain = new JSONObject(response);
                // Unlike the opt calls in the wish-list and quantity requests, getString and
                // getInt throw on a missing or wrongly typed key. A reply that lacks either field
                // is therefore treated as a server failure with status 0.
                message = jsObjectMain.getString("message");
                status = jsObjectMain.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
                message = context.getResources().getString(R.string.tag_serverFailMessage);
            }
        } else if ("123".equals(response)) {
            status = 0;
            message = context.getResources().getString(R.string.tag_timeOut);
        } else {
            status = 0;
            message = context.getResources().getString(R.string.tag_serverFailMessage);
        }
        return status;
    }
}
