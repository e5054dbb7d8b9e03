/*
 * Asks the server to delete a saved address by its id. executeWebservice posts a body holding the
 * stored API token and the address id, then parseJSONResponse copies the reply's status and
 * message into the fields that getStatus and getMessage return. A "123" reply, a null reply or
 * unreadable JSON gives status 0 and a local timeout or failure text.
 */
package com.obrelix.webservices;

import android.content.Context;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteAddress {
	private Context context;
	private String message = "";
    private int status;
    private ObreLixApplication application;

    public WSDeleteAddress(Context context) {
        this.context=context;
        application=(ObreLixApplication)context.getApplicationContext();
    }

    public Integer getStatus() {

        return status;
    }
    public String getMessage() {


        return message;
    }

    public int executeWebservice(String addressId) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_deleteAddress);
        String response = new WebserviceUtil().postMethod(generateLoginJSON(addressId), url);
        return parseJSONResponse(response);
    }

    /**
     * Only the token and addressid are sent. A null addressId drops the key because of how put
     * handles null.
     */
    public String generateLoginJSON(String addressId) {
        JSONObject postObject = new JSONObject();
        try {
        	postObject.put("token", application.getSharedPreferences().getString("apiToken",""));
        	postObject.put("addressid", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postObject.toString();
    }

    private int parseJSONResponse(String response) {
        if(response!=null && !(response.equals("123")))
        {
            JSONObject jsObjectMain = null;
            try {
                jsObjectMain = new JSONObject(response);
                // Missing status reads as 0. The message is taken from the server on success too,
                // and is "" when absent.
                status = jsObjectMain.optInt("status");
                message=jsObjectMain.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                status=0;
                message=context.getResources().getString(R.string.tag_serverFailMessage);
            }
        }
        else if("123".equals(response)){
            status=0;
            message=context.getResources().getString(R.string.tag_timeOut);
        }
        else{
            status=0;
            message=context.getResources().getString(R.string.tag_serverFailMessage);

        }

        return status;
    }




}
