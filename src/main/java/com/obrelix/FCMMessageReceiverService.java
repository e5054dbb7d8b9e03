/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification whose text is
 * the data value under the key "msg". Where a tap leads depends on the static flag
 * Notificationclass.activityopen: MainActivity with empty ScreenOpen and id extras when true,
 * otherwise SplashActivity. Every notification uses the same id, so a new message replaces the one
 * already shown rather than adding another. A separate helper downloads an image from a URL into a
 * Bitmap.
 */
package com.obrelix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FCMMessageReceiverService extends FirebaseMessagingService {
    /**
     * Fixed notification id; each notify call with it replaces the previous notification from this
     * service.
     */
    public static final int notifyID = 9001;
    Bitmap bitmap;
    String TAG="msg",r;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload is read. If "msg" is missing, messageBody is null and
        // ""+messageBody shows the text "null".
        sendNotification(remoteMessage.getData().get("msg"));
    }

    public void sendNotification(String messageBody) {

            Intent resultIntent;
            if(Notificationclass.activityopen == true)
            {
                resultIntent= new Intent(this, MainActivity.class);
                resultIntent.putExtra("msg",messageBody);
                resultIntent.putExtra("ScreenOpen", "");
                resultIntent.putExtra("id", "");
            }
            else {
            resultIntent= new Intent(this, SplashActivity.class);
            resultIntent.putExtra("msg",messageBody);
            }
            // CLEAR_TOP removes activities above an existing instance of the target, so a tap
            // reuses that instance.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT gives a pending intent that works for one tap
            // only.
            PendingIntent resultPendingIntent=PendingIntent.getActivity(this, 0 , resultIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager mNotificationManager =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder  mNotifyBuilder = new NotificationCompat.Builder(this)
            .setContentTitle("ObreLix")
            .setContentText(""+messageBody)
            .setSmallIcon(getNotificationIcon());
            mNotifyBuilder.setContentIntent(resultPendingIntent);
            // Lights, vibration and sound are OR-ed into one bit mask, so the notification uses
            // the system default for all three.
            int defaults = 0;
            defaults = defaults | Notification.DEFAULT_LIGHTS;
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            defaults = defaults | Notification.DEFAULT_SOUND;

            mNotifyBuilder.setDefaults(defaults);

            mNotifyBuilder.setContentText(""+messageBody);
            // Auto-cancel removes the notification once the user taps it.
            mNotifyBuilder.setAutoCancel(true);
            mNotificationManager.notify(notifyID, mNotifyBuilder.build());

    }
    /**
     * Opens an HTTP connection, decodes the response stream into a Bitmap and returns it. Any
     * exception, such as a malformed URL or a network failure, is logged and gives null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl)
    {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            return bitmap;
        } catch (Exception e) {
        e.printStackTrace();
        return null;
        }
    }
    private int getNotificationIcon() {
        // From Lollipop on, the status-bar icon drawable is used; older versions get the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_onesignal_default : R.drawable.ic_launcher;
    }

}
