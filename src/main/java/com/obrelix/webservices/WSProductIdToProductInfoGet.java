/*
 * Posts the product IDs of a list of cart items to the selected-products endpoint and turns the
 * JSON array it gets back into product models. executeWebservice builds the URL from two string
 * resources, sends the body from generateJSON through WebserviceUtil.postMethod, then hands the
 * reply to parseJSONResponse, which fills productList and message. Read getProductList and
 * getMessage only after executeWebservice has returned; a result of 1 means the list was filled.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CartItemModel;
import com.obrelix.model.CategoryToProductInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSProductIdToProductInfoGet {
	private String message = "";
	private Context mContext;
	private ObreLixApplication application;
	private ArrayList<CategoryToProductInfoModel> productList;

	public ArrayList<CategoryToProductInfoModel> getProductList() {
		return productList;
	}

	public String getMessage() {
		return this.message;
	}

	public WSProductIdToProductInfoGet(Context context) {
		this.mContext = context;
		application = (ObreLixApplication) mContext.getApplicationContext();
	}

	/**
	 * Returns 1 only when the whole reply parses as a JSON array. Otherwise it returns 0 and sets
	 * message: the timeout text for the reply "123", or the server-failure text for a null or
	 * malformed reply.
	 */
	private int parseJSONResponse(String response) {
		int status = 0;
		if ((response == null) || response.equals("123")) {
			if ("123".equals(response)) {
				this.message = mContext.getResources().getString(
						R.string.tag_timeOut);
			} else {
				this.message = mContext.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		} else {

			AppLog.Log("response", response);
			try {

				// The list is replaced before parsing, so a failure part way through leaves an
				// empty or partial list while the status stays 0.
				productList = new ArrayList<CategoryToProductInfoModel>();
				CategoryToProductInfoModel model;

				JSONArray jsArra = new JSONArray(response);
				for (int i = 0; i < jsArra.length(); i++) {

					model = new CategoryToProductInfoModel();

					model.setId(jsArra.getJSONObject(i).optString("entity_id"));
					model.setPrice(jsArra.getJSONObject(i).optString("price"));
					model.setProductName(jsArra.getJSONObject(i).optString("name"));
					model.setSku(jsArra.getJSONObject(i).optString("sku"));
					// The thumbnail arrives as a relative path and is prefixed with the
					// ws_image_url resource.
					model.setThumbImag(mContext.getResources().getString(
							R.string.ws_image_url)
							+ jsArra.getJSONObject(i).optString("thumbnail"));
					model.setSpecialPrice(jsArra.getJSONObject(i).optString("special_price"));
					model.setStock(jsArra.getJSONObject(i).optString("qty"));
					// Every product starts with a buy quantity of "1".
					model.setUnitBuy("1");

					productList.add(model);

				}
				status = 1;
			} catch (JSONException e) {
				e.printStackTrace();
				this.message = mContext.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		}
		return status;
	}

	public int executeWebservice(
			ArrayList<CartItemModel> wishlist) {

		String url = mContext.getResources().getString(R.string.ws_url_server)
				+ mContext.getResources().getString(R.string.ws_getSelectedProducts);

		AppLog.Log("Url", url);

		String response = new WebserviceUtil().postMethod(generateJSON(wishlist),
				url);
		return parseJSONResponse(response);
	}

	/**
	 * For products "12" and "40" this gives {"prodids":[{"0":"12","1":"40"}]}: one object inside a
	 * one-element array, keyed by list position as text. An empty list gives {"prodids":[{}]}.
	 * Each item needs a non-null product ID, since toString is called on it.
	 */
	public String generateJSON(ArrayList<CartItemModel> wishlist) {
		JSONObject mainObject = new JSONObject();

		try {
			JSONArray prodidsArray = new JSONArray();
			JSONObject listObject = new JSONObject();
			for (int i = 0; i < wishlist.size(); i++) {
				listObject.put("" + i, "" + wishlist.get(i).getProductId().toString());
			}
			prodidsArray.put(0, listObject);
			mainObject.put("prodids", prodidsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppLog.Log("creat json", mainObject.toString());

		return mainObject.toString();
	}

}
