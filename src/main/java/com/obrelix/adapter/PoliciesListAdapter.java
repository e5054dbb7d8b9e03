/*
 * Shows policy page names as a list and opens CMSActivity for the tapped one, passing that page's
 * key and its full name. The identifier and name arrays are matched by index, so the identifier
 * array must have at least as many entries as the name array, whose length sets the row count.
 */
package com.obrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.CMSActivity;
import com.obrelix.R;

public class PoliciesListAdapter extends BaseAdapter{
	
	LinearLayout rowContainer;
	private String[] policiesName;
	private Context mActivity;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	private String[] cmsKey;

	public PoliciesListAdapter(Context activity,String[] identifier,String[] policiesname) {
		super();
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Application=(ObreLixApplication) activity.getApplicationContext();
		this.policiesName=policiesname;
		this.cmsKey=identifier;
	}
	
	@Override
	public int getCount() {
		return policiesName.length;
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

		View row=inflater.inflate(R.layout.policies_list_row, null);
		TextView tvTital=(TextView) row.findViewById(R.id.policies_list_row_tv_policiesName);		

		// Removes a fixed site-name suffix, in either of two capitalizations, before display. The
		// unstripped name is still what goes to CMSActivity as the title.
		tvTital.setText(policiesName[position].replace("| Bollywood kart", "").replace("| Bollywood Kart", "").trim());
		// Only the title text is clickable, and its position tag picks the matching entries from
		// both arrays.
		tvTital.setTag(position);
		tvTital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos=Integer.valueOf(v.getTag().toString());
				Intent intent=new Intent(mActivity,CMSActivity.class);
				intent.putExtra("cmskey", cmsKey[pos]);
				intent.putExtra("title", policiesName[pos]);
				mActivity.startActivity(intent);
			}
		});
		return row;
	}
}
