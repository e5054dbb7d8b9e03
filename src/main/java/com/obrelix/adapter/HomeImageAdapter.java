/*
 * Supplies banner rows that each show one image and, when tapped, open a screen chosen by the
 * entry's type. getView loads the image through the application's shared image loader, tags the
 * row with its position and installs a click listener. On a click, the position is read back from
 * the tag and the entry's type picks a product detail, category product list or CMS page fragment.
 * FragmentHandler then adds that fragment to the container, with the entry's id in its arguments.
 * Entries whose type matches none of the three do nothing when tapped.
 */
package com.obrelix.adapter;

import android.annotation.SuppressLint;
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
import com.obrelix.model.HomeListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeImageAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater inflater;
    private FragmentTransaction fragmentTransaction;
    private ArrayList<HomeListModel> list = new ArrayList<>();
    private ObreLixApplication Application;
    /**
     * Created in the constructor and used on every click to add the chosen fragment.
     */
    private FragmentHandler fragmentHandler;
    LinearLayout rowContainer;

    public HomeImageAdapter(Activity activity, FragmentTransaction fragmentTransaction) {

        this.fragmentTransaction = fragmentTransaction;
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        fragmentHandler = new FragmentHandler();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the HomeListModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated on every call, whatever view is passed in.
        final View row = inflater.inflate(R.layout.itemlayoutforbanner, null);
        ImageView img = (ImageView) row.findViewById(R.id.home_list_row_image);
        final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.home_list_row_progressBar);
        ImageAware imageAware = new ImageViewAware(img, false);
        // The progress bar shows while the image loads and hides once the load fails, completes or
        // is cancelled.
        Application.imageLoader.displayImage(list.get(position).getImagePath(), imageAware, Application.getImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                proBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                proBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                proBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                proBar.setVisibility(View.GONE);
            }
        });
        // The position is stored as an Integer tag so the listener can find its entry. The list is
        // read at tap time, so if setValu has replaced it since the row was drawn, the new list is
        // the one looked up.
        row.setTag(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Type comparisons ignore case, so "Product" and "PRODUCT" both match.
                if (list.get(pos).getType().equalsIgnoreCase("product")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", list.get(pos).getCatproid());
                    bundle.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    // The bundle carries the id as a string, plus
                    // ProductToViewFullFragment.MENU_FULL under "setmenu".
                    fragmentHandler.addFragment(mActivity, R.id.container, new ProductToViewFullFragment(), null, bundle, true, "ProductToViewFullFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if (list.get(pos).getType().equalsIgnoreCase("category")) {
                    Bundle bundle = new Bundle();
                    // The id is parsed as an int here; a non-numeric id throws
                    // NumberFormatException.
                    bundle.putInt("categoryId", Integer.valueOf(list.get(pos).getCatproid()));
                    fragmentHandler.addFragment(mActivity, R.id.container, new CategoryToProductListFragment(), null, bundle, true, "CategoryToProductListFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if (list.get(pos).getType().equalsIgnoreCase("cmspage")) {
                    Bundle bundle = new Bundle();
                    // Parsing and then concatenating normalises the id, so "007" becomes "7"; a
                    // non-numeric id throws NumberFormatException.
                    bundle.putString("cmskey", "" + Integer.valueOf(list.get(pos).getCatproid()));
                    fragmentHandler.addFragment(mActivity, R.id.container, new CMSPageFragment(), null, bundle, true, "CMSPageFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                }
            }
        });
        return row;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setValu( ArrayList<HomeListModel> arrayList) {
        list = arrayList;
    }
}
