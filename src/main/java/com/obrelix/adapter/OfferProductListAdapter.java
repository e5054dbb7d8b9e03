/*
 * Renders each offer product as a grid cell with a thumbnail, name, prices and discount, and
 * routes taps either to the product detail screen or to adding the item to the cart. The list is
 * supplied through setValu and read by index in getView. Each row and each cart button carries its
 * position as a tag, which the click listeners parse back to find their product. The cart button
 * checks for a stored customer id first and sends signed-out users to the login screen. Only
 * products without options are added to the cart directly.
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
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.comman.AddToCartToWebTask;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.LoginFragment;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.model.PostOptionModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferProductListAdapter extends BaseAdapter{
	
	private ArrayList<CategoryToProductInfoModel> productList;
	LinearLayout rowContainer;

	Boolean flag=true;
	private FragmentTransaction fragmentTransaction;
	private Activity mActivity;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	DecimalFormat formatter;
	private FragmentHandler fragmentHandler;
	public OfferProductListAdapter(Activity activity,
			FragmentTransaction ft) {
		super();
		this.fragmentTransaction = ft;
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Application=(ObreLixApplication) activity.getApplicationContext();
		// Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50". Prices are
		// shown as the payment string followed by this text.
		this.formatter=new DecimalFormat ( "###,###,###,###,###,##0.00" );
		fragmentHandler=new FragmentHandler();
	}
	
	@Override
	public int getCount() {
		// Reads productList directly, so setValu must have been called before the adapter is
		// attached to a view.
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

		View row=inflater.inflate(R.layout.offer_list_grid_row, null);		
		TextView tvTital=(TextView) row.findViewById(R.id.offer_list_grid_tv_name);
		final ImageView ivProduct=(ImageView) row.findViewById(R.id.offer_list_grid_iv_product);
		final ImageView ivAddCardList=(ImageView) row.findViewById(R.id.offer_list_grid_iv_addCartList);
		final TextView tvNewprice=(TextView) row.findViewById(R.id.offer_list_grid_tv_newPrice);
		final TextView tvOldPrice=(TextView) row.findViewById(R.id.offer_list_grid_tv_offPrice);
		final TextView tvOffer=(TextView) row.findViewById(R.id.offer_list_grid_tv_off);
		final ProgressBar proBar=(ProgressBar)row.findViewById(R.id.offer_list_grid_progressBar);
		Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Fonts/robotoslab.ttf");
		tvTital.setTypeface(font);
		// The strike-through marks the old price as the pre-discount figure.
		tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The cart listener reads the position back from the clicked view's tag, not from the
		// captured position variable.
		ivAddCardList.setTag(position);
		// Only in-stock products get an add-to-cart button, and GONE also frees its layout space.
		if(productList.get(position).isStock()){
			ivAddCardList.setVisibility(View.VISIBLE);
		}else{
			ivAddCardList.setVisibility(View.GONE);
		}
		row.setTag(position);
		// The progress bar shows while the thumbnail loads and is hidden again on failure,
		// completion or cancellation.
		final ImageAware imageAware = new ImageViewAware(ivProduct, false);
		Application.imageLoader.displayImage(productList.get(position).getThumbImag(),imageAware,Application.getImageOptions(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				proBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				proBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				proBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				proBar.setVisibility(View.GONE);
			}
		});

		tvTital.setText(Html.fromHtml(productList.get(position).getProductName()));
		
		tvOldPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.lightgrey));
		tvNewprice.setTextColor(ContextCompat.getColor(mActivity, R.color.textcolor));
		
		// Prices arrive as strings, with the literal text "null" for a missing value. With a
		// special price, the new field shows it and the old field shows the regular price.
		// Otherwise the regular price goes in the new field and the old field keeps its layout
		// text.
		if(!productList.get(position).getSpecialPrice().equals("null")){
			tvNewprice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productList.get(position).getSpecialPrice())));
			tvOldPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productList.get(position).getPrice())));
		}else if(!productList.get(position).getPrice().equals("null")){
			tvNewprice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(productList.get(position).getPrice())));
		}
		
		
		
		// discount percentage only exists when both prices are known
		if(!productList.get(position).getSpecialPrice().equals("null") && !productList.get(position).getPrice().equals("null")){
			// The percent saved comes from the two prices: a special price of 75 and a price of
			// 100 give 100 - 7500/100 = 25, which is rounded and shown as "25%" above "OFF".
			Double offPrice=100-((Double.valueOf(productList.get(position).getSpecialPrice())*100)/(Double.valueOf(productList.get(position).getPrice())));
			tvOffer.setText((Math.round(offPrice))+"%\nOFF");
		}
		
		
		ivAddCardList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-blank stored customer id counts as signed in, and anything else goes to
				// the login branch.
				if(Application.getSharedPreferences().getString("customerId","").trim().length()>0){   

					// hasOptions may arrive as "0" or "false" for products without options, and
					// any other value routes to the detail screen.
					if(productList.get(Integer.valueOf(v.getTag().toString())).getHasOptions().equals("0") || productList.get(Integer.valueOf(v.getTag().toString())).getHasOptions().equals("false")){
						ArrayList<PostOptionModel> optionDataList= new ArrayList<PostOptionModel>();
						// Adds one unit with an empty option list, then asks MainActivity to
						// refresh its cart display. The cast requires the hosting activity to be
						// MainActivity.
						new AddToCartToWebTask(mActivity, productList.get(Integer.valueOf(v.getTag().toString())).getId(), 1,optionDataList).execute();
						((MainActivity)mActivity).cartsetData();
					}else{
						// products with options must be configured on the detail screen first
						Toast.makeText(mActivity, "Please add your Option", Toast.LENGTH_SHORT).show();
						Bundle boundle=new Bundle();
						boundle.putString("productId", productList.get(Integer.valueOf(v.getTag().toString())).getId());
						boundle.putString("setmenu",ProductToViewFullFragment.MENU_FULL);
						fragmentHandler.addFragment(mActivity,R.id.container, new ProductToViewFullFragment(), null, boundle,true,"ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					}
				}else{
					// Tells LoginFragment which screen opened it, through the beckScreen key.
					Bundle boundle=new Bundle();
					boundle.putString("beckScreen", "OfferList");
					fragmentHandler.addFragment(mActivity,R.id.container, new LoginFragment(), null, boundle,true,"LoginFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
				}
			}
		});
		// A tap anywhere else in the row opens the full product view for the tagged position,
		// whatever the stock or sign-in state.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle boundle=new Bundle();
				boundle.putString("productId", productList.get(Integer.valueOf(v.getTag().toString())).getId());
				boundle.putString("setmenu",ProductToViewFullFragment.MENU_FULL);
				fragmentHandler.addFragment(mActivity,R.id.container, new ProductToViewFullFragment(), null, boundle,true,"ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);

			}
		});
		return row;
	}

	/**
	 * Keeps a reference to the caller's list rather than copying it, so getCount and getView see
	 * later changes to that same list.
	 */
	public void setValu(ArrayList<CategoryToProductInfoModel> productList) {
		this.productList = productList;

	}
	
}
