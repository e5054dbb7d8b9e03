/*
 * Asks the server to cancel an order with a reason. executeWebservice builds a body with the
 * stored apiToken, the order id and the reason, and posts it to the server URL plus the cancel
 * path. It passes the reply to parseJSONResponse, which sets status and message for the getters,
 * with local error text and status 0 on a timeout marker, a null reply or unparsable JSON.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPostOrderCancel {

    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSPostOrderCancel(Context context) {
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
     * Returns the status parsed from the cancel reply once the post comes back.
     */
    public int executeWebservice(String id, String reasn) {

        String providerUrl = context.getResources().getString(
                R.string.ws_url_server);

        providerUrl += context.getResources().getString(R.string.ws_cancelOrder);
        AppLog.Log("url", providerUrl);
        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(id, reasn), providerUrl);

        return parseJSONResponse(response);

    }

    /**
     * The order id goes under the key OrderIncreametnId exactly as spelled, and the reason goes
     * under comment.
     */
    public String generateLoginJSON(String id, String reason) {
        JSONObject postObject = new JSONObject();
        try {

            postObject.put("token",application.getSharedPreferences().getString("apiToken", ""));
            postObject.put("OrderIncreametnId",id);
            postObject.put("comment",reason);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.Log("Json Login :", postObject.toString());
        return postObject.toString();
    }

    /**
     * A reply missing message keeps its status and leaves message empty, because optString does
     * not throw.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("TAG", "Response : " + response);
        try {
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                this.status = jsonObject.optInt("status");
                this.message = jsonObject.optString("message");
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
            this.status = 0;
            this.message = context.getResources().getString(
                    R.string.tag_serverFailMessage);
        }
        return status;
    }
}
