/*
 * Lists payment methods as rows with a radio button that reflects the isSelected flag held in each
 * PaymentListModel. Row taps hand the row's index to PlaceOrderActivity, which owns the selection.
 * The adapter only reads the flags when it draws, so a change appears only once the list is
 * redrawn. setValu must supply the list before getCount is called.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.PlaceOrderActivity;
import com.obrelix.R;
import com.obrelix.model.PaymentListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentListAdapter extends BaseAdapter{
	
	private ArrayList<PaymentListModel> paymentList;
	private LinearLayout rowContainer;
	private Boolean flag=true;
	private Context mActivity;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	private DecimalFormat formatter;

	public PaymentListAdapter(Context activity) {
		super();
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Application=(ObreLixApplication) activity.getApplicationContext();
		this.formatter=new DecimalFormat ( "###,###,###,###,###,##0.00" );
	}
	
	@Override
	public int getCount() {
		return paymentList.size();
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

		int setPos=position;
		
		// Reuses the shipping-method row layout, and its price field is hidden because payment
		// rows carry no price.
		View row=inflater.inflate(R.layout.shipping_methed_llist_row, null);
		TextView tvTital=(TextView)row.findViewById(R.id.shipping_methed_row_title);
		TextView tvPrice=(TextView)row.findViewById(R.id.shipping_methed_row_price);
		RadioButton radioBtn=(RadioButton)row.findViewById(R.id.shipping_methed_row_radioButton);
		tvPrice.setVisibility(View.GONE);
		// The radio button ignores touches, so selection goes only through the row listener.
		// Selected rows are enabled and checked, and all others are disabled and unchecked.
		radioBtn.setClickable(false);
		if(paymentList.get(setPos).isSelected()){
			radioBtn.setEnabled(true);
			radioBtn.setChecked(true);
		}else{
			radioBtn.setEnabled(false);
			radioBtn.setChecked(false);
		}
		tvTital.setText(paymentList.get(setPos).getLabel());
		
		row.setTag(setPos);
		// Casts the context to PlaceOrderActivity, so this adapter works only when it is built
		// with that activity. The row's tag is the Integer position set just above.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PlaceOrderActivity)mActivity).setSelectedPayment((Integer)v.getTag());
			}
		});
		return row;
	}

	public void setValu(ArrayList<PaymentListModel> paymentList) {
		this.paymentList = paymentList;

	}
	
}
