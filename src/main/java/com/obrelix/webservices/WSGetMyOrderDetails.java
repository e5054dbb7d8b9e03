/*
 * Posts the stored customer identifiers to the order-details endpoint and parses the reply into a
 * list of orders, each holding its own list of ordered products. executeWebservice builds the body
 * with generateLoginJSON, posts it, and parses the reply. The caller then reads getStatus,
 * getMessage and getOrdersList. The token and customer id come from the application's shared
 * preferences, so they must be stored there before this call for the server to receive non-empty
 * values.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.OrdersDataModel;
import com.obrelix.model.OrdersListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetMyOrderDetails {

	private int status;
	private String message = "";
	private Context context;
	private ObreLixApplication application;
	/**
	 * Replaced only when the reply has status 1. After any failure it keeps the previous call's
	 * list, or null if no call has succeeded.
	 */
	private ArrayList<OrdersListModel> ordersList;
	
	public ArrayList<OrdersListModel> getOrdersList(){
		return ordersList;
	}

	public WSGetMyOrderDetails(Context context) {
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

	/**
	 * width is passed through unchanged as the "width" field of the request body.
	 */
	public int executeWebservice(int width) {
		String url = context.getResources().getString(R.string.ws_url_server)
				+ context.getResources().getString(R.string.ws_getOrderDetails);
		AppLog.Log("call url", url);
		String response = new WebserviceUtil().postMethod(generateLoginJSON(width),
				url);
		return parseJSONResponse(response);
	}

	public String generateLoginJSON(int width) {
		SharedPreferences preferences = application.getSharedPreferences();
		JSONObject postObject = new JSONObject();
		try {
			// Missing preferences fall back to empty strings, so the request is still sent without
			// a token or customer id.
			postObject.put("token", preferences.getString("apiToken", ""));
			postObject.put("customerid", preferences.getString("customerId", ""));
			postObject.put("width", width);
			AppLog.Log("Json Login :", postObject.toString());
		} catch (JSONException e) {
			// An exception here is only printed, and the body built so far is still returned and
			// posted.
			e.printStackTrace();
		}
		return postObject.toString();
	}

	private int parseJSONResponse(String response) {
		
		if (response != null && !response.equals("123")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// message is taken for every parsed reply, so a successful call also carries the
				// server's text.
				status = jsonObject.optInt("status");
				message = jsonObject.optString("message");
				if (status == 1) {
					// order_detail is required on success. A missing key yields empty text, which
					// throws and lands in the catch.
					JSONArray jsonArrar = new JSONArray(
							jsonObject.optString("order_detail"));
					ordersList = new ArrayList<OrdersListModel>();
					for (int i = 0; i < jsonArrar.length(); i++) {
						OrdersListModel model = new OrdersListModel();
						model.setOrderIncreametnId(jsonArrar.getJSONObject(i)
								.optString("OrderIncreametnId"));
						model.setShippingAmount(jsonArrar.getJSONObject(i)
								.optString("ShippingAmount"));
						model.setGrandTotal(jsonArrar.getJSONObject(i)
								.optString("GrandTotal"));
						model.setCreatedAt(jsonArrar.getJSONObject(i).optString(
								"CreatedAt"));
						model.setOrderStatus(jsonArrar.getJSONObject(i)
								.optString("OrderStatus"));
						
						// Each order's nested "orders" array holds its products. If that array is
						// missing for any order, the catch sets status 0 and ordersList keeps only
						// the orders read before it.
						JSONArray jsonOrdersArrar = new JSONArray(
								jsonArrar.getJSONObject(i)
										.optString("orders"));
						ArrayList<OrdersDataModel> productList = new ArrayList<OrdersDataModel>();
						for (int j = 0; j < jsonOrdersArrar.length(); j++) {
							OrdersDataModel modelProduct = new OrdersDataModel();
							// Product fields, including price and QtyOrdered, are copied as
							// strings with no numeric conversion.
							modelProduct.setProductid(jsonOrdersArrar.getJSONObject(j)
									.optString("productid"));
							modelProduct.setProductsName(jsonOrdersArrar.getJSONObject(j)
									.optString("ProductsName"));
							modelProduct.setProductsPrice(jsonOrdersArrar.getJSONObject(j)
									.optString("ProductsPrice"));
							modelProduct.setProductsSku(jsonOrdersArrar.getJSONObject(j)
									.optString("ProductsSku"));
							modelProduct.setQtyOrdered(jsonOrdersArrar.getJSONObject(j)
									.optString("QtyOrdered"));
							modelProduct.setProductImage(jsonOrdersArrar.getJSONObject(j)
									.optString("image"));
							productList.add(modelProduct);
						}
						// Each order owns its own product list. An order with an empty "orders"
						// array gets an empty list, not null.
						model.setProductList(productList);
						ordersList.add(model);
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
			// The exact reply "123" is reported with the time-out text and leaves ordersList
			// untouched.
			message = context.getResources().getString(R.string.tag_timeOut);
			status = 0;
		} else {
			status = 0;
			message = context.getResources().getString(
					R.string.tag_serverFailMessage);
		}

		return status;

	}

}
