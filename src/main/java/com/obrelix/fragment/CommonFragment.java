/*
 * Shows one product from a list as a card. The list and an index travel in the fragment's
 * arguments, and onCreateView reads them back to fill in the title, the price with an "Rs. "
 * prefix, and the product image. The image loads asynchronously through the application's shared
 * image loader. Its listener shows a progress bar while loading and hides it on success, failure
 * or cancel. The cut-price view is filled but kept hidden.
 */
package com.obrelix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.HomeListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CommonFragment extends Fragment {
	LinearLayout rowContainer;
	private ObreLixApplication Application;
	private RatingBar ratingBar;
	private ImageView imageView;
	private View head1, head2, head3, head4;
	private View address1, address2, address3, address4, address5;
	private LayoutInflater inflater;
	private Context mActivity;
	String clr;
	ArrayList<HomeListModel> productlist;
	private String imageUrl;
	/**
	 * Starts empty but is replaced in onCreateView by the list stored in the arguments, so this
	 * initial empty list is not what gets shown.
	 */
	private ArrayList<HomeListModel> list = new ArrayList<HomeListModel>();

	int position;

	public CommonFragment() {
	}

	/**
	 * pos must be a valid index into productListBestSeller; the list reference is stored as given,
	 * not copied. Both also go into the arguments, which onCreateView reads, so a fragment the
	 * system recreates through the empty constructor shows the same product.
	 */
	@SuppressLint("ValidFragment")
	public CommonFragment(ArrayList<HomeListModel> productListBestSeller,
			int pos) {
		list = productListBestSeller;

		position = pos;
		Bundle arguments = new Bundle();
		arguments.putSerializable("list", list);
		arguments.putInt("position", pos);
		setArguments(arguments);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Needs arguments holding "list" and "position", as the two-argument constructor stores
		// them. The position must index that list, or the get calls below throw
		// IndexOutOfBoundsException.
		list = (ArrayList<HomeListModel>) getArguments().getSerializable("list");
		position = getArguments().getInt("position");
		View row = inflater.inflate(R.layout.fragment_common, null);
		ImageView img = (ImageView) row
				.findViewById(R.id.best_seller_row_image);
		TextView tvtitle = (TextView) row
				.findViewById(R.id.best_seller_list_row_title);
		TextView tvtitleCutPrice = (TextView) row
				.findViewById(R.id.best_seller_cut_price);
		TextView tvtitleMainPrice = (TextView) row
				.findViewById(R.id.best_seller_main_price);
		mActivity = getActivity();
		LayoutInflater systemService = ( LayoutInflater ) mActivity
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		Application = ( ObreLixApplication ) mActivity
				.getApplicationContext();
		clr = Application.getSharedPreferences().getString("clr", "");
		tvtitle.setVisibility(View.VISIBLE);
		// The cut price stays hidden even though its text is set further down, so only the main
		// price shows.
		tvtitleCutPrice.setVisibility(View.GONE);
		tvtitleMainPrice.setVisibility(View.VISIBLE);
		Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Fonts/robotoslab.ttf");
		tvtitle.setTypeface(font);

		// Final so the image listener below can toggle it.
		final ProgressBar proBar = ( ProgressBar ) row
				.findViewById( R.id.best_seller_row_progressBar );

		// The false flag tells the loader not to use the view's measured size when deciding how
		// large to decode the image.
		ImageAware imageAware = new ImageViewAware( img, false );
		tvtitle.setText(list.get(position).getCategary());
		tvtitleCutPrice.setText(list.get(position).getCutPrice());
		// For a main price of "499" the view reads "Rs. 499".
		tvtitleMainPrice.setText("Rs. "+list.get(position).getMainPrice());
		// The load runs off the UI thread and its callbacks arrive later. The progress bar appears
		// on start and is hidden by whichever of fail, complete or cancel ends the load.
		Application.imageLoader.displayImage(
				list.get( position ).getImagePath(), imageAware,
				Application.getImageOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted( String imageUri, View view ) {
						proBar.setVisibility( View.VISIBLE );
					}

					@Override
					public void onLoadingFailed( String imageUri, View view,
							FailReason failReason ) {
						proBar.setVisibility( View.GONE );
					}

					@Override
					public void onLoadingComplete( String imageUri, View view,
							Bitmap loadedImage ) {
						proBar.setVisibility( View.GONE );
					}

					@Override
					public void onLoadingCancelled( String imageUri, View view ) {
						proBar.setVisibility( View.GONE );
					}
				} );

		return row;
	}
}
