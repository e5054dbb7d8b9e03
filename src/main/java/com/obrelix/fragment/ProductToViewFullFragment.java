/*
 * Shows one product in full: a background task loads the product by the id in the fragment
 * arguments, and its result fills the name, prices, badges, image pager, specifications, size
 * buttons and option widgets. Each option widget writes the user's choice into the static
 * postOptionList and reprices the shown total as setPrice plus the price of every entry in that
 * list. Cart taps check stock, login, size and required options, then send the product id or the
 * chosen size's id with postOptionList through AddToCartToWebTask, which then opens the cart list.
 * setMenuUI must bind the bottom bar before the load starts, because the load writes into those
 * views. Other paths check delivery for a postal code, add wishlist items, show a return-policy
 * dialog and open a chat.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.obrelix.CMSActivity;
import com.obrelix.CartlistActivity;
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.adapter.OptionItemSpinnerAdapter;
import com.obrelix.adapter.ProductViewPegarAdapter;
import com.obrelix.comman.AddWishItemTask;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.CirclePageIndicator;
import com.obrelix.comman.Util;
import com.obrelix.model.CustomeOption;
import com.obrelix.model.ImageListModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.model.ProductCustomeOption;
import com.obrelix.model.SpecificationModel;
import com.obrelix.webservices.WSAddToCartWeb;
import com.obrelix.webservices.WSDeleteWishList;
import com.obrelix.webservices.WSGetAvelebalLocation;
import com.obrelix.webservices.WSProductInfo;
import com.like.LikeButton;
import com.like.OnLikeListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One onClick serves the section tags, both cart buttons, the postal code check, share and the
 * wishlist icon; it tells them apart by object reference, which leaves the views' ids free to
 * carry toggle and stock state.
 */
public class ProductToViewFullFragment extends BaseFragment implements View.OnClickListener {

	private ObreLixApplication application;
	private TextView tvProductName, tvOldPrice, tvSku;
	LikeButton heart;
	/**
	 * Static so the static option helpers can reprice it without an instance; it points at the
	 * view of whichever instance last ran InitView.
	 */
	private static TextView tvNewPrice;
	private TextView tvAvelabelLocation, tvTagQuickOverview, tvQuickOverview, tvTagDiscription, tvDiscription, tvTagSpecification, tvInStock;
	private CirclePageIndicator viewIndicator;
	private ViewPager viewPager;
	private LinearLayout llforreturn;
	private Button btnChackAvelabelLocation;
	private EditText edtZipcode;
	private ProductViewPegarAdapter imgAdapter;
	private ImageListModel imageListZoom;
	private LinearLayout llOptionView;
	private LinearLayout llSpecification;
	private LinearLayout llforsize;
	private View view;
	private ScrollView sv;
	/**
	 * Groups digits by thousands and keeps two decimals: 1234.5 prints as 1,234.50 and 0 as 0.00,
	 * with separators from the default locale.
	 */
	private static DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
	private LinearLayout llMenuBottam1, llMenuBottam2;
	TextView tvMenuAddCart;
	ImageView tvMenuShare, tvMenuAddWishList;
	private String setProductId;
	private String setMenu;
	private FragmentHandler fragmentHandler;
	private FragmentManager fragmentManager;
	RadioGroup radioGroup;
	/**
	 * Values expected in the "setmenu" argument; setMenuUI compares them with equals, so any other
	 * value binds none of the bottom-bar views that setCartButton and the load later use.
	 */
	public static String MENU_FULL = "full";
	public static String MENU_HAFE = "hafe";
	public static String MENU_NO = "noMenu";
	ImageView addtocart;
	/**
	 * Static list of the options the user picked, shared by the option helpers. Each entry holds
	 * an option id, a choice id, free text and a price. It is empty until a product loads, and
	 * replaced each time one does.
	 */
	public static ArrayList<PostOptionModel> postOptionList = new ArrayList<PostOptionModel>();
	private ImageView ivSale;
	private ImageView ivNew;
	private TextView addwishlist;
	/**
	 * Base price of the loaded product: the special price when one is given, else the regular
	 * price. Every option helper adds the chosen option prices to it, so it stays null until a
	 * load sets it.
	 */
	private static Double setPrice;
	private TextView tvOffParice;
	int count = 0;
	/**
	 * Set from the loaded product; setCartButton reads it to pick the Buy Now or Sold Out state.
	 */
	private boolean isInStock = false;
	/**
	 * True for a configurable product: cart taps then need a size from radioGroup and send that
	 * size's id in place of setProductId.
	 */
	private boolean is_config = false;
	/**
	 * Options of the loaded product, read by checktoOptionData; it is only replaced when the
	 * product has options, so it stays empty otherwise.
	 */
	private ArrayList<ProductCustomeOption> tempProductOptionList=new ArrayList<ProductCustomeOption>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only inflates here; the views are looked up in InitView, once the activity exists.
		view = inflater.inflate(R.layout.product_info_new_full_screen, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Called here rather than in onCreateView because InitView needs both getView() and
		// getActivity().
		InitView();
	}

	private void InitView()
	{
		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();
		// Panning keeps the layout size fixed when the keyboard opens for the postal code or
		// option text boxes.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The caller must supply both "productId" and "setmenu"; a missing setmenu makes the
		// equals call in setMenuUI throw.
		setProductId = getArguments().getString("productId");
		setMenu = getArguments().getString("setmenu");
		Log.e("call idddfrag", "" + setProductId);
		application = (ObreLixApplication) getActivity().getApplicationContext();
// return layout

		llforreturn = (LinearLayout) getView().findViewById(R.id.llforreturn);
		heart = (LikeButton) getView().findViewById(R.id.heart);
		sv = (ScrollView) getView().findViewById(R.id.product_info_new_scrollView);
		addwishlist = (TextView) getView().findViewById(R.id.wishlisttxt);

		tvProductName = (TextView) getView().findViewById(R.id.product_info_new_tv_productName);
		tvSku = (TextView) getView().findViewById(R.id.product_info_new_tv_sku);
		tvOldPrice = (TextView) getView().findViewById(R.id.product_info_new_tv_oldPrice);
		tvNewPrice = (TextView) getView().findViewById(R.id.product_info_new_tv_newPrice);
		addtocart = (ImageView) getView().findViewById(R.id.productaddtocart);

		tvTagQuickOverview = (TextView) getView().findViewById(R.id.product_info_new_tv_tag_quickOverview);
		tvTagDiscription = (TextView) getView().findViewById(R.id.product_info_new_tv_tag_productDescription);
		tvQuickOverview = (TextView) getView().findViewById(R.id.product_info_new_tv_dicrip_quickOverview);
		tvDiscription = (TextView) getView().findViewById(R.id.product_info_new_tv_productDescription);
		tvTagSpecification = (TextView) getView().findViewById(R.id.product_info_new_tv_tag_specification);
		llSpecification = (LinearLayout) getView().findViewById(R.id.product_info_new_ll_specification);
		llforsize = (LinearLayout) getView().findViewById(R.id.llforsize);
		radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup1);
		llOptionView = (LinearLayout) getView().findViewById(R.id.product_info_new_ll_optionView);
		viewPager = (ViewPager) getView().findViewById(R.id.product_info_new_viewpager);
		viewIndicator = (CirclePageIndicator) getView().findViewById(R.id.product_info_new_indicator);
		tvInStock = (TextView) getView().findViewById(R.id.product_info_new_tv_inStock);

