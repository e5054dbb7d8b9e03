/*
 * Shows one product's details, fetched by the id in the fragment arguments, and collects the
 * custom options the user picks before the product is added to the cart. InitView binds the views
 * and, when the network is up, starts GetListDataTask, whose onPostExecute fills in the name,
 * prices, discount badge, sale and new markers, text sections, specifications and image pager,
 * then builds option rows through setOptionView. Each option widget's listener calls one of the
 * add or remove helpers, which edit the static postOptionList and rewrite the static tvNewPrice as
 * the base price plus the sum of the chosen option prices. The cart buttons check login and
 * required options through checktoOptionData, then run AddToCartToWebTaskSet, which on result 1
 * chains DeleteWishItemTask with the wishlist id. Those two tasks share the fragment's mDialog.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.CartlistActivity;
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.adapter.OptionItemSpinnerAdapter;
import com.obrelix.adapter.ProductViewPegarAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.CirclePageIndicator;
import com.obrelix.comman.Util;
import com.obrelix.model.ImageListModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.model.ProductCustomeOption;
import com.obrelix.webservices.WSAddToCartWeb;
import com.obrelix.webservices.WSDeleteWishList;
import com.obrelix.webservices.WSProductInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own buttons and section headers, so one onClick tells the
 * taps apart by comparing the view against the bound fields.
 */
