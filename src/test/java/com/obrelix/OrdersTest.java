/*
 * Checks the my-orders screen against the shop server's seed orders. open logs the test customer
 * in, builds MyOrderDetailActivity and waits for its loading dialog to close; row and text then
 * read the list's rows and their fields. The default time zone is switched to UTC before each test
 * and restored after, so order dates render the same on any machine. Cancelling goes through
 * cancelFirst, which fills and submits the reason dialog. The order is then read back from shop
 * under its lock.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G1 and G2: MyOrderDetailActivity against the shop server (seed: 100000001 complete, 100000002 pending). */
public class OrdersTest extends AppTestBase {

    /**
     * The JVM default zone from before the test, kept so restoreZone can put it back.
     */
    private TimeZone zone;

    @Before
    public void utc() {
        // Saved before overriding; without the restore, later test classes in the same JVM would
        // run in UTC.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Opens my orders as the drawer does and waits until the list or the empty text shows. */
    private MyOrderDetailActivity open() throws Exception {
        logIn("test@example.com");
        final MyOrderDetailActivity activity = Robolectric.buildActivity(MyOrderDetailActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog is the one the activity shows while fetching. Once it is gone,
                // either the list or the empty text is in place.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return activity;
    }

    private static View row(MyOrderDetailActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.my_order_detail_activity_listView);
        // A ListView creates no child views until it is laid out; populateItems makes the adapter
        // build them so getChildAt can reach a row by position.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersShowNewestFirstWithLinesAndDates() throws Exception {
        MyOrderDetailActivity activity = open();
        // Newest first: pending order 100000002 sits at position 0 and the complete one at 1.
        View pending = row(activity, 0);
        assertEquals("Order No 100000002", text(pending, R.id.order_list_row_tv_oderId));
        // The status carries a leading space and is upper-cased from the server's "pending".
        assertEquals(" PENDING", text(pending, R.id.order_list_row_tv_OrderStatus));
        // Dates render as "dd MMM yyyy, hh:mm a" in the UTC zone set above.
        assertEquals("02 Jun 2024, 02:05 PM", text(pending, R.id.order_list_row_tv_date));
        // Grand total 1,448.00 is the line total 1,398.00 (699.00 × 2) plus 50.00 shipping.
        assertEquals("Rs. 1,448.00", text(pending, R.id.order_list_row_tv_grandTotal));
        assertEquals("Shipping Rs. 50.00", text(pending, R.id.order_list_row_tv_shippingAmount));
        View line = ((LinearLayout) pending.findViewById(R.id.order_list_row_ll_product)).getChildAt(0);
        assertEquals("Leather Belt", text(line, R.id.order_list_product_row_tv_name));
        assertEquals("Rs. 699.00 (Price)", text(line, R.id.order_list_product_row_tv_price));
        assertEquals("2 (Qty)", text(line, R.id.order_list_product_row_tv_qty));
        assertEquals("Rs. 1,398.00", text(line, R.id.order_list_product_row_tv_total));
        // Only the pending order offers cancel; the complete one below hides it.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.order_list_row_tv_cancel).getVisibility());

        View complete = row(activity, 1);
        assertEquals("Order No 100000001", text(complete, R.id.order_list_row_tv_oderId));
        assertEquals("10 May 2024, 09:30 AM", text(complete, R.id.order_list_row_tv_date));
        assertEquals(View.GONE, complete.findViewById(R.id.order_list_row_tv_cancel).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyText() throws Exception {
        // Emptying the shop's orders before opening makes the server return none, so the empty
        // text shows and the list is GONE.
        shop.orders.clear();
        MyOrderDetailActivity activity = open();
        assertEquals(application.getString(R.string.tag_emptyOrder),
                ((TextView) activity.findViewById(R.id.my_order_detail_activity_tv_empty)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.my_order_detail_activity_listView).getVisibility());
    }

    /** Taps "cancel" on the first row and types the reason into the dialog that opens. */
    private static Dialog cancelFirst(MyOrderDetailActivity activity, String reason) {
        row(activity, 0).findViewById(R.id.order_list_row_tv_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_activity_edt_email)).setText(reason);
        dialog.findViewById(R.id.forgot_activity_btn_submit).performClick();
        // Returned so callers can check whether the dialog stayed open.
        return dialog;
    }

    @Test
    public void cancelAPendingOrder() throws Exception {
        final MyOrderDetailActivity activity = open();
        cancelFirst(activity, "Ordered twice");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cancel request runs in the background, so the test waits for both the dialog
                // to close and the first row to refresh to CANCELED.
                return !ShadowDialog.getLatestDialog().isShowing()
                        && " CANCELED".equals(text(row(activity, 0), R.id.order_list_row_tv_OrderStatus));
            }
        });
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.order_list_row_tv_cancel).getVisibility());
        // The server-side order is read under the shop's monitor, as the other reads of shop state
        // in these tests are.
        synchronized (shop) {
            assertEquals("canceled", shop.order("100000002").status);
            // The server stores the reason behind a fixed "Canceled by the customer: " prefix as
            // the order's first comment.
            assertEquals("Canceled by the customer: Ordered twice", shop.order("100000002").comments.get(0));
        }
    }

    @Test
    public void blankReasonIsRefusedWithAToast() throws Exception {
        MyOrderDetailActivity activity = open();
        Dialog dialog = cancelFirst(activity, "  ");
        // A blank reason is refused locally with a toast, and no request is sent.
        assertEquals("Please submit your reason !!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.forgot_activity_edt_email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, ShadowToast.shownToastCount());
        // The dialog stays open and the order stays pending after both refusals.
        assertEquals(true, dialog.isShowing());
        synchronized (shop) {
            assertEquals("pending", shop.order("100000002").status);
        }
    }
}
