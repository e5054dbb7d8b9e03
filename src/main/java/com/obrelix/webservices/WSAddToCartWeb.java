/*
 * Adds a product, with its chosen custom options, to the stored customer's cart through one POST
 * request and keeps the server's status and message for the caller. executeWebservice joins two
 * string resources into the URL, posts the body from generateLoginJSON and passes the reply to
 * parseJSONResponse. That method fills the status and message fields that getStatus and getMessage
 * read. Every failure path here sets status 2, and a reply of exactly "123" gets the timeout text
 * instead of the generic failure text.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.PostOptionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddToCartWeb {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSAddToCartWeb(Context context) {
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
     * The body is built before the post, and the reply goes straight to parseJSONResponse, so the
     * returned int equals getStatus() afterwards.
     */
    public int executeWebservice(String productID, int quantity, ArrayList<PostOptionModel> optionList) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_addProductToCart);
        Log.v("url ", url);
        String result = new WebserviceUtil().postMethod(generateLoginJSON(productID, quantity, optionList), url);
        return parseJSONResponse(result);
    }

    /**
     * Token and customer id default to empty strings when they are missing from preferences.
     * optionList must not be null because size() is called on it, and an empty list gives
     * "custom_options":[]. The quantity is sent as text, so 3 becomes "3".
     */
    public String generateLoginJSON(String productID, int quantity, ArrayList<PostOptionModel> optionList) {
        SharedPreferences preferences = application.getSharedPreferences();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("token", preferences.getString("apiToken", ""));
            jsObject.put("customerid", preferences.getString("customerId", ""));
            jsObject.put("prodid", productID);
            jsObject.put("qty", "" + quantity);
            JSONArray liatOfArr = new JSONArray();
            for (int i = 0; i < optionList.size(); i++) {
                JSONObject jsObjectOp = new JSONObject();
                jsObjectOp.put("opt_id", optionList.get(i).getOptionId());
                jsObjectOp.put("option_type_id", optionList.get(i).getOptionTypeId());
                jsObjectOp.put("opt_values", optionList.get(i).getStrVelus());
                liatOfArr.put(jsObjectOp);
            }
            jsObject.put("custom_options", liatOfArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObject.toString();
    }

    private int parseJSONResponse(String response) {
        Log.v("response", String.valueOf(response));
        if (response != null && !response.equals("123")) {
            try {
                JSONObject jsObjectMain = new JSONObject(response);
                // getString and getInt throw if the key is missing or cannot be converted, which
                // sends the reply to the catch even when message was already read.
                message = jsObjectMain.getString("message");
                status = jsObjectMain.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure or missing key lands here, and the user then sees the server
                // failure text.
                status = 2;
                message = context.getResources().getString(R.string.tag_serverFailMessage);
            }
        } else if ("123".equals(response)) {
            status = 2;
            message = context.getResources().getString(R.string.tag_timeOut);
        } else {
            status = 2;
            message = context.getResources().getString(R.string.tag_serverFailMessage);
        }
        return status;
    }
}
