/*
 * Shows offer products in a paged grid, loaded one page at a time from a web service with a
 * user-chosen sort order. InitView wires up the views, hides the list and the filter and menu
 * controls, installs the scroll listener and requests page 1 through callWebServic. Each
 * GetListDataTask fetches one page using the current startPage and sortOrder fields. Its
 * onPostExecute appends to productList, starting over on page 1, and sets loadMore when more pages
 * remain. The scroll listener consumes loadMore to request the next page, and picking a sort in
 * the filter dialog restarts from page 1.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.R;
import com.obrelix.adapter.OfferProductListAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.webservices.WSOffersProductList;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class OfferFragment extends BaseFragment implements View.OnClickListener {

	private ListView lvProduct;
	private GridView gvProduct;
	private boolean isListView = true;
	private OfferProductListAdapter adapter;

	private ImageView ivListMenu;
	private ImageView ivFilter;
	FloatingActionMenu menu_yellow;
	View view;
	private ArrayList<CategoryToProductInfoModel> productList;
	private TextView tvEmpaty;
	/**
	 * 1-based page last requested. callWebServic resets it to 1, and the scroll listener
	 * increments it before starting the request, so onPostExecute reads it to tell a first page
	 * from a later one.
	 */
	private int startPage = 1;
	/**
	 * Set only by onPostExecute when more pages remain, and cleared as soon as the scroll listener
	 * starts the next page, so one arrival at the bottom starts one request.
	 */
	private boolean loadMore = false;
	/**
	 * Sort key sent with every page request. The default "asc" shows in the filter dialog as price
	 * low to high.
	 */
	private String sortOrder = "asc";
	/** The latest page request; onDestroy closes its spinner. */
	private GetListDataTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.product_list_fragment, container,
				false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitView();

	}

	private void InitView() {
		lvProduct = (ListView) getView().findViewById(
				R.id.product_list_listView);
		gvProduct = (GridView) getView().findViewById(
				R.id.product_list_gridView);
		adapter = new OfferProductListAdapter(getActivity(),
                getFragmentManager().beginTransaction());
		ivListMenu = (ImageView) getView().findViewById(
				R.id.product_list_iv_listMenu);
		ivFilter = (ImageView) getView()
				.findViewById(R.id.product_list_iv_filter);
		menu_yellow = (FloatingActionMenu) getView().findViewById(
				R.id.menu_yellow);
		tvEmpaty = (TextView) getView()
				.findViewById(R.id.product_list_tv_emapty);
		// The screen starts in grid mode with the list, floating menu and list-menu icon hidden.
		// The filter icon reappears only after a page with products arrives.
		gvProduct.setVisibility(View.VISIBLE);
		lvProduct.setVisibility(View.GONE);
		menu_yellow.setVisibility(View.GONE);
		ivFilter.setVisibility(View.GONE);
		ivFilter.setOnClickListener(this);
		ivListMenu.setVisibility(View.GONE);
		productList = new ArrayList<CategoryToProductInfoModel>();
		setGridView();
		 callWebServic();
	}

	private void setGridView() {

		gvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last item is visible, e.g. first 12 plus 8 visible equals 20
				// total. The zero check keeps an empty grid (0 + 0 == 0) from starting a request.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& (totalItemCount != 0)) {
					// With a network but loadMore false, nothing happens; that is the case while a
					// page is still loading or after the last page.
					if (loadMore && Util.isNetworkAvailable(getActivity())) {
						startPage = startPage + 1;
						(task = new GetListDataTask(getActivity(), "" + startPage))
								.execute();
						loadMore = false;
					} else if (!Util.isNetworkAvailable(getActivity())) {
						Util.displayDialog(getResources().getString(
								R.string.app_name), getResources()
								.getString(R.string.tag_noInternet),
								getActivity(), false);
					}
				}
			}
		});
	}

	/**
	 * Restarts paging at page 1, which makes onPostExecute clear the current products and attach
	 * the adapter again. Used at start-up and after each sort choice.
	 */
	private void callWebServic() {
		if (Util.isNetworkAvailable(getActivity())) {
			startPage = 1;
			(task = new GetListDataTask(getActivity(), "" + startPage)).execute();
		} else {
			ivFilter.setVisibility(View.GONE);
			Util.displayDialog(getResources().getString(R.string.app_name),
					getResources().getString(R.string.tag_noInternet),
					getActivity(), false);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		if (ivFilter == v) {
			showSerachUIPopup(getActivity());
		}

	}
	TextView tvPositionasc, tvPositiondsc, tvPriceHighToLow;
	TextView tvPriceLowToHigh;
	TextView tvNameAtoz;
	TextView tvNameZtoA;
	/**
	 * Builds a new dialog on each call and rebinds the six option fields to its views. changetext
	 * touches all six, so it may only run after these lookups.
	 */
	private void showSerachUIPopup(Activity context) {
		final Dialog dialog = new Dialog(context, R.style.TransparantBlackDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.fillter_ui,
				null);

		dialog.setContentView(view);
		dialog.setCancelable(true);
		tvPositionasc = (TextView) view.findViewById(R.id.ttb);
		tvPositiondsc = (TextView) view.findViewById(R.id.btt);
		tvPriceHighToLow = (TextView) view.findViewById(R.id.htl);
		tvPriceLowToHigh = (TextView) view.findViewById(R.id.lth);
		tvNameAtoz = (TextView) view.findViewById(R.id.atz);
		tvNameZtoA = (TextView) view.findViewById(R.id.zta);
   	
		// Highlights the option for the current sortOrder. Any value not listed falls back to
		// price low to high, including the default "asc".
		if (sortOrder.equalsIgnoreCase("positionasc")) {
			changetext(tvPositionasc);
		} else if (sortOrder.equalsIgnoreCase("positiondesc")) {
			changetext(tvPositiondsc);
		} else if (sortOrder.equalsIgnoreCase("nameasc")) {
			changetext(tvNameAtoz);
		} else if (sortOrder.equalsIgnoreCase("namedesc")) {
			changetext(tvNameZtoA);
		} else if (sortOrder.equalsIgnoreCase("desc")) {
			changetext(tvPriceHighToLow);
		}
		else if (sortOrder.equalsIgnoreCase("priceasc")) {
			changetext(tvPriceLowToHigh);
		} else {
			changetext(tvPriceLowToHigh);
		}

		dialog.show();

		// Each option sets sortOrder before callWebServic, because the new task's doInBackground
		// reads the field when it builds the request.
		tvPositionasc.setOnClickListener(new View.OnClickListener() { // positionasc
			@Override
			public void onClick(View v) {
				sortOrder = "positionasc";
				changetext(tvPositionasc);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvPositiondsc.setOnClickListener(new View.OnClickListener() { // positiondesc
			@Override
			public void onClick(View v) {
				sortOrder = "positiondesc";
				changetext(tvPositiondsc);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvNameAtoz.setOnClickListener(new View.OnClickListener() { // nameasc
			@Override
			public void onClick(View v) {
				sortOrder = "nameasc";
				changetext(tvNameAtoz);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvNameZtoA.setOnClickListener(new View.OnClickListener() { // namedesc
			@Override
			public void onClick(View v) {
				sortOrder = "namedesc";
				changetext(tvNameZtoA);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvPriceHighToLow.setOnClickListener(new View.OnClickListener() { // desc
			@Override
			public void onClick(View v) {
				sortOrder = "desc";
				changetext(tvPriceHighToLow);
				callWebServic();
				dialog.dismiss();
			}
		});

		tvPriceLowToHigh.setOnClickListener(new View.OnClickListener() { // asc
			@Override
			public void onClick(View v) {
				sortOrder = "asc";
				changetext(tvPriceLowToHigh);
				callWebServic();
				dialog.dismiss();
			}
		});
		// Only the two price options stay visible. The name and position handlers remain bound but
		// cannot be tapped while hidden.
		tvNameAtoz.setVisibility(View.GONE);
		tvNameZtoA.setVisibility(View.GONE);
		tvPositionasc.setVisibility(View.GONE);
		tvPositiondsc.setVisibility(View.GONE);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util.hideSoftKeyboard(getActivity());
		// A page still loading outlives the screen: its spinner goes with the screen.
		if (task != null) {
			task.mDialog.dismiss();
		}
	}

	/**
	 * Resets all six options to grey with a normal style, then marks the selected one in the
	 * progress colour and bold. Every option's typeface is derived from the selected view's
	 * typeface.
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
	 /**
	  * Fetches one page. The page number is fixed when the task is built, but sortOrder and the
	  * views come from the enclosing fragment.
	  */
	 public class GetListDataTask extends AsyncTask<Void, Void, Integer> {

		private Activity mActivity;
		private WSOffersProductList wsOffersProductList;
		private ProgressDialog mDialog = null;
		private String pageLode;

		public GetListDataTask(Activity activity, String page) {
			mActivity = activity;
			pageLode = page;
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
					cancel(false);
				}
			});
		}


		@Override
		protected Integer doInBackground(Void... params) {
			
			// A third of the screen width goes to the service with the page and sort; for example,
			// 1080 px sends 360.
			DisplayMetrics metrics = mActivity.getResources()
			.getDisplayMetrics();

	 int width = metrics.widthPixels;


AppLog.Log("Set Width full", width + " ---  call width  "
	+ width/3);
			
			wsOffersProductList = new WSOffersProductList(mActivity);
			return wsOffersProductList.executeWebservice(pageLode,sortOrder,width/3);
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			// The screen may have been left or rebuilt while the page loaded; its views are gone then.
			if (!isAdded()) {
				return;
			}
			// Result 1 means success. Any other result shows the service's message in a dialog and
			// leaves the products already shown in place.
			if (result == 1) {
				if (wsOffersProductList.getProductList() != null) {

					if (wsOffersProductList.getProductList().size() > 0) {
						ivFilter.setVisibility(View.VISIBLE);
						// Only page 1 replaces the products; later pages append. For example, 20
						// shown plus a second page of 20 gives 40.
						if (productList.size() > 0 && startPage == 1) {
							productList.clear();
						}
						productList.addAll(wsOffersProductList.getProductList());
						adapter.setValu(productList);
						// The adapter is attached only for page 1. Later pages refresh through
						// notifyDataSetChanged, so setAdapter does not reset the grid's scroll
						// position.
						if (startPage == 1) {
							gvProduct.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						lvProduct.setVisibility(View.GONE);
						gvProduct.setVisibility(View.VISIBLE);
						ivListMenu.setVisibility(View.GONE);
						tvEmpaty.setVisibility(View.GONE);
						if (wsOffersProductList.getTotalProduct() > 0) {
							// Pages of 20, the last one rounded up. For example, 45 products give
							// 3, so more pages are allowed after page 1 and page 2. After page 3,
							// loadMore stays false; with 40, after page 2.
							int pagCount = (wsOffersProductList.getTotalProduct() + 19) / 20;
							if (pagCount > startPage) {
								loadMore = true;
							}
						}
					} else {
						// A successful page with no items hides the grid even on later pages,
						// leaving loadMore false, so paging stops.
						tvEmpaty.setVisibility(View.VISIBLE);
						tvEmpaty.setText("Product not found");
						gvProduct.setVisibility(View.GONE);
						lvProduct.setVisibility(View.GONE);
						ivFilter.setVisibility(View.GONE);
						ivListMenu.setVisibility(View.GONE);
					}
				} else {
					tvEmpaty.setVisibility(View.VISIBLE);
					tvEmpaty.setText("Product not found");
					gvProduct.setVisibility(View.GONE);
					lvProduct.setVisibility(View.GONE);
					ivFilter.setVisibility(View.GONE);
					ivListMenu.setVisibility(View.GONE);
				}
			} else {
				Util.displayDialog(mActivity.getResources().getString(
						R.string.app_name), wsOffersProductList.getMessage(),
						mActivity, false);
			}

		}
	}
}
