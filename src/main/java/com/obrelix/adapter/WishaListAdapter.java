/*
 * Binds a list of wishlist products to rows drawn in either a list or a grid layout, loading
 * thumbnails through the application's image loader and showing prices with the currency prefix.
 * The caller hands over the list with setValu and picks the layout with setSetView before any row
 * is drawn. Tapping a row opens the product info fragment. The delete icon starts
 * DeleteWishItemTask. The cart icon either starts AddToCartToWebTaskSet, which on success chains a
 * DeleteWishItemTask for the same row, or opens the product screen for products with options.
 * DeleteWishItemTask removes the row from the shared list on success and switches to the
 * empty-state text once that list is empty.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductInfoFragment;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.webservices.WSAddToCartWeb;
import com.obrelix.webservices.WSDeleteWishList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * WishaListAdapter Adapter class that shows wishlist data as list or grid. It
 * sets the product name, SKU, price and image.
 */

public class WishaListAdapter extends BaseAdapter {

	/** Amount Format */
	DecimalFormat formatter;
	/** declaration child layout */
	LinearLayout rowContainer;
	Boolean flag = true;
	/** object for ArrayList */
	private ArrayList<CategoryToProductInfoModel> productList;
	/** Declaration of proggress dialog */
	private ProgressDialog mDialog = null;

	/** Declaration of FragmentHandler */
	private FragmentHandler fragmentHandler;

	/** Declaration ImageView */
	private ImageView ivListMenu;

	/** GridView */
	private GridView gvProduct;
	/** ListView */
	private ListView lvProduct;
	/** TextView */
	private TextView tvEmpaty;

	/** 1 shows the list layout, anything else the grid layout */
	private int UiPost;
	/** Declaration of LayoutInflater */
	private LayoutInflater inflater;

	/** Object for Activity */
	private Activity mActivity;

	/** Declaration of ObreLixApplication. */
	private ObreLixApplication Application;

	/** Constructor */
	public WishaListAdapter(Activity activity,
			FragmentTransaction fragmentTransaction, TextView empatyTv,
			GridView productGridView, ListView productListView,
			ImageView listIcon) {
		// The empty text view, grid, list and menu icon stored here are only touched by
		// DeleteWishItemTask, which hides or shows them when the last item goes.
		this.fragmentTransaction = fragmentTransaction;
		mActivity = activity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Application = (ObreLixApplication) activity
				.getApplicationContext();
		// Groups digits by thousands and always prints two decimals, so 1234.5 becomes "1,234.50"
		// and 0 becomes "0.00".
		formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvEmpaty = empatyTv;
		gvProduct = productGridView;
		lvProduct = productListView;
		ivListMenu = listIcon;

		// Used by the row and cart click handlers to push ProductInfoFragment into R.id.container.
		fragmentHandler = new FragmentHandler();
	}

	/** Declaration of FragmentTransaction */
	private FragmentTransaction fragmentTransaction;


	/**
	 * This method get size of list
	 */
	public int getCount() {
		// setValu must have been called before the adapter is asked for its count, since
		// productList starts out null.
		return productList.size();
	}

