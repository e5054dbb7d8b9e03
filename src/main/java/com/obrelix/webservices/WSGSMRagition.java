/*
 * Registers this device with the server by posting the device type and the id held in Util.gcmId.
 * parseJSONResponse keeps two outcomes apart: its int return, 1 or 0, says whether the reply
 * parsed with both fields present, while the status field keeps the server's own status text for
 * getStatus.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.R;
import com.obrelix.comman.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGSMRagition {

	 private Context context;
	 private String message="";
	 private int loginType;
	 
	 public WSGSMRagition(Context context) 
	 {
	     this.context=context;
	 }
	 
	 /**
	  * Server status text from the last parsed reply. It is null until a reply with message and
	  * status has been read.
	  */
	 public String getStatus()
	 {
		  return status;
	 }
	 
	 public String getMessage()
	 {
		  return message;
	 }
	 
	 public String generateLoginJSON()
	 {
		  JSONObject loginObject=new JSONObject();
		  try 
		  {
		      loginObject.put("device_type", "Android");
		      loginObject.put("device_id", Util.gcmId);
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		   return loginObject.toString();
	 }
	 
	 
	 private String status;
	 
	 private int parseJSONResponse(String response)
	 {
        // This local variable shadows the String field status, so the field is reached through
        // this.status.
        int  status = 0;
        if(response!=null && !(response.equals("123")))
			{
				 JSONObject jsObjectMain = null;
			     try 
			     {
	
			    	   jsObjectMain = new JSONObject(response);
			    	 
				       // getString throws when message or status is missing. A non-string status
				       // such as 0 comes back as the text "0".
				       message = jsObjectMain.getString("message");
				       // Returns 1 even when the server's status is "0", because 1 only means both
				       // fields were read.
				       status = 1;
				       this.status=jsObjectMain.getString("status");
	
			     } catch (Exception e) 
			     {
				     status = 0;
				     e.printStackTrace();
				     message=context.getResources().getString(R.string.tag_serverFailMessage);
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
		  return status;
	 }
	 
	 public int getLoginType()
	 {
		 	return this.loginType;
	 }
	 
	 public int executeWebservice()
	 {
		 String url = context.getResources().getString(R.string.ws_url_server)+context.getResources().getString(R.string.ws_register);
		 String response = new WebserviceUtil().postMethod(generateLoginJSON(), url);
	     return parseJSONResponse(response);
	 }
	
}
