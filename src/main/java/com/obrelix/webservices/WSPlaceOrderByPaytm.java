/*
 * Reports a successful paytm payment to the server. executeWebservice builds a body holding the
 * stored apiToken, the order id, customer id, payment and shipping methods, and a nested
 * paytm_response object with the transaction status, id and amount. It posts the body to the
 * server URL plus the paytm success path and passes the reply to parseJSONResponse. The parser
 * sets status and message, which callers read through the getters after the call.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPlaceOrderByPaytm {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;

    public WSPlaceOrderByPaytm(Context context) {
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
     * Returns the parsed status, which is 0 on timeout, null reply or malformed JSON.
     */
    public int executeWebservice(String orderid, String customerId, String tnxStatus, String tnxId,
                                 String amount, String paymentMethod, String shippingMethod) {
        String providerUrl = context.getResources().getString(R.string.ws_url_server);
        providerUrl += context.getResources().getString(R.string.ws_paytmSucess);

        AppLog.Log("call Url ", providerUrl);

        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(orderid, customerId, tnxStatus, tnxId, amount, paymentMethod, shippingMethod), providerUrl);
        return parseJSONResponse(response);
    }

    /**
     * Unlike the order request, customerid comes from the argument, not from preferences. The
     * transaction details go in a nested object rather than at the top level, and a failed put
     * returns the partial object.
     */
    public String generateLoginJSON(String orderid, String customerId, String tnxStatus, String tnxId,
                                 String amount, String paymentMethod, String shippingMethod) {
        JSONObject postObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {
            postObject.put("token",
                    preferences.getString("apiToken", ""));
            postObject.put("orderid", orderid);
            postObject.put("customerid", customerId);
            postObject.put("payment_method", paymentMethod);
            postObject.put("shipping_method", shippingMethod);

            JSONObject paytmResponse = new JSONObject();
            paytmResponse.put("tnx_status",tnxStatus);
            paytmResponse.put("tnx_id",tnxId);
            paytmResponse.put("amount", amount);
            postObject.put("paytm_response", paytmResponse);

            AppLog.Log("Json Login :", postObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postObject.toString();
    }

    /**
     * The reply must carry message: with {"status":1} alone, getString throws, and the catch sets
     * status to 0 with the server-failure text.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("get response", response);
        try {
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.optInt("status");
                message = jsonObject.getString("message");
            } else {
                // The string "123" maps to the timeout text and null to the server-failure text;
                // both give status 0.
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
            message = context.getResources().getString(
                    R.string.tag_serverFailMessage);
            status = 0;
        }
        return status;
    }
}
