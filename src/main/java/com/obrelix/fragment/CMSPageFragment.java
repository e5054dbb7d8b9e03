/*
 * Shows a content page picked by a key: the "cmskey" argument goes to a background task that calls
 * WSGetCMS while a spinner that cannot be cancelled is on screen. The returned text is wrapped in
 * an html body and loaded into the WebView. Without a network no task starts and a no-internet
 * dialog is shown instead. The task is kept in a field so onDestroyView can cancel it and close
 * its spinner.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGetCMS;

public class CMSPageFragment extends BaseFragment {

	View rootView;
	private Toolbar mToolbar;
	private String cmsKey;
	private WebView wvMessage;
	private TextView tvContent;
	private GetDataTask getDataTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.contact_us_fragment, container, false);
		// getArguments() is null when the fragment was created without arguments, and this line
		// then throws, so callers must always pass the "cmskey" string.
		cmsKey = getArguments().getString("cmskey");
		this.mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar);
		this.mToolbar.setVisibility(View.GONE);

		this.tvContent = (TextView) rootView.findViewById(R.id.contactus_fragment_tv_messge);

		this.tvContent.setMovementMethod(new ScrollingMovementMethod());

		this.wvMessage = (WebView) rootView.findViewById(R.id.contactus_fragment_wv_messge);
		this.wvMessage.getSettings().setJavaScriptEnabled(true);

		// getDataTask is set only on this branch; with no network it stays null, and onDestroyView
		// checks for that.
		if (Util.isNetworkAvailable(getActivity())) {
			(getDataTask = new GetDataTask(getActivity(), cmsKey)).execute();
		}
		else {
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet),
					getActivity(), true);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A page still loading goes with its view: the dialog is dismissed and the answer never
		// reaches the old WebView.
		if (getDataTask != null) {
			getDataTask.cancel(false);
			getDataTask.mDialog.dismiss();
		}
	}

	/**
	 * Non-static inner class, so onPostExecute writes straight into the fragment's wvMessage.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Integer> {

		private Activity mActivity = null;
		private ProgressDialog mDialog = null;
		private WSGetCMS wsGetCMS;
		private String cmskey;

		public GetDataTask(Activity activity, String cmsKey) {
			this.mActivity = activity;
			this.cmskey = cmsKey;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			// The spinner cannot be cancelled, so it stays until onPostExecute or onDestroyView
			// dismisses it.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// The service object is kept in a field because onPostExecute reads its message after
			// doInBackground has returned.
			wsGetCMS = new WSGetCMS(mActivity);

			return wsGetCMS.executeWebservice(cmskey);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// A result of 1 puts the message in the WebView as html; any other value, including 0,
			// shows the same message text in a dialog instead.
			if (result == 1) {
				String summary = "<html><body>" + wsGetCMS.getMessage() + "</body></html>";
				// With a null base URL and history URL, the body is taken as UTF-8 text/html with
				// no page to resolve relative links against.
				wvMessage.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
			}
			else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsGetCMS.getMessage(), mActivity, false);
			}

		}
	}
}
