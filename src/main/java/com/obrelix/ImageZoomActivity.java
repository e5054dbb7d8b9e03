/*
 * Shows one image from an ImageListModel passed in the intent under "imagList" in a zoomable
 * TouchImageView. It starts at the index in "setPostion", which defaults to 1. When the list holds
 * more than one path, setList adds a row of thumbnails to llProduct, and tapping one loads that
 * path into the same zoom view. Every load goes through the application's shared imageLoader with
 * a listener that shows a progress bar on start and hides it on completion, failure or
 * cancellation. The Up arrow finishes the activity.
 */
package com.obrelix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrelix.comman.TouchImageView;
import com.obrelix.model.ImageListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ImageZoomActivity extends BaseActivity {

	private View rootView;
	private TouchImageView ivProductImage;
	private ObreLixApplication application;
	private ProgressBar proBar;
	private Toolbar mToolbar;
	private ActionBar actionBar;
	private ImageListModel listmodel;
	private ArrayList<String> imageListZoom;
	private LinearLayout llProduct;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_view_fragment);

		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Spannable text = new SpannableString("Zoom");
		text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.white)), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(text);

		listmodel = (ImageListModel) getIntent().getSerializableExtra(
				"imagList");
		// The paths come from the deserialized model; their order is what both the start index and
		// the thumbnail ids refer to.
		imageListZoom = listmodel.getImagePath();
		llProduct = (LinearLayout) findViewById(R.id.product_ll_product);
		// The extra is used directly as an index into imageListZoom when the first image is
		// loaded.
		position = getIntent().getIntExtra("setPostion",1);
		application = (ObreLixApplication) getApplicationContext();
		ivProductImage = (TouchImageView) findViewById(R.id.product_view_iv_productImage);
		proBar = (ProgressBar) findViewById(R.id.product_view_progressBar);
		// With a single image no thumbnail row is built, and only the zoom view is shown.
		if (imageListZoom.size() > 1) {
			setList();
		}
		// This first load uses the loader's default display options, unlike the thumbnails, which
		// pass application.getImageOptions().
		application.imageLoader.displayImage(
				imageListZoom.get(position).toString(), ivProductImage,
				new ImageLoadingListener() {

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
	}

	// Adds a thumbnail per image; tapping one shows it in the zoom view
	private void setList() {
		for (int i = 0; i < imageListZoom.size(); i++) {
			View rootView = new View(this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent drops the root's layout_ attributes; the view gets the
			// LinearLayout's default params when added below.
			rootView = inflater.inflate(R.layout.grid_ui, null);
			ImageView img = (ImageView) rootView.findViewById(R.id.grid_ui_iv);
			// Each thumbnail has its own progress bar, captured as final so its listener hides
			// only that one.
			final ProgressBar proBarll = (ProgressBar) rootView
					.findViewById(R.id.grid_progressBar);
			// The view id is set to the list index so the click handler can find the path again;
			// for example, the third thumbnail gets id 2 and loads imageListZoom.get(2).
			img.setId(i);
			// Passing false tells the loader not to check the view's actual size when it picks the
			// decode size.
			ImageAware imageAware = new ImageViewAware(img, false);
			application.imageLoader.displayImage(imageListZoom.get(i)
					.toString(), imageAware, application.getImageOptions(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							proBarll.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							proBarll.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							proBarll.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							proBarll.setVisibility(View.GONE);
						}
					});
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps share the single main progress bar, so a new load shows it again while
					// the chosen image replaces the current one.
					application.imageLoader.displayImage(imageListZoom.get(
							v.getId()).toString(), ivProductImage,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									proBar.setVisibility(View.VISIBLE);

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									proBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									proBar.setVisibility(View.GONE);

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									proBar.setVisibility(View.GONE);
								}
							});
				}
			});
			// Thumbnails are appended in list order, so their position in the row matches their
			// index and id.
			llProduct.addView(rootView);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen; any other item is handled by the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
