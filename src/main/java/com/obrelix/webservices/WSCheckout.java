/*
 * Sends the cart to the checkout endpoint and reads back a status and a URL. executeWebservice
 * posts and then parses; after that, getStatus and getMessage report the outcome, where the
 * message holds the returned "url" on success, or a timeout or failure text.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCheckout {
    private Context context;
    private String message = "";
    private int status;
    private ObreLixApplication application;

    public WSCheckout(Context context) {
        this.context=context;
        application=(ObreLixApplication)context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }


    public int executeWebservice(String cartJson) {
        // This URL comes from ws_url_cart alone and is not joined to ws_url_server the way the
        // other requests are.
        String url = context.getResources().getString(R.string.ws_url_cart);
        // cartJson is spliced in as raw text, so it must already be valid JSON (an object, array
        // or quoted string) for the body to parse as {"str": ...}.
        String response = new WebserviceUtil().postMethod("{\"str\":" + cartJson + "}", url);
        return parseJSONResponse(response);
    }

    private int parseJSONResponse(String response) {
        try {
            if (response != null && !(response.equals("123"))) {
                JSONObject jsObjectMain = new JSONObject(response);
                // A missing status gives 0. The message takes the reply's "url" field, so on
                // success getMessage returns that URL, or "" if the field is absent.
                status = jsObjectMain.optInt("status");
                message = jsObjectMain.optString("url");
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
