/*
 * Fetches the notification list with one GET and copies each entry of the reply's "list" array
 * into a NotificationListModel. The result code is the reply's own "status". Null, "123" and
 * unparsable replies instead set 0 with a local message. After executeWebservice returns,
 * getNotificationList and getMessage describe that call.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.NotificationListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNotificationList {

	private int status;
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	/**
	 * Replaced with a new empty list as soon as the body parses as an object, so it stays empty
	 * for any status other than 1. After a null or "123" reply it keeps its previous value, or
	 * null.
	 */
	private ArrayList<NotificationListModel> notificationList;

	public WSGetNotificationList(Context context) {
		this.context = context;
		application = (ObreLixApplication) context
				.getApplicationContext();
	}

	public ArrayList<NotificationListModel> getNotificationList() {
		return notificationList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_notificationList);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {
		AppLog.Log("response", response);
		if (response != null && !response.equals("123")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				notificationList = new ArrayList<NotificationListModel>();
				status = jsonObject.optInt("status");
				// optInt yields 0 when "status" is missing, so such replies take the
				// server-message branch.
				if (status == 1) {
					// A missing "list" key gives empty text, which throws and ends in the catch
					// with status 0.
					JSONArray jsArra = new JSONArray(
							jsonObject.optString("list"));
					AppLog.Log("WishList Arra ", jsArra.toString());
					for (int i = 0; i < jsArra.length(); i++) {
						NotificationListModel model = new NotificationListModel();
						// Keys are read with their exact capitalisation. optString gives "" for an
						// absent key rather than failing.
						model.setId(jsArra.getJSONObject(i).optString("Id"));
						model.setMessageType(jsArra.getJSONObject(i).optString(
								"MessageType"));
						model.setDeviceType(jsArra.getJSONObject(i).optString(
								"DeviceType"));
						model.setTitle(jsArra.getJSONObject(i)
								.optString("Title"));
						// The notification text is read from the key "Mesage".
						model.setMessage(jsArra.getJSONObject(i).optString(
								"Mesage"));
						model.setRedirectOn(jsArra.getJSONObject(i).optString(
								"RedirectOn"));
						notificationList.add(model);
					}
				} else {
					message = jsonObject.optString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
				message = context.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} else if ("123".equals(response)) {
			// The exact reply "123" maps to the time-out message.
			message = context.getResources()
					.getString(R.string.tag_timeOut);
			status = 0;
		} else {
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);
		}

		return status;

	}

}
