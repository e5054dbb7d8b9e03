/*
 * Signs a customer in with email and password and, on success, copies the returned customer
 * profile into the application's shared preferences. executeWebservice posts a body carrying the
 * stored API token, the credentials, the platform label "Android" and the static Util.gcmId value.
 * It then passes the reply to parseJSONResponse, which sets status and message for the getters.
 * The customerId saved here is what WSGetWishList and WSPersonalInfoPost later send as
 * "customerid".
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLogin {
    private String message = "";
    private int status;
    private ObreLixApplication application;
    private Context context;

    public WSLogin(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String email, String pass) {
        String response;
        String url =
                (context.getResources().getString(R.string.ws_url_server) + context.getResources()
                        .getString(R.string.ws_login));

        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateLoginJSON(email, pass), url);
        // Logs the full URL and the raw reply at verbose level.
        Log.v("TEST", "Res" + url + " " + response);
        return parseJSONResponse(response);
    }

    public String generateLoginJSON(String email, String pass) {
        JSONObject loginObject = new JSONObject();

        SharedPreferences sharedPreferences = application.getSharedPreferences();
        try {
            loginObject.put("token", sharedPreferences.getString("apiToken", ""));
            loginObject.put("email", email);
            loginObject.put("pass", pass);
            loginObject.put("device_type", "Android");
            loginObject.put("device_id", Util.gcmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginObject.toString();
    }

    /**
     * Returns the status field. Every failure path sets it to 0: a null reply, a reply equal to
     * "123" (which picks the timeout message) and malformed JSON. This way getStatus agrees with
     * the return value.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("Response", response);
        if (response != null && !response.equals("123")) {

            try {

                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.optInt("status");

                // Only status 0 counts as failure; any other value, for example 2, goes down the
                // success path.
                if (status == 0) {
                    status = 0;
                    message = jsonObject.optString("message");
                } else {
                    // If "customer" is absent, optString gives "" and this constructor throws
                    // before the editor is created. No preference is changed, and the catch
                    // reports a server failure.
                    JSONObject mainJSON =
                            new JSONObject(jsonObject.optString("customer"));
                    SharedPreferences sharedPreferences =
                            application.getSharedPreferences();
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("customerId", mainJSON.optString("entity_id"));
                    editor.putString("email", mainJSON.optString("email"));
                    editor.putString("firstname", mainJSON.optString("firstname"));
                    editor.putString("lastname", mainJSON.optString("lastname"));

                    editor.putString("subscriber", mainJSON.optString("subscriber_status"));
                    // A blank phone_number is skipped rather than written, so a phone stored
                    // earlier survives a login reply that lacks one.
                    try {
                        if (mainJSON.optString("phone_number").equalsIgnoreCase("")
                                || mainJSON.optString("phone_number").isEmpty()
                                || mainJSON.optString("phone_number") == null) {
                        } else {
                            editor.putString("phone", mainJSON.optString("phone_number"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously and its boolean result is ignored. On success,
                    // message keeps its earlier value.
                    editor.commit();
                }

                return status;

            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
                message = context.getResources().getString(R.string.tag_serverFailMessage);
            }
        } else if ("123".equals(response)) {
            message = context.getResources().getString(R.string.tag_timeOut);
            status = 0;
        } else {

            status = 0;
            message = context.getResources().getString(R.string.tag_serverFailMessage);
        }

        return status;
    }

}