		ImageView notocall = (ImageView)getView().findViewById(R.id.notocall);
		// The call sits inside try because startActivity throws when no installed activity can
		// take the intent, for example a market link with no store app.
		notocall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					callwhatsapp();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Must run before the load task starts: onPostExecute tags tvMenuShare and setCartButton
		// writes tvMenuAddCart, both bound in setMenuUI.
		setMenuUI();
		llforreturn.setOnClickListener(this);
		tvTagDiscription.setOnClickListener(this);
		// These ids double as toggle state for onClick: 1 means collapsed with a right arrow, 2
		// means expanded with a down arrow. onClick finds the tags by reference, not by id.
		tvTagDiscription.setId(Integer.valueOf("1"));
		tvTagQuickOverview.setOnClickListener(this);
		tvTagQuickOverview.setId(Integer.valueOf("1"));
		tvTagSpecification.setOnClickListener(this);
		tvTagSpecification.setId(Integer.valueOf("1"));
		addtocart.setOnClickListener(this);
		tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		ivSale = (ImageView) getView().findViewById(R.id.product_info_new_iv_sale);
		ivNew = (ImageView) getView().findViewById(R.id.product_info_new_iv_new);
		tvOffParice = (TextView) getView().findViewById(R.id.product_info_new_tv_off);

