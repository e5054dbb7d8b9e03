/*
 * Supplies category rows, each with a title set in a font loaded from the app's assets and an
 * image fetched asynchronously through the application's shared image loader. setValu replaces the
 * backing list, which starts empty. getView reads the entry at the requested position for both the
 * title text and the image path. Each row's progress bar stays visible while its image loads and
 * is hidden once the load ends, whatever the outcome.
 */
package com.obrelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.HomeListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeCategaryOnlyImageAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ArrayList<HomeListModel> list = new ArrayList<>();
    private ObreLixApplication Application;
    LinearLayout rowContainer;
    /**
     * Display size in pixels, captured once in the constructor and not refreshed afterwards.
     */
    int width, height;

    public HomeCategaryOnlyImageAdapter(Context activity) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();

        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
    }

    @Override
    public int getCount() {
        // Stays zero until setValu supplies a list, because the field starts as an empty list.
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
        final View row = inflater.inflate(R.layout.home_categary_list_row, null);
        ImageView img = (ImageView) row.findViewById(R.id.home_list_row_image);
        final TextView tvtitle = (TextView) row.findViewById(R.id.home_list_row_title_bottam);
        // The typeface is loaded from assets again on each getView call; the path is relative to
        // the app's assets folder.
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Fonts/open-sans.semibold.ttf");
        tvtitle.setTypeface(font);
        final ProgressBar proBar = (ProgressBar) row.findViewById(R.id.home_list_row_progressBar);

        // Passing false keeps the image library from checking the view's actual measured size.
        ImageAware imageAware = new ImageViewAware(img, false);
        tvtitle.setText(list.get(position).getCategary());
        // The progress bar is shown at load start and hidden on failure, completion or
        // cancellation alike.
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
        return row;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setValu(ArrayList<HomeListModel> homeList) {
        list = homeList;
    }
}
