/*
 * Shows the signed-in customer's shopping cart and keeps its total and order button in step with
 * it. onCreate posts the token, customer id and screen width through ApiManager under the name
 * "cartlist". onApiRequestComplete routes replies by that name, parses the cart into CartItemModel
 * rows for CartListAdapter, then getGrandTotal works out the total and whether an order may be
 * placed. Quantity changes go out through updateQuntityDeta under the name "update", and the reply
 * is applied using lastQty and lastPosition. updateQuntityToCartTask does the same work through
 * WSCartUpdateProductQuantity. Every path reads and changes cartProductList.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.Manager.ApiManager;
import com.obrelix.Manager.ApiManager.APIFETCHER;
import com.obrelix.adapter.CartListAdapter;
import com.obrelix.comman.Util;
import com.obrelix.model.CartItemModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.progreessbar.Progress;
import com.obrelix.webservices.WSCartUpdateProductQuantity;
import com.obrelix.webservices.WSGetCartList;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartlistActivity extends BaseActivity implements OnClickListener, APIFETCHER {

	private ObreLixApplication application;
	private Toolbar mToolbar;
	private ActionBar actionBar;

	private LinearLayout llBottam;
	/**
	 * Null until the first cart reply with items, so removeItem and getGrandTotal must not run
	 * before it. From then on it is the same list object as productList.
	 */
	private ArrayList<CartItemModel> cartProductList;
	private CartListAdapter adapter;
	private ListView lvCartProduct;
	LinearLayout tvPlaceOrder;
	private TextView tvEmpaty;
	private TextView tvGrandTotal;
	private ArrayList<CartItemModel> productList;
	private WSGetCartList wsGetCartList;
	DecimalFormat formatter;
	/**
	 * These copy the last quantity request's arguments in updateQuntityDeta; the reply handler
	 * reads lastQty and lastPosition.
	 */
	private String lastItemId;
	private int lastQty;
	int lastPosition;
	String clr;

	Progress progressv;
	ApiManager apiManager;
	LinearLayout llforempty;
	TextView startshopping;
	TextView tvFooter;
	/**
	 * Request names handed to ApiManager and passed back as apiName. onApiRequestComplete compares
	 * only against CARTLIST, so any other name is handled as a quantity update.
	 */
	private String CARTLIST="cartlist";
	private String UpdateQty="update";

	public ArrayList<CartItemModel> getProductList() {
		return productList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cart_list_activity);
		apiManager = new ApiManager(CartlistActivity.this);
	      progressv = new Progress(CartlistActivity.this);
	      
	      mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
	      setSupportActionBar(mToolbar);
	      actionBar=getSupportActionBar();
	      actionBar.setDisplayHomeAsUpEnabled(true);
	      actionBar.setDisplayShowTitleEnabled(true);
				
			// Groups thousands and always shows two decimals, with separators from the default
			// locale: 1234.5 becomes 1,234.50 and 0 becomes 0.00.
			formatter = new DecimalFormat("###,###,###,###,###,##0.00");	
			
			Spannable text = new SpannableString(" Shopping Cart");
			text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(text);
				
				
			application = (ObreLixApplication) getApplicationContext();
			
			// Theme colour read from preferences. A string parseColor cannot read throws inside
			// the try below. Since the toolbar is coloured first, a failure there also skips the
			// status bar, leaving both at their defaults.
			clr=application.getSharedPreferences().getString("clr", "");
			Log.v("THCLR","Resp"+clr);
			
			try {
				mToolbar.setBackgroundColor(Color.parseColor(clr));

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				       Window window = getWindow();
				          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				         window.setStatusBarColor(Color.parseColor(clr));
				      }
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			
			
		lvCartProduct = (ListView) findViewById(R.id.cart_list_activity_listView);
		tvEmpaty = (TextView) findViewById(R.id.cart_list_activity_tv_emapty);
		startshopping = (TextView) findViewById(R.id.startshopping);
		tvGrandTotal = (TextView) findViewById(R.id.cart_list_activity_tv_grandTotal);
		tvPlaceOrder = (LinearLayout) findViewById(R.id.cart_list_activity_tv_placeOrder);
		llforempty = (LinearLayout) findViewById(R.id.llforemptycart);
		tvPlaceOrder.setOnClickListener(this);
		llBottam = (LinearLayout) findViewById(R.id.cart_list_activity_ll_bottam);
		adapter = new CartListAdapter(CartlistActivity.this);
		startshopping.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		
		
		// The out-of-stock note is added as a non-selectable footer before the adapter is set in
		// the cart reply, as older platform versions require; getGrandTotal shows or hides it.
		tvFooter=new TextView(CartlistActivity.this);
		tvFooter.setText("*Please remove out of stock products to place order.");
		tvFooter.setTextColor(Color.RED);
		llBottam.setVisibility(View.GONE);
		lvCartProduct.addFooterView(tvFooter, null, false);

		SharedPreferences preferences = application.getSharedPreferences();

		// A customer id that is empty or only spaces counts as signed out, so no request is sent
		// and the login message is shown.
		if (preferences.getString("customerId", "").trim().length() > 0) {

			if (Util.isNetworkAvailable(CartlistActivity.this)) {
				
				final String url = getResources().getString(R.string.ws_url_server)+ getResources().getString(R.string.ws_getCartfromWeb);
				 DisplayMetrics metrics = getResources().getDisplayMetrics();
				 int width = metrics.widthPixels;
			      
				JSONObject postObject = new JSONObject();
				try {
					postObject.put("token", ""	+ preferences.getString("apiToken", ""));
					postObject.put("customerid", preferences.getString("customerId", ""));
					postObject.put("width", width);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The reply comes back through onApiRequestComplete with apiName "cartlist", and
				// progress comes through onAPIRunningState.
				apiManager.execution_method_post(CARTLIST, ""+url, postObject);
			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						getResources().getString(R.string.tag_noInternet),
						CartlistActivity.this, false);
				llBottam.setVisibility(View.GONE);
				lvCartProduct.setVisibility(View.GONE);
				tvEmpaty.setVisibility(View.VISIBLE);
				llforempty.setVisibility(View.VISIBLE);
				tvEmpaty.setText("Your shopping bag is empty.");
			}

		} else {
			llBottam.setVisibility(View.GONE);
			lvCartProduct.setVisibility(View.GONE);
			tvEmpaty.setVisibility(View.VISIBLE);
			llforempty.setVisibility(View.VISIBLE);
			tvEmpaty.setText(getResources().getString(R.string.msg_loginVelid));
		}

	}

	@Override
	public void onClick(View v) {

		if (tvPlaceOrder == v) {

			// getGrandTotal sets this tag. With "1", every line had stock and a quantity, and the
			// order screen opens in place of this one. With "2", the list scrolls to the last cart
			// row, just above the footer note.
			if (v.getTag().toString().equalsIgnoreCase("1")) {
				Intent intent = new Intent(CartlistActivity.this,
						PlaceOrderActivity.class);
				startActivity(intent);
				finish();

			} else {
				lvCartProduct.setSelection(adapter.getCount() - 1);
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	public void removeItem(int postion) {
		// position must be a valid index into cartProductList. The adapter is given the list again
		// and redrawn before the total is recomputed.
		cartProductList.remove(postion);
		adapter.setValu(cartProductList);
		adapter.notifyDataSetChanged();
		getGrandTotal();
		// Removing the last line switches to the empty-bag layout; getGrandTotal has already set
		// the total text to 000 and hidden the order button.
		if (cartProductList.size() == 0) {
			tvEmpaty.setVisibility(View.VISIBLE);
			tvEmpaty.setText("Your shopping bag is empty.");
			llforempty.setVisibility(View.VISIBLE);
			lvCartProduct.setVisibility(View.GONE);
			llBottam.setVisibility(View.GONE);
		}
	}

	/**
	 * Sums price times quantity over lines with stock above zero and decides whether ordering is
	 * allowed; price and stock must parse as numbers. Example: lines (price 10.5, qty 2, stock 5)
	 * and (price 4, qty 1, stock 0) give 21.00, with the second line skipped, so the tag becomes
	 * "2" and the footer shows.
	 */
	public void getGrandTotal() {
		if (cartProductList.size() > 0) {
			double grandTotal = 0;
			boolean isOutOfStock=false;

			for (int i = 0; i < cartProductList.size(); i++) {
				double unitprice = Double
						.valueOf(cartProductList.get(i).getPrice());
				

				if(Double.valueOf(cartProductList.get(i).getStock())>0)
				{
				
					double unit ;
					// A line with no quantity is counted as 1 and written back as "1", and it
					// still blocks ordering like an out-of-stock line.
					if (cartProductList.get(i).getByUnit() != null) {
						
						unit =Double.valueOf(cartProductList.get(i).getByUnit());

					} else {
						unit=1.0;
						cartProductList.get(i).setByUnit("1");
						isOutOfStock=true;
					}


				Double total = unitprice * unit;

				grandTotal += total;
				}else
				{
					 isOutOfStock=true;
				}
				
			}

			// The rounded total is compared, so anything under 0.50, such as 0.49, hides the order
			// button. This branch sets neither the tag nor the footer, which keep their previous
			// state.
			if (Math.round(grandTotal) == 0) {
				tvPlaceOrder.setVisibility(View.GONE);
				tvGrandTotal.setText(getResources().getString(
						R.string.app_payment)
						+ formatter.format(grandTotal));
			} else {
				if (isOutOfStock) {
					tvPlaceOrder.setTag("2");
					tvFooter.setVisibility(View.VISIBLE);

				}else
				{
				tvPlaceOrder.setTag("1");
				tvFooter.setVisibility(View.GONE);
				}

				tvPlaceOrder.setVisibility(View.VISIBLE);
				tvGrandTotal.setText(getResources().getString(
						R.string.app_payment)
						+ formatter.format(grandTotal));
			}

		} else {
			// An empty list shows the fixed text 000 rather than a formatted amount.
			tvGrandTotal.setText("000");
			tvPlaceOrder.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends one quantity change through WSCartUpdateProductQuantity off the main thread. isShow
	 * controls whether a blocking dialog and a success toast appear, and position is the
	 * cartProductList index updated on success.
	 */
	public class updateQuntityToCartTask extends AsyncTask<Void, Void, Integer> {

		/** The m activity. */
		private Activity mActivity;
		private WSCartUpdateProductQuantity wsCartUpdateProductQuantity;
		private ProgressDialog mDialog = null;
		private String itemId;
		private String unit;
		private boolean isDialogShow;
		int post;

		public updateQuntityToCartTask(Activity activity, String itmeid,
				String qty, boolean isShow, int position) {
			mActivity = activity;
			itemId = itmeid;
			unit = qty;
			isDialogShow = isShow;
			post = position;

		}

		/**
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isDialogShow == true) {
				mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
				mDialog.setCancelable(false);
				mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
				mDialog.show();
			}
		}

		/**
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Integer doInBackground(Void... params) {

			wsCartUpdateProductQuantity = new WSCartUpdateProductQuantity(
					mActivity);
			// Returns the service's status code; 1 means the new quantity was accepted.
			return wsCartUpdateProductQuantity.executeWebservice(itemId, unit);
		}

		/**
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (isDialogShow == true) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			if (result == 1) {
				cartProductList.get(post).setByUnit(unit);
				getGrandTotal();
				if (isDialogShow == true) {
					Toast.makeText(mActivity,
							wsCartUpdateProductQuantity.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Util.displayDialog(
						mActivity.getResources().getString(R.string.app_name),
						wsCartUpdateProductQuantity.getMessage(), mActivity,
						false);
				// On failure the list still holds the old quantity, so redrawing the adapter from
				// it puts each row back to its stored value.
				adapter.setValu(cartProductList);
				adapter.notifyDataSetChanged();
				getGrandTotal();

			}
		}
	}

	
	 /* (non-Javadoc)
	 * @see com.obrelix.Manager.ApiManager.APIFETCHER#onAPIRunningState(int, java.lang.String)
	 */
	@Override
	public void onAPIRunningState(int state,  String apiName) {
		 // States 0 and 1 show the progress dialog and states 2 and 3 close it; any other value is
		 // ignored.
		 if(state==1||state==0){
	    	  progressv.show();
	    	  Log.e("progress","running");  
	      }
	      if(state==2||state==3){
	    	  	Log.e("progress","stopped");
			    progressv.hide();
			    progressv.cancel();
			    progressv.dismiss();
	      }
		
	}

	/* (non-Javadoc)
	 * @see com.obrelix.Manager.ApiManager.APIFETCHER#onApiRequestComplete(org.json.JSONObject, java.lang.String)
	 */
	@Override
	public void onApiRequestComplete(JSONObject response, String apiName) {
		 if (apiName.equals(CARTLIST)) 
		 {
		// Status "1" carries the cart and "2" means an empty bag. Anything else shows the server's
		// message and hides the list.
		if (response.optString(
				"status")
				.equals("1")) {

			try {
				// productlist is read as a string and then parsed. A missing key or bad JSON lands
				// in the catch below, which hides the list without showing the empty message.
				JSONArray jsonArray = new JSONArray(
						response
								.getString("productlist"));
				
				productList = new ArrayList<CartItemModel>();
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {

						CartItemModel item = new CartItemModel();

						item.setProductId(jsonArray.getJSONObject(i)
								.optString(
										"prodId"));
						item.setByUnit(jsonArray.getJSONObject(i)
								.optString(
										"qty"));
						item.setProdName(jsonArray.getJSONObject(i)
								.optString(
										"prodName"));
						item.setItemId(jsonArray.getJSONObject(i)
								.optString(
										"itemId"));
						item.setStock(jsonArray.getJSONObject(i)
								.optString(
										"stock"));
						item.setPrice(jsonArray.getJSONObject(i)
								.optString(
										"price"));

						item.setSku(jsonArray.getJSONObject(i)
								.optString(
										"sku"));

						item.setThumbnail(jsonArray
								.getJSONObject(i)
								.optString(
										"thumbnail"));

						// customOptions is the line's array of options; a line without a valid
						// array is shown with no options.
						JSONArray jsonArrOption = jsonArray
										.getJSONObject(
												i)
										.optJSONArray(
												"customOptions");
						
						ArrayList<PostOptionModel> optionDataList=new ArrayList<>();
						for (int j = 0; jsonArrOption != null && j < jsonArrOption.length(); j++) 
						{
							PostOptionModel optionModel=new PostOptionModel();
						
							optionModel.setOptionId(jsonArrOption.getJSONObject(j).optString("option_id"));
							
							String optionType=jsonArrOption.getJSONObject(j).optString("option_type");
							
							
							// Options of type time, date_time, date and file are dropped. Area and
							// field keep their typed text in StrVelus with an empty type id, and
							// every other type stores option_value as the type id instead.
							if(!optionType.equalsIgnoreCase("time")&&!optionType.equalsIgnoreCase("date_time")&&!optionType.equalsIgnoreCase("date")&&!optionType.equalsIgnoreCase("file"))
							{
								
								if(optionType.equalsIgnoreCase("area")||optionType.equalsIgnoreCase("field"))
								{
									optionModel.setOptionTypeId("");
									optionModel.setStrVelus(jsonArrOption.getJSONObject(j).optString("option_value"));
								}else
								{
									optionModel.setOptionTypeId(jsonArrOption.getJSONObject(j).optString("option_value"));
									 optionModel.setStrVelus("");
								}
								
								
								optionModel.setOptionLabel(jsonArrOption.getJSONObject(j).optString("label"));
								optionModel.setOptionLabelValue(jsonArrOption.getJSONObject(j).optString("value"));
							
								optionDataList .add(optionModel);
							}
						
						}
						
						item.setOptionDataList(optionDataList);
						
						productList.add(item);
					}
					// productList and cartProductList now name the same list, so removeItem also
					// changes what getProductList returns.
					cartProductList = productList;

					if (cartProductList.size() > 0) {
						tvEmpaty.setVisibility(View.GONE);
						adapter.setValu(cartProductList);
						lvCartProduct.setAdapter(adapter);
						llforempty.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						llBottam.setVisibility(View.VISIBLE);
						// Called after the adapter is set, so the footer and order button reflect
						// this cart.
						getGrandTotal();

					} else {
						tvEmpaty.setVisibility(View.VISIBLE);
						llforempty.setVisibility(View.VISIBLE);
						tvEmpaty.setText("Your shopping bag is empty.");
						lvCartProduct.setVisibility(View.GONE);
						llBottam.setVisibility(View.GONE);
					}

				} else {

					llBottam.setVisibility(View.GONE);
					lvCartProduct.setVisibility(View.GONE);
					tvEmpaty.setVisibility(View.VISIBLE);
					llforempty.setVisibility(View.VISIBLE);
					tvEmpaty.setText("Your shopping bag is empty.");
				}

			} catch (Exception e) {
				e.printStackTrace();
			
				llBottam.setVisibility(View.GONE);
				lvCartProduct.setVisibility(View.GONE);
				Log.e("error", ""+e);
			}

		
		}else if (response.optString("status").equals("2")) {
			
			
			llBottam.setVisibility(View.GONE);
			lvCartProduct.setVisibility(View.GONE);
			tvEmpaty.setVisibility(View.VISIBLE);
			llforempty.setVisibility(View.VISIBLE);
			tvEmpaty.setText("Your shopping bag is empty.");
			
			
		}
		else {
			Util.displayDialog(
					getResources().getString(R.string.app_name),
					response
							.optString(
									"message"),
					CartlistActivity.this, false);
			llBottam.setVisibility(View.GONE);
			lvCartProduct.setVisibility(View.GONE);
		}
		
		 }
		 else
		 {
			 if(response.optString("status").equals("1"))
				{ 
				 // lastPosition and lastQty are those of the most recent updateQuntityDeta call, not
				 // necessarily of the request this reply answers.
				 cartProductList.get(lastPosition).setByUnit(""+lastQty);
					getGrandTotal();
				}else
				{
					Util.displayDialog(getResources().getString(R.string.app_name), response.optString("message"),CartlistActivity.this, false);
					// The adapter is reset from the unchanged list, so rows showing the rejected
					// quantity go back to the stored one.
					adapter.setValu(cartProductList);
					adapter.notifyDataSetChanged();
					getGrandTotal();
				}
		 }
		
	}

	
	/* (non-Javadoc)
	 * @see com.obrelix.Manager.ApiManager.APIFETCHER#OnErrorMessage(java.lang.String)
	 */
	@Override
	public void OnErrorMessage(String errorDetail) {
		// Failures of both request names end here. The list and bottom bar are hidden, but the
		// empty-bag message is not shown.
		Toast.makeText(CartlistActivity.this, ""+errorDetail, Toast.LENGTH_SHORT).show();
		llBottam.setVisibility(View.GONE);
		lvCartProduct.setVisibility(View.GONE);
		
		
	}

	
	
	/**
	 * Sends quantity qty for product itmeid. On a success reply it is written into cartProductList
	 * at position.
	 */
	public void updateQuntityDeta(String itmeid,int qty,int position,boolean isShow) {
	
		
		// With no connection, nothing is recorded or sent and only the no-internet dialog appears.
		if(Util.isNetworkAvailable(CartlistActivity.this))
		  {
			
			final String url = getResources().getString(R.string.ws_url_server)+ getResources().getString(R.string.ws_updateProductQuantity);
			
			
		      JSONObject postObject = new JSONObject();
		      SharedPreferences preferences = application.getSharedPreferences();
		      
		        try {
		          postObject.put("token",""+preferences.getString("apiToken",""));
		          postObject.put("customerid",preferences.getString("customerId",""));
		          postObject.put("prodid",itmeid);
		          postObject.put("qty",""+qty);
		          lastItemId=itmeid;
		          lastQty= qty;
		          lastPosition= position;
		        }
		        catch (JSONException e) {
		        e.printStackTrace();
		        }
		        // A new Progress is made for each update, so the running-state callbacks for this
		        // request show and close that instance rather than the one made in onCreate.
		        progressv = new Progress(CartlistActivity.this);
		        apiManager.execution_method_post(UpdateQty, ""+url, postObject);
		        }
		  else
		        {
			  Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), CartlistActivity.this, false);
		        }
	
	}
}
