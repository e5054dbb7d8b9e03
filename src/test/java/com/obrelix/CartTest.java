/*
 * Drives the cart features end to end against the local shop server: each test seeds the logged-in
 * customer's cart straight into the server's data, opens a real activity through Robolectric,
 * clicks views, and then checks the screen, the toasts and dialogs, and the server's cart. Most
 * screens load over AsyncTasks, so waits go through waitFor, which idles the main looper until a
 * condition holds; the static helpers here find rows, labelled buttons and texts without knowing
 * each layout's ids. The server is reset before every test, so a product's stock or price changed
 * in one test does not carry over to the next.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrelix.fragment.LoginFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Shop;

/** E1-E7: adding to the cart, the cart screen and its changes, checkout, and the cart counts. */
public class CartTest extends AppTestBase {

    /** MainActivity opening a product page, as a product notification does; waits for the product. */
    static MainActivity openProduct(String id) throws Exception {
        // setup() takes the activity through create, start and resume; the extras ask MainActivity
        // for the product page the way a notification's intent would.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("ScreenOpen", "Product").putExtra("id", id)).setup().get();
        // The product arrives from the server on another thread, so a non-empty name is the sign
        // that the page has been filled in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) main.findViewById(R.id.product_info_new_tv_productName);
                return name != null && name.getText().length() > 0;
            }
        });
        return main;
    }

    /** The list's item rows (footers left out), laid out as the screen would. */
    static List<View> rows(AbsListView list) {
        // Runs pending adapter updates first; otherwise the measure below would lay out stale
        // data.
        idle();
        // A list view only creates child views for the space it has, so a fixed 1080 width and up
        // to 20000 of height make room for every row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<View>();
        // Footers count in the adapter but are not items; for example 3 adapter entries with 1
        // footer give 2 rows, and a GridView has no footers to subtract.
        int items = list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = 0; i < list.getChildCount() && i < items; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The view inside row whose content description is label. */
    static View labelled(View row, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // Finds views by their content description rather than by id; get(0) throws when nothing
        // matches, which fails the test.
        row.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // Idling afterwards runs whatever the click posted to the main looper, so toasts and
        // fragment changes are visible to the next assertion.
        view.performClick();
        idle();
    }

    /** The view inside root showing text (the product page re-ids its cart buttons). */
    static View showing(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Finds views by their visible text, for buttons that have no stable id.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Shop.Customer customer;
    private int lines;

    private Shop.CartLine inCart(String productId, int qty) {
        Shop.CartLine line = new Shop.CartLine();
        // Gives each seeded line its own id, starting at 9000 and counting up; JUnit makes a new
        // instance for each test, so the counter starts again every time.
        line.id = String.valueOf(9000 + lines++);
        line.product = shop.product(productId);
        line.qty = qty;
        // Writes into the server's own customer cart, so the app sees the line the next time it
        // loads the cart from the shop.
        customer.cart.add(line);
        return line;
    }

    /** A cart line of 101 with the Collar option "Button-down" (+50). */
    private Shop.CartLine buttonDownShirt(int qty) {
        Shop.CartLine line = inCart("101", qty);
        Shop.Choice choice = new Shop.Choice();
        choice.optionId = "7";
        choice.type = "drop_down";
        choice.value = "22";
        choice.label = "Collar";
        choice.display = "Button-down";
        // The 50 is added to the line's unit price, which is why E2 expects 849.00 per shirt.
        choice.price = 50;
        line.options.add(choice);
        return line;
    }

    private CartlistActivity openCart() throws Exception {
        // One of these two layouts becomes visible once loading has finished, whether or not the
        // cart holds anything.
        final CartlistActivity cart = Robolectric.buildActivity(CartlistActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.cart_list_activity_ll_bottam).getVisibility() == View.VISIBLE
                        || cart.findViewById(R.id.llforemptycart).getVisibility() == View.VISIBLE;
            }
        });
        return cart;
    }

    private static List<View> rows(Activity cart) {
        return rows((ListView) cart.findViewById(R.id.cart_list_activity_listView));
    }

    private static TextView quantity(View row) {
        // The quantity is the third child of the layout that holds the plus button; this depends
        // on the order of the views in the row.
        return (TextView) ((ViewGroup) row.findViewById(R.id.plus).getParent()).getChildAt(2);
    }

    private static Intent started(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Asks the application's shadow rather than the activity's, so starts made from
                // fragments or other contexts are caught too; each call consumes the intent it
                // returns.
                next[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Callable<Boolean> badgeShows(final MainActivity main, final String count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView badge = (TextView) main.findViewById(R.id.main_tv_cartItem);
                // Matches only when the badge is visible and shows exactly the expected count.
                return badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString());
            }
        };
    }

    @Before
    public void customer() throws Exception {
        // Runs after the base class's startServer, because JUnit runs a superclass's @Before
        // first, so the configuration comes from the freshly reset shop. The customer is fetched
        // here but not logged in; each test calls logIn itself.
        storeConfiguration();
        customer = shop.customer("test@example.com");
    }

    // E1
    @Test
    public void buyNowAddsTheProductWithItsOptionAndOpensTheCart() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("101");
        Spinner collar = (Spinner) main.findViewById(R.id.custome_optioneview_spi_spinner);
        // Position 1 is the collar choice that later shows up on the cart line with the value 22.
        collar.setSelection(1);
        idle();
        showing(main.getWindow().getDecorView(), "Buy Now").performClick();

        Intent next = started(main);
        assertEquals(CartlistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("You added Classic Formal Shirt to your shopping bag.", ShadowToast.getTextOfLatestToast());
        // The cart is changed by the server's thread, so it is read while holding the shop's
        // monitor.
        synchronized (shop) {
            assertEquals(1, customer.cart.size());
            assertEquals("101", customer.cart.get(0).product.id);
            assertEquals(1, customer.cart.get(0).qty);
            assertEquals("22", customer.cart.get(0).options.get(0).value);
        }
        // The toolbar badge counts units, and the cart holds a single unit here.
        waitFor(badgeShows(main, "1"));
    }

    // E1 rules: a size is needed, a size out of stock is refused by the shop, the chosen size is what is bought
    @Test
    public void aConfigurableProductNeedsASizeInStock() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("102");
        View buy = showing(main.getWindow().getDecorView(), "Buy Now");
        // With no size chosen the refusal is a toast raised during the click itself, so nothing
        // has to be idled before the check.
        buy.performClick();
        assertEquals("Please select size first !!!", ShadowToast.getTextOfLatestToast());

        // Once a size is chosen the add goes to the shop; an activity is still started after the
        // shop refuses, and started() waits for it before the toast is read.
        main.findViewById(1023).performClick();
        buy.performClick();
        started(main);
        assertEquals("\"Casual Denim Shirt (L)\" is out of stock.", ShadowToast.getTextOfLatestToast());
        synchronized (shop) {
            assertEquals(0, customer.cart.size());
        }

        main.findViewById(1022).performClick();
        buy.performClick();
        started(main);
        synchronized (shop) {
            // The line records the chosen size's own product id, not 102.
            assertEquals("1022", customer.cart.get(0).product.id);
        }
    }

    // E1 rules: the floating cart button of a configurable product also needs a size, and adds that size
    @Test
    public void theFloatingCartButtonAddsTheChosenSize() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("102");
        // The floating button has no text of its own, so it is found by content description inside
        // the fragment that holds the product page.
        View add = labelled(main.getFragmentManager().findFragmentById(R.id.container).getView(), "Add to cart");
        add.performClick();
        assertEquals("Please select size first !!!", ShadowToast.getTextOfLatestToast());
        main.findViewById(1022).performClick();
        add.performClick();
        started(main);
        synchronized (shop) {
            assertEquals("1022", customer.cart.get(0).product.id);
        }
    }

    // E1 rule: a product page left before its add is answered still adds and opens the cart
    @Test
    public void anAddAnsweredAfterThePageIsLeftOpensTheCart() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("106");
        showing(main.getWindow().getDecorView(), "Buy Now").performClick();
        // Leaves the product page while the add is still in flight; assertTrue also proves that
        // the page was on the back stack.
        assertTrue(main.getFragmentManager().popBackStackImmediate());
        assertEquals(CartlistActivity.class.getName(), started(main).getComponent().getClassName());
        synchronized (shop) {
            assertEquals("106", customer.cart.get(0).product.id);
        }
    }

    // E1 rules: sold out ignores the tap; a guest is sent to log in
    @Test
    public void soldOutIsIgnoredAndAGuestIsSentToLogIn() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("104");
        // A sold-out product must produce neither a toast nor a new activity, even after the
        // looper has been idled.
        click(showing(main.getWindow().getDecorView(), "Sold Out"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());

        // An empty customerId is how the app tells that no one is logged in.
        application.getSharedPreferences().edit().putString("customerId", "").commit();
        main = openProduct("106");
        click(showing(main.getWindow().getDecorView(), "Buy Now"));
        assertEquals(application.getString(R.string.msg_loginVelid), ShadowToast.getTextOfLatestToast());
        Fragment top = main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof LoginFragment);
        // The login fragment is told which screen to return to once the login is done.
        assertEquals("productviewfull", top.getArguments().getString("beckScreen"));
        synchronized (shop) {
            assertEquals(0, customer.cart.size());
        }
    }

    // E2
    @Test
    public void theCartShowsLinesOptionsPricesAndTotal() throws Exception {
        logIn(customer.email);
        buttonDownShirt(2);
        inCart("103", 1);
        CartlistActivity cart = openCart();
        List<View> rows = rows(cart);
        assertEquals(2, rows.size());
        View shirt = rows.get(0);
        assertEquals("Classic Formal Shirt", text(shirt, R.id.cart_list_row_tv_name));
        // Each option is shown as its label and its display value joined by " : ".
        assertEquals("Collar : Button-down", ((TextView) ((ViewGroup) shirt.findViewById(R.id.cart_list_row_ll_option)).getChildAt(0)).getText().toString());
        assertEquals("Rs. 849.00", text(shirt, R.id.cart_list_row_tv_singalUnitPrice));
        assertEquals("2", quantity(shirt).getText().toString());
        assertEquals("Rs. 1,698.00", text(shirt, R.id.cart_list_row_tv_totalPrice));
        assertEquals("Stock : 25", text(shirt, R.id.cart_list_row_tv_stock));
        assertEquals("SKU : FW-103", text(rows.get(1), R.id.cart_list_row_tv_suk));
        // 849.00 twice gives 1,698.00, and adding the shoes' 2,499.00 gives 4,197.00.
        assertEquals("Rs. 4,197.00", text(cart, R.id.cart_list_activity_tv_grandTotal));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_list_activity_tv_placeOrder).getVisibility());
    }

    // E2 rules: empty cart, out-of-stock line, offline, guest (and E6's refusal to go on with it)
    @Test
    public void emptyOutOfStockOfflineAndGuestCarts() throws Exception {
        logIn(customer.email);
        CartlistActivity cart = openCart();
        assertEquals("Your shopping bag is empty.", text(cart, R.id.cart_list_activity_tv_emapty));
        assertEquals(View.GONE, cart.findViewById(R.id.cart_list_activity_ll_bottam).getVisibility());

        inCart("106", 1);
        // Only the server's copy of the product is changed, and the reset before the next test
        // undoes it.
        inCart("105", 1).product.stock = 0;
        cart = openCart();
        List<View> rows = rows(cart);
        assertEquals("OUT OF STOCK", text(rows.get(1), R.id.cart_list_row_tv_stock));
        // The total of 699.00 equals the in-stock belt alone.
        assertEquals("Rs. 699.00", text(cart, R.id.cart_list_activity_tv_grandTotal));
        ListView list = (ListView) cart.findViewById(R.id.cart_list_activity_listView);
        // Child 2 follows the two item rows, so this checks the view that the list shows below
        // them.
        assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());
        cart.findViewById(R.id.cart_list_activity_tv_placeOrder).performClick();
        // With an out-of-stock line in the cart, Place Order must not go on to another screen.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // A null active network tells the app it is offline, so the cart shows the no-internet
        // dialog and an empty bag.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cart = openCart();
        assertEquals(application.getString(R.string.tag_noInternet), dialogMessage());
        assertEquals("Your shopping bag is empty.", text(cart, R.id.cart_list_activity_tv_emapty));

        application.getSharedPreferences().edit().putString("customerId", "").commit();
        cart = openCart();
        // A guest sees the login message in place of the empty-bag text.
        assertEquals(application.getString(R.string.msg_loginVelid), text(cart, R.id.cart_list_activity_tv_emapty));
    }

    // E3
    @Test
    public void plusRaisesTheQuantity() throws Exception {
        logIn(customer.email);
        final Shop.CartLine shoes = inCart("103", 1);
        final CartlistActivity cart = openCart();
        // performClick without idling, because waitFor idles the looper itself on every poll.
        rows(cart).get(0).findViewById(R.id.plus).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Rs. 4,998.00".equals(text(cart, R.id.cart_list_activity_tv_grandTotal));
            }
        });
        synchronized (shop) {
            assertEquals(2, shoes.qty);
        }
        assertEquals("2", quantity(rows(cart).get(0)).getText().toString());
    }

    // E3 rules: stock and minimum checked on the phone; a refusal by the shop puts the old quantity back
    @Test
    public void quantityLimitsAndRefusal() throws Exception {
        logIn(customer.email);
        final Shop.CartLine shoes = inCart("103", 10);
        final CartlistActivity cart = openCart();
        assertEquals("10", quantity(rows(cart).get(0)).getText().toString());
        click(rows(cart).get(0).findViewById(R.id.plus));
        // Ten units are all the stock the phone knows of, so the refusal comes straight from the
        // phone, without a call to the shop.
        assertEquals(" We're sorry! Availabe stock is only 10 units", ShadowToast.getTextOfLatestToast());

        shoes.qty = 1;
        final CartlistActivity one = openCart();
        click(rows(one).get(0).findViewById(R.id.minus));
        // One unit is the floor, again checked on the phone.
        assertEquals(" We're sorry! Minimum 1 unit required.", ShadowToast.getTextOfLatestToast());

        synchronized (shop) {
            // The screen still holds the old stock, so the next plus is sent to the shop, which
            // now refuses it.
            shoes.product.stock = 1;
        }
        rows(one).get(0).findViewById(R.id.plus).performClick();
        assertEquals("The requested quantity for \"Leather Oxford Shoes\" is not available.", dialogMessage());
        // After the refusal, both the shown quantity and the total go back to one unit.
        assertEquals("1", quantity(rows(one).get(0)).getText().toString());
        assertEquals("Rs. 2,499.00", text(one, R.id.cart_list_activity_tv_grandTotal));
        synchronized (shop) {
            assertEquals(1, shoes.qty);
        }
    }

    // E3 rules: the shown quantity follows the row total, for a line over its stock and after an offline change
    @Test
    public void theShownQuantityFollowsTheRowTotal() throws Exception {
        logIn(customer.email);
        // Ten units against a stock of 8: the row shows 8, and its total of 8 × 2,499 = 19,992.00
        // matches that shown quantity.
        inCart("103", 10).product.stock = 8;
        inCart("106", 3);
        CartlistActivity cart = openCart();
        View shoes = rows(cart).get(0);
        View belt = rows(cart).get(1);
        assertEquals("8", quantity(shoes).getText().toString());
        assertEquals("Rs. 19,992.00", text(shoes, R.id.cart_list_row_tv_totalPrice));

        // Offline, the minus and then the plus end back at 3, and the total of 3 × 699 = 2,097.00
        // still matches the shown quantity.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(belt.findViewById(R.id.minus));
        click(belt.findViewById(R.id.plus));
        assertEquals("3", quantity(belt).getText().toString());
        assertEquals("Rs. 2,097.00", text(belt, R.id.cart_list_row_tv_totalPrice));
    }

    // E4
    @Test
    public void removeAsksThenDropsTheLine() throws Exception {
        logIn(customer.email);
        inCart("103", 1);
        final CartlistActivity cart = openCart();
        labelled(rows(cart).get(0), "Remove").performClick();
        // The removal first asks for confirmation; only the yes button goes on to the shop.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(application.getString(R.string.msg_deleteComment), text(confirm.getWindow().getDecorView(), R.id.alert_dialog_conf_tv_messahg));
        confirm.findViewById(R.id.alert_dialog_conf_btn_yes).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.llforemptycart).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Your shopping bag is empty.", text(cart, R.id.cart_list_activity_tv_emapty));
        synchronized (shop) {
            assertEquals(0, customer.cart.size());
        }
    }

    // E5
    @Test
    public void moveToWishlistTakesTheLineOut() throws Exception {
        logIn(customer.email);
        inCart("103", 1);
        inCart("106", 1);
        final CartlistActivity cart = openCart();
        // The belt's 699.00 alone is the sign that the shoes' line has left the cart.
        labelled(rows(cart).get(0), "Move to wishlist").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Rs. 699.00".equals(text(cart, R.id.cart_list_activity_tv_grandTotal));
            }
        });
        assertEquals(1, rows(cart).size());
        assertEquals("Leather Oxford Shoes has been added to your wishlist.", ShadowToast.getTextOfLatestToast());
        synchronized (shop) {
            assertEquals("106", customer.cart.get(0).product.id);
            assertEquals(1, customer.cart.size());
            assertEquals("103", customer.wishlist.get(0).product.id);
        }
    }

    // E6
    @Test
    public void placeOrderGoesOnToCheckout() throws Exception {
        logIn(customer.email);
        inCart("106", 1);
        CartlistActivity cart = openCart();
        cart.findViewById(R.id.cart_list_activity_tv_placeOrder).performClick();
        // The cart's own shadow records the checkout start, and the cart finishes itself once it
        // has moved on.
        assertEquals(PlaceOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }

    // E7: the toolbar counts units, the home strip lines; both follow a change made on the cart screen
    @Test
    public void cartCountsFollowEachChange() throws Exception {
        logIn(customer.email);
        buttonDownShirt(2);
        inCart("106", 1);
        // The controller is kept so MainActivity can be paused, stopped and brought back later, as
        // if the cart screen covered it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ScreenOpen", "")).setup();
        final MainActivity main = controller.get();
        // Two shirts and one belt make 3 units on the badge, but the strip counts the 2 lines.
        waitFor(badgeShows(main, "3"));
        waitFor(stripShows(main, "2"));

        main.findViewById(R.id.main_iv_cart).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CartlistActivity.class.getName(), open.getComponent().getClassName());
        // Stops MainActivity the way opening the cart would, so the later restart shows whether
        // its counts refresh.
        controller.pause().stop();
        final CartlistActivity cart = openCart();
        // Row 1 is the belt, the second line seeded.
        labelled(rows(cart).get(1), "Remove").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_conf_btn_yes).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(cart).size() == 1;
            }
        });
        cart.finish();
        // Bringing MainActivity back to the front is what makes it read the counts again: 1 line
        // and 2 units once the belt is gone.
        controller.restart().start().resume();
        waitFor(stripShows(main, "1"));
        waitFor(badgeShows(main, "2"));
    }

    // E7 rule: the offers list's cart icon refreshes the count as soon as its add is done
    @Test
    public void anAddFromTheOffersIsCountedAtOnce() throws Exception {
        logIn(customer.email);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ScreenOpen", "")).setup().get();
        // The offer icon swaps the offers grid in; click idles so the grid exists before it is
        // looked up.
        click(main.findViewById(R.id.main_iv_offer));
        final GridView offers = (GridView) main.findViewById(R.id.product_list_gridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid's adapter is set only after the offers load, and three rows means all
                // of them are shown.
                return offers.getAdapter() != null && rows(offers).size() == 3;
            }
        });
        View belt = null;
        for (View row : rows(offers)) {
            // Keeps the last row named Leather Belt; if no row has that name, belt stays null and
            // the click below throws.
            belt = "Leather Belt".equals(text(row, R.id.offer_list_grid_tv_name)) ? row : belt;
        }
        belt.findViewById(R.id.offer_list_grid_iv_addCartList).performClick();
        waitFor(badgeShows(main, "1"));
        assertEquals("You added Leather Belt to your shopping bag.", ShadowToast.getTextOfLatestToast());
        synchronized (shop) {
            assertEquals("106", customer.cart.get(0).product.id);
        }
    }

    /**
     * Matches when the home strip is showing and its count of lines equals the expected text.
     */
    private static Callable<Boolean> stripShows(final MainActivity main, final String lines) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.llforaddtocart).getVisibility() == View.VISIBLE
                        && lines.equals(text(main, R.id.proceed));
            }
        };
    }
}
