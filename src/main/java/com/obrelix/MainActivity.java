package com.obrelix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obrelix.comman.GetCartListToWebTask;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.HomeFragmentSliderWithCategary;
import com.obrelix.fragment.OfferFragment;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.fragment.SearchProductListFragment;

import java.util.HashMap;

/**
 * Hosts the drawer and every in-app fragment in R.id.container. Home is added as the first back
 * stack entry, so the back stack is never empty while this activity runs.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    public static MainActivity mainActivity;
    public static FragmentManager fragmentManager;
    public static FragmentHandler fragmentHandler;
    private NavigationDrawerFragment navigationDrawerFragment;
    private ObreLixApplication application;
    private TextView tvCartItem;
    /**
     * Share URLs by product id, filled by savetoShareUrl when a product page loads.
     */
    private HashMap<String, String> shareUrls = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        fragmentManager = getFragmentManager();
        fragmentHandler = new FragmentHandler();
        application = (ObreLixApplication) getApplicationContext();
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        // The stored theme colour paints the toolbar and the status bar, as on the other screens;
        // an empty or malformed "clr" keeps the layout's colours.
        try {
            int colour = Color.parseColor(application.getSharedPreferences().getString("clr", ""));
            toolbar.setBackgroundColor(colour);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(colour);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setup(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        tvCartItem = (TextView) findViewById(R.id.main_tv_cartItem);
        findViewById(R.id.main_iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartlistActivity.class));
            }
        });
        findViewById(R.id.main_iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentHandler.addFragment(MainActivity.this, R.id.container, new SearchProductListFragment(), null, null, true, "SearchProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
            }
        });
        // Offers show only when the stored configuration allows them.
        View offer = findViewById(R.id.main_iv_offer);
        if (application.getSharedPreferences().getString("specialoffer", "").equals("1")) {
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentHandler.addFragment(MainActivity.this, R.id.container, new OfferFragment(), null, null, true, "OfferFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                }
            });
        } else {
            offer.setVisibility(View.GONE);
        }

        fragmentHandler.addFragment(this, R.id.container, new HomeFragmentSliderWithCategary(), null, null, true, "HomeFragmentSliderWithCategary", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        openScreen(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openScreen(intent);
    }

    /**
     * Opens what a notification names, in any case: "Category" a category's products, "Product" a
     * product page. GCM pushes carry the route in "type" and leave "ScreenOpen" empty.
     */
    private void openScreen(Intent intent) {
        String screen = intent.getStringExtra("ScreenOpen");
        String id = intent.getStringExtra("id");
        if (screen == null || screen.length() == 0) {
            screen = intent.getStringExtra("type");
        }
        if ("Category".equalsIgnoreCase(screen)) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", Integer.valueOf(id));
            fragmentHandler.addFragment(this, R.id.container, new CategoryToProductListFragment(), null, bundle, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        } else if ("Product".equalsIgnoreCase(screen)) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", id);
            bundle.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
            fragmentHandler.addFragment(this, R.id.container, new ProductToViewFullFragment(), null, bundle, true, "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        }
    }

    /**
     * Refreshes the toolbar cart count; a guest has no cart on the server.
     */
    public void cartsetData() {
        if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
            new GetCartListToWebTask(this, tvCartItem).execute();
        } else {
            tvCartItem.setVisibility(View.GONE);
        }
    }

    /**
     * A drawer category was tapped: closes the drawer and opens its product list.
     */
    public void onSectionAttached(Integer categoryId, String title) {
        navigationDrawerFragment.closeDrawer();
        getSupportActionBar().setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        fragmentHandler.addFragment(this, R.id.container, new CategoryToProductListFragment(), null, bundle, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
    }

    public void savetoShareUrl(String shareUrl, String productId) {
        shareUrls.put(productId, shareUrl);
    }

    public String getShareUrl(String productId) {
        return shareUrls.get(productId);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * Facebook's login returns here; the fragment that started it gets the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Home is the last entry: back then leaves the app instead of emptying the container.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Notificationclass.activityopen = true;
        cartsetData();
    }

    @Override
    protected void onPause() {
        Notificationclass.activityopen = false;
        super.onPause();
    }
}
