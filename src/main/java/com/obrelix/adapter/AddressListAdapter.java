/*
 * Builds one address-book row per AddressDataModel, showing street, city, country name with
 * postcode and telephone, plus fax, company and region lines that appear only when filled in.
 * Country ids become labels through a linear search of the countries list given to setValu. Each
 * row's edit, delete and use-this buttons carry the row position as their view id and pass it to
 * the hosting AddressBookActivity. The context given to the constructor must therefore be that
 * activity, or the casts in the click handlers fail.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.AddressBookActivity;
import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.AddressDataModel;
import com.obrelix.model.CountriesModel;

import java.util.ArrayList;

/**
 * Address book list. setValu must run before the list is displayed, because getCount reads
 * addressList, which starts out null.
 */
public class AddressListAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ObreLixApplication Application;
    LinearLayout rowContainer;
    private ArrayList<AddressDataModel> addressList;
    private ArrayList<CountriesModel> countriesList;
    /**
     * When true, every row shows its use-this button, which hands the chosen position to
     * usedThisOneSet.
     */
    private boolean isUsedThisOne;

    public AddressListAdapter(Context activity, boolean setAddress) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
        this.isUsedThisOne = setAddress;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the model, so callers index the list they passed to
        // setValu themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no visibility or text
        // carries over from an earlier row.
        View row = inflater.inflate(R.layout.address_book_row, null);
        TextView tvStreetAddres = (TextView) row.findViewById(R.id.address_book_row_tv_streetAddrees);
        TextView tvCity= (TextView) row.findViewById(R.id.address_book_row_tv_city);
        TextView tvCompany = (TextView) row.findViewById(R.id.address_book_row_tv_company);
        TextView tvRegion= (TextView) row.findViewById(R.id.address_book_row_tv_region);
        TextView tvCountry= (TextView) row.findViewById(R.id.address_book_row_tv_country);
        TextView tvMobileNo= (TextView) row.findViewById(R.id.address_book_row_tv_mobileNo);
        TextView tvFaxNo= (TextView) row.findViewById(R.id.address_book_row_tv_faxNo);
        TextView tvSetBilling = (TextView) row.findViewById(R.id.address_book_row_tv_billing);
        TextView tvSetShipping = (TextView) row.findViewById(R.id.address_book_row_tv_shipping);
        Button btnEdit = (Button) row.findViewById(R.id.address_book_row_btn_edit);
        Button btnDelete= (Button) row.findViewById(R.id.address_book_row_btn_delete);
        Button btnUsedThis= (Button) row.findViewById(R.id.address_book_row_btn_usedThisOne);
        // The position is stored as each button's id, and the shared click handlers read it back
        // with v.getId() to know which address was tapped.
        btnEdit.setId(position);
        btnDelete.setId(position);
        btnUsedThis.setId(position);
        // The button is only ever made visible here. Otherwise it keeps the visibility set in the
        // layout.
        if(isUsedThisOne)
            btnUsedThis.setVisibility(View.VISIBLE);
        tvStreetAddres.setText(addressList.get(position).getStreet());
        tvCity.setText(addressList.get(position).getCity());
        // getCountyName returns null when no country matches, and string concatenation then prints
        // it, for example "null , 10115".
        tvCountry.setText(getCountyName(addressList.get(position).getCountryId()) +" , "+ addressList.get(position).getPostcode());
        tvMobileNo.setText("Telephone: "+addressList.get(position).getTelephone());
        // The fax line hides when the value is blank or the literal text "null" in any case, such
        // as "NULL". The company and region checks below follow the same rule.
        if(addressList.get(position).getFax().trim().length()>0 && !addressList.get(position).getFax().equalsIgnoreCase("null") ){
            tvFaxNo.setText("Fax: " + addressList.get(position).getFax());
            tvFaxNo.setVisibility(View.VISIBLE);
        }else
            tvFaxNo.setVisibility(View.GONE);
        if( addressList.get(position).getCompany().trim().length()>0 && !addressList.get(position).getCompany().equalsIgnoreCase("null")) {
            tvCompany.setText(addressList.get(position).getCompany());
            tvCompany.setVisibility(View.VISIBLE);
        }else
            tvCompany.setVisibility(View.GONE);
        if (addressList.get(position).getRegion().trim().length()>0 && !addressList.get(position).getRegion().equalsIgnoreCase("null")){
            tvRegion.setText(", "+addressList.get(position).getRegion());
            tvRegion.setVisibility(View.VISIBLE);
        }else
            tvRegion.setVisibility(View.GONE);
        // The delete button hides for an address that is the default billing or the default
        // shipping address. A row marked "yes" for either keeps its delete button hidden, because
        // the check ignores case.
        if (addressList.get(position).getDefaultBilling().equalsIgnoreCase("Yes") || addressList.get(position).getDefaultShipping().equalsIgnoreCase("Yes"))
            btnDelete.setVisibility(View.GONE);
        else
            btnDelete.setVisibility(View.VISIBLE);
        if (addressList.get(position).getDefaultBilling().equalsIgnoreCase("Yes")) {
            tvSetBilling.setText("Billing");
            tvSetBilling.setVisibility(View.VISIBLE);
        }else
            tvSetBilling.setVisibility(View.GONE);
        if (addressList.get(position).getDefaultShipping().equalsIgnoreCase("Yes")) {
            tvSetShipping.setText("Shipping");
            tvSetShipping.setVisibility(View.VISIBLE);
        }else
            tvSetShipping.setVisibility(View.GONE);
        // All three handlers cast mActivity to AddressBookActivity each time they are tapped,
        // passing the position stored in the button id.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressBookActivity) mActivity).editAddres(v.getId());
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressBookActivity) mActivity).deleteAddress(v.getId());
            }
        });
        btnUsedThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressBookActivity) mActivity).usedThisOneSet(v.getId());
            }
        });
        return row;
    }
    /**
     * Compares ids without regard to case and scans the whole list without stopping, so the last
     * matching entry's label wins. It returns null if none match.
     */
    private String getCountyName(String countryId) {
        String countryName = null;
        for(int i=0;i<countriesList.size();i++){
            if(countriesList.get(i).getValue().equalsIgnoreCase(countryId))
                countryName = countriesList.get(i).getLabel();
        }
        return countryName;
    }

    /**
     * Only the references are stored, and there is no notifyDataSetChanged here, so the caller
     * must refresh the list view after replacing the data.
     */
    public void setValu(ArrayList<AddressDataModel> arrayList, ArrayList<CountriesModel> countrieslist) {
        addressList=arrayList;
        countriesList=countrieslist;
    }
}
