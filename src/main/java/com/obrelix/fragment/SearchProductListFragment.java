/*
 * Runs a product search screen. A key entered in the search field, sent by the keyboard's search
 * action or the search icon, makes searchCall start GetListDataTask for page 1. That task calls
 * the search web service in the background, and its onPostExecute fills productList and shows the
 * results in a list or a grid through one shared adapter. Scroll listeners on both views request
 * the next page when the last row becomes visible. searchCall, the scroll listeners and the task
 * all read and write startPage, loadMore, searchedKey and productList, and that shared state
 * decides whether results are replaced or appended.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.obrelix.webservices.WSSearchProductList;

import java.util.ArrayList;

public class SearchProductListFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private ListView lvProduct;
	private GridView gvProduct;
	private ProductListAdapter adapter;
	private ImageView ivListMenu,ivSearch;
	private TextView tvEmpaty,tvCount;
	/**
	 * True shows the ListView with adapter mode 1, and false shows the GridView with mode 2.
	 * InitView sets it from the saved preference and onClick flips it.
	 */
	private boolean isListView=true;
	private ObreLixApplication application;
	private FragmentHandler fragmentHandler;
	private FragmentManager fragmentManager;
	/**
	 * Holds the results of every page loaded so far for the current search. Its contents are
	 * replaced when a page-1 result arrives and appended to for later pages.
	 */
	private ArrayList<CategoryToProductInfoModel> productList;
	private SharedPreferences preferences;
	private EditText edtSerchKey;
	/**
	 * The page of the most recent request. onPostExecute reads this field rather than its own Page
	 * to choose between replacing and appending and to decide whether more pages remain.
	 */
	private int startPage = 1;
	/**
	 * Set only by onPostExecute while pages remain. Cleared by searchCall and by each
	 * scroll-triggered request.
	 */
	private boolean loadMore = false;
	/** The key of the last search, whose further pages scrolling loads. */
	private String searchedKey;
	/** The latest search task; onDestroy closes its spinner. */
	private GetListDataTask task;
	/** The scroll listeners' no-internet dialog; while it shows, they open no other. */
	private AlertDialog noInternetDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.product_search_list_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// InitView looks views up through getView(), so it must run after onCreateView has
		// returned the inflated layout.
		super.onActivityCreated(savedInstanceState);
		InitView();
	}

	private void InitView() {
		application = (ObreLixApplication) getActivity().getApplicationContext();
		preferences = application.getSharedPreferences();
		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();
		lvProduct = (ListView) getView().findViewById(R.id.product_search_list_listView);
		gvProduct = (GridView) getView().findViewById(R.id.product_search_list_gridView);
		edtSerchKey=(EditText) getView().findViewById(R.id.product_search_edt_searchKey);
		ivSearch=(ImageView) getView().findViewById(R.id.product_search_iv_search);
		// A single adapter serves both views, and only its mode (1 or 2) differs between them.
		adapter = new ProductListAdapter(getActivity(),getFragmentManager().beginTransaction());
		ivListMenu = (ImageView) getView().findViewById(R.id.product_search_list_iv_listMenu);
		tvEmpaty = (TextView) getView().findViewById(R.id.product_search_list_tv_emapty);
		tvCount=(TextView) getView().findViewById(R.id.product_search_tv_count);
		ivListMenu.setOnClickListener(this);
		// The count line and the list/grid toggle stay hidden until a search returns items.
		tvCount.setVisibility(View.GONE);
		ivListMenu.setVisibility(View.GONE);
		lvProduct.setVisibility(View.VISIBLE);
		gvProduct.setVisibility(View.GONE);
		// A stored "1" selects the grid. Any other value, including the "" default when nothing is
		// stored, selects the list. This only decides which view the first results fill.
		if(preferences.getString("listUiMode", "").equalsIgnoreCase("1")){
			isListView = false;
		}else{
			isListView = true;
		}
		productList=new ArrayList<CategoryToProductInfoModel>();
		edtSerchKey.requestFocusFromTouch();
		edtSerchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed. Other actions return false, so the default
				// editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchCall();
					handled = true;
				}
				return handled;
			}
		});
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchCall();
			}
		});
		// Attaches the paging scroll listeners to both the grid and the list.
		setGridView();
	}
	private void searchCall(){
		Util.hideSoftKeyboard(getActivity());
		// The key is checked before the network, and either failure shows a dialog and sends no
		// request.
		if(Util.isNotEmpaty(edtSerchKey.getText().toString())){
			if(Util.isNetworkAvailable(getActivity())){
				// Resetting to page 1 makes onPostExecute replace the old results instead of
				// appending to them; paging waits for this search's own total.
				startPage=1;
				loadMore=false;
				// Saved so that later pages use this key even if the field is edited afterwards.
				searchedKey=edtSerchKey.getText().toString();
				task=new GetListDataTask(getActivity(),searchedKey,startPage);
				task.execute();
			}
			else {
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet),getActivity(), false);
			}

		}else{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_searchKeyAdd),getActivity(), false);
		}
	}
	@Override
	public void onClick(View v) {
		if(v==ivListMenu){
			if(isListView){
				isListView=false;
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
				gvProduct.setVisibility(View.VISIBLE);
				lvProduct.setVisibility(View.GONE);
				adapter.setSetView(2);
				// The adapter is attached only while the grid shows no child views. Otherwise the
				// grid keeps its adapter, and notifyDataSetChanged redraws it in grid mode.
				if(gvProduct.getChildCount()==0){
				gvProduct.setAdapter(adapter);}
				adapter.notifyDataSetChanged();
			}else{
				isListView=true;
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.VISIBLE);
				ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
				adapter.setSetView(1);
				if(lvProduct.getChildCount()==0){
				lvProduct.setAdapter(adapter);}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches one page of search results. The key and the page number are fixed at construction.
	 */
	public class GetListDataTask extends AsyncTask<Void, Void, Integer> {
		private WSSearchProductList  wsSearchProductList;
		private Activity mActivity;
		private ProgressDialog mDialog = null;
		private  String searchKey;

		private int Page;
		public GetListDataTask(Activity activity,String key,int Page) {
			this.mActivity = activity;
			this.searchKey=key;
			this.Page=Page;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			// The dialog cannot be cancelled with back. If it is cancelled, the task is cancelled
			// with interruption and onCancelled leaves the screen.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					GetListDataTask.this.cancel(true);
				}
			});
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Pops the back stack when it has entries, and otherwise falls back to onBackPressed.
			if (SearchProductListFragment.this.getFragmentManager().getBackStackEntryCount() > 0) {
				SearchProductListFragment.this.getFragmentManager().popBackStack();
			} else {
				onBackPressed();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			// A third of the screen width in pixels goes to the service as its third argument. For
			// example, a width of 1080 passes 360.
			AppLog.Log("Set Width full", width +" ---  call width  " +width/3);

			wsSearchProductList = new WSSearchProductList(mActivity);
			return wsSearchProductList.executeWebservice(searchKey,Page,width/3);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The screen may have been left or rebuilt while the page loaded; its views are gone then.
			if (!isAdded()) {
				return;
			}
			// Code 1 with items fills the views. Code 1 with no items, and code 2, show "Product
			// not found". Any other code shows the service's own message.
			if (result==1) {
				if(wsSearchProductList.getProductList().size()>0){
					// Clearing on page 1 drops the previous search's items. On later pages the new
					// items are appended instead.
					if(productList.size()>0 && startPage == 1){
						productList.clear();
					}
					productList.addAll(wsSearchProductList.getProductList());
					if(productList.size()>0 ){
						tvEmpaty.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.VISIBLE);
						tvCount.setVisibility(View.VISIBLE);
						tvCount.setText("About " +wsSearchProductList.getTotalProduct() + " results for '" +searchKey  + "'");
						if(isListView){
							adapter.setValu(productList);
							// Setting the adapter again on a later page would jump the list back
							// to the top. For those pages, notifyDataSetChanged alone shows the
							// appended rows.
							if(startPage == 1){
								lvProduct.setAdapter(adapter);
							}
							adapter.setSetView(1);
							adapter.notifyDataSetChanged();
							ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
							gvProduct.setVisibility(View.GONE);
							lvProduct.setVisibility(View.VISIBLE);
						}else{
							adapter.setValu(productList);
							if(startPage == 1){
								gvProduct.setAdapter(adapter);
							}
						
							adapter.setSetView(2);
							adapter.notifyDataSetChanged();
							ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
							lvProduct.setVisibility(View.GONE);
							gvProduct.setVisibility(View.VISIBLE);
						}


						// When the total is zero or the last page has arrived, loadMore stays
						// false, and scrolling to the end requests nothing more.
						if(wsSearchProductList.getTotalProduct() > 0){

							// Pages of 20, the last one rounded up. With 45 products pagCount is
							// 3, so more loading is allowed after pages 1 and 2 but not after
							// page 3; with 40 it is 2, and page 2 is the last.
							int pagCount = (wsSearchProductList.getTotalProduct() + 19) / 20;
							Log.i("Page Count Toale", pagCount + "  tot");
							if(pagCount > startPage){
								loadMore = true;
							}
						}
					}else{
						tvCount.setText("About 0 results for '" +searchKey  + "'");
						tvEmpaty.setVisibility(View.VISIBLE);
						tvEmpaty.setText("Product not found");
						gvProduct.setVisibility(View.GONE);
						lvProduct.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.GONE);
						tvCount.setVisibility(View.GONE);
						tvCount.setText("");
					}
				}else{
					// The service succeeded but returned no items. Both result views are hidden
					// and the count line shows zero.
					tvCount.setText("About 0 results for '" +searchKey  + "'");
					tvEmpaty.setVisibility(View.VISIBLE);
					tvEmpaty.setText("Product not found");
					gvProduct.setVisibility(View.GONE);
					lvProduct.setVisibility(View.GONE);
					ivListMenu.setVisibility(View.GONE);
					tvCount.setVisibility(View.VISIBLE);
				}

			} else if (result==2) {
				// Code 2 empties the accumulated results before the empty message is shown.
				if(productList.size()>0){
					productList.clear();
				}
				tvCount.setText("About 0 results for '" +searchKey  + "'");
				tvEmpaty.setVisibility(View.VISIBLE);
				tvEmpaty.setText("Product not found");
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.GONE);
				ivListMenu.setVisibility(View.GONE);
				tvCount.setVisibility(View.VISIBLE);
			}
			else{
				tvCount.setText("About 0 results for '" +searchKey  + "'");
				tvEmpaty.setVisibility(View.VISIBLE);
				// The message text comes from the service object that made this request.
				tvEmpaty.setText(wsSearchProductList.getMessage());
				gvProduct.setVisibility(View.GONE);
				lvProduct.setVisibility(View.GONE);
				ivListMenu.setVisibility(View.GONE);
				tvCount.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the keyboard, which may still be open from the search field, when the screen is
		// destroyed.
		Util.hideSoftKeyboard(getActivity());
		// A search still loading outlives the screen: its spinner goes with the screen.
		if (task != null) {
			task.mDialog.dismiss();
		}
	}



	private void setGridView(){
		gvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. For example, first 10 plus visible 5 equals
				// total 15. The non-zero check skips an empty view, where 0 + 0 equals 0.
				if (firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount!=0)
				{
					// loadMore is cleared right after the task starts, so repeated scroll
					// callbacks cannot request the next page twice. onPostExecute sets it again
					// while pages remain. Offline, the dialog appears when the end is reached
					// and no such dialog is showing.
					if(loadMore && Util.isNetworkAvailable(getActivity())) {
						// Incremented before the task starts, so that its onPostExecute sees a
						// page above 1 and appends instead of replacing.
						startPage ++;
						// The page is of the last search, whatever text was typed since.
						task = new GetListDataTask(getActivity(),searchedKey , startPage);
						task.execute();
						loadMore = false;
					} else if(!Util.isNetworkAvailable(getActivity()) && (noInternetDialog == null || !noInternetDialog.isShowing())) {
						noInternetDialog = Util.displayDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.tag_noInternet), getActivity(), false);
					}
				}
			}
		});

		// Uses the same paging rule as the grid listener, so whichever view is shown can load
		// further pages.
		lvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


				if (firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount!=0)
				{
					if(loadMore && Util.isNetworkAvailable(getActivity())) {
						startPage ++;
						task = new GetListDataTask(getActivity(),searchedKey , startPage);
						task.execute();
						loadMore = false;
					} else if(!Util.isNetworkAvailable(getActivity()) && (noInternetDialog == null || !noInternetDialog.isShowing())) {
						noInternetDialog = Util.displayDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.tag_noInternet), getActivity(), false);
					}

				}
			}
		});
	}
}
