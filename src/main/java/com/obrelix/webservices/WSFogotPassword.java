/*
 * Requests a password reset for an email address. executeWebservice posts the stored API token and
 * the email, then parseJSONResponse copies the reply's status and message into the fields read by
 * getStatus and getMessage, or sets status 0 with a timeout or failure text when the reply is
 * "123", null or not JSON.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSFogotPassword {

	private Context context;
	private String message = "";
	private int status;
	private ObreLixApplication application;

	public WSFogotPassword(Context context) {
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

	public int executeWebservice(String email) {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_forgetPassword);
		String response = new WebserviceUtil().postMethod(
				generateLoginJSON(email), url);
		return parseJSONResponse(response);
	}

	/**
	 * The token is "" if none is stored. A null email removes the email key.
	 */
	public String generateLoginJSON(String email) {
		JSONObject loginObject = new JSONObject();
		SharedPreferences sharedPreferences = application.getSharedPreferences();
		try {
			loginObject.put("token",
					sharedPreferences.getString("apiToken", ""));
			loginObject.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loginObject.toString();
	}

	private int parseJSONResponse(String response) {
		if (response != null && !(response.equals("123"))) {
			JSONObject jsObjectMain = null;
			try {
				jsObjectMain = new JSONObject(response);
				// A missing status reads as 0 and a missing message as "", so a bare {} returns 0
				// with an empty message.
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
