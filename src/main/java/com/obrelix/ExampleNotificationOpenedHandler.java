/*
 * Handles a OneSignal notification tap by opening MainActivity with two extras, "ScreenOpen" and
 * "id", taken from the payload's additional data. Only the values "Category" and "Product" pass
 * through along with their id; any other value, a missing key, or no data at all opens "Main" with
 * an empty id. The activity is started from the application context that FacebookSdk returns,
 * which is why the intent needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.obrelix;

import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler
{
    @Override
    public void notificationOpened(OSNotificationOpenResult result)
    {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        String activityToBeOpened = null;
        String id = null;
        Log.e("OneSignalExample", "notificationdatapayload" + data);
        if (data != null)
        {
            // With a null fallback, optString returns null for a missing key, so the checks below
            // test for null before comparing.
            activityToBeOpened = data.optString("ScreenOpen", null);
            id = data.optString("id", null);

            Intent in = new Intent(FacebookSdk.getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed to start an activity from a context that is not an Activity;
            // CLEAR_TOP and REORDER_TO_FRONT bring an existing MainActivity forward rather than
            // stacking a new one over it.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (activityToBeOpened!=null&&activityToBeOpened.equals("Category"))
            {
                Log.e("OneSignalExample", "customkey set with value: " + activityToBeOpened + "  id " + id);
                in.putExtra("ScreenOpen", "Category");
                in.putExtra("id", id);
            }
            else if (activityToBeOpened!=null&&activityToBeOpened.equals("Product"))
            {
                Log.e("OneSignalExample", "customkey set with value: " + activityToBeOpened + "  id " + id);
                in.putExtra("ScreenOpen", "Product");
                in.putExtra("id", id);
            }
            else
            {
                Log.e("OneSignalExample", "customkey set with value: " + activityToBeOpened + "  id " + id);
                in.putExtra("ScreenOpen", "Main");
                in.putExtra("id", "");
            }
            FacebookSdk.getApplicationContext().startActivity(in);
        }
        else
        {
            Intent in = new Intent(FacebookSdk.getApplicationContext(), MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.putExtra("ScreenOpen", "Main");
            in.putExtra("id", "");
            FacebookSdk.getApplicationContext().startActivity(in);
        }

    }
}
