/*
 * Feeds a list view with at most three cart items. Each row shows the item's name, SKU, quantity
 * and formatted price, plus a thumbnail that the application's shared image loader fetches
 * asynchronously. The list arrives through setValu and is kept by reference, so setValu must run
 * before the adapter is attached, or getCount has no list to read. Tapping a thumbnail opens
 * ProductViewInCart for that item: the product id goes from the list into the image view's tag and
 * from there into the intent extra.
 */
package com.obrelix.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.ProductViewInCart;
import com.obrelix.R;
import com.obrelix.model.CartItemModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeCartListAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ProgressDialog mDialog = null;
    /**
     * Holds the caller's own list, not a copy, and stays null until setValu is called.
     */
    private ArrayList<CartItemModel> caerProductList;
    private ObreLixApplication Application;
    private LinearLayout rowContainer;
    private Boolean flag = true;
    private DecimalFormat formatter;

    public HomeCartListAdapter(Context activity) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        // The pattern groups the integer part in threes and always prints two decimals with at
        // least one integer digit, so 1234.5 becomes 1,234.50 and 0.5 becomes 0.50; separators
        // follow the default locale.
        formatter = new DecimalFormat("###,###,###,###,###,##0.00");
    }

    @Override
    public int getCount() {
        // Caps the row count at three. A list of five items yields 3 rows and a list of two yields
        // 2, so only the first three entries are ever shown.
        return (caerProductList.size() <= 3) ? caerProductList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the cart item, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, whatever view is passed in.
        final View row = inflater.inflate(R.layout.cart_list_rowhome, null);
        final TextView tvTital = (TextView) row.findViewById(R.id.cart_list_row_tv_name);
        final TextView tvUnitPrice = (TextView) row.findViewById(R.id.cart_list_row_tv_singalUnitPrice);
        final TextView oldprice = (TextView) row.findViewById(R.id.oldprice);
        final TextView singleqtyitem = (TextView) row.findViewById(R.id.quantity);
        final ImageView ivProductImag = (ImageView) row.findViewById(R.id.cart_list_row_iv_product);
        LinearLayout llBuy = (LinearLayout) row.findViewById(R.id.cart_list_row_ll_productBuy);
        final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.cart_list_row_progressBar);
        LinearLayout llOption = (LinearLayout) row.findViewById(R.id.cart_list_row_ll_option);
        // The click listener below reads this product id back to build the intent.
        ivProductImag.setTag(caerProductList.get(position).getProductId());

        tvTital.setText(Html.fromHtml(caerProductList.get(position).getProdName()));

        oldprice.setText(Html.fromHtml( " " + caerProductList.get(position).getSku()));
        singleqtyitem.setText(Html.fromHtml("Qty : " + caerProductList.get(position).getByUnit()));

        // The price text is the app_payment string followed by the formatted price; a price of
        // 49.9 renders as that prefix plus 49.90.
        tvUnitPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(caerProductList.get(position).getPrice()))+"");

        row.setTag(caerProductList.get(position).getProductId());

        ImageAware imageAware = new ImageViewAware(ivProductImag, false);

        // The listener shows the progress bar when loading starts and hides it on failure,
        // completion or cancellation, so the bar clears however the load ends.
        Application.imageLoader.displayImage(caerProductList.get(position).getThumbnail(), imageAware, Application.getImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                proBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                proBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                proBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                proBar.setVisibility(View.GONE);
            }
        });

        ivProductImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(mActivity,ProductViewInCart.class);
                // Here view is the tapped image, whose tag was set to the product id above.
                myIntent.putExtra("productId",view.getTag().toString());
                mActivity.startActivity(myIntent);
            }
        });
        return row;
    }

    /**
     * Keeps the given list by reference and does not call notifyDataSetChanged, so the caller has
     * to trigger a refresh.
     */
    public void setValu(ArrayList<CartItemModel> productCaerList) {
        caerProductList = productCaerList;
    }
}
