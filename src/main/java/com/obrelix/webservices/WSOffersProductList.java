/*
 * Fetches one page of products from the special-products endpoint, in a caller-chosen price sort,
 * and turns them into CategoryToProductInfoModel items. executeWebservice posts the stored token
 * with the page, sort and image width. It then parses the reply into status, totalProduct,
 * productList and message. Callers read these through the getters after the call returns.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.CategoryToProductInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSOffersProductList {
	private String message = "";
	private int totalProduct;
	private ArrayList<CategoryToProductInfoModel> productList;
	private ObreLixApplication application;
	private Context mContext;
	private int status;

	public WSOffersProductList(Context context) {
		mContext = context;
		application = (ObreLixApplication) mContext
				.getApplicationContext();
	}

	public Integer getStatus() {
		return status;
	}

	public int getTotalProduct() {
		return totalProduct;
	}

	public ArrayList<CategoryToProductInfoModel> getProductList() {
		return productList;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns 1 whenever a "products" field is present, and otherwise the reply's own status. A
	 * null reply, a "123" reply and malformed JSON return 0 without changing the status field.
	 */
	private int parseJSONResponse(String response) {
		// String.valueOf lets a null reply log as "null" instead of failing here.
		Log.v("response", String.valueOf(response));
		if (response != null && !response.equals("123")) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				status = jsonObject.optInt("status");

				// The branch is picked by the reply having a "products" field, not by the status
				// value.
				if (jsonObject.has("products")) {
					// getInt throws if totalproducts is missing or not a number (or its text).
					totalProduct = jsonObject.getInt("totalproducts");
					String products = jsonObject.getString("products");

					// A zero total skips the rebuild, leaving productList as it was (null on a
					// fresh instance). For example, {"status":0,"totalproducts":0,"products":[]}
					// still returns 1 with no list built.
					if (totalProduct != 0) {
						productList = new ArrayList<CategoryToProductInfoModel>();
						JSONArray jsArra = new JSONArray(products);

						CategoryToProductInfoModel model;
						for (int i = 0; i < jsArra.length(); i++) {
							model = new CategoryToProductInfoModel();
							model.setId(jsArra.getJSONObject(i).optString(
									"entity_id"));
							model.setPrice(jsArra.getJSONObject(i).optString(
									"price"));
							model.setProductName(jsArra.getJSONObject(i)
									.optString("name"));
							model.setSku(jsArra.getJSONObject(i).optString(
									"sku"));
							model.setThumbImag(jsArra.getJSONObject(i)
									.optString("image"));
							// final_price is stored as the special price. Only an is_salable of
							// "1" (any case) marks the product in stock.
							model.setSpecialPrice(jsArra.getJSONObject(i)
									.optString("final_price"));
							if (jsArra.getJSONObject(i)
									.optString("is_salable")
									.equalsIgnoreCase("1"))
								model.setStock(true);
							else
								model.setStock(false);

							model.setHasOptions(jsArra.getJSONObject(i)
									.optString("extra_has_options"));
							productList.add(model);
						}
					}
					// The status field is forced to 1 here, whatever the reply's own status said.
					return status = 1;
				} else {
					// A reply without products returns its own status, which may be nonzero,
					// together with its message.
					status = jsonObject.optInt("status");
					message = jsonObject.optString("message");
				}

				return status;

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
	public int executeWebservice(String page, String sort, int width) {
		String response;
		String url = (mContext.getResources().getString(R.string.ws_url_server) + mContext
				.getResources().getString(R.string.ws_getSpecialProducts));
		Log.v("Url", url);

		WebserviceUtil wsUtil = new WebserviceUtil();

		response = wsUtil.postMethod(generateJSON(page, sort, width), url);

		return parseJSONResponse(response);
	}

	/**
	 * page and sort are sent as strings under "page" and "pricesort", and width as a number. A
	 * missing token is sent as "".
	 */
	public String generateJSON(String page, String sort, int width) {
		JSONObject mainObject = new JSONObject();

		try {
			SharedPreferences preferences = application.getSharedPreferences();

			mainObject.put("token", preferences.getString("apiToken", ""));
			mainObject.put("page", page);
			mainObject.put("pricesort", sort);
			mainObject.put("width", width);

			Log.v("Json Login :", mainObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObject.toString();
	}

}
