/*
 * Refreshes the action-bar cart badge: fetches the cart in the background, then on the UI thread
 * shows the total unit count, or hides the badge when the call does not return 1 or the cart is
 * empty.
 */
package com.obrelix.comman;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.obrelix.webservices.WSGetCartList;

public class GetCartListToWebTask extends AsyncTask<Void, Void, Integer> {

	private WSGetCartList wsGetCartList;
	private Activity mActivity;
	private TextView tvCartItem;

	public GetCartListToWebTask(Activity activity, TextView tvActionbarCartItem) {
		mActivity = activity;
		tvCartItem = tvActionbarCartItem;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(Void... params) {
		
		
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		 int width = metrics.widthPixels;
		 AppLog.Log("Set Width full", ""+width+" ---  call width  "+width/3);
		wsGetCartList = new WSGetCartList(mActivity);
		// Passes a third of the screen width to the service, e.g. a 1080 px wide screen gives 360.
		return wsGetCartList.executeWebservice(width/3);

	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (result == 1) {

			if (wsGetCartList.getProductList().size() > 0) {
				tvCartItem.setVisibility(View.VISIBLE);
				int total = 0;
				for (int i = 0; i < wsGetCartList.getProductList().size(); i++) {

					// Each getByUnit value must parse as a decimal integer or Integer.valueOf
					// throws; items with units "2" and "3" give a badge of "5".
					total = total
							+ Integer.valueOf(wsGetCartList.getProductList()
									.get(i).getByUnit());
				}
				tvCartItem.setText("" + total);
			} else {
				tvCartItem.setVisibility(View.GONE);
			}

		} else {
			tvCartItem.setVisibility(View.GONE);
		}

	}
}
