/*
 * Lists SectionModel items as image rows and routes a tap to the page the item refers to. setValu
 * hands in the list that every other method reads. For each position, getView inflates the banner
 * layout, asks the application's shared image loader for the item's thumbnail, and shows a
 * progress bar until the loader reports that the load is over. A click looks up the item through
 * the row's tag and, by its type, adds a product, category or CMS page fragment into
 * R.id.container, passing the item's id as the argument.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.fragment.CMSPageFragment;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.model.SectionModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeSectionImageAdapter extends BaseAdapter{
	/**
	 * Empty by default, so the list shows nothing before setValu runs.
	 */
	private ArrayList<SectionModel> list=new ArrayList<SectionModel>(); 
	private FragmentTransaction fragmentTransaction;
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Holds the image loader and display options used by every getView call.
	 */
	private ObreLixApplication Application;
	LinearLayout rowContainer;
	private FragmentHandler fragmentHandler; 
	public HomeSectionImageAdapter(Activity activity,FragmentTransaction fragMentTransaction) {
		fragmentTransaction=fragMentTransaction;
		mActivity=activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The activity's application must be a ObreLixApplication, or this cast throws
		// ClassCastException. It supplies the shared image loader and its options.
		Application = ((ObreLixApplication) activity.getApplicationContext());
	    fragmentHandler=new FragmentHandler(); 
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the boxed position, not the SectionModel at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so rows never share image views between positions.
		final View row = inflater.inflate(R.layout.itemlayoutforbanner, null);
		final ImageView img= (ImageView)row.findViewById(R.id.home_list_row_image);
        final ProgressBar proBar =(ProgressBar)row.findViewById(R.id.home_list_row_progressBar);        
        // With false, the loader takes the target size from layout parameters rather than
        // measuring the view.
        final ImageAware imageAware = new ImageViewAware(img, false);        
        Application.imageLoader.displayImage(list.get(position).getThumbnail(), imageAware, Application.getImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            	proBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            	// Hidden again on failure, completion and cancellation, so no end state leaves the
            	// spinner running.
            	proBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                   proBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            	proBar.setVisibility(View.GONE);
            }
        });
		
		// Open the product, category or CMS page the clicked section item points to
		row.setTag(position);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int pos = (Integer) v.getTag();
				// Case is ignored when comparing types. An unrecognised type leaves the tap
				// without effect, and a null type throws NullPointerException.
				if(list.get(pos).getType().equalsIgnoreCase("product"))
				{
					Bundle data=new Bundle();
					data.putString("productId",list.get(pos).getId());
					data.putString("setmenu",ProductToViewFullFragment.MENU_FULL);
					fragmentHandler.addFragment(mActivity, R.id.container, new ProductToViewFullFragment(), null, data, true, "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
				}
				else
				{
					if(list.get(pos).getType().equalsIgnoreCase("category"))
					{
						Bundle data=new Bundle();
						// "8" parses to 8 for the int argument, while an id such as "x8" throws
						// NumberFormatException on tap.
						data.putInt("categoryId",Integer.valueOf(list.get(pos).getId()));
						fragmentHandler.addFragment(mActivity, R.id.container, new CategoryToProductListFragment(), null, data, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					}
					else
					{
						if(list.get(pos).getType().equalsIgnoreCase("cmspage"))
						{
							Bundle data=new Bundle();
							// Going through Integer drops leading zeros, so "030" is sent as "30".
							data.putString("cmskey",""+Integer.valueOf(list.get(pos).getId()));
							fragmentHandler.addFragment(mActivity, R.id.container, new CMSPageFragment(), null, data, true, "CMSPageFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
						}
					}
				}
			}
		});
		return row;
	}
	/**
	 * Stores the reference as given and does not call notifyDataSetChanged, so existing rows stay
	 * until the adapter is notified.
	 */
	public void setValu(ArrayList<SectionModel> arrayList)
	{
		list=arrayList;
	}
}
