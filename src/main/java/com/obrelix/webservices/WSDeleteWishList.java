/*
 * Removes a product from the current customer's wish list on the server. executeWebservice posts
 * the token, stored customer id and product id built by generateLoginJSON, then parseJSONResponse
 * stores the reply's status and message for getStatus and getMessage. A "123" reply, a null reply
 * or a JSON error set status 0 and a local timeout or failure text instead.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteWishList {

	private Context context;
	private String message = "";
	private int status;

	private ObreLixApplication application;

	public WSDeleteWishList(Context context) {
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
	 * Logs the URL, posts the body, and returns the parsed status.
	 */
	public int executeWebservice(String proid) {
		String url = context.getResources().getString(
				R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_deleteWishList);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().postMethod(
				generateLoginJSON(proid), url);
		return parseJSONResponse(response);
	}

	/**
	 * customerid is "" when no customerId is stored. A null proid removes the prodid key.
	 */
	public String generateLoginJSON(String proid) {
		JSONObject postObject = new JSONObject();
		SharedPreferences preferences = application.getSharedPreferences();
		try {
			postObject.put("token", preferences.getString("apiToken", ""));
			postObject.put("customerid",
					preferences.getString("customerId", ""));
			postObject.put("prodid", proid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppLog.Log("delete product", postObject.toString());

		return postObject.toString();
	}

	private int parseJSONResponse(String response) {
		if (response != null && !(response.equals("123"))) {
			JSONObject jsObjectMain = null;
			try {
				jsObjectMain = new JSONObject(response);
				// optInt and optString never throw here: a missing status gives 0 and a missing
				// message gives "".
				status = jsObjectMain.optInt("status");
				message = jsObjectMain.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} else if ("123".equals(response)) {
			status = 0;
			message = context.getResources().getString(R.string.tag_timeOut);
		} else {
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);

		}

		return status;
	}
}