public class ProductInfoFragment extends BaseFragment implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private FragmentHandler fragmentHandler;
	private ObreLixApplication application;
	private View view;
	private TextView tvProductName, tvSku, tvOldPrice, tvOffParice,
			tvQuickOverview, tvDiscription, tvInStock;
	/**
	 * Static so the static helpers addToOptionJson and removeToOptionJson can rewrite the price;
	 * it points at the view bound by the most recent InitView.
	 */
	private static TextView tvNewPrice;
	private TextView tvTagQuickOverview, tvTagDiscription,
			tvTagSpecification, tvMenuAddCart;
	ImageView tvMenuShare, addtocart;
	private LinearLayout llSpecification, llOptionView, llMenuBottam,
			llMenuBottam1;
	private ScrollView sv;
	private ProductViewPegarAdapter imgAdapter;
	/**
	 * Static and replaced with a new list each time product info loads. It holds the chosen custom
	 * options sent with add-to-cart, and it is empty until the first successful load.
	 */
	public static ArrayList<PostOptionModel> postOptionList = new ArrayList<PostOptionModel>();
	private ImageListModel imageListZoom;
	private ViewPager viewPager;
	private ImageView ivNew, ivSale;
	/**
	 * Set from the loaded product; setCartButton reads it to pick the cart button state.
	 */
	private boolean isInStock = false;
	/**
	 * Option definitions from the last load, read by checktoOptionData; it is only replaced when
	 * the product has options, so with none it stays empty and every check passes.
	 */
	private ArrayList<ProductCustomeOption> tempProductOptionList = new ArrayList<ProductCustomeOption>();
	/**
	 * Static base price of the loaded product: the special price when one is given, else the
	 * regular price. Every price refresh adds the option total to it, and when the product has
	 * neither price it keeps the value from an earlier load.
	 */
	private static Double setPrice;
	/**
	 * Both come from the fragment arguments; the product id drives the info load and the cart
	 * request, and the wishlist id is sent by DeleteWishItemTask.
	 */
	private String setProductId, setWishListId;
	/**
	 * Two fixed decimals with grouping; under comma-grouping, dot-decimal symbols, 1234.5 formats
	 * as 1,234.50 and 0 as 0.00.
	 */
	private static DecimalFormat formatter = new DecimalFormat(
			"###,###,###,###,###,##0.00");
	private CirclePageIndicator viewIndicator;
	/**
	 * Progress dialog shared by the cart task and the wishlist task; it stays null until the first
	 * add-to-cart starts, and GetListDataTask uses its own field instead.
	 */
	private ProgressDialog mDialog = null;

	/**
	 * Only inflates the layout; binding waits for InitView because it looks views up through
	 * getView(), which returns this view once onCreateView has returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_info_new_full_screen,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the view exists, so every findViewById in InitView finds its target.
		InitView();

	}

	/**
	 * Expects arguments holding productId; a missing wishlistId leaves setWishListId null, and
	 * that null is what DeleteWishItemTask later sends.
	 */
	private void InitView() {
		// Pans the window instead of resizing it when the keyboard opens, so the option text
		// fields stay in view.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setProductId = getArguments().getString("productId");
		setWishListId = getArguments().getString("wishlistId");
		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();
		// The application gives the shared preferences holding customerId and the context used to
		// start the cart screen.
		application = (ObreLixApplication) getActivity()
				.getApplicationContext();
		sv = (ScrollView) getView().findViewById(
				R.id.product_info_new_scrollView);
		tvProductName = (TextView) getView().findViewById(
				R.id.product_info_new_tv_productName);
		tvSku = (TextView) getView().findViewById(R.id.product_info_new_tv_sku);
		tvOldPrice = (TextView) getView().findViewById(
				R.id.product_info_new_tv_oldPrice);
		tvNewPrice = (TextView) getView().findViewById(
				R.id.product_info_new_tv_newPrice);
		tvTagQuickOverview = (TextView) getView().findViewById(
				R.id.product_info_new_tv_tag_quickOverview);
		tvTagDiscription = (TextView) getView().findViewById(
				R.id.product_info_new_tv_tag_productDescription);
		addtocart = (ImageView) getView().findViewById(R.id.productaddtocart);
		tvQuickOverview = (TextView) getView().findViewById(
				R.id.product_info_new_tv_dicrip_quickOverview);
		tvDiscription = (TextView) getView().findViewById(
				R.id.product_info_new_tv_productDescription);
		tvTagSpecification = (TextView) getView().findViewById(
				R.id.product_info_new_tv_tag_specification);
		llSpecification = (LinearLayout) getView().findViewById(
				R.id.product_info_new_ll_specification);
		llOptionView = (LinearLayout) getView().findViewById(
				R.id.product_info_new_ll_optionView);
		tvInStock = (TextView) getView().findViewById(
				R.id.product_info_new_tv_inStock);

		llMenuBottam = (LinearLayout) getView().findViewById(
				R.id.product_view_ll_bottomMenu1);
		// Only the first bottom menu is used here; the second stays hidden.
		llMenuBottam.setVisibility(View.VISIBLE);
		llMenuBottam1 = (LinearLayout) getView().findViewById(
				R.id.product_view_ll_bottomMenu2);
		llMenuBottam1.setVisibility(View.GONE);
		tvMenuAddCart = (TextView) getView().findViewById(
				R.id.product_view_tv_addCard);
		tvMenuShare = (ImageView) getView().findViewById(
				R.id.product_view_tv_share);
		tvMenuAddCart.setOnClickListener(this);
		tvMenuShare.setOnClickListener(this);
		addtocart.setOnClickListener(this);
		// view ids double as toggle state: "1" = collapsed, "2" = expanded
		tvTagDiscription.setOnClickListener(this);
		tvTagDiscription.setId(Integer.valueOf("1"));
		tvTagQuickOverview.setOnClickListener(this);
		tvTagQuickOverview.setId(Integer.valueOf("1"));
		tvTagSpecification.setOnClickListener(this);
		tvTagSpecification.setId(Integer.valueOf("1"));
		// All three headers start with the right arrow to match their collapsed id; onPostExecute
		// switches the ones with content to the down arrow and id "2".
		tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.aerrow_color_right, 0);
		tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.aerrow_color_right, 0);
		tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.aerrow_color_right, 0);

		ivSale = (ImageView) getView()
				.findViewById(R.id.product_info_new_iv_sale);
		ivNew = (ImageView) getView().findViewById(R.id.product_info_new_iv_new);
		tvOffParice = (TextView) getView().findViewById(
				R.id.product_info_new_tv_off);
		viewPager = (ViewPager) getView().findViewById(
				R.id.product_info_new_viewpager);
		viewIndicator = (CirclePageIndicator) getView().findViewById(
				R.id.product_info_new_indicator);
		// Without a network the dialog is shown and the fields keep their layout defaults; nothing
		// retries the load.
		if (Util.isNetworkAvailable(getActivity())) {
			new GetListDataTask(getActivity(), setProductId).execute();
		} else {
			Util.displayDialog(
					getResources().getString(R.string.app_name),
					getResources().getString(
							R.string.tag_noInternet),
					getActivity(), false);
		}

	}

	/**
	 * Sets the cart buttons from isInStock, which holds the in-stock flag. True shows the
	 * add-to-cart text and keeps the image button. False shows "Sold Out" and hides the image
	 * button.
	 */
	private void setCartButton() {
		// id "1" marks the cart buttons as usable, "3" as sold out
		if (isInStock == true) {
			// onClick reads this id for both cart buttons, so the text button's state also gates
			// the image button.
			tvMenuAddCart.setId(Integer.valueOf("1"));
			tvMenuAddCart.setText(getActivity().getResources().getString(
					R.string.tag_addCart));
			addtocart.setId(Integer.valueOf("1"));
			tvInStock.setVisibility(View.VISIBLE);
		} else {
			// Any id other than "1" makes both cart taps do nothing.
			tvMenuAddCart.setId(Integer.valueOf("3"));
			tvMenuAddCart.setText("Sold Out");
			tvInStock.setVisibility(View.GONE);
			addtocart.setId(Integer.valueOf("3"));
			addtocart.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both cart branches need three things in order: the text button's id equal to 1, a
		// non-blank customerId, and checktoOptionData passing; the first failure ends the tap,
		// with a toast for the last two.
		if (v == tvMenuAddCart) {
			AppLog.Log("option Size", "" + postOptionList.size());
			// Integer.valueOf("1") unboxes to 1 for the int comparison.
			if (tvMenuAddCart.getId() == Integer.valueOf("1")) {
				// A missing key falls back to "", so a user without a stored customerId gets the
				// login toast.
				if (application.getSharedPreferences()
						.getString("customerId", "").trim().length() > 0) {
					if (checktoOptionData()) {
						// Quantity is always 1, and the task gets the same postOptionList object,
						// not a copy.
						new AddToCartToWebTaskSet(getActivity(), setProductId,
								1, postOptionList).execute();
						((MainActivity)getActivity()).cartsetData();

						// The cart screen opens right after the task starts, without waiting for
						// the server result; the image button branch below stays on this screen.
						Intent intent = new Intent(application, CartlistActivity.class);
						// NEW_TASK is set because the activity is started from the application
						// context rather than from an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						application.startActivity(intent);
						
					} else {
						Toast.makeText(getActivity(),
								"Please add your Option",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.msg_loginVelid),
							Toast.LENGTH_SHORT).show();
				}
			}
		}else if (v == addtocart) {
			AppLog.Log("option Size", "" + postOptionList.size());
			if (tvMenuAddCart.getId() == Integer.valueOf("1")) {
				if (application.getSharedPreferences()
						.getString("customerId", "").trim().length() > 0) {
					if (checktoOptionData()) {
						new AddToCartToWebTaskSet(getActivity(), setProductId,
								1, postOptionList).execute();
							((MainActivity)getActivity()).cartsetData();
					} else {
						Toast.makeText(getActivity(),
								"Please add your Option",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.msg_loginVelid),
							Toast.LENGTH_SHORT).show();
				}
			}
		
		} else if (tvTagDiscription == v) {
			// Id "1" means collapsed: show the text, focus it and scroll to the bottom so it comes
			// into view, swap to the down arrow and mark the header "2"; any other id collapses it
			// again.
			if (v.getId() == Integer.valueOf("1")) {
				tvDiscription.setVisibility(View.VISIBLE);
				tvDiscription.requestFocus();
				sv.fullScroll(View.FOCUS_DOWN);
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			} else {
				tvDiscription.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}
		} else if (tvTagQuickOverview == v) {
			// Same toggle as the description section, for the short overview text.
			if (v.getId() == Integer.valueOf("1")) {
				tvQuickOverview.setVisibility(View.VISIBLE);
				tvQuickOverview.requestFocus();
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.aerrow_down, 0);
				sv.fullScroll(View.FOCUS_DOWN);
				v.setId(Integer.valueOf("2"));
			} else {
				tvQuickOverview.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}
		} else if (tvTagSpecification == v) {
			// Same toggle for the specification list, without focusing or scrolling.
			if (v.getId() == Integer.valueOf("1")) {
				llSpecification.setVisibility(View.VISIBLE);
				int conutItem = llSpecification.getChildCount();
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			} else {
				llSpecification.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}
		} else if (tvMenuShare == v) {
			// Shares the product name as subject and the share text through any app that handles
			// plain text sends.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvProductName.getText()
					.toString());

			// The tag holds the product share URL, set when product info loads; until then the
			// store address is shared.
			sendIntent.putExtra(Intent.EXTRA_TEXT, v.getTag() == null ? "https://www.store.example/" : v.getTag().toString());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

		}
	}

	/**
	 * Fetches the product by id with WSProductInfo on a worker thread and fills the whole screen
	 * in onPostExecute; its own mDialog field shadows the fragment's, so the cart tasks never see
	 * this dialog.
	 */
	public class GetListDataTask extends AsyncTask<Void, Void, Integer> {
		private Activity mActivity;
		private String productID;
		private ProgressDialog mDialog = null;
		private WSProductInfo wsProductInfo;

		public GetListDataTask(Activity activity, String setProductId) {
			mActivity = activity;
			productID = setProductId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Because setCancelable(false) stops the back key from cancelling, the listener below
			// only runs if something calls cancel on the dialog.
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) may interrupt the request and leads to onCancelled instead of
					// onPostExecute.
					cancel(true);
				}
			});

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled load leaves the screen: it pops the back stack when there is an entry,
			// else falls back to onBackPressed.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				onBackPressed();
			}

		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsProductInfo = new WSProductInfo(mActivity);
			// Returns the web service's status code; only 1 is taken as success below.
			return wsProductInfo.executeWebservice(productID);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Any other code shows the time-out dialog and leaves the screen unfilled.
			if (result == 1) {
				// Local copy with the same pattern as the static formatter.
				DecimalFormat formatter = new DecimalFormat(
						"###,###,###,###,###,##0.00");
				// Name, description, short description and specification texts go through
				// Html.fromHtml so markup and entities in the server text render.
				tvProductName.setText(Html.fromHtml(wsProductInfo
						.getProductInfo().getName()));
				tvSku.setText("SKU: "
						+ wsProductInfo.getProductInfo().getSku());
				tvMenuShare.setTag(wsProductInfo.getProductInfo()
						.getProductShearUrl());
				// isInStock takes the value of isInStock(), so true here means in stock, and
				// setCartButton then enables the cart.
				isInStock = wsProductInfo.getProductInfo().isInStock();
				// setCartButton must run after isInStock is set, since it only reads the field.
				setCartButton();
				tvOldPrice.setTextColor(ContextCompat.getColor(
						mActivity, R.color.lightgrey));
				tvNewPrice
						.setTextColor(ContextCompat.getColor(
								mActivity, R.color.textcolor));
				// A non-empty special price means a discount: the regular price is shown struck
				// through, the special price becomes the base price, and the badge shows the
				// percentage off.
				if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getSpecialPrice())) {
					tvOldPrice.setText(mActivity.getResources().getString(
							R.string.app_payment)
							+ formatter.format(Double
									.valueOf(wsProductInfo.getProductInfo()
											.getPrice())));
					tvNewPrice.setText(mActivity.getResources().getString(
							R.string.app_payment)
							+ formatter.format(Double.valueOf(wsProductInfo
									.getProductInfo().getSpecialPrice())));
					setPrice = Double.valueOf(wsProductInfo.getProductInfo()
							.getSpecialPrice());
					// ORs the strike flag into the existing paint flags so the other flags stay
					// set.
					tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

					Double amount = Double.valueOf(wsProductInfo
							.getProductInfo().getSpecialPrice()) * 100f;
					// Division binds before subtraction: price 200 and special price 150 give
					// 15000 / 200 = 75, then 100 - 75 = 25, shown as "25%" over "OFF"; Math.round
					// turns 33.33 into 33.
					Double offPrice = 100 - amount
							/ Double.valueOf(wsProductInfo.getProductInfo()
									.getPrice());
					tvOffParice.setText(Math.round(offPrice) + "%" + "\n"
							+ "OFF");
					tvOffParice.setVisibility(View.VISIBLE);

				} else {
					// No special price: old price and badge are hidden, and the new price and base
					// price are set only when a regular price is present.
					tvOldPrice.setVisibility(View.GONE);
					tvOffParice.setVisibility(View.GONE);
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
							.getPrice())) {
						tvNewPrice.setText(mActivity.getResources().getString(
								R.string.app_payment)
								+ formatter.format(Double.valueOf(wsProductInfo
										.getProductInfo().getPrice())));
						setPrice = Double.valueOf(wsProductInfo.getProductInfo()
								.getPrice());
					}
				}

				// A product with a description opens with that section expanded, its header marked
				// "2" so the first tap collapses it; with none, both header and text are hidden.
				if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getDescription())) {
					tvDiscription.setText(Html.fromHtml(wsProductInfo
							.getProductInfo().getDescription()));
					tvDiscription.setVisibility(View.VISIBLE);
					tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.aerrow_down, 0);
					tvTagDiscription.setId(Integer.valueOf("2"));
				} else {
					tvDiscription.setVisibility(View.GONE);
					tvTagDiscription.setVisibility(View.GONE);
				}

				// Same rule for the short overview section.
				if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getShortDescription())) {
					tvQuickOverview.setText(Html.fromHtml(wsProductInfo
							.getProductInfo().getShortDescription()));
					tvQuickOverview.setVisibility(View.VISIBLE);
					tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.aerrow_down, 0);
					tvTagQuickOverview.setId(Integer.valueOf("2"));
				} else {
					tvTagQuickOverview.setVisibility(View.GONE);
					tvQuickOverview.setVisibility(View.GONE);
				}

				// The sale marker picks its check from which dates exist: both dates use
				// isVelideDateBoth, only the end date isVelideForToDateBoth, only the start date
				// isVelideForFromDateBoth, and no dates hide the marker. Each check is logged and
				// then run again for the decision.
				if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getSpecialFromDate())
						&& Util.isNotEmpaty(wsProductInfo.getProductInfo()
								.getSpecialToDate())) {
					AppLog.Log(
							"get validation sp 1",
							""
									+ Util.isVelideDateBoth(
											wsProductInfo.getProductInfo()
													.getSpecialFromDate(),
											wsProductInfo.getProductInfo()
													.getSpecialToDate()));
					if (Util.isVelideDateBoth(wsProductInfo.getProductInfo()
							.getSpecialFromDate(), wsProductInfo
							.getProductInfo().getSpecialToDate())) {
						ivSale.setVisibility(View.VISIBLE);
					} else {
						ivSale.setVisibility(View.GONE);
					}
				} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getSpecialToDate())) {

					AppLog.Log(
							"get validation sp 2",
							""
									+ Util.isVelideForToDateBoth(wsProductInfo
											.getProductInfo()
											.getSpecialToDate()));
					if (Util.isVelideForToDateBoth(wsProductInfo
							.getProductInfo().getSpecialToDate())) {
						ivSale.setVisibility(View.VISIBLE);
					} else {
						ivSale.setVisibility(View.GONE);
					}
				} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getSpecialFromDate())) {
					AppLog.Log(
							"get validation sp 3",
							""
									+ Util.isVelideForFromDateBoth(wsProductInfo
											.getProductInfo()
											.getSpecialFromDate()));
					if (Util.isVelideForFromDateBoth(wsProductInfo
							.getProductInfo().getSpecialFromDate())) {
						ivSale.setVisibility(View.VISIBLE);
					} else {
						ivSale.setVisibility(View.GONE);
					}
				} else {
					ivSale.setVisibility(View.GONE);
				}

				// The new marker follows the same three-way choice, using the news dates.
				if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getNewsFromDate())
						&& Util.isNotEmpaty(wsProductInfo.getProductInfo()
								.getNewsToDate())) {
					AppLog.Log(
							"get validation new 1",
							""
									+ Util.isVelideDateBoth(
											wsProductInfo.getProductInfo()
													.getNewsFromDate(),
											wsProductInfo.getProductInfo()
													.getNewsToDate()));
					if (Util.isVelideDateBoth(wsProductInfo.getProductInfo()
							.getNewsFromDate(), wsProductInfo.getProductInfo()
							.getNewsToDate())) {
						ivNew.setVisibility(View.VISIBLE);
					} else {
						ivNew.setVisibility(View.GONE);
					}
				} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getNewsToDate())) {

					AppLog.Log(
							"get validation new 2",
							""
									+ Util.isVelideForToDateBoth(wsProductInfo
											.getProductInfo().getNewsToDate()));
					if (Util.isVelideForToDateBoth(wsProductInfo
							.getProductInfo().getNewsToDate())) {
						ivNew.setVisibility(View.VISIBLE);
					} else {
						ivNew.setVisibility(View.GONE);
					}
				} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo()
						.getNewsFromDate())) {
					AppLog.Log(
							"get validation new 3",
							""
									+ Util.isVelideForFromDateBoth(wsProductInfo
											.getProductInfo()
											.getNewsFromDate()));
					if (Util.isVelideForFromDateBoth(wsProductInfo
							.getProductInfo().getNewsFromDate())) {
						ivNew.setVisibility(View.VISIBLE);
					} else {
						ivNew.setVisibility(View.GONE);
					}
				} else {
					ivNew.setVisibility(View.GONE);
				}

				// The list is replaced before setOptionView runs, so the default radio choices
				// recorded while building rows land in the new list and the price refresh starts
				// from an empty option total.
				postOptionList = new ArrayList<PostOptionModel>();
				if (wsProductInfo.getProductInfo().getProductOptionList().size() > 0) {
					setOptionView(wsProductInfo.getProductInfo()
							.getProductOptionList());
					tempProductOptionList = wsProductInfo.getProductInfo()
							.getProductOptionList();
				}

				// Old rows are cleared first so a reload does not stack specifications.
				if (llSpecification.getChildCount() > 0) {
					llSpecification.removeAllViews();
				}
				int specCount = 0;
				for (int i = 0; i < wsProductInfo.getProductInfo()
						.getSpecificationArry().size(); i++) {
					// Values that are the text "null" or "No" in any case are skipped; every other
					// specification gets a label and value row, and specCount counts only the
					// added rows.
					if (wsProductInfo.getProductInfo()
                            .getSpecificationArry().get(i)
							.getValue().equals("null")) {

					} else if(wsProductInfo.getProductInfo()
                            .getSpecificationArry().get(i)
                            .getValue().equalsIgnoreCase("No")) {

                    }
                    else {
						View addView = new View(mActivity);
						LayoutInflater inflater = (LayoutInflater) mActivity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						addView = inflater.inflate(
								R.layout.specification_ui, null);

						TextView tvLabel = (TextView) addView
								.findViewById(R.id.specification_ui_label);
						TextView tvValue = (TextView) addView
								.findViewById(R.id.specification_ui_value);

						tvLabel.setText(Html.fromHtml(wsProductInfo
								.getProductInfo().getSpecificationArry()
								.get(i).getLabel()));
						tvValue.setText(Html.fromHtml(wsProductInfo
								.getProductInfo().getSpecificationArry()
								.get(i).getValue()));
						llSpecification.addView(addView);
						specCount++;
					}
				}
				// Specifications open expanded; the header is hidden below when specCount stays 0.
				llSpecification.setVisibility(View.VISIBLE);
				tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.aerrow_down, 0);
				tvTagSpecification.setId(Integer.valueOf("2"));

				imgAdapter = new ProductViewPegarAdapter(mActivity);
				imageListZoom = new ImageListModel();
				// The pager shows the product's image list when it has entries, else a one-item
				// list with the main image path.
				if (wsProductInfo.getProductInfo().getImageList().size() > 0) {
					imageListZoom.setImagePath(wsProductInfo.getProductInfo()
							.getImageList());
				} else {
					String path = wsProductInfo.getProductInfo().getImagePath();
					ArrayList<String> listPath = new ArrayList<String>();
					listPath.add(path);
					imageListZoom.setImagePath(listPath);
				}
				imgAdapter.setValu(imageListZoom);
				viewPager.setAdapter(imgAdapter);
				// The indicator is attached after the adapter is set, then the pager starts on the
				// first image.
				viewIndicator.setViewPager(viewPager);
				viewPager.setCurrentItem(0);
				imgAdapter.notifyDataSetChanged();
				tvProductName.setFocusable(true);
				if (specCount == 0) {
					tvTagSpecification.setVisibility(View.GONE);
				}

			} else {
				// Non-1 results end here with the time-out message.
				Util.displayDialog(
						mActivity.getResources().getString(R.string.app_name),
						mActivity.getResources().getString(
								R.string.tag_timeOut), mActivity, false);
			}
		}
	}

	/**
	 * Returns whether every required option has an entry in postOptionList. It collects the ids of
	 * required options whose type is not time, date_time, date or file, since setOptionView builds
	 * no input for those, and drops each id that an entry's option id matches ignoring case; true
	 * means none are left. Example: required radio "5" and drop_down "7" with only the radio
	 * default entry for "5" leaves "7", so the tap shows the option toast.
	 */
	private boolean checktoOptionData() {
		int sie = tempProductOptionList.size();
		ArrayList<String> tempCheck = new ArrayList<String>();

		for (int i = 0; i < tempProductOptionList.size(); i++) {
			if (tempProductOptionList.get(i).isOptIsRequired() == true) {
				if (tempProductOptionList.get(i).getOptType()
						.equalsIgnoreCase("time")) {

				} else if (tempProductOptionList.get(i).getOptType()
						.equalsIgnoreCase("date_time")) {

				} else if (tempProductOptionList.get(i).getOptType()
						.equalsIgnoreCase("date")) {

				} else if (tempProductOptionList.get(i).getOptType()
						.equalsIgnoreCase("file")) {

				} else {
					tempCheck.add(tempProductOptionList.get(i).getOptId());
					AppLog.Log("add id ", tempProductOptionList.get(i).getOptId());
				}
			}
		}
		AppLog.Log("after chek remaider list", tempCheck.size() + "");
		for (int j = 0; j < postOptionList.size(); j++) {
			for (int i = 0; i < tempCheck.size(); i++) {
				AppLog.Log("option id ", tempCheck.get(i) + "  "
						+ postOptionList.get(j).getOptionId());
				if (tempCheck.get(i)
						.equalsIgnoreCase(postOptionList.get(j).getOptionId())) {
					tempCheck.remove(i);
				}
			}
		}
		if (tempCheck.size() == 0) {
			return true;
		}
		return false;

	}

	/**
	 * Builds one custome_oprtionview row per option, showing the part of the layout its type
	 * needs; time, date_time, date and file options get no row. Each listener captures the
	 * option's index in a final local, so callbacks read productOptionList at that index when they
	 * fire.
	 */
	private void setOptionView(final ArrayList<ProductCustomeOption> productOptionList) {
		for (int i = 0; i < productOptionList.size(); i++) {
			if (productOptionList.get(i).getOptType()
					.equalsIgnoreCase("time")) {

			} else if (productOptionList.get(i).getOptType()
					.equalsIgnoreCase("date_time")) {

			} else if (productOptionList.get(i).getOptType()
					.equalsIgnoreCase("date")) {

			} else if (productOptionList.get(i).getOptType()
					.equalsIgnoreCase("file")) {

			} else {

				// Area: a four-line text box tagged with the option id; the row's main container
				// is hidden.
				if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("area")) {
					final int optionIndex = i;
					View addView = new View(getActivity());
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(
							R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) rowRedio
							.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);

					final EditText myEditText = (EditText) rowRedio
							.findViewById(R.id.custome_optioneview_edt);
					myEditText.setVisibility(View.VISIBLE);
					myEditText.setTextColor(getResources().getColor(
							R.color.coustome_option_text_Color));

					TextView tvTitle = (TextView) rowRedio
							.findViewById(R.id.custome_optioneview_tv_title);
					// getOptPrice must parse as a number or Double.valueOf throws; a non-zero
					// price is appended to the title as "  +" with the currency prefix and the
					// formatted price.
					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0.0) {

						tvTitle.setText(productOptionList.get(i).getOptTitle()
								+ "  +" + Util.appPayment
								+ formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())) + "");
					} else {
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}
					myEditText.setMaxLines(4);
					myEditText.setMinLines(4);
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
							if (s.toString().trim().length() > 0) {
								addToOptionJsonText(myEditText.getTag()
										.toString(), s.toString(),productOptionList.get(optionIndex).getOptPrice());
							} else {
								removeToOptionJsonText(myEditText.getTag()
										.toString());
							}

						}
					});

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("field")) {
					// Field: the same text entry as area but single-line; the tag carries the
					// option id back to the helpers.
					final int optionIndex = i;
					View addView = new View(getActivity());
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(
							R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio
							.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) rowRedio
							.findViewById(R.id.custome_optioneview_tv_title);
					llmain.setVisibility(View.GONE);
					final EditText myEditText = (EditText) rowRedio
							.findViewById(R.id.custome_optioneview_edt);
					myEditText.setVisibility(View.VISIBLE);
					myEditText.setTextColor(getResources().getColor(
							R.color.coustome_option_text_Color));
					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0.0) {

						tvTitle.setText(productOptionList.get(i).getOptTitle()
								+ "  +" + Util.appPayment
								+ formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())) + "");
					} else {
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}
					myEditText.setTag(productOptionList.get(i).getOptId());
					myEditText.setSingleLine(true);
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
										.toString(), s.toString(),productOptionList.get(optionIndex).getOptPrice());
							} else {
								removeToOptionJsonText(myEditText.getTag()
										.toString());
							}
						}
					});
					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("drop_down")) {
					// Drop-down: a spinner listing the option's values; each selection records the
					// value's type id and price under this option id, replacing any earlier
					// choice.
					final int mainPotion = i;
					View addView = new View(getActivity());
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(
							R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio
							.findViewById(R.id.custome_optioneview_ll_main);

					llmain.setVisibility(View.GONE);

					Spinner optionSpinner = (Spinner) rowRedio
							.findViewById(R.id.custome_optioneview_spi_spinner);
					optionSpinner.setVisibility(View.VISIBLE);

					TextView tvTitle = (TextView) rowRedio
							.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(i).getOptTitle());
					OptionItemSpinnerAdapter adapter = new OptionItemSpinnerAdapter(
							getActivity());
					adapter.setValu(productOptionList.get(i).getOptionList());
					optionSpinner.setAdapter(adapter);
					optionSpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// position indexes getOptionList directly, so the adapter's
									// items must be in that list's order.
									addToOptionJsonSpinner(productOptionList
											.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion)
													.getOptionList()
													.get(position)
													.getOptionTypeId(),productOptionList
													.get(mainPotion)
													.getOptionList().get(position).getPrice());
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("multiple")) {
					// Multiple: one checkbox row per value inside the multi-select container;
					// value titles are shown without prices.
					final int mainPotion = i;
					View addView = new View(getActivity());
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(
							R.layout.custome_oprtionview, null);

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
						View addViewv = new View(getActivity());
						LayoutInflater inflaterv = (LayoutInflater) getActivity()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View row = inflaterv.inflate(
								R.layout.drop_down_list_row, null);

						TextView tv = (TextView) row
								.findViewById(R.id.SelectOption);
						CheckBox chkbox = (CheckBox) row
								.findViewById(R.id.checkbox);
						tv.setText(productOptionList.get(i).getOptionList()
								.get(j).getTitle());
						
						chkbox.setTextColor(getResources().getColor(
								R.color.coustome_option_text_Color));
						chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Checking adds an entry keyed by option id and value type id with
								// empty text; unchecking removes only the entry matching all
								// three, so other checked values of the same option stay.
								if (isChecked) {
									addToOptionJson(productOptionList
											.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion)
													.getOptionList()
													.get(potion).getOptionTypeId(),"",productOptionList
													.get(mainPotion)
													.getOptionList().get(potion).getPrice());
								} else {
									removeToOptionJson(
											productOptionList.get(mainPotion)
													.getOptId(),
											productOptionList.get(mainPotion)
													.getOptionList()
													.get(potion)
													.getOptionTypeId(),"");
								}	
							}
						});
						
						llmultipalItem.addView(row);

					}
					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("radio")) {
					// Radio: the group is built in code and tagged with the option id; each
					// button's id is its index j, which is how checkedId maps back into
					// getOptionList.
					final int viewRedioPotion = i;
					View addViews = new View(getActivity());
					LayoutInflater inflaterr = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflaterr.inflate(
							R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) rowRedio
							.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) rowRedio
							.findViewById(R.id.custome_optioneview_tv_title);

					tvTitle.setText(productOptionList.get(viewRedioPotion)
							.getOptTitle());
					RadioButton[] radioButton = new RadioButton[productOptionList
							.get(viewRedioPotion).getOptionList().size()];
					RadioGroup radioGroup = new RadioGroup(getActivity());
					radioGroup.setOrientation(RadioGroup.VERTICAL);
					radioGroup.setTag(productOptionList.get(viewRedioPotion)
							.getOptId());

					for (int j = 0; j < productOptionList.get(viewRedioPotion)
							.getOptionList().size(); j++) {
						final int potion = j;
						radioButton[j] = new RadioButton(getActivity());
						radioButton[j].setId(j);
						radioGroup.addView(radioButton[j]);
						if (Double
								.valueOf(productOptionList
										.get(viewRedioPotion).getOptionList()
										.get(j).getPrice()) == 0.0) {
							radioButton[j]
									.setText(productOptionList
											.get(viewRedioPotion)
											.getOptionList().get(j).getTitle());
						} else {
							radioButton[j].setText(productOptionList
									.get(viewRedioPotion).getOptionList()
									.get(j).getTitle()
									+ "  +"
									+ Util.appPayment
									+ formatter
											.format(Double
													.valueOf(productOptionList
															.get(viewRedioPotion)
															.getOptionList()
															.get(j).getPrice()))
									+ "");
						}

						radioButton[j].setTextColor(getResources().getColor(
								R.color.coustome_option_text_Color));
					}

					radioGroup
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// Finds the checked child and records its value for the
									// group's option, replacing the previous choice.
									for (int i = 0; i < group.getChildCount(); i++) {
										RadioButton btn = (RadioButton) group
												.getChildAt(i);
										if (btn.getId() == checkedId) {
											AppLog.Log(
													"price ",
													productOptionList
															.get(viewRedioPotion)
															.getOptionList()
															.get(btn.getId())
															.getPrice());
											addToOptionJsonRadio(
													group.getTag().toString(),
													productOptionList
															.get(viewRedioPotion)
															.getOptionList()
															.get(btn.getId())
															.getOptionTypeId(),productOptionList
													.get(viewRedioPotion)
													.getOptionList().get(btn.getId()).getPrice());
											break;
										}
									}

								}
							});
					// The first value is checked and recorded at once, so a required radio option
					// passes checktoOptionData without a tap; this needs the option to have at
					// least one value, or radioButton[0] throws.
					radioButton[0].setChecked(true);
					addToOptionJsonRadio(
							radioGroup.getTag().toString(),
							productOptionList.get(viewRedioPotion)
									.getOptionList().get(0).getOptionTypeId(),
									productOptionList.get(viewRedioPotion).getOptionList().get(0).getPrice());
					// Radio groups and checkboxes go into the visible main container, unlike the
					// text and spinner rows.
					llmain.addView(radioGroup);
					llOptionView.addView(rowRedio);
				} else if (productOptionList.get(i).getOptType()
						.equalsIgnoreCase("checkbox")) {
					// Checkbox: one checkbox per value, labelled like radio buttons with the price
					// when it is non-zero, using the same add and remove entries as the multiple
					// type.
					View addView = new View(getActivity());
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowCheckBox = inflater.inflate(
							R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowCheckBox
							.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) rowCheckBox
							.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(i).getOptTitle());

					CheckBox[] cb = new CheckBox[productOptionList.get(i)
							.getOptionList().size()];

					for (int j = 0; j < productOptionList.get(i).getOptionList()
							.size(); j++) {
						final int potion = j;
						final int mainPotion = i;
						cb[j] = new CheckBox(getActivity());
						if (Double.valueOf(productOptionList.get(mainPotion)
								.getOptionList().get(j).getPrice()) == 0.0) {
							cb[j].setText(productOptionList.get(mainPotion)
									.getOptionList().get(j).getTitle());
						} else {
							cb[j].setText(productOptionList.get(mainPotion)
									.getOptionList().get(j).getTitle()
									+ "  +"
									+ Util.appPayment
									+ formatter
											.format(Double.valueOf(productOptionList
													.get(mainPotion)
													.getOptionList().get(j)
													.getPrice())));
						}
						cb[j].setTextColor(getResources().getColor(
								R.color.coustome_option_text_Color));
						cb[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								if (isChecked) {
									addToOptionJson(productOptionList
											.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion)
													.getOptionList()
													.get(potion).getOptionTypeId(),"",productOptionList
													.get(mainPotion)
													.getOptionList().get(potion).getPrice());
								} else {
									removeToOptionJson(
											productOptionList.get(mainPotion)
													.getOptId(),
											productOptionList.get(mainPotion)
													.getOptionList()
													.get(potion)
													.getOptionTypeId(),"");
								}
							}
						});
						llmain.addView(cb[j]);

					}
					llOptionView.addView(rowCheckBox);
				}
			}

		}
	}

	/**
	 * Static so it can be reached without an instance; it appends without looking for an existing
	 * entry, then shows setPrice plus the sum of all entry prices. Example: base 100 with entries
	 * 5 and 12.5 shows 117.50 after the currency prefix. setPrice must be set and every entry
	 * price must parse, or the refresh throws.
	 */
	public static void addToOptionJson(String optId,
			String optionTypeId, String stringMessage,String price) {

		PostOptionModel model = new PostOptionModel();
		model.setOptionId(optId);
		model.setOptionTypeId(optionTypeId);
		model.setPrice(price);
		model.setStrVelus(stringMessage);
		postOptionList.add(model);

		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));

	}

	/**
	 * Removes entries with this option id ignoring case, then appends the new one, so each radio
	 * option keeps one chosen value; the price is then recomputed.
	 */
	private void addToOptionJsonRadio(String optId, String optionTypeId,String price) {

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

		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));

	}

	/**
	 * Finds the last entry with this option id; if none, it appends one with an empty type id,
	 * otherwise it overwrites that entry's text and price. Both found branches do the same update
	 * whatever the index.
	 */
	private void addToOptionJsonText(String optId, String message,String price) {
		int foundIndex = 0;
		boolean found = false;
		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId()
					.equalsIgnoreCase(optId)) {
				foundIndex = i;
				found = true;
			}
		}

		if (foundIndex == 0 && found == false) {
			PostOptionModel model = new PostOptionModel();
			model.setOptionId(optId);
			model.setOptionTypeId("");
			model.setStrVelus(message);
			model.setPrice(price);
			postOptionList.add(model);
		} else if (found == true && foundIndex - 0 == 0) {
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);
		} else if (found == true && foundIndex != 0) {
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);
		}

		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));
	}

	/**
	 * Same lookup as addToOptionJsonText, but an existing entry gets the new value type id and
	 * price while its text stays empty.
	 */
	private void addToOptionJsonSpinner(String optId,
			String opttypeId,String price) {
		int foundIndex = 0;
		boolean found = false;
		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId()
					.equalsIgnoreCase(optId)) {
				foundIndex = i;
				found = true;
			}
		}

		if (foundIndex == 0 && found == false) {
			PostOptionModel model = new PostOptionModel();
			model.setOptionId(optId);
			model.setOptionTypeId(opttypeId);
			model.setStrVelus("");
			model.setPrice(price);
			postOptionList.add(model);
		} else if (found == true && foundIndex - 0 == 0) {
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setOptionTypeId(opttypeId);
			model.setPrice(price);
		} else if (found == true && foundIndex != 0) {
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setOptionTypeId(opttypeId);
			model.setPrice(price);
		}

		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));

	}

	/**
	 * Removes entries matching the option id alone, since text options have one entry each, then
	 * recomputes the shown price.
	 */
	private void removeToOptionJsonText(String optId) {

		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId()
					.equalsIgnoreCase(optId)) {
				postOptionList.remove(i);

			}
		}
		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));

	}

	/**
	 * Static; removes entries matching option id, value type id and text, all ignoring case, and
	 * recomputes the price from whatever remains.
	 */
	public static void removeToOptionJson(String optId,
			String optionTypeId, String stringMessage) {
		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId()
					.equalsIgnoreCase(optId)
					&& postOptionList.get(i).getOptionTypeId()
							.equalsIgnoreCase(optionTypeId)
					&& postOptionList.get(i).getStrVelus()
							.equalsIgnoreCase(stringMessage)) {
				postOptionList.remove(i);

			}
		}

		Double optionsTotal = 0.0;
		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal = optionsTotal + Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat(
				"###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+ formatter.format(Double.valueOf(Double.valueOf(setPrice)
						+ optionsTotal)));

	}

	/**
	 * Sends product id, quantity and the option list to WSAddToCartWeb; it uses the fragment's
	 * mDialog, which DeleteWishItemTask later reuses.
	 */
	public class AddToCartToWebTaskSet extends
			AsyncTask<Void, Void, Integer> {
		private Context mActivity;
		private WSAddToCartWeb wsAddToCartWeb;
		private String productId;
		private ObreLixApplication application;
		private int productQyt;
		ArrayList<PostOptionModel> optionList;

		public AddToCartToWebTaskSet(Context activity, String prodId, int qyt,
				ArrayList<PostOptionModel> postOptionList) {
			mActivity = activity;
			productId = prodId;
			application = (ObreLixApplication) mActivity
					.getApplicationContext();
			productQyt = qyt;
			optionList = postOptionList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(false) lets a running request finish; only the result callback
					// changes to onCancelled.
					cancel(false);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddToCartWeb = new WSAddToCartWeb(mActivity);
			return wsAddToCartWeb.executeWebservice(productId, productQyt,
					optionList);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Result 2 closes the dialog with no message; every other result shows the service
			// message, and result 1 also chains the wishlist delete, leaving the dialog open for
			// that task to close.
			if (result == 2) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} else {
				Toast.makeText(mActivity, wsAddToCartWeb.getMessage(),
						Toast.LENGTH_SHORT).show();
				if (result == 1) {
					new DeleteWishItemTask(mActivity, productId).execute();
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}

		}
	}

	/**
	 * Deletes the wishlist entry named by the fragment's setWishListId after a result-1
	 * add-to-cart, closing the shared dialog when it finishes.
	 */
	public class DeleteWishItemTask extends AsyncTask<Void, Void, Integer> {
		private Context mActivity;
		private WSDeleteWishList wsDeleteWish;
		private String proId;

		public DeleteWishItemTask(Context activity, String id) {
			mActivity = activity;
			proId = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reads mDialog without a null check, so mDialog must already exist, as it does when
			// chained from the cart task; a dialog still showing is reused rather than stacked.
			if (!mDialog.isShowing()) {
				mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
				mDialog.setCancelable(false);
				mDialog.setIndeterminateDrawable(mActivity.getResources()
						.getDrawable(R.drawable.proggress));
				mDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsDeleteWish = new WSDeleteWishList(mActivity);
			// The request sends the fragment's setWishListId from the arguments.
			return wsDeleteWish.executeWebservice(setWishListId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is closed whatever the result; no message is shown.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
