/*
 * Shows a list of orders fetched from a web service in a background task, and lets an order be
 * cancelled, after which the list is fetched again. onCreate builds the toolbar, tints it and the
 * status bar from a stored colour string, then starts GetOrderDetailTask if a network is
 * available. orderCancel runs orderCancelTask, and when the service reports status 1 that task
 * starts a new GetOrderDetailTask so the list reflects the change. Both tasks show a
 * non-cancellable progress dialog before their request and dismiss it when the result arrives on
 * the UI thread, where they update views or show the service's message.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.adapter.MyOrderListAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGetMyOrderDetails;
import com.obrelix.webservices.WSPostOrderCancel;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private MyOrderListAdapter adapter;
    private TextView tvEmpty;
    private ObreLixApplication application;

    private SharedPreferences preferences;
    private Toolbar mToolbar;
    private ActionBar actionBar;

    /**
     * Becomes true when the first non-empty fetch attaches the adapter. Later fetches, such as the
     * reload after a cancel, only replace the adapter's data and notify it, so the list view is
     * not given the adapter again.
     */
    private boolean isAdapterSet = false;
    String clr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_detail_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        adapter = new MyOrderListAdapter(this);
        listView = (ListView) findViewById(R.id.my_order_detail_activity_listView);
        tvEmpty = (TextView) findViewById(R.id.my_order_detail_activity_tv_empty);

        Spannable text = new SpannableString("My Orders");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);

        application = (ObreLixApplication) getApplicationContext();

        // Colour string kept in the application's shared preferences, used below for both the
        // toolbar and the status bar.
        clr = application.getSharedPreferences().getString("clr", "");

        Log.v("THCLR", "Resp" + clr);

        // Color.parseColor throws IllegalArgumentException for a missing or malformed colour. The
        // try block keeps that from stopping onCreate: the toolbar keeps its layout colour, and
        // the status bar step is skipped because it comes after the failing call.
        try {
            mToolbar.setBackgroundColor(Color.parseColor(clr));
            // setStatusBarColor exists only from API 21, and the system bar background flag must
            // be set for the colour to be drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(clr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fetch starts only when a network is available. Otherwise a dialog with the
        // no-internet text is shown and the list views stay as laid out.
        if (Util.isNetworkAvailable(this)) {
            new GetOrderDetailTask(this).execute();
        } else {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), this, false);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity. Any other item goes to the superclass, whose result
        // is returned.
        boolean toReturn = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }

    /**
     * Starts cancellation of the order with this id and reason, with the same network check as the
     * first fetch.
     */
    public void orderCancel(String id, String reson) {
        if (Util.isNetworkAvailable(this)) {
            new orderCancelTask(this, id, reson).execute();

        } else {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), this, false);
        }
    }

    /**
     * Sends the cancel request off the UI thread. It keeps the activity for dialogs and keeps the
     * service object so onPostExecute can read its status and message.
     */
    public class orderCancelTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;
        private Activity mActivity;

        private String orderId;
        private String reasson;
        private WSPostOrderCancel wsPostOrderCancel;

        public orderCancelTask(Activity activity, String orderId, String reson) {
            mActivity = activity;
            this.orderId = orderId;
            this.reasson = reson;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            // Not cancellable, so the spinner stays until onPostExecute dismisses it.
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsPostOrderCancel = new WSPostOrderCancel(mActivity);
            // The returned code is passed to onPostExecute, but that method decides by
            // wsPostOrderCancel.getStatus() instead.
            return wsPostOrderCancel.executeWebservice(orderId, reasson);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // On status 1 a new GetOrderDetailTask is created, since an AsyncTask can execute only
            // once, and it reloads the list. Any other status shows the service's message and
            // leaves the list as it is.
            if (wsPostOrderCancel.getStatus() == 1) {
                if (Util.isNetworkAvailable(mActivity)) {
                    new GetOrderDetailTask(mActivity).execute();
                } else {
                    Util.displayDialog(mActivity.getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), mActivity, false);
                }
            } else {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsPostOrderCancel.getMessage(), mActivity, false);
            }
        }
    }

    /**
     * Fetches the orders and fills the list on the UI thread. It keeps the service object so
     * onPostExecute can read the orders or the error message.
     */
    public class GetOrderDetailTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private WSGetMyOrderDetails wsGetMyOrderDetails;

        public GetOrderDetailTask(Activity activity) {
            mActivity = activity;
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
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();

            int width = displayMetrics.widthPixels;
            AppLog.Log("Set Width full", width + " ---  call width  " + width / 3);

            wsGetMyOrderDetails = new WSGetMyOrderDetails(mActivity);
            // Passes one third of the screen width in pixels; for example, a 1080-pixel-wide
            // display sends 360.
            return wsGetMyOrderDetails.executeWebservice(width / 3);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Result 1 is success. An empty order list then shows the empty-order text and hides
            // the list, while a non-empty one loads the adapter and shows the list. Any other
            // result shows the service's message and leaves both views unchanged.
            if (result == 1) {
                if (wsGetMyOrderDetails.getOrdersList().size() > 0) {
                    adapter.setValu(wsGetMyOrderDetails.getOrdersList());
                    if (!isAdapterSet) {
                        listView.setAdapter(adapter);
                        isAdapterSet = true;
                    }
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    tvEmpty.setText(getResources().getString(R.string.tag_emptyOrder));
                }

            } else {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsGetMyOrderDetails.getMessage(), mActivity, false);
            }
        }
    }

}
