package com.obrelix.progreessbar;

import android.app.ProgressDialog;
import android.content.Context;

import com.obrelix.R;

/**
 * The app's spinner dialog: the MyTheme style with the proggress drawable, not cancelable unless
 * the caller says so. It is the same dialog the screens build inline with ProgressDialog.
 */
public class Progress extends ProgressDialog {

	public Progress(Context context) {
		super(context, R.style.MyTheme);
		setCancelable(false);
		setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.proggress));
	}
}
