/*
 * Fetches the list of policy pages from a web service and shows their titles in a list. The
 * request starts in onCreateView when a network is available, so it runs again each time the view
 * is rebuilt; without a network only a dialog is shown. GetPolicyListTask builds a
 * PoliciesListAdapter from the identifier and title lists the service returns. onDestroyView
 * cancels a pending task and closes its spinner.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrelix.R;
import com.obrelix.adapter.PoliciesListAdapter;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGetCMSPageList;

public class PoliciesFragment extends BaseFragment {

	private ListView listPolicies;
	private PoliciesListAdapter adapter;
	private FragmentHandler fragmentHandler;
	private FragmentManager fragmentManager;
	View rootView;
	/**
	 * Kept so onDestroyView can reach the pending request. It stays null when no network was
	 * found.
	 */
	private GetPolicyListTask getPolicyListTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.policies_fragment, container,
				false);
		// The list is found through rootView because getView() does not yet return this layout
		// while onCreateView is running.
		listPolicies = (ListView) rootView
				.findViewById(R.id.policies_fragment_listView);

		fragmentHandler = new FragmentHandler();
		fragmentManager = getFragmentManager();

		if (Util.isNetworkAvailable(getActivity())) {
			(getPolicyListTask = new GetPolicyListTask(getActivity())).execute();
		} else {
			Util.displayDialog(getResources().getString(R.string.app_name),
					getString(R.string.tag_noInternet), getActivity(), false);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A list still loading goes with its view, so onPostExecute never runs without an activity.
		if (getPolicyListTask != null) {
			getPolicyListTask.cancel(false);
			getPolicyListTask.mDialog.dismiss();
		}
	}

	/**
	 * Inner task, so onPostExecute can set the fragment's adapter field and listPolicies directly.
	 */
	public class GetPolicyListTask extends AsyncTask<Void, Void, Integer> {

		private Activity mActivity;
		private ProgressDialog mDialog = null;

		private WSGetCMSPageList wsGetCMSPageList;

		public GetPolicyListTask(Activity activity) {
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
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(false);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Returns the service's status code, which onPostExecute treats as success only when
			// it is 1.
			wsGetCMSPageList = new WSGetCMSPageList(mActivity);
			return wsGetCMSPageList.executeWebservice();
		}

		/**
		 * On result 1, a new adapter is built on every load from the paired identifier and title
		 * lists. Any other result shows the service's message instead.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result == 1) {

				adapter = new PoliciesListAdapter(getActivity(),
						wsGetCMSPageList.getIdentifierList(),
						wsGetCMSPageList.getTitleList());
				listPolicies.setAdapter(adapter);

			} else {
				Util.displayDialog(mActivity.getResources().getString(
						R.string.app_name), wsGetCMSPageList.getMessage(),
						mActivity, false);
			}

		}
	}
}
