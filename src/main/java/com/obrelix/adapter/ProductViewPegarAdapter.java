/*
 * Pages through a product's image URLs, which it takes from the ImageListModel passed to setValu.
 * instantiateItem inflates one page per position, loads its image through the application's image
 * loader with a progress bar, and adds the page to the ViewPager; destroyItem removes it again.
 * Tapping a page starts ImageZoomActivity with the whole model and the tapped position.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrelix.ObreLixApplication;
import com.obrelix.ImageZoomActivity;
import com.obrelix.R;
import com.obrelix.model.ImageListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ProductViewPegarAdapter extends PagerAdapter {

	Activity mContext;
	LinearLayout rowContainer;
	private ObreLixApplication Application;
	/**
	 * Null until setValu runs, so getCount throws NullPointerException if the pager asks for pages
	 * before that.
	 */
	private ArrayList<String> list;
	private ImageListModel modelSend;

	public ProductViewPegarAdapter(Activity context) {
		mContext = context;

		Application = (ObreLixApplication) context
				.getApplicationContext();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no state for the pager to restore.
		return null;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.product_imge_list_row, null);
		ImageView img = (ImageView) row
				.findViewById(R.id.product_imge_list_row_image);
		final ProgressBar proBar = (ProgressBar) row
				.findViewById(R.id.product_imge_list_row_progressBar);
		ImageAware imageAware = new ImageViewAware(img, false);

		row.setId(position);
		Log.e("imagepath", "" + list.get(position));
		Application.imageLoader.displayImage(list.get(position), imageAware,
				Application.getImageOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						proBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						proBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						proBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						proBar.setVisibility(View.GONE);
					}
				});

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageZoomActivity.class);
				intent.putExtra("imagList", modelSend);
				// The listener captures position, so each page opens the zoom screen at its own
				// index.
				intent.putExtra("setPostion", position);
				mContext.startActivity(intent);

			}
		});

		((ViewPager) collection).addView(row, 0);
		return row;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	/**
	 * Keeps the path list for paging and the whole model for the zoom intent; model must not be
	 * null, because getImagePath is called on it.
	 */
	public void setValu(ImageListModel model) {
		this.list = model.getImagePath();
		this.modelSend = model;
	}

}
