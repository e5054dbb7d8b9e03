/*
 * Holds one RecyclerView row's title text, image and progress bar, each looked up once by id when
 * the holder is built so that binding code can reuse the views without searching again.
 */
package com.obrelix.Res;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrelix.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public TextView tvtitle;
    public ImageView img;
    public final ProgressBar proBar;

    public RecyclerViewHolder(View view) {
        super(view);
        tvtitle=view.findViewById(R.id.home_list_row_title_bottam);
        img= view.findViewById(R.id.home_list_row_image);
        proBar = (ProgressBar) view.findViewById(R.id.home_list_row_progressBar);
    }

}
