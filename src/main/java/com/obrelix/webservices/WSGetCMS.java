/*
 * Asks the server for one CMS page by id, sending the stored API token and the id as JSON, and
 * records the server's status and message. executeWebservice chains the request and the parse, and
 * the results stay in fields for getStatus and getMessage. Status 0 marks a timeout, no reply or a
 * reply that is not JSON.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetCMS {

	private Context context;
	private int status;
	private String message = "";
	private ObreLixApplication application;

	public WSGetCMS(Context context) {
		this.context = context;
		application = (ObreLixApplication) context.getApplicationContext();
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice(String CMSId) {
		String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_getCmsPage);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().postMethod(generateLoginJSON(CMSId), url);

		return parseJSONResponse(response);
	}

	public String generateLoginJSON(String CMSId) {
		JSONObject json = new JSONObject();
		SharedPreferences prefs = application.getSharedPreferences();
		try {
			// The token comes from the "apiToken" preference and falls back to an empty string if
			// it was never saved.
			json.put("token", prefs.getString("apiToken", ""));
			json.put("cmsid", CMSId);
			AppLog.Log("Json Login :", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("response", response);

		// null and "123" share one branch and are split only to choose the message; both give
		// status 0.
		if (response == null || response.equals("123")) {

			if ("123".equals(response)) {
				message = context.getResources().getString(R.string.tag_timeOut);
				status = 0;
			} else {
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}
		} else {
			try {
				JSONObject jObj = new JSONObject(response);

				// optInt yields 0 when "status" is missing or not numeric, the same code used for
				// local failures. The message is copied from the reply whatever the status is.
				status = jObj.optInt("status");
				message = jObj.optString("message");

			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}

		}

		return status;
	}

}
