/*
 * Shows shipping methods as rows with a title, a price label and a radio button that only mirrors
 * each ShippingListModel's isSelected flag. Tapping a row passes its position to
 * PlaceOrderActivity.setSelectedShipping, so the context given to the constructor must be that
 * activity or the cast throws ClassCastException.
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
import com.obrelix.model.ShippingListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShippingListAdapter extends BaseAdapter {

private ArrayList<ShippingListModel> shippingList;
private LinearLayout rowContainer;
private Context mActivity;
private LayoutInflater inflater;
private ObreLixApplication Application;
private DecimalFormat formatter;
private Boolean flag = true;

public ShippingListAdapter(Context activity) {
mActivity = activity;
inflater = (LayoutInflater) mActivity
.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
Application = (ObreLixApplication) activity.getApplicationContext();
formatter = new DecimalFormat("###,###,###,###,###,##0.00");

}

public int getCount() {
return shippingList.size();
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
public View getView(final int position, View convertView, ViewGroup parent) {
View row = inflater.inflate(R.layout.shipping_methed_llist_row, null);
TextView tvTital = (TextView) row
.findViewById(R.id.shipping_methed_row_title);
TextView tvPrice = (TextView) row
.findViewById(R.id.shipping_methed_row_price);
RadioButton radioBtn = (RadioButton) row
.findViewById(R.id.shipping_methed_row_radioButton);
String value;
// A price that parses to zero is labelled Free and anything else Fixed. For example, "0" shows
// Free with the app_payment prefix and 0.00, and "15" shows Fixed with 15.00. A non-numeric price
// throws NumberFormatException.
if(Float.valueOf(shippingList.get(position).getPrice())==0)
value = "Free";
else
 value = "Fixed";

// The radio cannot be tapped itself; the row click drives selection, and unselected rows show a
// disabled radio.
radioBtn.setClickable(false);
if(shippingList.get(position).isSelected()){
radioBtn.setEnabled(true);
radioBtn.setChecked(true);
}else{
radioBtn.setEnabled(false);
radioBtn.setChecked(false);
}

tvTital.setText(shippingList.get(position).getTitle());
tvPrice.setText(value+" "
+ mActivity.getResources().getString(R.string.app_payment)
+ formatter.format(Double.valueOf(shippingList.get(position)
.getPrice())));


// The row id holds the position, which the click listener reads back.
row.setId(position);
row.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
((PlaceOrderActivity)mActivity).setSelectedShipping(v.getId());
}
});

return row;
}

/**
 * Must be called before getCount, because shippingList starts null.
 */
public void setValu(ArrayList<ShippingListModel> list) {
shippingList=list;
}

}
