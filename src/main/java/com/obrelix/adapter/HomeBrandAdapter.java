/*
 * Shows one brand thumbnail per SectionModel and loads each image through the application's shared
 * image loader with its common display options. Each row has its own progress bar. The loading
 * listener shows it when a load starts and hides it when the load completes, fails or is
 * cancelled, so the spinner never stays after any outcome. The list starts empty, so nothing is
 * shown until setValu supplies data. Rows are inflated fresh on every getView call, so each call
 * starts a new image request bound to the new row's views.
 */
package com.obrelix.adapter;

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

public class HomeBrandAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ObreLixApplication Application;
    LinearLayout rowContainer;
    private ArrayList<SectionModel> list = new ArrayList<>();
    String clr;

    public HomeBrandAdapter(Activity activity, FragmentTransaction transaction) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        clr = Application.getSharedPreferences().getString("clr", "");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolling inflates new rows and the final locals below always
        // refer to this row's own views.
        View row = inflater.inflate(R.layout.brandlayout, null);
        final ImageView img = (ImageView) row.findViewById(R.id.best_seller_row_image);
        final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.best_seller_row_progressBar);

        // With false, the loader does not measure the view's actual on-screen size when choosing
        // how large to decode the image.
        ImageAware imageAware = new ImageViewAware(img, false);
        // The thumbnail URL comes from the model at this position, and each listener callback sets
        // the visibility of the proBar captured from this row.
        Application.imageLoader.displayImage(
                list.get(position).getThumbnail(), imageAware, Application.getImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        proBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                        // A failed load only hides the spinner and leaves the image view as the
                        // display options set it.
                        proBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        proBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        proBar.setVisibility(View.GONE);
                    }
                });

        return row;
    }

    /**
     * Replaces the list reference without notifying the view, so the caller must trigger a
     * refresh.
     */
    public void setValu(ArrayList<SectionModel> arrayList) {
        list = arrayList;
    }
}
