/*
 * Posts the token, customer id and an image width to the cart endpoint, and turns the reply into a
 * list of CartItemModel items, each holding its PostOptionModel custom options. productList is
 * replaced on every reply that parses, and it stays empty unless the status is 1. Status and
 * message come straight from the reply. Status 0 marks a timeout, no reply or JSON that is not
 * valid; in that case the failure message from resources replaces the server's.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CartItemModel;
import com.obrelix.model.PostOptionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetCartList {

	private Context context;
	private ArrayList<CartItemModel> productList;
	private int status;
	private String message = "";
	private ObreLixApplication application;

	public WSGetCartList(Context context) {
		this.context = context;
		application = (ObreLixApplication) context.getApplicationContext();
	}

	public ArrayList<CartItemModel> getProductList() {
		return productList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice(int width) {
		String urlcartPostMethod = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getCartfromWeb);

		AppLog.Log("url ", urlcartPostMethod);
		String response = new WebserviceUtil().postMethod(generateLoginJSON(width), urlcartPostMethod);
		return parseJSONResponse(response);
	}

	/**
	 * width goes into the body as a JSON number. The token and customer id come from shared
	 * preferences and default to empty strings.
	 */
	public String generateLoginJSON(int width) {
		SharedPreferences prefs = application.getSharedPreferences();
		JSONObject json = new JSONObject();
		try {
			json.put("token", prefs.getString("apiToken", ""));
			json.put("customerid", prefs.getString("customerId", ""));
			json.put("width", width);
			AppLog.Log("Json Login :", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private int parseJSONResponse(String response) {

		AppLog.Log("respons", response);

		if (response == null || response.equals("123")) {
			if ("123".equals(response)) {
				message = context.getResources().getString(R.string.tag_timeOut);
				status = 0;
			} else {
				status = 0;
				message = context.getResources().getString(R.string.tag_serverFailMessage);
			}
		} else {
			try {
				JSONObject jsonObjectMain = new JSONObject( response);
				JSONArray jsonArray;
				JSONArray customoptions;
				// getString and getInt throw when a key is missing, so a reply without "message"
				// or "status" is treated as a server failure with status 0.
				message = jsonObjectMain.getString("message");
				status = jsonObjectMain.getInt("status");
				// The list is created before the status check, so a reply with any status other
				// than 1 leaves an empty list instead of null or the old items.
				productList = new ArrayList<CartItemModel>();

				if (status == 1) {
					// "productlist" is required when the status is 1; if it is absent, the catch
					// sets status 0.
					jsonArray = new JSONArray(jsonObjectMain.getString("productlist"));
					for (int i = 0; i < jsonArray.length(); i++) {

						CartItemModel cartModel = new CartItemModel();
						cartModel.setProductId(jsonArray.getJSONObject(i).optString("prodId"));
						// The reply's "qty" value is stored through setByUnit.
						cartModel.setByUnit(jsonArray.getJSONObject(i).optString("qty"));
						cartModel.setProdName(jsonArray.getJSONObject(i).optString("prodName"));
						cartModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));
						cartModel.setStock(jsonArray.getJSONObject(i).optString("stock"));
						cartModel.setPrice(jsonArray.getJSONObject(i).optString("price"));
						cartModel.setSku(jsonArray.getJSONObject(i).optString("sku"));
						cartModel.setThumbnail(jsonArray.getJSONObject(i).optString("thumbnail"));

						// A missing "customOptions" gives an empty string, which JSONArray
						// rejects. That throws, and the whole reply falls into the catch with
						// status 0.
						customoptions = new JSONArray(jsonArray.getJSONObject(i).optString("customOptions"));
						ArrayList<PostOptionModel> optionModArr = new ArrayList<PostOptionModel>();
						for (int j = 0; j < customoptions.length(); j++) {

							PostOptionModel optionModel = new PostOptionModel();
							optionModel.setOptionId(customoptions.getJSONObject(j).optString("option_id"));

							String optionType = customoptions.getJSONObject(j).optString("option_type");
							// Time, date-time, date and file options are dropped: continue skips
							// the add at the bottom, so they never reach optionModArr.
							if (optionType.equalsIgnoreCase("time") || optionType.equalsIgnoreCase("date_time") || optionType.equalsIgnoreCase("date") || optionType.equalsIgnoreCase("file")) {
								continue;
							} else {

								// Text options (area, field) keep their typed text in strVelus and
								// use an empty type id. Every other kind puts option_value into
								// the type id. For example, a field whose option_value is "Red"
								// gives type id "" and strVelus "Red".
								if (optionType.equalsIgnoreCase("area") || optionType.equalsIgnoreCase("field")) {
									optionModel.setOptionTypeId("");
									optionModel.setStrVelus(customoptions.getJSONObject(j).optString("option_value"));
								} else {
									optionModel.setOptionTypeId(customoptions.getJSONObject(j).optString("option_value"));
									optionModel.setStrVelus("");
								}
								// Label and value are set for every option kept, whatever its
								// type.
								optionModel.setOptionLabel(customoptions.getJSONObject(j).optString("label"));
								optionModel.setOptionLabelValue(customoptions.getJSONObject(j).optString("value"));
							}

							optionModArr.add(optionModel);
						}
						cartModel.setOptionDataList(optionModArr);
						productList.add(cartModel);
					}

				} else {
					if (status == 2) {
						status = 2;
					}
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
