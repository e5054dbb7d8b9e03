/*
 * Fills a grid with images from a list of URL strings. Each getView call inflates a grid_ui cell,
 * starts the application's shared image loader on its ImageView and shows the cell's spinner until
 * the load ends. The list starts null, so setValu has to be called before the grid first asks for
 * getCount.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	private Context mActivity;
	private ArrayList<String> list;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	
	LinearLayout rowContainer;
	
	
	public ImageGridAdapter(Context activity) {
		
		mActivity = activity;
		
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast needs the context's application to be an ObreLixApplication, which owns
		// imageLoader and getImageOptions.
		Application = (ObreLixApplication)activity.getApplicationContext();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the URL, so callers index into their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so every call inflates a new cell and starts a new load, even
		// for a cell scrolled back into view.
		View rowView = inflater.inflate(R.layout.grid_ui, null);
		
		ImageView img = (ImageView) rowView.findViewById(R.id.grid_ui_iv);
		final ProgressBar proBar=(ProgressBar)rowView.findViewById(R.id.grid_progressBar);
		
		ImageAware imageAware = new ImageViewAware(img, false);
		
		// The spinner becomes visible on start and is hidden alike on failure, completion or
		// cancellation.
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
		
		return rowView;
	}
	
	public void setValu(ArrayList<String> arrayList){
		// Keeps a reference to the caller's list, so later changes to that list appear once the
		// grid is notified.
		list = arrayList;
	}
	
}
