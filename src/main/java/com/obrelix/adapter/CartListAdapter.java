/*
 * Binds each cart item to a row that shows name, SKU, options, image, stock, unit price, a chosen
 * quantity and a line total, and wires up the row's buttons. Plus and minus keep the quantity
 * between 1 and the rounded stock and recompute the total. When the new quantity differs from the
 * item's byUnit, they send it through the hosting CartlistActivity's updateQuntityDeta. Remove
 * asks for confirmation and runs DeleteCartItemTaskNew, while move-to-wishlist runs
 * AddWishItemTask, which on success chains DeleteCartItemTask and shares the adapter's mDialog
 * with it. Successful deletes call removeItem and then getGrandTotal on the activity, and setValu
 * must supply the list before the adapter is used.
 */
package com.obrelix.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.CartlistActivity;
import com.obrelix.ProductViewInCart;
import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.model.CartItemModel;
import com.obrelix.webservices.WSAddWishList;
import com.obrelix.webservices.WSCartItamDelete;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartListAdapter extends BaseAdapter {
	/**
	 * The adapter holds the list passed to setValu itself, not a copy; every row, handler and task
	 * reads items from it by position.
	 */
	private ArrayList<CartItemModel> caerProductList; // all product in list
	private Context mActivity;
	private LayoutInflater inflater; // for inflate layout
	/**
	 * The pattern groups whole digits by threes and always prints two decimals, using the default
	 * locale's symbols; 1234.5 becomes 1,234.50 where a comma groups digits.
	 */
	private  DecimalFormat formatter; 
	private ObreLixApplication Application;
	
	private Boolean flag=true;
	/**
	 * Progress dialog shared by AddWishItemTask and DeleteCartItemTask: the wishlist task shows it
	 * and, on success, leaves it open for the delete task to dismiss.
	 */
	private ProgressDialog mDialog=null;
	
	private LinearLayout rowContainer;
	
	/**
	 * The context is also cast to CartlistActivity in the click handlers and tasks, so those paths
	 * need this adapter to live inside that activity.
	 */
	public CartListAdapter(Context activity){
		mActivity=activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application context must be a ObreLixApplication, or this cast throws.
		Application  = (ObreLixApplication)activity.getApplicationContext();
		formatter   = new DecimalFormat("###,###,###,###,###,##0.00"); 
	}
	@Override
	public int getCount() {
		// The list starts null, so setValu must have been called before the list view asks for a
		// count.
		return caerProductList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the option container below always starts empty
		// and options are not appended to a reused row.
		View row = inflater.inflate(R.layout.cart_list_row2, null);
		TextView tvTital = (TextView) row.findViewById(R.id.cart_list_row_tv_name);
		final TextView tvUnitPrice = (TextView) row.findViewById(R.id.cart_list_row_tv_singalUnitPrice);
		final TextView tvTotalPrice = (TextView) row.findViewById(R.id.cart_list_row_tv_totalPrice);
		final TextView singleqtyitem = (TextView) row.findViewById(R.id.quantity);
		ImageView ivProductImag = (ImageView) row.findViewById(R.id.cart_list_row_iv_product);
		ImageView plus=(ImageView) row.findViewById(R.id.plus);
		ImageView minus=(ImageView) row.findViewById(R.id.minus);
		
		
		final TextView tvStock =  (TextView) row.findViewById(R.id.cart_list_row_tv_stock);
		LinearLayout llBuy = (LinearLayout) row.findViewById(R.id.cart_list_row_ll_productBuy);
		ImageButton tvRemoved = (ImageButton) row.findViewById(R.id.cart_list_row_tv_remove);
		ImageButton tvMoveToWishlist = (ImageButton) row.findViewById(R.id.cart_list_row_tv_moveToWishlist);
		TextView tvSku = (TextView) row.findViewById(R.id.cart_list_row_tv_suk);
		
		final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.cart_list_row_progressBar);
		final LinearLayout llOption = (LinearLayout) row.findViewById(R.id.cart_list_row_ll_option);
		
		// The remove and wishlist buttons carry the item id as tag and the position as view id;
		// their click handlers read both back from the clicked view to build the tasks.
		tvRemoved.setTag(caerProductList.get(position).getItemId());
		tvRemoved.setId(position);
		tvMoveToWishlist.setTag(caerProductList.get(position).getItemId());
		tvMoveToWishlist.setId(position);
		
		// Read by the image click handler as the productId extra.
		ivProductImag.setTag(caerProductList.get(position).getProductId());
		singleqtyitem.setId(position);
		final int  stockUnit;
		
		 // Stock arrives as text and is rounded to a whole number at each use; 3.6 gives 4, while
		 // 0.4 gives 0, which shows OUT OF STOCK and hides the buy controls. stockUnit is the
		 // upper bound the plus and minus handlers enforce.
		 if(Math.round(Double.valueOf(caerProductList.get(position).getStock())) >0) {
				tvStock.setText("Stock : "+ Math.round(Double.valueOf(caerProductList.get(position).getStock())));
				tvStock.setVisibility(View.VISIBLE);
				llBuy.setVisibility(View.VISIBLE);
				tvStock.setTextColor(Color.parseColor("#949899"));
				stockUnit= Integer.valueOf(Math.round(Double.valueOf(caerProductList.get(position).getStock()))+"");
			} else {
				tvStock.setText("OUT OF STOCK");
				stockUnit=0;
				tvStock.setTextColor(Color.parseColor("#e74c3c"));
				llBuy.setVisibility(View.GONE);
			}
		 tvSku.setText("SKU : "+caerProductList.get(position).getSku());
			
			row.setTag(caerProductList.get(position).getProductId());
			
			// Picks the starting quantity from byUnit and the rounded stock. byUnit 3 with stock
			// 10 shows 3; byUnit 8 with stock 4 shows 4 through the second test; byUnit 8 with
			// stock 20 shows 8 through the fourth; byUnit 8 with stock 7 fails every test and
			// falls to the last branch, showing 7.
			if(Integer.valueOf(caerProductList.get(position).getByUnit())<=Math.round(Double.valueOf(caerProductList.get(position).getStock())) &&  Integer.valueOf(caerProductList.get(position).getByUnit())< 6 ){
				singleqtyitem.setText(Integer.valueOf(caerProductList.get(position).getByUnit())+"");
			}else {
				if(Integer.valueOf(caerProductList.get(position).getByUnit())>Math.round(Double.valueOf(caerProductList.get(position).getStock())) && Math.round(Double.valueOf(caerProductList.get(position).getStock())) < 6 ){
					singleqtyitem.setText(Integer.valueOf( String.valueOf(Math.round(Double.valueOf(caerProductList.get(position).getStock()))))+"");
				}else {
					if(Integer.valueOf(caerProductList.get(position).getByUnit()) == 0){
						singleqtyitem.setText(Integer.valueOf(caerProductList.get(position).getByUnit())+"");
					} else {
						if(Integer.valueOf(caerProductList.get(position).getByUnit())<=Math.round(Double.valueOf(caerProductList.get(position).getStock()))&& Integer.valueOf(caerProductList.get(position).getByUnit()) > 5 ){
							singleqtyitem.setText(Integer.valueOf(caerProductList.get(position).getByUnit())+"");
						} else {
							singleqtyitem.setText(Math.round(Double.valueOf(caerProductList.get(position).getStock()))+"");
						}
					}	
				}
			}
			
			// Each option becomes its own TextView: the label and " : " in bold yellow, followed
			// by the value in the view's grey, appended to llOption.
			if (caerProductList.get(position).getOptionDataList().size()>0) {
				for(int i=0 ; i<caerProductList.get(position).getOptionDataList().size() ; i++){
					TextView tvOption = new TextView(mActivity);
					tvOption.setTextColor(mActivity.getResources().getColor(R.color.textColeor_grea));
					tvOption.setTextSize(14);
					
					Spannable text = new SpannableString(caerProductList.get(position).getOptionDataList().get(i).getOptionLabel()+" : ");
					text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.yello)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvOption.setText(TextUtils.concat(text, caerProductList.get(position).getOptionDataList().get(i).getOptionLabelValue()));
					llOption.addView(tvOption);
				}
			}
		
		//set image on ImageView
		  ImageAware imageAware = new ImageViewAware(ivProductImag, false);
		  // The row's progress bar shows from the start of the load until it completes, fails or
		  // is cancelled, which is why each of the last three callbacks hides it.
		  Application.imageLoader.displayImage(caerProductList.get(position).getThumbnail(),imageAware,Application.getImageOptions(),new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				proBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				proBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				proBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				proBar.setVisibility(View.GONE);
			}
		});
		
		// Opens ProductViewInCart with the productId stored in the image's tag.
		ivProductImag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,ProductViewInCart.class);
				intent.putExtra("productId", v.getTag().toString());
				mActivity.startActivity(intent);
			}
		});
		
		//set valu on textView
		tvTital.setText(Html.fromHtml(caerProductList.get(position).getProdName()));
		// The price text is parsed with Double.valueOf, so it must be numeric; the parsed value is
		// kept in unitPrice for the plus and minus handlers to recompute totals.
		tvUnitPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(caerProductList.get(position).getPrice())));
		final double unitPrice=Double.valueOf(caerProductList.get(position).getPrice());
		
		
		// The line total uses the quantity text chosen just above; price 12.5 with quantity 3
		// gives 37.50, and the same formatted total is stored as the view's tag.
		Double total=  unitPrice * (Integer.parseInt(singleqtyitem.getText().toString().trim()));
		tvTotalPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(total));
		tvTotalPrice.setTag(formatter.format(total));
		
		 
		 
		 
		
		plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				// Accepts the increment only while stockUnit covers it: with stockUnit 4 and 4
				// shown, 4 >= 5 fails, so a toast appears and the text is reset to 4. The new
				// total is computed before the text changes, from the old quantity plus one.
				if (stockUnit  >= Integer.parseInt(singleqtyitem.getText().toString().trim()) +1 ) {
					Double total=  unitPrice * ( Integer.parseInt(singleqtyitem.getText().toString().trim())+1);
					 tvTotalPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(total));
					 tvTotalPrice.setTag(formatter.format(total));
					 
					 // The server is told only when the new quantity differs from byUnit; when it is
					 // byUnit again only the shown quantity follows the total. The last
					 // flag passed to updateQuntityDeta is false when byUnit exceeds a stock below
					 // 6, when byUnit is 0, or when byUnit is above 5 and below stock. It is true
					 // in every other case.
					 if (Integer.valueOf(caerProductList.get(position).getByUnit()) !=(Integer.parseInt(singleqtyitem.getText().toString().trim())+1) ) {
							// In each branch updateQuntityDeta is handed the old text plus one
							// before the text itself is advanced, so every parse of the text
							// within one branch sees the same old value.
							if(Integer.valueOf(caerProductList.get(position).getByUnit())>Math.round(Double.valueOf(caerProductList.get(position).getStock())) && Math.round(Double.valueOf(caerProductList.get(position).getStock())) < 6 ){
								((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())+1,position,false);
								singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())+1)+"");
							}else {
								if(Integer.valueOf(caerProductList.get(position).getByUnit())== 0){
									((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())+1,position,false);
									singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())+1)+"");
								} else {
									if(Integer.valueOf(caerProductList.get(position).getByUnit())<Math.round(Double.valueOf(caerProductList.get(position).getStock()))&& Integer.valueOf(caerProductList.get(position).getByUnit()) > 5 ){
										((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())+1,position,false);
										singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())+1)+"");
									} else {
										
										((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())+1,position,true);
										singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())+1)+"");
									}
								}
							}
					 } else {
						 // The quantity is back at byUnit, so only the shown text changes and no
						 // update call is made.
						 singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())+1)+"");
					 }
				} else {
					// The shown quantity is set back to stockUnit, the most the plus button
					// allows.
					Toast.makeText(mActivity, " We're sorry! Availabe stock is only "+stockUnit+" units", Toast.LENGTH_SHORT).show();
				     singleqtyitem.setText(stockUnit+"");
				}
			}
		});
		
		minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A decrement that would reach 0 is refused: with 1 shown, 0 > 0 fails, so a toast
				// appears and the text is reset to 1.
				if((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)>0){
					
					// If the shown quantity minus one still exceeds stockUnit, nothing is sent and
					// the text is reset to stockUnit; stockUnit 2 with 5 shown resets to 2.
					if (stockUnit  >= Integer.parseInt(singleqtyitem.getText().toString().trim()) -1 ) {
						Double total=  unitPrice * ( Integer.parseInt(singleqtyitem.getText().toString().trim())-1);
						tvTotalPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(total));
						tvTotalPrice.setTag(formatter.format(total));
						 
						// Same branch order and flag choice as the plus handler, with the quantity
						// moved down by one and the update sent before the text changes.
						if (Integer.valueOf(caerProductList.get(position).getByUnit()) != (Integer.parseInt(singleqtyitem.getText().toString().trim())-1)) {
							 	if(Integer.valueOf(caerProductList.get(position).getByUnit())>Math.round(Double.valueOf(caerProductList.get(position).getStock())) && Math.round(Double.valueOf(caerProductList.get(position).getStock())) < 6 ){
							 		((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())-1,position,false);
									singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)+"");
								} else {
									if(Integer.valueOf(caerProductList.get(position).getByUnit()) == 0){
										((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())-1,position,false);
										singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)+"");
									} else {
										if(Integer.valueOf(caerProductList.get(position).getByUnit())<Math.round(Double.valueOf(caerProductList.get(position).getStock()))&& Integer.valueOf(caerProductList.get(position).getByUnit()) > 5 ){
											((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())-1,position,false);
											singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)+"");
										} else {
											((CartlistActivity)mActivity).updateQuntityDeta(caerProductList.get(position).getItemId(),Integer.parseInt(singleqtyitem.getText().toString().trim())-1,position,true);
											singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)+"");
										}
									}
								}
						 } else {
							 singleqtyitem.setText((Integer.parseInt(singleqtyitem.getText().toString().trim())-1)+"");
						 }
					} else {
						Toast.makeText(mActivity, " We're sorry! Availabe stock is only "+stockUnit+" units", Toast.LENGTH_SHORT).show();
						singleqtyitem.setText(stockUnit+"");
					}
				} else {
					Toast.makeText(mActivity, " We're sorry! Minimum 1 unit required.", Toast.LENGTH_SHORT).show();
				     singleqtyitem.setText("1");
				}
			}
		});
		
		tvMoveToWishlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the button's view id set in getView. Without a network
				// connection only an info dialog is shown and no task starts.
				if(Util.isNetworkAvailable(mActivity)){
					new AddWishItemTask(mActivity,v.getId()).execute();
				}else {
					Util.displayDialog(mActivity.getString(R.string.app_name), mActivity.getResources().getString(R.string.tag_noInternet),mActivity, false);
				}
				
			}
					
		});
		
		tvRemoved.setOnClickListener(new View.OnClickListener() {

			



			@Override
			public void onClick(final View v) {

				// Keeps the clicked button, since the Yes handler's own parameter shadows v and
				// the delete needs this button's tag (item id) and id (position).
				final View setview=v;
				   final Dialog dialog = new Dialog(mActivity,R.style.TransparantBlackDialog);
					// confirmation dialog layout
					  View view  = LayoutInflater.from(mActivity).inflate(R.layout.alert_dialog_conforim, null);
				        dialog.setContentView(view);

					// Not cancelable, so only Yes or No closes the confirmation.
					dialog.setCancelable(false);
					
					// set values for custom dialog components - text, image and
					// button

					TextView tvTital;
					final TextView tvMsg;
					CircleImageView btnYes,btnNo;
						tvTital = (TextView) view.findViewById(R.id.alert_dialog_conf_tv_tital);
						tvMsg = (TextView) view.findViewById(R.id.alert_dialog_conf_tv_messahg);
						
						btnYes = (CircleImageView) view.findViewById(R.id.alert_dialog_conf_btn_yes);
						btnNo = (CircleImageView) view.findViewById(R.id.alert_dialog_conf_btn_no);
				
						
						
					
					
					tvTital.setText(mActivity.getResources().getString(R.string.app_name));
					tvMsg.setText(Html.fromHtml(mActivity.getResources().getString(R.string.msg_deleteComment)));
					tvMsg.setMovementMethod(new ScrollingMovementMethod()); 
					dialog.show();
					
					btnYes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							 // The confirmation is closed, then the item id and position read from
							 // the remove button start the delete.
							 new DeleteCartItemTaskNew(mActivity,setview.getTag().toString(),setview.getId()).execute();
						}
					});
					btnNo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				
				
			
			}
		});
		
		
		
		return row;
	}
	/**
	 * Deletes one cart item after the user confirms removal, behind its own blocking progress
	 * dialog. A result of 1 means success: the hosting CartlistActivity drops the row at position
	 * and recomputes the grand total. Any other result shows the web service's message.
	 */
	public class DeleteCartItemTaskNew extends AsyncTask<Void, Void, Integer> {

		private Context mActivity;
		/**
		 * This field hides the adapter's mDialog, so this task's dialog is separate from the one
		 * the wishlist flow shares.
		 */
		private ProgressDialog mDialog=null;
		private WSCartItamDelete wsItamDelete;
		private String itemId;
		private ObreLixApplication application;
		private int position;

		public DeleteCartItemTaskNew(Context activcity,String itemId,int postion) {
			mActivity = activcity;
			this.itemId=itemId;
			application = (ObreLixApplication) mActivity.getApplicationContext();
			position=postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			wsItamDelete = new WSCartItamDelete(mActivity);
			// Runs off the main thread; the WSCartItamDelete instance is kept in a field so
			// onPostExecute can read its message when the result is not 1.
			return wsItamDelete.executeWebservice(itemId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is closed whatever the result, before the success or failure handling.
			if (mDialog != null) {
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
			if(result  == 1){
				((CartlistActivity)mActivity).removeItem(position);
				((CartlistActivity)mActivity).getGrandTotal();
			} else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),wsItamDelete.getMessage(), mActivity, false);
			}
		}
	}
	
	/**
	 * Adds the product at postion to the wishlist; the product id is read from the list when the
	 * task is built, on the main thread.
	 */
	public class AddWishItemTask extends AsyncTask<Void, Void, Integer> {

		private Context mActivity;
		private String proId;
		private WSAddWishList wsAddWishList;
		private int postion;
		

		public AddWishItemTask(Context activcity, int postion) {
			mActivity = activcity;
			this.postion=postion;
			proId=caerProductList.get(postion).getProductId();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				// Stores the dialog in the adapter's mDialog rather than a field of this task, so
				// the chained DeleteCartItemTask can reuse and dismiss it.
				mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
				mDialog.setCancelable(false);
				mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
				mDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {

			wsAddWishList = new WSAddWishList(mActivity);
			return wsAddWishList.executeWebservice(proId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the dialog stays open and the cart item at the same position is removed
			// by DeleteCartItemTask, which closes it. On failure the dialog is closed here and
			// only the message is shown.
			if(result  == 1){
				Toast.makeText(mActivity ,wsAddWishList.getMessage(), Toast.LENGTH_SHORT).show();
				new DeleteCartItemTask(mActivity,caerProductList.get(postion).getItemId(),postion).execute();
			} else {
				if (mDialog != null) {
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
				}
				Toast.makeText(mActivity ,wsAddWishList.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Delete step of the move-to-wishlist flow; unlike DeleteCartItemTaskNew it has no dialog of
	 * its own and works with the adapter's shared mDialog.
	 */
	public class DeleteCartItemTask extends AsyncTask<Void, Void, Integer> {

		private Context mActivity;
		private WSCartItamDelete wsItamDelete;
		private String itemId;
		private ObreLixApplication application;
		private int position;

		public DeleteCartItemTask(Context activcity,String itemId,int postion) {
			mActivity = activcity;
			this.itemId=itemId;
			application = (ObreLixApplication) mActivity.getApplicationContext();
			position=postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Coming from AddWishItemTask, mDialog is already set, so the first test is false and
			// the dialog already showing is kept instead of opening a second one.
			if(mDialog == null && !(mDialog.isShowing())){
				mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
				mDialog.setCancelable(false);
				mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
				mDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {

			wsItamDelete = new WSCartItamDelete(mActivity);
			return wsItamDelete.executeWebservice(itemId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Closes the shared dialog that AddWishItemTask opened, ending the move-to-wishlist
			// flow's blocking state.
			if (mDialog != null) {
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
			if(result  == 1){
				((CartlistActivity)mActivity).removeItem(position);
				((CartlistActivity)mActivity).getGrandTotal();
			} else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),wsItamDelete.getMessage(), mActivity, false);
			}
		}
	}
	/**
	 * Call before the adapter is attached; the list is kept by reference and read by position in
	 * every getView and task.
	 */
	public void setValu(ArrayList<CartItemModel>productCaerList) {
		this.caerProductList=productCaerList;
	}
}
