/*
 * Places an order on the server and reads back the payment gateway settings it returns.
 * executeWebservice builds a JSON body from the caller's shipping code and payment value, plus the
 * apiToken and customerId kept in the application's SharedPreferences. It posts that body to the
 * server URL joined with the totals path and passes the reply to parseJSONResponse. The parser
 * sets status and message and, when the reply carries paytm_data or razorpay_data, fills the
 * matching model, which callers read through the getters after the call returns. generateLoginJSON
 * saves the shipping code and payment value in fields so the parser can copy them into the model,
 * so it must run before parsing on the same instance.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.PaytmDataModel;
import com.obrelix.model.RazorpayModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WSPlaceOrder {
    private int status;
    private String message = "";
    private Context context;
    private ObreLixApplication application;
    /**
     * Set only when a parsed reply contains paytm_data, and never cleared, so it stays null until
     * then and keeps an earlier model if a later reply has no paytm_data.
     */
    private PaytmDataModel paytmModel;
    private RazorpayModel razorpayModel;
    /**
     * Written by generateLoginJSON and read by parseJSONResponse, which copies them into the
     * gateway model built from the reply.
     */
    private String shippingCode,paymentValue;

    public PaytmDataModel getPaytmModel() {
        return paytmModel;
    }

    public RazorpayModel getRazorpayModel() {
        return razorpayModel;
    }

    public WSPlaceOrder(Context context) {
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
     * generateLoginJSON runs twice, once for the log line and once for the post body; both calls
     * produce the same body and leave the same values in the fields. The method returns only after
     * postMethod hands back its response string.
     */
    public int executeWebservice(String shipingCode,String paymentValue) {
        String providerUrl = context.getResources().getString(R.string.ws_url_server);
        providerUrl += context.getResources().getString(R.string.ws_totals);

        AppLog.Log("call Url test", providerUrl + " " + generateLoginJSON(shipingCode,paymentValue));

        String response = new WebserviceUtil().postMethod(
                generateLoginJSON(shipingCode,paymentValue), providerUrl);
        return parseJSONResponse(response);
    }

    /**
     * A missing apiToken or customerId preference is sent as an empty string, and place_order is
     * always "yes". If a put throws, the object built so far is still returned.
     */
    public String generateLoginJSON(String shipingCode,String payment_value) {
        JSONObject postObject = new JSONObject();
        SharedPreferences preferences = application.getSharedPreferences();
        try {
            this.shippingCode = shipingCode;
            this.paymentValue = payment_value;

            postObject.put("token",
                    preferences.getString("apiToken", ""));
            postObject.put("customerid",
                    preferences.getString("customerId", ""));
            postObject.put("shipping_code", shipingCode);
            postObject.put("payment_value", payment_value);
            postObject.put("place_order","yes");
            AppLog.Log("Json Login :", postObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postObject.toString();
    }

    private int parseJSONResponse(String response) {
        AppLog.Log("get response", response);
        try {
            // A reply equal to the string "123" is handled as a timeout and a null reply as a
            // server failure, both in the else branch below.
            if (response != null && !response.equals("123")) {
                JSONObject jsonObject = new JSONObject(response);
                // optInt yields 0 when status is missing or not numeric, so such a reply reads as
                // a failure.
                status = jsonObject.optInt("status");
                // The branch is chosen by a substring test on the raw text, so paytm_data anywhere
                // in the body selects it, and it wins over razorpay_data when both appear.
                // getString throws if the key is not a top-level field, which lands in the catch.
                // Re-parsing the string form accepts either a nested object or a JSON string
                // holding one.
                if(response.contains("paytm_data")){
                    JSONObject jsonPaytamObject = new JSONObject(jsonObject.getString("paytm_data"));
                    paytmModel = new PaytmDataModel();
                    paytmModel.setMerchantKey(jsonPaytamObject.optString("merchant_key"));
                    paytmModel.setMerchantId(jsonPaytamObject.optString("merchant_id"));
                    paytmModel.setWebsite(jsonPaytamObject.optString("website"));
                    paytmModel.setIndustrytype(jsonPaytamObject.optString("industrytype"));
                    paytmModel.setOrderStatus(jsonPaytamObject.optString("order_status"));
                    paytmModel.setMerchantActive(jsonPaytamObject.optString("merchant_active"));
                    paytmModel.setTitle(jsonPaytamObject.optString("title"));
                    paytmModel.setOrderId(jsonPaytamObject.optString("orderid"));
                    paytmModel.setCustomerId(jsonPaytamObject.optString("customerid"));
                    paytmModel.setOrderAmount(jsonPaytamObject.optString("order_amount"));
                    paytmModel.setEmail(jsonPaytamObject.optString("email"));
                    paytmModel.setCustomerNumber(jsonPaytamObject.optString("customer_number"));
                    paytmModel.setMode(jsonPaytamObject.optString("mode"));
                    // These two values come from the request fields, not from the reply.
                    paytmModel.setPaymentValue(paymentValue);
                    paytmModel.setShippingCode(shippingCode);


                }else if(response.contains("razorpay_data")){
                    JSONObject jsonRazorpayObject = new JSONObject(jsonObject.getString("razorpay_data"));
                    razorpayModel = new RazorpayModel();
                    razorpayModel.setAPI_Key(jsonRazorpayObject.optString("API_Key"));
                    razorpayModel.setAPI_Key_Secret(jsonRazorpayObject.optString("API_Key_Secret"));
                    razorpayModel.setCustomer_number(jsonRazorpayObject.optString("customer_number"));
                    razorpayModel.setCustomerid(jsonRazorpayObject.optString("customerid"));
                    razorpayModel.setEmail(jsonRazorpayObject.optString("email"));
                    razorpayModel.setOrder_amount(jsonRazorpayObject.optString("order_amount"));
                    razorpayModel.setOrderid(jsonRazorpayObject.optString("orderid"));
                    razorpayModel.setTitle(jsonRazorpayObject.optString("title"));
                    razorpayModel.setOverride_Merchant_Name(jsonRazorpayObject.optString("Override_Merchant_Name"));
                    // The Razorpay model gets only the stored shipping code, not the payment
                    // value.
                    razorpayModel.setShipping(shippingCode);
                }else{
                    // message is set from the reply only on this branch, so after a gateway reply
                    // it keeps its earlier value. A missing message makes getString throw, and the
                    // catch then forces status to 0 even if the reply said otherwise.
                    message = jsonObject.getString("message");
                }
            } else {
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
            // Any parse error overrides whatever status was already read and shows the generic
            // server-failure text.
            message = context.getResources().getString(
                    R.string.tag_serverFailMessage);
            status = 0;
        }
        return status;
    }
}
