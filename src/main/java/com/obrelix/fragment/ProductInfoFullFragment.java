/*
 * Shows one product's full details, loaded by the product id in the fragment arguments, and lets
 * the user pick custom options, check delivery for a pincode, share, zoom images, add to the
 * wishlist and add to the cart. InitView binds the views and starts GetListDataTask. Its
 * onPostExecute fills in the name, prices, badges, descriptions, specifications and image grid,
 * and builds one input row per option through setOptionView. Each option widget's listener calls
 * an add or remove helper; the helper edits the static postOptionList and rewrites tvNewPrice as
 * setPrice plus the sum of every entry's price. A cart click checks required options with
 * checktoOptionData against tempProductOptionList, then posts postOptionList with
 * AddToCartToWebTask. The section headers and the cart button reuse their view ids as small state
 * flags.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.CartlistActivity;
import com.obrelix.ImageZoomActivity;
import com.obrelix.MainActivity;
import com.obrelix.R;
import com.obrelix.adapter.ImageGridAdapter;
import com.obrelix.adapter.OptionItemSpinnerAdapter;
import com.obrelix.comman.AddToCartToWebTask;
import com.obrelix.comman.AddWishItemTask;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.GridViewScrollable;
import com.obrelix.comman.Util;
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
 * Handles its own clicks. onClick tells the sources apart by comparing view references, not ids,
 * because several views get the same runtime id and their ids carry state instead.
 */
public class ProductInfoFullFragment extends BaseFragment  implements View.OnClickListener{

	/**
	 * The tvTag headers toggle their sections. Each header's id is 1 while its section is
	 * collapsed (right arrow) and 2 while it is expanded (down arrow).
	 */
	private TextView tvProductName,
	tvSku,
	tvTagQuickOverview,tvQuickOverview,
	tvTagDiscription,tvDiscription,
	tvTagSpecification,
	tvAvelabelLocation,
	tvOldPrice,
	tvOffParice;
	/**
	 * The option helpers rewrite the displayed total in this view.
	 */
	private TextView tvNewPrice;

	private LinearLayout llSpecification,llOptionView;
	private ImageView ivSale,
	ivNew,
	ivProductImage;

	private ScrollView sv;

	private EditText edtZipcode;

	private Button btnChackAvelabelLocation;

	/**
	 * Only the second bottom menu is used on this screen. InitView hides the first one.
	 */
	private LinearLayout llMenuBottam1,llMenuBottam2;
	TextView tvMenuAddCart;
	ImageView tvMenuAddWishList;
	ImageView tvMenuShare;

	/**
	 * The product id read from the "productId" argument. It is passed to the load, add-to-cart and
	 * wishlist tasks.
	 */
	private String setProductId;

	/**
	 * Holds the image paths handed to ImageZoomActivity. It stays null until a product has loaded.
	 */
	private ImageListModel imageListZoom;
	private ObreLixApplication application;

	private ProgressBar proBar;

	/**
	 * Stays false until onPostExecute copies the product's stock flag. setCartButton runs only
	 * after that copy.
	 */
	private boolean isInStock=false;
	/**
	 * Static and shared by every instance, empty until a product loads. It holds one
	 * PostOptionModel per chosen value. Text, spinner and radio options keep one entry per option
	 * id. Checkbox and multiple options keep one entry per checked value.
	 */
	public static ArrayList<PostOptionModel> postOptionList = new ArrayList<PostOptionModel>();
	/**
	 * The base price that every option total is added to: the special price when there is one,
	 * else the regular price. It is static, so all instances share it, and it is null until the
	 * first product loads. The option helpers add to it, so they need a loaded product.
	 */
	private static Double setPrice;
	/**
	 * The loaded product's option definitions, used only by checktoOptionData. It is replaced only
	 * when the product has options. While it is empty, the check passes.
	 */
	private ArrayList<ProductCustomeOption> tempProductOptionList=new ArrayList<>();


	private GridViewScrollable gridImages;



	private ImageGridAdapter imgAdapter;
	private View view;
	/**
	 * Groups digits by threes and keeps exactly two decimals. For example, 1234.5 formats as
	 * "1,234.50" and 0 as "0.00".
	 */
	private static DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
	private FragmentHandler fragmentHandler;
	private FragmentManager fragmentManager;


