/*
 * Exercises the product page and the screens reachable from it. Most tests open MainActivity on a
 * product through openMain and read the ProductToViewFullFragment on top. page waits until the
 * server's product name is shown, so later reads see a filled page. withText finds options and
 * buttons by their label, and waitImage waits for the image loader's cached bitmap. Other tests
 * build ProductViewInCart, ImageZoomActivity or CMSActivity directly from intents, or add
 * fragments through FragmentHandler. They check prices, badges, stock, sharing and the outside
 * intents the Robolectric shadows capture.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductInfoFragment;
import com.obrelix.fragment.ProductInfoFullFragment;
import com.obrelix.fragment.ProductToViewFullFragment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Shop;

/** C1-C7: the product page MainActivity opens, and the screens it leads to. */
public class ProductPageTest extends CatalogueTestBase {

    /** The product page as MainActivity opens it for a product, once the product is shown. */
    private View page(String productId) throws Exception {
        // Opens MainActivity as for a "Product" screen with this id.
        openMain("Product", productId);
        View page = top(ProductToViewFullFragment.class).getView();
        // The product arrives from the server asynchronously; waiting for its name keeps later
        // assertions from reading an empty layout.
        waitText((TextView) page.findViewById(R.id.product_info_new_tv_productName), shop.product(productId).name);
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first text view under root whose text starts with the given text. */
    private static TextView withText(View root, String start) {
        // A depth-first search that tests the root before its children and children in index
        // order. It returns the first match, or null when nothing matches. Matching on a prefix
        // lets labels carrying extra text, such as a price after an option name, be found by their
        // start.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the image view shows the picture the image loader fetched from this URL. */
    private static void waitImage(final ImageView view, final String url) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown bitmap must be one the image loader cached for this URL. A
                // placeholder, or an image from another URL still on screen, does not end the
                // wait.
                Drawable shown = view.getDrawable();
                return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                        ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap());
            }
        });
    }

    private Intent started() {
        // Takes, and removes, the next intent main started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void productPageShowsTheProduct() throws Exception {
        View page = page("101");
        assertEquals("SKU: SH-101", text(page, R.id.product_info_new_tv_sku));
        TextView oldPrice = (TextView) page.findViewById(R.id.product_info_new_tv_oldPrice);
        assertEquals("Rs. 999.00", oldPrice.getText().toString());
        // The old price is struck through with the paint flag, not by text markup.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs. 799.00", text(page, R.id.product_info_new_tv_newPrice));
        // The discount is whole percent: (999 − 799) / 999 ≈ 20.02%, shown as "20%" over "OFF" on
        // a second line.
        assertEquals("20%\nOFF", text(page, R.id.product_info_new_tv_off));
        assertTrue(page.findViewById(R.id.product_info_new_iv_sale).isShown());
        assertFalse(page.findViewById(R.id.product_info_new_iv_new).isShown());
        // Specification labels appear in the server's order.
        assertEquals(Arrays.asList("Fabric", "Fit", "Sleeve"),
                texts((ViewGroup) page.findViewById(R.id.product_info_new_ll_specification), R.id.specification_ui_label));
        // The image pager has one page per product image.
        assertEquals(shop.product("101").images.size(),
                ((ViewPager) page.findViewById(R.id.product_info_new_viewpager)).getAdapter().getCount());
        assertTrue(withText(page, "Buy Now").isShown());
        assertTrue(page.findViewById(R.id.product_info_new_tv_inStock).isShown());
    }

    @Test
    public void productOutOfStockIsSoldOut() throws Exception {
        View page = page("104");
        // An out-of-stock product shows "Sold Out" in place of the buy button and hides the
        // in-stock text.
        assertTrue(withText(page, "Sold Out").isShown());
        assertFalse(page.findViewById(R.id.product_info_new_tv_inStock).isShown());
    }

    /** Sale and new badges: a single date is checked alone; a past window shows no badge. */
    @Test
    public void badgesFollowTheirDates() throws Exception {
        // Product records are changed before the page opens, because the page reads them from the
        // server while it loads.
        shop.product("106").specialTo = "2099-12-31 23:59:59";
        shop.product("103").newsTo = null;
        View page = page("106");
        assertTrue(page.findViewById(R.id.product_info_new_iv_sale).isShown());
        page = page("103");
        assertTrue(page.findViewById(R.id.product_info_new_iv_new).isShown());
        // The same sale badge must show on the ProductViewInCart screen, which builds the page
        // separately.
        Activity inCart = Robolectric.buildActivity(ProductViewInCart.class,
                new Intent(application, ProductViewInCart.class).putExtra("productId", "106")).setup().get();
        waitText((TextView) inCart.findViewById(R.id.product_info_new_tv_productName), "Leather Belt");
        assertTrue(inCart.findViewById(R.id.product_info_new_iv_sale).isShown());
        // Product 105's sale window is past, so the sale badge and the struck old price are both
        // hidden.
        page = page("105");
        assertFalse(page.findViewById(R.id.product_info_new_iv_sale).isShown());
        assertFalse(page.findViewById(R.id.product_info_new_tv_oldPrice).isShown());
    }

    @Test
    public void chosenOptionsAddTheirPrices() throws Exception {
        View page = page("103");
        // Worked prices: base 2,499 plus Brown's 100 gives 2,599; Shoe Polish adds 99 for 2,698;
        // unchecking it removes the 99 again.
        assertEquals("Rs. 2,499.00", text(page, R.id.product_info_new_tv_newPrice));
        ((CompoundButton) withText(page, "Brown")).setChecked(true);
        assertEquals("Rs. 2,599.00", text(page, R.id.product_info_new_tv_newPrice));
        CompoundButton polish = (CompoundButton) withText(page, "Shoe Polish");
        polish.setChecked(true);
        assertEquals("Rs. 2,698.00", text(page, R.id.product_info_new_tv_newPrice));
        polish.setChecked(false);
        assertEquals("Rs. 2,599.00", text(page, R.id.product_info_new_tv_newPrice));
        page = page("101");
        ((Spinner) page.findViewById(R.id.custome_optioneview_spi_spinner)).setSelection(1);
        waitText((TextView) page.findViewById(R.id.product_info_new_tv_newPrice), "Rs. 849.00");
    }

    /** Two ProductViewInCart screens open at once: an option chosen on the first prices the first. */
    @Test
    public void eachProductScreenKeepsItsOwnPrice() throws Exception {
        // Shoes is built and filled before shirt, so both screens exist when the option is chosen.
        Activity shoes = Robolectric.buildActivity(ProductViewInCart.class,
                new Intent(application, ProductViewInCart.class).putExtra("productId", "103")).setup().get();
        waitText((TextView) shoes.findViewById(R.id.product_info_new_tv_productName), "Leather Oxford Shoes");
        Activity shirt = Robolectric.buildActivity(ProductViewInCart.class,
                new Intent(application, ProductViewInCart.class).putExtra("productId", "101")).setup().get();
        waitText((TextView) shirt.findViewById(R.id.product_info_new_tv_productName), "Classic Formal Shirt");
        ((CompoundButton) withText(shoes.getWindow().getDecorView(), "Shoe Polish")).setChecked(true);
        // Shoes without Brown: 2,499 + 99 = 2,598, while the shirt keeps 799.00. The added price
        // is kept per screen and not shared between them.
        assertEquals("Rs. 2,598.00", text(shoes.getWindow().getDecorView(), R.id.product_info_new_tv_newPrice));
        assertEquals("Rs. 799.00", text(shirt.getWindow().getDecorView(), R.id.product_info_new_tv_newPrice));
    }

    /** The no-menu page: it still fills, and its wishlist text still adds the product. */
    @Test
    public void noMenuPageFillsAndWishes() throws Exception {
        // The wishlist belongs to a customer, so one must be logged in before the page can add to
        // it.
        final Shop.Customer customer = logIn("test@example.com");
        openMain("", "");
        Bundle args = new Bundle();
        args.putString("productId", "106");
        args.putString("setmenu", ProductToViewFullFragment.MENU_NO);
        new FragmentHandler().addFragment(main, R.id.container, new ProductToViewFullFragment(), null, args, true,
                "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        View page = top(ProductToViewFullFragment.class).getView();
        // Waits for the price because the page fills asynchronously, even without its menu.
        waitText((TextView) page.findViewById(R.id.product_info_new_tv_newPrice), "Rs. 699.00");
        page.findViewById(R.id.wishlisttxt).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (shop) {
                    // The server-side wishlist is read under the shop's monitor.
                    return customer.wishlist.size() == 1;
                }
            }
        });
    }

    /** Product pages whose product never loaded (offline): the cart bar does nothing, share sends the store. */
    @Test
    public void unloadedPagesIgnoreTheCartAndShareTheStore() throws Exception {
        openMain("", "");
        // Dropping the active network after MainActivity opens keeps the fragments added below
        // from loading their product.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle args = new Bundle();
        args.putString("productId", "101");
        new FragmentHandler().addFragment(main, R.id.container, new ProductInfoFragment(), null, args, true,
                "ProductInfoFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        View page = top(ProductInfoFragment.class).getView();
        // Add to cart is tapped first; the share intent is then the next one the test reads.
        page.findViewById(R.id.product_view_tv_addCard).performClick();
        page.findViewById(R.id.product_view_tv_share).performClick();
        // Without a loaded product, sharing falls back to the store's address.
        assertEquals("https://www.store.example/", started().getStringExtra(Intent.EXTRA_TEXT));
        new FragmentHandler().addFragment(main, R.id.container, new ProductInfoFullFragment(), null, args, true,
                "ProductInfoFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        // The full variant uses its own menu ids for the same two actions and gets the same
        // fallback.
        page = top(ProductInfoFullFragment.class).getView();
        page.findViewById(R.id.product_view_tv_menuAddCard).performClick();
        page.findViewById(R.id.product_view_tv_menuShareing).performClick();
        assertEquals("https://www.store.example/", started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void configurableProductOffersItsSizes() throws Exception {
        View page = page("102");
        RadioGroup sizes = (RadioGroup) page.findViewById(R.id.radioGroup1);
        // Sizes appear as radio buttons in the server's order.
        assertEquals(Arrays.asList("S", "M", "L"), Arrays.asList(((TextView) sizes.getChildAt(0)).getText().toString(),
                ((TextView) sizes.getChildAt(1)).getText().toString(), ((TextView) sizes.getChildAt(2)).getText().toString()));
        assertEquals(1022, sizes.getChildAt(1).getId());
        ((EditText) page.findViewById(R.id.custome_optioneview_edt)).setText("AB");
        assertEquals("Rs. 1,449.00", text(page, R.id.product_info_new_tv_newPrice));
    }

    @Test
    public void pincodeCheckSaysWhetherTheShopDelivers() throws Exception {
        View page = page("101");
        TextView answer = (TextView) page.findViewById(R.id.checkpincodetext);
        ((EditText) page.findViewById(R.id.product_info_edt_pincode)).setText("400050");
        page.findViewById(R.id.product_info_btn_check).performClick();
        // A served pincode gets the availability text in gplus_color_1.
        waitText(answer, "Delivery is available at 400050.");
        assertEquals(application.getResources().getColor(R.color.gplus_color_1), answer.getCurrentTextColor());
        ((EditText) page.findViewById(R.id.product_info_edt_pincode)).setText("999999");
        page.findViewById(R.id.product_info_btn_check).performClick();
        // An unserved pincode gets tag_notAvailable in header_Color, so the colour also tells the
        // two answers apart.
        waitText(answer, application.getString(R.string.tag_notAvailable));
        assertEquals(application.getResources().getColor(R.color.header_Color), answer.getCurrentTextColor());
    }

    @Test
    public void tappedImageOpensZoomedWithItsThumbnails() throws Exception {
        final ViewPager images = (ViewPager) page("101").findViewById(R.id.product_info_new_viewpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pager pages are created lazily. Each image view's id is its position, so id 1 is
                // the second image.
                return images.findViewById(1) != null;
            }
        });
        images.findViewById(1).performClick();
        // Robolectric does not start the zoom screen itself, so the captured intent is used to
        // build it.
        Intent zoom = started();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        Activity zoomed = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        String url = application.getString(R.string.ws_image_url);
        // The zoom opens on the tapped image, 101-2.png.
        waitImage((ImageView) zoomed.findViewById(R.id.product_view_iv_productImage), url + "product/101-2.png");
        LinearLayout thumbnails = (LinearLayout) zoomed.findViewById(R.id.product_ll_product);
        assertEquals(3, thumbnails.getChildCount());
        // Each thumbnail holds a view whose id is its position; tapping index 2 switches the large
        // image to 101-3.png.
        thumbnails.getChildAt(2).findViewById(2).performClick();
        waitImage((ImageView) zoomed.findViewById(R.id.product_view_iv_productImage), url + "product/101-3.png");
    }

    @Test
    public void singleImageZoomsWithoutThumbnails() throws Exception {
        final ViewPager images = (ViewPager) page("105").findViewById(R.id.product_info_new_viewpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.findViewById(0) != null;
            }
        });
        images.findViewById(0).performClick();
        Activity zoomed = Robolectric.buildActivity(ImageZoomActivity.class, started()).setup().get();
        waitImage((ImageView) zoomed.findViewById(R.id.product_view_iv_productImage),
                application.getString(R.string.ws_image_url) + "product/105-1.png");
        // A product with a single image zooms with no thumbnail row.
        assertEquals(0, ((LinearLayout) zoomed.findViewById(R.id.product_ll_product)).getChildCount());
    }

    @Test
    public void shareSendsTheProductsAddress() throws Exception {
        page("101").findViewById(R.id.product_view_tv_menuShareing).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Classic Formal Shirt", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the shop's base address followed by "product/" and the id.
        assertEquals(shop.base + "product/101", share.getStringExtra(Intent.EXTRA_TEXT));
        Activity inCart = Robolectric.buildActivity(ProductViewInCart.class,
                new Intent(application, ProductViewInCart.class).putExtra("productId", "103")).setup().get();
        waitText((TextView) inCart.findViewById(R.id.product_info_new_tv_productName), "Leather Oxford Shoes");
        // On ProductViewInCart, menu item 1 shares the product.
        shadowOf(inCart).clickMenuItem(1);
        assertEquals(shop.base + "product/103", shadowOf(inCart).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void returnPolicyReadMoreOpensThePolicyPage() throws Exception {
        page("101").findViewById(R.id.llforreturn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.readmore).performClick();
        Intent policy = started();
        // Read more in the return-policy dialog opens a CMS page chosen by the cmskey extra.
        assertEquals("12", policy.getStringExtra("cmskey"));
        Activity cms = Robolectric.buildActivity(CMSActivity.class, policy).setup().get();
        final WebView content = (WebView) cms.findViewById(R.id.contactus_fragment_wv_messge);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The CMS text arrives asynchronously, so the wait is for the web view's
                // loadDataWithBaseURL call.
                return shadowOf(content).getLastLoadDataWithBaseURL() != null;
            }
        });
        // The page shows the content of the shop's first CMS page.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(shop.pages.get(0).content));
    }

    @Test
    public void whatsAppChatOpensWhenInstalledElseItsStorePage() throws Exception {
        View page = page("101");
        page.findViewById(R.id.notocall).performClick();
        // Without WhatsApp installed, a toast explains it and the market page for its package is
        // opened.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", started().getData().toString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager makes the installed check pass
        // on the next tap.
        shadowOf(application.getPackageManager()).installPackage(whatsApp);
        page.findViewById(R.id.notocall).performClick();
        Intent chat = started();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The chat intent targets the Conversation activity with the shop's number as a WhatsApp
        // jid.
        assertEquals("+910000000000@s.whatsapp.net", chat.getStringExtra("jid"));
    }
}
