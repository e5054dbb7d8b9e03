package com.obrelix;

import android.app.Application;
import android.content.SharedPreferences;

import com.androidnetworking.AndroidNetworking;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

/**
 * Sets up the libraries before any screen starts: Facebook (screens and the OneSignal handler use
 * FacebookSdk.getApplicationContext()), the networking library of the splash, the image loader
 * shared by every adapter, and OneSignal, whose app id the SDK reads from the manifest's
 * onesignal_app_id meta-data. It also holds the app's own preferences file and whether one of
 * the app's screens is in front.
 */
public class ObreLixApplication extends Application {

    private static final String PREFS_NAME = "ObreLixPrefs";

    public ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private boolean appOpen;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AndroidNetworking.initialize(getApplicationContext());

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(imageOptions)
                .build());

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();
    }

    /**
     * The app's own private preferences: the login, the token and the configuration. It is not the
     * default preferences file, which the drawer and the theme colour use.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    /**
     * The options every thumbnail is shown with: kept in memory and on disk.
     */
    public DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public boolean isAppOpen() {
        return appOpen;
    }

    public void setAppOpen(boolean appOpen) {
        this.appOpen = appOpen;
    }
}
