/*
 * Sends one product id to the wish-list web service in the background behind a non-cancelable
 * progress dialog, then on the UI thread closes the dialog and toasts the message the service
 * left, without looking at the returned code.
 */
package com.obrelix.comman;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obrelix.R;
import com.obrelix.webservices.WSAddWishList;

public class AddWishItemTask extends AsyncTask<Void, Void, Integer> {

	private WSAddWishList wsAddWishList;
	private Context mActivity;
	private ProgressDialog mDialog = null;
	private String proId;

	public AddWishItemTask(Context activity, String id) {
		mActivity = activity;
		proId = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
		mDialog.setCancelable(false);
		mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(
				R.drawable.proggress));
		mDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Assigned on the worker thread and read in onPostExecute, which AsyncTask runs only after
		// this method returns.
		wsAddWishList = new WSAddWishList(mActivity);
		return wsAddWishList.executeWebservice(proId);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		Toast.makeText(mActivity, wsAddWishList.getMessage(),
				Toast.LENGTH_SHORT).show();

	}
}
