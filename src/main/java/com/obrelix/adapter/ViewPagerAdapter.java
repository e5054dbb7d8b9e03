/*
 * Shows one product detail page per entry of a product list inside a ViewPager. Each page has its
 * views built here, and a background load fills in the name, prices, badges, descriptions,
 * specifications, images and purchase option widgets. The option widgets write the shopper's
 * choices into a list of PostOptionModel entries and reprice the shown price from the loaded base
 * price on every change. After loading, that list and the option definitions are stored on the
 * product's list entry, where the add-to-cart handler reads them to check required options before
 * sending the item. setData has to supply the list before the pager uses the adapter, and several
 * views keep on/off state in their view ids.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.ImageZoomActivity;
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.comman.AddToCartToWebTask;
import com.obrelix.comman.AddWishItemTask;
import com.obrelix.comman.GridViewScrollable;
import com.obrelix.comman.Util;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.LoginFragment;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.model.ImageListModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.model.ProductCustomeOption;
import com.obrelix.webservices.WSGetAvelebalLocation;
import com.obrelix.webservices.WSProductInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Each page's state lives in its own views and on its CategoryToProductInfoModel entry rather than
 * in adapter fields. The section headers and the cart button store toggles in their ids.
 * GetListDataTask writes the loaded option definitions and the selection list back to the entry at
 * the page's index.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private SparseArray<View> views = new SparseArray<View>();
    /**
     * The hosting activity. It is used for inflating, dialogs and toasts. The share and cart
     * handlers cast it to MainActivity, so it must be a MainActivity whenever those handlers or a
     * finished page load run.
     */
    Activity mContext;
    /**
     * Supplied by setData and read by page position. getCount, the click handlers and
     * checktoOptionData index into it. GetListDataTask writes option data into the entry at its
     * page index.
     */
    ArrayList<CategoryToProductInfoModel> productList;
    private FragmentTransaction fragmentTransaction;
    /**
     * Its shared preferences hold customerId. A non-blank value is how the wishlist and cart
     * handlers decide the user is logged in.
     */
    ObreLixApplication Application;
    /**
     * Used to push LoginFragment into the activity's container when a guest taps the cart button.
     */
    private FragmentHandler fragmentHandler;

    /**
     * Only the activity, the transaction and the application object are set up here. The product
     * list is not, so setData has to run before the pager is given this adapter or asks for a
     * count.
     */
    public ViewPagerAdapter(Activity ctx,
            FragmentTransaction fragmentTransaction) {
        this.mContext = ctx;
        this.fragmentTransaction = fragmentTransaction;
        Application = (ObreLixApplication) mContext
                .getApplicationContext();
        this.fragmentHandler = new FragmentHandler();
    }

    @Override
    public int getCount() {
        // The size is read with no null check, so productList must already have been set through
        // setData. A count of zero gives the pager no pages and no loads.
        return productList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes ViewPager destroy and rebuild all pages
        // on notifyDataSetChanged. A new list from setData therefore re-inflates each visible page
        // and starts a fresh product load for it.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View row = new View(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without a parent and attached to the pager at the end of this
        // method. The handlers below capture position and call productList.get(position) when
        // tapped, so they act on whatever entry holds that index at that moment.
        row = inflater.inflate(R.layout.product_info, null);
        TextView tvProductName = (TextView) row
                .findViewById(R.id.product_info_tv_productName);
        TextView tvSku = (TextView) row.findViewById(R.id.product_info_tv_sku);
        final TextView tvOldPrice = (TextView) row
                .findViewById(R.id.product_info_tv_oldPrice);
        final TextView tvNewPrice = (TextView) row
                .findViewById(R.id.product_info_tv_newPrice);
        final ScrollView sv = (ScrollView) row
                .findViewById(R.id.product_info_scrollView);

        final TextView tvTagDiscription = (TextView) row
                .findViewById(R.id.product_info_tv_tag_productDescription);
        // On the three section headers the id is toggle state, not a lookup key: 1 means collapsed
        // and 2 means expanded, and each header's click handler flips between them. After this
        // call, findViewById with the layout id no longer finds these headers.
        tvTagDiscription.setId(Integer.valueOf("1"));
        final TextView tvTagQuickOverview = (TextView) row
                .findViewById(R.id.product_info_tv_tag_quickOverview);
        tvTagQuickOverview.setId(Integer.valueOf("1"));

        LinearLayout llMenuBottam1 = (LinearLayout) row
                .findViewById(R.id.product_view_ll_bottomMenu1);
        // This page uses the second bottom menu, which holds the cart, wishlist and share items;
        // the first menu is hidden.
        llMenuBottam1.setVisibility(View.GONE);
        LinearLayout llMenuBottam2 = (LinearLayout) row
                .findViewById(R.id.product_view_ll_bottomMenu2);
        llMenuBottam2.setVisibility(View.VISIBLE);

        final TextView tvQuickOverview = (TextView) row
                .findViewById(R.id.product_info_tv_dicrip_quickOverview);
        final TextView tvDiscription = (TextView) row
                .findViewById(R.id.product_info_tv_productDescription);
        final LinearLayout llOptionView = (LinearLayout) row
                .findViewById(R.id.product_info_ll_optionView);
        final GridViewScrollable gridImages = (GridViewScrollable) row
                .findViewById(R.id.product_info_gridView);
        final TextView tvTagSpecification = (TextView) row
                .findViewById(R.id.product_info_tv_tag_specification);
        tvTagSpecification.setId(Integer.valueOf("1"));

        final TextView tvMenuAddCart = (TextView) row
                .findViewById(R.id.product_view_tv_menuAddCard);
        TextView tvMenuAddWishList = (TextView) row
                .findViewById(R.id.product_view_tv_menuAddWishlist);
        TextView tvMenuShare = (TextView) row
                .findViewById(R.id.product_view_tv_menuShareing);

        final TextView tvAvelabelLocation = (TextView) row
                .findViewById(R.id.product_info_tv_checkMessage);
        final EditText edtZipcode = (EditText) row
                .findViewById(R.id.product_info_edt_pincode);
        Button btnChackAvelabelLocation = (Button) row
                .findViewById(R.id.product_info_btn_check);

        final ImageView ivSale = (ImageView) row
                .findViewById(R.id.product_info_iv_sale);
        final ImageView ivNew = (ImageView) row
                .findViewById(R.id.product_info_iv_new);

        final LinearLayout llSpecification = (LinearLayout) row
                .findViewById(R.id.product_info_ll_specification);
        final TextView tvOffParice = (TextView) row
                .findViewById(R.id.product_info_tv_off);

        // The pincode field accepts at most six characters. The check button tests the text only
        // with Util.isNotEmpaty before sending, so shorter codes are still sent.
        edtZipcode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // The availability message stays hidden until a pincode check returns;
        // GetLocationAvelabelTask makes it visible.
        tvAvelabelLocation.setVisibility(View.GONE);
        final ImageView ivProductImage = (ImageView) row
                .findViewById(R.id.product_info_iv_productImage);

        final ProgressBar proBar = (ProgressBar) row
                .findViewById(R.id.product_info_progressBar);
        // Stays null when there is no network. The task is started in place and no reference to it
        // is kept after this method.
        GetListDataTask getListDataTask = null;

        // checking for add To Cart Tag i=1 display for add i=2 display for
        // Sold Out
        if (productList.get(position).isStock()) {
            // The cart button's id also carries its mode. Id 1 marks an in-stock product whose tap
            // adds to cart, id 2 marks sold out with no icon. The click handler acts only on id 1,
            // so tapping a sold-out button does nothing.
            tvMenuAddCart.setId(Integer.valueOf("1"));
            tvMenuAddCart.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.cart_add_wight, 0, 0);
            tvMenuAddCart.setText("+Cart");
        } else {
            tvMenuAddCart.setId(Integer.valueOf("2"));
            tvMenuAddCart.setText("Sold Out");
            tvMenuAddCart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Without a network no product data is loaded for this page. Its entry gets no new
        // selection list or option definitions, and the no-internet dialog is shown instead.
        if (Util.isNetworkAvailable(mContext)) {
            // Null is passed for the image grid adapter, because the task builds one only when the
            // product has two or more images. The page position lets the task write option data
            // back to the matching productList entry.
            getListDataTask = new GetListDataTask(mContext,
                    productList.get(position).getId(), tvProductName, tvSku,
                    tvOldPrice, tvNewPrice, tvTagDiscription, tvDiscription,
                    tvTagQuickOverview, tvQuickOverview, tvOffParice,
                    tvTagSpecification, llSpecification, gridImages,
                    ivProductImage, ivSale, ivNew, null, proBar, llOptionView,
                    position);
            getListDataTask.execute();
        } else {
            Util.displayDialog(mContext.getResources()
                    .getString(R.string.app_name),
                    mContext.getResources().getString(R.string.tag_noInternet),
                    mContext, false);
        }
        // add to wish list
        tvMenuAddWishList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SharedPreferences.getString returns the empty default when customerId is absent.
                // Trimming it means a whitespace-only id also counts as logged out.
                if (Application.getSharedPreferences()
                        .getString("customerId", "").trim().length() > 0) {
                    if (Util.isNetworkAvailable(mContext)) {
                        new AddWishItemTask(mContext, productList
                                .get(position).getId()).execute();
                    } else {
                        Util.displayDialog(
                                mContext.getResources().getString(
                                        R.string.app_name),
                                mContext.getResources().getString(
                                        R.string.tag_noInternet), mContext,
                                false);
                    }
                } else {
                    // Guests tapping the wishlist item get a toast here, while guests tapping the
                    // cart button are taken to the login screen.
                    Toast.makeText(mContext,
                            mContext.getResources().getString(R.string.msg_loginVelid),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // share data
        tvMenuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity returns the URL keyed by product id. GetListDataTask stores it
                // there with savetoShareUrl after a successful load, so sharing works from the
                // stored value for that id.
                String url = ((MainActivity) mContext).getShareUrl(
                        productList.get(position).getId());
                // A plain-text ACTION_SEND intent with the product name as subject and the URL as
                // body. It is started directly, without wrapping it in a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, productList
                        .get(position).getProductName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                mContext.startActivity(sendIntent);
            }
        });

        tvMenuAddCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only id 1, the in-stock mode set from isStock, leads anywhere. For id 2 the tap
                // falls through with no effect.
                if (v.getId() == Integer.valueOf("1"))// add to cart
                {
                    if (Application.getSharedPreferences()
                            .getString("customerId", "").trim().length() > 0) {
                        // hasOptions is held as a string. Only "1", compared ignoring case, sends
                        // the product through the required-option check; any other value adds it
                        // with no options.
                        if (productList.get(position).getHasOptions()
                                .equalsIgnoreCase("1")) {// has option
                            // checktoOptionData compares the required options loaded for this page
                            // against the selections the option widgets recorded. GetListDataTask
                            // stores both on the product entry, so before a successful load there
                            // is nothing to compare.
                            if (checktoOptionData(
                                    position,
                                    productList.get(position)
                                            .getPostOptionList())) {
                                // Quantity is fixed at 1 and the selections stored on the entry
                                // are sent. cartsetData on MainActivity runs right after execute,
                                // so it does not wait for the web request to finish.
                                new AddToCartToWebTask(mContext, productList
                                        .get(position).getId(), 1,
                                        productList.get(position)
                                                .getPostOptionList())
                                        .execute();
                                ((MainActivity) mContext).cartsetData();
                            } else {
                                // Shown when a required option has no recorded selection, or when
                                // the page never stored a selection list.
                                Toast.makeText(mContext, "Please add your Option", Toast.LENGTH_SHORT).show();
                            }
                        } else {// has no
                                // option

                            ArrayList<PostOptionModel> optionDataList = new ArrayList<PostOptionModel>();
                            // Products without options send a fresh empty list rather than the
                            // entry's stored selections, with the same fixed quantity of 1 and the
                            // same immediate cartsetData call.
                            new AddToCartToWebTask(mContext, productList
                                    .get(position).getId(), 1, optionDataList)
                                    .execute();
                            ((MainActivity) mContext).cartsetData();
                        }
                    } else {// if user is Not LOgin
                        // Guests are sent to LoginFragment instead. It is pushed into
                        // R.id.container under the tag LoginFragment with no animation, and the
                        // bundle tags the caller as productview under beckScreen.
                        Bundle bundle = new Bundle();
                        bundle.putString("beckScreen", "productview");
                        fragmentHandler.addFragment(mContext,
                                R.id.container, new LoginFragment(), null,
                                bundle, true, "LoginFragment", 0,
                                FragmentHandler.ANIMATION_TYPE.NONE);

                    }

                }
            }
        });
        // set click listener for discription textView
        tvTagDiscription
                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.aerrow_color_right, 0);
        // The first tap shows the description, scrolls the page to the bottom, swaps the arrow to
        // point down and sets id 2. The next tap hides it again, restores the right arrow and sets
        // id 1. The header starts with the right arrow to match the collapsed id set earlier.
        tvTagDiscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == Integer.valueOf("1")) {
                    tvDiscription.setVisibility(View.VISIBLE);
                    sv.fullScroll(sv.FOCUS_DOWN);
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.aerrow_down, 0);
                    v.setId(Integer.valueOf("2"));

                } else {
                    tvDiscription.setVisibility(View.GONE);
                    ((TextView) v)
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.aerrow_color_right, 0);
                    v.setId(Integer.valueOf("1"));
                }
            }
        });

        // set click listener for QuickOverview textView
        tvTagQuickOverview
                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.aerrow_color_right, 0);
        // Same two-state toggle as the description header, applied to the short description text,
        // including the scroll to the bottom on opening.
        tvTagQuickOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == Integer.valueOf("1")) {
                    tvQuickOverview.setVisibility(View.VISIBLE);
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.aerrow_down, 0);
                    sv.fullScroll(sv.FOCUS_DOWN);
                    v.setId(Integer.valueOf("2"));

                } else {
                    tvQuickOverview.setVisibility(View.GONE);
                    ((TextView) v)
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.aerrow_color_right, 0);
                    v.setId(Integer.valueOf("1"));
                }
            }
        });

        // set click listener for specification textView
        tvTagSpecification
                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.aerrow_color_right, 0);
        // Same toggle for the specification rows, except that opening them does not scroll the
        // page.
        tvTagSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == Integer.valueOf("1")) {
                    llSpecification.setVisibility(View.VISIBLE);
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.aerrow_down, 0);
                    v.setId(Integer.valueOf("2"));

                } else {
                    llSpecification.setVisibility(View.GONE);
                    ((TextView) v)
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.aerrow_color_right, 0);
                    v.setId(Integer.valueOf("1"));
                }
            }
        });

        // check for pinCode is velide and connection is available
        btnChackAvelabelLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any branch runs, so it closes on every tap of the
                // check button.
                Util.hideSoftKeyboard(mContext);
                // Branch order matters. A non-empty pincode with a network sends the check.
                // Otherwise a missing network takes priority over an empty field, so an empty
                // field while offline shows the no-internet dialog rather than the pincode toast.
                if (Util.isNotEmpaty(edtZipcode.getText().toString())
                        && Util.isNetworkAvailable(mContext)) {
                    new GetLocationAvelabelTask(mContext, edtZipcode.getText()
                            .toString(), tvAvelabelLocation).execute();
                } else if (!Util.isNetworkAvailable(mContext)) {
                    Util.displayDialog(
                            mContext.getResources().getString(R.string.app_name),
                            mContext.getResources().getString(R.string.tag_noInternet), mContext,
                            false);
                } else if (!Util.isNotEmpaty(edtZipcode.getText().toString())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.tag_pinCodeVelid),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((ViewPager) collection).addView(row, 0);
        // The inflated view itself is the page key: isViewFromObject compares it by identity, and
        // destroyItem removes it from the pager.
        return row;
    }

    /**
     * Removing a page leaves any GetListDataTask started for it running. That task keeps
     * references to the page's views and fills those detached views when it finishes.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, so a view belongs to a page only if it is that exact
        // object.
        return view == ((View) object);
    }

    /**
     * to set value of product
     * 
     * @param valu
     */
    public void setData(ArrayList<CategoryToProductInfoModel> valu) {
        // Only the reference is replaced. The pager sees the new list after notifyDataSetChanged,
        // which with POSITION_NONE rebuilds every page.
        this.productList = valu;

    }

    // create view according to productOptiob
    private void setOptionView(
            final ArrayList<ProductCustomeOption> productOptionList,
            LinearLayout llOptionView, ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // Rebuilds the option widgets of one page. Old rows are cleared so a repeat call does not
        // stack them, then each option gets a custome_oprtionview row chosen by its type. Each
        // widget's listener writes into postOptionList and reprices tvNewPrice from setPrice, and
        // both values are captured when the listeners are created. Type names are compared
        // ignoring case, and an unmatched type gets no row.
        if (llOptionView.getChildCount() > 0) {
            llOptionView.removeAllViews();
        }
        // Groups thousands and keeps two decimals, so 1234.5 prints as 1,234.50 and 0 prints as
        // 0.00. The same pattern is used in every price shown by this class.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        // The index is copied into a final local inside each branch because the listeners run
        // later and need to find their option again in productOptionList.
        for (int i = 0; i < productOptionList.size(); i++) {
            // Options of type time, date_time, date and file get no row. checktoOptionData also
            // leaves these types out of the required set, so they never block adding to cart.
            if (!productOptionList.get(i).getOptType()
                    .equalsIgnoreCase("time")
                    && !productOptionList.get(i).getOptType()
                            .equalsIgnoreCase("date_time")
                    && !productOptionList.get(i).getOptType()
                            .equalsIgnoreCase("date")
                    && !productOptionList.get(i).getOptType()
                            .equalsIgnoreCase("file")) {
                // A free-text option shown as a four-line box. Its text and price are recorded as
                // a single entry keyed by the option id.
                if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("area")) {
                    View rowRedio = new View(mContext);
                    final int setTempPost = i;

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowRedio = inflater
                            .inflate(R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_main);
                    // ll_main is the container that radio and checkbox rows fill. Text, spinner
                    // and multiple rows hide it and show their own widget from the same layout
                    // instead.
                    llmain.setVisibility(View.GONE);
                    final EditText myEditText = (EditText) rowRedio
                            .findViewById(R.id.custome_optioneview_edt);
                    myEditText.setVisibility(View.VISIBLE);
                    myEditText
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.coustome_option_text_Color));
                    TextView tvTitle = (TextView) rowRedio
                            .findViewById(R.id.custome_optioneview_tv_title);
                    // A non-zero price is appended to the title. A price of "2.5" gives the title,
                    // two spaces, "+", the app_payment string and 2.50. getOptPrice must parse as
                    // a number, or Double.valueOf throws while the page is being built.
                    if(Double.valueOf(productOptionList.get(i).getOptPrice())!=0)
                    {
                     tvTitle.setText(productOptionList.get(i).getOptTitle()+"  +"+mContext.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
                    }
                    else
                    {
                        tvTitle.setText(productOptionList.get(i).getOptTitle());
                    }
                    myEditText.setMaxLines(4);
                    myEditText.setMinLines(4);
                    // The text is cleared before the watcher is attached, so building the row
                    // records nothing. The tag carries the option id that the watcher reports.
                    myEditText.setText("");
                    myEditText.setSingleLine(false);
                    myEditText.setTag(productOptionList.get(i).getOptId());
                    myEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            
                                // Non-blank text records or updates this option's entry with the
                                // typed text and its price. Clearing the field removes the entry,
                                // which takes its price out of the total. Whitespace-only text
                                // counts as cleared, but text with leading or trailing spaces is
                                // stored as typed.
                                if (s.toString().trim().length() > 0) {
                                    addToOptionJsonText(myEditText.getTag()
                                            .toString(), s.toString(), productOptionList.get(setTempPost).getOptPrice(), postOptionList,setPrice,tvNewPrice);
                                } else {
                                    removeToOptionJsonText(myEditText.getTag()
                                            .toString(), productOptionList.get(setTempPost).getOptPrice(), postOptionList,setPrice,tvNewPrice);
                                }
                          
                        }
                    });
                    llOptionView.addView(rowRedio);
                }

                // text
                else if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("field")) {
                    // A single-line version of the free-text row, recorded the same way: one entry
                    // per option id, added while the field has text and removed once it is blank.
                    View rowRedio = new View(mContext);
                    final int setTempPost = i;

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowRedio = inflater
                            .inflate(R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_main);
                    TextView tvTitle = (TextView) rowRedio
                            .findViewById(R.id.custome_optioneview_tv_title);
                    
                    llmain.setVisibility(View.GONE);
                    final EditText myEditText = (EditText) rowRedio
                            .findViewById(R.id.custome_optioneview_edt);
                    myEditText.setVisibility(View.VISIBLE);
                    myEditText
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.coustome_option_text_Color));
                    if(Double.valueOf(productOptionList.get(i).getOptPrice())!=0)
                    {
                     tvTitle.setText(productOptionList.get(i).getOptTitle()+"  +"+mContext.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
                    }
                    else
                    {
                        tvTitle.setText(productOptionList.get(i).getOptTitle());
                    }
                    myEditText.setTag(productOptionList.get(i).getOptId());
                    // Single-line mode is set before the text is cleared and before the watcher is
                    // attached, so neither step records an entry.
                    myEditText.setSingleLine(true);
                    myEditText.setText("");
                    myEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.toString().trim().length() > 0) {
                                addToOptionJsonText(myEditText.getTag()
                                        .toString(), s.toString(),productOptionList.get(setTempPost).getOptPrice(), postOptionList,setPrice,tvNewPrice);
                            } else {
                                removeToOptionJsonText(myEditText.getTag()
                                        .toString(),productOptionList.get(setTempPost).getOptPrice(), postOptionList,setPrice,tvNewPrice);
                            }
                        }
                    });
                    llOptionView.addView(rowRedio);
                }
                // dropDownList
                else if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("drop_down")) {
                    View rowRedio = new View(mContext);
                    final int mainPotion = i;

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowRedio = inflater
                            .inflate(R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_main);
                    llmain.setVisibility(View.GONE);
                    // The spinner lists the option's values through OptionItemSpinnerAdapter. Its
                    // position indexes the same value list used below to read the value id and
                    // price.
                    Spinner optionSpinner = (Spinner) rowRedio
                            .findViewById(R.id.custome_optioneview_spi_spinner);
                    optionSpinner.setVisibility(View.VISIBLE);
                    TextView tvTitle = (TextView) rowRedio
                            .findViewById(R.id.custome_optioneview_tv_title);
                    tvTitle.setText(productOptionList.get(i).getOptTitle());
                    OptionItemSpinnerAdapter adapter = new OptionItemSpinnerAdapter(
                            mContext);
                    adapter.setValu(productOptionList.get(i).getOptionList());
                    optionSpinner.setAdapter(adapter);
                    // The first value is selected before the listener is attached. An entry is
                    // recorded only when the spinner reports a selection to the listener.
                    optionSpinner.setSelection(0);
                    optionSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {
                                    // addToOptionJsonSpinner keeps one entry per spinner option
                                    // and switches it to the chosen value. Picking a cheaper value
                                    // lowers the shown total instead of adding to it.
                                    addToOptionJsonSpinner(
                                            productOptionList.get(mainPotion)
                                                    .getOptId(),
                                            productOptionList.get(mainPotion)
                                                    .getOptionList()
                                                    .get(position)
                                                    .getOptionTypeId(), productOptionList.get(mainPotion)
                                            .getOptionList()
                                            .get(position).getPrice(), postOptionList,setPrice,tvNewPrice);
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> parent) {

                                }
                            });
                    llOptionView.addView(rowRedio);
                }

                // multipal
                else if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("multiple")) {
                    // Each value gets its own checkbox row inside the multiple container. Every
                    // checked value adds its own entry, so one option can hold several entries at
                    // once.
                    View rowRedio = new View(mContext);
                    final int mainPotion = i;
                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowRedio = inflater
                            .inflate(R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_main);
                    llmain.setVisibility(View.GONE);
                    LinearLayout llmultipalItem = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_multipal);
                    llmultipalItem.setVisibility(View.VISIBLE);
                    TextView tvTitle = (TextView) rowRedio
                            .findViewById(R.id.custome_optioneview_tv_title);
                    tvTitle.setText(productOptionList.get(i).getOptTitle());
                    for (int j = 0; j < productOptionList.get(i).getOptionList()
                            .size(); j++) {
                        final int potion = j;
                        View row = new View(mContext);
                        LayoutInflater inflater1 = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        row = inflater1.inflate(R.layout.drop_down_list_row,
                                null);
                        TextView tv = (TextView) row
                                .findViewById(R.id.SelectOption);
                        CheckBox chkbox = (CheckBox) row
                                .findViewById(R.id.checkbox);
                        // setSelected changes the view's selected state, not the checked state
                        // that the change listener reacts to.
                        chkbox.setSelected(false);
                        tv.setText(productOptionList.get(i).getOptionList()
                                .get(j).getTitle());
                        chkbox.setTextColor(mContext.getResources().getColor(
                                R.color.coustome_option_text_Color));
                        chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(
                                            CompoundButton buttonView,
                                            boolean isChecked) {
                                        // Checking adds an entry of option id, value id, empty
                                        // text and price. Unchecking removes the entry whose three
                                        // fields match, which is why the empty string is passed in
                                        // both calls.
                                        if (isChecked) {
                                            addToOptionJson(
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptId(),
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptionList()
                                                            .get(potion)
                                                            .getOptionTypeId(),
                                                    "",productOptionList.get(mainPotion)
                                                    .getOptionList().get(potion).getPrice(),postOptionList,setPrice,tvNewPrice);
                                        } else {
                                            removeToOptionJson(
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptId(),
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptionList()
                                                            .get(potion)
                                                            .getOptionTypeId(),
                                                    "",productOptionList.get(mainPotion)
                                                    .getOptionList().get(potion).getPrice(),postOptionList,setPrice,tvNewPrice);
                                        }
                                    }
                                });
                        llmultipalItem.addView(row);
                    }
                    llOptionView.addView(rowRedio);
                }
                // radio
                else if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("radio")) {
                    // The radio group is built in code rather than taken from the layout, and it
                    // goes into ll_main below.
                    View rowRedio = new View(mContext);
                    final int viewRedioPotion = i;

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowRedio = inflater
                            .inflate(R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowRedio
                            .findViewById(R.id.custome_optioneview_ll_main);
                    TextView tvTitle = (TextView) rowRedio
                            .findViewById(R.id.custome_optioneview_tv_title);
                    tvTitle.setText(productOptionList.get(viewRedioPotion)
                            .getOptTitle());

                    RadioButton[] radioButton = new RadioButton[productOptionList
                            .get(viewRedioPotion).getOptionList().size()];
                    RadioGroup radioGroup = new RadioGroup(mContext);
                    radioGroup.setOrientation(RadioGroup.VERTICAL);
                    // The group's tag holds the option id, and the change listener reads it back
                    // to key the entry.
                    radioGroup.setTag(productOptionList.get(viewRedioPotion)
                            .getOptId());
                    for (int j = 0; j < productOptionList.get(viewRedioPotion)
                            .getOptionList().size(); j++) {
                        final int potion = j;
                        radioButton[potion] = new RadioButton(mContext);
                        // Each button's id is its index in the value list, so a checked id maps
                        // straight back to the value it stands for. With three values the ids are
                        // 0, 1 and 2.
                        radioButton[potion].setId(potion);
                        radioGroup.addView(radioButton[potion]);
                        // Free values show just their title. Priced ones add the app_payment
                        // string and the formatted price, for example "Large  +" then the currency
                        // string and 4.00 for a price of "4".
                        if(Double.valueOf(productOptionList.get(viewRedioPotion)
                                .getOptionList().get(potion).getPrice())==0)
                        {
                            radioButton[potion].setText(productOptionList.get(
                                    viewRedioPotion).getOptionList().get(potion)
                                    .getTitle() );
                        }
                        else
                        {
                            radioButton[potion].setText(productOptionList.get(
                                    viewRedioPotion).getOptionList().get(potion)
                                    .getTitle()+"  +"+mContext.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productOptionList.get(viewRedioPotion)
                                            .getOptionList().get(potion).getPrice())));
                        }
                        radioButton[potion].setTextColor(mContext
                                .getResources()
                                .getColor(
                                        R.color.coustome_option_text_Color));

                    }

                    radioGroup
                            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                public void onCheckedChanged(
                                        RadioGroup radioGroup, int checkedId) {
                                    // Scans the buttons for the one whose id equals checkedId. The
                                    // first match records that value and stops the scan.
                                    for (int i = 0; i < radioGroup
                                            .getChildCount(); i++) {
                                        RadioButton btn = (RadioButton) radioGroup
                                                .getChildAt(i);
                                        if (btn.getId() == checkedId) {// add option
                                                                  // by value
                                            addToOptionJsonRadio(
                                                    radioGroup.getTag()
                                                            .toString(),
                                                    productOptionList
                                                            .get(viewRedioPotion)
                                                            .getOptionList()
                                                            .get(btn.getId())
                                                            .getOptionTypeId(),
                                                    productOptionList
                                                            .get(viewRedioPotion)
                                                            .getOptionList()
                                                            .get(btn.getId())
                                                            .getPrice(), postOptionList,setPrice,tvNewPrice);
                                            break;
                                        }
                                    }
                                }
                            });
                    // The first value starts checked and is recorded explicitly, so the shown
                    // price includes it from the moment the page is built. addToOptionJsonRadio
                    // first drops this option's existing entry, so a repeat call through the group
                    // listener still leaves one entry. The option needs at least one value, since
                    // index 0 is used here.
                    radioButton[0].setChecked(true);
                    addToOptionJsonRadio(radioGroup.getTag().toString(),
                            productOptionList.get(viewRedioPotion)
                                    .getOptionList().get(0).getOptionTypeId(),
                            productOptionList.get(viewRedioPotion)
                                    .getOptionList().get(0).getPrice(), postOptionList,setPrice,tvNewPrice);

                    // Radio groups go into ll_main, which this branch leaves visible.
                    llmain.addView(radioGroup);
                    llOptionView.addView(rowRedio);
                }
                // checkbox
                else if (productOptionList.get(i).getOptType()
                        .equalsIgnoreCase("checkbox")) {
                    // Checkboxes are created in code and added straight to ll_main. They record
                    // and remove entries exactly as the multiple rows do, one entry per checked
                    // value.
                    View rowCheckBox = new View(mContext);

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowCheckBox = inflater.inflate(
                            R.layout.custome_oprtionview, null);
                    LinearLayout llmain = (LinearLayout) rowCheckBox
                            .findViewById(R.id.custome_optioneview_ll_main);

                    TextView tvTitle = (TextView) rowCheckBox
                            .findViewById(R.id.custome_optioneview_tv_title);
                    tvTitle.setText(productOptionList.get(i).getOptTitle());
                    // One checkbox per value of this option, sized from its value list.
                    CheckBox[] cb = new CheckBox[productOptionList.get(i)
                            .getOptionList().size()];
                    for (int j = 0; j < productOptionList.get(i).getOptionList()
                            .size(); j++) {
                        final int potion = j;
                        final int mainPotion = i;
                        cb[potion] = new CheckBox(mContext);
                        cb[potion].setSelected(false);
                        // The label shows a price suffix only for non-zero prices, in the same
                        // format as the radio labels.
                        if(Double.valueOf(productOptionList.get(mainPotion).getOptionList()
                                .get(j).getPrice())==0)
                        {
                            cb[potion].setText(productOptionList.get(mainPotion).getOptionList()
                                    .get(j).getTitle());
                        }
                        else
                        {
                            cb[potion].setText(productOptionList.get(mainPotion).getOptionList()
                                    .get(j).getTitle()+"  +"+mContext.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productOptionList.get(mainPotion).getOptionList()
                                            .get(j).getPrice())));
                        }
                        cb[potion].setTextColor(mContext.getResources()
                                .getColor(R.color.coustome_option_text_Color));
                        cb[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(
                                            CompoundButton buttonView,
                                            boolean isChecked) {
                                        if (isChecked) {
                                            addToOptionJson(
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptId(),
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptionList()
                                                            .get(potion)
                                                            .getOptionTypeId(),
                                                    "",productOptionList.get(mainPotion)
                                                    .getOptionList().get(potion).getPrice(),postOptionList,setPrice,tvNewPrice);
                                        } else {
                                            removeToOptionJson(
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptId(),
                                                    productOptionList.get(
                                                            mainPotion)
                                                            .getOptionList()
                                                            .get(potion)
                                                            .getOptionTypeId(),
                                                    "",productOptionList.get(mainPotion)
                                                    .getOptionList().get(potion).getPrice(),postOptionList,setPrice,tvNewPrice);
                                        }
                                    }
                                });
                        llmain.addView(cb[potion]);
                    }
                    llOptionView.addView(rowCheckBox);
                }
            }
        }

    }
    //check all imputing filed and check to current list is filed or not
    private boolean checktoOptionData(int position,
            ArrayList<PostOptionModel> postOptionList) {
        // Collects the ids of required options that have an input view, then strikes off each id
        // found in the selections list, ignoring case. Returns true only when none remain, or when
        // nothing is required. An entry counts whether it came from text, a spinner, a radio
        // button or a checkbox. A page whose product never loaded has no selections list, and
        // nothing can have been chosen on it.
        if (postOptionList == null) {
            // Returning false here makes the cart handler show the option prompt, the same as an
            // unfilled required option.
            return false;
        }
        ArrayList<String> tempCheck = new ArrayList<String>();

        // The option definitions are stored only when the product had options, so a null list adds
        // nothing to the required set.
        for (int i = 0; productList.get(position).getTempProductOptionList() != null && i < productList.get(position)
                .getTempProductOptionList().size(); i++) {
            if (productList.get(position).getTempProductOptionList().get(i)
                    .isOptIsRequired()
                    && !productList.get(position).getTempProductOptionList()
                            .get(i).getOptType().equalsIgnoreCase("time")
                    && !productList.get(position).getTempProductOptionList()
                            .get(i).getOptType().equalsIgnoreCase("date_time")
                    && !productList.get(position).getTempProductOptionList()
                            .get(i).getOptType().equalsIgnoreCase("date")
                    && !productList.get(position).getTempProductOptionList()
                            .get(i).getOptType().equalsIgnoreCase("file"))
                tempCheck.add(productList.get(position)
                        .getTempProductOptionList().get(i).getOptId());
        }
        // Worked example: required ids are 12 and 15. Selections holding 12 and 15 strike off both
        // and return true. Selections holding only 12 leave 15 behind and return false.
        for (int i = 0; i < postOptionList.size(); i++) {
            for (int j = 0; j < tempCheck.size(); j++) {
                if (tempCheck
                        .get(j)
                        .equalsIgnoreCase(
                                postOptionList.get(i).getOptionId())) {
                    tempCheck.remove(j);
                }
            }
        }
        if (tempCheck.size() == 0)
            return true;
        else
            return false;
    }

    // add option Data for multiple and checkbox Product
    public static void addToOptionJson(String optId, String optionTypeId,
            String stringMessage,String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // New entries are appended without looking for an existing one, since a multiple or
        // checkbox option holds one entry per checked value. The total is then recomputed from the
        // whole list.
        PostOptionModel model = new PostOptionModel();
        model.setOptionId(optId);
        model.setOptionTypeId(optionTypeId);
        model.setStrVelus(stringMessage);
        model.setPrice(price);
        postOptionList.add(model);
        // Sums every entry's price as a double, so each stored price must parse as a number.
        // setPrice must be non-null because it is unboxed in the addition. Example: setPrice 100.0
        // with entries priced 5 and 2.5 shows $107.50.
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
    }

    // add option Data for Radio Button Product
    private void addToOptionJsonRadio(String optId, String optionTypeId, String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // This option's existing entry is dropped before the new value is added, so a radio option
        // keeps a single entry and the old value's price leaves the total.
        for (int i = 0; i < postOptionList.size(); i++) {
            if (postOptionList.get(i).getOptionId()
                    .equalsIgnoreCase(optId)) {
                postOptionList.remove(i);
            }
        }
        PostOptionModel model = new PostOptionModel();
        model.setOptionId(optId);
        model.setOptionTypeId(optionTypeId);
        model.setStrVelus("");
        model.setPrice(price);
        postOptionList.add(model);
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
    }

    // add option Data for Text Field Product
    private void addToOptionJsonText(String optId, String message,String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        int foundIndex = 0;
        boolean found = false;
        for (int i = 0; i < postOptionList.size(); i++) {
            if (postOptionList.get(i).getOptionId()
                    .equalsIgnoreCase(optId)) {
                foundIndex = i;
                found = true;
            }
        }
        // foundIndex alone cannot tell "not found" from "found at index 0", so found decides.
        // Both found branches make the same update. A new entry gets an empty option type id
        // because free text carries its value in strVelus. When several entries share the id, the
        // last one is updated.
        if (foundIndex == 0 && !found) {
            PostOptionModel model = new PostOptionModel();
            model.setOptionId(optId);
            model.setOptionTypeId("");
            model.setStrVelus(message);
            model.setPrice(price);
            postOptionList.add(model);
        } else if (found == true && foundIndex == 0) {
            PostOptionModel model = postOptionList.get(foundIndex);
            model.setStrVelus(message);
            model.setPrice(price);
        } else if (found == true && foundIndex != 0) {
            PostOptionModel model = postOptionList.get(foundIndex);
            model.setStrVelus(message);
            model.setPrice(price);
        }
        // The total is recomputed from the full list, so a price replaced on an existing entry is
        // not counted twice.
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
    }

    // add option Data for spinner Product
    private void addToOptionJsonSpinner(String optId, String optionType,
            String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // On a match only the value id and price change and the stored text is left as it was; the
        // total is recomputed afterwards.
        int foundIndex = 0;
        boolean found = false;
        for (int i = 0; i < postOptionList.size(); i++) {
            if (postOptionList.get(i).getOptionId()
                    .equalsIgnoreCase(optId)) {
                foundIndex = i;
                found = true;
            }
        }
        // A spinner's first recorded choice creates an entry with empty text, since a spinner
        // carries no typed value.
        if (foundIndex == 0 && !found) {
            PostOptionModel model = new PostOptionModel();
            model.setOptionId(optId);
            model.setOptionTypeId(optionType);
            model.setStrVelus("");
            model.setPrice(price);
            postOptionList.add(model);
        } else if (found == true && foundIndex == 0) {
            PostOptionModel model = postOptionList.get(foundIndex);
            model.setOptionTypeId(optionType);
            model.setPrice(price);
        } else if (found == true && foundIndex != 0) {
            PostOptionModel model = postOptionList.get(foundIndex);
            model.setOptionTypeId(optionType);
            model.setPrice(price);
        }
        // Example: setPrice 50 with a spinner value priced 10 shows $60.00. Switching to a value
        // priced 15 updates the same entry, so the total shows $65.00, not $75.00.
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
    }

    // remove option Data for text Field Product
    private void removeToOptionJsonText(String optId,String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // A text option is matched on its option id alone, because it is stored as a single entry
        // per option.
        for (int i = 0; i < postOptionList.size(); i++) {
            if (postOptionList.get(i).getOptionId()
                    .equalsIgnoreCase(optId)) {
                postOptionList.remove(i);
            }
        }
        // Example: setPrice 20 with a text entry priced 3 shows $23.00 while the field has text,
        // and returns to $20.00 after it is cleared if no other entries remain.
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal +=  Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
       
    }

    // remove option Data for text multiple Product
    public static void removeToOptionJson(String optId, String optionTypeId,
            String stringMessage,String price,
            ArrayList<PostOptionModel> postOptionList, Double setPrice, TextView tvNewPrice) {
        // Entries are matched on all three fields, ignoring case. Unchecking one value of a
        // multiple option therefore leaves the entries for its other checked values in place.
        for (int i = 0; i < postOptionList.size(); i++) {
            if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)
                    && postOptionList.get(i).getOptionTypeId()
                            .equalsIgnoreCase(optionTypeId)
                    && postOptionList.get(i).getStrVelus()
                            .equalsIgnoreCase(stringMessage)) {
                postOptionList.remove(i);
            }
        }
        // The total is recomputed after removal in the same way as when adding, with the same need
        // for parsable prices and a non-null setPrice.
        Double optionsTotal=0.0;
        for(int i=0;i<postOptionList.size();i++)
        {
           optionsTotal +=  Double.valueOf(postOptionList.get(i).getPrice());
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
        tvNewPrice.setText("$"+formatter.format(setPrice + optionsTotal));
    }

    /**
     * Loads one product's details on a background thread and fills one page's views on the main
     * thread. It holds that page's views and its index, and writes the option definitions and the
     * selection list back to productList at that index.
     */
    public class GetListDataTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private ObreLixApplication application;
        private String productID;
        TextView tvProductName, tvSku, tvOldPrice, tvNewPrice,
                tvTagDiscription, tvDiscription, tvTagQuickOverview,
                tvQuickOverview, tvOffParice, tvTagSpecification;
        private LinearLayout llOptionView;
        private LinearLayout llSpecification;
        private GridViewScrollable gridImages;
        private ImageView ivProductImage;
        private ImageView ivSale;
        private ImageView ivNew;
        /**
         * Null when created from instantiateItem, and replaced only when the product has two or
         * more images.
         */
        private ImageGridAdapter imgAdapter;
        /**
         * The image paths handed to ImageZoomActivity when the main image is tapped.
         */
        private ImageListModel imageListZoom;
        private ProgressBar proBar;
        private WSProductInfo wsProductInfo;
        /**
         * The base price that option totals are added to: the special price when there is one,
         * otherwise the regular price. It stays null when neither is present.
         */
        private Double setPrice;
        /**
         * Index into productList of the page this task fills.
         */
        private int setPoston;

        public GetListDataTask(Activity activity, String setProductId,
                TextView tvProductName, TextView tvSku, TextView tvOldPrice,
                TextView tvNewPrice, TextView tvTagDiscription,
                TextView tvDiscription, TextView tvTagQuickOverview,
                TextView tvQuickOverview, TextView tvOffParice,
                TextView tvTagSpecification, LinearLayout llSpecification,
                GridViewScrollable gridImages, ImageView ivProductImage,
                ImageView ivSale, ImageView ivNew,
                ImageGridAdapter imgAdapter, ProgressBar proBar, LinearLayout llOptionView,
                int position) {
            mActivity = activity;
            productID = setProductId;
            this.tvProductName = tvProductName;
            this.tvSku = tvSku;
            this.tvOldPrice = tvOldPrice;
            this.tvNewPrice = tvNewPrice;
            this.tvTagDiscription = tvTagDiscription;
            this.tvDiscription = tvDiscription;
            this.tvTagQuickOverview = tvTagQuickOverview;
            this.tvQuickOverview = tvQuickOverview;
            this.tvOffParice = tvOffParice;
            this.tvTagSpecification = tvTagSpecification;
            this.llSpecification = llSpecification;
            this.gridImages = gridImages;
            this.setPoston = position;
            this.ivProductImage = ivProductImage;
            this.ivSale = ivSale;
            this.ivNew = ivNew;
            this.imgAdapter = imgAdapter;
            this.proBar = proBar;
            this.llOptionView=llOptionView;
            // The application object provides imageLoader and getImageOptions for the product
            // images.
            application = (ObreLixApplication) mActivity
                    .getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread. The returned code picks the path in onPostExecute, where 1
            // fills the page and any other value shows the timeout dialog.
            wsProductInfo = new WSProductInfo(mActivity);
            return wsProductInfo.executeWebservice(productID);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so a failed load also clears it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Any code other than 1 leaves the page unfilled and writes nothing back to the
            // product entry.
            if (result == 1) {
                DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
                // Name and SKU are set first, then the share URL is stored on MainActivity under
                // this product id for the share button to read.
                tvProductName.setText(wsProductInfo.getProductInfo().getName());
                tvSku.setText("SKU: "
                        + wsProductInfo.getProductInfo().getSku());
                 ((MainActivity) mActivity).savetoShareUrl(wsProductInfo.getProductInfo().getProductShearUrl(), productID);
                 // With a special price, the regular price is shown struck through and the special
                 // price becomes both the shown price and the base for option totals.
                 if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialPrice()))
                 {
                     tvOldPrice.setText(mActivity.getResources().getString(R.string.app_payment)+ formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));
                     tvNewPrice.setText(mActivity.getResources().getString(R.string.app_payment)+ formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice())));
                     setPrice= Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice());
                     tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                     // Discount percent: price 250 and special 200 give 200*100/250 = 80, so 100 -
                     // 80 = 20 and the badge reads 20% and OFF on two lines. Price 300 and special
                     // 200 give 33.33, which Math.round turns into 33.
                     Double offPrice = 100 - Double.valueOf(Double.valueOf(wsProductInfo.getProductInfo()
                             .getSpecialPrice())* 100 / Double.valueOf(wsProductInfo.getProductInfo().getPrice()));
                     tvOffParice.setText(Math.round(offPrice)+ "%\nOFF");
                     tvOffParice.setVisibility(View.VISIBLE);
                 }
                 else
                 {
                     // Without a special price, the struck-through price and the discount badge
                     // are hidden. The regular price is shown if present; when it is empty,
                     // setPrice stays null and the shown price keeps its layout text.
                     tvOldPrice.setVisibility(View.GONE);
                     tvOffParice.setVisibility(View.GONE);
                     if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getPrice()))
                     {
                         tvNewPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));
                         setPrice=Double.valueOf(wsProductInfo.getProductInfo().getPrice());
                     }
                  }

                // For product Discription

                if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                        .getDescription())) {

                    // The HTML is parsed with Html.fromHtml and the body starts hidden under its
                    // header. An empty description hides the header too, so there is no empty
                    // section to open.
                    tvDiscription
                            .setText(Html.fromHtml(wsProductInfo
                                    .getProductInfo().getDescription()));
                    tvDiscription.setVisibility(View.GONE);
                } else {
                    tvDiscription.setVisibility(View.GONE);
                    tvTagDiscription.setVisibility(View.GONE);
                }

                // for product QuickOverview
                if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                        .getShortDescription())) {
                    // Same handling for the short description: the text starts hidden, and the
                    // header is removed when the text is empty.
                    tvQuickOverview.setText(Html.fromHtml(wsProductInfo
                            .getProductInfo().getShortDescription()));
                    tvQuickOverview.setVisibility(View.GONE);
                } else {
                    tvTagQuickOverview.setVisibility(View.GONE);
                    tvQuickOverview.setVisibility(View.GONE);
                }

                // sale badge
                if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                        .getSpecialFromDate())
                        && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                .getSpecialToDate())) {
                    // The sale badge shows when both special dates are present and
                    // Util.isVelideDateBoth accepts the pair. When either date is empty the badge
                    // is hidden.
                    if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getSpecialFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialToDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialToDate())) {
                        if (Util.isVelideDateBoth(
                                wsProductInfo.getProductInfo()
                                        .getSpecialFromDate(), wsProductInfo
                                        .getProductInfo().getSpecialToDate()))
                            ivSale.setVisibility(View.VISIBLE);
                        else
                            ivSale.setVisibility(View.GONE);
                    } else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getSpecialFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialToDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialToDate())) {
                        if (Util.isVelideForToDateBoth(wsProductInfo
                                .getProductInfo().getSpecialToDate()))
                            ivSale.setVisibility(View.VISIBLE);
                        else
                            ivSale.setVisibility(View.GONE);
                    } else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getSpecialFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialToDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getSpecialFromDate())) {
                        if (Util.isVelideForFromDateBoth(wsProductInfo
                                .getProductInfo().getSpecialFromDate()))
                            ivSale.setVisibility(View.VISIBLE);
                        else
                            ivSale.setVisibility(View.GONE);
                    } else {
                        ivSale.setVisibility(View.GONE);
                    }
                } else {
                    ivSale.setVisibility(View.GONE);
                }

                // new badge
                if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                        .getNewsFromDate())
                        && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                .getNewsToDate())) {
                    // The new badge uses the news dates the same way: both dates must be present
                    // and accepted by Util.isVelideDateBoth, otherwise it is hidden.
                    if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getNewsFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getNewsToDate())) {
                        if (Util.isVelideDateBoth(wsProductInfo
                                .getProductInfo().getNewsFromDate(),
                                wsProductInfo.getProductInfo().getNewsToDate()))
                            ivNew.setVisibility(View.VISIBLE);
                        else
                            ivNew.setVisibility(View.GONE);
                    } else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getNewsFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getNewsToDate())) {
                        if (Util.isVelideForToDateBoth(wsProductInfo
                                .getProductInfo().getNewsToDate()))
                            ivNew.setVisibility(View.VISIBLE);
                        else
                            ivNew.setVisibility(View.GONE);
                    } else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
                            .getNewsFromDate())
                            && Util.isNotEmpaty(wsProductInfo.getProductInfo()
                                    .getNewsToDate())) {
                        if (Util.isVelideForFromDateBoth(wsProductInfo
                                .getProductInfo().getNewsFromDate()))
                            ivNew.setVisibility(View.VISIBLE);
                        else
                            ivNew.setVisibility(View.GONE);
                    } else {
                        ivNew.setVisibility(View.GONE);
                    }
                } else {
                    ivNew.setVisibility(View.GONE);
                }
                // Id 1 marks the main image as the first entry for the zoom screen. Thumbnail taps
                // below replace it with their own 1-based position.
                ivProductImage.setId(Integer.valueOf("1"));
                ImageAware imageAware = new ImageViewAware(ivProductImage,
                        false);
                // The page's progress bar is shown while the main image loads and hidden when
                // loading completes, fails or is cancelled.
                application.imageLoader.displayImage(wsProductInfo
                        .getProductInfo().getImagePath(), imageAware,
                        application.getImageOptions(),
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                    View view) {
                                proBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                    View view, FailReason failReason) {
                                proBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {
                                proBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                    View view) {
                                proBar.setVisibility(View.GONE);
                            }
                        });
                // Rows are cleared first, so running again on the same views does not duplicate
                // them.
                if (llSpecification.getChildCount() > 0) {
                    llSpecification.removeAllViews();
                }
                int specCount = 0;
                for (int i = 0; i < wsProductInfo.getProductInfo()
                        .getSpecificationArry().size(); i++) {
                    // Attributes whose value is the literal text null, or No in any case, get no
                    // row. specCount counts only the rows that are shown.
                    if (!wsProductInfo.getProductInfo().getSpecificationArry()
                            .get(i).getValue().equals("null")
                            && !wsProductInfo.getProductInfo()
                                    .getSpecificationArry().get(i).getValue()
                                    .equalsIgnoreCase("No")) {

                        View addView = new View(mActivity);
                        LayoutInflater inflater = (LayoutInflater) mActivity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        addView = inflater.inflate(R.layout.specification_ui,
                                null);
                        TextView tvLabel = (TextView) addView
                                .findViewById(R.id.specification_ui_label);
                        TextView tvValue = (TextView) addView
                                .findViewById(R.id.specification_ui_value);
                        tvLabel.setText(wsProductInfo.getProductInfo()
                                .getSpecificationArry().get(i).getLabel());
                        tvValue.setText(wsProductInfo.getProductInfo()
                                .getSpecificationArry().get(i).getValue());
                        llSpecification.addView(addView);
                        specCount++;
                    }
                }
                // The rows start hidden, with the right-pointing arrow on the header.
                llSpecification.setVisibility(View.GONE);
                tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.aerrow_color_right, 0);

                imageListZoom = new ImageListModel();
                // The zoom list falls back to the single main image path when the product has no
                // image list.
                if (wsProductInfo.getProductInfo().getImageList().size() > 0) {
                    imageListZoom.setImagePath(wsProductInfo.getProductInfo()
                            .getImageList());
                } else {
                    String path = wsProductInfo.getProductInfo()
                            .getImagePath();
                    ArrayList<String> listPath = new ArrayList<String>();
                    listPath.add(path);
                    imageListZoom.setImagePath(listPath);
                }

                // The thumbnail grid gets an adapter only for two or more images. With one image
                // no adapter is set here and no thumbnails are listed.
                if (wsProductInfo.getProductInfo().getImageList().size() > 1) {
                    imgAdapter = new ImageGridAdapter(mActivity);
                    imgAdapter.setValu(wsProductInfo.getProductInfo()
                            .getImageList());
                    gridImages.setAdapter(imgAdapter);
                    imgAdapter.notifyDataSetInvalidated();
                }
                gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The tapped thumbnail's 1-based index is stored in the main image's id:
                        // tapping position 2 sets id 3. The zoom intent sends that id as
                        // setPostion together with the full image list.
                        ivProductImage.setId(position + 1);
                        application.imageLoader.displayImage(wsProductInfo
                                .getProductInfo().getImageList().get(position), ivProductImage,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(
                                            String imageUri, View view) {
                                        proBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view,
                                            FailReason failReason) {
                                        proBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view,
                                            Bitmap loadedImage) {
                                        proBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(
                                            String imageUri, View view) {
                                        proBar.setVisibility(View.GONE);
                                    }
                                });
                    }
                });

                ivProductImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity,
                                ImageZoomActivity.class);
                        // The zoom screen receives the path list built above and the index held in
                        // the image view's id at the time of the tap.
                        intent.putExtra("imagList", imageListZoom);
                        intent.putExtra("setPostion", v.getId());
                        mActivity.startActivity(intent);
                    }
                });
                // The specification header is hidden when no row passed the filter, so there is
                // nothing to expand.
                if (specCount == 0) {
                    tvTagSpecification.setVisibility(View.GONE);
                }
                //add code For option reding and creating
                ArrayList<PostOptionModel> postOptionList=new ArrayList<PostOptionModel> ();
                // A fresh selection list is made on every successful load. setOptionView's
                // listeners capture this list object and keep adding to it. Radio rows record
                // their first value while being built, so the list may already hold entries and a
                // raised price by the time it is stored.
                if(wsProductInfo.getProductInfo().getProductOptionList().size()>0)
                {
                    setOptionView(wsProductInfo.getProductInfo().getProductOptionList(),llOptionView,postOptionList,setPrice,tvNewPrice);
                    // The option definitions are stored on the entry for the required-option check
                    // at add to cart, and only when the product has options.
                    productList.get(setPoston).setTempProductOptionList(wsProductInfo.getProductInfo().getProductOptionList());
                }
                // The selection list is stored even when it is empty, so after a successful load
                // the entry has a list even for a product without options.
                productList.get(setPoston).setPostOptionList(postOptionList);
            } else {
                // TimeOut connection
                Util.displayDialog(mActivity.getResources().getString(
                        R.string.app_name),
                        mActivity.getResources().getString(
                                R.string.tag_timeOut), mActivity, false);
            }
        }
    }

    // check for avelabel location
    public class GetLocationAvelabelTask extends AsyncTask<Void, Void, Integer> {
        /**
         * GetLocationAvelabelTask sends the pincode to WSGetAvelebalLocation in the background and
         * shows the service's message under the pincode field, using the same non-cancellable
         * progress dialog as the product load.
         */
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private String zipCode;
        private TextView tvAvelabelLocation;
        private WSGetAvelebalLocation wsGetAvelebalLocation;

        public GetLocationAvelabelTask(Activity activity, String zipcode,
                TextView tvAvelabelLocation) {
            mActivity = activity;
            this.zipCode = zipcode;
            this.tvAvelabelLocation = tvAvelabelLocation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The result code and the message both come from the service. Code 2 is treated as an
            // error and shown in a dialog; any other code is shown as an answer and coloured.
            wsGetAvelebalLocation = new WSGetAvelebalLocation(mActivity);
            return wsGetAvelebalLocation.executeWebservice(zipCode);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The message is shown under the field in every case, even when code 2 also raises a
            // dialog with the same text.
            tvAvelabelLocation.setVisibility(View.VISIBLE);
            tvAvelabelLocation.setText(wsGetAvelebalLocation.getMessage());
            if (result != 2) {
                // Red marks the not-available answer, matched against the tag_notAvailable string
                // ignoring case. Any other message uses the grey text colour.
                if (wsGetAvelebalLocation
                        .getMessage()
                        .equalsIgnoreCase(
                                mActivity.getResources().getString(
                                        R.string.tag_notAvailable))) {
                    tvAvelabelLocation.setTextColor(Color.RED);
                } else {
                    tvAvelabelLocation.setTextColor(mActivity.getResources()
                            .getColor(R.color.textColeor_grea));
                }
            } else {
                Util.displayDialog(mActivity.getResources().getString(
                        R.string.app_name), wsGetAvelebalLocation.getMessage(),
                        mActivity, false);
            }
        }
    }
}
