/*
 * Lists orders with their date, grand total, shipping, status and order number. Each row holds an
 * inner list of product rows showing name, price, quantity, line total and image. List positions
 * are read from the end of ordersList backwards. Orders whose status is pending, cod_pending or
 * processing show a cancel link that opens a reason dialog. A non-blank reason is passed with the
 * order id to the hosting MyOrderDetailActivity's orderCancel, and tapping a product image opens
 * ProductViewInCart for that product.
 */
package com.obrelix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.MyOrderDetailActivity;
import com.obrelix.ProductViewInCart;
import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.model.OrdersDataModel;
import com.obrelix.model.OrdersListModel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

	private Context mActivity;
	private ArrayList<OrdersListModel> ordersList;
	private LayoutInflater inflater;
	private ObreLixApplication Application;
	DecimalFormat formatter,qtyFormatter;
	
	LinearLayout rowContainer;

    Boolean flag=true;
	
	public MyOrderListAdapter(Context activity) {
		
		mActivity = activity;
		
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast needs the context's application to be an ObreLixApplication, which provides
		// imageLoader and the image options.
		Application = (ObreLixApplication)activity.getApplicationContext();
		// Two decimals with grouping, e.g. 1234.5 becomes "1,234.50". qtyFormatter drops decimals,
		// so a quantity of 2.0 becomes "2".
		formatter = new DecimalFormat("###,###,###,###,###,##0.00");
		qtyFormatter = new DecimalFormat("###,###,###,###,###,##0");
		
	}

	@Override
	public int getCount() {
		// ordersList is null until setValu runs, so setValu has to come before the list first asks
		// for a count.
		return ordersList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * pos is mapped to the mirrored index: with 5 orders, pos 0 reads index 4 and pos 4 reads
	 * index 0. Every field below comes from that index.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// orders are shown newest first
		int position=ordersList.size()-pos-1;
		// A new row is inflated on every call and convertView is never used. That keeps the cancel
		// link's visibility and the appended product rows from carrying over from another order.
		View row = inflater.inflate(R.layout.my_order_list_row, null);
		
		TextView tvDate = (TextView) row.findViewById(R.id.order_list_row_tv_date);
		TextView tvGrandTotal = (TextView) row.findViewById(R.id.order_list_row_tv_grandTotal);
		TextView tvOrderId = (TextView) row.findViewById(R.id.order_list_row_tv_oderId);
		TextView tvShippingAmount = (TextView) row.findViewById(R.id.order_list_row_tv_shippingAmount);
		LinearLayout llProduct = (LinearLayout) row.findViewById(R.id.order_list_row_ll_product);
		TextView tvOrderStatus = (TextView) row.findViewById(R.id.order_list_row_tv_OrderStatus);
		TextView tvCancel = (TextView) row.findViewById(R.id.order_list_row_tv_cancel);
		
		tvDate.setText(Util.convertUTCDateTimeToLocal(ordersList.get(position).getCreatedAt()));
		// Grand total and shipping are strings parsed by Double.valueOf and shown after the
		// R.string.app_payment prefix with two decimals. For example, "1234.5" shows as the prefix
		// plus "1,234.50".
		tvGrandTotal.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(ordersList.get(position).getGrandTotal())));
		// Status is uppercased and prefixed with a space. The same status string also decides the
		// cancel link's visibility below, where case is ignored.
		tvOrderStatus.setText(" "+ordersList.get(position).getOrderStatus().toUpperCase());
		tvOrderId.setText("Order No "+ordersList.get(position).getOrderIncreametnId());
		tvShippingAmount.setText("Shipping "+mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(ordersList.get(position).getShippingAmount())));

        // Cancel button visible on conditions
        if(ordersList.get(position).getOrderStatus().equalsIgnoreCase("pending") ||
                ordersList.get(position).getOrderStatus().equalsIgnoreCase("cod_pending")  ||
                ordersList.get(position).getOrderStatus().equalsIgnoreCase("processing") )
        {
            tvCancel.setVisibility(View.VISIBLE);
        }

        // The order increment id goes on the tag, so the listener set after the loop knows which
        // order the link belongs to.
        tvCancel.setTag(ordersList.get(position).getOrderIncreametnId());

		
		
		// One product row is appended to llProduct for each product, so an order with an empty
		// product list shows none.
		for(int i=0;i<ordersList.get(position).getProductList().size();i++){
			View rowProduct = inflater.inflate(R.layout.my_order_list_product_row, null);
			
			TextView tvProductName = (TextView) rowProduct.findViewById(R.id.order_list_product_row_tv_name);
			TextView tvPrice = (TextView) rowProduct.findViewById(R.id.order_list_product_row_tv_price);
			TextView tvQty = (TextView) rowProduct.findViewById(R.id.order_list_product_row_tv_qty);
			TextView tvTotal = (TextView) rowProduct.findViewById(R.id.order_list_product_row_tv_total);
			ImageView ivImage = (ImageView) rowProduct.findViewById(R.id.order_list_product_row_iv_images);
			final ProgressBar proBar=(ProgressBar)rowProduct.findViewById(R.id.order_list_product_row_progressBar);
			
			tvProductName.setText(Html.fromHtml(ordersList.get(position).getProductList().get(i).getProductsName()));
			tvPrice.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(Double.valueOf(ordersList.get(position).getProductList().get(i).getProductsPrice()))+" (Price)");
			// Quantity is formatted without decimals. For example, "2.0000" shows as "2 (Qty)".
			tvQty.setText(qtyFormatter.format(Double.valueOf(ordersList.get(position).getProductList().get(i).getQtyOrdered()))+" (Qty)");
			
			// Line total is quantity times unit price: quantity "2" and price "10.5" give 21.0,
			// shown as the prefix plus "21.00".
			double total=Double.valueOf(ordersList.get(position).getProductList().get(i).getQtyOrdered())*Double.valueOf(ordersList.get(position).getProductList().get(i).getProductsPrice());
			
			tvTotal.setText(mActivity.getResources().getString(R.string.app_payment)+formatter.format(total));
			// The product id is kept on the image's tag so the click handler can read it from the
			// tapped view instead of from the loop variable.
			ivImage.setTag(ordersList.get(position).getProductList().get(i).getProductid());
			
			ImageAware imageAware = new ImageViewAware(ivImage, false);
			
			// The spinner is shown when loading starts and hidden by each of the three ending
			// callbacks.
			Application.imageLoader.displayImage(ordersList.get(position).getProductList().get(i).getProductImage(), imageAware,
					Application.getImageOptions(), new ImageLoadingListener() {
						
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
			
			ivImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(mActivity, ProductViewInCart.class);
					i.putExtra("productId", v.getTag().toString());
					mActivity.startActivity(i);
				}
			});
			
			llProduct.addView(rowProduct);
		}

        // The listener is attached even when the link stays hidden. It reads the order id back
        // from the tag set above and opens the reason dialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showcommentdialog(v.getTag().toString());
            }
        });
		
		return row;
	}


    /**
     * Shows a centered, untitled dialog asking for a cancellation reason for order orderId.
     */
    private void showcommentdialog(final String orderId){

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // The back key can dismiss the dialog without anything being submitted.
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogforcomment);
        // Set after setContentView, so the dialog spans the window's width and wraps its content's
        // height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // initialize
        final EditText edtReason = (EditText) dialog.findViewById(R.id.forgot_activity_edt_email);
        CircleImageView btnSubmit = (CircleImageView) dialog.findViewById(R.id.forgot_activity_btn_submit);

        // setFocous on edt and focousable true
        edtReason.requestFocusFromTouch();

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reason is trimmed first, so blank or whitespace-only input only shows a
                // toast and keeps the dialog open. Otherwise the trimmed text is submitted and the
                // dialog closed.
                if(!edtReason.getText().toString().trim().equals("")) {
                    callsubmit(orderId,edtReason.getText().toString().trim());
                    dialog.dismiss();
                }
                else{
                    Toast.makeText(mActivity,"Please submit your reason !!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        edtReason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's done action goes through the same click handler, so the same
                // blank check applies. Other actions return false and are left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSubmit.performClick();
                    handled = true;
                }
                return handled;
            }
        });

    }

    private void callsubmit(String orderId, String reason){
        ((MyOrderDetailActivity)mActivity).orderCancel(orderId,reason);
    }
	
	public void setValu(ArrayList<OrdersListModel> arrayList){
		// Stores the caller's list itself, with no copy and no notification.
		ordersList = arrayList;
	}
	
	
}
