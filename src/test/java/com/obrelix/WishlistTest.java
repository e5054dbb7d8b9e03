/*
 * Checks the wishlist flows against the in-process shop: adding with the heart on a product page,
 * listing in the account hub, removing items and moving them to the cart. Tests log in where
 * needed and seed customer.wishlist through wish(). They then reach the screens through openHub()
 * and openWishlist(), which wait for the views the app shows once its data has arrived. Row lookup
 * and clicks reuse CartTest's helpers. Reads of the customer's wishlist and cart sit inside
 * synchronized (shop) blocks, and one test holds that same lock to keep a reply back until its
 * screen has gone.
 */
package com.obrelix;

import static com.obrelix.CartTest.click;
import static com.obrelix.CartTest.openProduct;
import static com.obrelix.CartTest.rows;
import static com.obrelix.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.like.LikeButton;
import com.obrelix.fragment.ProductInfoFragment;
import com.obrelix.fragment.WishlistFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Shop;

/** D1-D4: the heart on the product page, the wishlist screen, remove and move to the cart. */
public class WishlistTest extends AppTestBase {

    /**
     * The customer every test acts on, looked up after the configuration is stored.
     */
    private Shop.Customer customer;

    @Before
    public void customer() throws Exception {
        // Runs before the customer lookup, so each test starts with a stored configuration.
        storeConfiguration();
        customer = shop.customer("test@example.com");
    }

    private void wish(String productId) {
        Shop.WishItem item = new Shop.WishItem();
        // Ids count up from 8000 by list size: the first wish gets 8000 and the second 8001, so
        // items within one test never share an id.
        item.id = String.valueOf(8000 + customer.wishlist.size());
        item.product = shop.product(productId);
        // The item is written straight into the shop's data, so the app sees it only on its next
        // request.
        customer.wishlist.add(item);
    }

