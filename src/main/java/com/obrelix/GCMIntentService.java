/*
 * Handles GCM callbacks for the sender id in Util.projectGCMiD. On registration the new id goes
 * into Util.gcmId and the WSGSMRagition web service is run. A message becomes a notification only
 * when a non-blank "customerId" is stored and the extras carry "msg". When the app is not open,
 * tapping it starts MainActivity with the message's "type" and "id". When the app is open, it gets
 * an empty intent. The other callbacks only log.
 */
package com.obrelix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGSMRagition;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	public static int businessId = 0;

	public GCMIntentService() {
		// The sender id passed here is the one the base service registers with.
		super(Util.projectGCMiD);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		AppLog.Log(TAG, "Device registered: regId = " + registrationId);
		// The id is stored before WSGSMRagition runs, so it is already set when that web service
		// executes.
		Util.gcmId = registrationId;
		new WSGSMRagition(context).executeWebservice();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		AppLog.Log(TAG, "Device unregistered  :" + registrationId);

		// Both branches only log; no state is changed on unregistration.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			AppLog.Log(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		ObreLixApplication application = (ObreLixApplication) context
				.getApplicationContext();
		SharedPreferences pref = application.getSharedPreferences();
		Bundle extras = intent.getExtras();
		// trim() means a customer id made only of spaces counts as absent, and the message is
		// dropped without a notification.
		if (pref.getString("customerId", "").trim().length() > 0) {
			if (extras != null && extras.getString("msg") != null) {
				AppLog.Log("GCMIntentService",
						"messsage from C2DM:" + extras.toString());
				String messageTxt = extras.getString("msg");
				// isAppOpen decides whether tapping the notification should launch MainActivity or
				// only dismiss it.
				if (!application.isAppOpen()) {

					NotificationCompat.Builder mBuilder;
					mBuilder = new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.ic_notification)
							.setContentTitle(
									context.getResources().getString(
											R.string.app_name))
							.setContentText(messageTxt).setAutoCancel(true);
					Intent resultIntent = new Intent(context,
							MainActivity.class);
					// MainActivity receives a flag marking a notification launch; "id" is first
					// set to empty and then overwritten below with the message's own id.
					resultIntent.putExtra("Notification", true);
					resultIntent.putExtra("ScreenOpen", "");
					resultIntent.putExtra("id", "");
					resultIntent.putExtra("type", extras.getString("type")
							.toString());
					resultIntent.putExtra("id", extras.getString("id").toString());
					// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
					// of this kind, so the tap carries the newest message's extras.
					PendingIntent pendingNotificationIntent = PendingIntent
							.getActivity(context, 0, resultIntent,
									PendingIntent.FLAG_CANCEL_CURRENT);
					mBuilder.setContentIntent(pendingNotificationIntent);
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Notification id 0 is reused, so each new message replaces the one already
					// shown instead of adding another.
					mNotificationManager.notify(0, mBuilder.build());

				} else {
					// App is in the foreground: tapping the notification only dismisses it
					NotificationCompat.Builder mBuilder;
					mBuilder = new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.ic_notification)
							.setContentTitle(
									context.getResources().getString(
											R.string.app_name))
							.setContentText(messageTxt).setAutoCancel(true);
					Intent resultIntent = new Intent();
					PendingIntent pendingNotificationIntent = PendingIntent
							.getActivity(context, 0, resultIntent,
									PendingIntent.FLAG_CANCEL_CURRENT);
					mBuilder.setContentIntent(pendingNotificationIntent);
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.notify(0, mBuilder.build());

				}
			}
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		AppLog.Log(TAG, "Received deleted messages notification");

	}

	@Override
	public void onError(Context context, String errorId) {
		AppLog.Log(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		AppLog.Log(TAG, "Received recoverable error: " + errorId);
		// The base class's answer is returned unchanged, so retry behaviour stays as the library
		// defines it.
		return super.onRecoverableError(context, errorId);
	}
}
