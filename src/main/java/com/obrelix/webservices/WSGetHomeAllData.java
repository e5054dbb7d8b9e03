/*
 * Fetches the home page endpoint with one GET and splits the JSON reply into four lists of
 * HomeListModel: banners, slider images, home categories and best sellers. executeWebservice
 * builds the URL from two string resources, passes the reply body to parseJSONResponse, and
 * returns the status. After that the caller reads getMessage and the list getters. Every call
 * rebuilds all four lists at the start of parsing, so the getters return null only before the
 * first call.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.HomeListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get home screen data: banners, slider images, categories and best sellers.
 */
public class WSGetHomeAllData {

	/**
	 * Copied from the reply's "status" field. optInt yields 0 when the field is absent, and any
	 * parse failure forces 0.
	 */
	private int status;
	/**
	 * Holds the server's "message" when status is not 1, or the server-fail resource text after a
	 * parse error. A successful call leaves the earlier text in place.
	 */
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	private ArrayList<HomeListModel> homeCategoryList, homeBestSellerList;
	private ArrayList<HomeListModel> homeSliderList, homeBannerList;

	public WSGetHomeAllData(Context context) {
		this.context = context;
		application = (ObreLixApplication) context
				.getApplicationContext();
	}

	public ArrayList<HomeListModel> getHomeCategoryList() {
		return homeCategoryList;
	}

	public ArrayList<HomeListModel> getHomeSliderList() {
		return homeSliderList;
	}

	public ArrayList<HomeListModel> getHomeBannerList() {
		return homeBannerList;
	}

	public ArrayList<HomeListModel> getBestSellerList() {
		return homeBestSellerList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int executeWebservice() {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_homepage_detail);
		AppLog.Log("url", url);
		String response = new WebserviceUtil().getJSONFromUrl(url);
		return parseJSONResponse(response);
	}

	private int parseJSONResponse(String response) {
		AppLog.Log("response", response);
		// All four lists are rebuilt before parsing, so a second call never appends to the first
		// call's results.
		homeBannerList = new ArrayList<HomeListModel>();
		homeSliderList = new ArrayList<HomeListModel>();
		homeCategoryList = new ArrayList<HomeListModel>();
		homeBestSellerList = new ArrayList<HomeListModel>();
		try {
			// The literal response "123" gets no special handling here. It parses as a number, not
			// an object, so it ends in the catch with the server-fail message; so does a null
			// response (no answer), read as empty text.
			JSONObject jsonObject = new JSONObject(response == null ? "" : response);
			status = jsonObject.optInt("status");
			// Only status 1 fills the lists. Any other value leaves all four empty and keeps the
			// server's message.
			if (status == 1) {
				// optString returns the nested object as JSON text, which is parsed again. If
				// "banner" is missing, the empty text throws and the whole parse ends in the
				// catch. That makes banner, slider and home_category all required sections.
				JSONObject jsonBannerObject = new JSONObject(
						jsonObject.optString("banner"));
				String bannerUrlPath = jsonBannerObject
						.optString("bannerimgpath");
				JSONArray jsonArray = new JSONArray(
						jsonBannerObject.optString("banner"));
				for (int i = 0; i < jsonArray.length(); i++) {
					HomeListModel model = new HomeListModel();
					model.setCategary(jsonArray.getJSONObject(i).optString(
							"title"));
					// Image URLs are the section's base path joined to each file name by plain
					// concatenation, with no separator added. For example, a base of "img/" and
					// "a.png" give "img/a.png".
					model.setImagePath(bannerUrlPath
							+ jsonArray.getJSONObject(i).optString("image"));
					// The entry's "url" value is stored in the id field, and its type and
					// "category-product_id" are kept alongside it.
					model.setId(jsonArray.getJSONObject(i).optString("url"));
					model.setType(jsonArray.getJSONObject(i).optString("type"));
					model.setCatproid(jsonArray
							.getJSONObject(i)
							.optString("category-product_id"));
					Log.e("abc", ""
							+ jsonArray.getJSONObject(i).optString("type"));
					homeBannerList.add(model);
				}
				JSONObject jsonSliderObject = new JSONObject(
						jsonObject.optString("slider"));
				String sliderUrlPath = jsonSliderObject
						.optString("sliderimgpath");
				JSONArray jsonSliderArray = new JSONArray(
						jsonSliderObject.optString("sliderimages"));
				for (int i = 0; i < jsonSliderArray.length(); i++) {
					HomeListModel model = new HomeListModel();
					model.setCategary(jsonSliderArray.getJSONObject(i)
							.optString("title"));
					model.setImagePath(sliderUrlPath
							+ jsonSliderArray.getJSONObject(i).optString(
									"image"));
					model.setId(jsonSliderArray.getJSONObject(i).optString(
							"url"));
					model.setType(jsonSliderArray.getJSONObject(i).optString(
							"type"));
					model.setCatproid(jsonSliderArray.getJSONObject(i)
							.optString("category-product_id"));
					homeSliderList.add(model);
				}

				// Categories carry no base path, so cat_name_image is stored exactly as given.
				JSONObject jsonCategoryObject = new JSONObject(
						jsonObject.optString("home_category"));
				JSONArray jsonCategoryArray = new JSONArray(
						jsonCategoryObject.optString("category_list"));
				for (int i = 0; i < jsonCategoryArray.length(); i++) {
					HomeListModel model = new HomeListModel();
					model.setCategary(jsonCategoryArray.getJSONObject(i)
							.optString("cat_name"));
					model.setImagePath(jsonCategoryArray.getJSONObject(i)
							.optString("cat_name_image"));
					model.setId(jsonCategoryArray.getJSONObject(i).optString(
							"cat_id"));
					homeCategoryList.add(model);
				}

				// Best sellers are optional. has() skips the block when the key is absent, leaving
				// that list empty while status stays 1.
				if (jsonObject.has("bestseller_procucts")) {
					JSONObject jsonSellerObject = new JSONObject(
							jsonObject.optString("bestseller_procucts"));
					Log.v("TEST", "Size" + jsonSellerObject);
					JSONArray jsonSellerArray = new JSONArray(
							jsonSellerObject.optString("products"));
					for (int i = 0; i < jsonSellerArray.length(); i++) {
						HomeListModel model = new HomeListModel();
						model.setCategary(jsonSellerArray.getJSONObject(i)
								.optString("name"));
						model.setImagePath(jsonSellerArray.getJSONObject(i)
								.optString("thumbnail"));
						model.setId(jsonSellerArray.getJSONObject(i).optString(
								"id"));
						// specialprice goes to the cut price and price to the main price, both as
						// raw strings with no numeric parsing.
						model.setCutPrice(jsonSellerArray.getJSONObject(i)
								.optString("specialprice"));
						model.setMainPrice(jsonSellerArray.getJSONObject(i)
								.optString("price"));
						homeBestSellerList.add(model);
					}

				}

			} else {
				message = jsonObject.optString("message");
			}
		} catch (JSONException e) {
			// A failure in any section lands here. Lists filled by earlier sections keep their
			// entries even though status becomes 0.
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);
		}
		AppLog.Log("get home screen Status", " " + status);
		return status;
	}

}
