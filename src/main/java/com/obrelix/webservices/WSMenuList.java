/*
 * Loads the category tree with a GET to the category endpoint and turns it into MenuModel objects
 * nested up to three levels deep. executeWebservice fetches the reply, parseJSONResponse builds
 * menuList and message, and getMenuList hands the list to the caller. The reply is not checked for
 * a status field; any reply that parses counts as success.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.MenuModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSMenuList {
	private String message = "";
	private ArrayList<MenuModel> menuList;
	private int Count = 0;
	private SharedPreferences preferences;
	private ObreLixApplication application;
	private Context mContext;

	public WSMenuList(Context context) {
		mContext = context;
		application = (ObreLixApplication) mContext
				.getApplicationContext();
	}

	public ArrayList<MenuModel> getMenuList() {
		return menuList;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns 1 when the reply parses and 0 otherwise. A null reply picks the server-fail message
	 * and a "123" reply picks the timeout message.
	 */
	private int parseJSONResponse(String response) {

		if (response != null && !response.equals("123")) {

			try {
				AppLog.Log("response", response);
				JSONObject jsObjectMain = new JSONObject(response);
				// menuList is replaced before parsing. After a JSONException partway through,
				// getMenuList returns the entries added so far.
				menuList = new ArrayList<MenuModel>();

				// getString throws when "categories" is absent, which reports a server failure
				// rather than an empty menu.
				JSONArray jsArra = new JSONArray(
						jsObjectMain.getString("categories"));
				MenuModel menu;
				for (int i = 0; i < jsArra.length(); i++) {
					menu = new MenuModel();

					menu.setCategoryId(jsArra.getJSONObject(i).optString("id"));
					menu.setName(jsArra.getJSONObject(i).optString("name"));
					JSONArray jsArra1;

					// Example: {"id":"3","name":"A","cats":[{"id":"5","name":"B","cats":[]}]}
					// gives A with the sub-list [B]. B gets no sub-list because its cats array is
					// empty.
					if (jsArra.getJSONObject(i).has("cats")) {
						// "cats" is re-read as text and parsed again. A "cats" value that is not
						// an array makes the whole parse fail.
						jsArra1 = new JSONArray(jsArra.getJSONObject(i)
								.optString("cats"));
						if (jsArra1.length() > 0) {
							ArrayList<MenuModel> menuList1 = new ArrayList<MenuModel>();
							for (int j = 0; j < jsArra1.length(); j++) {
								MenuModel menu1 = new MenuModel();
								menu1.setCategoryId(jsArra1.getJSONObject(j)
										.optString("id"));
								menu1.setName(jsArra1.getJSONObject(j)
										.optString("name"));

								if (jsArra1.getJSONObject(j).has("cats")) {
									// This is the deepest level read; a third-level entry's own
									// "cats" is ignored.
									JSONArray jsArra2 = new JSONArray(jsArra1
											.getJSONObject(j).optString("cats"));
									if (jsArra2.length() > 0) {
										ArrayList<MenuModel> menuList2 = new ArrayList<MenuModel>();
										for (int k = 0; k < jsArra2.length(); k++) {
											MenuModel menu2 = new MenuModel();
											menu2.setCategoryId(jsArra2
													.getJSONObject(k).optString(
															"id"));
											menu2.setName(jsArra2
													.getJSONObject(k).optString(
															"name"));
											menuList2.add(menu2);
										}
										menu1.setSubMenuList(menuList2);
									}
								}
								menuList1.add(menu1);
							}
							menu.setSubMenuList(menuList1);
						}
					}
					menuList.add(menu);
				}
				return 1;

			} catch (JSONException e) {
				e.printStackTrace();
				message = mContext.getResources().getString(
						R.string.tag_serverFailMessage);
				return 0;
			}
		} else if ("123".equals(response)) {
			message = mContext.getResources().getString(R.string.tag_timeOut);
			return 0;
		} else {
			message = mContext.getResources().getString(
					R.string.tag_serverFailMessage);
			return 0;
		}

	}

	/**
	 * Executes all the calls for webservice's call
	 */
	public int executeWebservice() {
		String response;
		String url = mContext.getResources().getString(R.string.ws_url_server)
				+ mContext.getResources().getString(R.string.ws_getcategory);

		AppLog.Log("Url", url);

		WebserviceUtil wsUtil = new WebserviceUtil();
		response = wsUtil.getJSONFromUrl(url);

		return parseJSONResponse(response);
	}
}
