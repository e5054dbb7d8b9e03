/*
 * Requests the home screen categories with one GET and maps each item of "category_list" to a
 * HomeListModel holding its name, image and id. The result code comes from the reply's own
 * "status" field. A null, "123" or unparsable reply instead forces 0 with a local message. Callers
 * read getMessage and getHomeList after executeWebservice returns.
 */
package com.obrelix.webservices;

import android.app.Activity;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.HomeListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetHomeScreenCategaryList {

	/**
	 * optInt gives 0 when the reply lacks "status", which is then handled like any other failure
	 * code.
	 */
	private int status;
	private String message = "";
	/**
	 * Typed as Activity, so this request can only be built from an Activity, unlike the other
	 * requests here that take a Context.
	 */
	private Activity context;
	private ObreLixApplication application;
	private ArrayList<HomeListModel> homeList;

	public WSGetHomeScreenCategaryList(Activity context) {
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

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_homepageCategory);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	/**
	 * homeList is replaced only once the body parses as an object. After a null, "123" or
	 * unparsable response, getHomeList() returns the previous list, or null on the first call.
	 */
	private int parseJSONResponse(String response) {
		AppLog.Log("response", response);

		try {
			if (response != null && !response.equals("123")) {
				JSONObject jsonObject = new JSONObject(response);
				homeList = new ArrayList<HomeListModel>();

				status = jsonObject.optInt("status");
				// Status values other than 1 keep the fresh empty list and take the server's
				// message.
				if (status == 1) {
					// The same text is parsed again here. If "category_list" is absent, optString
					// returns empty text, the JSONArray constructor throws, and the catch sets
					// status 0 while homeList stays empty.
					JSONObject jsObject = new JSONObject(response);
					JSONArray jsonArray = new JSONArray(
							jsObject.optString("category_list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						HomeListModel model = new HomeListModel();
						model.setCategary(jsonArray.getJSONObject(i).optString(
								"cat_name"));
						model.setImagePath(jsonArray.getJSONObject(i).optString(
								"cat_name_image"));
						model.setId(jsonArray.getJSONObject(i)
								.optString("cat_id"));
						homeList.add(model);
					}

				} else {
					message = jsonObject.optString("message");
				}
			} else if ("123".equals(response)) {
				// The exact reply "123" is mapped to the time-out text rather than the generic
				// failure.
				message = context.getResources().getString(R.string.tag_timeOut);
				status = 0;
			} else {
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} catch (JSONException e) {
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);
		}
		return status;
	}

	public ArrayList<HomeListModel> getHomeList() {
		return homeList;
	}

}
