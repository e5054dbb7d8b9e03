/*
 * Fetches the full details of one product by ID and maps the nested reply into a ProductInfoModel.
 * generateJSON sends the saved apiToken and the ID, and executeWebservice posts them.
 * parseJSONResponse then reads producturl, Specification and custom_options from the top level and
 * the remaining product fields from the "alldata" object. Read getProductInfo and getMessage after
 * executeWebservice; a result of 1 means every section parsed.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CustomeOption;
import com.obrelix.model.ProductCustomeOption;
import com.obrelix.model.ProductInfoModel;
import com.obrelix.model.SpecificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSProductInfo {
	private String message = "";
	private Context mContext;
	private ObreLixApplication application;
	private ProductInfoModel productInfo;

	public ProductInfoModel getProductInfo() {
		return productInfo;
	}

	public String getMessage() {
		return this.message;
	}

	public WSProductInfo(Context context) {
		this.mContext = context;
		application = (ObreLixApplication) mContext.getApplicationContext();
	}

	public int executeWebservice(String pId) {
		String url = mContext.getResources().getString(R.string.ws_url_server)
				+ mContext.getResources().getString(R.string.ws_productInfo);
		Log.e("call Url", url);
		String response = new WebserviceUtil().postMethod(generateJSON(pId),
				url);
		Log.e("responsepro",""+response);
		return parseJSONResponse(response);
	}

	public String generateJSON(String pId) {
		JSONObject productObject = new JSONObject();
		// The token comes from the application's shared preferences under "apiToken", or is empty
		// if none is saved.
		SharedPreferences loginPrefs = application.getSharedPreferences();

		try {
			productObject.put("token",
					loginPrefs.getString("apiToken", ""));
			productObject.put("prodid", pId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productObject.toString();
	}

	/**
	 * A reply of "123" sets the timeout text and returns 0. A null reply also returns 0 but leaves
	 * message as it was.
	 */
	private int parseJSONResponse(String response) {
		int status = 0;
		if ((response == null) || response.equals("123")) {
			if ("123".equals(response)) {
				this.message = mContext.getResources().getString(
						R.string.tag_timeOut);
			}
		} else {

			AppLog.Log("response", response);
			try {

				// The model is replaced before parsing, so a failure in a later section leaves it
				// partly filled while the status is 0.
				productInfo = new ProductInfoModel();
				JSONObject jsObject = new JSONObject(response);

				// "alldata" is read as text and parsed again. If it is missing, optString gives
				// "", new JSONObject("") throws, and the whole call returns 0.
				JSONObject jsProductObject = new JSONObject(jsObject.optString("alldata"));
				productInfo.setProductShearUrl(jsObject.optString("producturl"));
				productInfo.setIs_configurable(jsProductObject.optString("is_configurable"));
				productInfo.setName(jsProductObject.optString("name"));
				productInfo.setSku(jsProductObject.optString("sku"));
				// optString turns a JSON null into the text "null", so this check maps a null
				// price to "", the same result as a missing key.
				if("null".equals(jsProductObject.optString("price"))){
					productInfo.setPrice("");
				} else {
					productInfo.setPrice(jsProductObject.optString("price"));
				}

				// The special price is kept only if it is present and is not null, "0" or a single
				// space; in every other case it is "". The has check comes first, so getString is
				// never reached for a missing key.
				if (jsProductObject.has("special_price") && !"null".equals(jsProductObject.getString("special_price")) && !"0".equals(jsProductObject.getString("special_price")) && !" ".equals(jsProductObject.getString("special_price"))) {
					productInfo.setSpecialPrice(jsProductObject.optString("special_price"));
				} else {
					productInfo.setSpecialPrice("");
				}

				if("null".equals(jsProductObject.optString("description"))){
					productInfo.setDescription("");
				} else {
					productInfo.setDescription(jsProductObject.optString("description"));
				}

				if("null".equals(jsProductObject.optString("short_description"))){
					productInfo.setShortDescription("");
				} else {
					productInfo.setShortDescription(jsProductObject.optString("short_description"));
				}

				productInfo.setSpecialFromDate(jsProductObject.optString("special_from_date"));
				// Each of the four date fields applies the same rule: JSON null becomes "", and
				// any other value is kept as text.
				if("null".equals(jsProductObject.optString("special_from_date"))){
					productInfo.setSpecialFromDate("");
				} else {
					productInfo.setSpecialFromDate(jsProductObject.optString("special_from_date"));
				}
				productInfo.setSpecialToDate(jsProductObject.optString("special_to_date"));
				if("null".equals(jsProductObject.optString("special_to_date"))){
					productInfo.setSpecialToDate("");
				} else {
					productInfo.setSpecialToDate(jsProductObject.optString("special_to_date"));
				}
				productInfo.setNewsFromDate(jsProductObject.optString("news_from_date"));
				if("null".equals(jsProductObject.optString("news_from_date"))){
					productInfo.setNewsFromDate("");
				} else {
					productInfo.setNewsFromDate(jsProductObject.optString("news_from_date"));
				}
				productInfo.setNewsToDate(jsProductObject.optString("news_to_date"));
				if("null".equals(jsProductObject.optString("news_to_date"))){
					productInfo.setNewsToDate("");
				} else {
					productInfo.setNewsToDate(jsProductObject.optString("news_to_date"));
				}

				// For a product to be in stock, is_in_stock must be "1" or "true", in any case. A
				// configurable product with a nested qty of 0 still counts as in stock. Otherwise
				// the top-level qty, not the nested one, must be above 0. A missing or null qty
				// counts as 0.
				if (jsProductObject.getJSONObject("quantity_and_stock_status").optString("is_in_stock")
						.equalsIgnoreCase("1")
						|| jsProductObject.getJSONObject("quantity_and_stock_status").optString("is_in_stock")
						.equalsIgnoreCase("true")) {
					// Worked cases: configurable "1" with nested qty 0 is in stock. Simple "0"
					// with top-level qty 5 is in stock. Simple "0" with no top-level qty is out of
					// stock. Any is_configurable value other than "0" or "1" is out of stock. A
					// missing quantity_and_stock_status object makes getJSONObject throw, so the
					// call returns 0.
					if (jsProductObject.getJSONObject("quantity_and_stock_status").optDouble("qty", 0) == 0 && jsProductObject.optString("is_configurable").equals("1")) {
						productInfo.setInStock(true);
					} else if(jsProductObject.optDouble("qty", 0) > 0 && jsProductObject.optString("is_configurable").equals("0")){
						productInfo.setInStock(true);
					} else if(jsProductObject.optDouble("qty", 0) > 0 && jsProductObject.optString("is_configurable").equals("1")){
						productInfo.setInStock(true);
					}else{
						productInfo.setInStock(false);
					}
				} else {
					productInfo.setInStock(false);
				}

				// gallery_images must hold an "images" array. Each entry's "file" becomes a full
				// URL with the ws_image_url prefix. If either level is missing, parsing throws and
				// the result is 0.
				JSONObject jsObjectMediaGallery = new JSONObject(
						jsProductObject.optString("gallery_images"));
				JSONArray jsImagesArray = new JSONArray(
						jsObjectMediaGallery.optString("images"));

				ArrayList<String> imageList = new ArrayList<String>();
				for (int i = 0; i < jsImagesArray
						.length(); i++) {
					imageList
							.add(mContext.getResources().getString(
									R.string.ws_image_url)
									+ jsImagesArray.getJSONObject(
											i).optString(
											"file"));
				}
				productInfo.setImageList(imageList);


				// This builds two parallel lists: entry i of product_ids belongs to size label i.
				// Code that reads sizes relies on both lists having the same order and length.
				JSONArray jsonArraySizes = new JSONArray(
						jsProductObject.optString("child_attribute_label_mapping"));

				ArrayList<String> sizelist = new ArrayList<String>();
				ArrayList<String> idproductsizelist = new ArrayList<String>();
				for (int i = 0; i < jsonArraySizes
						.length(); i++) {
					idproductsizelist.add(jsonArraySizes.getJSONObject(i).optString("product_ids"));
					sizelist.add(jsonArraySizes.getJSONObject(i).optString("label"));
				}
				productInfo.setProduct_ids(idproductsizelist);
				productInfo.setSizes(sizelist);

				// The main image uses the same ws_image_url prefix as the gallery entries.
				productInfo
						.setImagePath(mContext.getResources()
								.getString(R.string.ws_image_url)
								+ jsProductObject.optString("image"));
				Log.e("urlds",mContext.getResources()
						.getString(R.string.ws_image_url)
						+ jsProductObject.optString("image"));

				// Specification is read from the top-level reply, not from "alldata". Each entry
				// becomes one label/value pair.
				JSONArray jsSpecificationArray = new JSONArray(
						jsObject.optString("Specification"));
				ArrayList<SpecificationModel> specifcationList = new ArrayList<SpecificationModel>();
				for (int Specificationposition = 0; Specificationposition < jsSpecificationArray
						.length(); Specificationposition++) {

					SpecificationModel model = new SpecificationModel();
					model.setLabel(jsSpecificationArray.getJSONObject(
							Specificationposition).optString("label"));
					model.setValue(jsSpecificationArray.getJSONObject(
							Specificationposition).optString("value"));

					specifcationList.add(model);
				}
				productInfo.setSpecificationArry(specifcationList);

				// custom_options is also read from the top level. Every option must carry an
				// opt_values array, or parsing throws and the result is 0.
				JSONArray jsCustomeOptionArray = new JSONArray(
						jsObject.optString("custom_options"));
				ArrayList<ProductCustomeOption> customeOptionList = new ArrayList<ProductCustomeOption>();
				for (int i = 0; i < jsCustomeOptionArray.length(); i++) {

					ProductCustomeOption model = new ProductCustomeOption();
					model.setOptType(jsCustomeOptionArray.getJSONObject(i)
							.optString("opt_type"));
					model.setOptTitle(jsCustomeOptionArray.getJSONObject(i)
							.optString("opt_title"));
					model.setOptId(jsCustomeOptionArray.getJSONObject(i)
							.optString("opt_id"));
					model.setOptPrice(jsCustomeOptionArray.getJSONObject(i)
							.optString("opt_price"));

					// Only the exact text "1" marks an option as required; "true" or a missing
					// value means optional.
					if (jsCustomeOptionArray.getJSONObject(i)
							.optString("opt_is_required").equals("1")) {
						model.setOptIsRequired(true);
					} else {
						model.setOptIsRequired(false);
					}
					JSONArray jsCustomeArray = new JSONArray(
							jsCustomeOptionArray.getJSONObject(i).optString(
									"opt_values"));
					ArrayList<CustomeOption> customeList = new ArrayList<CustomeOption>();

					// An empty opt_values array only skips the loop; the option still gets an
					// empty list rather than null.
					if (jsCustomeArray.length() > 0) {
						CustomeOption modelOption;
						for (int index = 0; index < jsCustomeArray.length(); index++) {
							modelOption = new CustomeOption();
							modelOption.setOptionTypeId(jsCustomeArray
									.getJSONObject(index).optString(
											"option_type_id"));
							modelOption.setOptionId(jsCustomeArray
									.getJSONObject(index).optString("option_id"));
							modelOption.setSortOrder(jsCustomeArray
									.getJSONObject(index).optString("sort_order"));
							modelOption.setDefaultTitle(jsCustomeArray
									.getJSONObject(index).optString("default_title"));
							modelOption.setStoreTitle(jsCustomeArray
									.getJSONObject(index).optString("store_title"));
							modelOption.setTitle(jsCustomeArray
									.getJSONObject(index).optString("title"));
							modelOption.setDefaultPrice(jsCustomeArray
									.getJSONObject(index)
									.optString("default_price"));
							modelOption.setDefaultPriceType(jsCustomeArray
									.getJSONObject(index).optString(
											"default_price_type"));
							modelOption.setStorePrice(jsCustomeArray
									.getJSONObject(index).optString("store_price"));
							modelOption.setStorePriceType(jsCustomeArray
									.getJSONObject(index).optString(
											"store_price_type"));
							modelOption.setPrice(jsCustomeArray
									.getJSONObject(index).optString("price"));
							modelOption.setPriceType(jsCustomeArray
									.getJSONObject(index).optString("price_type"));

							customeList.add(modelOption);
						}
					}
					model.setOptionList(customeList);
					customeOptionList.add(model);
				}
				productInfo.setProductOptionList(customeOptionList);
				// This line is reached only after every section above has parsed without an
				// exception.
				status = 1;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("errror",""+e);
				this.message = mContext.getResources().getString(
						R.string.tag_serverFailMessage);
			}
		}
		return status;
	}


}
