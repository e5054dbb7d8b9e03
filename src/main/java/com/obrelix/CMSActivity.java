/*
 * Shows one content page. The starting intent supplies a title, shown uppercase in bold white on
 * the toolbar, and a key that GetDataTask sends through WSGetCMS off the main thread. On success
 * the returned message is wrapped in an html body and rendered in the WebView; on failure the same
 * text is shown in a dialog. With no network connection no task starts and getDataTask stays null,
 * which onDestroy checks.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGetCMS;

public class CMSActivity extends BaseActivity {

	private Toolbar mToolbar;
	private String title;
	private TextView tvContent;
	private View rootView;
	private ActionBar actionBar;
	private WebView wvMessage;
	private String cmsKey;
	private GetDataTask getDataTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_fragment);
		title = getIntent().getStringExtra("title");
		cmsKey =getIntent().getStringExtra("cmskey"); 
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Spannable text = new SpannableString(title.toUpperCase());
		text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(text);
		
		
		tvContent = (TextView) findViewById(R.id.contactus_fragment_tv_messge);
		tvContent.setMovementMethod(new ScrollingMovementMethod());
		
		wvMessage = (WebView) findViewById(R.id.contactus_fragment_wv_messge);
		
	    // JavaScript is turned on so that scripts inside the fetched page can run.
	    wvMessage.getSettings().setJavaScriptEnabled(true);

		if (Util.isNetworkAvailable(this)) {
			(getDataTask = new GetDataTask(this,cmsKey)).execute();
		}else{
			Util.displayDialog(getResources().getString(R.string.app_name),
					getResources().getString(R.string.tag_noInternet),
					this, false);
		}
		
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A page still loading goes with the screen, so its dialog does not outlive the window.
		if (getDataTask != null) {
			// cancel(false) lets the request run to its end, but AsyncTask then skips
			// onPostExecute, so the WebView and dialogs are not touched after destroy.
			getDataTask.cancel(false);
			getDataTask.mDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	
	public class GetDataTask extends AsyncTask<Void, Void, Integer> {

	
		private Activity mActivity;
		private WSGetCMS wsGetCMS;
		private ProgressDialog mDialog = null;
		private String cmskey;

		public GetDataTask(Activity activity,String cmsKey) {
			mActivity = activity;
			cmskey=cmsKey;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			// Not cancelable, so the back key cannot dismiss it while the request runs.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			wsGetCMS = new WSGetCMS(mActivity);
			// This runs off the main thread and returns the service's status code; onPostExecute
			// treats 1 as success.
			return wsGetCMS.executeWebservice(cmskey);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// Any code other than 1 takes the error path, which shows the same getMessage text in
			// a dialog instead of as a page.
			if (result == 1) {
				String summary = "<html><body>"+wsGetCMS.getMessage()+"</body></html>";
				// With a null base URL, relative links in the page have no base to resolve
				// against.
				wvMessage.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
			} else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
						wsGetCMS.getMessage(), mActivity,
						false);
			}
		}
	}
}
