/*
 * Covers the content screens: contact details and the contact form, the policy list and CMS pages,
 * follow-us links, and sharing and rating the app. Each test opens a screen, waits for any server
 * data and then checks either its views or the intent it starts. Robolectric records started
 * intents instead of launching them. Contact messages and pages are read from the shop's own lists
 * to check what the server received or sent.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shopserver.Shop;

/** I1-I7: contact details and form, policy and CMS pages, follow us, share and rate the app. */
public class ContentTest extends AppTestBase {

    /** What the app has when MainActivity opens: the splash has stored the configuration. */
    @Before
    public void launched() throws Exception {
        storeConfiguration();
    }

    /**
     * Empty ScreenOpen and id extras open MainActivity with no particular screen to jump to.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ScreenOpen", "").putExtra("id", "")).setup().get();
    }

    /** Taps a drawer row; rows that open a fragment do so after the drawer's one-second delay. */
    static void tapDrawer(MainActivity main, int row) {
        // Rows that open a fragment act one second after the tap, so the main looper is advanced
        // by that second. Rows that start an activity have recorded their intent by then as well.
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Wrapped in a Callable so waitFor can check the view's visibility repeatedly until it becomes
     * VISIBLE.
     */
    static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity activity, String name, String email, String telephone, String comment) {
        ((EditText) activity.findViewById(R.id.contact_activity_edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.contact_activity_edt_emailId)).setText(email);
        ((EditText) activity.findViewById(R.id.contact_activity_edt_telephone)).setText(telephone);
        ((EditText) activity.findViewById(R.id.contact_activity_edt_comment)).setText(comment);
        // All four fields are set before the save tap, so every call submits a complete form.
        // Validation and sending both start from that tap.
        activity.findViewById(R.id.contact_activity_btn_save).performClick();
    }

    private ContactUsActivity contactUs() throws Exception {
        MainActivity main = main();
        tapDrawer(main, R.id.contactus);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        // The phone view is waited on as the sign that the contact details have arrived from the
        // server.
        waitFor(shown(contact.findViewById(R.id.contact_activity_tv_contact)));
        return contact;
    }

    @Test
    public void contactDetailsComeFromTheServerAndOpenTheMapAndTheDialer() throws Exception {
        ContactUsActivity contact = contactUs();
        // The server's address parts appear joined, each followed by a comma and a line break
        // except the last.
        assertEquals("12 Market Road,\nAndheri East,\nMumbai,\n400069", text(contact, R.id.contact_activity_tv_address));
        assertEquals(shop.contact.getString("telephone"), text(contact, R.id.contact_activity_tv_contact));

        contact.findViewById(R.id.contact_activity_tv_address).performClick();
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The map intent is bound to the Maps app package. It uses a query at 0,0 with the address
        // as q, line breaks included.
        assertEquals("0,0?q=12 Market Road,\nAndheri East,\nMumbai,\n400069", map.getData().getSchemeSpecificPart());

        contact.findViewById(R.id.callimage).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number in the tel: URI is encoded, so its spaces and plus sign are escaped.
        // ACTION_DIAL only opens the dialer and places no call.
        assertEquals("tel:" + android.net.Uri.encode("+91 22 4000 1234"), dial.getDataString());
    }

    @Test
    public void contactFormSendsTheMessageAndClearsTheForm() throws Exception {
        final ContactUsActivity contact = contactUs();
        fill(contact, "Asha Rao", "asha@example.com", "9820012345", "Do you ship to Pune?");
        // Success is reported by a toast, so the wait ends once any toast exists. After that, the
        // form must be empty and exactly one message must be stored with the four values.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Thanks for contacting us. We'll respond to you very soon.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(contact, R.id.contact_activity_edt_name));
        assertEquals("", text(contact, R.id.contact_activity_edt_comment));
        synchronized (shop) {
            assertEquals(1, shop.contactMessages.size());
            Shop.ContactMessage message = shop.contactMessages.get(0);
            assertEquals("Asha Rao", message.name);
            assertEquals("asha@example.com", message.email);
            assertEquals("9820012345", message.telephone);
            assertEquals("Do you ship to Pune?", message.comment);
        }
    }

