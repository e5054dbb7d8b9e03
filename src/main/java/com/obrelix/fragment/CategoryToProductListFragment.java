/*
 * Lists the products of one category, taken from the "categoryId" argument, in a grid or a list
 * that share one ProductListAdapter, and loads them from WSCategoryToProductList one page at a
 * time. callWebServic asks for page 1 with the current sortOrder. The scroll listeners ask for the
 * next page when the last row is in view and loadMore allows it. GetListDataTask replaces or
 * extends productList and re-arms loadMore. A filter popup changes sortOrder and reloads from page
 * 1, and two buttons switch between grid and list. startPage, loadMore, sortOrder and the
 * progressv spinner are fragment fields shared by the listeners and the tasks.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.adapter.ProductListAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.webservices.WSCategoryToProductList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class CategoryToProductListFragment extends BaseFragment implements View.OnClickListener{

	View rootView;
	private ObreLixApplication application;
	private ListView lvProduct;
	private GridView gvProduct;
	private ImageView ivListMenu, ivFilter;
	FloatingActionButton filterfab, gridfab;
	private ProductListAdapter adapter;
	private ArrayList<CategoryToProductInfoModel> productList;
	/**
	 * True shows the ListView and false the GridView; its start value comes from the "listUiMode"
	 * preference, and the view is first switched over when a page arrives.
	 */
	private boolean isListView = false;
	private TextView tvEmpaty,tvNameAtoz,tvNameZtoA,tvPositionasc, tvPositiondsc, tvPriceHighToLow,tvPriceLowToHigh;
	private int setCategoryId;
	/**
	 * Sent with every page request; the popup sets it to one of six keys.
	 */
	private String sortOrder ="positionasc";
	FloatingActionMenu menu_yellow;
	/**
	 * Page number of the latest request. callWebServic resets it to 1 and the scroll listeners add
	 * one; onPostExecute reads it to tell a fresh load (1) from a page to append.
	 */
	private int startPage = 1;
	/**
	 * Only while true may the scroll listeners ask for another page; it is cleared as soon as a
	 * request is sent and set again by onPostExecute.
	 */
	private boolean loadMore = false;
	private SharedPreferences preferences;
	/** The scroll listeners' no-internet dialog; while it shows, they open no other. */
	private Dialog noInternetDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.product_list_fragment, container, false);

		// The cast holds only while the app's Application class is ObreLixApplication.
		application = (ObreLixApplication) getActivity().getApplicationContext();
		this.preferences = this.application.getSharedPreferences();

		// getInt gives 0 when the key is absent.
		setCategoryId =getArguments().getInt("categoryId");
		Log.e("call cate",""+ setCategoryId);

		this.lvProduct =(ListView) rootView.findViewById(R.id.product_list_listView);
		this.gvProduct =(GridView) rootView.findViewById(R.id.product_list_gridView);
		this.filterfab =(FloatingActionButton) rootView.findViewById(R.id.fabfilter);
		this.gridfab =(FloatingActionButton) rootView.findViewById(R.id.fabgrid);
		this.menu_yellow =(FloatingActionMenu) rootView.findViewById(R.id.menu_yellow);
		this.adapter = new ProductListAdapter(getActivity(), getFragmentManager().beginTransaction());
		this.ivListMenu = (ImageView) rootView.findViewById(R.id.product_list_iv_listMenu);
		this.ivFilter = (ImageView) rootView.findViewById(R.id.product_list_iv_filter);
		this.tvEmpaty = (TextView) rootView.findViewById(R.id.product_list_tv_emapty);

		this.ivListMenu.setOnClickListener(this);
		this.ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));

		this.ivFilter.setOnClickListener(this);
		this.filterfab.setOnClickListener(this);

		this.gridfab.setOnClickListener(this);
		this.gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listwyt));

		this.ivFilter.setVisibility(View.GONE);
		this.ivListMenu.setVisibility(View.GONE);

		this.gvProduct.setVisibility(View.VISIBLE);
		this.lvProduct.setVisibility(View.GONE);

		// A stored "1" selects the grid; any other value, including the "" default when nothing is
		// stored, selects the list.
		if(this.preferences.getString("listUiMode", "").equalsIgnoreCase("1")){
			isListView=false;
		}else{
			isListView=true;
		}

		this.productList = new ArrayList<CategoryToProductInfoModel>();
		// Listeners are attached before the first request so paging works as soon as rows show.
		setGridView();
		callWebServic();
		return rootView;
	}


	private void setGridView(){
		gvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Matches when the last row is in view, e.g. first 12 + visible 8 == total 20.
				// onScroll fires again and again while scrolling, so loadMore is cleared right
				// after sending to make one request per page.
				if((firstVisibleItem+visibleItemCount)==totalItemCount){
					// With no rows yet, 0 + 0 == 0 would match; this stops a request before
					// anything has loaded.
					if(totalItemCount!=0){
						if(loadMore && Util.isNetworkAvailable(getActivity())){
							// e.g. page 1 becomes 2 and is sent as the string "2".
							startPage=startPage+1;
							new GetListDataTask(getActivity(), setCategoryId,""+startPage).execute();
							loadMore = false;
						}else{
							// Reached also when loadMore is false with a network, which does
							// nothing; the dialog only appears without a network, and never twice
							// while one is showing.
							if(!Util.isNetworkAvailable(getActivity()) && (noInternetDialog == null || !noInternetDialog.isShowing())){
								noInternetDialog = Util.displayDialog(getResources().getString(R.string.app_name),
										getResources().getString(R.string.tag_noInternet), getActivity(), false);
							}
						}
					}
				}

			}
		});

		// Same paging rule as the grid listener, for the list layout.
		lvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if((firstVisibleItem+visibleItemCount)==totalItemCount){
					if(totalItemCount!=0){
						if(loadMore && Util.isNetworkAvailable(getActivity())){
							startPage=startPage+1;
							new GetListDataTask(getActivity(), setCategoryId,""+startPage).execute();

							loadMore = false;
						}else{
							if(!Util.isNetworkAvailable(getActivity()) && (noInternetDialog == null || !noInternetDialog.isShowing())){
								noInternetDialog = Util.displayDialog(getResources().getString(R.string.app_name),
										getResources().getString(R.string.tag_noInternet), getActivity(), false);
							}
						}
					}
				}

			}
		});
	}
	@Override
	public void onClick(View v) {

		// ivListMenu and gridfab run the same toggle; gridfab also closes the floating menu first.
		if(v==ivListMenu){
			if(isListView){
				isListView=false;
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
				gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listwyt));
				gvProduct.setVisibility(View.VISIBLE);
				lvProduct.setVisibility(View.GONE);
				// Mode 2 is the grid layout and 1 the list layout, matching what onPostExecute
				// sets.
				adapter.setSetView(2);
				// The adapter is attached only while the grid has no child views; otherwise
				// notifyDataSetChanged redraws the rows in the new mode.
				if(gvProduct.getChildCount()==0){
					gvProduct.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}else{
				isListView=true;
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.VISIBLE);
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
				gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gridwyt));
				adapter.setSetView(1);
				if(lvProduct.getChildCount()==0){
					lvProduct.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}else if(v==gridfab){
			menu_yellow.close(true);
			if(isListView){
				isListView=false;
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
				gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listwyt));
				gvProduct.setVisibility(View.VISIBLE);
				lvProduct.setVisibility(View.GONE);
				adapter.setSetView(2);
				if(gvProduct.getChildCount()==0){
					gvProduct.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}else{
				isListView=true;
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.VISIBLE);
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
				gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gridwyt));
				adapter.setSetView(1);
				if(lvProduct.getChildCount()==0){
					lvProduct.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
		else if(v==ivFilter){
			showSerachUIPopup(getActivity());
		}else if(v==filterfab){
			menu_yellow.close(true);
			showSerachUIPopup(getActivity());
		}

	}

	/**
	 * Builds a new dialog on each call and points the six sort fields at its views; changetext
	 * reads those fields, so they are bound before any highlighting.
	 */
	private void showSerachUIPopup(Activity context) {
		final Dialog dialog;
		dialog = new Dialog(context,R.style.TransparantBlackDialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.fillter_ui, null);

		dialog.setContentView(view);
		dialog.setCancelable(true);

		this.tvPositionasc = (TextView) view.findViewById(R.id.ttb);
		this.tvPositiondsc = (TextView) view.findViewById(R.id.btt);
		this.tvPriceHighToLow = (TextView) view.findViewById(R.id.htl);
		this.tvPriceLowToHigh = (TextView) view.findViewById(R.id.lth);
		this.tvNameAtoz = (TextView) view.findViewById(R.id.atz);
		this.tvNameZtoA = (TextView) view.findViewById(R.id.zta);


		// Highlights the current sort; a key outside the six falls back to name A to Z.
		if(sortOrder.equalsIgnoreCase("positionasc")){
			changetext(tvPositionasc);
		}else if(sortOrder.equalsIgnoreCase("positiondesc")){
			changetext(tvPositiondsc);
		}else if(sortOrder.equalsIgnoreCase("nameasc")){
			changetext(tvNameAtoz);
		}else if(sortOrder.equalsIgnoreCase("namedesc")){
			changetext(tvNameZtoA);
		}else if(sortOrder.equalsIgnoreCase("pricedesc")){
			changetext(tvPriceHighToLow);
		}else if(sortOrder.equalsIgnoreCase("priceasc")){
			changetext(tvPriceLowToHigh);
		}else{
			changetext(tvNameAtoz);
		}

		dialog.show();

		// Each option stores its key, highlights itself, reloads from page 1 and closes the popup.
		tvPositionasc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="positionasc";
				changetext(tvPositionasc);
				callWebServic();
				dialog.dismiss();

			}
		});

		tvPositiondsc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="positiondesc";
				changetext(tvPositiondsc);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvNameAtoz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="nameasc";
				changetext(tvNameAtoz);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvNameZtoA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="namedesc";
				changetext(tvNameZtoA);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvPriceHighToLow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="pricedesc";
				changetext(tvPriceHighToLow);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvPriceLowToHigh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortOrder="priceasc";
				changetext(tvPriceLowToHigh);
				callWebServic();
				dialog.dismiss();
			}
		});
	}


	/**
	 * Resetting startPage to 1 makes onPostExecute replace the rows instead of appending; used for
	 * the first load and for every sort change. With no network the rows already shown are kept.
	 */
	private void callWebServic(){
		if (Util.isNetworkAvailable(getActivity())){
			startPage = 1;
			new GetListDataTask(getActivity(), setCategoryId,""+startPage).execute();
		}
		else {
			Util.displayDialog(getResources().getString(R.string.app_name),
					getResources().getString(R.string.tag_noInternet), getActivity(), false);
		}

	}


	/**
	 * Turns all six options grey and normal, then the chosen one bold in the progress color. It
	 * needs the fields bound by showSerachUIPopup.
	 */
	private void changetext(TextView selected) {
		tvNameAtoz.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvNameAtoz.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		tvNameZtoA.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvNameZtoA.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		tvPositionasc.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvPositionasc.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		tvPositiondsc.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvPositiondsc.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		tvPriceHighToLow.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvPriceHighToLow.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		tvPriceLowToHigh.setTextColor(getResources().getColor(R.color.textColeor_grea));
		tvPriceLowToHigh.setTypeface(selected.getTypeface(), Typeface.NORMAL);

		selected.setTextColor(getResources().getColor(R.color.progress));
		selected.setTypeface(selected.getTypeface(), Typeface.BOLD);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util.hideSoftKeyboard(getActivity());
		// A page still loading outlives the screen: its spinner goes with the screen.
		if (progressv != null) {
			progressv.dismiss();
		}
	}

	/**
	 * Async task to get the Data from Categorytoproductlist list web service
	 * 
	 *
	 */

	private ProgressDialog mDialog = null;
	/**
	 * Holds the spinner of the most recently started task; each onPreExecute replaces it, and
	 * onPostExecute and onDestroy close whatever it holds.
	 */
	com.obrelix.progreessbar.Progress progressv;

	/**
	 * Reads and writes the fragment's fields directly: sortOrder, startPage, productList, loadMore
	 * and the views.
	 */
	public class GetListDataTask extends AsyncTask<Void, Void, Integer> {

		private Activity mActivity = null;
		private WSCategoryToProductList wsCategoryToProductList;
		private int categoryId;
		private String lodPage;

		public GetListDataTask(Activity activity, int catId, String page) {
			this.mActivity = activity;
			this.categoryId = catId;
			this.lodPage = page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressv = new com.obrelix.progreessbar.Progress(getActivity());
			// The user may close this spinner while the request is still running.
			progressv.setCancelable(true);
			progressv.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
			int fullWidth = displaymetrics.widthPixels;
			// Half the screen width in pixels, e.g. 1080 gives 540, is passed as the width
			// argument.
			int width = fullWidth/2;
			AppLog.Log("Set Width full", fullWidth+" ---  call width  "+width);

			wsCategoryToProductList = new WSCategoryToProductList(mActivity);

			// sortOrder is read when the task runs, not when it is created, so the latest chosen
			// sort is sent.
			return wsCategoryToProductList.executeWebservice(categoryId, sortOrder, lodPage, width);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The spinner is closed before the isAdded check so it never outlives the response.
			progressv.hide();
			progressv.cancel();
			progressv.dismiss();
			// The screen may have been left or rebuilt while the page loaded; its views are gone then.
			if (!isAdded()) {
				return;
			}

			if (result == 1) {

				if(wsCategoryToProductList.getProductList().size()>0){
					// A page-1 response replaces the old rows and later pages are appended.
					// Clearing happens only when the new page has items, so an empty first page
					// leaves the old rows in place.
					if(productList.size()>0 && startPage==1){
						productList.clear();
					}
					productList.addAll(wsCategoryToProductList.getProductList());
					if(productList.size()>0){
						tvEmpaty.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.VISIBLE);
						ivListMenu.setVisibility(View.GONE);
						if (isListView){
							adapter.setValu(productList);
							// The adapter is attached only on page 1; later pages only notify it,
							// so the view keeps its scroll position.
							if(startPage==1){
								lvProduct.setAdapter(adapter);
							}
							adapter.setSetView(1);
							adapter.notifyDataSetChanged();
							gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gridwyt));
							ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
							gvProduct.setVisibility(View.GONE);
							lvProduct.setVisibility(View.VISIBLE);

						}else{
							adapter.setValu(productList);
							if(startPage==1){
								gvProduct.setAdapter(adapter);
							}
							adapter.setSetView(2);
							adapter.notifyDataSetChanged();
							gridfab.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listwyt));
							ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
							lvProduct.setVisibility(View.GONE);
							gvProduct.setVisibility(View.VISIBLE);
						}
						if(wsCategoryToProductList.getTotalProduct()>0){
							// Integer division by 20: a total of 45 gives 2 and allows more pages,
							// while 15 gives 0 and stops paging. It depends on the total alone and
							// not on startPage, so after any page with a total of 20 or more,
							// reaching the end sends the next request.
							int pagCount = wsCategoryToProductList.getTotalProduct()/20;
							Log.e("count",pagCount+"  "+startPage+"  "+wsCategoryToProductList.getTotalProduct());
							if(pagCount==0){
								loadMore =false;
							}else{
								loadMore =true;
								Log.e("loadmore",""+loadMore);
							}
						}
					}else{
						tvEmpaty.setVisibility(View.VISIBLE);
						tvEmpaty.setText("Product not available");
						gvProduct.setVisibility(View.GONE);
						lvProduct.setVisibility(View.GONE);
						ivFilter.setVisibility(View.GONE);
						filterfab.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.GONE);
						menu_yellow.setVisibility(View.GONE);
					}


				}else{
					// An empty page after earlier rows changes nothing. Only when nothing has
					// loaded is the empty text shown and the sort and layout controls hidden.
					if(productList.size()==0){
						tvEmpaty.setVisibility(View.VISIBLE);
						tvEmpaty.setText("Product not available");
						gvProduct.setVisibility(View.GONE);
						lvProduct.setVisibility(View.GONE);
						ivFilter.setVisibility(View.GONE);
						filterfab.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.GONE);
						menu_yellow.setVisibility(View.GONE);
					}
				}
			}
			else {
				// The error dialog shows only when no rows are loaded; a failed later page is
				// silent. loadMore stays false after a failure, so scrolling sends no retry until
				// callWebServic loads page 1 again.
				if(productList.size()<=0){
					Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsCategoryToProductList.getMessage(), mActivity,
							false);
				}

			}

		}
	}
}
