/*
 * Robolectric tests that drive MainActivity through the catalogue: the home page, the drawer's
 * category tree, category lists, sorting, grid and list layouts, paging, search and offers. Each
 * test first seeds the shop fixture with customers, cart lines, categories or products. It then
 * starts MainActivity with openMain, waits with top() for the expected fragment to fill the
 * container, and drives its views with clicks, key events or IME actions. Because replies arrive
 * asynchronously, every check polls through waitFor, waitShown, waitText or listed rather than
 * reading views at once. The private helpers carry the shared steps: seeding a cart, waiting for
 * home, resolving which of the grid and list is shown, scrolling to the end, counting offline
 * dialogs and picking a sort option.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.fragment.CMSPageFragment;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.HomeFragmentSliderWithCategary;
import com.obrelix.fragment.OfferFragment;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.fragment.SearchProductListFragment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Shop;

/** B1-B8: home page, drawer categories, category lists, sorting, grid/list, search and offers. */
public class CatalogueTest extends CatalogueTestBase {

    /**
     * Appends a one-unit cart line for an existing shop product to the customer's cart, which the
     * shop then reports for a logged-in session.
     */
    private void addToCart(Shop.Customer customer, String productId) {
        Shop.CartLine line = new Shop.CartLine();
        // Ids come from the current cart size, so a first line gets "900" and a second "901". They
        // stay distinct only while lines are appended and never removed.
        line.id = "90" + customer.cart.size();
        line.product = shop.product(productId);
        line.qty = 1;
        customer.cart.add(line);
    }

    /** Home's view once the home page reply is shown. */
    private View home() throws Exception {
        // The account row shows only once the home reply has been rendered. Waiting on it lets
        // callers read the slider, banners and sections without racing the request.
        View home = top(HomeFragmentSliderWithCategary.class).getView();
        waitShown(home.findViewById(R.id.accountll));
        return home;
    }

    private String openedProduct() throws Exception {
        // top() waits until the product screen is the shown fragment, so this reads the product id
        // it was opened with rather than a stale screen's argument.
        return top(ProductToViewFullFragment.class).getArguments().getString("productId");
    }

    private int openedCategory() throws Exception {
        // The category id is read with getInt, so it must have been passed as an int argument; any
        // other type would come back as 0.
        return top(CategoryToProductListFragment.class).getArguments().getInt("categoryId");
    }

