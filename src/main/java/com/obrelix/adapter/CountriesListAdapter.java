/*
 * Lists country labels with one newly inflated row per CountriesModel. The first entry is drawn in
 * light grey and every later one in the normal text colour. setValu replaces the backing list,
 * which otherwise starts empty.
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
import com.obrelix.model.CountriesModel;

import java.util.ArrayList;

public class CountriesListAdapter extends BaseAdapter {

    private Context mActivity;
    private LayoutInflater inflater;
    private ObreLixApplication Application;
    LinearLayout rowContainer;
    private ArrayList<CountriesModel> arrayList = new ArrayList<>();

    public CountriesListAdapter(Context activity) {
        mActivity = activity;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Application = (ObreLixApplication) activity.getApplicationContext();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.countries_list_row, null);
        TextView tvName = (TextView) row.findViewById(R.id.country_list_tv_countryName);

        tvName.setText(arrayList.get(position).getLabel());
        // The colour depends only on position. For example, position 0 is light grey whatever its
        // label, and positions 1 onward use textcolor.
        if(position==0){
            tvName.setTextColor(mActivity.getResources().getColor(R.color.lightgrey));
        } else {
            tvName.setTextColor(mActivity.getResources().getColor(R.color.textcolor));
        }
        return row;
    }

    /**
     * Stores the caller's list reference without calling notifyDataSetChanged, and a null list
     * would make getCount throw.
     */
    public void setValu(ArrayList<CountriesModel> arraylist) {
        arrayList= arraylist;
    }
}
