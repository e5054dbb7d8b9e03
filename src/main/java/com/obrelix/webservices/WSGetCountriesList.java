/*
 * Fetches the country list with a GET request and builds CountriesModel entries for a picker. The
 * first entry is relabelled "Select Country" but keeps its own value. The index of India is
 * recorded in selectedPostion so callers can preselect it. Once the array parses, the status is
 * set to 1, whatever status the server sent. A timeout, no reply or JSON that is not valid gives
 * status 0 with a resource message.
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

public class WSGetCountriesList {

	private Context context;
	private ArrayList<CountriesModel> countriesList;
	private int status;
	private String message = "";
	private ObreLixApplication application;
	/**
	 * Stays 0, the placeholder entry, when no label matches "india".
	 */
	private int selectedPostion = 0;

	public WSGetCountriesList(Context context) {
		this.context = context;
		application = (ObreLixApplication) context
				.getApplicationContext();
	}

	public int getSelectedPostion() {
		return selectedPostion;
	}

	public ArrayList<CountriesModel> getCountriesList() {
		return countriesList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getCountries);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("response", response);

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
			try {
				JSONObject jsObjectMain = new JSONObject(response);
				JSONArray jsonArray;
				
				// getInt throws when "status" is missing, which goes to the catch. Otherwise the
				// value read here is overwritten by the forced 1 after the loop.
				status = jsObjectMain.getInt("status");
				jsonArray = new JSONArray(jsObjectMain.getString("country"));
				countriesList = new ArrayList<CountriesModel>();
				
					for (int i = 0; i < jsonArray.length(); i++) {
						
						CountriesModel countryModel = new CountriesModel();
						
						// Only index 0 has its label replaced, so a list of three countries gives
						// "Select Country" followed by the second and third server labels.
						if (i == 0) {
							countryModel.setLabel("Select Country");
							countryModel.setValue(jsonArray.getJSONObject(i)
									.optString("value"));
						} else {
							countryModel.setLabel(jsonArray.getJSONObject(i)
									.optString("label"));
							countryModel.setValue(jsonArray.getJSONObject(i)
									.optString("value"));
						}
						// The match ignores case. Every element is added, so i equals the entry's
						// position in countriesList; if several labels match, the last one wins.
						if(countryModel.getLabel().equalsIgnoreCase("india")) {
							selectedPostion = i;
						}
						countriesList.add(countryModel);
					}
					// Reached only if the whole array was read; an exception part way through
					// leaves status 0 and countriesList holding the entries added so far.
					status = 1;
			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}

		}

		return status;
	}

}
