package com.obrelix.comman;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product image thumbnails: a grid that reports the full height of all its rows, so it can sit
 * inside a scrolling parent without scrolling itself, measured as CustomeGridView is.
 */
public class GridViewScrollable extends CustomeGridView {

	public GridViewScrollable(Context context) {
		super(context);
	}

	public GridViewScrollable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewScrollable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
