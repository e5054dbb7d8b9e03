/*
 * ListView with a transparent selector whose onMeasure measures every row under a near-unbounded
 * AT_MOST height and then stores the measured height in its layout params, making the list as tall
 * as its content.
 */
package com.obrelix.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		removeSelector();
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeSelector();
	}

	public ScrollDisabledListView(Context context) {
		super(context);
		removeSelector();
	}

	public void removeSelector() {
		setSelector(android.R.color.transparent);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
		ViewGroup.LayoutParams params = getLayoutParams();
		// getLayoutParams must not be null here, so the view has to be inside a parent layout
		// before it is measured.
		params.height = getMeasuredHeight();

	}

}
