/*
 * Shows one product, fetched by the id in the launching intent, and lets the user pick its custom
 * options while the displayed price follows those picks. onCreate binds the views and, when a
 * network is available, starts GetListDataTask; its onPostExecute fills the name, SKU, prices,
 * discount badge, stock label, descriptions, sale and new badges, specification rows, image pager
 * and option inputs. It also sets setPrice and creates postOptionList, the two pieces of state
 * that the option listeners share. Every option change goes through one of six add or remove
 * helpers, each of which edits postOptionList and then rewrites tvNewPrice as setPrice plus the
 * sum of all entry prices. Three section headers collapse and expand through the single onClick
 * handler, and the toolbar menu offers adding to the wishlist and sharing.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrelix.adapter.OptionItemSpinnerAdapter;
import com.obrelix.adapter.ProductViewPegarAdapter;
import com.obrelix.comman.AddWishItemTask;
import com.obrelix.comman.CirclePageIndicator;
import com.obrelix.comman.Util;
import com.obrelix.model.CustomeOption;
import com.obrelix.model.ImageListModel;
import com.obrelix.model.PostOptionModel;
import com.obrelix.model.ProductCustomeOption;
import com.obrelix.model.SpecificationModel;
import com.obrelix.webservices.WSProductInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that the description, quick overview and specification
 * headers can share one onClick, which tells them apart by comparing the clicked view against each
 * field.
 */
