/*
 * Loads the category menu from WSMenuList in the background and, on success, inflates it into
 * llMenu as a tree of up to three levels, then asks MainActivity to refresh the cart; on failure
 * the service message goes into tvError. Each row keeps its category id in its tag and reuses its
 * view id as an open flag, 0 closed and 1 open. Clicking a row that has children toggles their
 * container and arrow; clicking one without children calls onSectionAttached with the parsed id
 * and the row title. The activity passed in must be a MainActivity, since both paths cast to it.
 */
package com.obrelix.comman;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.MainActivity;
import com.obrelix.NavigationDrawerFragment;
import com.obrelix.R;
import com.obrelix.model.MenuModel;
import com.obrelix.webservices.WSMenuList;

import java.util.ArrayList;

public class GetMenuTask extends AsyncTask<Void, Void, Integer> {

	private WSMenuList wsMenuList;
	private Activity mActivity;
	private LinearLayout llMenu;
	private TextView tvError;
	private FragmentManager FManager;

	public GetMenuTask(Activity activity, LinearLayout llMenu, TextView tvNet) {
		mActivity = activity;
		this.llMenu = llMenu;
		this.tvError = tvNet;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(Void... params) {
		wsMenuList = new WSMenuList(mActivity);
		return wsMenuList.executeWebservice();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// A result of 1 means the menu loaded; any other code shows the service's message instead.
		if (result == 1) {
			setMenuUi(wsMenuList.getMenuList(), llMenu);

			((MainActivity) mActivity).cartsetData();

		} else {
			tvError.setVisibility(View.VISIBLE);
			tvError.setText(wsMenuList.getMessage());
		}

	}

	private void setMenuUi(ArrayList<MenuModel> menuList,
			final LinearLayout llMenu) {

		// Rows are added in list order, so the drawer shows categories in the order the service
		// returned them.
		for (int i = 0; i < menuList.size(); i++) {
			View row1;

			View row = new View(mActivity);
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.menu_first_row, null);

			final TextView menu1 = (TextView) row
					.findViewById(R.id.menu_first_row_tv_title);
			// Loaded from assets for each top-level row; only the top-level titles get this font.
			Typeface font = Typeface.createFromAsset(mActivity.getAssets(),
					"Fonts/roboto.regular.ttf");
			menu1.setTypeface(font);
			final LinearLayout llMenu1 = (LinearLayout) row
					.findViewById(R.id.menu_first_row_tv_ll);
			final ImageView ivOpenMenu = (ImageView) row
					.findViewById(R.id.menu_first_row_iv_arrow);
			LinearLayout llMain = (LinearLayout) row
					.findViewById(R.id.menu_first_row_ll_main);

			PreferenceManager.getDefaultSharedPreferences(mActivity);

			PreferenceManager.getDefaultSharedPreferences(mActivity).getString("clr", "defaultStringIfNothingFound");

			menu1.setText(menuList.get(i).getName().trim());
			// Starts closed; the click listener flips this id between 0 and 1.
			row.setId(0);
			row.setTag(menuList.get(i).getCategoryId());
			// A null sub-list hides the arrow and leaves llMenu1 empty, so a click on this row
			// opens its category directly.
			if (menuList.get(i).getSubMenuList() != null) {

				if (menuList.get(i).getSubMenuList().size() > 0) {

					for (int j = 0; j < menuList.get(i).getSubMenuList()
							.size(); j++)
					{
						row1 = new View(mActivity);
						LayoutInflater inflater1 = (LayoutInflater) mActivity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						row1 = inflater1.inflate(R.layout.menu_second_row,
								null);

						View llForView = row1.findViewById(R.id.llforview);
						final TextView menu2 = (TextView) row1
								.findViewById(R.id.menu_second_row_tv_title);
						final ImageView ivOpenMenu1 = (ImageView) row1
								.findViewById(R.id.menu_second_row_iv_arrow);
						// The llforview view is hidden for the first child and shown for every
						// later one.
						if (j == 0) {
							llForView.setVisibility(View.GONE);
						} else {
							llForView.setVisibility(View.VISIBLE);
						}

						final LinearLayout llMenu2 = (LinearLayout) row1
								.findViewById(R.id.menu_second_row_tv_ll);
						menu2.setText(menuList.get(i).getSubMenuList().get(j)
								.getName().trim());
						row1.setId(0);
						// Click handlers parse this tag back with
						// Integer.valueOf(getTag().toString()), so the id must print as a decimal
						// integer.
						row1.setTag(menuList.get(i).getSubMenuList().get(j)
								.getCategoryId());
						if (menuList.get(i).getSubMenuList().get(j)
								.getSubMenuList() != null) {

							if (menuList.get(i).getSubMenuList().get(j)
									.getSubMenuList().size() > 0) {

								for (int k = 0; k < menuList.get(i)
										.getSubMenuList().get(j)
										.getSubMenuList().size(); k++)
								{

									View row2 = new View(mActivity);
									LayoutInflater inflater2 = (LayoutInflater) mActivity
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									row2 = inflater2.inflate(
											R.layout.menu_thard_row, null);

									final TextView menu3 = (TextView) row2
											.findViewById(R.id.menu_thard_row_tv_title);
									menu3.setText(menuList.get(i)
											.getSubMenuList().get(j)
											.getSubMenuList().get(k).getName()
											.trim());
									row2.setId(0);
									row2.setTag(menuList.get(i)
											.getSubMenuList().get(j)
											.getSubMenuList().get(k)
											.getCategoryId());
									// Third-level rows have no children, so a click always opens
									// their category.
									row2.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((MainActivity) mActivity)
													.onSectionAttached(
															Integer.valueOf((v
																	.getTag()
																	.toString())),
															menu3.getText()
																	.toString());
										}
									});

									llMenu2.addView(row2);

								}

							}

						} else {
							// Only a null list hides the second-level arrow; a non-null empty list
							// keeps it visible but leaves llMenu2 empty.
							ivOpenMenu1.setVisibility(View.GONE);
						}
						llMenu1.addView(row1);

						row1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.v("click ", "get click11");
								// Toggling happens only when llMenu2 received third-level rows;
								// otherwise this row acts as a leaf and opens its own category.
								if (llMenu2.getChildCount() > 0) {
									if (v.getId() == 0) {
										llMenu2.setVisibility(View.VISIBLE);
										ivOpenMenu1
												.setImageDrawable(mActivity
														.getResources()
														.getDrawable(
																R.drawable.minusblck));
										v.setId(Integer.valueOf("1"));
									} else {
										llMenu2.setVisibility(View.GONE);
										ivOpenMenu1
												.setImageDrawable(mActivity
														.getResources()
														.getDrawable(
																R.drawable.plusblck));
										v.setId(0);
									}
								} else {
									((MainActivity) mActivity)
											.onSectionAttached(Integer
													.valueOf(v.getTag()
															.toString()),
													menu2.getText().toString());

								}
							}
						});

					}
				}

			} else {
				ivOpenMenu.setVisibility(View.GONE);

			}

			// Each listener captures this row's own llMenu1 and ivOpenMenu, so a click toggles
			// only that row's children.
			llMenu.addView(row);

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("click ", "get click");

					// Every top-level click, leaf or not, first hides the drawer's static
					// childlogin view and resets its icon, before the toggle or navigation below.
					NavigationDrawerFragment.childlogin.setVisibility(View.GONE);
					NavigationDrawerFragment.plus
							.setImageResource(R.drawable.dropdown);

					if (llMenu1.getChildCount() > 0) {
						if (v.getId() == 0) {
							llMenu1.setVisibility(View.VISIBLE);
							ivOpenMenu.setImageDrawable(mActivity
									.getResources()
									.getDrawable(R.drawable.minuse));
							// Marks the row open so the next click takes the else branch and
							// collapses it.
							v.setId(Integer.valueOf("1"));
						} else {
							llMenu1.setVisibility(View.GONE);
							ivOpenMenu.setImageDrawable(mActivity
									.getResources()
									.getDrawable(R.drawable.place));
							v.setId(0);
						}
					} else {
						((MainActivity) mActivity).onSectionAttached(Integer
								.valueOf(v.getTag().toString()), menu1.getText()
								.toString());
					}

				}
			});

		}

	}
}
