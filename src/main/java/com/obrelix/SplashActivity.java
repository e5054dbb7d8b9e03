/*
 * Splash screen that registers with GCM, asks for runtime permissions and then fetches the app
 * configuration before moving to the main or login screen. onCreate requests the whole PERMISSIONS
 * set when any of it is missing and otherwise calls CallScreenUi directly.
 * onRequestPermissionsResult calls CallScreenUi only when the first four results are granted, and
 * otherwise shows a dialog and may ask again. CallScreenUi posts the token request and, on status
 * 1, copies the mobile_configuration fields into the application's SharedPreferences, then picks
 * the next activity from customerId or loginSkip. A network, status or parse failure shows the
 * reload icon, and tapping it hides the icon and retries CallScreenUi.
 */
package com.obrelix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obrelix.comman.Util;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private SharedPreferences preferences;
    private ObreLixApplication application;
    private static final short SPLASH_TIME = 500;
    private static final int MY_PERMISSIONS_REQUEST_Call_Contacts = 1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String gcmRegistrationId = "";
    private static final int GPS_ON = 300;
    ImageView reload;

    int PERMISSION_ALL = 1;
    String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * The result indices read in onRequestPermissionsResult follow this order: 0 is read storage,
     * 1 is write storage, 2 is network state and 3 is read contacts.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.ACCESS_NETWORK_STATE,

    };
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        application = (ObreLixApplication) getApplicationContext();
        preferences = application.getSharedPreferences();
        // Registration starts before the permission check, so it runs on every launch whatever the
        // user grants; onDestroy pairs with it.
        GCMRegistrar.register(this, Util.projectGCMiD);
        reload=(ImageView) findViewById(R.id.reload);
        // Tapping reload hides the icon first, so a failing retry can show it again from the
        // response, error or no-network branch.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload.setVisibility(View.GONE);
                CallScreenUi();
            }
        });
        // Either path reaches CallScreenUi. When a permission is missing it is reached only
        // through onRequestPermissionsResult, after the user answers.
        if (!hasPermissions(SplashActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(SplashActivity.this, PERMISSIONS, PERMISSION_ALL);
        } else {
            CallScreenUi();
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null or the array is empty. Otherwise it returns false at the first
     * permission that is not granted. For example, if only WRITE_CONTACTS is denied, the loop
     * stops there.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with GCMRegistrar.register in onCreate, so the registrar can release what it holds
        // for this activity.
        GCMRegistrar.onDestroy(this);
    }


    /**
     * On API 23 and later this requests only the storage-read permission under code 200, and
     * onRequestPermissionsResult sends that code to its default branch, which takes no further
     * step. Below 23 it goes straight to CallScreenUi.
     */
    private void checkeAllParmisan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(perms, PERMISSION_REQUEST_CODE);
        } else {
            CallScreenUi();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
       Log.e("gdgdgdg",""+requestCode);
        switch (requestCode) {

            // PERMISSION_ALL is also 1, so the answer to the request made in onCreate, and to any
            // repeat of it, lands in this case.
            case MY_PERMISSIONS_REQUEST_Call_Contacts:

                // An interrupted request hands back empty results: it is taken as cancelled.
                if (requestCode == MY_PERMISSIONS_REQUEST_Call_Contacts && grantResults.length > 3) {
                    // Only indices 0 to 3 decide the outcome. The later entries, such as
                    // WRITE_CONTACTS at index 4, are not checked, so a denial of those alone still
                    // lets the splash continue.
                    boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean networkState = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean readContacts = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    if (readStorage&&networkState&&writeStorage&&readContacts) {
                        CallScreenUi();
                    } else {
                        // The dialog is shown with the application context, and the isFinishing
                        // check keeps it from appearing while the activity is closing.
                        if (!isFinishing())
                            Util.displayDialog(getString(R.string.app_name), "All permissions are required.", getApplicationContext(), false);
                        // After a denial the whole set is requested again, so the splash does
                        // not move on until everything is granted. A permission denied with
                        // "don't ask again" would come back denied at once, so the set is asked
                        // for again only while a denied one can still be asked for.
                        if (!hasPermissions(SplashActivity.this, PERMISSIONS)) {
                            // Each result is paired with permissions[k] from the same callback, so
                            // the rationale check asks about exactly the permission that was
                            // denied.
                            for (int k = 0; k < grantResults.length; k++) {
                                if (grantResults[k] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, permissions[k])) {
                                    ActivityCompat.requestPermissions(SplashActivity.this, PERMISSIONS, PERMISSION_ALL);
                                    break;
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;


        }
    }

    public void CallScreenUi() {
        // Without a connection no request is sent. A no-internet dialog and the reload icon appear
        // instead, and the user retries through the icon.
        if (Util.isNetworkAvailable(SplashActivity.this)) {
            Log.e("apis",getResources().getString(R.string.ws_url_server)+getResources().getString(R.string.ws_getToken));
            // The token endpoint is the server base URL followed by the token path, both string
            // resources. setTag(this) groups the request under this activity for
            // AndroidNetworking's tag-based cancelling.
            AndroidNetworking.post(getResources().getString(R.string.ws_url_server)+getResources().getString(R.string.ws_getToken))
                    .setTag(this)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d(ImageLoader.TAG, " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d(ImageLoader.TAG, " bytesSent : " + bytesSent);
                            Log.d(ImageLoader.TAG, " bytesReceived : " + bytesReceived);
                            Log.d(ImageLoader.TAG, " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Only the status is logged; the response carries the API token
                            Log.d("*** RESPONSE ", "" + response.optString("status"));
                            JSONObject responseJson = null;
                            try {
                                // Status 1 means success and any other value takes the failure
                                // branch. If "status" is missing, getInt throws, and the reload
                                // icon shows as on a failure.
                                if (response.getInt("status") == 1) {
                                    reload.setVisibility(View.GONE);
                                    // optString accepts mobile_configuration either as a nested
                                    // object or as a string holding JSON. If the key is absent,
                                    // parsing throws and the reload icon shows.
                                    responseJson = new JSONObject(response.optString("mobile_configuration"));
                                    // optString returns an empty string for a missing key, so
                                    // every absent configuration field is stored as "" rather than
                                    // being skipped.
                                    SharedPreferences prefs = application.getSharedPreferences();
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString("apiToken", responseJson.optString("api_token"));
                                    edit.putString("apiStatus", responseJson.optString("api_status"));
                                    edit.putString("topslider", responseJson.optString("topslider"));
                                    edit.putString("shopbycat", responseJson.optString("shopbycat"));
                                    edit.putString("bottombanner", responseJson.optString("bottombanner"));
                                    edit.putString("contactus", responseJson.optString("contactus"));
                                    edit.putString("guest_user", responseJson.optString("guest_user"));
                                    edit.putString("social_login", responseJson.optString("social_login"));
                                    edit.putString("newsletter", responseJson.optString("newsletter"));
                                    edit.putString("specialoffer", responseJson.optString("specialoffer"));
                                    // The theme colour is stored as "clr" both here and in the
                                    // default SharedPreferences below, so code reading either
                                    // store sees the same value.
                                    edit.putString("clr", responseJson.optString("themecolor"));
                                    Log.v("INDIALOG", "clr" + responseJson.optString("themecolor"));
                                    edit.putString("products", responseJson.optString("products"));
                                    edit.putString("wishlist", responseJson.optString("wishlist"));
                                    edit.putString("contact_mobile",responseJson.optString("contact_mobile"));
                                    edit.putString("currency_code", responseJson.optString("currency_code"));
                                    // The list UI mode is reset to "1" on every successful launch,
                                    // which overrides any value saved earlier.
                                    edit.putString("listUiMode", "1");
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
                                    // commit writes synchronously, so both stores are on disk
                                    // before the next activity starts and reads them.
                                    settings.edit().putString("clr",responseJson.optString("themecolor")).commit();
                                    // The shared prefs instance is read right after this commit,
                                    // so the customerId and loginSkip checks see stored values and
                                    // not the pending edits.
                                    edit.commit();
                                    // A customerId that is blank after trimming counts as logged
                                    // out. For example, "  " goes on to the loginSkip check.
                                    if (prefs.getString("customerId", "").trim().length() > 0) {
                                        // The empty ScreenOpen and id extras and Notification set
                                        // to false mark a normal launch, as opposed to one opened
                                        // from a notification.
                                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                        i.putExtra("ScreenOpen", "");
                                        i.putExtra("id", "");
                                        i.putExtra("Notification", false);
                                        startActivity(i);
                                        // finish removes the splash, so Back from the next screen
                                        // does not return here.
                                        finish();
                                    } else if (prefs.getBoolean("loginSkip", false)) {
                                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                        i.putExtra("ScreenOpen", "");
                                        i.putExtra("id", "");
                                        i.putExtra("Notification", false);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        // Neither a customer id nor a login skip was found, so the
                                        // login screen opens.
                                        Intent intent = new Intent(SplashActivity.this,LogineActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // A non-1 status shows the server-failure dialog and the
                                    // reload icon only while the activity is not finishing.
                                    if (!isFinishing()) {
                                        reload.setVisibility(View.VISIBLE);
                                        Util.displayDialog(getResources().getString(R.string.app_name), getString(R.string.msg_server_fail_message),getApplicationContext(), true);

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                reload.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.e("errror", "" + error.getErrorBody());
                            Log.e("errror", "" + error.getErrorDetail());
                            Log.e("errror", "" + error.getMessage());
                            Log.e("error", "" + error.getStackTrace());
                            Log.e("error", "" + error.getCause());
                            reload.setVisibility(View.VISIBLE);
                        }
                    });
        } else if (!isFinishing()) {
            // The dialog's final argument is true here as in the server-failure case, but false in
            // the permission dialog.
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), getApplicationContext(), true);
            reload.setVisibility(View.VISIBLE);
        }
    }
}
