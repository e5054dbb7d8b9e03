/*
 * Binds home-screen category entries (HomeListModel) to RecyclerView rows, each showing a category
 * title and an image loaded through the application's image loader with a progress bar.
 * onCreateViewHolder inflates home_categary_list_row into a RecyclerViewHolder, and
 * onBindViewHolder fills it for one position from the list given to setValu.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.Res.RecyclerViewHolder;
import com.obrelix.model.HomeListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    LinearLayout rowContainer;
    private Context mActivity;
    private LayoutInflater inflater;
    private ObreLixApplication Application;
    /**
     * Starts empty, so the adapter reports zero items until setValu is called.
     */
    private ArrayList<HomeListModel> list = new ArrayList<HomeListModel>();
    /**
     * Screen width and height in pixels, read once in the constructor.
     */
    int width;
    int height;

    public RecyclerView_Adapter(Context activity) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }


    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 even if setValu was given null.
        return (null != list ? list.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        HomeListModel home_List_Model = list.get(position);
        // Final copy so the anonymous listener can reach this holder's progress bar, which is
        // shown on start and hidden on failure, completion or cancellation.
        final RecyclerViewHolder mainHolder = holder;

        // Set visible on every bind, so a reused holder shows its title whatever state it was in
        // before.
        mainHolder.tvtitle.setVisibility(View.VISIBLE);
        mainHolder.tvtitle.setText(home_List_Model.getCategary());

        ImageAware imageAware = new ImageViewAware(mainHolder.img, false);
        Application.imageLoader.displayImage(list.get(position).getImagePath(),
                imageAware, Application.getImageOptions(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                        mainHolder.proBar.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        mainHolder.proBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        mainHolder.proBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                        mainHolder.proBar.setVisibility(View.GONE);
                    }
                });

    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching to the RecyclerView.
        ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_categary_list_row, viewGroup, false);

        return new RecyclerViewHolder(view);
    }

    /**
     * Replaces the list reference and sends no change notification, so the caller must notify the
     * RecyclerView for it to redraw.
     */
    public void setValu(ArrayList<HomeListModel> value) {
        list = value;
    }


}
