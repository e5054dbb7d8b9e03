/*
 * Drives MainActivity and the push receivers under Robolectric against the shared shop server:
 * notifications listed in the account hub, OneSignal opens, and GCM and FCM pushes, each judged by
 * the screen it finally shows. Taps go through real views, and then the main looper is idled so
 * that fragment transactions run before the fragment in R.id.container is inspected. Pushes are
 * handed straight to the services, and the notification each posts is read back from the shadow
 * NotificationManager. The intent saved in its PendingIntent is then used to build the activity it
 * would open. Whether FCM opens the splash or MainActivity rests on the static
 * Notificationclass.activityopen flag, which setup clears.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.obrelix.fragment.CMSPageFragment;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** J1-J4: the in-app notification list, and OneSignal, GCM and FCM notifications opening the app. */
public class PushTest extends AppTestBase {

    /**
     * With activityopen cleared, each test starts as if the app were not in front;
     * fcmPushOpensMainWhileTheAppIsInFront creates a MainActivity first to show the other case.
     */
    @Before
    public void launchedAndInBackground() throws Exception {
        storeConfiguration();
        // A static flag: an earlier test's MainActivity may have left it set.
        Notificationclass.activityopen = false;
    }

    /**
     * This is the fragment a route ends on, and the tests compare it by class, arguments or tag.
     */
    private static Fragment top(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the product page that MainActivity shows on top and returns its product name. */
    private static String productPage(final MainActivity main) throws Exception {
        assertTrue(top(main) instanceof ProductToViewFullFragment);
        final TextView name = (TextView) main.findViewById(R.id.product_info_new_tv_productName);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The product name is filled in after the page appears, so the wait ends only once
                // the field is non-empty.
                return name.getText().length() > 0;
            }
        });
        return name.getText().toString();
    }

    /** The account hub from the drawer, then its notification row. */
    private ListView notificationList(MainActivity main) throws Exception {
        ContentTest.tapDrawer(main, R.id.accountll);
        main.findViewById(R.id.user_notification).performClick();
        // Idling runs the fragment transaction the click queued, and without it the list view
        // would not exist yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.notification_list_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the list has loaded, so callers can count its rows
                // straight after this returns.
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Builds what OneSignal hands the app's handler when a notification is tapped: an Opened
     * action whose payload carries the given data, such as ScreenOpen and id.
     */
    private static OSNotificationOpenResult opened(JSONObject data) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        return result;
    }

    private Notification posted(int id) {
        // The shadow returns null when nothing was posted under that id, and
        // gcmPushForAGuestIsDropped relies on this.
        return shadowOf(application.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static Intent opens(Notification notification) {
        // The intent the tap would launch is read from the PendingIntent without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Notification gcmPush(String msg, String type, String id) {
        Intent push = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", msg)
                .putExtra("type", type).putExtra("id", id);
        // onHandleIntent is called directly on the created service, so the push is fully handled
        // on the test thread before posted(0) reads the notification manager.
        Robolectric.buildIntentService(GCMIntentService.class, push).create().get().onHandleIntent(push);
        return posted(0);
    }

    private Notification fcmPush(String msg) {
        // The msg extra rides on the service's own intent, which startCommand (flags 0, start id
        // 1) hands to onStartCommand.
        Robolectric.buildService(FCMMessageReceiverService.class, new Intent().putExtra("msg", msg))
                .create().startCommand(0, 1);
        // The service's notifyID is the id it posts under, so the lookup uses that rather than a
        // fixed number.
        return posted(FCMMessageReceiverService.notifyID);
    }

    @Test
    public void notificationListFromTheAccountHubOpensTheProductItNames() throws Exception {
        logIn("test@example.com");
        MainActivity main = ContentTest.main();
        ListView list = notificationList(main);
        // One row per notification the shop holds, so the list shows them all.
        assertEquals(shop.notifications.size(), list.getAdapter().getCount());
        // With a null convertView the adapter inflates a fresh row, whose click listener is then
        // driven directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New arrivals", ((TextView) row.findViewById(R.id.notification_row_tv_title)).getText().toString());
        assertEquals("Leather Oxford Shoes are here",
                ((TextView) row.findViewById(R.id.notification_row_tv_message)).getText().toString());

        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Leather Oxford Shoes", productPage(main));
    }

    @Test
    public void notificationTapsOpenTheCategoryAndTheCmsPage() throws Exception {
        logIn("test@example.com");
        MainActivity main = ContentTest.main();
        ListView list = notificationList(main);
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 1 routes to category 9, which the fragment receives as its categoryId argument.
        assertEquals(9, top(main).getArguments().getInt("categoryId"));
        assertTrue(top(main) instanceof CategoryToProductListFragment);

        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(top(main) instanceof CMSPageFragment);
        final ShadowWebView web = shadowOf((WebView) top(main).getView().findViewById(R.id.contactus_fragment_wv_messge));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The CMS content arrives through loadDataWithBaseURL, so the wait ends on that
                // call and not on a URL load.
                return web.getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(shop.pages.get(0).content));
    }

    /** Turning the phone while a CMS page loads: its dialog goes with the old screen. */
    @Test
    public void cmsPageTurnedWhileLoadingTakesItsDialogAlong() throws Exception {
        logIn("test@example.com");
        // The empty ScreenOpen and id extras start MainActivity with no route to follow.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ScreenOpen", "").putExtra("id", "")).setup();
        ListView list = notificationList(screen.get());
        synchronized (shop) {
            list.getAdapter().getView(2, null, list).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The loading dialog is captured right after the click, before any wait, and is then
            // expected to be gone once the screen is recreated.
            Dialog loading = ShadowDialog.getLatestDialog();
            screen.recreate();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void oneSignalCategoryNotificationOpensTheCategorysProducts() throws Exception {
        new ExampleNotificationOpenedHandler().notificationOpened(
                opened(new JSONObject().put("ScreenOpen", "Category").put("id", "9")));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The handler starts MainActivity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(top(main) instanceof CategoryToProductListFragment);
        final GridView products = (GridView) main.findViewById(R.id.product_list_gridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getAdapter() != null && products.getAdapter().getCount() > 0;
            }
        });
        // Category 9 holds exactly one product in the shop's data, and the grid has to show just
        // that one.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("Floral Summer Dress", ((TextView) products.getAdapter().getView(0, null, products)
                .findViewById(R.id.product_list_grid_iv_name)).getText().toString());
    }

    @Test
    public void oneSignalProductNotificationOpensItsPageAndOtherwiseHome() throws Exception {
        ExampleNotificationOpenedHandler handler = new ExampleNotificationOpenedHandler();
        handler.notificationOpened(opened(new JSONObject().put("ScreenOpen", "Product").put("id", "101")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        assertEquals("Classic Formal Shirt", productPage(main));

        // Opened through OneSignal itself, which hands it to the app's handler and starts no launcher of its own.
        OneSignal.handleNotificationOpen(application, new JSONArray().put(new JSONObject()), false);
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals("Main", intent.getStringExtra("ScreenOpen"));
        // A second started activity would mean OneSignal launched a screen of its own as well.
        assertNull(shadowOf(application).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("HomeFragmentSliderWithCategary", top(main).getTag());
    }

    @Test
    public void gcmPushForACustomerPostsANotificationThatOpensItsRoute() throws Exception {
        logIn("test@example.com");
        // The server's types are compared ignoring case, as the app's other routes do.
        Notification notification = gcmPush("Oxfords are back in stock", "product", "103");
        assertEquals("Oxfords are back in stock", shadowOf(notification).getContentText().toString());
        Intent intent = opens(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The Notification extra marks the intent as coming from a tapped push.
        assertTrue(intent.getBooleanExtra("Notification", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Leather Oxford Shoes", productPage(main));
    }

    @Test
    public void gcmPushForAGuestIsDropped() throws Exception {
        // No customer is logged in, so the push posts nothing under id 0.
        assertNull(gcmPush("Oxfords are back in stock", "Product", "103"));
    }

    @Test
    public void fcmPushPostsANotificationThatOpensTheSplashWhenTheAppIsAway() throws Exception {
        Notification notification = fcmPush("Summer sale starts today");
        assertEquals("Summer sale starts today", shadowOf(notification).getContentText().toString());
        Intent intent = opens(notification);
        // With activityopen false the tap goes through SplashActivity, which is handed the message
        // in msg.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Summer sale starts today", intent.getStringExtra("msg"));
    }

    @Test
    public void fcmPushOpensMainWhileTheAppIsInFront() throws Exception {
        ContentTest.main();
        Intent intent = opens(fcmPush("Summer sale starts today"));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Summer sale starts today", intent.getStringExtra("msg"));
        // While the app is in front the intent carries an empty ScreenOpen, so MainActivity
        // follows no route.
        assertEquals("", intent.getStringExtra("ScreenOpen"));
    }
}
