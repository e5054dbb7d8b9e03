/*
 * Signs a customer in through a social identity: the caller passes the provider name and the
 * provider's user id along with email and names. executeWebservice builds the request body, posts
 * it to the social-login endpoint and parses the reply the same way WSLogin does. On success it
 * copies the returned customer into shared preferences. In addition, it sets a SocialLogin boolean
 * in preferences. The getters expose status and message once the call returns.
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

public class WSLoginWithSocialLoginGoogle {
    private String message = "";
    private int status;
    private ObreLixApplication application;
    private Context context;

    public WSLoginWithSocialLoginGoogle(Context context) {
        this.context = context;
        application = (ObreLixApplication) context.getApplicationContext();
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int executeWebservice(String email, String first_name, String last_name,
            String social_media_id,
            String social_media_type
    ) {
        String response;
        String url =
                (context.getResources().getString(R.string.ws_url_server) + context.getResources()
                        .getString(R.string.ws_socialLogin));
        AppLog.Log("URl", url);
        // The body is generated twice, once for this error-level log line and once for the post.
        // Both read the token from preferences afresh, so the two match unless the token changes
        // in between.
        Log.e("hit url", url + "   " + generateLoginJSON(email, first_name, last_name, social_media_id,
                social_media_type));
        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateLoginJSON(email, first_name, last_name, social_media_id,
                social_media_type), url);
        return parseJSONResponse(response);
    }

    /**
     * social_media_type must not be null. Calling equalsIgnoreCase on null would throw a
     * NullPointerException, and the JSONException catch does not handle it.
     */
    public String generateLoginJSON(String email, String first_name, String last_name,
            String social_media_id,
            String social_media_type) {
        JSONObject loginObject = new JSONObject();

        SharedPreferences sharedPreferences = application.getSharedPreferences();
        try {
            loginObject.put("token", sharedPreferences.getString("apiToken", ""));
            loginObject.put("email", email);
            loginObject.put("firstname", first_name);
            loginObject.put("lastname", last_name);
            loginObject.put("device_type", "Android");
            loginObject.put("device_id", Util.gcmId);
            // Only "Facebook" (any case) sends the id as facebook_id. Every other type, for
            // example "Google" or "Twitter", sends it as google_id, while login_provider carries
            // the type unchanged.
            if (social_media_type.equalsIgnoreCase("Facebook")) {
                loginObject.put("facebook_id", social_media_id);
            } else {
                loginObject.put("google_id", social_media_id);
            }

            loginObject.put("login_provider", social_media_type);

            AppLog.Log("Post data", loginObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject.toString();
    }

    /**
     * The failure paths set status to 0: a null reply, the "123" reply routed to the timeout
     * message, and malformed JSON. A server status of 0 takes its message from the reply. Any
     * nonzero status is treated as success.
     */
    private int parseJSONResponse(String response) {
        AppLog.Log("Response", response);
        if (response != null && !response.equals("123")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.optInt("status");

                if (status == 0) {
                    status = 0;
                    message = jsonObject.optString("message");
                } else {
                    // A missing "customer" object makes this throw before any preference is
                    // edited, so nothing from a half-read reply is stored.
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
                    // This flag is set only on this class's success path; nothing in this class
                    // sets it back to false.
                    editor.putBoolean("SocialLogin", true);
                    try {
                        if (mainJSON.optString("phone_number").equalsIgnoreCase("")
                                || mainJSON.optString("phone_number").isEmpty()
                                || mainJSON.optString("phone_number") == null) {
                        } else {
                            // As in WSLogin, a blank phone number leaves any earlier stored phone
                            // in place.
                            editor.putString("phone", mainJSON.optString("phone_number"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // All edits, including the SocialLogin flag, land together in one synchronous
                    // commit.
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
