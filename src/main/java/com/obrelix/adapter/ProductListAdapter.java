/*
 * Builds product rows in one of two layouts, a list row with an SKU line or a grid row, from the
 * CategoryToProductInfoModel list passed to setValu; setSetView picks the layout. Each getView
 * call loads the thumbnail through the application's image loader, showing a progress bar while it
 * loads, and formats prices with a shared DecimalFormat. The row keeps its position as a tag so a
 * tap can find the product id and open ProductToViewFullFragment. The wish icon keeps the product
 * id as its tag and starts AddWishItemTask for a logged-in user who has network.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AddWishItemTask;
import com.obrelix.comman.Util;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.model.CategoryToProductInfoModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

private ArrayList<CategoryToProductInfoModel> productList;
LinearLayout rowContainer;
Boolean flag = true;
private FragmentTransaction fragmentTransaction;

private Activity mActivity;
private LayoutInflater inflater;
private ObreLixApplication Application;
/**
 * Groups thousands with commas and always shows two decimals, so 1234.5 becomes 1,234.50 and 0
 * becomes 0.00.
 */
DecimalFormat formatter;
private FragmentHandler fragmentHandler;
/**
 * A value of 1 selects the list-row layout with an SKU line; any other value, including the
 * default 0, selects the grid-row layout.
 */
private int UiPost;

/**
 * The activity's application context must be a ObreLixApplication, or the cast throws
 * ClassCastException.
 */
public ProductListAdapter(Activity activity, FragmentTransaction transaction) {
fragmentTransaction = transaction;
mActivity = activity;
inflater = (LayoutInflater) mActivity
.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
Application = (ObreLixApplication) activity.getApplicationContext();
formatter = new DecimalFormat("###,###,###,###,###,##0.00");

fragmentHandler = new FragmentHandler();
}

/**
 * productList stays null until setValu is called, so setValu must come first or this throws
 * NullPointerException.
 */
public int getCount() {
return productList.size();
}

@Override
public Object getItem(int position) {
return position;
}

@Override
public long getItemId(int position) {
return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {


// convertView is not used: every call inflates a new row and looks up that row's views, depending
// on UiPost.
View row = null;
TextView tvTital = null;
TextView tvNewprice = null;
TextView tvOldPrice = null;
ImageView ivAddCardList = null;
ImageView ivAddWishList = null;
ImageView ivProduct = null;
TextView tvSku=null;
ProgressBar proBar=null;
if (UiPost==1) {
row = inflater.inflate(R.layout.product_list_row,
null);

tvTital = (TextView) row.findViewById(R.id.product_list_row_tv_name);
Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Fonts/robotoslab.ttf");
tvTital.setTypeface(font);
 tvSku =(TextView) row.findViewById(R.id.product_list_row_tv_sku);
tvNewprice = (TextView) row
.findViewById(R.id.product_list_row_tv_newPrice);
tvOldPrice = (TextView) row
.findViewById(R.id.product_list_row_tv_offPrice);
ivProduct = (ImageView) row
.findViewById(R.id.product_list_row_iv_product);
ivAddCardList = (ImageView) row
.findViewById(R.id.product_list_row_iv_addCardList);
ivAddWishList = (ImageView) row
.findViewById(R.id.product_list_row_iv_wishList);
 proBar = (ProgressBar) row.findViewById(R.id.product_list_row_progressBar);


}else{
row = inflater.inflate(
R.layout.product_list_grid_row, null);
tvTital = (TextView) row
.findViewById(R.id.product_list_grid_iv_name);
Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Fonts/robotoslab.ttf");
tvTital.setTypeface(font);
ivProduct = (ImageView) row
.findViewById(R.id.product_list_grid_iv_product);
ivAddCardList = (ImageView) row
.findViewById(R.id.product_list_grid_iv_addCartList);
ivAddWishList = (ImageView) row
.findViewById(R.id.product_list_grid_iv_wishlist);
tvNewprice = (TextView) row
.findViewById(R.id.product_list_grid_iv_newPrice);
tvOldPrice = (TextView) row
.findViewById(R.id.product_list_grid_tv_offPrice);
proBar = (ProgressBar) row
.findViewById(R.id.product_list_grid_progressBar);

}

// Both action icons are hidden, but each still carries the product id as its tag, and the wish
// listener reads that tag back.
ivAddCardList.setVisibility(View.GONE);
ivAddWishList.setVisibility(View.GONE);
ivAddCardList.setTag(productList.get(position).getId());
ivAddWishList.setTag(productList.get(position).getId());
// The row click listener parses this position tag to find the product.
row.setTag(position);



ImageAware imageAware = new ImageViewAware(ivProduct, false);


Log.e("imagepath",""+ productList.get(position).getThumbImag());

// Copied into a final local so the anonymous listener can capture it; the bar is shown on start
// and hidden on failure, completion or cancellation.
final ProgressBar bar =proBar;

Application.imageLoader.displayImage(
productList.get(position).getThumbImag(),
imageAware, Application.getImageOptions(), new ImageLoadingListener() {

@Override
public void onLoadingStarted(String imageUri, View view) {
bar.setVisibility(View.VISIBLE);
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
bar.setVisibility(View.GONE);
}

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
bar.setVisibility(View.GONE);
}

@Override
public void onLoadingCancelled(String imageUri, View view) {
bar.setVisibility(View.GONE);
}
});




tvTital.setText(Html.fromHtml(productList.get(position).getProductName()));

tvOldPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.lightgrey));

