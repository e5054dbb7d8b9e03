/*
 * Creates a customer account and, on success, saves the returned customer details to the app's
 * shared preferences. executeWebservice builds the sign-up body with generateLoginJSON, posts it,
 * and parseJSONResponse sets status and message and writes the preferences. Callers read getStatus
 * and getMessage after the call. The return is 0 for a "123" reply, a null reply, a zero status or
 * unreadable JSON.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCreatAcount {
	private Context context;
	private String message = "";
    private int status;
    private ObreLixApplication application;


    public WSCreatAcount(Context context) {
        this.context=context;
        application=(ObreLixApplication)context.getApplicationContext();

    }

    public Integer getStatus() {

        return status;
    }
    public String getMessage() {


        return message;
    }

    public int executeWebservice(String email, String password, String fName, String lName, String mobile) {
        String url = context.getResources().getString(R.string.ws_url_server) + context.getResources().getString(R.string.ws_signUp);
        String response = new WebserviceUtil().postMethod(generateLoginJSON(email, password, fName, lName, mobile), url);
        return parseJSONResponse(response);
    }

    /**
     * device_id comes from the static Util.gcmId. If it is null, put removes the key and the body
     * omits it. The password is sent as given.
     */
    public String generateLoginJSON(String email, String password,String fName,String lName,String mobile) {
        JSONObject signupObject = new JSONObject();
        SharedPreferences sharedPreferences=application.getSharedPreferences();
        try {
            signupObject.put("token", sharedPreferences.getString("apiToken",""));
            signupObject.put("email", email);
            signupObject.put("firstname", fName);
            signupObject.put("lastname", lName);
            signupObject.put("pass", password);
            signupObject.put("device_type", "Android");
            signupObject.put("phone_number", mobile);
            signupObject.put("device_id", Util.gcmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return signupObject.toString();
    }

    private int parseJSONResponse(String response) {
        if(response!=null && !(response.equals("123")))
        {
            JSONObject jsObjectMain = null;
            try
            {
                jsObjectMain = new JSONObject(response);
                status = jsObjectMain.optInt("status");
                // Any non-zero status, not only 1, is treated as success and saves the customer.
                if(status!=0) {
                    // The customer object is read as text and parsed again. If it is missing, this
                    // throws, status becomes 0, and nothing is committed, because the commit below
                    // is never reached.
                    JSONObject jsonObject = new JSONObject(jsObjectMain.optString("customer"));
                    SharedPreferences preferences = application.getSharedPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("customerId",jsonObject.optString("entity_id"));
                    editor.putString("email", jsonObject.optString("email"));
                    editor.putString("firstname", jsonObject.optString("firstname"));
                    editor.putString("lastname", jsonObject.optString("lastname"));
                    try {
                        // The phone number is written only when non-empty, so a previously stored
                        // phone survives a reply without one.
                        if (!jsonObject.optString("phone_number").equalsIgnoreCase("") && !jsonObject.optString("phone_number").isEmpty() && jsonObject.optString("phone_number")!=null) {
                            editor.putString("phone", jsonObject.optString("phone_number"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // subscriber_status is saved even when absent, as "".
                    editor.putString("subscriber",jsonObject.optString("subscriber_status"));
                    // commit writes synchronously. Edits made before it are lost if an exception
                    // skips this line.
                    editor.commit();
                }
                else
                {
                    // Server text on failure, or "" when the reply has no message.
                    message=jsObjectMain.optString("message");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                status = 0;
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
