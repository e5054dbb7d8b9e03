/*
 * Posts a zip code as JSON to the server's zip-code endpoint and turns the reply into a status
 * code and a user-facing message. executeWebservice builds the URL from two string resources,
 * sends the body from generateLoginJSON through WebserviceUtil.postMethod, and passes the raw
 * reply to parseJSONResponse. That parser fills the status and message fields that the getters
 * read afterwards. Status 1 means the reply was valid JSON; status 2 covers a timeout, no reply,
 * or a reply that is not JSON.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAvelebalLocation {

    private String message = "";
    private int status;
    private Context context;
    private ObreLixApplication application;

    public WSGetAvelebalLocation(Context context) {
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
     * Returns the same value getStatus gives afterwards, so a caller can branch on it directly and
     * then read getMessage.
     */
    public int executeWebservice(String zip) {
        String url = context.getResources().getString(R.string.ws_url_server)
                + context.getResources().getString(R.string.ws_zipcode);

        Log.e("loc_url", generateLoginJSON(zip) + "  " + url);
        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(zip), url);
        return parseJSONResponse(response);
    }

    /**
     * Builds a one-key body such as {"zip":"12345"}; with a null zip, JSONObject.put drops the key
     * and the body becomes {}.
     */
    public String generateLoginJSON(String zip) {

        JSONObject loginObject = new JSONObject();

        try {
            loginObject.put("zip", zip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginObject.toString();

    }

    private int parseJSONResponse(String response) {

        Log.v("TAG", "Response : " + response);

        // A null reply and the reply "123" both skip parsing; "123" picks the timeout message, and
        // null picks the generic server-failure message.
        if (response != null && !response.equals("123")) {
            try {
                JSONObject jObj = new JSONObject(response);

                // optString returns an empty string when "message" is missing, so message can be
                // empty even when status is 1.
                String replyMessage = jObj.optString("message");
                if (replyMessage != null) {
                    message = replyMessage;

                } else {
                    message = context.getResources().getString(R.string.tag_notAvailable);
                }

                // Status 1 only means the reply parsed; no status field from the server is read
                // here.
                status = 1;

            } catch (JSONException e) {
                e.printStackTrace();
                message = context.getResources().getString(R.string.tag_serverFailMessage);
                status = 2;

            }
        } else if ("123".equals(response)) {
            message = context.getResources().getString(R.string.tag_timeOut);
            status = 2;
        } else {
            message = context.getResources().getString(R.string.tag_serverFailMessage);
            status = 2;
        }

        return status;

    }


}
