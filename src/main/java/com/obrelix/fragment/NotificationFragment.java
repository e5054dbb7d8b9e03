/*
 * Loads the notification list from a web service and shows it in a list, or an empty-state text
 * when there is nothing to show. Once the host activity is created, InitView looks up the views
 * and, if a network is available, starts GetNotificationListTask; otherwise it only shows a
 * no-internet dialog and nothing is loaded. The task shows a non-cancelable spinner, runs the web
 * call off the UI thread, then on the UI thread switches between the list and the empty text
 * depending on the result code and the number of items returned.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.adapter.NotificationListAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.model.NotificationListModel;
import com.obrelix.webservices.WSGetNotificationList;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment {

	private ObreLixApplication application;
	private FragmentHandler fragmentHandler;
	private FragmentManager fragmentManager;
	private SharedPreferences preferences;
	private ListView lvNotification;
	private NotificationListAdapter adapter;
	private ArrayList<NotificationListModel> notificationList;
	/**
	 * Shown in place of the list; every branch of onPostExecute sets this and lvNotification to
	 * opposite visibilities, so exactly one of them is visible after a load.
	 */
	private TextView tvEmpaty;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notification_list_fragment, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitView();
	}

	/**
	 * Runs from onActivityCreated, not onCreateView, because it finds views through getView(),
	 * which returns the inflated layout only after onCreateView has returned.
	 */
	private void InitView() {
		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();
		application = (ObreLixApplication) getActivity()
				.getApplicationContext();
		preferences = application.getSharedPreferences();
		lvNotification = (ListView) getView().findViewById(
				R.id.notification_list_listView);
		tvEmpaty = (TextView) getView().findViewById(
				R.id.notification_list_tv_emapty);
		adapter = new NotificationListAdapter(getActivity(),
				getFragmentManager().beginTransaction());
		notificationList = new ArrayList<NotificationListModel>();
		// Without a network no task is started, so the list and empty text keep whatever
		// visibility the layout gives them.
		if (Util.isNetworkAvailable(getActivity())) {
			new GetNotificationListTask(getActivity()).execute();
		} else {
			Util.displayDialog(getResources().getString(R.string.app_name),
					getResources().getString(R.string.tag_noInternet),
					getActivity(), false);
		}
	}

	/**
	 * Inner (non-static) task, so onPostExecute can reach the fragment's adapter and views
	 * directly.
	 */
	public class GetNotificationListTask extends
			AsyncTask<Void, Void, Integer> {

		private Activity mActivity;
		private ProgressDialog mDialog = null;
		private WSGetNotificationList wsGetNotificationList;

		public GetNotificationListTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
			// setCancelable(false) stops the back key from cancelling the dialog, so this listener
			// only fires if the dialog is cancelled from code.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(false);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The screen width is only logged here; it is not passed to the web call.
			DisplayMetrics metrics = mActivity.getResources()
					.getDisplayMetrics();

			int width = metrics.widthPixels;

			AppLog.Log("Set Width full", width + " ---  call width  "
					+ width/3);
			
			wsGetNotificationList = new WSGetNotificationList(mActivity);
			return wsGetNotificationList.executeWebservice();
		}

		/**
		 * Dismisses the spinner first so it closes on every outcome. Result 1 counts as success;
		 * any other result shows the empty text, and so does a successful call that returns zero
		 * items.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result == 1) {
				if (wsGetNotificationList.getNotificationList().size() > 0) {
					// The adapter is filled and attached only on success with at least one item,
					// so it stays unattached when the list is empty or the call fails.
					adapter.setValu(wsGetNotificationList.getNotificationList());
					lvNotification.setAdapter(adapter);
					lvNotification.setVisibility(View.VISIBLE);
					tvEmpaty.setVisibility(View.GONE);
				} else {
					lvNotification.setVisibility(View.GONE);
					tvEmpaty.setVisibility(View.VISIBLE);
				}
			} else {
				lvNotification.setVisibility(View.GONE);
				tvEmpaty.setVisibility(View.VISIBLE);
			}

		}
	}

}
