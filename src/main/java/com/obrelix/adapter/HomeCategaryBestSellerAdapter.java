/*
 * Supplies best-seller rows that each show only a thumbnail, fetched asynchronously through the
 * application's shared image loader, with a progress bar covering the wait. getView reads each
 * section by position, and setValu replaces the whole list. The list starts empty, so the adapter
 * reports zero rows until setValu supplies data.
 */
package com.obrelix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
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
import com.obrelix.model.SectionModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeCategaryBestSellerAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ArrayList<SectionModel> list = new ArrayList<>();
    private ObreLixApplication Application;
    LinearLayout rowContainer;
    String clr;

    public HomeCategaryBestSellerAdapter(Activity activity, FragmentTransaction fragmentTransaction) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        // Read once, at construction, from the application's shared preferences under the key
        // "clr"; the given default is returned when the key is absent.
        clr = Application.getSharedPreferences().getString("clr", "");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SectionModel, so getItem gives an Integer.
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
        final View row = inflater.inflate(R.layout.best_seller_layout_row, null);
        ImageView img = (ImageView) row.findViewById(R.id.best_seller_row_image);
        final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.best_seller_row_progressBar);
        // Passing false tells the image library not to check the view's actual measured size when
        // sizing the image.
        ImageAware imageAware = new ImageViewAware(img, false);
        // The progress bar appears when loading starts and is hidden on failure, completion or
        // cancellation, so it clears however the load ends.
        Application.imageLoader.displayImage(list.get(position).getThumbnail(), imageAware, Application.getImageOptions(), new ImageLoadingListener() {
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
        return row;
    }

    /**
     * Swaps in the caller's list by reference without calling notifyDataSetChanged, so the caller
     * must refresh the list view. Passing null makes the next getCount throw.
     */
    public void setValu(ArrayList<SectionModel> sections) {
        this.list = sections;
    }
}
