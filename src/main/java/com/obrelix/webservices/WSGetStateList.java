/*
 * Posts a country value and the stored API token to the state endpoint and turns the reply's
 * "statelist" array into CountriesModel label/value pairs. A parsed list always begins with an
 * entry whose value is empty. That entry is "Select State" ahead of the real states, or a lone "No
 * State" when the array is empty. The reply carries no status field: a body that parses sets 1,
 * and every other outcome sets 0.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CountriesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetStateList {

	private int status;
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	private ArrayList<CountriesModel> stateList;

	public WSGetStateList(Context context) {
		this.context = context;
		application = (ObreLixApplication) context
				.getApplicationContext();
	}

	public ArrayList<CountriesModel> getStateList() {
		return stateList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Builds the request body. A missing stored token is sent as an empty string.
	 */
	public String generateLoginJSON(String id) {
		JSONObject postObject = new JSONObject();

		try {
			postObject.put("token", application.getSharedPreferences()
					.getString("apiToken", ""));
			postObject.put("countryVelus", id);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postObject.toString();
	}

	/**
	 * countryId goes into the request body as the "countryVelus" value.
	 */
	public int executeWebservice(String countryId) {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getState);
		// generateLoginJSON runs twice, once for the log and once for the post, and each run reads
		// the token from preferences at that moment.
		AppLog.Log("get url ", url + " \n " + generateLoginJSON(countryId));
		String response = new WebserviceUtil().postMethod(
				generateLoginJSON(countryId), url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("respons ", response);

		if (response != null && !response.equals("123")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getString throws when "statelist" is absent. The parse then goes to the catch
				// with stateList unchanged from the previous call.
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("statelist"));
				stateList = new ArrayList<CountriesModel>();
				// Example: two states in the reply give a list of three, with the placeholder at
				// index 0 and the states at 1 and 2.
				if (jsonArray.length() > 0) {
					CountriesModel modelSelect = new CountriesModel();
					modelSelect.setLabel("Select State");
					modelSelect.setValue("");
					stateList.add(modelSelect);

					for (int i = 0; i < jsonArray.length(); i++) {
						CountriesModel model = new CountriesModel();
						model.setLabel(jsonArray.getJSONObject(i).optString(
								"label"));
						model.setValue(jsonArray.getJSONObject(i).optString(
								"value"));
						stateList.add(model);
					}
				} else {
					// An empty array still yields one entry, so the list is never empty after a
					// parsed reply.
					CountriesModel modelSelect = new CountriesModel();
					modelSelect.setLabel("No State");
					modelSelect.setValue("");
					stateList.add(modelSelect);
				}
				// Status 1 covers both the filled and the empty case. message is not touched here
				// and keeps any earlier text.
				status = 1;

			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} else if ("123".equals(response)) {
			// The exact reply "123" maps to the time-out message.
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
