/*
 * Drives the three-step checkout screen (address, then shipping and payment methods, then payment)
 * against the shop server for a logged-in customer whose cart holds two units of product 106.
 * Small helpers open the screen, tap buttons and list rows, read texts and wait for the view
 * flipper to reach a step. Each test walks the screen as a user would, then checks both what is
 * shown and what the server recorded. After the screen opens, every read or change of the shop's
 * objects is made while holding the lock on shop.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.paytm.pgsdk.PaidPaytm;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Shop;

/** F1-F7 and K1: PlaceOrderActivity's three steps against the shop server. */
public class CheckoutTest extends AppTestBase {

    /** The seeded customer, logged in, with two Leather Belts (699 each) in the cart. */
    private Shop.Customer shopper() throws Exception {
        Shop.Customer customer = logIn("test@example.com");
        storeConfiguration();
        // The cart line has quantity 2, so the subtotal is 2 x 699 = 1,398. Every total asserted
        // below is built on that figure.
        Shop.CartLine line = new Shop.CartLine();
        line.id = "900";
        line.product = shop.product("106");
        line.qty = 2;
        customer.cart.add(line);
        return customer;
    }

    /** Opens checkout as the cart does and waits for the address step to load. */
    private PlaceOrderActivity open() throws Exception {
        // setup() runs create, start and resume, and the address step then loads behind a dialog.
        // The wait ends when the latest dialog stops showing, so callers get a screen whose
        // addresses have arrived.
        PlaceOrderActivity activity = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps row position of one of the method lists. */
    private static void pick(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Robolectric does not lay out a ListView by itself. populateItems turns the adapter's
        // rows into child views, so getChildAt(position) returns a row instead of null.
        shadowOf(list).populateItems();
        list.getChildAt(position).performClick();
    }

    /** The texts a list shows, row by row, from the given view id in each row. */
    private static ArrayList<String> rows(Activity activity, int listId, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        shadowOf(list).populateItems();
        ArrayList<String> texts = new ArrayList<String>();
        // Rows are read in child order, which after populateItems follows the adapter's order.
        // Each row must contain a TextView with textId; otherwise the lookup fails with an
        // exception.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Waits until the flipper shows step (0 address, 1 methods, 2 payment). */
    private static void step(final Activity activity, final int step) throws Exception {
        // The flipper's displayed child is polled rather than read once, because the step changes
        // only after the work started by the previous click has finished.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewFlipper) activity.findViewById(R.id.place_order_viewFlipper)).getDisplayedChild() == step;
            }
        });
    }

    /** From the address step with the first methods preselected, or the ones tapped, to the payment step. */
    private static void toPayment(Activity activity, int shipping, int payment) throws Exception {
        // Positions follow the server's order, as checked in methodsFromTheServerGiveTheTotals.
        // For shipping, 0 is Flat Rate and 1 is Free Shipping. For payment, 0 is Cash On Delivery,
        // 1 is Check / Money order, 2 is Paytm and 3 is Razorpay.
        click(activity, R.id.place_order_activity_btn_addressNext);
        step(activity, 1);
        pick(activity, R.id.place_order_activity_listView_shippingMethod, shipping);
        pick(activity, R.id.place_order_activity_listView_paymentMethod, payment);
        click(activity, R.id.place_order_activity_btn_shippingNext);
        step(activity, 2);
    }

    private static void waitForAddress(final Activity activity, final String street) throws Exception {
        // The shipping block showing the given street is the sign that the address step has
        // loaded, or has reloaded after a new address was chosen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return street.equals(text(activity, R.id.place_order_activity_ll_shippmentAddresView, R.id.address_book_row_tv_streetAddrees));
            }
        });
    }

    private static String text(Activity activity, int parentId, int id) {
        View parent = activity.findViewById(parentId);
        TextView view = (TextView) parent.findViewById(id);
        // Returns "" while the address row does not exist yet, so waitForAddress can poll before
        // the row is inflated without a NullPointerException.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void defaultAddressShowsAndUseThisOnePicksAnother() throws Exception {
        Shop.Customer customer = shopper();
        // The new address gets no default flags and is inserted at index 0. The screen must
        // therefore find the default by its flags rather than take the first address in the list.
        Shop.Address pune = new Shop.Address();
        pune.id = "2";
        pune.street = "12 FC Road";
        pune.city = "Pune";
        pune.postcode = "411004";
        pune.countryId = "IN";
        pune.regionId = "553";
        pune.region = "Maharashtra";
        pune.telephone = "9123456780";
        customer.addresses.add(0, pune);
        PlaceOrderActivity activity = open();
        // After the insert, the seeded default address sits at index 1. Its street is what both
        // the shipping and billing blocks should show.
        String mumbai = customer.addresses.get(1).street;
        waitForAddress(activity, mumbai);
        assertEquals(mumbai, text(activity, R.id.place_order_activity_ll_billingAddresView, R.id.address_book_row_tv_streetAddrees));

        // The change button starts the address book for a result with showUsedButtn set to true.
        // The book is then built from that same intent, so its rows carry a "Use this one" button.
        click(activity, R.id.place_order_activity_btn_chengeAddress);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(intent.getBooleanExtra("showUsedButtn", false));
        final AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.address_book_activity_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The book's list fills after setup. The wait ends once it holds both addresses,
                // with the new one first.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        shadowOf(list).populateItems();
        ArrayList<View> use = new ArrayList<View>();
        list.getChildAt(0).findViewsWithText(use, "Use this one", View.FIND_VIEWS_WITH_TEXT);
        // Tapping row 0's button makes the book finish with RESULT_OK. The server moves both
        // default flags to that address and clears shipping from the old default.
        use.get(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        synchronized (shop) {
            assertTrue(pune.defaultShipping && pune.defaultBilling);
            assertFalse(customer.addresses.get(1).defaultShipping);
        }

        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // book's result intent to the checkout screen, which then shows the new default in both
        // address blocks.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        waitForAddress(activity, "12 FC Road");
        assertEquals("12 FC Road", text(activity, R.id.place_order_activity_ll_billingAddresView, R.id.address_book_row_tv_streetAddrees));
    }

    @Test
    public void noAddressOffersToAddOne() throws Exception {
        // With the address list emptied, the address scroll view is hidden and the no-address
        // panel is shown. Its button starts AddressBookActivity for a result.
        shopper().addresses.clear();
        PlaceOrderActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.place_order_activity_ll_noAddress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.place_order_activity_sv_address).getVisibility());
        click(activity, R.id.place_order_activity_btn_addAddress);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressBookActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void methodsFromTheServerGiveTheTotals() throws Exception {
        Shop.Customer customer = shopper();
        PlaceOrderActivity activity = open();
        click(activity, R.id.place_order_activity_btn_addressNext);
        step(activity, 1);
        // Each shipping row shows a title and a price, for example Flat Rate with its fee of Rs.
        // 50.00.
        assertEquals("[Flat Rate, Free Shipping]", rows(activity, R.id.place_order_activity_listView_shippingMethod,
                R.id.shipping_methed_row_title).toString());
        assertEquals("[Fixed Rs. 50.00, Free Rs. 0.00]", rows(activity, R.id.place_order_activity_listView_shippingMethod,
                R.id.shipping_methed_row_price).toString());
        assertEquals("[Cash On Delivery, Check / Money order, Paytm, Razorpay]", rows(activity,
                R.id.place_order_activity_listView_paymentMethod, R.id.shipping_methed_row_title).toString());

        // Picking Free Shipping and Check / Money order gives 1,398 + 0 = 1,398. No
        // cash-on-delivery fee row is shown, and the server stores both method codes on the
        // customer.
        pick(activity, R.id.place_order_activity_listView_shippingMethod, 1);
        pick(activity, R.id.place_order_activity_listView_paymentMethod, 1);
        click(activity, R.id.place_order_activity_btn_shippingNext);
        step(activity, 2);
        assertEquals("Rs. 1,398.00", text(activity, R.id.place_order_activity_tv_paymentSubtotal));
        assertEquals("Rs. 0.00", text(activity, R.id.place_order_activity_tv_paymentShippingTotal));
        assertEquals("Free Shipping", text(activity, R.id.place_order_activity_tv_paymentShippingDescrip));
        assertEquals(View.GONE, activity.findViewById(R.id.cashondeivery).getVisibility());
        assertEquals("Rs. 1,398.00", text(activity, R.id.place_order_activity_tv_paymentGrandTotal));
        synchronized (shop) {
            assertEquals("freeshipping_freeshipping", customer.shippingCode);
            assertEquals("checkmo", customer.paymentCode);
        }
    }

    @Test
    public void noMethodToChooseGetsTheMessage() throws Exception {
        shopper();
        // Index 1 is removed before index 0, so the first removal does not shift the second
        // target. The subList clear then drops all four payment methods, leaving nothing to pick.
        // Next must show the message and keep the flipper on step 1.
        shop.shippingMethods.remove(1);
        shop.shippingMethods.remove(0);
        shop.paymentMethods.subList(0, 4).clear();
        PlaceOrderActivity activity = open();
        click(activity, R.id.place_order_activity_btn_addressNext);
        step(activity, 1);
        click(activity, R.id.place_order_activity_btn_shippingNext);
        assertEquals(application.getString(R.string.msg_selectShipPayment), dialogMessage());
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.place_order_viewFlipper)).getDisplayedChild());
    }

    @Test
    public void aRefusedTotalClosesTheSpinnerAndSaysWhy() throws Exception {
        Shop.Customer customer = shopper();
        PlaceOrderActivity activity = open();
        click(activity, R.id.place_order_activity_btn_addressNext);
        step(activity, 1);
        pick(activity, R.id.place_order_activity_listView_shippingMethod, 0);
        pick(activity, R.id.place_order_activity_listView_paymentMethod, 1);
        // The cart is emptied on the server after the methods are picked but before Next, so the
        // totals request gets the server's refusal instead of totals.
        synchronized (shop) {
            customer.cart.clear();
        }
        click(activity, R.id.place_order_activity_btn_shippingNext);
        assertEquals("Your shopping bag is empty.", dialogMessage());
        // Every dialog shown during the test is checked, not only the latest. The refusal dialog
        // is the latest, and the progress dialog was opened before it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void couponChangesTheTotalsAndIsRemoved() throws Exception {
        Shop.Customer customer = shopper();
        PlaceOrderActivity activity = open();
        // Flat Rate with Check / Money order gives 1,398 + 50 shipping = 1,448 before any coupon.
        toPayment(activity, 0, 1);
        ((TextView) activity.findViewById(R.id.place_order_activity_edt_couponCode)).setText("SAVE10");
        click(activity, R.id.place_order_activity_btn_couponCode);
        // The button's text changes from Apply to Cancel only after the coupon is accepted, so
        // waiting on that text waits for the server's answer.
        CatalogueTestBase.waitText((TextView) activity.findViewById(R.id.place_order_activity_btn_couponCode), "Cancel");
        assertEquals("Success full apply SAVE10", text(activity, R.id.place_order_activity_tv_couponMessage));
        // SAVE10 takes 10% of the subtotal only: 1,398 x 0.10 = 139.80, shown as negative. The
        // total is 1,448 - 139.80 = 1,308.20, with the 50 shipping left undiscounted.
        assertEquals("Rs. -139.80", text(activity, R.id.place_order_activity_tv_paymentDiscount));
        assertEquals("Rs. 1,308.20", text(activity, R.id.place_order_activity_tv_paymentGrandTotal));
        synchronized (shop) {
            assertEquals("SAVE10", customer.coupon);
        }

        // The same button now removes the coupon. The discount row is hidden, the total returns to
        // 1,448 and the customer's coupon on the server becomes null.
        click(activity, R.id.place_order_activity_btn_couponCode);
        CatalogueTestBase.waitText((TextView) activity.findViewById(R.id.place_order_activity_btn_couponCode), "Apply");
        assertEquals(View.GONE, activity.findViewById(R.id.place_order_activity_ll_paymentDiscount).getVisibility());
        assertEquals("Rs. 1,448.00", text(activity, R.id.place_order_activity_tv_paymentGrandTotal));
        synchronized (shop) {
            assertEquals(null, customer.coupon);
        }
    }

    @Test
    public void unknownOrMissingCouponGetsAMessage() throws Exception {
        Shop.Customer customer = shopper();
        PlaceOrderActivity activity = open();
        toPayment(activity, 0, 1);
        // With the code field empty, the tap only shows tag_enterCouponCode. That dialog is
        // dismissed before the next attempt.
        click(activity, R.id.place_order_activity_btn_couponCode);
        assertEquals(application.getString(R.string.tag_enterCouponCode), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) activity.findViewById(R.id.place_order_activity_edt_couponCode)).setText("NOPE");
        click(activity, R.id.place_order_activity_btn_couponCode);
        // An unknown code shows the server's refusal. The button stays Apply, the total stays
        // 1,448 and no coupon is stored.
        assertEquals("The coupon code \"NOPE\" is not valid.", dialogMessage());
        assertEquals("Apply", text(activity, R.id.place_order_activity_btn_couponCode));
        assertEquals("Rs. 1,448.00", text(activity, R.id.place_order_activity_tv_paymentGrandTotal));
        synchronized (shop) {
            assertEquals(null, customer.coupon);
        }
    }

    @Test
    public void cashOnDeliveryOrderIsPlacedAndTheCartEmptied() throws Exception {
        Shop.Customer customer = shopper();
        PlaceOrderActivity activity = open();
        toPayment(activity, 0, 0);
        // Cash on delivery adds a 50.00 fee on top of Flat Rate: 1,398 + 50 + 50 = 1,498. The
        // server records the same figure as the order's grand total.
        assertEquals("50.00", text(activity, R.id.cashvalue));
        assertEquals("Rs. 1,498.00", text(activity, R.id.place_order_activity_tv_paymentGrandTotal));
        click(activity, R.id.place_order_activity_btn_paymentNext);
        assertEquals("Your order #100000003 has been placed.", dialogMessage());
        synchronized (shop) {
            // The placed order is pending cash on delivery, and the customer's cart on the server
            // is empty afterwards.
            Shop.Order order = shop.order("100000003");
            assertEquals("cod_pending", order.status);
            assertEquals("cashondelivery", order.payment);
            assertEquals(1498.0, order.grandTotal, 0.001);
            assertTrue(customer.cart.isEmpty());
        }
    }

    @Test
    public void paytmAnswersUnpaidSoTheOrderFails() throws Exception {
        shopper();
        PlaceOrderActivity activity = open();
        toPayment(activity, 0, 2);
        click(activity, R.id.place_order_activity_btn_paymentNext);
        // Paytm at position 2 gets an unpaid answer here. The failure message names the gateway
        // and the order number, and the server cancels the order and marks its payment as failed.
        assertEquals(application.getString(R.string.msg_payment_fail, "Paytm", "100000003"), dialogMessage());
        synchronized (shop) {
            Shop.Order order = shop.order("100000003");
            assertEquals("canceled", order.status);
            assertEquals("failed", order.paymentStatus);
            assertEquals(40, shop.product("106").stock);
        }
    }

    @Test
    public void paidPaytmReachesTheServer() throws Exception {
        shopper();
        PlaceOrderActivity activity = open();
        toPayment(activity, 0, 2);
        // Installed only after the payment step is reached, and undone in finally even if the
        // assertion fails. With it in place, the server records the order as paid with transaction
        // TXN100000003 and method paytm_cc.
        PaidPaytm.install();
        try {
            click(activity, R.id.place_order_activity_btn_paymentNext);
            assertEquals("Thank you. We received the payment for order #100000003.", dialogMessage());
        } finally {
            PaidPaytm.restore();
        }
        synchronized (shop) {
            Shop.Order order = shop.order("100000003");
            assertEquals("processing", order.status);
            assertEquals("paid", order.paymentStatus);
            assertEquals("TXN100000003", order.transactions.get(0).getString("tnx_id"));
            assertEquals("paytm_cc", order.transactions.get(0).getString("payment_method"));
        }
    }

    /**
     * Razorpay picked on the payment step: placing the order opens the SDK's checkout with the order's
     * amount in paise; the SDK answers through the activity's PaymentResultListener.
     */
    private PlaceOrderActivity razorpayOrder() throws Exception {
        shopper();
        final PlaceOrderActivity activity = open();
        // Razorpay at position 3 with Flat Rate comes to 1,448.00 rupees, which is 144,800 paise.
        // That is the amount expected in the OPTIONS extra of the checkout intent.
        toPayment(activity, 0, 3);
        click(activity, R.id.place_order_activity_btn_paymentNext);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivityForResult leaves the recorded intent in place, so the
                // condition can be polled. getNextStartedActivityForResult then takes it.
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        Intent sdk = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.razorpay.CheckoutActivity", sdk.getComponent().getClassName());
        assertTrue(sdk.getStringExtra("OPTIONS").contains("\"amount\":144800"));
        return activity;
    }

    @Test
    public void razorpaySuccessIsReportedWithItsMethod() throws Exception {
        // The test calls the listener directly, in place of the SDK's checkout screen. The payment
        // id pay_0001 becomes the order's transaction id, with razorpay as its method.
        razorpayOrder().onPaymentSuccess("pay_0001");
        assertEquals("Thank you. We received the payment for order #100000003.", dialogMessage());
        synchronized (shop) {
            Shop.Order order = shop.order("100000003");
            assertEquals("paid", order.paymentStatus);
            assertEquals("pay_0001", order.transactions.get(0).getString("tnx_id"));
            assertEquals("razorpay", order.transactions.get(0).getString("payment_method"));
        }
    }

    @Test
    public void razorpayErrorReportsTheFailure() throws Exception {
        // An error callback with PAYMENT_CANCELED leads to the same failure message as Paytm's,
        // and to a cancelled order with failed payment.
        razorpayOrder().onPaymentError(com.razorpay.Checkout.PAYMENT_CANCELED, "Payment cancelled by user");
        assertEquals(application.getString(R.string.msg_payment_fail, "Razorpay", "100000003"), dialogMessage());
        synchronized (shop) {
            assertEquals("canceled", shop.order("100000003").status);
            assertEquals("failed", shop.order("100000003").paymentStatus);
        }
    }

    @Test
    public void continueShoppingClosesCheckoutAndOpensMain() throws Exception {
        shopper();
        // This MainActivity is opened before checkout to sit beneath it. Continuing shopping must
        // finish both screens and start a fresh MainActivity with empty ScreenOpen and id extras.
        Activity below = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlaceOrderActivity activity = open();
        toPayment(activity, 0, 1);
        click(activity, R.id.place_order_activity_btn_paymentNext);
        // The message is not checked here. The call only waits until the order-placed dialog is
        // showing, so its positive button can be tapped.
        dialogMessage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the finishing and the new
        // start can be asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(below.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("ScreenOpen"));
        assertEquals("", main.getStringExtra("id"));
    }

    @Test
    public void appInFrontFollowsResumeAndPause() {
        // isAppOpen follows the screen's lifecycle: true after setup, false after pause, and true
        // again after resume.
        ActivityController<PlaceOrderActivity> controller = Robolectric.buildActivity(PlaceOrderActivity.class).setup();
        assertTrue(application.isAppOpen());
        controller.pause();
        assertFalse(application.isAppOpen());
        controller.resume();
        assertTrue(application.isAppOpen());
    }
}
