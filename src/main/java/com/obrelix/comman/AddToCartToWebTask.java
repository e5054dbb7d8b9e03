/*
 * Posts one product, its quantity and its chosen options to the cart web service off the UI
 * thread, with a modal progress dialog shown meanwhile. onPreExecute builds the dialog,
 * doInBackground creates WSAddToCartWeb and runs the call, and onPostExecute closes the dialog and
 * toasts the service's message whatever code came back.
 */
package com.obrelix.comman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.PostOptionModel;
import com.obrelix.webservices.WSAddToCartWeb;

import java.util.ArrayList;

public class AddToCartToWebTask extends AsyncTask<Void, Void, Integer> {

	private WSAddToCartWeb wsAddToCartWeb;
	private Context mActivity;
	private ObreLixApplication application;
	private String productId;
	private int productQyt;
	private ProgressDialog mDialog = null;
	ArrayList<PostOptionModel> optionList;

	public AddToCartToWebTask(Context activity, String prodId, int qyt,
			ArrayList<PostOptionModel> postOptionList) {
		mActivity = activity;
		productId = prodId;
		application = (ObreLixApplication) mActivity
				.getApplicationContext();
		productQyt = qyt;
		optionList = postOptionList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built here rather than in the constructor because onPreExecute runs on the UI thread,
		// just before doInBackground starts.
		mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
		mDialog.setCancelable(false);
		mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(
				R.drawable.proggress));
		mDialog.show();
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(false) does not interrupt a web call already running; once cancelled,
				// AsyncTask calls onCancelled instead of onPostExecute.
				AddToCartToWebTask.this.cancel(false);

			}
		});

	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Kept in a field so onPostExecute can read its message; AsyncTask runs onPostExecute only
		// after this method has returned.
		wsAddToCartWeb = new WSAddToCartWeb(mActivity);
		return wsAddToCartWeb.executeWebservice(productId, productQyt,
				optionList);

	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		Toast.makeText(mActivity, wsAddToCartWeb.getMessage(),
				Toast.LENGTH_SHORT).show();
	}
}