		tvAvelabelLocation = (TextView) getView().findViewById(R.id.checkpincodetext);
		btnChackAvelabelLocation = (Button) getView().findViewById(R.id.product_info_btn_check);
		edtZipcode = (EditText) getView().findViewById(R.id.product_info_edt_pincode);
		// Caps the postal code at six characters; shorter input is still accepted and sent.
		edtZipcode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		btnChackAvelabelLocation.setOnClickListener(this);
		tvAvelabelLocation.setVisibility(View.GONE);
		// Without a network no load runs and only the dialog appears, so the views keep their
		// layout defaults and the price stays unset.
		if (Util.isNetworkAvailable(getActivity()))
		{
			new GetListDataTask(getActivity(), setProductId).execute();
		}
		else
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources()
					.getString(R.string.tag_noInternet), getActivity(), false);
		}


		// Liking needs a saved customer id. With one and a network it sends the wishlist add and
		// marks both the heart and the bar icon; offline it resets both and shows a dialog;
		// without a login it clears the heart and asks the user to log in.
		heart.setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {

				// A customer id that is non-empty after trimming is what every path in this class
				// treats as being logged in.
				if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
					if (Util.isNetworkAvailable(getActivity())) {
						new AddWishItemTask(getActivity(), setProductId).execute();
						tvMenuAddWishList.setImageResource(R.drawable.heartred);
						heart.setLiked(true);
					} else {
						tvMenuAddWishList.setImageResource(R.drawable.wishlistproduct);
						Util.displayDialog(getActivity().getResources().getString(R.string.app_name),
								getActivity().getResources().getString(R.string.tag_noInternet), getActivity(), false);
						heart.setLiked(false);
					}
				}
				else {
					heart.setLiked(false);
					Toast.makeText(getActivity(), getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();

				}

			}

	@Override
	public void unLiked(LikeButton likeButton) {
		if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
			if (Util.isNetworkAvailable(getActivity())) {
				new AddWishItemTask(getActivity(), setProductId).execute();
				tvMenuAddWishList.setImageResource(R.drawable.heartred);
				heart.setLiked(true);
			} else {
				tvMenuAddWishList.setImageResource(R.drawable.wishlistproduct);
				Util.displayDialog(getActivity().getResources().getString(R.string.app_name),
						getActivity().getResources().getString(R.string.tag_noInternet), getActivity(), false);
				heart.setLiked(false);
			}
		} else {
			heart.setLiked(false);
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();

		}


	}
		});


	// Same login and network checks as the heart, and it also sets count to 1 after a send and to
	// 0 when offline.
	addwishlist.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
				if (Util.isNetworkAvailable(getActivity())) {
					new AddWishItemTask(getActivity(), setProductId).execute();
					tvMenuAddWishList.setImageResource(R.drawable.heartred);
					heart.setLiked(true);
					count=1;
				} else {
					tvMenuAddWishList.setImageResource(R.drawable.wishlistproduct);
					Util.displayDialog(getActivity().getResources().getString(R.string.app_name),
							getActivity().getResources().getString(R.string.tag_noInternet), getActivity(), false);
					heart.setLiked(false);
					count=0;
				}
			}
			else {
				heart.setLiked(false);
				Toast.makeText(getActivity(), getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();

			}


		}
	});

	}
	public void callwhatsapp() {
		// opens a WhatsApp chat with the support number, or the store page when WhatsApp is missing
		String smsNumber = "+910000000000";
		boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");  if (isWhatsappInstalled) {
			Intent sendIntent = new Intent("android.intent.action.MAIN"); sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
			// The chat id is the number with its separators stripped plus a fixed server suffix;
			// naming the Conversation component opens that chat directly instead of a chooser.
			sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(smsNumber)+"@s.whatsapp.net");
			startActivity(sendIntent);} else {
			// When the app is absent the user gets a toast and the store listing for it instead.
			Uri uri = Uri.parse("market://details?id=com.whatsapp");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			startActivity(goToMarket); }

	} private boolean whatsappInstalledOrNot(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that isn't installed, so
		// reaching the next line means the package is present.
		PackageManager packageManager = getActivity().getPackageManager();
		boolean app_installed;
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;

	}
	/**
	 * Picks the bottom bar from setMenu. MENU_FULL shows bar 2 with cart, share and wishlist;
	 * MENU_HAFE shows bar 1 with cart and share only; MENU_NO hides both. The views of a hidden
	 * bar are still bound, without listeners, since loading and the wishlist set them.
	 */
	private void setMenuUI()
	{
		llMenuBottam1 = (LinearLayout) getView().findViewById(R.id.product_view_ll_bottomMenu1);
		llMenuBottam2 = (LinearLayout) getView().findViewById(R.id.product_view_ll_bottomMenu2);
		if (setMenu.equals(MENU_FULL))
		{
			llMenuBottam2.setVisibility(View.VISIBLE);
			llMenuBottam1.setVisibility(View.GONE);
			tvMenuAddCart = (TextView) getView().findViewById(R.id.product_view_tv_menuAddCard);
			// The cart button's color comes from a string saved under "clr" in the default
			// preferences and must be one Color.parseColor can read.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
			String clr = preferences.getString("clr", "defaultStringIfNothingFound");
			tvMenuAddCart.setBackgroundColor(Color.parseColor(clr));
			tvMenuShare = (ImageView) getView().findViewById(R.id.product_view_tv_menuShareing);
			tvMenuAddWishList = (ImageView) getView().findViewById(R.id.product_view_tv_menuAddWishlist);
			tvMenuAddCart.setOnClickListener(this);
			tvMenuShare.setOnClickListener(this);
			tvMenuAddWishList.setOnClickListener(this);

		}else if (setMenu.equals(MENU_HAFE))
		{
			llMenuBottam2.setVisibility(View.GONE);
			llMenuBottam1.setVisibility(View.VISIBLE);
			tvMenuAddCart = (TextView) getView().findViewById(R.id.product_view_tv_addCard);
			tvMenuShare = (ImageView) getView().findViewById(R.id.product_view_tv_share);
			// The wishlist icon is looked up by the full bar's id even here, so the heart and
			// wishlist paths can still set its image.
			tvMenuAddWishList = (ImageView) getView().findViewById(R.id.product_view_tv_menuAddWishlist);
			tvMenuAddCart.setOnClickListener(this);
			tvMenuShare.setOnClickListener(this);
		}else if (setMenu.equals(MENU_NO))
		{
			llMenuBottam2.setVisibility(View.GONE);
			llMenuBottam1.setVisibility(View.GONE);
			// With no bar shown the views are still bound, because setCartButton and the load
			// write into them.
			tvMenuAddCart = (TextView) getView().findViewById(R.id.product_view_tv_addCard);
			tvMenuShare = (ImageView) getView().findViewById(R.id.product_view_tv_share);
			tvMenuAddWishList = (ImageView) getView().findViewById(R.id.product_view_tv_menuAddWishlist);

		}
	}
	/**
	 * isInStock holds the product's in-stock flag, so true here means the item can be bought.
	 * The view ids mark the state that onClick reads: 1 lets a cart request through, 3 stops it.
	 */
	private void setCartButton()
	{
		if (isInStock)
		{
			tvMenuAddCart.setId(Integer.valueOf("1"));
			tvMenuAddCart.setText("Buy Now");
			addtocart.setId(Integer.valueOf("1"));
			tvInStock.setVisibility(View.VISIBLE);
		}else
		{
			// Every cart path in onClick checks tvMenuAddCart's id, so this 3 also blocks the
			// floating button.
			tvMenuAddCart.setId(Integer.valueOf("3"));
			tvMenuAddCart.setText("Sold Out");
			tvInStock.setVisibility(View.GONE);
			addtocart.setId(Integer.valueOf("3"));
			// A sold-out product hides the floating cart button entirely, along with the in-stock
			// label.
			addtocart.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The floating cart button of a configurable product takes this path too: a size is needed.
		if (v == tvMenuAddCart || v == addtocart && is_config)
		{
			// postOptionList is sent as it stands, with the choices made so far in the option
			// widgets.
			AppLog.Log("option Size",""+postOptionList.size());
			if(is_config){


				// Size buttons carry the child product id as their view id, so the checked id is
				// the product sent to the cart; -1 means nothing is checked. E.g. sizes S and M
				// built with ids 101 and 102: picking M sends "102".
				int selectedId = radioGroup.getCheckedRadioButtonId();
				if(selectedId==-1){
					Toast.makeText(application, "Please select size first !!!",Toast.LENGTH_SHORT).show();

				}
				else {
					// Id 1 is set by setCartButton for an in-stock product; a sold-out one falls
					// through without a message.
					if (tvMenuAddCart.getId() == Integer.valueOf("1")) {
						if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
							// Every required option that has a widget must already have an entry
							// in postOptionList; see checktoOptionData.
							if (checktoOptionData()) {
								new AddToCartToWebTask(getActivity(), "" + selectedId, 1, postOptionList).execute();
							} else {
								Toast.makeText(getActivity(), "Please add your Option", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();
							Bundle bundle = new Bundle();
							// The bundle marks this screen as the origin for the LoginFragment
							// added to the container.
							bundle.putString("beckScreen", "productviewfull");
							fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, bundle, true, "LoginFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);

						}
					}
				}
			}

			else
			{
				// Non-configurable product: the loaded product's own id is sent, with quantity 1
				// and the chosen options.
				if (tvMenuAddCart.getId() == Integer.valueOf("1"))
				{
					if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0)
					{
						if (checktoOptionData()){
							new AddToCartToWebTask(getActivity(), setProductId, 1, postOptionList).execute();
						}
						else {
							Toast.makeText(getActivity(), "Please add your Option", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("beckScreen", "productviewfull");
						fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, bundle, true, "LoginFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);

					}
				}

			}



		}else if (v == addtocart)
		{
			// Reached only for a product that isn't configurable, since the first branch takes
			// addtocart when is_config is set; without a login this path opens the login screen
			// with no toast.
			AppLog.Log("option Size",""+postOptionList.size());
			if (tvMenuAddCart.getId() == Integer.valueOf("1"))
			{
				if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0)
				{
					if (checktoOptionData()){
						new AddToCartToWebTask(getActivity(), setProductId, 1, postOptionList).execute();
					}
					else {
						Toast.makeText(getActivity(), "Please add your Option", Toast.LENGTH_SHORT).show();
					}
				}else
				{                    Bundle bundle = new Bundle();
					bundle.putString("beckScreen", "productviewfull");
					fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, bundle, true, "LoginFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);

				}
			}



		}else if (v == btnChackAvelabelLocation)
		{
			Util.hideSoftKeyboard(getActivity());
			// A non-empty code with a network starts the check, and no network shows the dialog;
			// with a network and an empty code no branch runs, so the tap does nothing.
			if (Util.isNotEmpaty(edtZipcode.getText().toString()) && Util.isNetworkAvailable(getActivity()))
			{
				new GetLocationAvelabelTask(getActivity(), edtZipcode.getText().toString()).execute();
			}else if (!Util.isNetworkAvailable(getActivity()))
			{
				Util.displayDialog(getResources().getString(R.string.app_name),
						getResources().getString(R.string.tag_noInternet), getActivity(),
						false);
			}else if (Util.isNotEmpaty(edtZipcode.getText().toString()))
			{

			}
		}
		else if (llforreturn == v)
		{
			showdialogreturn();
		}

		else if (tvTagDiscription == v)
		{
			// Id 1 expands: it shows the text, focuses it and scrolls to the bottom so it comes
			// into view, then marks 2. Any other id collapses and marks 1.
			if (v.getId() == Integer.valueOf("1"))
			{
				tvDiscription.setVisibility(View.VISIBLE);
				tvDiscription.requestFocus();
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			}else
			{
				tvDiscription.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}

		}
		else if (tvTagQuickOverview == v)
		{
			if (v.getId() == Integer.valueOf("1"))
			{
				tvQuickOverview.setVisibility(View.VISIBLE);
				tvQuickOverview.requestFocus();
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.setId(Integer.valueOf("2"));
			}else
			{
				tvQuickOverview.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}

		}
		else if (tvTagSpecification == v)
		{
			// Same toggle as the two text sections, but with no focus or scroll.
			if (v.getId() == Integer.valueOf("1"))
			{
				llSpecification.setVisibility(View.VISIBLE);
				llSpecification.getChildCount();
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			}else
			{
				llSpecification.setVisibility(View.GONE);
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}

		}else if (tvMenuShare == v)
		{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tvProductName.getText().toString());

			// The tag holds the share URL set by the load; a missing tag, an empty one or the text
			// "null" falls back to a fixed store address.
			if( (v.getTag() == null) || ( v.getTag().toString().isEmpty())||  (v.getTag().toString().equals("null")))
			{
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.store.example/");
			}else
			{
				sendIntent.putExtra(Intent.EXTRA_TEXT, v.getTag().toString());
			}
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}else if (tvMenuAddWishList  == v)
		{
			// Unlike the heart listener, this path leaves the heart's liked state unchanged.
			if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0)
			{
				if (Util.isNetworkAvailable(getActivity()))
				{
					new AddWishItemTask(getActivity(), setProductId).execute();
					tvMenuAddWishList.setImageResource(R.drawable.heartred);

				}else
				{
					tvMenuAddWishList.setImageResource(R.drawable.wishlistproduct);
					Util.displayDialog(getActivity().getResources().getString(R.string.app_name),
							getActivity().getResources().getString(R.string.tag_noInternet), getActivity(), false);
				}
			}else
			{
				Toast.makeText(getActivity(),
						getResources().getString(R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the availability service about one postal code off the main thread and shows its reply
	 * under the input, behind a progress dialog that the user can't dismiss.
	 */
	public class GetLocationAvelabelTask extends AsyncTask<Void, Void, Integer>
	{

		private ProgressDialog mDialog = null;
		private Activity mActivity = null;
		private String zipCode;
		private WSGetAvelebalLocation wsGetAvelebalLocation;

		public GetLocationAvelabelTask(Activity activity, String zipcode)
		{
			mActivity = activity;
			zipCode = zipcode;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);

			mDialog.setCancelable(false);

			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(false);
				}
			});
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancelling this task closes the whole host activity, not just the dialog.
			mActivity.finish();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsGetAvelebalLocation = new WSGetAvelebalLocation(mActivity);
			return wsGetAvelebalLocation.executeWebservice(zipCode);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}

			// The reply text is shown for every result; only its color or a dialog depends on the
			// code.
			tvAvelabelLocation.setVisibility(View.VISIBLE);
			tvAvelabelLocation.setText(wsGetAvelebalLocation.getMessage());

			// Result 2 shows the message in a dialog. Any other result colors it: the header color
			// when it equals the not-available string, the other color otherwise.
			if (result != 2)
			{
				if (wsGetAvelebalLocation.getMessage().equalsIgnoreCase(
						mActivity.getResources().getString(R.string.tag_notAvailable)))
				{
					tvAvelabelLocation.setTextColor(mActivity.getResources().getColor(
							R.color.header_Color));
				}else
				{
					tvAvelabelLocation.setTextColor(mActivity.getResources().getColor(
							R.color.gplus_color_1));
				}
			}else
			{

				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
						wsGetAvelebalLocation.getMessage(), mActivity, false);
			}

		}

	}

	/**
	 * Loads the product by id in the background; onPostExecute then fills every product view on
	 * the main thread, behind a progress dialog the user can't dismiss.
	 */
	public class GetListDataTask extends AsyncTask<Void, Void, Integer>
	{
		private ProgressDialog mDialog = null;
		private Activity mActivity = null;
		private String productID;
		private WSProductInfo wsProductInfo;

		public GetListDataTask(Activity activity, String setProductId)
		{
			mActivity = activity;
			productID = setProductId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsProductInfo = new WSProductInfo(mActivity);
			// Returns the service's status code; onPostExecute treats only 1 as success.
			return wsProductInfo.executeWebservice(productID);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			if (result == 1)
			{
				// Any exception while filling the views, such as a price that won't parse or a
				// size id that isn't a number, is logged and shown as the server-failure dialog;
				// views filled before it keep their new values.
				try
				{
					tvProductName.setText(Html.fromHtml(wsProductInfo.getProductInfo().getName()));
					tvSku.setText("SKU: " + wsProductInfo.getProductInfo().getSku());
					// The share URL rides on the share icon's tag, where onClick reads it.
					tvMenuShare.setTag(wsProductInfo.getProductInfo().getProductShearUrl());
					isInStock = wsProductInfo.getProductInfo().isInStock();
					// Only the exact string "1" marks a configurable product; any other value
					// hides the size row.
					if(wsProductInfo.getProductInfo().getIs_configurable().equals("1")){
						is_config = true;
						llforsize.setVisibility(View.VISIBLE);
						// One radio button per size. Sizes and product_ids are paired by index, so
						// product_ids must be at least as long and hold integers: sizes [s, m]
						// with ids [101, 102] give buttons S and M with ids 101 and 102.
						for(int index = 0; index < wsProductInfo.getProductInfo().getSizes().size(); index++){
							// RadioGroup.LayoutParams takes raw pixels, so each size button is 70
							// by 70 pixels on every screen density.
							RadioGroup.LayoutParams params =new RadioGroup.LayoutParams(70,70);
							RadioButton radioButton = new RadioButton(getActivity());
							params.setMargins(5,5,5,5);
							radioButton.setLayoutParams(params);
							radioButton.setGravity(Gravity.CENTER);
							radioButton.setId(Integer.parseInt(wsProductInfo.getProductInfo().getProduct_ids().get(index)));
							radioButton.setText(wsProductInfo.getProductInfo().getSizes().get(index).toUpperCase());
							radioButton.setPadding(5,5,5,5);
							radioButton.setBackground(getResources().getDrawable(R.drawable.rbtn_selector));
							radioButton.setTextColor(getResources().getColorStateList(R.color.rbtn_textcolor_selector));
							// Removing the radio drawable lets the selector background alone show
							// which size is checked.
							radioButton.setButtonDrawable(null);
							radioGroup.addView(radioButton);
						}

					}
					else {
						is_config=false;
						llforsize.setVisibility(View.GONE);
					}

					// Runs after isInStock is set, since setCartButton reads it.
					setCartButton();
					tvOldPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.lightgrey));
					tvNewPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.textcolor));
					// With a special price the regular one is struck through and the discount
					// badge shown; without one only the regular price is shown.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialPrice()))
					{
						tvOldPrice.setText(getResources().getString(R.string.app_payment) +
								formatter.format(Double.valueOf(wsProductInfo.getProductInfo()
										.getPrice())));
						tvNewPrice.setText(getResources().getString(R.string.app_payment) +
								formatter.format(Double.valueOf(wsProductInfo.getProductInfo()
										.getSpecialPrice())));
						setPrice = Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice());
						tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
						// Discount as a rounded percent: price 1000 and special 750 give 100 -
						// 75000/1000 = 25, shown as "25%" over "OFF". A zero regular price divides
						// by zero in doubles and prints no usable percent.
						Double offPercent = 100 - ((Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice()) * 100) /
								Double.valueOf(wsProductInfo.getProductInfo().getPrice()));
						tvOffParice.setText(""+Math.round(offPercent)  + "%" +"\nOFF");
						tvOffParice.setVisibility(View.VISIBLE);
					}else
					{
						tvOldPrice.setVisibility(View.GONE);
						tvOffParice.setVisibility(View.GONE);
						// With neither price present, setPrice is left as it was and the new-price
						// view keeps its previous text.
						if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getPrice()))
						{
							tvNewPrice.setText(getResources().getString(R.string.app_payment) +
									formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));
							setPrice = Double.valueOf(wsProductInfo.getProductInfo().getPrice());
						}

					}

					// A present description starts expanded, so its tag gets id 2 and the down
					// arrow to match; with none, both tag and text are hidden.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getDescription())) {
						tvDiscription.setText(Html.fromHtml(wsProductInfo.getProductInfo().getDescription()));
						tvDiscription.setVisibility(View.VISIBLE);
						tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagDiscription.setId(Integer.valueOf("2"));
					}
					else
					{
						tvDiscription.setVisibility(View.GONE);
						tvTagDiscription.setVisibility(View.GONE);
					}
					// The short description follows the same rule: it starts expanded with id 2,
					// or both views are hidden.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getShortDescription()))
					{
						tvQuickOverview.setText(Html.fromHtml(wsProductInfo.getProductInfo().getShortDescription()));
						tvQuickOverview.setVisibility(View.VISIBLE);
						tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagQuickOverview.setId(Integer.valueOf("2"));
					}else
					{
						tvTagQuickOverview.setVisibility(View.GONE);
						tvQuickOverview.setVisibility(View.GONE);

					}

					// The sale badge: both special dates are checked as a range, a single date alone
					// (as in ProductInfoFragment); with no dates it is hidden.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate())){

						AppLog.Log("get validation sp 1", "" +
								Util.isVelideDateBoth(wsProductInfo.getProductInfo()
										.getSpecialFromDate(),wsProductInfo.getProductInfo()
										.getSpecialToDate()));

						if (Util.isVelideDateBoth(wsProductInfo.getProductInfo()
								.getSpecialFromDate(), wsProductInfo.getProductInfo()
								.getSpecialToDate()))
						{
							ivSale.setVisibility(View.VISIBLE);
						}else
						{
							ivSale.setVisibility(View.GONE);
						}
					}else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate()))
					{
						AppLog.Log("get validation sp 2", "" + Util.isVelideForToDateBoth
								(wsProductInfo.getProductInfo().getSpecialToDate()));
						if (Util.isVelideForToDateBoth(wsProductInfo.getProductInfo()
								.getSpecialToDate()))
						{
							ivSale.setVisibility(View.VISIBLE);
						}else
						{
							ivSale.setVisibility(View.GONE);
						}

					}else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate()))
					{
						AppLog.Log("get validation sp 3", "" + Util.isVelideForFromDateBoth
								(wsProductInfo.getProductInfo().getSpecialFromDate()));
						if (Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo()
								.getSpecialFromDate()))
						{
							ivSale.setVisibility(View.VISIBLE);
						}else
						{
							ivSale.setVisibility(View.GONE);
						}
					}else
					{
						ivSale.setVisibility(View.GONE);
					}

					// Same three-way date check as the sale badge, applied to the news dates to
					// show or hide the new badge.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate())){

						AppLog.Log("get validation new 1", "" +
								Util.isVelideDateBoth(wsProductInfo.getProductInfo()
										.getNewsFromDate(),wsProductInfo.getProductInfo()
										.getNewsToDate()));

						if (Util.isVelideDateBoth(wsProductInfo.getProductInfo()
								.getNewsFromDate(), wsProductInfo.getProductInfo()
								.getNewsToDate()))
						{
							ivNew.setVisibility(View.VISIBLE);
						}else
						{
							ivNew.setVisibility(View.GONE);
						}
					}else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate()))
					{
						AppLog.Log("get validation new 2", "" + Util.isVelideForToDateBoth
								(wsProductInfo.getProductInfo().getNewsToDate()));
						if (Util.isVelideForToDateBoth(wsProductInfo.getProductInfo()
								.getNewsToDate()))
						{
							ivNew.setVisibility(View.VISIBLE);
						}else
						{
							ivNew.setVisibility(View.GONE);
						}

					}else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate()))
					{
						AppLog.Log("get validation new 3", "" + Util.isVelideForFromDateBoth
								(wsProductInfo.getProductInfo().getNewsFromDate()));
						if (Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo()
								.getNewsFromDate()))
						{
							ivNew.setVisibility(View.VISIBLE);
						}else
						{
							ivNew.setVisibility(View.GONE);
						}
					}else
					{
						ivNew.setVisibility(View.GONE);
					}
					// A fresh list before setOptionView, because radio rows record their default
					// choice while being built and would otherwise land on top of an earlier
					// product's choices.
					postOptionList = new ArrayList<>();
					if(wsProductInfo.getProductInfo().getProductOptionList().size()>0){
						setOptionView(wsProductInfo.getProductInfo().getProductOptionList());
						tempProductOptionList=wsProductInfo.getProductInfo().getProductOptionList();

					}

					// Cleared first so a repeat load doesn't stack a second set of rows.
					if (llSpecification.getChildCount()>0)
					{
						llSpecification.removeAllViews();
					}
					int specCount = 0;
					for (int i = 0; i < wsProductInfo.getProductInfo().getSpecificationArry().size(); i++)
					{
						// Rows whose value is the text "null", or "No" in any case, are skipped;
						// specCount counts only the rows kept.
						if (!wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equals("null") &&
								!wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equalsIgnoreCase("No")){
							View addView = new View(mActivity);
							LayoutInflater inflater =   (LayoutInflater)mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
							addView = inflater.inflate(R.layout.specification_ui, null);
							TextView tvLabel = (TextView) addView.findViewById(R.id.specification_ui_label);
							TextView tvValue = (TextView) addView.findViewById(R.id.specification_ui_value);
							tvLabel.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getLabel()));
							tvValue.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue()));
							llSpecification.addView(addView);
							specCount++;
						}


					}
					// The section starts expanded, so the tag gets id 2 and the down arrow; when
					// no row was kept the tag is hidden further down while the empty container
					// stays visible.
					llSpecification.setVisibility(View.VISIBLE);

					tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
					tvTagSpecification.setId(Integer.valueOf("2"));

					imgAdapter = new ProductViewPegarAdapter(mActivity);

					imageListZoom = new ImageListModel();
					// Without a gallery the single main image path becomes a one-item list, so the
					// pager gets one page even then.
					if (wsProductInfo.getProductInfo().getImageList().size()>0)
					{
						imageListZoom.setImagePath(wsProductInfo.getProductInfo().getImageList());

					}else
					{
						String path = wsProductInfo.getProductInfo().getImagePath();
						ArrayList<String> listPath = new ArrayList<>();
						listPath.add(path);
						imageListZoom.setImagePath(listPath);
					}
					imgAdapter.setValu(imageListZoom);
					viewPager.setAdapter(imgAdapter);
					// The indicator is bound after the adapter is set, since it reads its page
					// count from the pager.
					viewIndicator.setViewPager(viewPager);
					viewPager.setCurrentItem(0);
					imgAdapter.notifyDataSetChanged();
					tvProductName.setFocusable(true);
					if (specCount == 0)
					{
						tvTagSpecification.setVisibility(View.GONE);
					}
				} catch (Exception e)
				{
					Log.e("error", ""+e);
					Util.displayDialog(
							mActivity.getResources().getString(R.string.app_name),
							mActivity.getResources().getString(R.string.tag_serverFailMessage),
							mActivity, true);
				}
			}else
			{
				// Any status other than 1 shows the timeout dialog and leaves the views unfilled.
				Util.displayDialog(
						mActivity.getResources().getString(R.string.app_name),
						mActivity.getResources().getString(R.string.tag_timeOut), mActivity,
						false);
			}
		}
	}

	/**
	 * Builds the return-policy dialog from its layout: the OK button closes it and the read-more
	 * link opens CMSActivity with a page key and a title.
	 */
	private void showdialogreturn() {
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context, R.style.TransparantBlackDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialogforreturn, null);
		dialog.setContentView(view);
		dialog.setCancelable(true);

		TextView readmore = (TextView) view.findViewById(R.id.readmore);
		View viewline = view.findViewById(R.id.viewline);
		TextView tvMsg = (TextView) view.findViewById(R.id.alert_dialog_tv_messahg);
		CircleImageView btnOk = (CircleImageView) view.findViewById(R.id.alert_dialog_btn_ok);
		// Lets a long message scroll inside its own text view instead of growing the dialog.
		tvMsg.setMovementMethod(new ScrollingMovementMethod());

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// Shown only while the activity isn't finishing and the dialog isn't already up.
		if (!((Activity) context).isFinishing() && !dialog.isShowing())
		{
			dialog.show();
		}

		readmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CMSActivity.class);
				intent.putExtra("cmskey", "12");
				intent.putExtra("title", "Return Policy");
				context.startActivity(intent);
			}
		});

		dialog.show();

	}

	/**
	 * Returns true when every required option that setOptionView can render has an entry in
	 * postOptionList.
	 */
	private boolean checktoOptionData()
	{

		tempProductOptionList.size();
		ArrayList<String> tempCheck = new ArrayList<String>();
		// Time, date_time, date and file options get no widget, so they are never demanded here.
		// With no options at all the list stays empty and the check passes.
		for (int i= 0; i<tempProductOptionList.size(); i++)
		{
			if (tempProductOptionList.get(i).isOptIsRequired())
			{
				if (!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("time") && !
						tempProductOptionList.get(i).getOptType().equalsIgnoreCase("date_time") && !
						tempProductOptionList.get(i).getOptType().equalsIgnoreCase("date") &&
						!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("file"))
				{
					tempCheck.add(tempProductOptionList.get(i).getOptId());
					AppLog.Log("add id ",tempProductOptionList.get(i).getOptId());

				}
			}
		}
		AppLog.Log("after chek remaider list",""+tempCheck.size());

		// Each posted option id strikes its match from the remaining ids. E.g. required ids 7 and
		// 9 with only 7 posted leave 9, so the result is false.
		for (int i=0; i<postOptionList.size();i++)
		{
			for (int j=0; j<tempCheck.size();j++)
			{
				AppLog.Log("option id ",tempCheck.get(j) +"  "+postOptionList.get(i).getOptionId());
				if (tempCheck.get(j).equalsIgnoreCase(postOptionList.get(i).getOptionId()))
				{
					tempCheck.remove(j);
				}
			}
		}

		if (tempCheck.size()==0)
		{
			return true;

		}else
		{
			return false;
		}
	}

	/**
	 * Builds one row per option into llOptionView according to its type: area and field give text
	 * boxes, drop_down a spinner, multiple a list of checkbox rows, radio a group and checkbox a
	 * set of boxes; time, date, date_time and file are skipped. Each widget's listener calls its
	 * matching helper, which updates postOptionList and reprices.
	 */
	private void setOptionView(final ArrayList<ProductCustomeOption> productOptionList)
	{
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		for (int i=0; i<productOptionList.size(); i++){
			if (!productOptionList.get(i).getOptType().equalsIgnoreCase("time") &&
					!productOptionList.get(i).getOptType().equalsIgnoreCase("date_time")
					&& !productOptionList.get(i).getOptType().equalsIgnoreCase("date") &&
					!productOptionList.get(i).getOptType().equalsIgnoreCase("file"))
			{
				if (productOptionList.get(i).getOptType().equalsIgnoreCase("area")){
					// Copied into a final local so the listener can read this option's price
					// later, after the loop has moved on.
					final int optionIndex = i;
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);
					final EditText myEditText = (EditText) addView.findViewById(R.id.custome_optioneview_edt);
					myEditText.setVisibility(View.VISIBLE);
					myEditText.setTextColor(getResources().getColor
							(R.color.coustome_option_text_Color));
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);

					// A nonzero price is added to the title: a title Note priced 50 reads "Note
					// +", then the currency string and 50.00. The price must parse as a double.
					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0.0000)
					{
						tvTitle.setText(productOptionList.get(i).getOptTitle() + "  +" +
								getResources().getString(R.string.app_payment)+
								formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
					}else
					{
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}
					myEditText.setMaxLines(4);
					myEditText.setMinLines(4);
					myEditText.setSingleLine(false);
					// The tag carries the option id that the watcher posts with the text.
					myEditText.setTag(productOptionList.get(i).getOptId());

					myEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							// Text that is blank after trimming removes the entry, so an emptied
							// box no longer counts toward the price or the required-option check.
							if (s.toString().trim().length()>0)
							{
								addToOptionJsonText(myEditText.getTag().toString(), s.toString(),
										productOptionList.get(optionIndex).getOptPrice());

							}else
							{
								removeToOptionJsonText(myEditText.getTag().toString(),
										productOptionList.get(optionIndex).getOptPrice());
							}
						}
					});

					llOptionView.addView(addView);

				}else if (productOptionList.get(i).getOptType().equalsIgnoreCase("field"))
				{
					final int optionIndex = i;
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);
					llmain.setVisibility(View.GONE);
					final EditText myEditText = (EditText) addView.findViewById(R.id.custome_optioneview_edt);
					myEditText.setVisibility(View.VISIBLE);
					myEditText.setTextColor(getResources().getColor
							(R.color.coustome_option_text_Color));
					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0.0000) {
						tvTitle.setText(productOptionList.get(i).getOptTitle() + "  +" +
								getResources().getString(R.string.app_payment) +
								formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
					} else {
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}
					myEditText.setTag(productOptionList.get(i).getOptId());
					// A field is the one-line form of the same text option; its listener behaves
					// the same as the area's.
					myEditText.setSingleLine(true);
					myEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							if (s.toString().trim().length()>0)
							{
								addToOptionJsonText(myEditText.getTag().toString(), s.toString(),
										productOptionList.get(optionIndex).getOptPrice());

							}else
							{
								removeToOptionJsonText(myEditText.getTag().toString(),
										productOptionList.get(optionIndex).getOptPrice());
							}
						}
					});
					llOptionView.addView(addView);

				}else if (productOptionList.get(i).getOptType().equalsIgnoreCase("drop_down"))
				{
					final int mainPotion = i;
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);
					Spinner optionSpinner = (Spinner) addView.findViewById(R.id.custome_optioneview_spi_spinner);
					optionSpinner.setVisibility(View.VISIBLE);
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(i).getOptTitle());
					OptionItemSpinnerAdapter adapter = new OptionItemSpinnerAdapter(getActivity());
					adapter.setValu(productOptionList.get(i).getOptionList());
					optionSpinner.setAdapter(adapter);

					// The spinner also reports its first selection, so the first choice is
					// normally recorded without a tap; later picks update that entry in place.
					optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							addToOptionJsonSpinner(productOptionList.get(mainPotion).getOptId(),
									productOptionList.get(mainPotion).getOptionList().get(position).getOptionTypeId(),
									productOptionList.get(mainPotion).getOptionList().get(position).getPrice());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
					llOptionView.addView(addView);

				}else if (productOptionList.get(i).getOptType().equalsIgnoreCase("multiple"))
				{

					final int mainPotion = i;
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);
					LinearLayout llmultipalItem = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_multipal);
					llmultipalItem.setVisibility(View.VISIBLE);
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(i).getOptTitle());
					for (int j=0; j<productOptionList.get(i).getOptionList().size(); j++)
					{
						final int potion = j;
						View addView1 = new View(getActivity());
						LayoutInflater inflater1 =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
						addView1 = inflater1.inflate(R.layout.drop_down_list_row, null);
						TextView tv = (TextView) addView1.findViewById
								(R.id.SelectOption);
						CheckBox chkbox = (CheckBox) addView1.findViewById
								(R.id.checkbox);
						tv.setText(productOptionList.get(i).getOptionList().get(j).getTitle());
						chkbox.setTextColor(getResources().getColor
								(R.color.coustome_option_text_Color));
						// Each checked choice becomes its own entry, keyed by option id and choice
						// id with empty text; unchecking removes the entry matching all three.
						chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

								if (isChecked)
								{
									addToOptionJson(productOptionList.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion).getOptionList().get
													(potion).getOptionTypeId(), "",
											productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());

								}else
								{
									removeToOptionJson(productOptionList.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion).getOptionList().get
													(potion).getOptionTypeId(), "",
											productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
								}

							}
						});
						llmultipalItem.addView(addView1);
					}

					llOptionView.addView(addView);
				}else if (productOptionList.get(i).getOptType().equalsIgnoreCase("radio"))
				{
					final int viewRedioPotion = i;
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(viewRedioPotion).getOptTitle());
					final RadioButton[] radioButton = new RadioButton[productOptionList.get
							(viewRedioPotion).getOptionList().size()];
					// This local group is separate from the size group field of the same name; its
					// tag holds the option id for the listener.
					RadioGroup radioGroup = new RadioGroup(getActivity());
					radioGroup.setOrientation(RadioGroup.VERTICAL);
					radioGroup.setTag(productOptionList.get(viewRedioPotion).getOptId());
					for (int j=0; j<productOptionList.get(viewRedioPotion).getOptionList().size(); j++)
					{
						final int potion = j;
						radioButton[potion] = new RadioButton(getActivity());
						// Ids run from 0 to n-1 as the choice indexes, so the listener maps a
						// checked id straight back into getOptionList.
						radioButton[potion].setId(potion);
						radioGroup.addView(radioButton[potion]);

						if (Double.valueOf(productOptionList.get(viewRedioPotion).getOptionList().get(potion).getPrice()) == 0.0000)
						{
							radioButton[potion].setText( productOptionList.get(viewRedioPotion).
									getOptionList().get(potion).getTitle());
						}else
						{
							radioButton[potion].setText( productOptionList.get(viewRedioPotion).
									getOptionList().get(potion).getTitle() + "  +" +
									getResources().getString(R.string.app_payment)
									+formatter.format(Double.valueOf(productOptionList.get(viewRedioPotion).
									getOptionList().get(potion).getPrice())));
						}
						radioButton[potion].setTextColor(getResources().getColor
								(R.color.coustome_option_text_Color));
					}
					radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {

							// Scans the children for the checked id and records that choice,
							// replacing any earlier entry for this option.
							for (int j=0; j<group.getChildCount(); j++)
							{
								final RadioButton btn=(RadioButton)group.getChildAt(j);
								if (btn.getId()==checkedId)
								{
									AppLog.Log("price ",productOptionList.get(viewRedioPotion).
											getOptionList().get(btn.getId()).getPrice());

									addToOptionJsonRadio(group.getTag().toString()
											,productOptionList.get(viewRedioPotion).
											getOptionList().get(btn.getId()).getOptionTypeId()
											,productOptionList.get(viewRedioPotion).
											getOptionList().get(btn.getId()).getPrice());
									break;
								}
							}
						}
					});
					// The first choice is preselected, so the option needs at least one choice.
					// Checking it fires the group listener, and the direct call below records the
					// same choice again, which the radio helper reduces to one entry.
					radioButton[0].setChecked(true);
					addToOptionJsonRadio(radioGroup.getTag().toString()
							,productOptionList.get(viewRedioPotion).
							getOptionList().get(0).getOptionTypeId()
							,productOptionList.get(viewRedioPotion).
							getOptionList().get(0).getPrice());
					llmain.addView(radioGroup);
					llOptionView.addView(addView);


				}else if (productOptionList.get(i).getOptType().equalsIgnoreCase("checkbox"))
				{
					View addView = new View(getActivity());
					LayoutInflater inflater =   (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
					addView = inflater.inflate(R.layout.custome_oprtionview, null);
					LinearLayout llmain = (LinearLayout) addView.findViewById(R.id.custome_optioneview_ll_main);
					TextView tvTitle = (TextView) addView.findViewById(R.id.custome_optioneview_tv_title);
					tvTitle.setText(productOptionList.get(i).getOptTitle());

					// Boxes are created in code, not from a row layout, but pair add and remove
					// the same way as the multiple type.
					CheckBox[] cb = new CheckBox[productOptionList.get(i).getOptionList().size()];

					for (int j = 0; j<productOptionList.get(i).getOptionList().size();j++)
					{
						final int potion = j;
						final int mainPotion = i;

						cb[potion] = new CheckBox(getActivity());
						if (Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j).getPrice()) == 0.0000)
						{
							cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle());
						}else
						{
							cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle() + "  +" +
									getResources().getString(R.string.app_payment)
									+formatter.format(Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j).getPrice())));
						}
						cb[potion].setTextColor(getResources().getColor
								(R.color.coustome_option_text_Color));
						cb[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
							{
								if (isChecked)
								{
									addToOptionJson(productOptionList.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion).getOptionList().get
													(potion).getOptionTypeId(), "",
											productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());

								}else
								{
									removeToOptionJson(productOptionList.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion).getOptionList().get
													(potion).getOptionTypeId(), "",
											productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
								}
							}
						});
						llmain.addView(cb[potion]);
					}
					llOptionView.addView(addView);
				}

			}

		}
	}
	/**
	 * Appends one entry without looking for an existing one, so each checked box is a separate
	 * entry, then reprices. Public and static so code without an instance can call it; it writes
	 * through the static tvNewPrice.
	 */
	public static void addToOptionJson(String optId, String optionTypeId, String stringMessage, String price)
	{

		PostOptionModel model = new PostOptionModel();
		model.setOptionId(optId);
		model.setOptionTypeId(optionTypeId);
		model.setStrVelus(stringMessage);
		model.setPrice(price);
		postOptionList.add(model);

		// Reprice: the base price plus every entry's price. E.g. setPrice 500 with entries priced
		// 50 and 25 shows 575.00 after the currency prefix. Each price must parse as a double and
		// setPrice must already be set.
		Double optionsTotal = 0.0;

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}

	/**
	 * Drops the entries with this option id before adding the new choice, so switching choices
	 * replaces the old price rather than adding to it.
	 */
	private void addToOptionJsonRadio(String optId, String optionTypeId, String price) {

		for (int i = 0; i<postOptionList.size();i++)
		{
			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
			{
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

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}

	private void addToOptionJsonText(String optId, String message, String price)
	{
		// Finds the last entry with this option id; found alone decides, since both found branches
		// do the same thing.
		int foundIndex = 0;
		boolean found = false;
		for (int i = 0; i<postOptionList.size();i++)
		{

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
			{
				foundIndex = i;
				found = true;
			}
		}
		// With no match a new entry is added with an empty choice id; with a match its text and
		// price are updated in place, so each box keeps one entry and its price counts once.
		if (foundIndex==0 && !found)
		{
			PostOptionModel model = new PostOptionModel();
			model.setOptionId(optId);
			model.setOptionTypeId("");
			model.setStrVelus(message);
			model.setPrice(price);
			postOptionList.add(model);
		}else if (found && foundIndex==0)
		{
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);

		}else if (found && foundIndex!=0)
		{
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);

		}
		Double optionsTotal = 0.0;

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}

	/**
	 * Same lookup as the text helper, but a match has its choice id and price updated while its
	 * text stays empty.
	 */
	private void addToOptionJsonSpinner(String optId, String optionType, String price)
	{
		int foundIndex = 0;
		boolean found = false;
		for (int i = 0; i<postOptionList.size();i++)
		{

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
			{
				foundIndex = i;
				found = true;
			}
		}
		// No match yet, as for the spinner's first selection, appends a new entry.
		if (foundIndex==0 && !found)
		{
			PostOptionModel model = new PostOptionModel();
			model.setOptionId(optId);
			model.setOptionTypeId(optionType);
			model.setStrVelus("");
			model.setPrice(price);
			postOptionList.add(model);
		} else if (found && foundIndex==0)
		{
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setOptionTypeId(optionType);
			model.setPrice(price);
		}else if (found && foundIndex!=0)
		{
			PostOptionModel model = postOptionList.get(foundIndex);
			model.setOptionTypeId(optionType);
			model.setPrice(price);
		}
		Double optionsTotal = 0.0;

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}

	/**
	 * Removes the entries with this option id, whatever their choice or text, then reprices from
	 * what remains.
	 */
	private void removeToOptionJsonText(String optId, String price)
	{
		for (int i = 0; i<postOptionList.size();i++)
		{

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)
					)
			{
				postOptionList.remove(i);
			}
		}
		Double optionsTotal = 0.0;

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}
	/**
	 * Matches option id, choice id and text together, so unchecking one box leaves the other boxes
	 * of the same option in place.
	 */
	public static void removeToOptionJson(String optId, String optionTypeId, String stringMessage, String price)
	{
		for (int i = 0; i<postOptionList.size();i++)
		{

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)
					&& postOptionList.get(i).getOptionTypeId().equalsIgnoreCase(optionTypeId) &&
					postOptionList.get(i).getStrVelus().equalsIgnoreCase(stringMessage))
			{
				postOptionList.remove(i);
			}
		}
		Double optionsTotal = 0.0;

		for (int i=0; i<postOptionList.size(); i++)
		{
			optionsTotal = optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment
				+formatter.format(Double.valueOf(setPrice+optionsTotal)));
	}

	/**
	 * Sends the product id, quantity and chosen options to the cart service, then refreshes the
	 * host's cart data and opens the cart list, whatever the result.
	 */
	public class AddToCartToWebTask extends AsyncTask<Void, Void, Integer>
	{

		private ProgressDialog mDialog = null;
		private Context mActivity = null;
		private String productId;
		private WSAddToCartWeb wsAddToCartWeb;
		private int productQyt;
		ArrayList<PostOptionModel> optionList;
		private ObreLixApplication application;


		public AddToCartToWebTask(Context activity, String prodId, int qyt,
								  ArrayList<PostOptionModel> postOptionList)
		{
			mActivity = activity;
			productId = prodId;
			application = (ObreLixApplication) mActivity.getApplicationContext();
			productQyt = qyt;
			// Keeps the list passed in, so the request carries whatever that list holds when
			// doInBackground runs.
			optionList = postOptionList;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(false);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsAddToCartWeb = new WSAddToCartWeb(mActivity);
			// The network call runs here, off the main thread; the service's message is read back
			// in onPostExecute.
			return wsAddToCartWeb.executeWebservice(productId, productQyt, optionList);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The toast shows the service's message for success and failure alike; the host
			// activity must be a MainActivity, since the context is cast to it on the next line.
			Toast.makeText(mActivity, wsAddToCartWeb.getMessage(),Toast.LENGTH_SHORT).show();
			((MainActivity)mActivity).cartsetData();
			Intent intent = new Intent(application, CartlistActivity.class);
			// NEW_TASK is needed because the cart list starts from the application context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);

		}

	}

	/**
	 * Sends a wishlist removal for one product id behind a progress dialog the user can't dismiss,
	 * then toasts the service's message.
	 */
	public class DeleteWishItemTask extends AsyncTask<Void, Void, Integer>
	{

		private ProgressDialog mDialog = null;
		private Context mActivity = null;
		private String proId;
		private WSDeleteWishList wsDeleteWish;

		public DeleteWishItemTask(Context activity, String id)
		{
			mActivity = activity;
			proId = id;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsDeleteWish = new WSDeleteWishList(mActivity);
			// Returns the service's status code; onPostExecute shows only the message, whatever
			// the code.
			return wsDeleteWish.executeWebservice(proId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			Toast.makeText(mActivity, wsDeleteWish.getMessage(),Toast.LENGTH_SHORT).show();

		}

	}

}
