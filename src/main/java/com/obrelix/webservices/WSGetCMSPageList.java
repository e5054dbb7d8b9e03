/*
 * Downloads the list of CMS pages with a GET request and splits it into two parallel arrays,
 * titles and identifiers, where index i in both describes the same page. On status 1 the arrays
 * are rebuilt. Any other server status copies the server's message. A timeout, no reply or JSON
 * that is not valid gives status 0 with a resource message. Both arrays stay null until a reply
 * with status 1 parses.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetCMSPageList {

	private Context context;
	private String[] identifierList;
	private String[] titleList;
	private int status;
	private String message = "";
	private ObreLixApplication application;

	public WSGetCMSPageList(Context context) {
		this.context = context;
		application = (ObreLixApplication) context.getApplicationContext();
	}

	public String[] getIdentifierList() {
		return identifierList;
	}

	public String[] getTitleList() {
		return titleList;
	}


	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getAllCmsPage);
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
				message = context.getResources().getString(R.string.tag_serverFailMessage);
				status = 0;
			}

		} else {
			try {
				JSONObject jObj = new JSONObject(response);
				status = jObj.optInt("status");
				JSONArray jsArray;
				if (status == 1) {
					// getString throws if "cmspages" is missing, which leads to the catch and
					// status 0. If the value is an array, getString returns its JSON text, which
					// is parsed again below.
					String cmsString = jObj.getString("cmspages");
					ArrayList<String> arrayTitle = new ArrayList<String>();
					ArrayList<String> arrayrIdentifier = new ArrayList<String>();
					jsArray = new JSONArray(cmsString);

					// optString gives an empty string for a missing field, so each page adds
					// exactly one entry to each list and the two stay aligned.
					for (int i = 0; i < jsArray.length(); i++) {

						arrayrIdentifier.add(jsArray.getJSONObject(i).optString("identifier"));
						arrayTitle.add(jsArray.getJSONObject(i).optString("title"));
					}
					titleList = new String[arrayTitle.size()];
					identifierList = new String[arrayrIdentifier.size()];
					// Both lists always have the same size, so looping over the title count also
					// covers every identifier; three pages fill indexes 0 to 2 of both arrays.
					for (int i = 0; arrayTitle.size() > i; i++) {
						titleList[i] = arrayTitle.get(i);
						identifierList[i] = arrayrIdentifier.get(i);
					}
				} else {
					// The message is set only here, so after a successful reply it keeps its
					// earlier value ("" for a new instance).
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
