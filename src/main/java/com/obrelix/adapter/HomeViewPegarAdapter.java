/*
 * Shows a pager of home-screen entries, one home_list_row page per HomeListModel, each with an
 * image from the application's shared image loader and a spinner while it loads. setValu supplies
 * the list, and the pager builds and drops pages through getCount, instantiateItem and
 * destroyItem. A tap reads the page's position from its tag and, depending on the entry's type,
 * pushes a product, category or CMS page fragment into R.id.container through FragmentHandler.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.obrelix.R;
import com.obrelix.fragment.CMSPageFragment;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.model.HomeListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeViewPegarAdapter extends PagerAdapter {

	// Declare Variables
	Activity mContext;
	LinearLayout rowContainer;
	
	private FragmentTransaction fragmentTransaction;
    private FragmentHandler fragmentHandler;
    private ObreLixApplication Application;

	/**
	 * Starts empty, so getCount returns 0 and no page is built until setValu hands in a list.
	 */
	private ArrayList<HomeListModel> list = new ArrayList<HomeListModel>();
	
	public HomeViewPegarAdapter(Activity activity,
			FragmentTransaction transaction) {
		this.fragmentTransaction = transaction;
		mContext = activity;
		
		// The cast needs the activity's application to be an ObreLixApplication, which supplies
		// imageLoader and getImageOptions.
		Application = (ObreLixApplication)activity.getApplicationContext();
		fragmentHandler = new FragmentHandler();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its row view itself, so the match is by identity.
		return view == ((View) object);
	}

	/**
	 * Every call inflates a new row and starts its image load. The row is added to the pager and
	 * returned as the key that isViewFromObject and destroyItem later receive.
	 */
	@Override
	public Object instantiateItem(View container, final int position) {
		View viewRow=new View(mContext);
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewRow = inflater.inflate(R.layout.home_list_row, null);
		
		ImageView img = (ImageView) viewRow.findViewById(R.id.home_list_row_image);
		final ProgressBar proBar=(ProgressBar)viewRow.findViewById(R.id.home_list_row_progressBar);
		
		ImageAware imageAware = new ImageViewAware(img, false);
		
		viewRow.setId(position);
		Log.e("imagepath", list.get(position).getImagePath()+"");
		// The spinner is shown when loading starts and hidden by each of the three ending
		// callbacks, so it goes away whether the load succeeds, fails or is cancelled.
		Application.imageLoader.displayImage(list.get(position).getImagePath(), imageAware,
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
		
		// onClick reads this tag back and looks the entry up in list at tap time, so it uses
		// whatever list setValu last stored.
		viewRow.setTag(position);
		viewRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer)v.getTag();
				// Types are matched ignoring case, so "Product" also opens the product view. Any
				// other type makes the tap do nothing.
				if (list.get(pos).getType().equalsIgnoreCase("product")) {
					
					Bundle bundle = new Bundle();
					bundle.putString("productId", list.get(pos).getCatproid());
					bundle.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
					fragmentHandler.addFragment(mContext, R.id.container, new ProductToViewFullFragment(), null,
							bundle, true, "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
				
				}else if (list.get(pos).getType().equalsIgnoreCase("category")) {
					
					Bundle bundle = new Bundle();
					// catproid must parse as an int. For example, "12" is stored as the int 12
					// under categoryId.
					bundle.putInt("categoryId", Integer.valueOf(list.get(pos).getCatproid()));
					fragmentHandler.addFragment(mContext, R.id.container, new CategoryToProductListFragment(), null,
							bundle, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					
				}else if (list.get(pos).getType().equalsIgnoreCase("cmspage")) {
					
					Bundle bundle = new Bundle();
					// Parsing and turning the value back into a string normalises the key. For
					// example, "007" is passed on as "7".
					bundle.putString("cmskey", ""+Integer.valueOf(list.get(pos).getCatproid()));
					fragmentHandler.addFragment(mContext, R.id.container, new CMSPageFragment(), null,
							bundle, true, "CMSPageFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					
				}
			}
		});
		
		((ViewPager) container).addView(viewRow, 0);
		return viewRow;
	}
	
	/**
	 * Stores the caller's list itself and does not call notifyDataSetChanged, so the caller has to
	 * notify the pager before a new page count shows.
	 */
	public void setValu(ArrayList<HomeListModel> arrayList) {
		list = arrayList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means the pager gets no adapter state back to restore.
		return null;
	}

}
