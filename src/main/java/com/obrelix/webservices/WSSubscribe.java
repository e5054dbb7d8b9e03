/*
 * Sends a newsletter subscribe or unsubscribe request for the stored email and records the
 * outcome. executeWebservice builds the body from preferences and the subscribe flag, posts it
 * with WebserviceUtil, logs the raw reply and parses it into status and message, which callers
 * read afterwards through the getters. When status is 1, the flag is also saved in shared
 * preferences under "subscriber".
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSubscribe {
	private Context context;
	private ObreLixApplication application;
	private String message = "";
	private int status;

	public WSSubscribe(Context context) {
		this.context = context;
		application = ((ObreLixApplication) context.getApplicationContext());
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice(int subscribe) {
		String strUrl = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_newsletterSsubscribe);
		String result = new WebserviceUtil().postMethod(generateLoginJSON(subscribe), strUrl);
		// Logs the raw reply under the tag TEST, printing "null" when there was no reply.
		Log.v("TEST", "Response" + result);
		return parseJSONResponse(result, subscribe);
	}

	public String generateLoginJSON(int subscribe) {
		JSONObject job = new JSONObject();
		SharedPreferences myPref = application.getSharedPreferences();
		// Only exactly 1 sends "yes". Any other value, such as 0, 2 or -1, sends "no".
		String sub = subscribe == 1 ? "yes" : "no";
		try {
			job.put("token", myPref.getString("apiToken", ""));
			job.put("email", myPref.getString("email", ""));
			job.put("subscribe", sub);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return job.toString();
	}

	private int parseJSONResponse(String result, int subscribe) {
		// "123" is returned by the web service helper on a timeout
		if (result != null  && !result.equals("123")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing status gives 0, and a missing message gives an empty string, so
				// neither key throws here.
				status = jsonObject.optInt("status");
				message = jsonObject.optString("message");
				if(status == 1) {
					SharedPreferences myPref = application.getSharedPreferences();
					SharedPreferences.Editor editor = myPref.edit();
					// Stored only when status is 1, as the text of subscribe. For example, 1 becomes
					// "1" and 0 becomes "0".
					editor.putString("subscriber", subscribe+"");
					// commit writes synchronously on the calling thread before the status is
					// returned.
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}
		} else {
			// Reached for null or "123". Null gives the server-fail message, and "123" gives the
			// timeout message.
			if ("123".equals(result)) {
				message = context.getResources().getString(R.string.tag_timeOut);
				status = 0;
			} else {
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}
		}
		return status;
	}

}
