/*
 * Loads the user's buy-later products from the server and shows them in a list or a grid that the
 * user can switch between. onActivityCreated calls InitView, which binds the views and builds one
 * WishaListAdapter that both the ListView and the GridView use. InitView also reads the preferred
 * layout from "listUiMode" and, when the network is up, starts GetWishListTask. The task shows a
 * blocking spinner and asks WSGetWishList for products sized to a third of the screen width. It
 * then fills the adapter and shows the chosen view, or an empty-list message. onDestroy closes the
 * spinner of a task still running.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.adapter.WishaListAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.model.CategoryToProductInfoModel;
import com.obrelix.webservices.WSGetWishList;

import java.util.ArrayList;

public class WishlistFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private WishaListAdapter adapter;
    private ListView lvProduct;
    private GridView gvProduct;
    private ImageView ivListMenu;
    /**
     * true shows the ListView and false the GridView; InitView sets it from preferences, and the
     * menu icon flips it.
     */
    private boolean isListView = true;
    /**
     * Replaced by the service's list on each successful load; the adapter receives it through
     * setValu.
     */
    private ArrayList<CategoryToProductInfoModel> productList;
    private FragmentManager fragmentManager;
    private FragmentHandler fragmentHandler;
    private SharedPreferences preferences;
    private ObreLixApplication application;
    private TextView tvEmpaty;
    /** The list request; onDestroy closes its spinner. */
    private GetWishListTask task;

    public WishlistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wisha_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InitView();
    }

    private void InitView() {
        fragmentHandler = new FragmentHandler();
        fragmentManager = getFragmentManager();
        application = (ObreLixApplication) getActivity().getApplicationContext();
        preferences = application.getSharedPreferences();
        lvProduct = (ListView) getView().findViewById(R.id.wisha_list_listView);
        gvProduct = (GridView) getView().findViewById(R.id.wisha_list_gridView);
        ivListMenu = (ImageView) getView().findViewById(R.id.wisha_list_iv_listMenu);
        tvEmpaty = (TextView) getView().findViewById(R.id.wisha_list_tv_emapty);
        // One adapter serves both views; the code calls setSetView(1) when the ListView shows it
        // and setSetView(2) when the GridView does.
        adapter = new WishaListAdapter(getActivity(), getFragmentManager().beginTransaction(), tvEmpaty, gvProduct, lvProduct, ivListMenu);
        ivListMenu.setOnClickListener(this);
        // The toggle icon stays hidden until a load returns at least one product, and until then
        // only the list view is visible.
        ivListMenu.setVisibility(View.GONE);
        gvProduct.setVisibility(View.GONE);
        lvProduct.setVisibility(View.VISIBLE);

        String listUiMode = preferences.getString("listUiMode", "");
        // "1" selects grid mode and any other value, or none, selects list mode; the views
        // themselves switch only when the load finishes.
        if (listUiMode.equalsIgnoreCase("1")) {
            isListView = false;
        } else
            isListView = true;

        productList = new ArrayList<CategoryToProductInfoModel>();

        // Without a network no task is created, so task stays null and onDestroy skips it.
        if (Util.isNetworkAvailable(getActivity()))
            (task = new GetWishListTask(getActivity())).execute();
        else
            Util.displayDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.tag_noInternet), getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        if (v == ivListMenu) {
            // Each tap flips the mode and reattaches the same adapter to the view that becomes
            // visible. The icon then offers the other mode: the list icon in grid mode and the
            // grid icon in list mode.
            if (isListView == true) {
                isListView = false;
                ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
                gvProduct.setVisibility(View.VISIBLE);
                lvProduct.setVisibility(View.GONE);
                adapter.setSetView(2);
                gvProduct.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                isListView = true;
                gvProduct.setVisibility(View.GONE);
                lvProduct.setVisibility(View.VISIBLE);
                ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
                adapter.setSetView(1);
                lvProduct.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class GetWishListTask extends AsyncTask<Void, Void, Integer> {

        private WSGetWishList wsGetWishList;
        private ProgressDialog mDialog = null;
        private Activity mActivity;

        public GetWishListTask(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the calling thread inside execute(), so mDialog is already set
            // once task is assigned in InitView.
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    GetWishListTask.this.cancel(false);
                }
            });

        }

        @Override
        protected Integer doInBackground(Void... params) {

            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            AppLog.Log("Set Width full", widthPixels + " ---  call width  " + widthPixels / 3);

            wsGetWishList = new WSGetWishList(mActivity);
            // The request is sized to a third of the screen width in pixels; for example, a
            // 1080-pixel-wide screen sends 360.
            return wsGetWishList.executeWebservice(widthPixels / 3);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The screen may have been left or rebuilt while the list loaded; its views are gone then.
            if (!isAdded()) {
                return;
            }
            // A success code with a null product list leaves the views as InitView set them, apart
            // from the closed spinner.
            if (result == 1) {
                if (wsGetWishList.getProductList() != null) {
                    if (productList.size() > 0)
                        productList.clear();
                    productList = wsGetWishList.getProductList();
                    Log.e("product list -----------------", productList.size() + "  vv");
                    // A non-empty list shows the toggle icon and the view for the current mode. An
                    // empty list hides both views and the icon and shows a fixed message instead.
                    if (productList.size() > 0) {
                        ivListMenu.setVisibility(View.VISIBLE);
                        tvEmpaty.setVisibility(View.GONE);

                        if (isListView == true) {

                            adapter.setValu(productList);
                            lvProduct.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setSetView(1);
                            gvProduct.setVisibility(View.GONE);
                            lvProduct.setVisibility(View.VISIBLE);
                            ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.girdviewcircle));
                        } else {
                            adapter.setValu(productList);
                            gvProduct.setAdapter(adapter);
                            adapter.setSetView(2);
                            adapter.notifyDataSetChanged();
                            lvProduct.setVisibility(View.GONE);
                            gvProduct.setVisibility(View.VISIBLE);
                            ivListMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.listviewcircle));
                        }
                    } else {
                        tvEmpaty.setVisibility(View.VISIBLE);
                        tvEmpaty.setText("You have no items in your buy later list.");
                        gvProduct.setVisibility(View.GONE);
                        lvProduct.setVisibility(View.GONE);
                        ivListMenu.setVisibility(View.GONE);

                    }

                }
            } else {
                // Any code other than 1 shows the service's message, and the views stay as
                // InitView left them.
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
                        wsGetWishList.getMessage(), mActivity, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A list still loading outlives the screen: its spinner goes with the screen.
        if (task != null) {
            task.mDialog.dismiss();
        }
    }

}
