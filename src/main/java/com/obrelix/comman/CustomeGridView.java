package com.obrelix.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that reports the full height of all its rows, so it can sit inside a scrolling parent
 * (the home screen's sections) without scrolling itself. Same measuring as CustomeListView.
 */
public class CustomeGridView extends GridView {

	public CustomeGridView(Context context) {
		super(context);
	}

	public CustomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits in a
		// MeasureSpec; the incoming height spec is ignored.
		int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
		ViewGroup.LayoutParams params = getLayoutParams();
		// Requires layout params to be set already, which means the view has a parent.
		params.height = getMeasuredHeight();

	}
}
