/*
 * Posts the token, customer id, the chosen shipping code and payment value to the totals endpoint.
 * On status 1 it copies each order total from the reply's "Totals" object into string fields that
 * the getters read. Any other status copies the server's message. A timeout, no reply or a reply
 * that is not valid JSON gives status 0 with a resource message. The whole parse, including the
 * null and timeout branches, sits inside one try block.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetFinalTotalPay {

	private Context context;
	private int status;
	/**
	 * Each total stays null until the first reply with status 1, and it keeps its earlier value
	 * after a call that fails.
	 */
	private String message = "", grandTotal, subTotal, shippingDescription,
			shippingAmount, discountAmount, discountDescription,couponCodeApply,fee,taxAmount;
	private ObreLixApplication application;

	public WSGetFinalTotalPay(Context context) {
		this.context = context;
		application = (ObreLixApplication) context
				.getApplicationContext();
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public String getCouponCodeApply() {
		return couponCodeApply;
	}

	public String getDiscountDescription() {
		return discountDescription;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public String getFee() {
		return fee;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public String getShippingDescription() {
		return shippingDescription;
	}

	public String getShippingAmount() {
		return shippingAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * shippingCode and paymentValue go into the body unchanged, under the keys shipping_code and
	 * payment_value.
	 */
	public int executeWebservice(String shippingCode,String paymentValue) {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_totals);
		AppLog.Log("call Url ", url);
		String response = new WebserviceUtil().postMethod(generateLoginJSON(shippingCode,paymentValue),
				url);
		return parseJSONResponse(response);
	}

	public String generateLoginJSON(String shippingCode,String paymentValue) {
		JSONObject json = new JSONObject();
		SharedPreferences prefs = application.getSharedPreferences();
		try {
			json.put("token", prefs.getString("apiToken", ""));
			json.put("customerid", prefs.getString("customerId",""));
			json.put("shipping_code", shippingCode);
			json.put("payment_value", paymentValue);
			AppLog.Log("Json Login :", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("get response", response);
		try{
			if (response == null || response.equals("123")) {

				if ("123".equals(response)) {
					message = context.getResources().getString(
							R.string.tag_timeOut);
					status = 0;
				} else {
					message = context.getResources().getString(
							R.string.tag_serverFailMessage);
					status = 0;
				}

			} else {

				JSONObject jsonObj;

				jsonObj = new JSONObject(response);

				// optInt yields 0 when "status" is missing, the same code used for local failures.
				status = jsonObj.optInt("status");
				JSONObject jsonObject;

				if (status == 1) {

					// A missing "Totals" gives an empty string, which JSONObject rejects; the
					// catch then sets status 0.
					jsonObject = new JSONObject(jsonObj.optString("Totals"));

					// Key names must match the server exactly, including the capitals in
					// "Shipping_amount" and "Discount_amount". A missing key gives an empty
					// string, not null.
					subTotal = jsonObject.optString("sub_total");
					grandTotal = jsonObject.optString("grand_total");
					shippingDescription = jsonObject
							.optString("shipping_description");
					shippingAmount = jsonObject.optString("Shipping_amount");
					discountAmount = jsonObject.optString("Discount_amount");
					discountDescription = jsonObject
							.optString("discount_description");
					couponCodeApply = jsonObject
							.optString("coupon_code_apply");
					fee= jsonObject
							.optString("fee");
					Log.e("cashondeliii",""+fee);
					// The test looks for the key name anywhere in the serialized text, even inside
					// another field's value. When there is no match, taxAmount becomes an empty
					// string.
					if(jsonObject.toString().contains("tax_amount")){
						taxAmount= jsonObject
								.optString("tax_amount");
					}else{
						taxAmount="";
					}
				} else {
					// getString throws when the failure reply has no "message", so the catch
					// replaces it with the server-failure text and status 0.
					message = jsonObj.getString("message");
				}
			}
		}catch (JSONException e) {

			e.printStackTrace();
			message = context.getResources().getString(R.string.tag_serverFailMessage);
			status = 0;

		}

		return status;
	}
}
