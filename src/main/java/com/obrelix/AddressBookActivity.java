/*
 * Activity that lists the user's saved addresses from web services and offers a form to add or
 * edit one. onCreate styles the toolbar with a stored colour and builds the adapters, then starts
 * GetCountriesTask. When that succeeds, it fills the country spinner, makes country choices start
 * GetStateTask, and chains GetAddressListTask, which shows either the list or an empty form. The
 * public methods editAddres, deleteAddress and usedThisOneSet act on an index into addressList,
 * and Save runs GetAddAddressTask, which reloads the list on success. The tasks and form share
 * countriesList, stateList, addressList, isNewAddresh, addressId, setAddresPostion and the
 * activity-level mDialog.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.obrelix.adapter.AddressListAdapter;
import com.obrelix.adapter.CountriesListAdapter;
import com.obrelix.comman.Util;
import com.obrelix.model.AddressDataModel;
import com.obrelix.model.CountriesModel;
import com.obrelix.webservices.WSDeleteAddress;
import com.obrelix.webservices.WSGetAddressList;
import com.obrelix.webservices.WSGetCountriesList;
import com.obrelix.webservices.WSGetStateList;
import com.obrelix.webservices.WSPostAddress;

import java.util.ArrayList;

/**
 * One layout holds two panes, listView for saved addresses and the newEditAddress scroll view for
 * the form; whenever the form is shown the menu item newAddressAdd is hidden, and it is shown
 * again with the list.
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

	private Toolbar mToolbar;
	private ActionBar actionBar;
	private ObreLixApplication application;
	private EditText edtCity, edtCompany, edtFax, edtPostcode,
			edtStreetAddress, edtTelephone;
	private Button btnSave, btnBack;
	private CountriesListAdapter countriesAdapter, stateAdapter;
	private ListView listView;
	private ScrollView newEditAddress;
	private Spinner spinnerCountry, spinnerState;
	private ArrayList<CountriesModel> countriesList, stateList;
	private CheckBox chSetBilling, chSetShipping;
	private AddressListAdapter addressAdapter;
	private ArrayList<AddressDataModel> addressList;
	/**
	 * Passed to GetAddAddressTask as isNew: true when Save should create an entry, false when it
	 * sends the edited entry identified by addressId.
	 */
	private boolean isNewAddresh = false;
	/**
	 * Entity id of the address being edited; set to "" whenever the form is opened for a new
	 * address.
	 */
	private String addressId;
	/**
	 * Activity-level dialog created by GetCountriesTask and left open into GetAddressListTask,
	 * which only creates a new one when this one is not showing; the other tasks declare their own
	 * mDialog that shadows this field.
	 */
	private ProgressDialog mDialog = null;
	/**
	 * setAddresPostion is the addressList index of the address being edited, used by GetStateTask
	 * to reselect its region after the states arrive; setIndiaPostion is the country index
	 * reported by WSGetCountriesList.getSelectedPostion() and preselected for a new address.
	 */
	private int setAddresPostion = 0, setIndiaPostion = 0;
	/**
	 * First item of the inflated menu, assigned in onCreateOptionsMenu.
	 */
	private MenuItem newAddressAdd;
	String clr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_book_activity);

		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		Spannable text = new SpannableString("Address Book");
		text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.white)),
				0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(text);

		application = (ObreLixApplication) getApplicationContext();

		// Colour string stored under the key "clr", used for both the toolbar and the status bar.
		clr = application.getSharedPreferences().getString("clr", "");

		Log.v("THCLR", "Resp" + clr);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// catch leaves the toolbar and status bar with their layout colours in that case.
		try {
			mToolbar.setBackgroundColor(Color.parseColor(clr));
			// Window.setStatusBarColor exists only from API 21, and the flag lets the window draw
			// the system bar background so the colour shows.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(clr));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same adapter class serves both spinners as two separate instances, so countries and
		// states keep separate lists.
		countriesAdapter = new CountriesListAdapter(this);
		stateAdapter = new CountriesListAdapter(this);
		// The boolean intent extra "showUsedButtn" from the caller is handed to the list adapter,
		// defaulting to false.
		addressAdapter = new AddressListAdapter(this, getIntent()
				.getBooleanExtra("showUsedButtn", false));
		countriesList = new ArrayList<CountriesModel>();
		stateList = new ArrayList<CountriesModel>();
		addressList = new ArrayList<AddressDataModel>();

		listView = (ListView) findViewById(R.id.address_book_activity_listView);
		newEditAddress = (ScrollView) findViewById(R.id.address_book_activity_scrollView);
		edtCity = (EditText) findViewById(R.id.address_book_activity_edt_city);
		edtCompany = (EditText) findViewById(R.id.address_book_activity_edt_company);
		edtFax = (EditText) findViewById(R.id.address_book_activity_edt_fax);
		edtPostcode = (EditText) findViewById(R.id.address_book_activity_edt_postCoed);
		edtStreetAddress = (EditText) findViewById(R.id.address_book_activity_edt_streetAddress);
		edtTelephone = (EditText) findViewById(R.id.address_book_activity_edt_telephone);
		chSetBilling = (CheckBox) findViewById(R.id.address_book_activity_ch_setBilling);
		chSetShipping = (CheckBox) findViewById(R.id.address_book_activity_ch_setShipping);

		// Each field requests focus in turn, and the final requestFocus call leaves the focus on
		// the street address.
		edtCity.requestFocusFromTouch();
		edtCompany.requestFocusFromTouch();
		edtFax.requestFocusFromTouch();
		edtPostcode.requestFocusFromTouch();
		edtStreetAddress.requestFocusFromTouch();
		edtTelephone.requestFocusFromTouch();
		edtStreetAddress.requestFocus();

		// Postcode input is capped at 6 characters, which Save requires exactly; telephone is
		// capped at 10, the upper end of Save's 8 to 10 length check.
		edtPostcode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		edtTelephone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		spinnerCountry = (Spinner) findViewById(R.id.address_book_activity_spi_spinner);
		spinnerState = (Spinner) findViewById(R.id.address_book_activity_spi_state);

		btnBack = (Button) findViewById(R.id.address_book_activity_btn_back);
		btnBack.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.address_book_activity_btn_save);
		btnSave.setOnClickListener(this);

		// Only the countries request starts here; states and the address list are fetched from its
		// onPostExecute, so countriesList is filled before the list adapter receives it.
		if (Util.isNetworkAvailable(this)) {
			new GetCountriesTask(this).execute();
		} else
			Util.displayDialog(
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.no_internet), this,
					false);

	}

	/**
	 * Switches to the form and fills it from addressList at postion; company and fax are left
	 * untouched when their stored value equals the text "null", compared case-insensitively.
	 */
	public void editAddres(int postion) {
		listView.setVisibility(View.GONE);
		newEditAddress.setVisibility(View.VISIBLE);
		newAddressAdd.setVisible(false);
		setAddresPostion = postion;
		isNewAddresh = false;
		addressId = addressList.get(postion).getEntityId();
		edtCity.setText(addressList.get(postion).getCity());
		edtPostcode.setText(addressList.get(postion).getPostcode());
		edtStreetAddress.setText(addressList.get(postion).getStreet());
		edtTelephone.setText(addressList.get(postion).getTelephone());

		if (!addressList.get(postion).getCompany().equalsIgnoreCase("null")) {
			edtCompany.setText(addressList.get(postion).getCompany());
		}
		if (!addressList.get(postion).getFax().equalsIgnoreCase("null")) {
			edtFax.setText(addressList.get(postion).getFax());
		}

		// The state is reset before the country changes; when the country selection changes, its
		// listener starts GetStateTask, whose onPostExecute restores this entry's region because
		// isNewAddresh is now false.
		spinnerState.setSelection(0);
		spinnerCountry.setSelection(getCountryPosition(addressList.get(postion)
				.getCountryId()));

		// Only a value equal to "Yes", ignoring case, checks the box; any other value unchecks it.
		if (addressList.get(postion).getDefaultBilling()
				.equalsIgnoreCase("Yes")) {
			chSetBilling.setChecked(true);
		} else {
			chSetBilling.setChecked(false);
		}

		if (addressList.get(postion).getDefaultShipping()
				.equalsIgnoreCase("Yes")) {
			chSetShipping.setChecked(true);
		} else {
			chSetShipping.setChecked(false);
		}

		// When a state list is already held, the region label is looked up in it at once;
		// GetStateTask repeats the lookup once the chosen country's states arrive.
		if (stateList.size() > 0) {
			spinnerState.setSelection(getStatePosition(addressList.get(postion)
					.getRegion()));
		} else {
			spinnerCountry.setSelection(getCountryPosition(addressList.get(postion)
					.getCountryId()));
		}

	}

	/**
	 * Scans every entry and compares its value with countryId, ignoring case; the last match wins
	 * and 0 is returned when nothing matches. Example: values ["", "AF", "IN"] and countryId "in"
	 * give 2.
	 */
	private int getCountryPosition(String countryId) {
		int position = 0;
		for (int i = 0; i < countriesList.size(); i++) {
			if (countriesList.get(i).getValue().equalsIgnoreCase(countryId)) {
				position = i;
			}
		}
		return position;

	}

	/**
	 * Same rule as getCountryPosition, but it matches on the label: the last match wins, and 0 is
	 * returned when nothing matches.
	 */
	private int getStatePosition(String stateName) {
		int position = 0;
		for (int i = 0; i < stateList.size(); i++) {
			if (stateList.get(i).getLabel().equalsIgnoreCase(stateName)) {
				position = i;
			}
		}
		return position;
	}

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			Util.hideSoftKeyboard(this);
			// Position 0 of either spinner counts as no choice; every listed condition must hold
			// before the phone length is checked.
			if (Util.isNetworkAvailable(this)
					&& spinnerCountry.getSelectedItemPosition() != 0
					&& Util.isNotEmpaty(edtCity.getText().toString())
					&& spinnerState.getSelectedItemPosition() != 0
					&& edtPostcode.getText().toString().length() == 6
					&& Util.isNotEmpaty(edtTelephone.getText().toString())
					&& Util.isNotEmpaty(edtStreetAddress.getText().toString())) {
				// A 7-digit number such as "1234567" fails this check and gives "Invalid Phone
				// No."; longer than 10 cannot be typed because of the length filter.
				if (edtTelephone.getText().toString().length() >= 8
						&& edtTelephone.getText().toString().length() <= 10) {
					new GetAddAddressTask(this, isNewAddresh, addressId)
							.execute();
				} else {
					Toast.makeText(application, "Invalid Phone No.",
							Toast.LENGTH_SHORT).show();
				}
			} else {

				// Only the first failing check is reported, in the order network, street, city,
				// state, country, postcode, telephone, which differs from the order of the
				// conditions above.
				if (!Util.isNetworkAvailable(this)) {

					Util.displayDialog(getResources().getString(
							R.string.app_name), getResources().getString(
							R.string.no_internet), this, false);
				} else if (!Util
						.isNotEmpaty(edtStreetAddress.getText().toString())) {
					Toast.makeText(this, "Please Enter Street Address",
							Toast.LENGTH_SHORT).show();
				} else if (!Util.isNotEmpaty(edtCity.getText().toString())) {
					Toast.makeText(this, "Please Enter City Name",
							Toast.LENGTH_SHORT).show();
				} else if (spinnerState.getSelectedItemPosition() == 0) {
					Toast.makeText(this, "Please Select State Name",
							Toast.LENGTH_SHORT).show();
				} else if (spinnerCountry.getSelectedItemPosition() == 0) {
					Toast.makeText(this, "Please Select Country Name",
							Toast.LENGTH_SHORT).show();
				} else if (edtPostcode.getText().toString().length() != 6) {
					Toast.makeText(this, "Please Enter Postcode",
							Toast.LENGTH_SHORT).show();
				} else if (!Util.isNotEmpaty(edtTelephone.getText().toString())) {
					Toast.makeText(this, "Please Enter Telephone No",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == btnBack) {
			// Returns to the list without clearing the form or changing isNewAddresh or addressId.
			listView.setVisibility(View.VISIBLE);
			newEditAddress.setVisibility(View.GONE);
			newAddressAdd.setVisible(true);
		}
	}

	/**
	 * postion indexes addressList; the entry is removed locally only after the server reports
	 * success.
	 */
	public void deleteAddress(int postion) {
		if (Util.isNetworkAvailable(this)) {
			new DeleteAddressTask(this, postion).execute();
		} else {
			Util.displayDialog(getResources().getString(R.string.app_name),
					getResources().getString(R.string.no_internet), this, false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The first item of R.menu.main starts hidden and is shown only once GetAddressListTask
		// displays a non-empty list.
		newAddressAdd = menu.getItem(0);
		newAddressAdd.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Up navigation closes the screen with RESULT_OK and an empty intent, like the back key.
		case android.R.id.home:
			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			Util.hideSoftKeyboard(this);
			finish();
			break;
		// Opens a blank form for a new entry with the country set to setIndiaPostion; a non-zero
		// country selection that triggers the spinner listener loads its states. With no saved
		// addresses the two default checkboxes are made unclickable.
		case R.id.menu_addAddresss:
			listView.setVisibility(View.GONE);
			newEditAddress.setVisibility(View.VISIBLE);
			isNewAddresh = true;
			addressId = "";
			edtCity.setText("");
			edtPostcode.setText("");
			edtStreetAddress.setText("");
			edtTelephone.setText("");
			edtCompany.setText("");
			edtFax.setText("");
			spinnerCountry.setSelection(setIndiaPostion);
			newAddressAdd.setVisible(false);
			btnBack.setVisibility(View.VISIBLE);
			if (addressList.size() <= 0) {
				chSetBilling.setClickable(false);
				chSetShipping.setClickable(false);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		Util.hideSoftKeyboard(this);
		finish();
		super.onBackPressed();
	}

	/**
	 * Sends the chosen address back with both default flags set to "Yes" and closes the screen
	 * when that succeeds.
	 */
	public void usedThisOneSet(int postion) {

		if (Util.isNetworkAvailable(this)) {
			new UsedThisOneSetTask(this, postion).execute();
		} else {
			Util.displayDialog(
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.tag_noInternet), this,
					false);
		}

	}

	/**
	 * Loads the states of one country into spinnerState behind its own progress dialog; a result
	 * of 1 means success, any other value shows the service message.
	 */
	public class GetStateTask extends AsyncTask<Void, Void, Integer> {

		private WSGetStateList wsGetStateList;
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		private String countryId;

		public GetStateTask(Activity activity, String countryId) {
			mActivity = activity;
			this.countryId = countryId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetStateList = new WSGetStateList(mActivity);
			return wsGetStateList.executeWebservice(countryId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// stateList is replaced by the service list and rebound, the selection is reset to 0,
			// and when editing an existing entry the region is then reselected by its label.
			if (result == 1) {
				spinnerState.setClickable(true);
				stateList = wsGetStateList.getStateList();
				stateAdapter.setValu(stateList);
				spinnerState.setAdapter(stateAdapter);
				stateAdapter.notifyDataSetChanged();
				spinnerState.setSelection(0);

				if (!isNewAddresh && addressList.size() > 0) {
					spinnerState.setSelection(getStatePosition(addressList.get(
							setAddresPostion).getRegion()));
				}
			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsGetStateList.getMessage(), mActivity, true);
			}
		}

	}

	/**
	 * Loads the saved addresses; result 1 with entries shows the list, while result 1 with no
	 * entries or result 0 opens a blank new-address form with Back hidden, and any other value
	 * shows the service message.
	 */
	public class GetAddressListTask extends AsyncTask<Void, Void, Integer> {

		private WSGetAddressList wsGetAddressListList;
		private Activity mActivity;

		public GetAddressListTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// When chained from GetCountriesTask the shared dialog is still showing, so it is
			// reused instead of stacking a second one.
			if (!mDialog.isShowing()) {
				mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
				mDialog.setCancelable(false);
				mDialog.setIndeterminateDrawable(mActivity.getResources()
						.getDrawable(R.drawable.proggress));
				mDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetAddressListList = new WSGetAddressList(mActivity);
			return wsGetAddressListList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result == 1) {
				if (wsGetAddressListList.getAddressList().size() > 0) {
					// addressList is replaced by the service's list, and the adapter also gets
					// countriesList, which is why countries must load first.
					addressList = wsGetAddressListList.getAddressList();
					addressAdapter.setValu(addressList, countriesList);
					listView.setAdapter(addressAdapter);
					addressAdapter.notifyDataSetChanged();

					listView.setVisibility(View.VISIBLE);
					newEditAddress.setVisibility(View.GONE);
					newAddressAdd.setVisible(true);
					isNewAddresh = false;
				} else {
					isNewAddresh = true;
					addressId = "";
					btnBack.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					newEditAddress.setVisibility(View.VISIBLE);
					newAddressAdd.setVisible(false);
				}
			} else if (result == 0) {
				isNewAddresh = true;
				addressId = "";
				btnBack.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				newEditAddress.setVisibility(View.VISIBLE);
				newAddressAdd.setVisible(false);
			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsGetAddressListList.getMessage(), mActivity, true);
			}
		}

	}

	/**
	 * First request of the screen; on success with a network connection it leaves mDialog open and
	 * chains GetAddressListTask, which dismisses it.
	 */
	public class GetCountriesTask extends AsyncTask<Void, Void, Integer> {

		private WSGetCountriesList wsGetCountriesList;
		private Activity mActivity;

		public GetCountriesTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetCountriesList = new WSGetCountriesList(mActivity);
			return wsGetCountriesList.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				countriesList = wsGetCountriesList.getCountriesList();
				countriesAdapter.setValu(countriesList);
				spinnerCountry.setAdapter(countriesAdapter);
				countriesAdapter.notifyDataSetChanged();
				setIndiaPostion = wsGetCountriesList.getSelectedPostion();
				// Choosing any position other than 0 fetches the states for that country's value;
				// position 0 resets the state spinner and makes it unclickable.
				spinnerCountry
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								if (position != 0) {
									if (Util
											.isNetworkAvailable(AddressBookActivity.this)) {
										new GetStateTask(
												AddressBookActivity.this,
												countriesList.get(position)
														.getValue()).execute();
									}
								} else {
									spinnerState.setSelection(0);
									spinnerState.setClickable(false);
								}

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				// The address list is requested only after the countries are in place; without a
				// network connection the dialog is dismissed here since no task will close it.
				if (Util.isNetworkAvailable(mActivity)) {
					new GetAddressListTask(mActivity).execute();
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					Util.displayDialog(getResources().getString(
							R.string.app_name), getResources().getString(
							R.string.no_internet), mActivity, false);
				}

			} else {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsGetCountriesList.getMessage(), mActivity, true);
			}
		}

	}

	/**
	 * Posts the form as a new or edited address; isNew and addressID are captured at construction,
	 * so later changes to the activity fields do not affect a running request.
	 */
	public class GetAddAddressTask extends AsyncTask<Void, Void, Integer> {

		private WSPostAddress wsPostAddress;
		private ProgressDialog mDialog = null;
		private boolean isNew = false;
		private Activity mActivity;
		private String addressID;

		public GetAddAddressTask(Activity activity, boolean isnew,
				String addressid) {
			mActivity = activity;
			isNew = isnew;
			addressID = addressid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsPostAddress = new WSPostAddress(mActivity);
			// Spinner positions are mapped to values through countriesList and stateList, so those
			// lists must be the ones currently bound to the spinners.
			String country = countriesList.get(
					spinnerCountry.getSelectedItemPosition()).getValue();
			String state = stateList.get(
					spinnerState.getSelectedItemPosition()).getValue();
			// Checkbox states are sent as the strings "Yes" or "No".
			String setBilling = "No", setShipping = "No";

			if (chSetBilling.isChecked()) {
				setBilling = "Yes";
			}

			if (chSetShipping.isChecked()) {
				setShipping = "Yes";
			}

			return wsPostAddress.executeWebservice(country,
					edtPostcode.getText().toString(),
					edtCity.getText().toString(), state,
					edtTelephone.getText().toString(),
					edtFax.getText().toString(),
					edtCompany.getText().toString(),
					edtStreetAddress.getText().toString(), setBilling,
					setShipping, addressID, isNew);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// On success the list is reloaded, and GetAddressListTask switches the screen back to
			// the list.
			if (result == 1) {

				if (Util.isNetworkAvailable(mActivity)) {
					new GetAddressListTask(mActivity).execute();
				} else {
					Util.displayDialog(
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.tag_noInternet),
							mActivity, false);
				}

			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsPostAddress.getMessage(), mActivity, false);
			}
		}

	}

	/**
	 * Deletes the address at a fixed index: the entity id is read from addressList in the
	 * background, and on success the same index is removed and the adapter refreshed, with the
	 * service message shown as a toast.
	 */
	public class DeleteAddressTask extends AsyncTask<Void, Void, Integer> {

		private WSDeleteAddress wsDeleteAddress;
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		private int postion;

		public DeleteAddressTask(Activity activity, int post) {
			mActivity = activity;
			postion = post;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsDeleteAddress = new WSDeleteAddress(mActivity);
			return wsDeleteAddress.executeWebservice(addressList.get(postion)
					.getEntityId());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result == 1) {
				addressList.remove(postion);
				addressAdapter.setValu(addressList, countriesList);
				addressAdapter.notifyDataSetChanged();
				Toast.makeText(mActivity, wsDeleteAddress.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsDeleteAddress.getMessage(), mActivity, false);
			}
		}

	}

	/**
	 * Re-sends a stored address with both default flags "Yes"; unlike the form save it passes
	 * getRegionId rather than a state value, and isNew stays false so the entry's own entity id is
	 * sent.
	 */
	public class UsedThisOneSetTask extends AsyncTask<Void, Void, Integer> {

		private WSPostAddress wsPostAddress;
		private ProgressDialog mDialog = null;
		private boolean isNew = false;
		private Activity mActivity;
		private int postionSet;

		public UsedThisOneSetTask(Activity activity, int postion) {
			mActivity = activity;
			postionSet = postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources()
					.getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsPostAddress = new WSPostAddress(mActivity);
			return wsPostAddress.executeWebservice(addressList.get(postionSet)
					.getCountryId(), addressList.get(postionSet).getPostcode(),
					addressList.get(postionSet).getCity(), addressList.get(
							postionSet).getRegionId(), addressList.get(
							postionSet).getTelephone(), addressList.get(
							postionSet).getFax(), addressList.get(postionSet)
							.getCompany(),
					addressList.get(postionSet).getStreet(), "Yes", "Yes",
					addressList.get(postionSet).getEntityId(), isNew);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// On success the screen closes with RESULT_OK and an empty intent.
			if (result == 1) {
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),
						wsPostAddress.getMessage(), mActivity, false);
			}
		}

	}

	/**
	 * The keyboard is hidden again here after the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.hideSoftKeyboard(this);
	}
}
