/*
 * Fetches contact details with a GET request. On status 1 it reads the nested "adress" object for
 * the address and telephone; on any other status it stores the server's message. A timeout, no
 * reply or a bad reply gives status 0 with a resource message. address and telephone start as
 * empty strings and keep their earlier values when a call does not succeed.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetContactInfo {

	private Context context;
	private int status;
	private String message = "", address = "", telephone = "";
	private ObreLixApplication application;

	public WSGetContactInfo(Context context) {
		this.context = context;
		application = (ObreLixApplication) context.getApplicationContext();
	}

	public String getTelephone() {
		return telephone;
	}


	public String getAddress() {
		return address;
	}


	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getContactus);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("response", response);

		if (response == null || response.equals("123")) {
			if ("123".equals(response)) {
				message = context.getResources().getString(R.string.tag_timeOut);
				status = 0;
			} else {
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
				status = 0;
			}

		} else {
			try {
				JSONObject jObj = new JSONObject(response);
				status = jObj.optInt("status");
				JSONObject jsObject;
				// message is not set on success, so it keeps its previous value.
				if (status == 1) {
					// The nested object is read as text and parsed again. If either contact_adress
					// or contact_telephone is missing, getString throws and the catch sets status
					// 0.
					jsObject = new JSONObject(jObj.getString("adress"));
					address = jsObject.getString("contact_adress");
					telephone = jsObject.getString("contact_telephone");

				} else {
					message = jObj.optString("message");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}

		}

		return status;
	}

}
