/*
 * Fetches the shipping and payment methods for the stored customer from a server endpoint and
 * keeps the parsed results in fields. executeWebservice builds a JSON body from shared
 * preferences, posts it through WebserviceUtil and passes the reply to parseJSONResponse, which
 * sets status, message and the two lists. Callers read the getters after executeWebservice
 * returns. The lists are assigned only when the server reports status 1, so on a new instance they
 * stay null otherwise.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.PaymentListModel;
import com.obrelix.model.ShippingListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSShippingmethod {
	private Context context;
	private ObreLixApplication application;
	/**
	 * Set only on failure paths or a non-1 status, so after a successful call it keeps its earlier
	 * value.
	 */
	private String message = "";
	private int status;
	private ArrayList<ShippingListModel> shippingList;
	private ArrayList<PaymentListModel> paymentList;
	

	public WSShippingmethod(Context context) {
		this.context = context;
		application = ((ObreLixApplication) context.getApplicationContext());
	}
	
	public ArrayList<ShippingListModel> getShippingList() {
		return shippingList;
	}

	public ArrayList<PaymentListModel> getPaymentList() {
		return paymentList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
	

	/**
	 * Returns the status field as parseJSONResponse leaves it: the server's value when the reply
	 * parses, or 0 on timeout, no reply or a JSON error.
	 */
	public int executeWebservice() {
		String strUrl = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getshippingmethod);

		AppLog.Log("call Url ", strUrl);
		String result = new WebserviceUtil().postMethod(generateLoginJSON(), strUrl);

		return parseJSONResponse(result);
	}

	/**
	 * Missing preference keys are sent as empty strings. A JSONException is only printed, and the
	 * object built so far is still returned.
	 */
	public String generateLoginJSON() {
		JSONObject job = new JSONObject();
		SharedPreferences myPref = application.getSharedPreferences();

		try {
			job.put("token", myPref.getString("apiToken", ""));
			job.put("customerid", myPref.getString("customerId", ""));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return job.toString();
	}

	private int parseJSONResponse(String response) {
		try {
			// "123" is returned by the web service helper on a timeout
			if (response != null  && !response.equals("123")) {
				JSONObject jsonObject = new JSONObject(response);
				AppLog.Log("Response",jsonObject.toString());
				// optInt yields 0 when "status" is absent or not numeric, which leads into the
				// message branch.
				status = jsonObject.optInt("status");
				ShippingListModel shippingListModel;
				PaymentListModel paymentListModel;
				if (status == 1) {
					shippingList = new ArrayList<ShippingListModel>();
					// A missing "shippingmethod" key throws here, and the catch turns the result
					// into status 0 with the server-fail message.
					JSONArray jsonShippingArray = new JSONArray(jsonObject.getString("shippingmethod"));
					for (int i = 0; i < jsonShippingArray.length(); i++) {
						shippingListModel= new ShippingListModel();
						shippingListModel.setTitle(jsonShippingArray.getJSONObject(i).optString("Title"));
						shippingListModel.setCode(jsonShippingArray.getJSONObject(i).optString("Code"));
						shippingListModel.setPrice(jsonShippingArray.getJSONObject(i).optString("Price"));
						// Entries whose code is seller_shipping_seller_rate, in any case, are
						// dropped. For example, three entries with one such code leave two in the
						// list.
						if(!shippingListModel.getCode().equalsIgnoreCase("seller_shipping_seller_rate")){
							shippingList.add(shippingListModel);
						}						
					}
					// Preselects the first kept shipping entry. With an empty list nothing is
					// selected.
					if(shippingList.size()>0)
						shippingList.get(0).setSelected(true);

					paymentList = new ArrayList<PaymentListModel>();
					JSONArray jsonPaymentArray = new JSONArray(jsonObject.getString("paymentmethod"));
					for (int j = 0; j < jsonPaymentArray.length(); j++) {
						// Only these five payment values are kept, compared without case. Every
						// other method from the server is left out.
						if(jsonPaymentArray.getJSONObject(j).optString("value").equalsIgnoreCase("checkmo") ||
								jsonPaymentArray.getJSONObject(j).optString("value").equalsIgnoreCase("msp_cashondelivery") ||
								jsonPaymentArray.getJSONObject(j).optString("value").equalsIgnoreCase("paytm_cc") ||
								jsonPaymentArray.getJSONObject(j).optString("value").equalsIgnoreCase("razorpay") ||
								jsonPaymentArray.getJSONObject(j).optString("value").equalsIgnoreCase("cashondelivery")){
							paymentListModel= new PaymentListModel();
							paymentListModel.setLabel(jsonPaymentArray.getJSONObject(j).optString("label"));
							paymentListModel.setValue(jsonPaymentArray.getJSONObject(j).optString("value"));
							paymentList.add(paymentListModel);
						}						
					}
					// Same preselection for the first kept payment entry.
					if(paymentList.size()>0)
						paymentList.get(0).setSelected(true);

				} else {
					// getString throws when "message" is absent, so the catch then overwrites
					// status with 0 and uses the server-fail text.
					message = jsonObject.getString("message");
				}
			} else {
				// Reached for null or "123". Null gives the server-fail message, and "123" gives
				// the timeout message.
				if ("123".equals(response)) {
					message = context.getResources().getString(R.string.tag_timeOut);
					status = 0;
				} else {
					message = context.getResources().getString(R.string.tag_serverFailMessage);
					status = 0;
				}
			}
		}catch(JSONException jsonException)
			{
				// Any parse error or missing key ends here, and status becomes 0 even if the
				// server had sent 1.
				jsonException.printStackTrace();
				message =context.getResources().getString(R.string.tag_serverFailMessage);
				status = 0;
			}
		return status;
	}
}