    @Test
    public void contactFormChecksBlankFieldsTheEmailAndTheNetworkBeforeSending() throws Exception {
        ContactUsActivity contact = contactUs();
        // The checks run in order. A comment of a single space counts as blank. Then
        // "asha@example" fails the email check. Last, with no active network, the form stops at
        // tag_noInternet, so the shop ends with no messages.
        fill(contact, "Asha Rao", "asha@example.com", "9820012345", " ");
        assertEquals(contact.getString(R.string.msg_enterValus), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        fill(contact, "Asha Rao", "asha@example", "9820012345", "Hello");
        assertEquals(contact.getString(R.string.msg_emailValid), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fill(contact, "Asha Rao", "asha@example.com", "9820012345", "Hello");
        assertEquals(contact.getString(R.string.tag_noInternet), dialogMessage());
        synchronized (shop) {
            assertTrue(shop.contactMessages.isEmpty());
        }
    }

    @Test
    public void policiesFromTheDrawerListTheServersPagesAndOpenOne() throws Exception {
        MainActivity main = main();
        tapDrawer(main, R.id.policies);
        final ListView list = (ListView) main.findViewById(R.id.policies_fragment_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The list has one row per server page. getView(1, null, list) builds row 1 straight from
        // the adapter, without laying out the list.
        assertEquals(shop.pages.size(), list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.policies_list_row_tv_policiesName);
        assertEquals("Privacy Policy", title.getText().toString());

        // Tapping the title starts CMSActivity with the page's key and title as extras.
        title.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CMSActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("privacy-policy", intent.getStringExtra("cmskey"));
        assertEquals("Privacy Policy", intent.getStringExtra("title"));
    }

    /** Turning the phone while the policies load: the old screen's dialog and answer go with it. */
    @Test
    public void policiesTurnedWhileLoadingLeaveNoDialogAndNoCrash() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ScreenOpen", "").putExtra("id", "")).setup();
        synchronized (shop) {
            // The drawer tap and the recreate both happen while the test holds the lock on shop.
            // The loading dialog of the replaced screen must already be closed by the recreate.
            // waitForTasks then lets the pending work finish without crashing.
            tapDrawer(screen.get(), R.id.policies);
            Dialog loading = ShadowDialog.getLatestDialog();
            screen.recreate();
            assertFalse(loading.isShowing());
        }
        waitForTasks();
    }

    /** Colours and percentages in a page reach the WebView as written, not read as URL escapes. */
    @Test
    public void cmsPageShowsTheServersText() throws Exception {
        // The content contains # and %, which would be read as escapes in URL-encoded data. The
        // page must pass it to loadDataWithBaseURL wrapped only in html and body tags.
        shop.pages.get(1).content = "<p style=\"color:#333\">100% of your details stay with us.</p>";
        final CMSActivity page = Robolectric.buildActivity(CMSActivity.class, new Intent()
                .putExtra("cmskey", "privacy-policy").putExtra("title", "Privacy Policy")).setup().get();
        final ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.contactus_fragment_wv_messge));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("<html><body>" + shop.pages.get(1).content + "</body></html>", web.getLastLoadDataWithBaseURL().data);
        // The title extra is shown upper-cased in the action bar.
        assertEquals("PRIVACY POLICY", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void unknownCmsPageShowsTheServersMessage() throws Exception {
        // An unknown page key gets the server's not-found message in a dialog.
        Robolectric.buildActivity(CMSActivity.class, new Intent()
                .putExtra("cmskey", "shipping").putExtra("title", "Shipping")).setup();
        assertEquals("The page you requested was not found.", dialogMessage());
    }

    @Test
    public void followUsIconsOpenTheStoresProfiles() throws Exception {
        FollowUsActivity follow = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        // The arrays are paired by index: each icon's click must start an ACTION_VIEW intent for
        // the host at the same position.
        int[] icons = {R.id.followus_iv_fb, R.id.followus_iv_google, R.id.followus_iv_instagram, R.id.followus_iv_twitter};
        String[] hosts = {"www.facebook.com", "plus.google.com", "instagram.com", "twitter.com"};
        for (int i = 0; i < icons.length; i++) {
            follow.findViewById(icons[i]).performClick();
            Intent intent = shadowOf(follow).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(hosts[i], intent.getData().getHost());
        }
    }

    @Test
    public void shareTheAppSendsItsStoreLink() throws Exception {
        MainActivity main = main();
        tapDrawer(main, R.id.sharetheapp);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Sharing sends plain text containing the store page link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.obrelix", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateTheAppOpensTheStoreOrElseItsWebPage() throws Exception {
        MainActivity main = main();
        tapDrawer(main, R.id.ratetheapp);
        // Without checkActivities, Robolectric records any started intent, so the first tap
        // records the market link even though nothing handles it.
        assertEquals("market://details?id=com.obrelix", shadowOf(main).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.obrelix"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web intent has a resolver, so the market start
        // fails. The second tap must then fall back to the web page.
        shadowOf(application).checkActivities(true);
        tapDrawer(main, R.id.ratetheapp);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
