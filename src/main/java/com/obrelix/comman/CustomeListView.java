/*
 * ListView with a transparent selector that measures itself to the full height of all its rows and
 * writes that height into its layout params, so every item is laid out at once.
 */
package com.obrelix.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomeListView extends ListView {

	public CustomeListView(Context context) {
		super(context);
		removeSelector();
	}

	public CustomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		removeSelector();
	}

	public CustomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeSelector();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifted right by two because a MeasureSpec keeps its mode in the top two bits; AT_MOST
		// then lets the list grow to that near-unbounded height.
		int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = getMeasuredHeight();

	}

	public void removeSelector() {
		setSelector(android.R.color.transparent);
	}
}
