/*
 * Fetches the wish list for the customer whose id is stored in the application's shared
 * preferences. executeWebservice builds a JSON body from the stored API token, that customer id
 * and a requested width, posts it to the base URL joined with the wish-list endpoint, and hands
 * the reply to parseJSONResponse. Parsing fills the status, message and productList fields, which
 * the getters expose, so callers read them after executeWebservice returns. The instance is not
 * reset between calls, so a field that a later parse does not touch keeps its earlier value.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CategoryToProductInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetWishList {
	private String message = "";
	private ArrayList<CategoryToProductInfoModel> productList;
	private int status;
	private ObreLixApplication application;
	private Context mContext;

	public WSGetWishList(Context context) {
		mContext = context;
		application = (ObreLixApplication) mContext
				.getApplicationContext();

	}

	public Integer getStatus() {
		return status;
	}

	public ArrayList<CategoryToProductInfoModel> getProductList() {
		return productList;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the reply's status when the reply parses and 0 otherwise. A null reply picks the
	 * server-fail message and a reply equal to "123" picks the timeout message, and neither path
	 * changes the status field.
	 */
	private int parseJSONResponse(String response) {
		AppLog.Log("TAG", "Response : " + response);
		if (response != null && !response.equals("123")) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				// optInt yields 0 when "status" is missing or not numeric, so such a reply takes
				// the else branch and reads its message.
				status = jsonObject.optInt("status");

				if (status == 1) {
					productList = new ArrayList<CategoryToProductInfoModel>();
					// WishList is read as text and reparsed. If it is missing, optString gives "",
					// the JSONArray constructor throws, and the catch reports a server failure
					// with status 0.
					JSONArray jsArra = new JSONArray(
							jsonObject.optString("WishList"));

					AppLog.Log("WishList Arra ", jsArra.toString());

					CategoryToProductInfoModel model;
					for (int i = 0; i < jsArra.length(); i++) {
						model = new CategoryToProductInfoModel();
						model.setId(jsArra.getJSONObject(i).optString("ProductId"));
						model.setPrice(jsArra.getJSONObject(i).optString(
								"ProductPrice"));
						model.setProductName(jsArra.getJSONObject(i).optString(
								"ProductName"));
						model.setSku(jsArra.getJSONObject(i).optString(
								"ProductSku"));
						model.setThumbImag(jsArra.getJSONObject(i).optString(
								"ThumbnailImage"));
						model.setSpecialPrice(jsArra.getJSONObject(i).optString(
								"ProductSpecialPrice"));
						// The entry's own "Id" field, separate from ProductId, is what goes into
						// unitBuy.
						model.setUnitBuy(jsArra.getJSONObject(i).optString("Id"));
						model.setHasOptions(jsArra.getJSONObject(i).optString("has_options"));
						AppLog.Log("set option ", jsArra.getJSONObject(i).optString("has_options"));
						// Only "1" (case ignored) marks the item in stock; a missing IsinStock or
						// any other value gives false.
						if (jsArra.getJSONObject(i).optString("IsinStock")
								.equalsIgnoreCase("1"))
							model.setStock(true);
						else
							model.setStock(false);
						productList.add(model);
					}

				} else {

					status = jsonObject.optInt("status");
					message = jsonObject.optString("message");

				}
				return status;
			} catch (JSONException e) {
				e.printStackTrace();
				status = 0;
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
	public int executeWebservice(int width) {
		String response;
		String url = (mContext.getResources().getString(R.string.ws_url_server) + mContext
				.getResources().getString(R.string.ws_getWishList));

		AppLog.Log("url", url);

		WebserviceUtil wsUtil = new WebserviceUtil();
		// The reply goes straight to the parser, which handles both the null and the "123" cases
		// itself.
		response = wsUtil.postMethod(generateJSON(width), url);

		return parseJSONResponse(response);
	}

	public String generateJSON(int width) {
		JSONObject postObject = new JSONObject();

		SharedPreferences preferences = application.getSharedPreferences();

		try {

			// Missing preferences fall back to "", so the request still goes out with an empty
			// token or customer id.
			postObject.put("token", preferences.getString("apiToken", ""));
			postObject.put("customerid", preferences.getString("customerId", ""));
			postObject.put("width", width);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppLog.Log("post", postObject.toString());
		return postObject.toString();
	}
}
