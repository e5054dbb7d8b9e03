/*
 * Lists notifications as rows showing a title and a message. Tapping a row opens a product,
 * category or CMS page fragment in R.id.container, chosen by the notification's message type, with
 * redirectOn as the target. The list starts empty, so the adapter can be attached before setValu
 * supplies data.
 */
package com.obrelix.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.fragment.CMSPageFragment;
import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.ProductToViewFullFragment;
import com.obrelix.model.NotificationListModel;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<NotificationListModel> notificationList;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	
	LinearLayout rowContainer;
	
	private FragmentTransaction fragmentTransaction;
    private FragmentHandler fragmentHandler;
	
	public NotificationListAdapter(Activity activity,FragmentTransaction transaction) {
		this.fragmentTransaction = transaction;
		mActivity = activity;
		
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast needs the activity's application to be an ObreLixApplication.
		Application = (ObreLixApplication)activity.getApplicationContext();
		
		notificationList = new ArrayList<NotificationListModel>();
		
		fragmentHandler = new FragmentHandler();
		
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NotificationListModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The model is captured as final for each row, so the click handler uses this row's
		// notification without a tag lookup.
		final NotificationListModel model = notificationList.get(position);
		
		// convertView is not reused, so each call inflates a new row and sets a new click
		// listener.
		View rowView = inflater.inflate(R.layout.notification_row, null);
		TextView tvTital = (TextView) rowView.findViewById(R.id.notification_row_tv_title);
		TextView tvMessage = (TextView) rowView.findViewById(R.id.notification_row_tv_message);
		
		tvTital.setText(model.getTitle());
		tvMessage.setText(model.getMessage());
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message types are matched ignoring case. Any type other than product, category
				// or cmspage leaves the tap without effect.
				if (model.getMessageType().equalsIgnoreCase("product")) {

					Bundle bundle = new Bundle();
					bundle.putString("productId", model.getRedirectOn());
					bundle.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
					fragmentHandler.addFragment(mActivity, R.id.container, new ProductToViewFullFragment(), null,
							bundle, true, "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					
				}else if (model.getMessageType().equalsIgnoreCase("category")) {

					Bundle bundle = new Bundle();
					// redirectOn must parse as an int. For example, "12" is passed as the int 12
					// under categoryId.
					bundle.putInt("categoryId", Integer.valueOf(model.getRedirectOn()));
					fragmentHandler.addFragment(mActivity, R.id.container, new CategoryToProductListFragment(), null,
							bundle, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					
				}else if (model.getMessageType().equalsIgnoreCase("cmspage")) {

					Bundle bundle = new Bundle();
					// The key is passed unchanged here, whereas the home pager parses its id to an
					// int and back.
					bundle.putString("cmskey", model.getRedirectOn());
					fragmentHandler.addFragment(mActivity, R.id.container, new CMSPageFragment(), null,
							bundle, true, "CMSPageFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
					
				}
			}
		});
		
		
		return rowView;
	}
	
	public void setValu(ArrayList<NotificationListModel> arrayList) {
		// Replaces the list reference without copying, so the list view needs notifying before new
		// rows appear.
		notificationList = arrayList;
	}

}