    /** The grid or list a product list shows, once it shows the given product names. */
    private static AbsListView listed(View list, int nameId, String... names) throws Exception {
        // A one-element array lets the anonymous Callable hand its last pick back to the method,
        // since captured locals must be effectively final.
        final AbsListView[] shown = new AbsListView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid or list is chosen again on every poll, so a layout switch made just
                // before the call is followed rather than fixed at its first reading.
                shown[0] = (AbsListView) (list.findViewById(R.id.product_list_gridView).isShown()
                        ? list.findViewById(R.id.product_list_gridView) : list.findViewById(R.id.product_list_listView));
                // The comparison needs the same names in the same order and no extra rows. Since
                // texts reads laid-out children, it compares only the rows currently laid out.
                return Arrays.asList(names).equals(texts(shown[0], nameId));
            }
        });
        return shown[0];
    }

    /** Scrolls the grid, once it lists something, to its last item and waits for the page, if any, that this asks for. */
    private static void scrollToEnd(final GridView grid) throws Exception {
        // The wait for a non-empty grid matters: with no items, last would be -1 and the selection
        // below would be meaningless.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() > 0;
            }
        });
        // With one page of 20 items, last is 19.
        final int last = grid.getCount() - 1;
        grid.setSelection(last);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid reports its end only once the last row is actually laid out, so this
                // waits for that instead of trusting setSelection alone.
                return grid.getLastVisiblePosition() >= last;
            }
        });
        // Lets any page request that reaching the end started finish before the caller counts
        // rows.
        waitForTasks();
    }

    /** Offline, lays the list out at its end three times; counts the no-internet dialogs then showing, and closes them. */
    private int noInternetDialogsAtTheEndOf(AbsListView list) {
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back once the dialogs have been counted.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, code that checks getActiveNetworkInfo treats the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Each pass lays the list out again and runs the main looper, so the list can report its
        // end three times. A dialog shown on every report would be counted three times.
        for (int i = 0; i < 3; i++) {
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        int shown = 0;
        // Shown dialogs can include ones already closed, so only those still showing and carrying
        // the no-internet text are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().equals(application.getString(R.string.tag_noInternet))) {
                shown++;
                // Each counted dialog is closed so it cannot cover views that later steps click.
                dialog.dismiss();
            }
        }
        // Restores connectivity for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return shown;
    }

    private static void sortBy(View button, int option) {
        // The click must open its sort dialog at once, because getLatestDialog is read on the next
        // line with no wait.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void homePageShowsTheServersHomeData() throws Exception {
        // A logged-in customer with two cart lines makes the greeting, account label and cart
        // strip reflect that session.
        Shop.Customer customer = logIn("test@example.com");
        addToCart(customer, "103");
        addToCart(customer, "106");
        openMain("", "");
        // The expected colour is parsed from the stored configuration's themecolor, and both the
        // toolbar background and the status bar must match it.
        int theme = Color.parseColor(shop.configuration.getString("themecolor"));
        assertEquals(theme, ((ColorDrawable) main.findViewById(R.id.toolbar_actionbar).getBackground()).getColor());
        assertEquals(theme, main.getWindow().getStatusBarColor());
        View home = home();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_fragment_viewpager)).getAdapter().getCount());
        // getChildCount counts laid-out rows, so this checks that two banner rows are on screen.
        assertEquals(2, ((ListView) home.findViewById(R.id.home_fragment_listView1)).getChildCount());
        assertEquals("New Arrivals", ((TextView) home.findViewById(R.id.section1txt)).getText().toString());
        assertEquals("Good to Know", ((TextView) home.findViewById(R.id.section4txt)).getText().toString());
        assertEquals(3, ((GridView) home.findViewById(R.id.home_section_3)).getChildCount());
        // Section five stays hidden with the fixture's home data, while the sections checked above
        // are filled.
        assertFalse(home.findViewById(R.id.home_section_5).isShown());
        assertEquals("Hello Test User.", ((TextView) home.findViewById(R.id.hello)).getText().toString());
        assertEquals("Your Account", ((TextView) home.findViewById(R.id.signin)).getText().toString());
        // The cart strip appears after the rest of home, so it is awaited before its count is
        // read.
        waitShown(home.findViewById(R.id.llforaddtocart));
        // With two lines added, the expected text is "2".
        assertEquals("" + customer.cart.size(), ((TextView) home.findViewById(R.id.proceed)).getText().toString());
    }

    @Test
    public void homePromotionsOpenWhatTheyName() throws Exception {
        addToCart(logIn("test@example.com"), "106");
        openMain("", "");
        ViewPager slider = (ViewPager) home().findViewById(R.id.home_fragment_viewpager);
        for (int i = 0; i < slider.getChildCount(); i++) {
            // equals(1) autoboxes to Integer, so only pages whose tag is the Integer 1 are
            // clicked. A tag of another type, such as the string "1", would not match.
            if (slider.getChildAt(i).getTag().equals(1)) {
                slider.getChildAt(i).performClick();
            }
        }
        assertEquals("103", openedProduct());
        // Each promotion is checked from a fresh home screen. home() waits again after every back
        // press so the next lookup finds rebuilt views.
        main.onBackPressed();
        ((ListView) home().findViewById(R.id.home_fragment_listView1)).getChildAt(0).performClick();
        assertEquals(9, openedCategory());
        listed(top(CategoryToProductListFragment.class).getView(), R.id.product_list_grid_iv_name, "Floral Summer Dress");
        main.onBackPressed();
        GridView bestSellers = (GridView) home().findViewById(R.id.home_section_3);
        // performItemClick goes through the grid's item click listener, not through a click on the
        // child view.
        bestSellers.performItemClick(bestSellers.getChildAt(0), 0, 0);
        assertEquals("101", openedProduct());
        main.onBackPressed();
        ((ListView) home().findViewById(R.id.home_section_4)).getChildAt(0).performClick();
        final WebView page = (WebView) top(CMSPageFragment.class).getView().findViewById(R.id.contactus_fragment_wv_messge);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The CMS page loads its content through loadDataWithBaseURL, so the wait ends
                // once the shadow records such a call.
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        // The loaded HTML only has to contain the first page's content, so any wrapping markup
        // around it is allowed.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(shop.pages.get(0).content));
        main.onBackPressed();
        View home = home();
        waitShown(home.findViewById(R.id.llforaddtocart));
        ((ListView) home.findViewById(R.id.home_fragment_listViewaddtocart)).getChildAt(0)
                .findViewById(R.id.cart_list_row_iv_product).performClick();
        // The cart row's image starts a separate activity instead of replacing the fragment, so
        // the started Intent is checked in place of top().
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductViewInCart.class.getName(), opened.getComponent().getClassName());
        assertEquals("106", opened.getStringExtra("productId"));
    }

    /** A D-pad or keyboard picks a banner row through the list's own item click. */
    @Test
    public void bannerPickedByKeysOpensItsCategory() throws Exception {
        openMain("", "");
        ListView banners = (ListView) home().findViewById(R.id.home_fragment_listView1);
        banners.requestFocus();
        banners.setSelection(0);
        // A DOWN and an UP of DPAD_CENTER on the focused, selected list make it perform an item
        // click on row 0, the same row the touch test opens.
        banners.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        banners.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(9, openedCategory());
    }

    @Test
    public void drawerCategoryLeafOpensItsProducts() throws Exception {
        openMain("", "");
        final LinearLayout menu = (LinearLayout) main.findViewById(R.id.menu_ui_ll);
        // The drawer's top rows are added asynchronously, so the count of three is awaited before
        // their titles are read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getChildCount() == 3;
            }
        });
        assertEquals(Arrays.asList("Men", "Women", "Accessories"), texts(menu, R.id.menu_first_row_tv_title));
        // Clicking a top row expands its nested layout, which holds the second level. Clicking a
        // second-level row expands the third in turn.
        menu.getChildAt(0).performClick();
        LinearLayout men = (LinearLayout) menu.getChildAt(0).findViewById(R.id.menu_first_row_tv_ll);
        assertTrue(men.isShown());
        assertEquals(Arrays.asList("Shirts", "Footwear"), texts(men, R.id.menu_second_row_tv_title));
        men.getChildAt(0).performClick();
        LinearLayout shirts = (LinearLayout) men.getChildAt(0).findViewById(R.id.menu_second_row_tv_ll);
        assertEquals(Arrays.asList("Formal Shirts", "Casual Shirts"), texts(shirts, R.id.menu_thard_row_tv_title));
        // A third-level row is a leaf. It opens its category list and sets the action bar title to
        // its name.
        shirts.getChildAt(0).performClick();
        assertEquals(5, openedCategory());
        assertEquals("Formal Shirts", main.getSupportActionBar().getTitle());
        listed(top(CategoryToProductListFragment.class).getView(), R.id.product_list_grid_iv_name, "Classic Formal Shirt");
    }

    @Test
    public void categoryListShowsItsProductsAndOpensOne() throws Exception {
        openMain("", "");
        ((ListView) home().findViewById(R.id.home_section_2)).getChildAt(0).performClick();
        assertEquals(4, openedCategory());
        AbsListView grid = listed(top(CategoryToProductListFragment.class).getView(), R.id.product_list_grid_iv_name,
                "Classic Formal Shirt", "Casual Denim Shirt");
        // Prices are shown with the "Rs." prefix, two decimals and a thousands separator, as in
        // "Rs. 1,299.00".
        assertEquals(Arrays.asList("Rs. 799.00", "Rs. 1,299.00"), texts(grid, R.id.product_list_grid_iv_newPrice));
        // The second laid-out cell opens product 102.
        grid.getChildAt(1).performClick();
        assertEquals("102", openedProduct());
    }

    @Test
    public void emptyCategorySaysSoAndHidesTheFilter() throws Exception {
        // A category with no products, reached through the notification extras, must show the
        // empty text and hide the filter button.
        Shop.Category kids = new Shop.Category();
        kids.id = 11;
        kids.name = "Kids";
        shop.categories.put(kids.id, kids);
        openMain("Category", "11");
        View list = top(CategoryToProductListFragment.class).getView();
        waitText((TextView) list.findViewById(R.id.product_list_tv_emapty), "Product not available");
        assertFalse(list.findViewById(R.id.menu_yellow).isShown());
    }

    /** Lists come 20 to a page; reaching the end of the grid adds the next page. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Adds 21 products to category 10. The waits for 20 and then 23 mean the first page holds
        // 20, and the next page brings the remaining 3 of the category's 23.
        for (int i = 0; i < 21; i++) {
            Shop.Product scarf = new Shop.Product();
            scarf.id = "" + (500 + i);
            scarf.name = "Scarf " + i;
            scarf.sku = "SC-" + i;
            scarf.price = 100 + i;
            scarf.stock = 1;
            scarf.images.add("product/scarf.png");
            scarf.categories.add(10);
            shop.products.put(scarf.id, scarf);
        }
        openMain("Category", "10");
        final GridView grid = (GridView) top(CategoryToProductListFragment.class).getView().findViewById(R.id.product_list_gridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() == 20;
            }
        });
        // Selecting index 19 brings the last row of the first page into view, which is what asks
        // for page two.
        grid.setSelection(19);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() == 23;
            }
        });
    }

    /** A total that fills its last page asks for no page past it; paging goes on with the key searched, not one typed since. */
    @Test
    public void pagingStopsAtAFullLastPageAndKeepsTheSearchedKey() throws Exception {
        // Forty socks with no category make the "sock" search exactly two full pages. The 37 with
        // a special price, together with the three offers listed in the offers test, also make the
        // offers list exactly 40.
        for (int i = 0; i < 40; i++) {
            Shop.Product sock = new Shop.Product();
            sock.id = "" + (600 + i);
            sock.name = "Sock " + i;
            sock.sku = "SO-" + i;
            sock.price = 100 + i;
            // The last three socks get no special price, so only indices 0 to 36 join the offers.
            sock.specialPrice = i < 37 ? 90.0 + i : null;
            sock.stock = 1;
            sock.images.add("product/scarf.png");
            shop.products.put(sock.id, sock);
        }
        openMain("", "");
        home();
        main.findViewById(R.id.main_iv_search).performClick();
        View search = top(SearchProductListFragment.class).getView();
        EditText key = (EditText) search.findViewById(R.id.product_search_edt_searchKey);
        key.setText("sock");
        search.findViewById(R.id.product_search_iv_search).performClick();
        waitText((TextView) search.findViewById(R.id.product_search_tv_count), "About 40 results for 'sock'");
        // Typing a new key without searching must not change what later pages ask for; paging
        // continues with "sock".
        key.setText("shirt");
        GridView grid = (GridView) search.findViewById(R.id.product_search_list_gridView);
        scrollToEnd(grid);
        // The first scroll loads page two, giving 40 rows.
        assertEquals(40, grid.getCount());
        // A second scroll at the end of a full last page must ask for nothing more. The grid
        // staying shown means it was not swapped for an empty result.
        scrollToEnd(grid);
        assertTrue(grid.isShown());
        main.onBackPressed();
        home();
        main.findViewById(R.id.main_iv_offer).performClick();
        grid = (GridView) top(OfferFragment.class).getView().findViewById(R.id.product_list_gridView);
        scrollToEnd(grid);
        assertEquals(40, grid.getCount());
        scrollToEnd(grid);
        assertTrue(grid.isShown());
    }

    /** Offline at the end of a category list, one no-internet dialog shows, however often the list reports its end. */
    @Test
    public void offlineAtTheEndOfAListSaysSoOnce() throws Exception {
        // Category 3 lists three products, which fit on one page.
        openMain("Category", "3");
        AbsListView grid = listed(top(CategoryToProductListFragment.class).getView(), R.id.product_list_grid_iv_name,
                "Classic Formal Shirt", "Casual Denim Shirt", "Leather Oxford Shoes");
        assertEquals(1, noInternetDialogsAtTheEndOf(grid));
    }

    /** Leaving a list before its answer arrives (the shop holds it meanwhile): the answer finds the screen gone. */
    @Test
    public void listsLeftBeforeTheirAnswerArrives() throws Exception {
        openMain("", "");
        View home = home();
        // Inside this block, the click, the building of the category screen and the back press all
        // complete before the held answer can be handled.
        synchronized (shop) {
            ((ListView) home.findViewById(R.id.home_section_2)).getChildAt(0).performClick();
            // Waiting for the category screen ensures its request has been made before the screen
            // is left.
            top(CategoryToProductListFragment.class);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the held answer arrive after the screen is gone. The test passes if that handling
        // throws nothing.
        waitForTasks();
        main.findViewById(R.id.main_iv_search).performClick();
        View search = top(SearchProductListFragment.class).getView();
        ((EditText) search.findViewById(R.id.product_search_edt_searchKey)).setText("shirt");
        // The same sequence for a search: start it, leave, and only then let the answer through.
        synchronized (shop) {
            search.findViewById(R.id.product_search_iv_search).performClick();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForTasks();
    }

    @Test
    public void sortingReloadsTheListInTheChosenOrder() throws Exception {
        openMain("Category", "3");
        View list = top(CategoryToProductListFragment.class).getView();
        listed(list, R.id.product_list_grid_iv_name, "Classic Formal Shirt", "Casual Denim Shirt", "Leather Oxford Shoes");
        // listed polls until the reloaded order shows, so each sort's request is awaited instead
        // of read at once.
        sortBy(list.findViewById(R.id.fabfilter), R.id.htl);
        listed(list, R.id.product_list_grid_iv_name, "Leather Oxford Shoes", "Casual Denim Shirt", "Classic Formal Shirt");
        sortBy(list.findViewById(R.id.fabfilter), R.id.zta);
        listed(list, R.id.product_list_grid_iv_name, "Leather Oxford Shoes", "Classic Formal Shirt", "Casual Denim Shirt");
    }

    @Test
    public void storedListModeChoosesTheLayoutAndTheButtonSwitchesIt() throws Exception {
        // The stored listUiMode "0" makes the list open in row layout, as the row-only ids checked
        // below show.
        application.getSharedPreferences().edit().putString("listUiMode", "0").commit();
        openMain("Category", "7");
        View list = top(CategoryToProductListFragment.class).getView();
        AbsListView rows = listed(list, R.id.product_list_row_tv_name, "Leather Oxford Shoes");
        assertEquals(Arrays.asList("SKU: FW-103"), texts(rows, R.id.product_list_row_tv_sku));
        // The button switches to the grid. The old rows hide, and listed then finds the grid
        // cells.
        list.findViewById(R.id.fabgrid).performClick();
        assertFalse(rows.isShown());
        listed(list, R.id.product_list_grid_iv_name, "Leather Oxford Shoes");
    }

    /** Also: a search of a few results right after one of more than a page does not page on as the last one did. */
    @Test
    public void searchFindsProductsByKeyword() throws Exception {
        // 27 products named "Seed Packet" make the "seed" search longer than one page of 20.
        for (int i = 1; i <= 27; i++) {
            Shop.Product seed = new Shop.Product();
            seed.id = "" + (700 + i);
            seed.name = "Seed Packet " + i;
            seed.sku = "SE-" + i;
            seed.price = 50 + i;
            seed.stock = 1;
            seed.images.add("product/scarf.png");
            shop.products.put(seed.id, seed);
        }
        openMain("", "");
        home();
        main.findViewById(R.id.main_iv_search).performClick();
        View search = top(SearchProductListFragment.class).getView();
        EditText key = (EditText) search.findViewById(R.id.product_search_edt_searchKey);
        // Searching with an empty key shows the tag_searchKeyAdd message instead of searching.
        search.findViewById(R.id.product_search_iv_search).performClick();
        assertEquals(application.getString(R.string.tag_searchKeyAdd), dialogMessage());
        key.setText("seed");
        search.findViewById(R.id.product_search_iv_search).performClick();
        waitText((TextView) search.findViewById(R.id.product_search_tv_count), "About 27 results for 'seed'");
        key.setText("shirt");
        search.findViewById(R.id.product_search_iv_search).performClick();
        waitText((TextView) search.findViewById(R.id.product_search_tv_count), "About 2 results for 'shirt'");
        // Waits out any late work from the longer seed search, then checks that the two-result
        // count still stands.
        waitForTasks();
        assertEquals("About 2 results for 'shirt'", ((TextView) search.findViewById(R.id.product_search_tv_count)).getText().toString());
        GridView grid = (GridView) search.findViewById(R.id.product_search_list_gridView);
        assertEquals(Arrays.asList("Classic Formal Shirt", "Casual Denim Shirt"), texts(grid, R.id.product_list_grid_iv_name));
        // The list icon switches the results to rows, which show SKUs.
        search.findViewById(R.id.product_search_list_iv_listMenu).performClick();
        ListView list = (ListView) search.findViewById(R.id.product_search_list_listView);
        waitShown(list);
        assertEquals(Arrays.asList("SKU: SH-101", "SKU: SH-102"), texts(list, R.id.product_list_row_tv_sku));
        key.setText("socks");
        // The keyboard's search action runs a search just as the button does.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText((TextView) search.findViewById(R.id.product_search_list_tv_emapty), "Product not found");
        // With no matches, the empty text shows and the grid is hidden.
        assertFalse(grid.isShown());
    }

    @Test
    public void offersIconHiddenWhenTheShopTurnsOffersOff() throws Exception {
        // A stored specialoffer of "0" hides the offers icon from the toolbar.
        application.getSharedPreferences().edit().putString("specialoffer", "0").commit();
        openMain("", "");
        assertFalse(main.findViewById(R.id.main_iv_offer).isShown());
    }

    @Test
    public void offersListTheActiveSpecialPrices() throws Exception {
        openMain("", "");
        home();
        main.findViewById(R.id.main_iv_offer).performClick();
        View offers = top(OfferFragment.class).getView();
        AbsListView grid = listed(offers, R.id.offer_list_grid_tv_name, "Leather Belt", "Classic Formal Shirt", "Floral Summer Dress");
        // Each offer shows its discount as a whole percentage over "OFF" on a second line.
        assertEquals(Arrays.asList("22%\nOFF", "20%\nOFF", "28%\nOFF"), texts(grid, R.id.offer_list_grid_tv_off));
        assertTrue(grid.getChildAt(0).findViewById(R.id.offer_list_grid_iv_addCartList).isShown());
        // The add-to-cart icon shows for the first offer but not for the third.
        assertFalse(grid.getChildAt(2).findViewById(R.id.offer_list_grid_iv_addCartList).isShown());
        sortBy(offers.findViewById(R.id.product_list_iv_filter), R.id.htl);
        grid = listed(offers, R.id.offer_list_grid_tv_name, "Floral Summer Dress", "Classic Formal Shirt", "Leather Belt");
        // After the reorder the third cell is "Leather Belt", which opens product 106.
        grid.getChildAt(2).performClick();
        assertEquals("106", openedProduct());
    }
}
