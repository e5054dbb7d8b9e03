/*
 * Removes one product from the wish list by calling WSDeleteWishList with its id in the background
 * while a non-cancelable progress dialog is shown. The result code is not read: onPostExecute only
 * closes the dialog, and no message is shown.
 */
package com.obrelix.comman;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obrelix.R;
import com.obrelix.webservices.WSDeleteWishList;

public class DeleteWishItemTask extends AsyncTask<Void, Void, Integer> {

	private WSDeleteWishList wsDeleteWish;
	private Context mActivity;
	private ProgressDialog mDialog = null;
	private String proId;

	public DeleteWishItemTask(Context activity, String id) {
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
		wsDeleteWish = new WSDeleteWishList(mActivity);
		// Runs on the worker thread; the code returned here reaches onPostExecute, which does not
		// use it.
		return wsDeleteWish.executeWebservice(proId);

	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