	/**
	 * Only inflates the layout here. All binding waits for onActivityCreated, because InitView
	 * needs both getView() and getActivity() to be available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		view=	inflater.inflate(R.layout.product_info,
				container, false);

		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitView();
	}

	/**
	 * Needs an arguments bundle that carries "productId". Every view lookup goes through
	 * getView(), so this must run after onCreateView has returned the layout.
	 */
	private void InitView()
	{
		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();
		// ADJUST_PAN pans the window rather than resizing it, so the focused pincode field stays
		// visible above the soft keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setProductId=getArguments().getString("productId");
		Log.v("TEST", "category id"+setProductId);
		application = (ObreLixApplication) getActivity().getApplicationContext();

		sv=(ScrollView)getView().findViewById(R.id.product_info_scrollView);
		tvProductName=(TextView)getView().findViewById(R.id.product_info_tv_productName);
		tvSku=(TextView)getView().findViewById(R.id.product_info_tv_sku);
		tvOldPrice=(TextView)getView().findViewById(R.id.product_info_tv_oldPrice);
		tvNewPrice=(TextView)getView().findViewById(R.id.product_info_tv_newPrice);
		tvTagQuickOverview=(TextView)getView().findViewById(R.id.product_info_tv_tag_quickOverview);
		tvTagDiscription=(TextView)getView().findViewById(R.id.product_info_tv_tag_productDescription);
		tvQuickOverview=(TextView)getView().findViewById(R.id.product_info_tv_dicrip_quickOverview);
		tvDiscription=(TextView)getView().findViewById(R.id.product_info_tv_productDescription);

		tvTagSpecification=(TextView)getView().findViewById(R.id.product_info_tv_tag_specification);
		llSpecification=(LinearLayout)getView().findViewById(R.id.product_info_ll_specification);
		llOptionView=(LinearLayout)getView().findViewById(R.id.product_info_ll_optionView);


		tvMenuAddCart=(TextView)getView().findViewById(R.id.product_view_tv_menuAddCard);
		// The "clr" preference must hold a string that Color.parseColor accepts, such as a #RRGGBB
		// value; parseColor throws on anything else.
		String clr = PreferenceManager.getDefaultSharedPreferences(application)
				.getString("clr", "defaultStringIfNothingFound");
		tvMenuAddCart.setBackgroundColor(Color.parseColor(clr));
		tvMenuShare=(ImageView)getView().findViewById(R.id.product_view_tv_menuShareing);
		tvMenuAddWishList=(ImageView)getView().findViewById(R.id.product_view_tv_menuAddWishlist);
		llMenuBottam1=(LinearLayout)getView().findViewById(R.id.product_view_ll_bottomMenu1);
		llMenuBottam1.setVisibility(View.GONE);
		llMenuBottam2=(LinearLayout)getView().findViewById(R.id.product_view_ll_bottomMenu2);
		llMenuBottam2.setVisibility(View.VISIBLE);
		tvMenuAddCart.setOnClickListener(this);
		tvMenuShare.setOnClickListener(this);
		tvMenuAddWishList.setOnClickListener(this);

		// Each tag header starts collapsed, with id 1. onPostExecute later expands the sections
		// that have content.
		tvTagDiscription.setOnClickListener(this);
		tvTagDiscription.setId(1);
		tvTagQuickOverview.setOnClickListener(this);
		tvTagQuickOverview.setId(Integer.valueOf("1"));
		tvTagSpecification.setOnClickListener(this);
		tvTagSpecification.setId(Integer.valueOf("1"));

		tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);


		tvAvelabelLocation=(TextView)getView().findViewById(R.id.product_info_tv_checkMessage);
		btnChackAvelabelLocation=(Button)getView().findViewById(R.id.product_info_btn_check);
		edtZipcode=(EditText)getView().findViewById(R.id.product_info_edt_pincode);
		// Caps pincode input at six characters.
		edtZipcode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		btnChackAvelabelLocation.setOnClickListener(this);

		gridImages=(GridViewScrollable)getView().findViewById(R.id.product_info_gridView);

		ivSale=(ImageView)getView().findViewById(R.id.product_info_iv_sale);
		ivNew=(ImageView)getView().findViewById(R.id.product_info_iv_new);

		tvOffParice=(TextView)getView().findViewById(R.id.product_info_tv_off);

		// The delivery message stays hidden until a location check returns.
		tvAvelabelLocation.setVisibility(View.GONE);
		ivProductImage=(ImageView)getView().findViewById(R.id.product_info_iv_productImage);
		proBar=(ProgressBar)getView().findViewById(R.id.product_info_progressBar);

