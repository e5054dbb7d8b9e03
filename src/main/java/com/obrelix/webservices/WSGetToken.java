/*
 * Fetches the mobile configuration with one GET. When the reply's status is 1, it stores the
 * configuration fields in the application's shared preferences under fixed keys. The stored
 * "apiToken" is what the order-detail and state requests read back and post, so they send an empty
 * token until this call has succeeded. The theme colour is also written to the default shared
 * preferences, and the api status is kept on the object for getApiStatus.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetToken {

	private int status;
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	/**
	 * Set only on a status-1 reply. After a failure it keeps its earlier value, or null if no call
	 * has succeeded.
	 */
	private String apiStatus;

	public WSGetToken(Context context) {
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

	public String getApiStatus() {
		return apiStatus;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getToken);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {
		AppLog.Log("response", response);

		if (response != null && !response.equals("123")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// optInt gives 0 for a missing "status", which takes the server-message branch.
				status = jsonObject.optInt("status");
				if (status == 1) {
					// The configuration arrives as a nested object. If it is missing, the empty
					// text throws and nothing is stored.
					JSONObject responseJson = new JSONObject(
							jsonObject.optString("mobile_configuration"));
					SharedPreferences preferences = application
							.getSharedPreferences();
					SharedPreferences.Editor editor = preferences.edit();
					// optString stores "" for any absent configuration key, overwriting whatever
					// value that key held before.
					editor.putString("apiToken",
							responseJson.optString("api_token"));
					editor.putString("apiStatus",
							responseJson.optString("api_status"));
					editor.putString("topslider",
							responseJson.optString("topslider"));
					editor.putString("shopbycat",
							responseJson.optString("shopbycat"));
					editor.putString("bottombanner",
							responseJson.optString("bottombanner"));
					editor.putString("contactus",
							responseJson.optString("contactus"));
					editor.putString("guest_user",
							responseJson.optString("guest_user"));
					editor.putString("social_login",
							responseJson.optString("social_login"));
					editor.putString("newsletter",
							responseJson.optString("newsletter"));
					editor.putString("specialoffer",
							responseJson.optString("specialoffer"));
					// themecolor is saved under the key "clr", both here and again in the default
					// preferences below.
					editor.putString("clr", responseJson.optString("themecolor"));
					
					 Log.v("INDIALOG","clr"+ responseJson.optString("themecolor"));
					
					editor.putString("products", responseJson.optString("products"));
					editor.putString("wishlist", responseJson.optString("wishlist"));
					editor.putString("contact_mobile",
							responseJson.optString("contact_mobile"));
					editor.putString("currency_code",
							responseJson.optString("currency_code"));
					// List mode is reset to "1" on every successful fetch, replacing any earlier
					// value.
					editor.putString("listUiMode", "1");
					
					// This separate store is committed on its own, before the main editor's
					// changes are written.
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString("clr",
							responseJson.optString("themecolor")).commit();

					apiStatus = responseJson.optString("api_status");
					// commit() writes all queued keys synchronously in one step, so none of them
					// reach the store before this line.
					editor.commit();

				} else {
					message = jsonObject.optString("message");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} else if ("123".equals(response)) {
			// The exact reply "123" maps to the time-out message and stores nothing.
			message = context.getResources().getString(R.string.tag_timeOut);
			status = 0;
		} else {
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);
		}

		return status;

	}
}