tvNewprice.setTextColor(ContextCompat.getColor(mActivity, R.color.productName_Color));


if (!productList.get(position).getSpecialPrice().equals("null")
&& !productList.get(position).getPrice().equals("null")) {
tvOldPrice.setText(mActivity.getResources().getString(
R.string.app_payment)
+ formatter.format(Double.valueOf(productList.get(
position).getPrice())));
tvNewprice.setText(mActivity.getResources().getString(
R.string.app_payment)
+ formatter.format(Double.valueOf(productList.get(
position).getSpecialPrice())));

tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()
| Paint.STRIKE_THRU_TEXT_FLAG);

} else if (!productList.get(position).getPrice().equals("null")) {
tvNewprice.setText(mActivity.getResources().getString(
R.string.app_payment)
+ formatter.format(Double.valueOf(productList
.get(position).getPrice())));
tvOldPrice.setVisibility(View.INVISIBLE);
}

// In grid mode the new-price text is set again, with the special price preferred. So a special of
// 50 with price "null" shows 50.00 in a grid row but leaves the list row's new-price field as
// inflated.
if (UiPost==1) {

tvSku.setText("SKU: "+productList.get(position).getSku());

} else{
if (!productList.get(position).getSpecialPrice().equals("null")) {
tvNewprice.setText(mActivity.getResources().getString(
R.string.app_payment)
+ formatter.format(Double.valueOf(productList
.get(position).getSpecialPrice())));
} else if (!productList.get(position).getPrice().equals("null")) {
tvNewprice.setText(mActivity.getResources().getString(
R.string.app_payment)
+ formatter.format(Double.valueOf(productList
.get(position).getPrice())));
}


}
ivAddWishList.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {

// A user counts as logged in when customerId in shared preferences is non-blank; the product id
// comes from the clicked icon's tag.
if (Application.getSharedPreferences()
.getString("customerId", "").trim().length() > 0) {
if (Util.isNetworkAvailable(mActivity)) {
new AddWishItemTask(mActivity, v.getTag().toString())
.execute();

} else {
Util.displayDialog(
mActivity.getResources().getString(
R.string.app_name),
mActivity.getResources().getString(
R.string.tag_noInternet), mActivity, false);
}
} else {
Toast.makeText(mActivity, "login first", Toast.LENGTH_SHORT)
.show();
}
}
});

row.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {

// Gets the product by reading the position back from the row tag, then passes its id and MENU_FULL
// to a new ProductToViewFullFragment added into R.id.container.
Util.hideSoftKeyboard(mActivity);
Bundle bundle = new Bundle();
bundle.putString("productId", productList.get(Integer.valueOf(v.getTag().toString())).getId());
bundle.putString("setmenu", ProductToViewFullFragment.MENU_FULL);

fragmentHandler.addFragment(mActivity, R.id.container,
new ProductToViewFullFragment(), null, bundle, true,
"ProductToViewFullFragment", 0,
FragmentHandler.ANIMATION_TYPE.NONE);

}
});

return row;
}

/**
 * Stores the caller's list reference without copying it, so later changes to that list appear on
 * the next getView.
 */
public void setValu(ArrayList<CategoryToProductInfoModel> valu) {
productList = valu;
}

public void setSetView(int Uipost) {
this.UiPost = Uipost;
}

}