	/**
	 * This method get object on position
	 */
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the product model; callers that need the
		// model must index productList themselves.
		return position;
	}

	/**
	 * This method get id on position
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This method is called per item in the ListView
	 */
	@Override
	public View getView(int currentPosition, View convertView, ViewGroup parent) {

		View v = null;
		// sku exists only in the list layout, so it stays null for grid rows and is used only
		// under the same UiPost == 1 check further down.
		TextView name = null, sku = null, tvNewprice, tvOldPrice;
		ImageView ivProduct, deleteWishList, addCart;
		ProgressBar porgress_bar;

		// UiPost defaults to 0, so without a setSetView(1) call every row uses the grid layout.
		if (UiPost == 1) {
			// Each call inflates a new row instead of reusing convertView, so every listener set
			// below belongs to this position only.
			v = inflater.inflate(R.layout.wisha_list_row, null);
			name = (TextView) v.findViewById(R.id.wisha_list_row_tv_name);
			Typeface font = Typeface.createFromAsset(mActivity.getAssets(),
					"Fonts/robotoslab.ttf");
			name.setTypeface(font);

			sku = (TextView) v.findViewById(R.id.wisha_list_row_tv_sku);
			tvNewprice = (TextView) v
					.findViewById(R.id.wisha_list_row_tv_newPrice);
			tvOldPrice = (TextView) v
					.findViewById(R.id.wisha_list_row_tv_offPrice);
			ivProduct = (ImageView) v
					.findViewById(R.id.wisha_list_row_iv_product);
			deleteWishList = (ImageView) v
					.findViewById(R.id.wisha_list_row_iv_delete);
			porgress_bar = (ProgressBar) v
					.findViewById(R.id.wisha_list_row_progressBar);
			addCart = (ImageView) v
					.findViewById(R.id.wisha_list_row_iv_addToCart);

		}

		else {

			v = inflater.inflate(R.layout.wisha_list_grid_row, null);
			name = (TextView) v.findViewById(R.id.wisha_list_grid_tv_name);
			Typeface font = Typeface.createFromAsset(mActivity.getAssets(),
					"Fonts/robotoslab.ttf");
			name.setTypeface(font);

			ivProduct = (ImageView) v
					.findViewById(R.id.wisha_list_grid_iv_product);
			deleteWishList = (ImageView) v
					.findViewById(R.id.wisha_list_grid_iv_delete);
			tvNewprice = (TextView) v
					.findViewById(R.id.wisha_list_grid_iv_newPrice);
			tvOldPrice = (TextView) v
					.findViewById(R.id.wisha_list_grid_tv_offPrice);
			porgress_bar = (ProgressBar) v
					.findViewById(R.id.wisha_list_grid_progressBar);
			addCart = (ImageView) v
					.findViewById(R.id.wisha_list_grid_iv_addToCart);

		}

		// the delete button carries the wishlist item id as tag and the row position as id
		deleteWishList.setTag(productList.get(currentPosition).getUnitBuy());
		// Overwrites the view id with the row position; the delete handler reads it back through
		// v.getId() to know which list entry to remove.
		deleteWishList.setId(currentPosition);

		// The cart icon carries the row position as its tag, parsed back with Integer.valueOf when
		// it is tapped.
		addCart.setTag(currentPosition);
		
		// Out-of-stock products get no cart icon, and GONE also frees its space in the row.
		if (productList.get(currentPosition).isStock()) {
			addCart.setVisibility(View.VISIBLE);
		} else {
			addCart.setVisibility(View.GONE);
		}

		// The row's tag is the product id, which the row click handler passes on as "productId".
		v.setTag(productList.get(currentPosition).getId());

		// The false argument tells the image loader not to measure the view's actual size before
		// decoding.
		ImageAware imageAware = new ImageViewAware(ivProduct,
				false);
		// A final copy lets the anonymous loading listener reach the progress bar.
		final ProgressBar bar = porgress_bar;

		Application.imageLoader
				.displayImage(
						productList.get(currentPosition).getThumbImag(),
						imageAware,
						Application.getImageOptions(),
						new ImageLoadingListener() {

							// The progress bar is visible only between the start of loading and
							// its completion, failure or cancellation.
							public void onLoadingStarted(String arg0, View arg1) {
								bar.setVisibility(View.VISIBLE);
							}

							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								bar.setVisibility(View.GONE);
							}

							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								bar.setVisibility(View.GONE);
							}

							public void onLoadingCancelled(String arg0,
									View arg1) {
								bar.setVisibility(View.GONE);
							}
						});

		// Html.fromHtml renders any entities or markup in the product name instead of showing them
		// raw.
		name.setText(Html.fromHtml(productList.get(currentPosition)
				.getProductName()));

		if (UiPost == 1) {
			sku.setText("SKU: " + productList.get(currentPosition).getSku());

		}
		tvOldPrice
				.setTextColor(ContextCompat.getColor(mActivity, R.color.lightgrey));

		tvNewprice.setTextColor(ContextCompat.getColor(mActivity,
				R.color.productName_Color));

		// With a special price, the regular price is shown struck through and the special price
		// becomes the current price. The literal string "null" (a JSON null) counts as missing, as
		// in the other lists; other text must parse as a double, or Double.valueOf throws.
		if (Util.isNotEmpaty(productList.get(currentPosition).getSpecialPrice())
				&& !productList.get(currentPosition).getSpecialPrice().equalsIgnoreCase("null")
				&& !productList.get(currentPosition).getPrice().equalsIgnoreCase("null")) {
			// Example: price "1500" and special price "1200" give "1,500.00" struck through and
			// "1,200.00" as the current price, each after the app_payment string.
			tvOldPrice.setText(mActivity.getResources().getString(
					R.string.app_payment)
					+ formatter.format(Double.valueOf(productList.get(
							currentPosition).getPrice())));

			tvNewprice.setText(mActivity.getResources().getString(
					R.string.app_payment)
					+ formatter.format(Double.valueOf(productList.get(
							currentPosition).getSpecialPrice())));

			tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG); // define strike
			// through
		} else {
			// When there is no usable price either, both price views keep whatever text the layout
			// gives them.
			if (Util.isNotEmpaty(productList.get(currentPosition).getPrice())
					&& !productList.get(currentPosition).getPrice()
							.equalsIgnoreCase("null")) {

				tvNewprice
						.setText(mActivity.getResources().getString(
								R.string.app_payment)
								+ formatter.format(Double
										.parseDouble(productList.get(
												currentPosition).getPrice())));
				// INVISIBLE rather than GONE keeps the old-price space, so rows with and without a
				// special price line up.
				tvOldPrice.setVisibility(View.INVISIBLE);

			} 
		}

		// Delete needs a non-blank customerId in shared preferences; the button's tag gives the
		// getUnitBuy value sent to the service and its id gives the row position.
		deleteWishList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref = Application.getSharedPreferences();
				String customerId = pref.getString("customerId", "");

				if (customerId.trim().length() > 0) {

					if (Util.isNetworkAvailable(mActivity)) {
						new DeleteWishItemTask(mActivity, v.getTag()
								.toString(), v.getId()).execute();
					} else {
						Util.displayDialog(mActivity.getResources()
								.getString(R.string.app_name), mActivity
								.getResources().getString(
										R.string.tag_noInternet), mActivity,
								false);
					}

				} else {
					Toast.makeText(mActivity, "Login first", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Unlike delete, a blank customerId makes this handler do nothing, with no message.
		addCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences pref = Application.getSharedPreferences();
				String customerId = pref.getString("customerId", "");
				if (customerId.trim().length() > 0) {

					// Only a hasOptions value of exactly "0" adds straight to the cart; any other
					// value, including "1", opens the product screen so options can be chosen.
					if (productList
							.get(Integer.valueOf(v.getTag().toString()))
							.getHasOptions().equals("0")) {

						if (Util.isNetworkAvailable(mActivity)) {

							ArrayList<PostOptionModel> optionDataList = new ArrayList<PostOptionModel>();

							// Adds one unit with an empty option list and passes the row's
							// getUnitBuy value and position on, so a successful add can remove the
							// same row from the wishlist; cartsetData is called as soon as the
							// task starts, not when it ends.
							new AddToCartToWebTaskSet(mActivity, productList
									.get(Integer.valueOf(v.getTag().toString()))
									.getId(), 1, optionDataList,
									productList.get(
											Integer.valueOf(v.getTag()
													.toString())).getUnitBuy(),
									Integer.valueOf(v.getTag().toString()))
									.execute();

							((MainActivity) mActivity).cartsetData();

						} else {
							Util.displayDialog(mActivity.getResources()
									.getString(R.string.app_name),
									mActivity.getResources().getString(
											R.string.tag_noInternet),
									mActivity, false);
						}
					}

					else {
						// products with options are opened in the product screen
						Bundle bundle = new Bundle();
						bundle.putString("productId",
								productList.get(
										Integer.valueOf(v.getTag().toString()))
										.getId());
						// The deleteWishList tag holds this row's getUnitBuy value, which is
						// passed to the product screen as "wishlistId".
						bundle.putString("wishlistId", deleteWishList.getTag().toString());
						fragmentHandler.addFragment(mActivity,R.id.container,
								new ProductInfoFragment(), null, bundle, true,
								"ProductInfoFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					}
				}
			}
		});

		// Here v is the whole row, so its tag is the product id set above.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putString("productId", v.getTag()
						.toString());
				bundle.putString("wishlistId", deleteWishList.getTag().toString());
				fragmentHandler.addFragment(mActivity,R.id.container,
						new ProductInfoFragment(), null, bundle, true,
						"ProductInfoFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);

			}
		});
		return v;
	}

	/**
	 * This method sets the product list
	 */
	public void setValu(ArrayList<CategoryToProductInfoModel> arrayList) {
		// Keeps the caller's list by reference, so rows removed by DeleteWishItemTask also
		// disappear from the caller's list.
		this.productList = arrayList;
	}

	/**
	 * This method Set Grid/List view
	 */
	public void setSetView(int Uipost) {
		// The layout choice is made inside getView, so a new value applies to rows drawn from then
		// on.
		UiPost = Uipost;

	}

	/**
	 * AddToCartToWebTaskSet task class for Add To Cart
	 */

	public class AddToCartToWebTaskSet extends AsyncTask<Void, Void, Integer> {

		/** Object of WSAddToCartWeb */
		private WSAddToCartWeb wsAddToCartWeb;

		/** object for Activity */
		private Context mActivity;
		/** object for product id and wishlist item id */
		private String productId, wishlistId;;
		/** object for Product quantity and row position */
		private int productQyt, postion;
		/**
		 * Sent to the cart service with the product id; the adapter always passes an empty list
		 * here.
		 */
		ArrayList<PostOptionModel> optionList;

		/** Object of Application. */
		private ObreLixApplication application;

		/** Constructor */
		public AddToCartToWebTaskSet(Context activity, String prodId, int qyt,
				ArrayList<PostOptionModel> postOptionList, String id, int postion) {
			// Reads the application object from the context so the task does not depend on the
			// adapter's own fields for it.
			mActivity = activity;
			productId = prodId;
			application = (ObreLixApplication) mActivity
					.getApplicationContext();
			productQyt = qyt;
			wishlistId = id;
			optionList = postOptionList;
			this.postion = postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This task has no dialog field of its own, so it assigns the adapter's mDialog and
			// dismisses that same dialog in onPostExecute.
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
			// setCancelable(false) blocks dismissal by the back key or an outside touch; if the
			// dialog is cancelled another way, cancel(false) lets a running doInBackground finish.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					cancel(false);

				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// The service object is kept in a field because onPostExecute reads its message for
			// the toast.
			wsAddToCartWeb = new WSAddToCartWeb(mActivity);
			return wsAddToCartWeb.executeWebservice(productId, productQyt,
					optionList);

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();

			}

			// Only a result of 1 counts as success; the service message is shown either way.
			if (result == 1) {
				Toast.makeText(mActivity, wsAddToCartWeb.getMessage(),
						Toast.LENGTH_SHORT).show();

				// once in the cart, the item is removed from the wishlist
				new DeleteWishItemTask(mActivity, wishlistId,
						postion).execute();

			} else {

				Toast.makeText(mActivity, wsAddToCartWeb.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Removes one wishlist entry on the server and, if that succeeds, drops the matching row from
	 * productList.
	 */
	public class DeleteWishItemTask extends AsyncTask<Void, Void, Integer> {

		private WSDeleteWishList wsDeleteWish;

		/**
		 * Shadows the adapter's mDialog, so this dialog is independent of the one shown by
		 * AddToCartToWebTaskSet.
		 */
		private ProgressDialog mDialog = null;

		private Context mActivity;
		private String wishlistId;
		private int position;

		public DeleteWishItemTask(Context activity, String id, int postion) {

			mActivity = activity;
			wishlistId = id;
			position = postion;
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
			wsDeleteWish = new WSDeleteWishList(mActivity);
			// Returns the service's status code; onPostExecute treats 1 as success.
			return wsDeleteWish.executeWebservice(wishlistId);

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			if (result == 1) {
				// Removes by the position captured when the row was bound; notifyDataSetChanged
				// then redraws, so the remaining rows get new positions and tags.
				productList.remove(position);
				WishaListAdapter.this.notifyDataSetChanged();

			}

			// Checked even when the delete failed, so an already empty list still shows the empty
			// state.
			if (productList.size() == 0) {
				// Shows the message and hides both the grid and the list along with the layout
				// toggle icon.
				tvEmpaty.setVisibility(View.VISIBLE);
				tvEmpaty.setText("You have no items in your wishlist.");
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.GONE);
				ivListMenu.setVisibility(View.GONE);
			}

		}

	}
}
