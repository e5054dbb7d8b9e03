/*
 * Runs a paged product search. generateJSON sends the token, keyword, page and width, and
 * executeWebservice posts them to the search endpoint. parseJSONResponse fills productList and
 * totalProduct only when the reply's status is 1. Otherwise message holds the reply's own message,
 * "Product not found" for a null or "123" reply, or the server-failure text when the JSON is
 * malformed.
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

public class WSSearchProductList {
	private String message = "";
	private Context mContext;
	private ObreLixApplication application;
	private ArrayList<CategoryToProductInfoModel> productList;
	private int totalProduct;

	public int getTotalProduct() {
		return totalProduct;
	}

	public ArrayList<CategoryToProductInfoModel> getProductList() {
		return productList;
	}

	public String getMessage() {
		return this.message;
	}

	public WSSearchProductList(Context context) {
		this.mContext = context;
		application = (ObreLixApplication) mContext.getApplicationContext();
	}

	/**
	 * A status other than 1 is passed back as it is, with the reply's message. For example, status
	 * 2 returns 2.
	 */
	private int parseJSONResponse(String response) {
		int status = 0;
		try {
			if ((response == null) || response.equals("123")) {
				this.message = "Product not found";
			} else {
				JSONObject jsonObject = new JSONObject(response);
				status = jsonObject.optInt("status");
				
				if (status == 1) {
					// The list is replaced only on status 1, so after any other reply the previous
					// call's list is still returned by getProductList.
					productList = new ArrayList<CategoryToProductInfoModel>();
					// totalproducts must be a number (or its text), or getInt throws and the
					// whole search returns 0.
					totalProduct = jsonObject.getInt("totalproducts");

					CategoryToProductInfoModel model;

					// search_result is read as text and parsed again. If it is missing, an
					// exception is thrown and the call returns 0.
					JSONArray jsArra = new JSONArray(
							jsonObject.getString("search_result"));
					for (int i = 0; i < jsArra.length(); i++) {

						model = new CategoryToProductInfoModel();
						model.setId(jsArra.getJSONObject(i).optString(
								"id"));
						model.setPrice(jsArra.getJSONObject(i)
								.optString("price"));
						model.setProductName(jsArra.getJSONObject(i)
								.optString("name"));
						model.setSku(jsArra.getJSONObject(i).optString(
								"sku"));
						// The thumbnail is stored as given, without the ws_image_url prefix the
						// other product calls add.
						model.setThumbImag(
								jsArra.getJSONObject(i).optString("thumbnail"));
						model.setSpecialPrice(jsArra.getJSONObject(i)
								.optString("specialprice"));
						model.setHasOptions(jsArra.getJSONObject(i)
								.optString("hasOption"));

						// isStock "1" or "true", in any case, means in stock; any other value,
						// including a missing one, means out of stock.
						if (jsArra.getJSONObject(i).optString("isStock")
								.equalsIgnoreCase("1")
								|| jsArra.getJSONObject(i)
										.optString("isStock")
										.equalsIgnoreCase("true")) {
							model.setStock(true);
						} else {
							model.setStock(false);
						}

						productList.add(model);
					}
					status = 1;
				} else {
					this.message = jsonObject.optString("message");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.message = mContext.getResources().getString(
					R.string.tag_serverFailMessage);
			// The reset is needed because status may already hold the server's 1 when a later step
			// throws.
			status = 0;
		}
		return status;
	}

	public int executeWebservice(String searchKey, int loadPage, int width) {

		String url = mContext.getResources().getString(R.string.ws_url_server)
				+ mContext.getResources().getString(
						R.string.ws_productSearch);
		AppLog.Log("call Url ", url);
		String response = new WebserviceUtil().postMethod(
				generateJSON(searchKey, loadPage,width), url);
		return parseJSONResponse(response);
	}

	/**
	 * page and width are sent as JSON numbers, and the keyword as text.
	 */
	public String generateJSON(String key, int loadPage, int width) {
		JSONObject mainObject = new JSONObject();
		SharedPreferences loginPrefs = application.getSharedPreferences();

		try {
			mainObject.put("token", loginPrefs.getString("apiToken", ""));
			mainObject.put("searchkeyword", key);
			mainObject.put("searchkeyword", key);
			mainObject.put("page", loadPage);
			mainObject.put("width", width);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObject.toString();
	}

}
