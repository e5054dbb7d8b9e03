/*
 * Applies or removes a coupon for the current customer and reads back the recalculated order
 * totals. executeWebservice posts the request built by generateLoginJSON, and parseJSONResponse
 * stores the result in the fields the getters return. The totals fields are filled only when the
 * reply's status is 1; otherwise message carries the server's text or a timeout or failure text.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCoupanApply {

	 private String message="";
	 private  Context context;
	 
	 private ObreLixApplication application;
	 
	 private int status;
	 /**
	  * All seven stay null until a reply with status 1 is parsed. A later failed call leaves the
	  * previous totals in place.
	  */
	 private String subTotal,grandTotal,shippingDescription,shippingAmount,discountAmount,discountDescription,couponCodeApply;
	 
	 public WSCoupanApply(Context context)
	 {
		  this.context=context;
		  application=(ObreLixApplication)context.getApplicationContext();
	 }
	 
	 
	 public String getCouponCodeApply() {
		return couponCodeApply;
	}

	 
	public String getDiscountDescription() {
		return discountDescription;
	}



	public String getSubTotal() {
		return subTotal;
	}


	public String getGrandTotal() {
		return grandTotal;
	}


	public String getShippingDescription() {
		return shippingDescription;
	}


	public String getShippingAmount() {
		return shippingAmount;
	}


	public String getDiscountAmount() {
		return discountAmount;
	}



	public Integer getStatus()
	 {
		  return status;
	 }
	 
	 public String getMessage()
	 {
		  return message;
	 }
	 
		public int executeWebservice(String shipping, String payment, String couponCode, boolean isApply)
		{
			 String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_couponCode);
			 AppLog.Log("call Url ", url);
			 String response = new WebserviceUtil().postMethod(generateLoginJSON(shipping, payment, couponCode, isApply), url);
		     return parseJSONResponse(response);
		}
		
		/**
		 * apply is sent as "yes" or "no" from isApply. customerid is "" when no customerId has
		 * been stored.
		 */
		public String generateLoginJSON(String shipping, String payment, String couponCode, boolean isApply)
		{
			  JSONObject postObject=new JSONObject();
			  SharedPreferences preferences=application.getSharedPreferences();
			  try 
			  {
				  
				  postObject.put("token", preferences.getString("apiToken",""));
				  postObject.put("customerid", preferences.getString("customerId",""));
				  postObject.put("shipping_code", shipping);
				  postObject.put("payment_value", payment);
				  postObject.put("coupons", couponCode);
				  if(isApply)
					  postObject.put("apply", "yes");
				  else
					  postObject.put("apply", "no");
				   AppLog.Log("Json Login :",postObject.toString());
			  } catch (JSONException e) 
			  {
				  e.printStackTrace();
			  }
			   return postObject.toString();
		}
		
		private int parseJSONResponse(String response)
		{
			  AppLog.Log("get response", response);
			  
	         try 
			 {
	           if(response!=null && !(response.equals("123")))
	           {
		            JSONObject jsObjectMain = new JSONObject(response);
		            // optInt gives 0 for a missing status, which routes the reply to the message
		            // branch.
		            status = jsObjectMain.optInt("status");
		            
		            if(status==1) 
		            {
			           	  // Totals is read as text and parsed again. If it is missing, optString
			           	  // gives "", new JSONObject("") throws, and the method returns 0 with the
			           	  // failure text.
			           	  JSONObject jsObject = new JSONObject(jsObjectMain.optString("Totals"));
			           	  subTotal=jsObject.optString("sub_total");
			           	  grandTotal=jsObject.optString("grand_total");
			           	  shippingDescription=jsObject.optString("shipping_description");
			           	  // Key case differs between fields ("Shipping_amount", "Discount_amount"
			           	  // versus "sub_total"), so each must match the server exactly. A mismatch
			           	  // silently yields "".
			           	  shippingAmount=jsObject.optString("Shipping_amount");
			           	  discountAmount=jsObject.optString("Discount_amount");
			           	  discountDescription=jsObject.optString("discount_description");
			           	  couponCodeApply=jsObject.optString("coupon_code_apply");
			        }
		            else
		            {
		            	// getString throws when message is missing, which resets status to 0 with
		            	// the failure text. Otherwise status keeps the server's value, for example
		            	// 2.
		            	message=jsObjectMain.getString("message");
		            }
	         } 
	         else if("123".equals(response))
	         {
	        	 status = 0;
	        	 message=context.getResources().getString(R.string.tag_timeOut);
	         } 
	         else
	         {
	        	 status = 0;
	        	 message=context.getResources().getString(R.string.tag_serverFailMessage);
	         }
	         } catch (JSONException e) 
	            {
		              e.printStackTrace();
		              status = 0;
		              message=context.getResources().getString(R.string.tag_serverFailMessage);
	            }
			  return status;
		}


}
