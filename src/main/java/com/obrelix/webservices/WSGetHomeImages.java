/*
 * Fetches the slider images with one GET and turns each entry of the reply's "images" array into a
 * HomeListModel. Each model's image path is the reply's "imgpath" with the file name appended.
 * executeWebservice returns the status, after which getMessage and getHomeList hold the outcome of
 * that same call.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.HomeListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetHomeImages {

	/**
	 * Set here rather than read from the reply: 1 once the body parses, 0 otherwise.
	 */
	private int status;
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	private ArrayList<HomeListModel> homeList;

	public WSGetHomeImages(Context context) {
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
				+ context.getResources().getString(R.string.ws_imageSlider);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {
		AppLog.Log("response", response);
		// The list is replaced before the checks, so getHomeList() returns an empty list, not
		// null, after a failed call.
		homeList = new ArrayList<HomeListModel>();
		try {
			// A reply of exactly "123" is routed to the time-out message instead of being parsed.
			// A null reply falls to the server-fail branch.
			if (response != null && !response.equals("123")) {
				JSONObject jsObject = new JSONObject(response);
				String imagePath = jsObject.optString("imgpath");
				JSONArray jsonArray = new JSONArray(
						jsObject.optString("images"));
				for (int i = 0; i < jsonArray.length(); i++) {
					HomeListModel model = new HomeListModel();
					model.setCategary(jsonArray.getJSONObject(i).optString(
							"title"));
					model.setImagePath(imagePath
							+ jsonArray.getJSONObject(i).optString("image"));
					// The entry's "url" is stored in the id field.
					model.setId(jsonArray.getJSONObject(i).optString("url"));
					homeList.add(model);
				}
				// Success is set only after every entry is read. A bad entry sends control to the
				// catch, which sets status 0 and leaves the entries read so far in the list.
				status = 1;
			} else if ("123".equals(response)) {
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
	
	public ArrayList<HomeListModel> getHomeList(){
		return homeList;
	}

}
