/*
 * Changes the logged-in customer's password. generateLoginJSON combines the saved token and
 * customerId with the current and new passwords, executeWebservice posts them, and
 * parseJSONResponse returns the server's "status" and keeps its "message" for getMessage.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSResetPasswordPost {

	private String message = "";
	private int status;
	private Context context;
	private ObreLixApplication application;

	public WSResetPasswordPost(Context context) {
		this.context = context;
		application = (ObreLixApplication) context.getApplicationContext();
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return this.message;
	}

	public int executeWebservice(String newpass,String oldpass) {
		String url = this.context.getResources().getString(R.string.ws_url_server)
				+ this.context.getResources().getString(R.string.ws_resetPassword);

		AppLog.Log("url", url);
		String response = new WebserviceUtil().postMethod(
				generateLoginJSON(newpass,oldpass), url);

		return parseJSONResponse(response);
	}

	/**
	 * The new password is sent as both password and passwordconfirmation, so the confirmation
	 * always matches here.
	 */
	public String generateLoginJSON(String newpass,String oldpass) {
		JSONObject loginObject = new JSONObject();
		try {
			SharedPreferences loginPrefs = application.getSharedPreferences();
			loginObject.put("token", loginPrefs.getString("apiToken", ""));
			loginObject.put("customerid", loginPrefs.getString("customerId", ""));
			loginObject.put("currpass", oldpass);
			loginObject.put("password", newpass);
			loginObject.put("passwordconfirmation", newpass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginObject.toString();
	}

	/**
	 * Returns the server's status as given. The field status is updated only when the reply
	 * parses, so getStatus keeps its earlier value after a timeout, a null reply or malformed
	 * JSON.
	 */
	private int parseJSONResponse(String response) {
		int status = 0;

		AppLog.Log("TAG", "Response : " + response);
		if ("123".equals(response)) {
			{
				this.message = this.context.getResources().getString(
						R.string.tag_timeOut);
			}
		} else if (response == null) {
			this.message = this.context.getResources().getString(
					R.string.tag_serverFailMessage);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// optInt yields 0 when "status" is missing or not a number.
				this.status = jsonObject.optInt("status");
				this.message = jsonObject.optString("message");
				status = this.status;
			} catch (JSONException e) {
				e.printStackTrace();
				this.message = this.context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		}
		return status;
	}
}
