/*
 * Feeds a spinner with custom option choices, showing each option's title and, when it costs
 * extra, the surcharge formatted with the currency string. The option list comes from setValu and
 * must be set before the spinner calls getCount, which reads it directly.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.model.CustomeOption;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OptionItemSpinnerAdapter extends BaseAdapter{
	private ArrayList<CustomeOption> arrayList;
	LinearLayout rowContainer;

	private Context mActivity;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	DecimalFormat formatter;
	public OptionItemSpinnerAdapter(Context activity) {
		super();
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Application=(ObreLixApplication) activity.getApplicationContext();
		this.formatter=new DecimalFormat ( "###,###,###,###,###,##0.00" );
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View row=inflater.inflate(R.layout.spinner_list_row, null);		
		TextView tvOptionTitle=(TextView) row.findViewById(R.id.country_list_tv_countryName);
		
		// The price string is parsed as a double, so it must be numeric. A price of 0 shows only
		// the title, while 50 gives the title, two spaces, "+", the payment string and "50.00".
		if(Double.valueOf(arrayList.get(position).getPrice())==0){
			tvOptionTitle.setText(arrayList.get(position).getTitle());
		}else{
			tvOptionTitle.setText(arrayList.get(position).getTitle()+"  +"+mActivity.getResources().getString(R.string.app_payment)+this.formatter.format(Double.valueOf(arrayList.get(position).getPrice())));
		}
		return row;
	}

	public void setValu(ArrayList<CustomeOption> arrayList) {
		this.arrayList = arrayList;

	}
	
	
	
}
