/*
 * Shows four social-network icons that each open a web page. onCreate colours the toolbar, and on
 * Lollipop and later the status bar, with the colour string stored under "clr" in the
 * application's shared preferences. It also sets a bold white "Follow Us" title and registers the
 * activity as the click listener for every icon. onClick maps the tapped icon to its page address
 * and launches a view intent; the Up arrow finishes the activity.
 */
package com.obrelix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class FollowUsActivity extends BaseActivity implements
		View.OnClickListener {

	ObreLixApplication application;
	private String clr;
	private Toolbar mToolbar;
	private ActionBar actionBar;
	private ImageView ivFaceBook;
	private ImageView ivGoogle;
	private ImageView ivInstagram;
	private ImageView ivTwitter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followus_activity);

		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);

		application = (ObreLixApplication) getApplicationContext();
		// When nothing is stored the default is returned, and any value Color.parseColor rejects
		// throws into the catch below, so the layout's own colours stay.
		clr = application.getSharedPreferences().getString("clr", "");
		Log.v("THCLR", "Resp" + clr);
		try {
			// The toolbar is coloured first, so a value that fails to parse skips the status bar
			// as well.
			mToolbar.setBackgroundColor(Color.parseColor(clr));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				// setStatusBarColor only takes effect while the window draws its own system bar
				// backgrounds, so this flag must be added first.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(clr));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Spannable text = new SpannableString("Follow Us");
		// Both spans cover the whole title, from 0 to text.length(), so every character is bold
		// and white.
		text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.white)), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(text);

		ivFaceBook = (ImageView) findViewById(R.id.followus_iv_fb);
		ivGoogle = (ImageView) findViewById(R.id.followus_iv_google);
		ivInstagram = (ImageView) findViewById(R.id.followus_iv_instagram);
		ivTwitter = (ImageView) findViewById(R.id.followus_iv_twitter);
		// One listener serves all four icons; onClick tells them apart by comparing view
		// references.
		ivFaceBook.setOnClickListener(this);
		ivGoogle.setOnClickListener(this);
		ivInstagram.setOnClickListener(this);
		ivTwitter.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate closes this screen; other menu items go to the
		// superclass.
		case android.R.id.home:
			finish();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// url stays null for any view other than the four icons, so nothing is launched.
		String url = null;
		if (v == ivFaceBook) {
			url = "https://www.facebook.com/examplestore";
		} else if (v == ivGoogle) {
			url = "https://plus.google.com/u/0/100000000000000000000/posts";
		} else if (v == ivInstagram) {
			url = "https://instagram.com/examplestore/";
		} else if (v == ivTwitter) {
			url = "https://twitter.com/examplestore";
		}
		if (url != null) {
			// ACTION_VIEW with an https Uri lets the system choose a browser or a matching app.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(browserIntent);
		}
	}

}