public class ProductViewInCart extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private Toolbar mToolbar;
	private ImageView ivSale;
	private ImageView ivNew;
	private ViewPager viewPager;
	private CirclePageIndicator viewIndicator;
	/**
	 * Replaced by a new adapter on each successful load and given to viewPager there.
	 */
	private ProductViewPegarAdapter imgAdapter;
	/**
	 * Holds the image paths shown in the pager: the product's image list, or a one-element list
	 * built from the single image path when that list is empty.
	 */
	private ImageListModel imageListZoom;
	private TextView tvProductName;
	private TextView tvSku;
	private TextView tvOldPrice;
	/**
	 * The option helpers write the running total into it.
	 */
	private TextView tvNewPrice;
	private TextView tvOffParice;
	private TextView tvInStock;
	private TextView tvTagQuickOverview;
	private TextView tvQuickOverview;
	private TextView tvTagDiscription;
	private TextView tvDiscription;
	private TextView tvTagSpecification;
	private LinearLayout llSpecification;
	private LinearLayout llOptionView;
	private LinearLayout llMenuBottam1;
	private LinearLayout llMenuBottam2;
	/**
	 * Share URL taken from the product info on a successful load; it is null until then and is
	 * sent as the share text.
	 */
	private String strMenuShare;
	private ScrollView sv;
	/**
	 * Product id read from the intent extra "productId"; it is used both for the product load and
	 * for the wishlist task.
	 */
	private String setProductId;
	private ObreLixApplication application;
	/**
	 * Stock flag copied from the product info; it only decides whether tvInStock is visible.
	 */
	private boolean isInStock = false;
	/**
	 * Chosen option values, one PostOptionModel per entry with option id, value id, typed text and
	 * price; it is created afresh on each successful load, and every price helper sums the prices
	 * it holds.
	 */
	public ArrayList<PostOptionModel> postOptionList;
	/**
	 * Keeps a reference to the option list last passed to setOptionView.
	 */
	private ArrayList<ProductCustomeOption> tempProductOptionList = new ArrayList<ProductCustomeOption>();

	/**
	 * Base price for the running total: the special price when one is given, otherwise the regular
	 * price, parsed with Double.valueOf in onPostExecute.
	 */
	private Double setPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info_new);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		// With up navigation on, pressing the toolbar arrow arrives in onOptionsItemSelected as
		// android.R.id.home, which finishes this activity.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("");
		actionBar.setDisplayShowTitleEnabled(false);

		// The cast requires the application object to be an ObreLixApplication; any other
		// Application class makes it throw ClassCastException.
		application = (ObreLixApplication) getApplicationContext();

		// getStringExtra returns null when the extra is absent, and that value is passed on
		// unchanged to GetListDataTask and AddWishItemTask.
		setProductId = getIntent().getStringExtra("productId");

		sv = (ScrollView) findViewById(R.id.product_info_new_scrollView);

		tvProductName = (TextView) findViewById(R.id.product_info_new_tv_productName);
		tvSku = (TextView) findViewById(R.id.product_info_new_tv_sku);
		tvOldPrice = (TextView) findViewById(R.id.product_info_new_tv_oldPrice);

		tvNewPrice = (TextView) findViewById(R.id.product_info_new_tv_newPrice);

		tvTagQuickOverview = (TextView) findViewById(R.id.product_info_new_tv_tag_quickOverview);

		tvTagDiscription = (TextView) findViewById(R.id.product_info_new_tv_tag_productDescription);

		tvQuickOverview = (TextView) findViewById(R.id.product_info_new_tv_dicrip_quickOverview);
		tvDiscription = (TextView) findViewById(R.id.product_info_new_tv_productDescription);

		tvTagSpecification = (TextView) findViewById(R.id.product_info_new_tv_tag_specification);

		llSpecification = (LinearLayout) findViewById(R.id.product_info_new_ll_specification);
		llOptionView = (LinearLayout) findViewById(R.id.product_info_new_ll_optionView);

		llMenuBottam1 = (LinearLayout) findViewById(R.id.product_view_ll_bottomMenu1);
		// Both bottom menus are hidden here, and nothing else in this class makes them visible
		// again.
		llMenuBottam1.setVisibility(View.GONE);

		llMenuBottam2 = (LinearLayout) findViewById(R.id.product_view_ll_bottomMenu2);
		llMenuBottam2.setVisibility(View.GONE);

		// The tag views use their id as a toggle state: "1" collapsed, "2" expanded
		tvTagDiscription.setOnClickListener(this);
		tvTagDiscription.setId(Integer.valueOf("1"));

		tvTagQuickOverview.setOnClickListener(this);
		tvTagQuickOverview.setId(Integer.valueOf("1"));

		tvTagSpecification.setOnClickListener(this);
		tvTagSpecification.setId(Integer.valueOf("1"));

		// Each header starts with the right-pointing arrow, which matches the collapsed state "1"
		// just stored in its id.
		tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);
		tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);

		ivSale = (ImageView) findViewById(R.id.product_info_new_iv_sale);
		ivNew = (ImageView) findViewById(R.id.product_info_new_iv_new);

		tvOffParice = (TextView) findViewById(R.id.product_info_new_tv_off);

		viewPager = (ViewPager) findViewById(R.id.product_info_new_viewpager);
		viewIndicator = (CirclePageIndicator) findViewById(R.id.product_info_new_indicator);

		tvInStock = (TextView) findViewById(R.id.product_info_new_tv_inStock);

		// Without a network connection nothing is loaded: postOptionList and setPrice stay unset.
		if (Util.isNetworkAvailable(ProductViewInCart.this)) {
			// The task shows its progress dialog on the UI thread, fetches in the background, and
			// then fills this activity's views in onPostExecute.
			new GetListDataTask(ProductViewInCart.this, setProductId).execute();
		} else {
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), ProductViewInCart.this,
					false);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Menu.NONE is 0, so the two items get ids 0 and 1; onOptionsItemSelected matches those
		// exact values in case 0 and case 1.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Wishlist").setIcon(R.drawable.more_menu_wishlist)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, Menu.NONE + 1, Menu.NONE, "Share").setIcon(R.drawable.more_menu_sharethe_app)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public void onClick(View v) {

		// Each branch reads the header's id as its state: id 1 expands the section, swaps in the
		// down arrow and stores 2, and any other id collapses it and stores 1. For example, a
		// description header loaded expanded (id 2) collapses on the first tap and expands again
		// on the second.
		if (tvTagDiscription == v) {

			// Integer.valueOf("1") is unboxed here, so this is a plain int comparison with the
			// view id.
			if (v.getId() == Integer.valueOf("1")) {

				tvDiscription.setVisibility(View.VISIBLE);
				tvDiscription.requestFocus();
				// Scrolling to the bottom brings the newly shown text into view; the specification
				// branch expands without scrolling.
				sv.fullScroll(ScrollView.FOCUS_DOWN);

				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);

				v.setId(Integer.valueOf("2"));

			} else {

				tvDiscription.setVisibility(View.GONE);

				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);

				v.setId(Integer.valueOf("1"));
			}

		} else if (tvTagQuickOverview == v) {

			if (v.getId() == Integer.valueOf("1")) {

				tvQuickOverview.setVisibility(View.VISIBLE);
				tvQuickOverview.requestFocus();
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				v.setId(Integer.valueOf("2"));

			} else {

				tvQuickOverview.setVisibility(View.GONE);

				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);

				v.setId(Integer.valueOf("1"));

			}

		} else if (tvTagSpecification == v) {

			if (v.getId() == Integer.valueOf("1")) {

				llSpecification.setVisibility(View.VISIBLE);

				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);

				v.setId(Integer.valueOf("2"));

			} else {

				llSpecification.setVisibility(View.GONE);

				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_color_right, 0);

				v.setId(Integer.valueOf("1"));

			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so that the three handled items report the event as consumed; only the
		// default branch takes its result from the superclass.
		boolean result = true;

		switch (item.getItemId()) {

		case android.R.id.home:

			finish();

			break;
		// Id 0 is the Wishlist item added in onCreateOptionsMenu; the network check runs first so
		// that AddWishItemTask starts only when a connection is reported.
		case 0:

			if (Util.isNetworkAvailable(ProductViewInCart.this)) {
				new AddWishItemTask(ProductViewInCart.this, setProductId).execute();
			} else {

				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), ProductViewInCart.this,
						false);

			}

			break;
		// Id 1 is Share: a plain-text ACTION_SEND intent with the product name as subject and
		// strMenuShare as body, started directly without a chooser.
		case 1:

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvProductName.getText().toString());
			sendIntent.putExtra(Intent.EXTRA_TEXT, strMenuShare);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

			break;

		default:

			// Anything else, such as other toolbar actions, is left to the base activity.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	// Builds the input views for the product's custom options
	private void setOptionView(ArrayList<ProductCustomeOption> productOptionList) {

		// Two fixed decimals with comma grouping every three digits, so 1234.5 becomes "1,234.50"
		// and 0 becomes "0.00".
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		// Each supported option type inflates its own custome_oprtionview row and appends it to
		// llOptionView in list order; an unknown type string matches no branch and adds nothing.
		for (int i = 0; i < productOptionList.size(); i++) {

			// Type names are matched case-insensitively, so "Date" and "date" are skipped alike.
			if (productOptionList.get(i).getOptType().equalsIgnoreCase("time") || productOptionList.get(i).getOptType().equalsIgnoreCase("date_time")
					|| productOptionList.get(i).getOptType().equalsIgnoreCase("date") || productOptionList.get(i).getOptType().equalsIgnoreCase("file")) {
				// time, date_time, date and file options are not shown
			} else {

				if (productOptionList.get(i).getOptType().equalsIgnoreCase("area")) {

					// The loop index is copied into a final local so that the text listener can
					// look up this option's price later.
					final int optionIndex = i;

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					// Inflated with a null parent, so the row takes on layout params only when
					// llOptionView adds it.
					View rowRedio = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);

					final EditText myEditText = (EditText) rowRedio.findViewById(R.id.custome_optioneview_edt);
					myEditText.setVisibility(View.VISIBLE);
					myEditText.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

					TextView tvTitle = (TextView) rowRedio.findViewById(R.id.custome_optioneview_tv_title);

					// The price suffix is added only when the option price parses to a nonzero
					// value; a price of "50" gives the title followed by "  +", Util.appPayment
					// and "50.00". Double.valueOf throws NumberFormatException on a non-numeric
					// price, which ends onPostExecute in its catch block.
					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0) {

						tvTitle.setText(productOptionList.get(i).getOptTitle()
								+ "  +" + Util.appPayment + formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));

					} else {
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}

					myEditText.setMaxLines(4);
					myEditText.setMinLines(4);
					myEditText.setSingleLine(false);
					// The tag carries the option id, and the text listener reads it back as the
					// key for postOptionList.
					myEditText.setTag(productOptionList.get(i).getOptId());

					myEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							// Text that is empty after trimming removes this option's entry.
							// Otherwise the entry is written with the untrimmed text, so typing
							// "ab" adds an entry on "a" and updates that same entry to "ab".
							if (s.toString().trim().length() > 0) {

								addToOptionJsonText(myEditText.getTag().toString(), s.toString(), productOptionList.get(optionIndex).getOptPrice());

							} else {

								removeToOptionJsonText(myEditText.getTag().toString());

							}

						}

					});

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType().equalsIgnoreCase("field")) {

					final int optionIndex = i;

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_main);

					TextView tvTitle = (TextView) rowRedio.findViewById(R.id.custome_optioneview_tv_title);

					llmain.setVisibility(View.GONE);

					final EditText myEditText = (EditText) rowRedio.findViewById(R.id.custome_optioneview_edt);

					myEditText.setVisibility(View.VISIBLE);

					myEditText.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

					if (Double.valueOf(productOptionList.get(i).getOptPrice()) != 0) {

						tvTitle.setText(productOptionList.get(i).getOptTitle()
								+ "  +" + Util.appPayment + formatter.format(Double.valueOf(productOptionList.get(i).getOptPrice())));

					} else {
						tvTitle.setText(productOptionList.get(i).getOptTitle());
					}

					myEditText.setTag(productOptionList.get(i).getOptId());

					myEditText.setSingleLine(true);

					myEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							if (s.toString().trim().length() > 0) {

								addToOptionJsonText(myEditText.getTag().toString(), s.toString(), productOptionList.get(optionIndex).getOptPrice());

							} else {

								removeToOptionJsonText(myEditText.getTag().toString());

							}

						}

					});

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType().equalsIgnoreCase("drop_down")) {

					final int mainPotion = i;

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);

					Spinner optionSpinner = (Spinner) rowRedio.findViewById(R.id.custome_optioneview_spi_spinner);
					optionSpinner.setVisibility(View.VISIBLE);

					TextView tvTitle = (TextView) rowRedio.findViewById(R.id.custome_optioneview_tv_title);

					tvTitle.setText(productOptionList.get(i).getOptTitle());
					tvTitle.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

					OptionItemSpinnerAdapter adapter = new OptionItemSpinnerAdapter(ProductViewInCart.this);

					// The adapter gets the option's value list, so spinner positions line up with
					// getOptionList indices.
					adapter.setValu(productOptionList.get(i).getOptionList());
					optionSpinner.setAdapter(adapter);

					// A Spinner normally reports its initial selection as well, so the first value
					// is usually recorded without the user touching it.
					optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// The position indexes straight into getOptionList, and
							// addToOptionJsonSpinner keeps one entry per option id, so a new pick
							// overwrites the previous value id and price.
							addToOptionJsonSpinner(productOptionList.get(mainPotion).getOptId(), productOptionList.get(mainPotion).getOptionList()
									.get(position).getOptionTypeId(), productOptionList.get(mainPotion).getOptionList().get(position).getPrice());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType().equalsIgnoreCase("multiple")) {

					final int mainPotion = i;

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_main);
					llmain.setVisibility(View.GONE);

					LinearLayout llmultipalItem = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_multipal);
					llmultipalItem.setVisibility(View.VISIBLE);

					TextView tvTitle = (TextView) rowRedio.findViewById(R.id.custome_optioneview_tv_title);

					tvTitle.setText(productOptionList.get(i).getOptTitle());

					for (int j = 0; j < productOptionList.get(i).getOptionList().size(); j++) {

						// Each row captures its own value index, so its listener adds or removes
						// exactly that value.
						final int potion = j;
						view = new View(ProductViewInCart.this);

						LayoutInflater inflater1 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View row = inflater1.inflate(R.layout.drop_down_list_row, null);

						TextView tv = (TextView) row.findViewById(R.id.SelectOption);

						CheckBox chkbox = (CheckBox) row.findViewById(R.id.checkbox);

						// The label goes on the row's separate TextView and carries no price
						// suffix, unlike the checkbox type below.
						tv.setText(productOptionList.get(i).getOptionList().get(j).getTitle());

						chkbox.setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

						chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

								// Checking appends an entry with empty text. Unchecking removes
								// entries matching the option id, the value id and that same empty
								// text, which is why the empty string is passed on both paths.
								if (isChecked) {
									addToOptionJson(productOptionList.get(mainPotion).getOptId(),
											productOptionList.get(mainPotion).getOptionList().get(potion).getOptionTypeId(), "",
											productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());
								} else {
									removeToOptionJson(productOptionList.get(mainPotion).getOptId(), productOptionList.get(mainPotion).getOptionList()
											.get(potion).getOptionTypeId(), "");
								}

							}
						});

						llmultipalItem.addView(row);

					}

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType().equalsIgnoreCase("radio")) {

					final int viewRedioPotion = i;

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowRedio = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowRedio.findViewById(R.id.custome_optioneview_ll_main);

					TextView tvTitle = (TextView) rowRedio.findViewById(R.id.custome_optioneview_tv_title);

					tvTitle.setText(productOptionList.get(viewRedioPotion).getOptTitle());

					RadioButton[] radioButton = new RadioButton[productOptionList.get(viewRedioPotion).getOptionList().size()];

					RadioGroup radioGroup = new RadioGroup(ProductViewInCart.this);
					radioGroup.setOrientation(LinearLayout.VERTICAL);
					radioGroup.setTag(productOptionList.get(viewRedioPotion).getOptId());

					for (int j = 0; j < productOptionList.get(viewRedioPotion).getOptionList().size(); j++) {

						final int potion = j;
						radioButton[potion] = new RadioButton(ProductViewInCart.this);

						// Each button's id is its value index, so checkedId maps straight back
						// into getOptionList; the third button has id 2 and selects value 2.
						radioButton[potion].setId(potion);

						radioGroup.addView(radioButton[potion]);

						// As with the other types, a zero price shows the bare title and a nonzero
						// price adds the formatted amount.
						if (Double.valueOf(productOptionList.get(viewRedioPotion).getOptionList().get(potion).getPrice()) == 0) {
							radioButton[potion].setText(productOptionList.get(viewRedioPotion).getOptionList().get(potion).getTitle());
						} else {
							radioButton[potion].setText(productOptionList.get(viewRedioPotion).getOptionList().get(potion).getTitle()
									+ "  +" + Util.appPayment + formatter.format(Double.valueOf(productOptionList.get(viewRedioPotion).getOptionList()
											.get(potion).getPrice())));
						}
						radioButton[potion].setTextColor(getResources().getColor(R.color.coustome_option_text_Color));
					}

					radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
							// Walks the group's buttons to find the one whose id equals checkedId,
							// records that value through addToOptionJsonRadio, and stops at the
							// first match.
							for (int i = 0; i < radioGroup.getChildCount(); i++) {
								RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
								if (btn.getId() == checkedId) {

									Log.d("price ", productOptionList.get(viewRedioPotion).getOptionList().get(btn.getId()).getPrice());
									addToOptionJsonRadio(radioGroup.getTag().toString(), productOptionList.get(viewRedioPotion).getOptionList()
											.get(btn.getId()).getOptionTypeId(), productOptionList.get(viewRedioPotion).getOptionList().get(btn.getId())
											.getPrice());
									return;
								}
							}
						}
					});

					// Checking a button inside the group runs the group listener above, which
					// records value 0. The call below records it again, and because
					// addToOptionJsonRadio first removes entries with this option id, a single
					// entry for the option remains.
					radioButton[0].setChecked(true);

					addToOptionJsonRadio(radioGroup.getTag().toString(), productOptionList.get(viewRedioPotion).getOptionList().get(0).getOptionTypeId(),
							productOptionList.get(viewRedioPotion).getOptionList().get(0).getPrice());

					// Unlike the text, spinner and multiple branches, the radio and checkbox
					// branches leave llmain visible and place their buttons in it.
					llmain.addView(radioGroup);

					llOptionView.addView(rowRedio);

				} else if (productOptionList.get(i).getOptType().equalsIgnoreCase("checkbox")) {

					View view = new View(ProductViewInCart.this);

					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowCheckBox = inflater.inflate(R.layout.custome_oprtionview, null);

					LinearLayout llmain = (LinearLayout) rowCheckBox.findViewById(R.id.custome_optioneview_ll_main);

					TextView tvTitle = (TextView) rowCheckBox.findViewById(R.id.custome_optioneview_tv_title);

					tvTitle.setText(productOptionList.get(i).getOptTitle());

					// The array only holds the boxes while they are created; each box's listener
					// captures its own value and option index.
					CheckBox[] cb = new CheckBox[productOptionList.get(i).getOptionList().size()];

					for (int j = 0; j < productOptionList.get(i).getOptionList().size(); j++) {

						final int potion = j;
						final int mainPotion = i;

						cb[j] = new CheckBox(ProductViewInCart.this);

						if (Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j).getPrice()) == 0) {

							cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle());
						} else {
							cb[potion].setText(productOptionList.get(mainPotion).getOptionList().get(j).getTitle()
									+ "  +" + Util.appPayment + formatter.format(Double.valueOf(productOptionList.get(mainPotion).getOptionList().get(j)
											.getPrice())));
						}

						cb[potion].setTextColor(getResources().getColor(R.color.coustome_option_text_Color));

						cb[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {

									addToOptionJson(productOptionList.get(mainPotion).getOptId(), productOptionList.get(mainPotion).getOptionList()
											.get(potion).getOptionTypeId(), "", productOptionList.get(mainPotion).getOptionList().get(potion).getPrice());

								} else {
									removeToOptionJson(productOptionList.get(mainPotion).getOptId(), productOptionList.get(mainPotion).getOptionList()
											.get(potion).getOptionTypeId(), "");
								}

							}
						});

						llmain.addView(cb[potion]);

					}

					llOptionView.addView(rowCheckBox);
				}

			}

		}

	}

	/**
	 * Appends an entry without looking for an existing one, which suits multi-select values, where
	 * each checked value is a separate entry. With setPrice 500 and entries priced 50 and 25, the
	 * label reads "Rs. 575.00".
	 */
	public void addToOptionJson(String optId, String optionTypeId, String stringMessage, String price) {

		PostOptionModel model = new PostOptionModel();
		model.setOptionId(optId);
		model.setOptionTypeId(optionTypeId);
		model.setStrVelus(stringMessage);
		model.setPrice(price);

		postOptionList.add(model);

		// The total is rebuilt from the whole list on every call instead of being adjusted by the
		// one price, so the label reflects the list as it now stands. Each price must parse as a
		// double.
		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * Removes entries whose option id, value id and text all match case-insensitively, then
	 * rebuilds the total the same way as addToOptionJson.
	 */
	public void removeToOptionJson(String optId, String optionTypeId, String stringMessage) {

		for (int i = 0; i < postOptionList.size(); i++) {

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)
					&& postOptionList.get(i).getOptionTypeId().equalsIgnoreCase(optionTypeId)
					&& postOptionList.get(i).getStrVelus().equalsIgnoreCase(stringMessage)) {
				postOptionList.remove(i);
			}
		}

		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * Drops the earlier entries for this option id before appending the new pick. Switching from a
	 * value priced 10 to one priced 20 takes the list from [10] to [20], and the label moves from
	 * setPrice + 10 to setPrice + 20.
	 */
	private void addToOptionJsonRadio(String optId, String optionTypeId, String price) {

		for (int i = 0; i < postOptionList.size(); i++) {

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)) {
				postOptionList.remove(i);
			}

		}

		PostOptionModel model = new PostOptionModel();
		model.setOptionId(optId);
		model.setOptionTypeId(optionTypeId);
		model.setStrVelus("");
		model.setPrice(price);

		postOptionList.add(model);

		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * Updates the entry for a text option in place, or appends one with an empty value id. found
	 * tells a match at index 0 apart from no match. When several entries match, the last one is
	 * updated.
	 */
	private void addToOptionJsonText(String optId, String message, String price) {

		int foundIndex = 0;
		boolean found = false;

		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)) {
				foundIndex = i;
				found = true;
			}
		}

		// Only an empty search reaches this branch. The other two branches handle a found entry at
		// index 0 and at any later index, and both update it the same way.
		if (foundIndex == 0 && found == false) {

			PostOptionModel model = new PostOptionModel();

			model.setOptionId(optId);
			model.setOptionTypeId("");
			model.setStrVelus(message);
			model.setPrice(price);

			postOptionList.add(model);
		}

		else if (found == true && foundIndex == 0) {

			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);

		} else if (found == true && foundIndex != 0) {

			PostOptionModel model = postOptionList.get(foundIndex);
			model.setStrVelus(message);
			model.setPrice(price);
		}

		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * Keeps one entry per drop-down option: it adds an entry on the first pick and afterwards
	 * overwrites the value id and price in place, leaving the text empty. Moving from a 0-priced
	 * value to a 30-priced one therefore raises the label by 30.
	 */
	private void addToOptionJsonSpinner(String optId, String optionType, String price) {

		int foundIndex = 0;
		boolean found = false;

		for (int i = 0; i < postOptionList.size(); i++) {
			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)) {
				foundIndex = i;
				found = true;
			}
		}

		if (foundIndex == 0 && found == false) {

			PostOptionModel model = new PostOptionModel();

			model.setOptionId(optId);
			model.setOptionTypeId(optionType);
			model.setStrVelus("");
			model.setPrice(price);

			postOptionList.add(model);
		}

		else if (found == true && foundIndex == 0) {

			PostOptionModel model = postOptionList.get(foundIndex);

			model.setOptionTypeId(optionType);
			model.setPrice(price);

		} else if (found == true && foundIndex != 0) {

			PostOptionModel model = postOptionList.get(foundIndex);

			model.setOptionTypeId(optionType);
			model.setPrice(price);

		}

		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * Used when a text input becomes blank: it removes entries whose option id matches, regardless
	 * of value id or text, and then rebuilds the displayed total.
	 */
	private void removeToOptionJsonText(String optId) {
		for (int i = 0; i < postOptionList.size(); i++) {

			if (postOptionList.get(i).getOptionId().equalsIgnoreCase(optId)) {
				postOptionList.remove(i);
			}

		}

		Double optionsTotal = Double.valueOf(0);

		for (int i = 0; i < postOptionList.size(); i++) {
			optionsTotal += Double.valueOf(postOptionList.get(i).getPrice());
		}

		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

		tvNewPrice.setText("Rs. " + formatter.format(Double.valueOf(setPrice + optionsTotal)));

	}

	/**
	 * An inner class, so onPostExecute writes this activity's views and fields such as setPrice,
	 * postOptionList and strMenuShare directly.
	 */
	public class GetListDataTask extends AsyncTask<Void, Void, Integer> {

		private WSProductInfo wsProductInfo;

		private String productID;

		private ProgressDialog mDialog = null;
		private Activity mActivity;

		/**
		 * The activity supplies the dialog context and resources, and the id is sent as is to
		 * WSProductInfo.
		 */
		public GetListDataTask(Activity activity, String setProductId) {
			mActivity = activity;
			productID = setProductId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			// The dialog cannot be dismissed by the user, so the screen stays blocked until
			// onPostExecute closes it.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// The web service object is kept in a field because onPostExecute reads the parsed
			// product from it after the background call returns.
			wsProductInfo = new WSProductInfo(mActivity);

			return wsProductInfo.executeWebservice(productID);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is closed first, so it goes away on both the success path and the failure
			// path.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// A status of 1 is the success case; any other value, including a null unboxed here,
			// leads to the time-out dialog or an exception.
			if (result == 1) {

				// Any exception while filling the screen, such as a price that does not parse,
				// stops the remaining steps and shows the server failure dialog instead.
				try {
					DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

					tvProductName.setText(Html.fromHtml(wsProductInfo.getProductInfo().getName()));

					tvSku.setText("SKU: " + wsProductInfo.getProductInfo().getSku());

					// The share URL is kept for the Share menu item.
					strMenuShare = wsProductInfo.getProductInfo().getProductShearUrl();

					isInStock = wsProductInfo.getProductInfo().isInStock();

					if (isInStock) {
						tvInStock.setVisibility(View.VISIBLE);
					} else {
						tvInStock.setVisibility(View.GONE);
					}

					tvOldPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.lightgrey));
					tvNewPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.textcolor));

					// With a special price, the regular price is shown struck through, the special
					// price becomes the base for option totals, and the discount badge is shown.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialPrice())) {

						tvOldPrice.setText(getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));

						tvNewPrice.setText(getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice())));

						setPrice = Double.valueOf(wsProductInfo.getProductInfo().getSpecialPrice());

						tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						Double offPercent = Double.valueOf(0);

						// The discount is 100 minus the special price as a percentage of the
						// regular price: price 1000 and special 750 give 100 - 75 = 25, shown as
						// "25%" over "OFF". Math.round returns a long, so no decimals appear.
						offPercent = Double.valueOf(100) - ((Double.valueOf(Double.valueOf(wsProductInfo.getProductInfo()
								.getSpecialPrice())* 100) / Double.valueOf(wsProductInfo.getProductInfo().getPrice())));

						tvOffParice.setText(Math.round(offPercent) + "" + "%" + "\n" + "OFF");

						tvOffParice.setVisibility(View.VISIBLE);

					} else {

						// Without a special price, only the regular price is shown, and both the
						// old price and the discount badge are hidden.
						tvOldPrice.setVisibility(View.GONE);
						tvOffParice.setVisibility(View.GONE);

						// When the regular price is empty as well, tvNewPrice keeps its previous
						// text and setPrice is not assigned.
						if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getPrice())) {

							tvNewPrice.setText(getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsProductInfo.getProductInfo().getPrice())));

							setPrice = Double.valueOf(wsProductInfo.getProductInfo().getPrice());

						}

					}
					// When present, the description starts expanded with the down arrow and id 2,
					// so the first tap on its header collapses it; when absent, both the header
					// and the text are hidden.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getDescription())) {
						tvDiscription.setText(Html.fromHtml(wsProductInfo.getProductInfo().getDescription()));
						tvDiscription.setVisibility(View.VISIBLE);
						tvTagDiscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagDiscription.setId(Integer.valueOf("2"));

					} else {
						tvDiscription.setVisibility(View.GONE);
						tvTagDiscription.setVisibility(View.GONE);
					}
					// The short description follows the same rule as the description above.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getShortDescription())) {
						tvQuickOverview.setText(Html.fromHtml(wsProductInfo.getProductInfo().getShortDescription()));
						tvQuickOverview.setVisibility(View.VISIBLE);
						tvTagQuickOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
						tvTagQuickOverview.setId(Integer.valueOf("2"));
					} else {
						tvTagQuickOverview.setVisibility(View.GONE);
						tvQuickOverview.setVisibility(View.GONE);
					}

					// The sale badge: both special dates are checked as a range, a single date alone
					// (as in ProductInfoFragment); with no dates it is hidden.
					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate()) && Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate())) {
						Log.d("get validation sp 1", "" + Util.isVelideDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate(),
								wsProductInfo.getProductInfo().getSpecialToDate()));
						if (Util.isVelideDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate(), wsProductInfo.getProductInfo().getSpecialToDate())) {
							ivSale.setVisibility(View.VISIBLE);
						} else {
							ivSale.setVisibility(View.GONE);
						}

					} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialToDate())) {
						Log.d("get validation sp 2", "" + Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getSpecialToDate()));
						if (Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getSpecialToDate())) {
							ivSale.setVisibility(View.VISIBLE);
						} else {
							ivSale.setVisibility(View.GONE);
						}
					} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getSpecialFromDate())) {
						Log.d("get validation sp 3", "" + Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate()));
						if (Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getSpecialFromDate())) {
							ivSale.setVisibility(View.VISIBLE);
						} else {
							ivSale.setVisibility(View.GONE);
						}
					} else {
						ivSale.setVisibility(View.GONE);
					}

					// -------------------For New Item-------------------------

					if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate()) && Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate())) {
						// The new badge follows the same rule with the news dates.
						Log.d("get validation new 1", "" + Util.isVelideDateBoth(wsProductInfo.getProductInfo().getNewsFromDate(),
								wsProductInfo.getProductInfo().getNewsToDate()));
						if (Util.isVelideDateBoth(wsProductInfo.getProductInfo().getNewsFromDate(), wsProductInfo.getProductInfo().getNewsToDate())) {
							ivNew.setVisibility(View.VISIBLE);
						} else {
							ivNew.setVisibility(View.GONE);
						}

					} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsToDate())) {
						Log.d("get validation new 2", "" + Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getNewsToDate()));
						if (Util.isVelideForToDateBoth(wsProductInfo.getProductInfo().getNewsToDate())) {
							ivNew.setVisibility(View.VISIBLE);
						} else {
							ivNew.setVisibility(View.GONE);
						}
					} else if (Util.isNotEmpaty(wsProductInfo.getProductInfo().getNewsFromDate())) {
						Log.d("get validation new 3", "" + Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getNewsFromDate()));
						if (Util.isVelideForFromDateBoth(wsProductInfo.getProductInfo().getNewsFromDate())) {
							ivNew.setVisibility(View.VISIBLE);
						} else {
							ivNew.setVisibility(View.GONE);
						}
					} else {
						ivNew.setVisibility(View.GONE);
					}

					// This must be created before setOptionView runs, because radio options record
					// their default choice while their views are built. A new list also drops
					// selections left from an earlier load.
					postOptionList = new ArrayList<PostOptionModel>();

					// Option views are built only when the product has options, and the list is
					// kept in tempProductOptionList afterwards.
					if (wsProductInfo.getProductInfo().getProductOptionList().size() > 0) {

						setOptionView(wsProductInfo.getProductInfo().getProductOptionList());
						tempProductOptionList = wsProductInfo.getProductInfo().getProductOptionList();
					}

					// Clears rows from any earlier fill so that specifications are not listed
					// twice.
					if (llSpecification.getChildCount() > 0) {

						llSpecification.removeAllViews();
					}

					// Counts the rows actually added, which decides below whether the
					// specification header stays visible.
					int specCount = 0;

					for (int i = 0; i < wsProductInfo.getProductInfo().getSpecificationArry().size(); i++) {

						// Values equal to the string "null" (case-sensitive) or "No" (any case)
						// are skipped, so "NO" is hidden but "NULL" is shown.
						if (!(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equals("null"))
								&& !(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue().equalsIgnoreCase("No"))) {
							View addView;
							TextView tvLabel;
							TextView tvValue;
							LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
							addView = new View(mActivity);
							addView = inflater.inflate(R.layout.specification_ui, null);

							tvLabel = (TextView) addView.findViewById(R.id.specification_ui_label);
							tvValue = (TextView) addView.findViewById(R.id.specification_ui_value);

							tvLabel.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getLabel()));
							tvValue.setText(Html.fromHtml(wsProductInfo.getProductInfo().getSpecificationArry().get(i).getValue()));

							llSpecification.addView(addView);

							specCount = specCount + 1;

						}

					}

					// Specifications start expanded, with the header's id set to 2 to match, so
					// the first tap collapses them.
					llSpecification.setVisibility(View.VISIBLE);

					tvTagSpecification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aerrow_down, 0);
					tvTagSpecification.setId(Integer.valueOf("2"));

					imgAdapter = new ProductViewPegarAdapter(mActivity);
					imageListZoom = new ImageListModel();

					// With no gallery images, the pager falls back to a one-element list holding
					// the single image path.
					if (wsProductInfo.getProductInfo().getImageList().size() > 0) {
						imageListZoom.setImagePath(wsProductInfo.getProductInfo().getImageList());

					} else {

						String path = wsProductInfo.getProductInfo().getImagePath();
						ArrayList<String> listPath = new ArrayList<String>();
						listPath.add(path);

						imageListZoom.setImagePath(listPath);
					}

					imgAdapter.setValu(imageListZoom);

					viewPager.setAdapter(imgAdapter);

					// The indicator is bound after the adapter is set, so it takes its page count
					// from the new adapter.
					viewIndicator.setViewPager(viewPager);
					viewPager.setCurrentItem(0);

					imgAdapter.notifyDataSetChanged();

					// With no specification row shown, the header is hidden too, leaving an
					// expanded but empty llSpecification.
					if (specCount == 0) {

						tvTagSpecification.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					Util.displayDialog(mActivity.getResources().getString(R.string.app_name), mActivity.getResources().getString(R.string.tag_serverFailMessage), mActivity, true);
				}
			} else {

				// Any non-success status shows the time-out message, and the screen's views keep
				// their layout defaults.
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), mActivity.getResources().getString(R.string.tag_timeOut),
						mActivity, false);
			}
		}
	}
}