		ivProductImage.setOnClickListener(this);
		// The product loads only when the network is available. Otherwise a dialog shows, and the
		// views keep their layout defaults with setPrice unset.
		if(Util.isNetworkAvailable(getActivity()))
			new GetListDataTask(getActivity(),setProductId).execute();
		else
			Util.displayDialog(getResources().getString(R.string.app_name),getResources()
					.getString(R.string.tag_noInternet), getActivity(),false);

	}

	/**
	 * isInStock receives isInStock() from the product info, so true here means the product can
	 * be bought. The view id serves as a state flag: 1 lets onClick add to cart, and 3 marks the
	 * button as sold out so clicks do nothing.
	 */
	private void setCartButton()
	{
		if(isInStock)
		{
			tvMenuAddCart.setId(Integer.valueOf("1"));
			tvMenuAddCart.setText(getActivity().getResources().getString(R.string.tag_addCart));
		}
		else
		{
			tvMenuAddCart.setId(Integer.valueOf("3"));
			tvMenuAddCart.setText("Sold Out");
		}
	}

	@Override
	public void onClick(View v)
	{
		if(v==btnChackAvelabelLocation)
		{
			Util.hideSoftKeyboard(getActivity());
			// Starts a delivery check only when the pincode is non-empty and the network is
			// available. With no network a dialog is shown; an empty pincode with a working
			// network does nothing.
			if(!Util.isNotEmpaty(edtZipcode.getText().toString())||!Util.isNetworkAvailable(getActivity()))
				if(!Util.isNetworkAvailable(getActivity()))
				{
					Util.displayDialog(getResources().getString(R.string.app_name),getResources()
							.getString(R.string.tag_noInternet), getActivity(),false);
				}else if(Util.isNotEmpaty(edtZipcode.getText().toString()))
				{

				}
				else {}
			else
			{
				new GetLocationAvelabelTask(getActivity(),edtZipcode.getText().toString()).execute();
			}
		}
		else if (v==tvMenuAddCart)
		{

			// The add-to-cart button acts only while its id is 1, meaning in stock. Id 3, set for
			// sold out, makes the click do nothing.
			AppLog.Log("option Size", ""+postOptionList.size());

			if(tvMenuAddCart.getId()==Integer.valueOf("1")){

				// With no stored customerId, LoginFragment is opened with "beckScreen" set to
				// "productviewfull" instead of adding to the cart.
				if(!(application.getSharedPreferences().getString("customerId", "").trim().length() > 0))
				{
					Bundle bundle= new Bundle();
					bundle.putString("beckScreen","productviewfull");

					fragmentHandler.addFragment(getActivity(),
							R.id.container,
							new LoginFragment(),
							null,
							bundle,
							true,
							"LoginFragment",
							0,
							FragmentHandler.ANIMATION_TYPE.NONE);
				}
				else {
					if(checktoOptionData()==true)
					{
						// AddToCartToWebTask runs asynchronously, so CartlistActivity is started
						// right away, without waiting for the post to finish.
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
						// the application context rather than from an Activity.
						new AddToCartToWebTask(getActivity(),setProductId,1,postOptionList).execute();

						((MainActivity)getActivity()).cartsetData();
						Intent intent = new Intent(application, CartlistActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						application.startActivity(intent);
					}
					else {
						Toast.makeText(getActivity(), "Please add your Option", Toast.LENGTH_SHORT).show();
					}

				}
			}

		}
		else if(tvTagDiscription==v)
		{
			// Id 1 (collapsed) shows the text, scrolls to the bottom so it comes into view, swaps
			// in the down arrow and stores 2. Any other id hides the text and goes back to 1.
			if(v.getId()==Integer.valueOf("1"))
			{
				tvDiscription.setVisibility(View.VISIBLE);
				tvDiscription.requestFocus();
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			}
			else
			{
				tvDiscription.setVisibility(View.GONE);
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}
		}
		else if(tvTagQuickOverview==v)
		{
			// Same collapse and expand toggle as the description header, but for the short
			// overview.
			if(v.getId()==Integer.valueOf("1"))
			{
				tvQuickOverview.setVisibility(View.VISIBLE);
				tvQuickOverview.requestFocus();
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.setId(Integer.valueOf("2"));
			}
			else
			{
				tvQuickOverview.setVisibility(View.GONE);
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}
		}
		else if(tvTagSpecification==v)
		{
			// Same toggle for the specification list. It does not scroll.
			if(v.getId()==Integer.valueOf("1"))
			{
				llSpecification.setVisibility(View.VISIBLE);
				int childCount=llSpecification.getChildCount();

				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				v.setId(Integer.valueOf("2"));
			}else
			{
				llSpecification.setVisibility(View.GONE);
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
				v.setId(Integer.valueOf("1"));
			}

		}else if(tvMenuShare==v)
		{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvProductName.getText().toString());
			// The share text is the product share URL that onPostExecute stored in this view's
			// tag, or the store address while no product has loaded.
			sendIntent.putExtra(Intent.EXTRA_TEXT, v.getTag() == null ? "https://www.store.example/" : v.getTag().toString());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

		}else if(ivProductImage==v)
		{

			// "setPostion" gets the main image's id. That id is 1 for the main image and
			// position+1 after a grid pick, so the value is 1-based; tapping the third thumbnail
			// (position 2) sends 3.
			Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
			intent.putExtra("imagList", imageListZoom);
			intent.putExtra("setPostion", v.getId());
			startActivity(intent);
		}
		else if(tvMenuAddWishList==v)
		{

			// The wishlist needs a logged-in customer. The heart turns red as soon as the task
			// starts, before its result is known.
			if(application.getSharedPreferences().getString("customerId", "").trim().length() > 0)
			{
				if(Util.isNetworkAvailable(getActivity()))
				{
					tvMenuAddWishList.setImageResource(R.drawable.heartred);
					new AddWishItemTask(getActivity(),setProductId).execute();
				}
				else
				{
					tvMenuAddWishList.setImageResource(R.drawable.wishlistproduct);
					Util.displayDialog(getActivity().getResources().getString(R.string.app_name),
							getActivity().getResources().getString(R.string.tag_noInternet), getActivity(), false);
				}

			}
			else
			{
				Toast.makeText(getActivity(),getResources().getString( R.string.msg_loginVelid), Toast.LENGTH_SHORT).show();
			}


		}
	}

	// Returns true when every required (displayed) option has a selected value.
	private boolean checktoOptionData()
	{
		int main=tempProductOptionList.size();
		ArrayList<String> tempCheck=new ArrayList<>();
		// Collects the ids of required options whose types are rendered. Time, date, date_time and
		// file options never get an input row, so they are left out of the check.
		for (int i = 0; i < tempProductOptionList.size(); i++)
		{
			if(tempProductOptionList.get(i).isOptIsRequired()
					&&!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("time")
					&&!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("date")
					&&!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("date_time")
					&&!tempProductOptionList.get(i).getOptType().equalsIgnoreCase("file"))
			{

				tempCheck.add(tempProductOptionList.get(i).getOptId());
				AppLog.Log("add id ",tempProductOptionList.get(i).getOptId());
			}
		}
		AppLog.Log("after chek remaider list", ""+tempCheck.size());
		// Removes from the collected ids each one that has an entry in postOptionList, comparing
		// without regard to case.
		for (int i = 0; i < postOptionList.size(); i++)
		{
			for (int j = 0; j < tempCheck.size(); j++)
			{
				AppLog.Log("option id ", ""+tempCheck.get(j)+"  "+postOptionList.get(i).getOptionId());
				if(tempCheck.get(j).equalsIgnoreCase(postOptionList.get(i).getOptionId()))
				{
					tempCheck.remove(j);
				}
			}
		}
		// Passes only when no required id is left. For example, with required options A and B but
		// only A chosen, B remains and the method returns false.
		if(tempCheck.size()==0)
			return true;
		else
			return false;

	}

	/**
	 * Builds one row per option inside llOptionView, chosen by its type. Time, date, date_time and
	 * file options, and any type not matched below, add nothing. Each row inflates
	 * custome_oprtionview and makes visible only the widget that type needs. Listeners capture
	 * final copies of the loop indexes so they can look the option up later in productOptionList.
	 */
	private void setOptionView(final ArrayList<ProductCustomeOption> productOptionList)
	{
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		for (int i = 0; i < productOptionList.size(); i++)
		{
			if(productOptionList.get(i).getOptType().equalsIgnoreCase("time")||
					productOptionList.get(i).getOptType().equalsIgnoreCase("date_time")||
					productOptionList.get(i).getOptType().equalsIgnoreCase("date")||
					productOptionList.get(i).getOptType().equalsIgnoreCase("file"))
			{
				// these option types are not shown
			}
			else if(productOptionList.get(i).getOptType().equalsIgnoreCase("area"))
			{
				// Final copy of i for the text watcher. The loop variable itself cannot be
				// captured.
				final int optionIndex=i;
				View v = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowRedio=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowRedio.findViewById(R.id.custome_optioneview_ll_main);
				llmain.setVisibility(View.GONE);
				final EditText myEditText=(EditText)rowRedio.findViewById(R.id.custome_optioneview_edt);
				myEditText.setVisibility(View.VISIBLE);
				myEditText.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));
				TextView tvTitle=(TextView)rowRedio.findViewById(R.id.custome_optioneview_tv_title);
				// The title adds "  +" and the formatted price only when the option price is
				// non-zero. For example, price "50" gives the title followed by "  +", then
				// Util.appPayment, then "50.00". Double.valueOf throws if the price string is not
				// numeric.
				if(Double.valueOf(productOptionList.get(i).getOptPrice())!=0)
					tvTitle.setText(productOptionList.get(i).getOptTitle()+"  +"+ Util.appPayment+
							formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
				else
					tvTitle.setText(productOptionList.get(i).getOptTitle());
				myEditText.setMaxLines(4);
				myEditText.setMinLines(4);
				myEditText.setSingleLine(false);
				// The tag holds the option id so the watcher can read it back.
				myEditText.setTag(productOptionList.get(i).getOptId());

				myEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Non-blank text adds or updates this option's entry. Clearing the field,
						// or leaving only whitespace, removes the entry, so checktoOptionData then
						// treats the option as not chosen.
						if(s.toString().trim().length()>0)
							addToOptionJsonText(myEditText.getTag().toString(),s.toString(),
									productOptionList.get(optionIndex).getOptPrice());
						else
							removeToOptionJsonText(myEditText.getTag().toString(),
									productOptionList.get(optionIndex).getOptPrice());
					}
				});

				llOptionView.addView(rowRedio);
			}else if(productOptionList.get(i).getOptType().equalsIgnoreCase("field"))
			{

				final int  optionIndex=i;
				View v = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowRedio=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowRedio.findViewById(R.id.custome_optioneview_ll_main);
				TextView tvTitle=(TextView)rowRedio.findViewById(R.id.custome_optioneview_tv_title);
				llmain.setVisibility(View.GONE);
				final EditText myEditText=(EditText)rowRedio.findViewById(R.id.custome_optioneview_edt);
				myEditText.setVisibility(View.VISIBLE);
				myEditText.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));
				if(Double.valueOf(productOptionList.get(i).getOptPrice())!=0)
					tvTitle.setText(productOptionList.get(i).getOptTitle()+"  +"+ Util.appPayment+
							formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));
				else
					tvTitle.setText(productOptionList.get(i).getOptTitle());
				myEditText.setTag(productOptionList.get(i).getOptId());
				// Single-line input, unlike the four-line "area" box above, which shares the same
				// watcher logic.
				myEditText.setSingleLine(true);
				myEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if(s.toString().trim().length()>0)
							addToOptionJsonText(myEditText.getTag().toString(),s.toString(),
									productOptionList.get(optionIndex).getOptPrice());
						else
							removeToOptionJsonText(myEditText.getTag().toString(),
									productOptionList.get(optionIndex).getOptPrice());
					}
				});

				llOptionView.addView(rowRedio);
			}
			else if(productOptionList.get(i).getOptType().equalsIgnoreCase("drop_down"))
			{

				final int  mainPotion=i;
				View v = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowRedio=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowRedio.findViewById(R.id.custome_optioneview_ll_main);
				llmain.setVisibility(View.GONE);
				Spinner optionSpinner=(Spinner)rowRedio.findViewById(R.id.custome_optioneview_spi_spinner);
				optionSpinner.setVisibility(View.VISIBLE);
				TextView tvTitle=(TextView)rowRedio.findViewById(R.id.custome_optioneview_tv_title);
				// Drop-down titles show no price. Each value's own price is applied when that
				// value is selected.
				tvTitle.setText(productOptionList.get(i).getOptTitle());

				OptionItemSpinnerAdapter  adapter=new OptionItemSpinnerAdapter(getActivity());
				adapter.setValu(productOptionList.get(i).getOptionList());
				optionSpinner.setAdapter(adapter);

				// A Spinner also reports its initial selection, so the first value is usually
				// recorded without any user action.
				optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						// Uses the selected value's id and price, looked up by the spinner
						// position in this option's value list.
						addToOptionJsonSpinner(productOptionList.get(mainPotion).getOptId(),
								productOptionList.get(mainPotion).getOptionList().get(position).getOptionTypeId(),
								productOptionList.get(mainPotion).getOptionList().get(position).getPrice());
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

				llOptionView.addView(rowRedio);
			}
			else if(productOptionList.get(i).getOptType().equalsIgnoreCase("multiple"))
			{
				final int mainPotion=i;
				View v = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowRedio=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowRedio.findViewById(R.id.custome_optioneview_ll_main);
				llmain.setVisibility(View.GONE);

				LinearLayout llmultipalItem=(LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_multipal);
				llmultipalItem.setVisibility(View.VISIBLE);
				TextView tvTitle=(TextView)rowRedio.findViewById(R.id.custome_optioneview_tv_title);
				tvTitle.setText(productOptionList.get(i).getOptTitle());


				// One checkbox row per value. Checking a value appends an entry; unchecking
				// removes the entry matching the option id, the value id and the empty text.
				for (int j = 0; j < productOptionList.get(i).getOptionList().size(); j++)
				{
					final int potion=j;
					View vRow = new View(getActivity());
					LayoutInflater inflaterto = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View row = inflaterto
							.inflate(R.layout.drop_down_list_row, null);

					TextView tv = (TextView) row
							.findViewById(R.id.SelectOption);

					CheckBox chkbox  = (CheckBox) row
							.findViewById(R.id.checkbox);

					tv.setText(productOptionList.get(i).getOptionList().get(j).getTitle());
					chkbox.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

					chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked) {
								addToOptionJson(productOptionList.get(mainPotion).getOptId(),
										productOptionList.get(mainPotion).getOptionList().get(potion).getOptionTypeId(), "",  productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
							} else {
								removeToOptionJson(productOptionList.get(mainPotion).getOptId(),
										productOptionList.get(mainPotion).getOptionList().get(potion).getOptionTypeId(), "",  productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
							}
						}
					});
					llmultipalItem.addView(row);
				}
				llOptionView.addView(rowRedio);
			}
			else if(productOptionList.get(i).getOptType().equalsIgnoreCase("radio"))
			{
				final int viewRedioPotion=i;
				View v = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowRedio=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowRedio.findViewById(R.id.custome_optioneview_ll_main);
				TextView tvTitle=(TextView)rowRedio.findViewById(R.id.custome_optioneview_tv_title);
				tvTitle.setText(productOptionList.get(i).getOptTitle());
				// Radio options put their buttons into a RadioGroup added to llmain, so llmain
				// stays visible for this type.
				RadioButton[] rb  = new RadioButton[productOptionList.get(i).getOptionList().size()];
				final RadioGroup rg = new RadioGroup(getActivity()); //create the RadioGroup
				rg.setOrientation(RadioGroup.VERTICAL);

				rg.setTag(productOptionList.get(i).getOptId());
				for (int j = 0; j < productOptionList.get(i).getOptionList().size(); j++)
				{
					final int potion=j;
					rb[potion]  = new RadioButton(getActivity());
					// A button's id is its value index j, which lets the listener map checkedId
					// straight back to getOptionList().get(id). The ids are unique only within
					// this group.
					rb[potion].setId(potion);
					rg.addView(rb[potion]);
					if(Double.valueOf(productOptionList.get(i).getOptionList().get(potion).getPrice())==0)
						rb[potion].setText(productOptionList.get(i).getOptionList().get(potion).getTitle());
					else
						rb[potion].setText(productOptionList.get(i).getOptionList().get(potion).getTitle()+
								"  +"+Util.appPayment+formatter.format(Double.valueOf(productOptionList.get(i).getOptionList().get(potion).getPrice())));
					rb[potion].setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

				}
				// Looks for the child whose id equals checkedId, then replaces this option's entry
				// with that value's id and price.
				rg.setOnCheckedChangeListener(
						new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId)
							{
								// find the radio button that is now checked
								for(int i=0; i<group.getChildCount(); i++) {
									RadioButton btn = (RadioButton) group.getChildAt(i);
									if(btn.getId() == checkedId) {
										AppLog.Log("price ",""+productOptionList.get(viewRedioPotion).getOptionList().get(btn.getId()).getPrice());
										addToOptionJsonRadio(group.getTag().toString(),
												productOptionList.get(viewRedioPotion).getOptionList().get(btn.getId()).getOptionTypeId(),
												productOptionList.get(viewRedioPotion).getOptionList().get(btn.getId()).getPrice());

										break;
									}
								}
							}
						});
				// The first value starts checked and is recorded at once, so every radio option
				// counts as chosen and its first price is already in the total. This needs at
				// least one value, since rb[0] is read.
				rb[0].setChecked(true);
				addToOptionJsonRadio(rg.getTag().toString(),
						productOptionList.get(viewRedioPotion).getOptionList().get(0).getOptionTypeId(),
						productOptionList.get(viewRedioPotion).getOptionList().get(0).getPrice());
				llmain.addView(rg);
				llOptionView.addView(rowRedio);
			}
			else if(productOptionList.get(i).getOptType().equalsIgnoreCase("checkbox"))
			{
				// Checkbox options put their CheckBoxes directly into llmain. Each box adds or
				// removes its own entry, exactly as in the "multiple" rows.
				View s = new View(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowCheckBox=inflater.inflate(R.layout.custome_oprtionview, null);
				LinearLayout llmain=(LinearLayout)rowCheckBox.findViewById(R.id.custome_optioneview_ll_main);
				TextView tvTitle=(TextView)rowCheckBox.findViewById(R.id.custome_optioneview_tv_title);
				tvTitle.setText(productOptionList.get(i).getOptTitle());
				CheckBox[] cb  = new CheckBox[productOptionList.get(i).getOptionList().size()];
				for (int j = 0; j < productOptionList.get(i).getOptionList().size(); j++)
				{
					final int potion=j;
					final int mainPotion=i;
					cb[potion]  = new CheckBox(getActivity());
					if(Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j).getPrice())==0)
						cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle());
					else
						cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle()+
								"  + Rs."+formatter.format(Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j).getPrice())));
					cb[potion].setTextColor(getResources().getColor(R.color.coustome_option_text_Color));


					cb[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked) {
								addToOptionJson(productOptionList.get(mainPotion).getOptId(),
										productOptionList.get(mainPotion).getOptionList().get(potion).getOptionTypeId(), "",  productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
							} else {
								removeToOptionJson(productOptionList.get(mainPotion).getOptId(),
										productOptionList.get(mainPotion).getOptionList().get(potion).getOptionTypeId(), "",  productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
							}
						}
					});
					llmain.addView(cb[j]);
				}
				llOptionView.addView(rowCheckBox);
			}
		}
	}

	/**
	 * Appends without looking for an existing entry, so each checked checkbox value is its own
	 * entry and several entries can share one option id.
	 */
	public void addToOptionJson(String optId, String optionTypeId, String stringMessage, String price)
	{
		PostOptionModel addModel=new PostOptionModel();
		addModel.setOptionId(optId);
		addModel.setOptionTypeId(optionTypeId);
		addModel.setStrVelus(stringMessage);
		addModel.setPrice(price);
		postOptionList.add(addModel);

		// Recomputes the total from scratch as setPrice plus every entry's price. For example,
		// setPrice 1000 with entries "50" and "25.5" shows Util.appPayment followed by "1,075.50".
		// Every price string must parse as a double.
		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}




	/**
	 * Replaces any entry for this option id with one new entry for the chosen value, so a radio
	 * option is meant to hold one entry at a time.
	 */
	private void addToOptionJsonRadio(String optId,String optionTypeId,String price)
	{

		for (int i = 0; i < postOptionList.size(); i++) {
			if(postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
				postOptionList.remove(i);

		}

		PostOptionModel addModel=new PostOptionModel();
		addModel.setOptionId(optId);
		addModel.setOptionTypeId(optionTypeId);
		addModel.setStrVelus("");
		addModel.setPrice(price);
		postOptionList.add(addModel);


		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}



	/**
	 * Adds or updates by option id. With no match, a new entry is added with an empty value id.
	 * With a match, the entry's text and price are overwritten in place; if several match, the
	 * last one's index is used.
	 */
	private void addToOptionJsonText(String optId,String message,String price)
	{
		boolean isSame=false;
		int foundIndex=0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			if(postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
			{
				isSame=true;
				foundIndex=i;
			}

		}

		// foundIndex also stays 0 when nothing matches, so isSame is what tells "not found" apart
		// from "found at index 0".
		if(foundIndex==0&&isSame==false)
		{
			PostOptionModel addModel=new PostOptionModel();
			addModel.setOptionId(optId);
			addModel.setOptionTypeId("");
			addModel.setStrVelus(message);
			addModel.setPrice(price);
			postOptionList.add(addModel);
		}else if(isSame==true&&foundIndex==0)
		{


			PostOptionModel addModel=postOptionList.get(foundIndex);
			addModel.setStrVelus(message);
			addModel.setPrice(price);

		}
		else if(isSame==true&&foundIndex!=0)
		{
			PostOptionModel addModel=postOptionList.get(foundIndex);
			addModel.setStrVelus(message);
			addModel.setPrice(price);
		}

		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}



	/**
	 * Same add-or-update as the text helper, but it replaces the value id and price and leaves the
	 * stored text untouched.
	 */
	private void addToOptionJsonSpinner(String optId,String optionType,String price)
	{
		boolean isSame=false;
		int foundIndex=0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			if(postOptionList.get(i).getOptionId().equalsIgnoreCase(optId))
			{
				isSame=true;
				foundIndex=i;
			}

		}

		if(foundIndex==0&&isSame==false)
		{
			PostOptionModel addModel=new PostOptionModel();
			addModel.setOptionId(optId);
			addModel.setOptionTypeId(optionType);
			addModel.setStrVelus("");
			addModel.setPrice(price);
			postOptionList.add(addModel);
		}else if(isSame==true&&foundIndex==0)
		{


			PostOptionModel addModel=postOptionList.get(foundIndex);
			addModel.setOptionTypeId(optionType);
			addModel.setPrice(price);

		}
		else if(isSame==true&&foundIndex!=0)
		{
			PostOptionModel addModel=postOptionList.get(foundIndex);
			addModel.setOptionTypeId(optionType);
			addModel.setPrice(price);
		}

		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}


	/**
	 * Drops the entries for this option id and recomputes the total, so the cleared option's price
	 * leaves the displayed amount.
	 */
	private void removeToOptionJsonText(String optId,String price)
	{

		for (int i = 0; i < postOptionList.size(); i++) {
			if(postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)) {
				postOptionList.remove(i);
			}

		}

		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}


	/**
	 * An entry is removed only if the option id, value id and text all match, ignoring case. This
	 * way unchecking one value leaves its sibling values of the same option in place.
	 */
	public void removeToOptionJson(String optId, String optionTypeId, String stringMessage, String price)
	{
		for (int i = 0; i < postOptionList.size(); i++)
		{
			if(postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)&&
					postOptionList.get(i).getOptionTypeId().equalsIgnoreCase(optionTypeId)&&
					postOptionList.get(i).getStrVelus().equalsIgnoreCase(stringMessage))
			{
				postOptionList.remove(i);
			}

		}

		Double optionsTotal=0.0;
		for (int i = 0; i < postOptionList.size(); i++)
		{
			optionsTotal=optionsTotal+Double.valueOf(postOptionList.get(i).getPrice());
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		tvNewPrice.setText(Util.appPayment+formatter.format(setPrice+optionsTotal));

	}


	// checks whether delivery is available for the entered pincode
	public class GetLocationAvelabelTask extends AsyncTask<Void, Void, Integer>
	{
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		private WSGetAvelebalLocation wsGetAvelebalLocation;
		private String zipCode;

		public GetLocationAvelabelTask(Activity activity,String zipcode) {
			mActivity = activity;
			zipCode=zipcode;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows a modal progress dialog with a custom spinner drawable until the web service
			// returns.
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetLocationAvelabelTask.this.cancel(false);
				}
			});

		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
			// If this task is cancelled, the hosting activity is finished.
			mActivity.finish();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{

			wsGetAvelebalLocation = new WSGetAvelebalLocation(mActivity);
			// Runs on the background thread and returns the web service's integer status. The
			// service's message is read back in onPostExecute.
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

			// The service message is always shown under the pincode field, whatever the status.
			tvAvelabelLocation.setVisibility(View.VISIBLE);
			tvAvelabelLocation.setText(wsGetAvelebalLocation.getMessage());

			// Status 2 also shows the message in a dialog. Any other status colors the message:
			// red when it equals the "not available" string resource, otherwise the
			// textColeor_grea color.
			if (result == 2)
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
						wsGetAvelebalLocation.getMessage(), mActivity, false);
			}
			else {
				if(wsGetAvelebalLocation.getMessage().equalsIgnoreCase(mActivity.getResources().getString(R.string.tag_notAvailable)))
					tvAvelabelLocation.setTextColor(Color.RED);
				else
					tvAvelabelLocation.setTextColor(mActivity.getResources().getColor(R.color.textColeor_grea));
			}

		}
	}

	// loads the full information of the product
	public class GetListDataTask extends AsyncTask<Void, Void, Integer>
	{
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		private WSProductInfo wsProductInfo;
		private String productID;
		/**
		 * Keeps the activity and the product id for the background call.
		 */
		public GetListDataTask(Activity activity,String setProductId) {
			mActivity = activity;
			productID=setProductId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetListDataTask.this.cancel(false);
				}
			});

		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Creates the service in the background, so onPostExecute can read the parsed product
			// through getProductInfo().
			wsProductInfo = new WSProductInfo(mActivity);
			return wsProductInfo.executeWebservice(productID);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}

			// Only status 1 fills in the screen; any other value shows the time-out dialog.
			// Inside, any exception while binding, such as a price string that does not parse,
			// shows the server-failure dialog instead.
			if (result == 1)
			{

				try {
					tvProductName.setText(Html.fromHtml(wsProductInfo.getProductInfo().getName()));
					tvSku.setText("SKU: "+wsProductInfo.getProductInfo().getSku());
					// The share URL is kept in the share button's tag, which onClick reads when
					// building the share intent.
					tvMenuShare.setTag(wsProductInfo.getProductInfo().getProductShearUrl());

					isInStock=wsProductInfo.getProductInfo().isInStock();
					setCartButton();

					tvOldPrice.setTextColor(ContextCompat.getColor(mActivity,R.color.old_price_Color));
					tvNewPrice.setTextColor(ContextCompat.getColor(mActivity,R.color.price_Color));

					// With a special price, the regular price is shown struck through as the old
					// price, the special price becomes the shown price, and the special price
					// becomes the base for option totals.
					if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialPrice()))
					{
						tvOldPrice.setText(mActivity.getResources().getString(R.string.app_payment)+
								formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));

						tvNewPrice.setText(mActivity.getResources().getString(R.string.app_payment)+
								formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice())));
						setPrice=Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice());


						tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() |
								Paint.STRIKE_THRU_TEXT_FLAG);

						// The discount is 100 minus special*100/price, rounded. For example, price
						// 2000 and special 1500 give 75, then 25, shown as "25%" over "OFF".
						Double offPrice ;
						offPrice = Double.valueOf((Double.valueOf(wsProductInfo.getProductInfo()
								.getSpecialPrice())* 100) / Double.valueOf(wsProductInfo.getProductInfo()
								.getPrice()));
						offPrice = 100-offPrice;
						tvOffParice.setText(Math.round(offPrice)+"%"+"\n"+"OFF");
						tvOffParice.setVisibility(View.VISIBLE);

					}
					else
						{
						tvOldPrice.setVisibility(View.GONE);
						tvOffParice.setVisibility(View.GONE);
						// With no special price, the old price and discount are hidden. setPrice
						// is set only when a regular price is present.
						if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getPrice()))
						{
							tvNewPrice.setText(mActivity.getResources().getString(R.string.app_payment)+
									formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));
							setPrice=Double.valueOf(wsProductInfo.getProductInfo().getPrice());
						}
					}

					// A description starts expanded, with the down arrow and tag id 2. With no
					// description, both the header and its text are hidden.
					if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getDescription()))
					{
						tvDiscription.setText(Html.fromHtml(wsProductInfo.getProductInfo().getDescription()
								.replace("<td>", "<td>\n")));
						tvDiscription.setVisibility(View.VISIBLE);
						tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagDiscription.setId(Integer.valueOf("2"));
					}
					else {
						tvDiscription.setVisibility(View.GONE);
						tvTagDiscription.setVisibility(View.GONE);
					}

					if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getShortDescription()))
					{
						tvQuickOverview.setText(Html.fromHtml(wsProductInfo.getProductInfo().getShortDescription()));
						tvQuickOverview.setVisibility(View.VISIBLE);
						tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagQuickOverview.setId(Integer.valueOf("2"));
					}else{
						tvTagQuickOverview.setVisibility(View.GONE);
						tvQuickOverview.setVisibility(View.GONE);
					}





					// The sale badge shows only when both special dates are non-empty and
					// Util.isVelideDateBoth accepts them; in every other case it is hidden.
					if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate()))
					{
						AppLog.Log("get validation sp 1",
								""+Util.isVelideDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate(),
										wsProductInfo.getProductInfo().getSpecialToDate()));
						if(Util.isVelideDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate(), wsProductInfo.getProductInfo().getSpecialToDate()))
							ivSale.setVisibility(View.VISIBLE);
						else
							ivSale.setVisibility(View.GONE);

					}
					else if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate()))
					{
						AppLog.Log("get validation sp 2", ""+Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getSpecialToDate()));
						if(Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getSpecialToDate()))
							ivSale.setVisibility(View.VISIBLE);
						else
							ivSale.setVisibility(View.GONE);

					}
					else if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate()))
					{
						AppLog.Log("get validation sp 3", ""+Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate()));
						if(Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate()))
							ivSale.setVisibility(View.VISIBLE);
						else
							ivSale.setVisibility(View.GONE);

					}
					else {
						ivSale.setVisibility(View.GONE);
					}



					// The new badge follows the same rule, using the news from and to dates.
					if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate()))
					{
						AppLog.Log("get validation new 1",
								""+Util.isVelideDateBoth(wsProductInfo.getProductInfo().getNewsFromDate(),
										wsProductInfo.getProductInfo().getNewsToDate()));

						if(Util.isVelideDateBoth(wsProductInfo.getProductInfo().getNewsFromDate(), wsProductInfo.getProductInfo().getNewsToDate()))
							ivNew.setVisibility(View.VISIBLE);
						else
							ivNew.setVisibility(View.GONE);

					}
					else if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate()))
					{
						AppLog.Log("get validation new 2", ""+Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getNewsToDate()));
						if(Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getNewsToDate()))
							ivNew.setVisibility(View.VISIBLE);
						else
							ivNew.setVisibility(View.GONE);

					}
					else if(Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate())&&
							Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate()))
					{
						AppLog.Log("get validation new 3", ""+Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getNewsFromDate()));
						if(Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getNewsFromDate()))
							ivNew.setVisibility(View.VISIBLE);
						else
							ivNew.setVisibility(View.GONE);
					}
					else {
						ivNew.setVisibility(View.GONE);
					}

					// A fresh postOptionList drops selections left from an earlier product. It
					// must come before setOptionView, because radio rows record their default
					// values while they are being built.
					postOptionList=new ArrayList<PostOptionModel>();
					if(wsProductInfo.getProductInfo().getProductOptionList().size()>0)
					{
						setOptionView(wsProductInfo.getProductInfo().getProductOptionList());
						tempProductOptionList=wsProductInfo.getProductInfo().getProductOptionList();
					}


					// Id 1 marks the main image, so zoom opens at the first position.
					ivProductImage.setId(Integer.valueOf("1"));
					// The progress bar shows while the image loads and is hidden again when
					// loading fails, completes or is cancelled.
					application.imageLoader.displayImage(wsProductInfo.getProductInfo().getImagePath(), ivProductImage,new ImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							proBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							proBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							proBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							proBar.setVisibility(View.GONE);
						}
					});



					// Clears specification rows left from an earlier load before adding the new
					// ones.
					if(llSpecification.getChildCount()>0)
						llSpecification.removeAllViews();
					int specCount=0;
					for (int i = 0; i < wsProductInfo.getProductInfo().getSpecificationArry().size(); i++)
					{
						// Skips values that are the literal text "null" or equal "No" ignoring
						// case. specCount counts only the rows actually added.
						if(!wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equals("null")&&
								!wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equalsIgnoreCase("No"))
						{
							View v = new View(mActivity);
							LayoutInflater inflater = (LayoutInflater) mActivity
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View addView=inflater.inflate(R.layout.specification_ui, null);
							TextView tvLabel=(TextView)addView.findViewById(R.id.specification_ui_label);
							TextView tvValue=(TextView)addView.findViewById(R.id.specification_ui_value);


							tvLabel.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getLabel()));
							tvValue.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue()));
							llSpecification.addView(addView);
							specCount++;
						}

					}

					// Specifications start expanded with id 2. The header is hidden further down
					// if no row was added.
					llSpecification.setVisibility(View.VISIBLE);
					tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
					tvTagSpecification.setId(Integer.valueOf("2"));
					imgAdapter=new ImageGridAdapter(mActivity);


					imageListZoom=new ImageListModel();
					// Zoom gets the gallery list. With an empty gallery it falls back to a
					// one-item list holding the main image path.
					if(wsProductInfo.getProductInfo().getImageList().size()>0)
						imageListZoom.setImagePath(wsProductInfo.getProductInfo().getImageList());
					else
					{
						String path=wsProductInfo.getProductInfo().getImagePath();
						ArrayList<String> listPath=new ArrayList<String>();
						listPath.add(path);
						imageListZoom.setImagePath(listPath);
					}

					// The grid shows only the gallery list, so an empty gallery leaves the grid
					// empty even though zoom still has the main image.
					imgAdapter.setValu(wsProductInfo.getProductInfo().getImageList());
					gridImages.setAdapter(imgAdapter);
					imgAdapter.notifyDataSetInvalidated();
					tvProductName.setFocusable(true);

					gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							ImageAware imageAware = new ImageViewAware(ivProductImage, false);
							// Stores position+1 as the main image's id so the zoom screen opens at
							// the picked image. Picking position 0 stores 1, the same value as the
							// main image.
							ivProductImage.setId(position+1);
							application.imageLoader.displayImage(wsProductInfo.getProductInfo().getImageList().get(
									position), imageAware,application.getImageOptions(),new ImageLoadingListener()
							{

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									proBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									proBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									proBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									proBar.setVisibility(View.GONE);
								}
							});

						}
					});

					// With no specification row shown, the specification header is hidden too.
					if(specCount==0)
					{
						tvTagSpecification.setVisibility(View.GONE);
					}
				}
				catch (Exception e)
				{
					Util.displayDialog(mActivity.getResources().getString(R.string.app_name),mActivity.getResources().getString(R.string.tag_serverFailMessage), mActivity,true);
				}
			}
			else
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),mActivity.getResources().getString(R.string.tag_timeOut), mActivity,false);
			}
		}
	}

}
