/*
 * Loads the saved addresses of the current customer. executeWebservice posts the stored token and
 * customer id, and parseJSONResponse builds addressList from the reply's address array when status
 * is 1. The status field uses 1 for success, keeps the server's value for other server replies,
 * and uses 2 for local failures: a timeout marker, no reply, or unreadable JSON. Callers read
 * getStatus, getMessage and getAddressList after the call.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.AddressDataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAddressList {

	 private ArrayList<AddressDataModel> addressList;
	 private Context context;
	 private String message="";
	 private ObreLixApplication application;

	 /**
	  * 2 is set only by this class, so it stays distinct from the server's own codes such as 0.
	  */
	 private int status;
	 
	 public WSGetAddressList(Context context)
	 {
		  this.context=context;
		  application=((ObreLixApplication)context.getApplicationContext());
	 }
	 
	 public Integer getStatus()
	 {
		  return status;
	 }
	 
	 public String getMessage()
	 {
		  return message;
	 }
	 
	 public int executeWebservice()
	 {
		 String url = context.getResources().getString(R.string.ws_url_server)+context.getResources().getString(R.string.ws_getAddress);
		 AppLog.Log("url", url);
		 String response = new WebserviceUtil().postMethod(generateLoginJSON(), url);
	     return parseJSONResponse(response);
	 }
	 
	 public String generateLoginJSON()
	 {
		  JSONObject postObject=new JSONObject();
		  SharedPreferences preferences=application.getSharedPreferences();
		  try 
		  {
			  postObject.put("token", preferences.getString("apiToken",""));
			  postObject.put("customerid", preferences.getString("customerId",""));
			  AppLog.Log("Json Login :",postObject.toString());
		  } catch (JSONException e) 
		  {
			  e.printStackTrace();
		  }
		   return postObject.toString();
	 }
	 
	
	 
	 
	 private int parseJSONResponse(String response)
 {


           AppLog.Log("TAG", "Response : " + response);
	 if (response != null && !(response.equals("123"))) 
     {
      JSONObject jsObjectMain = null;
      JSONArray JsonArray = null;
      // The list is replaced on each parsed reply but not on timeout or a null reply, so those
      // keep the previous list, or null before any call.
      addressList=new ArrayList<AddressDataModel>();
      try 
	  {
		jsObjectMain = new JSONObject(response);
        // getInt throws if status is missing, and that leads to status 2.
        status = jsObjectMain.getInt("status");

        if (status == 1) 
		{
			// The address array is read as text and parsed again. A missing key throws, giving
			// status 2 and a partial or empty list.
			JsonArray = new JSONArray(jsObjectMain.getString("address"));

			for (int i = 0; i < JsonArray.length(); i++) {

				AddressDataModel model = new AddressDataModel();
				model.setRegion(JsonArray.getJSONObject(i).optString("region"));
				model.setFirstName(JsonArray.getJSONObject(i).optString("firstname"));
				model.setLastName(JsonArray.getJSONObject(i).optString("lastname"));
				model.setCity(JsonArray.getJSONObject(i).optString("city"));
				model.setCountryId(JsonArray.getJSONObject(i).optString("country_id"));
				model.setCompany(JsonArray.getJSONObject(i).optString("company"));
				model.setPostcode(JsonArray.getJSONObject(i).optString("postcode"));
				model.setTelephone(JsonArray.getJSONObject(i).optString("telephone"));
				model.setFax(JsonArray.getJSONObject(i).optString("fax"));
				model.setStreet(JsonArray.getJSONObject(i).optString("street"));
				model.setDefaultShipping(JsonArray.getJSONObject(i).optString("default_shipping"));
				model.setDefaultBilling(JsonArray.getJSONObject(i).optString("default_billing"));
				model.setEntityId(JsonArray.getJSONObject(i).optString("entity_id"));
				addressList.add(model);
			}
            status = 1;
        }else{
			// A missing message throws here, which turns status into 2.
			message=jsObjectMain.getString("message");
			status=jsObjectMain.getInt("status");
		}

      } catch (JSONException e) {
    	  e.printStackTrace();
     	 status = 2;
          message=context.getResources().getString(R.string.tag_serverFailMessage);
      }
     }else if("123".equals(response))
     {
    	 status = 2;
    	 message=context.getResources().getString(R.string.tag_timeOut);
     }
     else
     {
    	 status=2;
    	 message=context.getResources().getString(R.string.tag_serverFailMessage);
    	 
     }
    return status;
 }
	 
	 
	 /**
	  * Empty when the server status is not 1, and null before the first parsed reply.
	  */
	 public ArrayList<AddressDataModel> getAddressList()
	 {
	      return addressList;
	 }
	 
}