    /** Home's account row: the account hub. */
    private MainActivity openHub() throws Exception {
        // The empty ScreenOpen extra opens main on its home view; the account row is clicked only
        // after it has become visible.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ScreenOpen", "")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.accountll).getVisibility() == View.VISIBLE;
            }
        });
        click(main.findViewById(R.id.accountll));
        return main;
    }

    /** "Buy later" in the account hub; waits for the list to load. */
    private MainActivity openWishlist() throws Exception {
        final MainActivity main = openHub();
        click(main.findViewById(R.id.user_wishlist));
        // The fragment is checked right after the click, so the switch must already have happened,
        // while the list itself arrives later.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof WishlistFragment);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either view counts as loaded, the grid for a non-empty list and the empty text
                // otherwise; waiting on only one would hang the other case.
                return main.findViewById(R.id.wisha_list_gridView).getVisibility() == View.VISIBLE
                        || main.findViewById(R.id.wisha_list_tv_emapty).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    private static List<View> rows(MainActivity main) {
        // Returns the rows of the wishlist grid, read through CartTest's helper for grids.
        return CartTest.rows((GridView) main.findViewById(R.id.wisha_list_gridView));
    }

    // D1
    @Test
    public void theHeartAddsTheProduct() throws Exception {
        logIn(customer.email);
        MainActivity main = openProduct("103");
        final LikeButton heart = (LikeButton) main.findViewById(R.id.heart);
        heart.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast names the product, which confirms the right one was added before the
                // shop is checked.
                return "Leather Oxford Shoes has been added to your wishlist.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reads under the shop's lock, so the check does not interleave with the server side
        // writing the list.
        synchronized (shop) {
            assertEquals("103", customer.wishlist.get(0).product.id);
        }
    }

    // D1 rule: a guest is told to log in first
    @Test
    public void aGuestIsToldToLogInFirst() throws Exception {
        MainActivity main = openProduct("103");
        LikeButton heart = (LikeButton) main.findViewById(R.id.heart);
        click(heart);
        // A guest gets the login message and nothing reaches the shop, so the wishlist stays
        // empty.
        assertEquals(application.getString(R.string.msg_loginVelid), ShadowToast.getTextOfLatestToast());
        synchronized (shop) {
            assertEquals(0, customer.wishlist.size());
        }
    }

    // D2
    @Test
    public void theAccountHubShowsTheWishlist() throws Exception {
        logIn(customer.email);
        // Seeded in this order, so rows 0, 1 and 2 are expected to be 101, 104 and 105.
        wish("101");
        wish("104");
        wish("105");
        MainActivity main = openWishlist();
        List<View> rows = rows(main);
        // One row per wished product, in the order they were added.
        assertEquals(3, rows.size());
        View shirt = rows.get(0);
        assertEquals("Classic Formal Shirt", text(shirt, R.id.wisha_list_grid_tv_name));
        TextView old = (TextView) shirt.findViewById(R.id.wisha_list_grid_tv_offPrice);
        assertEquals("Rs. 999.00", old.getText().toString());
        // The strike-through is a paint flag, not part of the text; the mask tests only that bit.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs. 799.00", text(shirt, R.id.wisha_list_grid_iv_newPrice));
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.wisha_list_grid_iv_addToCart).getVisibility());
        // The cart icon shows for 101 but is gone for 104, so its visibility is decided per
        // product.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.wisha_list_grid_iv_addToCart).getVisibility());
        assertEquals("Rs. 599.00", text(rows.get(2), R.id.wisha_list_grid_iv_newPrice));
    }

    // D2 rule: leaving before the list arrives (the shop holds it meanwhile), its answer finds the screen gone
    @Test
    public void leavingBeforeTheListArrives() throws Exception {
        logIn(customer.email);
        wish("101");
        MainActivity main = openHub();
        // Holding the shop's lock keeps the wishlist reply back while the screen is opened and
        // left at once, and CartTest.idle() runs the pending main-thread work meanwhile.
        synchronized (shop) {
            click(main.findViewById(R.id.user_wishlist));
            main.onBackPressed();
            CartTest.idle();
        }
        // Once the lock is released the held reply goes out; waitForTasks lets it arrive after the
        // screen is gone, and the test passes as long as nothing fails then.
        waitForTasks();
    }

    // D2 rule: an empty wishlist says so
    @Test
    public void anEmptyWishlistSaysSo() throws Exception {
        logIn(customer.email);
        MainActivity main = openWishlist();
        // An empty first load uses the "buy later list" wording.
        assertEquals("You have no items in your buy later list.", text(main, R.id.wisha_list_tv_emapty));
        assertEquals(View.GONE, main.findViewById(R.id.wisha_list_gridView).getVisibility());
    }

    // D3
    @Test
    public void deleteRemovesTheItem() throws Exception {
        logIn(customer.email);
        wish("106");
        final MainActivity main = openWishlist();
        // The remove control is found by its label text rather than by an id.
        CartTest.labelled(rows(main).get(0), "Remove from wishlist").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.wisha_list_tv_emapty).getVisibility() == View.VISIBLE;
            }
        });
        // After a delete the empty text says "wishlist", not the "buy later list" wording of an
        // empty first load, so each test pins its own text.
        assertEquals("You have no items in your wishlist.", text(main, R.id.wisha_list_tv_emapty));
        synchronized (shop) {
            assertEquals(0, customer.wishlist.size());
        }
    }

    // D4: moved into the cart, out of the wishlist, and the toolbar count follows
    @Test
    public void theCartIconMovesTheItemToTheCart() throws Exception {
        logIn(customer.email);
        // Seeded as 106 then 105, so row 0 is 106.
        wish("106");
        wish("105");
        final MainActivity main = openWishlist();
        // Product 106 has a cart icon and moves directly, without opening its page.
        rows(main).get(0).findViewById(R.id.wisha_list_grid_iv_addToCart).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is re-read on each poll because the list is redrawn after the move; one
                // row left means 106 has been taken out.
                return rows(main).size() == 1;
            }
        });
        assertEquals("Silk Scarf", text(rows(main).get(0), R.id.wisha_list_grid_tv_name));
        // The toast names the moved product, 106, while the row left is 105.
        assertEquals("You added Leather Belt to your shopping bag.", ShadowToast.getTextOfLatestToast());
        synchronized (shop) {
            assertEquals("106", customer.cart.get(0).product.id);
            // The move adds a single unit to the cart.
            assertEquals(1, customer.cart.get(0).qty);
            assertEquals(1, customer.wishlist.size());
        }
        // The toolbar badge updates separately from the list, so it gets its own wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView badge = (TextView) main.findViewById(R.id.main_tv_cartItem);
                return badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString());
            }
        });
    }

    // D4 rule: a product with options opens its page, whose add to cart then takes it off the wishlist
    @Test
    public void aProductWithOptionsIsMovedFromItsPage() throws Exception {
        logIn(customer.email);
        wish("101");
        final MainActivity main = openWishlist();
        // Product 101 has options, so its cart icon opens the product page instead of moving it.
        click(rows(main).get(0).findViewById(R.id.wisha_list_grid_iv_addToCart));
        Fragment top = main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof ProductInfoFragment);
        // The page is opened for the wished product through its productId argument.
        assertEquals("101", top.getArguments().getString("productId"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Classic Formal Shirt".equals(text(main, R.id.product_info_new_tv_productName));
            }
        });
        // The add-to-cart control is looked up through CartTest.showing with the add-cart label,
        // across the whole window.
        CartTest.showing(main.getWindow().getDecorView(), application.getString(R.string.tag_addCart)).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled under the shop's lock; the wishlist empties only after the page's add to
                // cart has been handled.
                synchronized (shop) {
                    return customer.wishlist.isEmpty();
                }
            }
        });
        synchronized (shop) {
            assertEquals("101", customer.cart.get(0).product.id);
            // The cart line keeps the option chosen on the page; its first option value must be
            // 21.
            assertEquals("21", customer.cart.get(0).options.get(0).value);
        }
    }
}
