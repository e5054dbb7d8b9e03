/*
 * Runs a three-step checkout screen: it loads the user's saved addresses, then fetches the
 * shipping and payment methods, then shows a priced summary and places the order. Each network
 * step is an AsyncTask inner class whose onPostExecute moves the ViewFlipper and the
 * StateProgressBar forward or back, and all of these tasks share one progress dialog field and the
 * shipping and payment lists. A placed order either ends right away or is handed to the Paytm or
 * Razorpay SDK, whose callbacks start follow-up tasks that report success or failure to the
 * server. Selections are stored as flags on the list items, so each later task sends whichever
 * item is flagged at the time it runs.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obrelix.adapter.PaymentListAdapter;
import com.obrelix.adapter.ShippingListAdapter;
import com.obrelix.comman.Util;
import com.obrelix.model.AddressDataModel;
import com.obrelix.model.PaymentListModel;
import com.obrelix.model.PaytmDataModel;
import com.obrelix.model.RazorpayModel;
import com.obrelix.model.ShippingListModel;
import com.obrelix.webservices.WSCoupanApply;
import com.obrelix.webservices.WSGetAddressList;
import com.obrelix.webservices.WSGetFinalTotalPay;
import com.obrelix.webservices.WSPlaceOrder;
import com.obrelix.webservices.WSPlaceOrderByPaytm;
import com.obrelix.webservices.WSPlaceOrderByPaytmFail;
import com.obrelix.webservices.WSPlaceOrderByRazorpay;
import com.obrelix.webservices.WSPlaceOrderByRazorpayFail;
import com.obrelix.webservices.WSShippingmethod;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened in startPayment, reports its
 * outcome back to this activity through onPaymentSuccess and onPaymentError. Implements
 * View.OnClickListener so that every step button shares the one onClick dispatcher.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, PaymentResultListener {

    private Toolbar mToolbar;
    private ActionBar actionBar;
    StateProgressBar stateProgressBar;
    private TextView tvTagLogin, tvTagDelivery, tvTagPayment, tvSubtotal, tvDiscount, tvShipping, tvGrandTotal, tvShippingDesc, tvDiscountDesc, tvCouponMessage;
    private TextView tvShippingTextTitle, tvShippingTextAmount;
    private LinearLayout llPaymentDiscount, llPaymentDiscountDiscr, llPaymnetShipping, llPaymnetShippingDiscr, llPaymnetText, llcashondelivery;
    private TextView tvcashondeliveryamount, tvcashondeliverychargetitle;
    private ScrollView svAddress;
    private LinearLayout llNoAddress, llfornextandchangeaddress, llBillingAddress, llShipingAddress;
    private Button btnChengeAddress, btnAddressNext, btnShippmentNext, btnShippmentPrevias, btnAddAddress, btnPaymentNext, btnPaymentPrevias, btnCouponApply;
    private ViewFlipper viewFlipper;
    /**
     * Labels for the three progress states, in the same order as StateNumber ONE, TWO and THREE,
     * which the tasks set as the user moves through the flipper pages.
     */
    String[] descriptionData = {"Login", "Delivery", "Payment"};
    private ListView listViewShippmentMethed, listViewPaymentMethed;
    private EditText edtCouponCode;
    /**
     * Passed to GetTotalPayment as its counts value. onClick resets it to 0 before each run, and
     * that makes the task build a fresh progress dialog.
     */
    int count = 0;
    private ShippingListAdapter shipAdapter;
    private PaymentListAdapter paymentAdapter;

    private ProgressDialog mProgressDialog;
    private ObreLixApplication application;
    private String clr;
    /**
     * Filled by GetShippingmethod and replaced each time that task succeeds. It stays null until
     * then, and every loop over it in onClick and in the tasks assumes the shipping page has
     * already loaded.
     */
    private ArrayList<ShippingListModel> shippingList;
    /**
     * Filled by GetShippingmethod at the same time as shippingList. The selected item's getValue()
     * is the payment value sent to the server, and it also picks the Paytm, Razorpay or direct
     * branch after the order is placed.
     */
    private ArrayList<PaymentListModel> paymentList;
    /**
     * Request code for both address-book launches. onActivityResult compares against it to decide
     * whether the address list must be reloaded.
     */
    private int ADDRESS = 102;
    /**
     * Progress dialog shared by every task. Most tasks read mDialog.isShowing() before assigning
     * it, so they rely on GetAddressListTask having created a dialog first.
     */
    private ProgressDialog mDialog = null;
    /**
     * Set by startPayment just before Checkout opens. onPaymentSuccess and onPaymentError read its
     * order, customer, amount and shipping values when the SDK calls back.
     */
    RazorpayModel razorpayModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_order_activity);
        // All view binding and the first address fetch happen in uiSet, so the layout must be set
        // before it runs.
        uiSet();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Binds every view, tints the toolbar from a saved colour, wires all click listeners to this
     * activity, and starts the address fetch when a customer is logged in.
     */
    private void uiSet() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        stateProgressBar = (StateProgressBar) findViewById(R.id.your_state_progress_bar_id);
        // Gives the progress bar its three state captions. Without this call the bar would show
        // its states without labels.
        stateProgressBar.setStateDescriptionData(descriptionData);
        // Builds a bold, white "Place Order" title as a Spannable. Each span covers the whole
        // string, from 0 to its length.
        Spannable text = new SpannableString("Place Order");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
        application = (ObreLixApplication) getApplicationContext();
        // The saved colour string goes straight to Color.parseColor. An empty or malformed value
        // makes parseColor throw IllegalArgumentException, which the catch below only prints, so
        // the toolbar keeps its layout colour.
        clr = application.getSharedPreferences().getString("clr", "");
        Log.v("THCLR", "Resp" + clr);
        try {
            mToolbar.setBackgroundColor(Color.parseColor(clr));
            // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices tint
            // only the toolbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(clr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvTagLogin = (TextView) findViewById(R.id.place_order_tv_login);
        tvTagDelivery = (TextView) findViewById(R.id.place_order_tv_delivery);
        tvTagPayment = (TextView) findViewById(R.id.place_order_tv_payment);

        svAddress = (ScrollView) findViewById(R.id.place_order_activity_sv_address);
        llNoAddress = (LinearLayout) findViewById(R.id.place_order_activity_ll_noAddress);
        llBillingAddress = (LinearLayout) findViewById(R.id.place_order_activity_ll_billingAddresView);
        llShipingAddress = (LinearLayout) findViewById(R.id.place_order_activity_ll_shippmentAddresView);
        llcashondelivery = (LinearLayout) findViewById(R.id.cashondeivery);
        btnAddAddress = (Button) findViewById(R.id.place_order_activity_btn_addAddress);


        llfornextandchangeaddress = (LinearLayout) findViewById(R.id.llforchangeandnextaddress);
        btnChengeAddress = (Button) findViewById(R.id.place_order_activity_btn_chengeAddress);
        btnAddressNext = (Button) findViewById(R.id.place_order_activity_btn_addressNext);
        viewFlipper = (ViewFlipper) findViewById(R.id.place_order_viewFlipper);

        listViewShippmentMethed = (ListView) findViewById(R.id.place_order_activity_listView_shippingMethod);
        listViewPaymentMethed = (ListView) findViewById(R.id.place_order_activity_listView_paymentMethod);

        btnShippmentPrevias = (Button) findViewById(R.id.place_order_activity_btn_shippingPrevias);
        btnShippmentNext = (Button) findViewById(R.id.place_order_activity_btn_shippingNext);

        btnPaymentNext = (Button) findViewById(R.id.place_order_activity_btn_paymentNext);
        btnPaymentPrevias = (Button) findViewById(R.id.place_order_activity_btn_paymentPrevias);

        tvSubtotal = (TextView) findViewById(R.id.place_order_activity_tv_paymentSubtotal);
        tvDiscount = (TextView) findViewById(R.id.place_order_activity_tv_paymentDiscount);
        tvShipping = (TextView) findViewById(R.id.place_order_activity_tv_paymentShippingTotal);
        tvGrandTotal = (TextView) findViewById(R.id.place_order_activity_tv_paymentGrandTotal);

        tvShippingDesc = (TextView) findViewById(R.id.place_order_activity_tv_paymentShippingDescrip);
        tvDiscountDesc = (TextView) findViewById(R.id.place_order_activity_tv_paymentDiscountDescrip);
        tvShippingTextTitle = (TextView) findViewById(R.id.place_order_activity_tv_paymentTaxTitle);
        tvShippingTextAmount = (TextView) findViewById(R.id.place_order_activity_tv_paymentTaxTotal);
        tvcashondeliveryamount = (TextView) findViewById(R.id.cashvalue);
        tvcashondeliverychargetitle = (TextView) findViewById(R.id.cashhead);

        llPaymentDiscount = (LinearLayout) findViewById(R.id.place_order_activity_ll_paymentDiscount);
        llPaymentDiscountDiscr = (LinearLayout) findViewById(R.id.place_order_activity_ll_paymentDiscountDescrip);
        llPaymnetShipping = (LinearLayout) findViewById(R.id.place_order_activity_ll_paymentShippingTotal);
        llPaymnetShippingDiscr = (LinearLayout) findViewById(R.id.place_order_activity_ll_paymentShippingDescrip);
        llPaymnetText = (LinearLayout) findViewById(R.id.place_order_activity_ll_paymentTax);

        tvCouponMessage = (TextView) findViewById(R.id.place_order_activity_tv_couponMessage);

        btnCouponApply = (Button) findViewById(R.id.place_order_activity_btn_couponCode);
        edtCouponCode = (EditText) findViewById(R.id.place_order_activity_edt_couponCode);

        btnAddAddress.setOnClickListener(this);
        btnAddressNext.setOnClickListener(this);
        btnChengeAddress.setOnClickListener(this);
        btnShippmentNext.setOnClickListener(this);
        btnShippmentPrevias.setOnClickListener(this);
        btnPaymentNext.setOnClickListener(this);
        btnPaymentPrevias.setOnClickListener(this);
        btnCouponApply.setOnClickListener(this);

        // An empty or blank customerId skips everything below: step one is not ticked and no
        // addresses are requested, so the address page stays as the layout defines it.
        if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
            tvTagLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.complete2, 0);
            if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
                // Passing true makes the task create the shared progress dialog. That is what
                // gives mDialog a value before any later task reads it.
                new GetAddressListTask(PlaceOrderActivity.this, true).execute();
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.tag_noInternet), PlaceOrderActivity.this, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view identity against each bound button. Only the first match
        // runs, and clicks from unlisted views do nothing.
        if (btnChengeAddress == v) {
            Intent intent = new Intent(PlaceOrderActivity.this, AddressBookActivity.class);
            intent.putExtra("showUsedButtn", true);
            // Opened for a result so that a RESULT_OK return triggers an address reload in
            // onActivityResult. The extra asks the address book to show its "use this" button.
            startActivityForResult(intent, ADDRESS);
        } else if (btnAddressNext == v) {
            paymentGetWaySet();
        } else if (btnAddAddress == v) {
            Intent intent = new Intent(PlaceOrderActivity.this, AddressBookActivity.class);
            intent.putExtra("showUsedButtn", true);
            startActivityForResult(intent, ADDRESS);
        } else if (btnShippmentPrevias == v) {
            // Goes back from the shipping and payment page to the address page, rewinds the bar to
            // state ONE and removes the delivery tick that paymentGetWaySet added.
            viewFlipper.showPrevious();
            stateProgressBar.enableAnimationToCurrentState(true);
            stateProgressBar.setAnimationDuration(500);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
            tvTagDelivery.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (btnShippmentNext == v) {
            // Scans both lists for a flagged item. GetTotalPayment is started only when both have
            // one, because it sends the selected shipping code and payment value to the server.
            boolean isSetPayment = false, isSetShipment = false;
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).isSelected()) {
                    isSetPayment = true;
                }
            }
            for (int i = 0; i < shippingList.size(); i++) {
                if (shippingList.get(i).isSelected()) {
                    isSetShipment = true;
                }
            }

            if (isSetPayment && isSetShipment) {
                if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
                    count = 0;
                    new GetTotalPayment(PlaceOrderActivity.this, count).execute();
                } else {
                    Util.displayDialog(getString(R.string.app_name), getString(R.string.no_internet), PlaceOrderActivity.this, false);
                }
            } else if (!isSetPayment && !isSetShipment) {
                Util.displayDialog(getString(R.string.app_name), getString(R.string.msg_selectShipPayment), PlaceOrderActivity.this, false);
            } else if (!isSetPayment) {
                Util.displayDialog(getString(R.string.app_name), getString(R.string.msg_selectPayment), PlaceOrderActivity.this, false);
            } else if (!isSetShipment) {
                Util.displayDialog(getString(R.string.app_name), getString(R.string.msg_selectShippment), PlaceOrderActivity.this, false);
            }
        } else if (btnPaymentPrevias == v) {
            // Goes back from the summary page to the shipping page. Unlike the shipping-previous
            // button, this does not turn on the bar's animation.
            viewFlipper.showPrevious();
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (btnCouponApply == v) {
            // The typed coupon must pass Util.isNotEmpaty before any request is sent. Otherwise
            // the user is asked to enter a code.
            if (Util.isNotEmpaty(edtCouponCode.getText().toString())) {
                if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
                    // GetTotalPayment and GetApplyCouponCode set the tag to "Cancel" once a
                    // discount is active. A click then sends isApply false to remove the coupon,
                    // and any other tag sends true to apply it.
                    if (v.getTag().toString().equalsIgnoreCase("Cancel")) {
                        new GetApplyCouponCode(PlaceOrderActivity.this, false).execute();
                    } else {
                        new GetApplyCouponCode(PlaceOrderActivity.this, true).execute();
                    }

                } else {
                    Util.displayDialog(getString(R.string.app_name), getString(R.string.no_internet), PlaceOrderActivity.this, false);
                }
            } else {
                Util.displayDialog(getString(R.string.app_name), getString(R.string.tag_enterCouponCode), PlaceOrderActivity.this, false);
            }
        } else if (btnPaymentNext == v) {
            if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
                // Sends the order with the currently flagged shipping and payment methods.
                // GetPlaceOrder decides what happens next from the payment value.
                new GetPlaceOrder(PlaceOrderActivity.this).execute();
            } else {
                Util.displayDialog(getString(R.string.app_name), getString(R.string.no_internet), PlaceOrderActivity.this, false);
            }
        }
    }

    /**
     * Ticks the delivery label before the network check, so the tick shows even when the device is
     * offline and the shipping page never opens.
     */
    private void paymentGetWaySet() {
        tvTagDelivery.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.complete2, 0);
        if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
            new GetShippingmethod(PlaceOrderActivity.this).execute();
        } else {
            Util.displayDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.tag_noInternet), PlaceOrderActivity.this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the address book returned RESULT_OK for this request. A cancelled
        // return leaves the addresses already shown unchanged.
        if (requestCode == ADDRESS && resultCode == Activity.RESULT_OK) {
            if (Util.isNetworkAvailable(PlaceOrderActivity.this)) {
                new GetAddressListTask(PlaceOrderActivity.this, true).execute();
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.tag_noInternet), PlaceOrderActivity.this, false);
            }
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            // Reports the payment with the fixed status "success" and method "razorpay". Any
            // exception, such as one raised while razorpayModel is still null, is only logged, and
            // the server is not told.
            new GetPlaceOrderByRazorpay(PlaceOrderActivity.this, razorpayModel.getOrderid(), razorpayModel.getCustomerid(), "success", razorpayPaymentID, razorpayModel.getOrder_amount(), "razorpay", razorpayModel.getShipping()).execute();
        } catch (Exception e) {
            Log.e("error", "" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            Log.e("razorpayfailed", code + " " + response);
            new GetPlaceOrderByRazorpayfail(PlaceOrderActivity.this, razorpayModel.getOrderid()).execute();
        } catch (Exception e) {
            Log.e("error", "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Flags exactly the item at postion and clears the rest. For example, position 2 in a
     * three-item list leaves items 0 and 1 false and item 2 true, while an out-of-range position
     * such as -1 clears every item.
     */
    public void setSelectedShipping(int postion) {
        for (int i = 0; i < shippingList.size(); i++) {
            if (i == postion) {
                shippingList.get(i).setSelected(true);
            } else {
                shippingList.get(i).setSelected(false);
            }
        }
        Log.e("payment", "" + paymentList);
        // Hands the updated list to the adapter and refreshes the ListView so the selection mark
        // moves. This needs shipAdapter to exist already.
        shipAdapter.setValu(shippingList);
        shipAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice rule as setSelectedShipping, applied to the payment methods. It logs each
     * item's flag as it goes and needs paymentAdapter to exist already.
     */
    public void setSelectedPayment(int postion) {
        for (int i = 0; i < paymentList.size(); i++) {
            if (i == postion) {
                paymentList.get(i).setSelected(true);
            } else {
                paymentList.get(i).setSelected(false);
            }
            Log.e("payment", "" + paymentList.get(i).isSelected());
        }
        paymentAdapter.setValu(paymentList);
        paymentAdapter.notifyDataSetChanged();
    }


    /**
     * Asks the server for the order totals for the chosen shipping and payment methods. On success
     * it moves to the summary page and fills the subtotal, shipping, cash-on-delivery, discount,
     * coupon and tax views.
     */
    public class GetTotalPayment extends AsyncTask<Void, Void, Integer> {
        String jsonStr;
        private WSGetFinalTotalPay wsGetFinalTotalPay;
        boolean isOutOffStock = false;

        private Activity mActivity;
        /**
         * Copied from the activity's count. Only a value of 0 creates a new dialog in
         * onPreExecute.
         */
        int counts;

        public GetTotalPayment(Activity activity, int count) {
            mActivity = activity;
            counts = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a dialog only when none is already showing. With counts other than 0, no
            // dialog is created, and the cancel listener is attached to whichever dialog mDialog
            // already holds.
            if (!mDialog.isShowing()) {
                if (counts == 0) {
                    mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                    mDialog.setCancelable(false);
                    mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                    mDialog.show();
                }

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetTotalPayment.this.cancel(true);
                    }
                });

            }
        }

        /**
         * The AsyncTask calls this instead of onPostExecute once the task is cancelled, and
         * cancelling here closes the whole screen.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String shipingVeluse = "", paymentVeluse = "";
            // Takes the value of the flagged payment item. If several were flagged the last one
            // wins, and if none is flagged an empty string is sent.
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).isSelected()) {
                    paymentVeluse = paymentList.get(i).getValue();
                }
            }
            for (int i = 0; i < shippingList.size(); i++) {
                if (shippingList.get(i).isSelected()) {
                    shipingVeluse = shippingList.get(i).getCode();
                }
            }

            wsGetFinalTotalPay = new WSGetFinalTotalPay(mActivity);
            // The web-service result code decides onPostExecute. The value 1 means success, and
            // every other value shows the service's message.
            return wsGetFinalTotalPay.executeWebservice(shipingVeluse, paymentVeluse);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Only success moves the flipper forward to the summary page and sets the bar to state
            // THREE.
            if (result == 1) {
                viewFlipper.showNext();
                stateProgressBar.enableAnimationToCurrentState(true);
                stateProgressBar.setAnimationDuration(500);
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                // Groups thousands and always shows two decimals. For example, 1234.5 becomes
                // "1,234.50", and 0.5 becomes "0.50" because of the "0" before the point.
                DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");

                tvSubtotal.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getSubTotal())));
                tvGrandTotal.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getGrandTotal())));
                tvShipping.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getShippingAmount())));
                tvShippingDesc.setText(wsGetFinalTotalPay.getShippingDescription());
                Log.e("cashondelact", "asdt" + wsGetFinalTotalPay.getFee());
                // Compares the fee as text, so only the exact string "0" hides the
                // cash-on-delivery row. A value such as "0.00" falls into the else branch and
                // shows the row.
                if (wsGetFinalTotalPay.getFee().equals("0")) {
                    llcashondelivery.setVisibility(View.GONE);
                    tvcashondeliverychargetitle.setText("C.O.D Charge");
                    // The hidden row is still filled with the formatted fee, so it already holds a
                    // value if a later response makes it visible.
                    tvcashondeliveryamount.setText(formatter.format(Double.valueOf(wsGetFinalTotalPay.getFee())));
                } else {
                    llcashondelivery.setVisibility(View.VISIBLE);
                    tvcashondeliverychargetitle.setText("C.O.D Charge");
                    tvcashondeliveryamount.setText(formatter.format(Double.valueOf(wsGetFinalTotalPay.getFee())));
                }
                // A non-zero discount means the server applied a coupon. The code shows the
                // discount rows, puts the applied code back into the field, shows the success
                // message, and switches the button text and tag to "Cancel".
                if (Double.valueOf(wsGetFinalTotalPay.getDiscountAmount()) != 0) {
                    llPaymentDiscount.setVisibility(View.VISIBLE);
                    llPaymentDiscountDiscr.setVisibility(View.VISIBLE);
                    tvDiscount.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getDiscountAmount())));
                    tvDiscountDesc.setText(wsGetFinalTotalPay.getDiscountDescription());
                    edtCouponCode.setText(wsGetFinalTotalPay.getCouponCodeApply());
                    tvCouponMessage.setText("Success full apply " + wsGetFinalTotalPay.getCouponCodeApply());
                    tvCouponMessage.setVisibility(View.VISIBLE);
                    btnCouponApply.setText("Cancel");
                    btnCouponApply.setTag("Cancel");

                    // When the tax amount is blank, the row is still shown but its title and
                    // amount are set to fixed shipping labels instead of a number.
                    if (wsGetFinalTotalPay.getTaxAmount().trim().length() > 0) {
                        llPaymnetText.setVisibility(View.VISIBLE);
                        tvShippingTextTitle.setText("Tax");
                        tvShippingTextAmount.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getTaxAmount())));
                    } else {
                        llPaymnetText.setVisibility(View.VISIBLE);
                        tvShippingTextTitle.setText("Shipping Handling");
                        tvShippingTextAmount.setText("Shipping");
                    }

                } else {
                    // With no discount, the coupon controls go back to their "Apply" state and the
                    // discount rows are hidden. The tax row is updated only when a tax amount is
                    // present, and otherwise keeps whatever it showed before.
                    edtCouponCode.setText("");
                    tvCouponMessage.setVisibility(View.INVISIBLE);
                    btnCouponApply.setText("Apply");
                    btnCouponApply.setTag("Apply");
                    llPaymentDiscount.setVisibility(View.GONE);
                    llPaymentDiscountDiscr.setVisibility(View.GONE);
                    if (wsGetFinalTotalPay.getTaxAmount().trim().length() > 0) {
                        llPaymnetText.setVisibility(View.VISIBLE);
                        tvShippingTextTitle.setText("Tax");
                        tvShippingTextAmount.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsGetFinalTotalPay.getTaxAmount())));
                    }

                }

            } else if (result == 0) {
                // Result 0 and every other non-success code show the same server message. Both
                // pass true as the last argument to Util.displayDialog, unlike the coupon and
                // address tasks, which pass false.
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsGetFinalTotalPay.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsGetFinalTotalPay.getMessage(), mActivity, true);
            }
        }
    }


    /**
     * Fetches the available shipping and payment methods. On success it moves to the second
     * flipper page, builds both adapters, and preselects the first shipping method.
     */
    public class GetShippingmethod extends AsyncTask<Void, Void, Integer> {
        String jsonStr;
        private WSShippingmethod wsShippingmethod;
        boolean isOutOffStock = false;

        private Activity mActivity;

        public GetShippingmethod(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a new dialog only when the shared one is not already showing. The isShowing()
            // call needs mDialog to have been created earlier.
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetShippingmethod.this.cancel(true);
                    }
                });

            }
        }

        /**
         * Cancellation closes the activity rather than staying on the address page.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsShippingmethod = new WSShippingmethod(mActivity);
            return wsShippingmethod.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Only success advances the flipper from the address page to the methods page and sets
            // the bar to state TWO.
            if (result == 1) {
                viewFlipper.showNext();
                stateProgressBar.enableAnimationToCurrentState(true);
                stateProgressBar.setAnimationDuration(500);
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

                // Both lists are replaced with fresh server data and the adapters are rebuilt. So
                // flags chosen earlier are lost whenever the user comes back through the address
                // step.
                shippingList = wsShippingmethod.getShippingList();
                shipAdapter = new ShippingListAdapter(mActivity);
                shipAdapter.setValu(shippingList);
                listViewShippmentMethed.setAdapter(shipAdapter);

                paymentList = wsShippingmethod.getPaymentList();
                // Runs after shipAdapter exists, because setSelectedShipping pushes the list into
                // it. It flags only shipping item 0, and an empty list leaves nothing flagged. The
                // payment list gets no flag set here.
                setSelectedShipping(0);
                paymentAdapter = new PaymentListAdapter(mActivity);
                paymentAdapter.setValu(paymentList);
                listViewPaymentMethed.setAdapter(paymentAdapter);

            } else if (result == 0) {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsShippingmethod.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsShippingmethod.getMessage(), mActivity, true);
            }
        }
    }

    /**
     * Places the order with the flagged shipping and payment methods. Then it starts the matching
     * payment SDK, or shows the order-placed dialog directly.
     */
    public class GetPlaceOrder extends AsyncTask<Void, Void, Integer> {
        String jsonStr;
        private WSPlaceOrder wsPlaceOrder;
        boolean isOutOffStock = false;

        private Activity mActivity;
        /**
         * Kept as fields, not locals, so that onPostExecute can use the payment value found in
         * doInBackground to choose the payment branch.
         */
        private String shipingVeluse = "", paymentVeluse = "";

        public GetPlaceOrder(Activity activity) {
            mActivity = activity;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetPlaceOrder.this.cancel(true);
                    }
                });

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The same last-flagged-wins scan as in the other tasks. A list with nothing flagged
            // sends an empty string.
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).isSelected()) {
                    paymentVeluse = paymentList.get(i).getValue();
                }
            }
            for (int i = 0; i < shippingList.size(); i++) {
                if (shippingList.get(i).isSelected()) {
                    shipingVeluse = shippingList.get(i).getCode();
                }
            }

            wsPlaceOrder = new WSPlaceOrder(mActivity);
            return wsPlaceOrder.executeWebservice(shipingVeluse, paymentVeluse);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // After the server accepts the order, the payment value picks the next step:
            // "paytm_cc" opens Paytm, "razorpay" opens Razorpay Checkout, and any other value is
            // treated as complete and shows the "COD" success dialog.
            if (resul == 1) {
                Log.e("paymentjhkjhkjh", "" + paymentVeluse);
                if (paymentVeluse.equalsIgnoreCase("paytm_cc")) {
                    paytamPaymentCall(wsPlaceOrder.getPaytmModel());
                } else if (paymentVeluse.equalsIgnoreCase("razorpay")) {
                    startPayment(wsPlaceOrder.getRazorpayModel());
                } else {
                    Util.displayDialogforOrderPlace(getResources().getString(R.string.app_name),
                            wsPlaceOrder.getMessage(), mActivity, "COD", "success");

                }
            } else if (resul == 0) {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrder.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrder.getMessage(), mActivity, true);
            }
        }
    }

    /**
     * Builds a Paytm order from the model the server returned and starts the SDK transaction. Its
     * callback starts the success or failure report task depending on the outcome.
     */
    private void paytamPaymentCall(PaytmDataModel paytmModel) {

        // No grouping separators and always two decimals. For example, 1234.5 becomes "1234.50"
        // for TXN_AMOUNT.
        DecimalFormat formatter = new DecimalFormat("########0.00");

        // Uses the SDK's production service, so transactions started here go to the live gateway.
        PaytmPGService Service = PaytmPGService.getProductionService();

        new PaytmMerchant(
                "https://shop.example/generateChecksum.php",
                "https://shop.example/verifyChecksum.php");

        // Transaction parameters under the key names Paytm expects. The order, merchant, customer,
        // industry, email and phone values come from the server's model, and the channel and theme
        // are fixed.
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("ORDER_ID", paytmModel.getOrderId());
        paramMap.put("MID", paytmModel.getMerchantId());
        paramMap.put("CUST_ID", paytmModel.getCustomerId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", paytmModel.getIndustrytype());
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        // The amount string is parsed to a double and reformatted. For example, "499" is sent as
        // "499.00".
        paramMap.put("TXN_AMOUNT", formatter.format(Double.valueOf(paytmModel.getOrderAmount())));
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", paytmModel.getEmail());
        paramMap.put("MOBILE_NO", paytmModel.getCustomerNumber());
        PaytmOrder Order = new PaytmOrder(paramMap);

        Log.e("paytmparams", "" + paramMap);
        // The order must be initialized on the service before startPaymentTransaction. The null
        // argument passes no certificate.
        Service.initialize(Order, null);
        // Every outcome that reaches the server-report code starts either GetPlaceOrderByPaytm or
        // GetPlaceOrderByPaytmfeil. The UI-error and network-unavailable callbacks have empty
        // bodies, so they report nothing and show nothing.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d("LOG", "Payment Transaction : " + inResponse);
                Toast.makeText(getApplicationContext(), "Payment Transaction response " + inResponse.toString(), Toast.LENGTH_LONG).show();

                // Only the status "TXN_SUCCESS", compared case-insensitively, counts as paid. Any
                // other status takes the failure branch.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                    // The order ID, status, transaction ID and amount come from Paytm's response
                    // bundle. The customer, payment value and shipping code come from the model
                    // that started the transaction.
                    new GetPlaceOrderByPaytm(PlaceOrderActivity.this, inResponse.getString("ORDERID"), paytmModel.getCustomerId(), inResponse.getString("STATUS"), inResponse.getString("TXNID"), inResponse.getString("TXNAMOUNT"), paytmModel.getPaymentValue(), paytmModel.getShippingCode()).execute();
                } else {
                    // The failure report uses the order ID from the original model, not from the
                    // response, so it still has a value when the response lacks one.
                    new GetPlaceOrderByPaytmfeil(PlaceOrderActivity.this, paytmModel.getOrderId()).execute();
                }


            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                // A client authentication failure is shown to the user as a toast and then
                // reported as a failed order.
                Toast.makeText(PlaceOrderActivity.this.getBaseContext(), "Payment Transaction Failed :-" + inErrorMessage, Toast.LENGTH_LONG).show();
                new GetPlaceOrderByPaytmfeil(PlaceOrderActivity.this, paytmModel.getOrderId()).execute();

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                // Failure to load the payment page is treated like any other failure: the user
                // sees a toast and the server is told the order failed.
                Toast.makeText(PlaceOrderActivity.this.getBaseContext(), "Payment Transaction Failed :-" + inErrorMessage, Toast.LENGTH_LONG).show();
                new GetPlaceOrderByPaytmfeil(PlaceOrderActivity.this, paytmModel.getOrderId()).execute();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the Paytm screen counts as a failed transaction and reports the
                // order ID as failed.
                new GetPlaceOrderByPaytmfeil(PlaceOrderActivity.this, paytmModel.getOrderId()).execute();
                Log.e("adasdsad", "cancel");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                // A cancelled transaction shows a generic failure toast, and the server is told
                // through the same failure task.
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                new GetPlaceOrderByPaytmfeil(PlaceOrderActivity.this, paytmModel.getOrderId()).execute();
                Log.e("adasdsad", "cancel");

            }
        });


    }

    /**
     * Reports a completed Razorpay payment to the server. Its arguments are the order, customer,
     * status, transaction ID, amount, payment method and shipping method, and it shows the
     * order-placed dialog on success.
     */
    public class GetPlaceOrderByRazorpay extends AsyncTask<Void, Void, Integer> {
        private WSPlaceOrderByRazorpay wsPlaceOrderByRazorpay;
        private Activity mActivity;
        private String orderid, customerid, tnxStatus, tnxId, amount, paymentMethod, shippingMethod;

        public GetPlaceOrderByRazorpay(Activity activity, String orderid, String customerid, String tnxStatus, String tnxId, String amount, String paymentMethod, String shippingMethod) {
            mActivity = activity;
            this.orderid = orderid;
            this.customerid = customerid;
            this.tnxStatus = tnxStatus;
            this.tnxId = tnxId;
            this.amount = amount;
            this.paymentMethod = paymentMethod;
            this.shippingMethod = shippingMethod;
        }

        /**
         * Reads mDialog.isShowing() before replacing the dialog, so mDialog must already exist
         * from an earlier task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetPlaceOrderByRazorpay.this.cancel(true);
                    }
                });

            }
        }

        /**
         * Both finish calls close this activity whenever mActivity is PlaceOrderActivity.this,
         * which is how every constructor call in this class creates the task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
            finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsPlaceOrderByRazorpay = new WSPlaceOrderByRazorpay(mActivity);
            return wsPlaceOrderByRazorpay.executeWebservice(orderid, customerid, tnxStatus, tnxId, amount, paymentMethod, shippingMethod);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Result 1 shows the order-placed dialog tagged "Razorpay" and "success". Other codes
            // show the server message instead.
            if (resul == 1) {
                Util.displayDialogforOrderPlace(getResources().getString(R.string.app_name),
                        wsPlaceOrderByRazorpay.getMessage(), mActivity, "Razorpay", "success");
            } else if (resul == 0) {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrderByRazorpay.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrderByRazorpay.getMessage(), mActivity, true);
            }
        }
    }

    /**
     * Reports a failed or cancelled Razorpay payment for one order ID and then always shows the
     * failure dialog.
     */
    public class GetPlaceOrderByRazorpayfail extends AsyncTask<Void, Void, Integer> {
        private WSPlaceOrderByRazorpayFail wsPlaceOrderByRazorpayFail;
        private Activity mActivity;
        private String orderid;

        public GetPlaceOrderByRazorpayfail(Activity activity, String orderid) {
            mActivity = activity;
            this.orderid = orderid;
            // Logs the order ID being cancelled, which may be null if razorpayModel had no order
            // ID.
            Log.e("cncl", "" + orderid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetPlaceOrderByRazorpayfail.this.cancel(true);
                    }
                });

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
            finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsPlaceOrderByRazorpayFail = new WSPlaceOrderByRazorpayFail(mActivity);
            return wsPlaceOrderByRazorpayFail.executeWebservice(orderid);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Shows the failure dialog with the order ID as its message, whatever code the service
            // returned, so a failed report looks the same to the user.
            Util.displayDialogforOrderPlace(getResources().getString(R.string.app_name),
                    orderid, mActivity, "Razorpay", "fail");
        }
    }

    /**
     * Reports a successful Paytm transaction to the server with the values taken from the SDK
     * response and the original model. It shows the order-placed dialog only when the service
     * returns 1.
     */
    public class GetPlaceOrderByPaytm extends AsyncTask<Void, Void, Integer> {
        private WSPlaceOrderByPaytm wsPlaceOrderByPaytm;
        private Activity mActivity;
        private String orderid, customerid, tnxStatus, tnxId, amount, paymentMethod, shippingMethod;

        public GetPlaceOrderByPaytm(Activity activity, String orderid, String customerid, String tnxStatus, String tnxId, String amount, String paymentMethod, String shippingMethod) {
            mActivity = activity;
            this.orderid = orderid;
            this.customerid = customerid;
            this.tnxStatus = tnxStatus;
            this.tnxId = tnxId;
            this.amount = amount;
            this.paymentMethod = paymentMethod;
            this.shippingMethod = shippingMethod;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetPlaceOrderByPaytm.this.cancel(true);
                    }
                });

            }
        }

        /**
         * Same cancellation behaviour as the Razorpay report task: it closes this activity.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
            finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsPlaceOrderByPaytm = new WSPlaceOrderByPaytm(mActivity);
            return wsPlaceOrderByPaytm.executeWebservice(orderid, customerid, tnxStatus, tnxId, amount, paymentMethod, shippingMethod);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Result 1 shows the order-placed dialog tagged "Paytm" and "success". Result 0 and
            // other codes show the server message.
            if (resul == 1) {
                Util.displayDialogforOrderPlace(getResources().getString(R.string.app_name),
                        wsPlaceOrderByPaytm.getMessage(), mActivity, "Paytm", "success");
            } else if (resul == 0) {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrderByPaytm.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsPlaceOrderByPaytm.getMessage(), mActivity, true);
            }
        }
    }

    /**
     * Reports a failed Paytm transaction for one order ID. Every Paytm failure path in
     * paytamPaymentCall leads here.
     */
    public class GetPlaceOrderByPaytmfeil extends AsyncTask<Void, Void, Integer> {
        private WSPlaceOrderByPaytmFail wsPlaceOrderByPaytmFail;
        private Activity mActivity;
        private String orderid;

        public GetPlaceOrderByPaytmfeil(Activity activity, String orderid) {
            mActivity = activity;
            this.orderid = orderid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetPlaceOrderByPaytmfeil.this.cancel(true);
                    }
                });

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
            finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsPlaceOrderByPaytmFail = new WSPlaceOrderByPaytmFail(mActivity);
            return wsPlaceOrderByPaytmFail.executeWebservice(orderid);
        }

        @Override
        protected void onPostExecute(Integer resul) {
            super.onPostExecute(resul);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Always shows the Paytm failure dialog with the order ID as its message, whether or
            // not the report call succeeded.
            Util.displayDialogforOrderPlace(getResources().getString(R.string.app_name),
                    orderid, mActivity, "Paytm", "fail");


        }
    }


    /**
     * Applies or removes a coupon for the currently flagged shipping and payment methods, then
     * redraws the totals and coupon controls from the server's answer.
     */
    public class GetApplyCouponCode extends AsyncTask<Void, Void, Integer> {
        String jsonStr;
        private WSCoupanApply wsCoupanApply;
        boolean isApply = false;

        private Activity mActivity;
        String couponCode;

        public GetApplyCouponCode(Activity activity, boolean apply) {
            mActivity = activity;
            isApply = apply;
            // The code is read on the UI thread when the task is built, so edits to the field
            // after the click do not change what is sent.
            couponCode = edtCouponCode.getText().toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetApplyCouponCode.this.cancel(true);
                    }
                });

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The same selection scan as the other tasks. Empty strings are sent when nothing is
            // flagged.
            String shipingVeluse = "", paymentVeluse = "";
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).isSelected()) {
                    paymentVeluse = paymentList.get(i).getValue();
                }
            }
            for (int i = 0; i < shippingList.size(); i++) {
                if (shippingList.get(i).isSelected()) {
                    shipingVeluse = shippingList.get(i).getCode();
                }
            }

            wsCoupanApply = new WSCoupanApply(mActivity);
            // isApply true asks the server to apply couponCode, and false asks it to remove the
            // coupon.
            return wsCoupanApply.executeWebservice(shipingVeluse, paymentVeluse, couponCode, isApply);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // On success it refreshes subtotal, grand total and shipping. The tax and
            // cash-on-delivery rows are left as GetTotalPayment set them.
            if (result == 1) {
                DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,##0.00");
                tvSubtotal.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsCoupanApply.getSubTotal())));
                tvGrandTotal.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsCoupanApply.getGrandTotal())));
                tvShipping.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsCoupanApply.getShippingAmount())));
                tvShippingDesc.setText(wsCoupanApply.getShippingDescription());
                // A non-zero discount puts the controls into the "Cancel" state. A zero discount,
                // for example after a successful removal, clears the field and returns them to
                // "Apply".
                if (Double.valueOf(wsCoupanApply.getDiscountAmount()) != 0) {
                    llPaymentDiscount.setVisibility(View.VISIBLE);
                    llPaymentDiscountDiscr.setVisibility(View.VISIBLE);
                    tvDiscount.setText(mActivity.getResources().getString(R.string.app_payment) + formatter.format(Double.valueOf(wsCoupanApply.getDiscountAmount())));
                    tvDiscountDesc.setText(wsCoupanApply.getDiscountDescription());
                    edtCouponCode.setText(wsCoupanApply.getCouponCodeApply());
                    tvCouponMessage.setText("Success full apply " + wsCoupanApply.getCouponCodeApply());
                    tvCouponMessage.setVisibility(View.VISIBLE);
                    btnCouponApply.setText("Cancel");
                    btnCouponApply.setTag("Cancel");


                } else {
                    edtCouponCode.setText("");
                    tvCouponMessage.setVisibility(View.INVISIBLE);
                    btnCouponApply.setText("Apply");
                    btnCouponApply.setTag("Apply");
                    llPaymentDiscount.setVisibility(View.GONE);
                    llPaymentDiscountDiscr.setVisibility(View.GONE);
                }
            } else if (result == 0) {
                // On failure the coupon controls and totals keep their previous state, and only
                // the server message is shown.
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsCoupanApply.getMessage(), mActivity, false);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsCoupanApply.getMessage(), mActivity, false);
            }
        }
    }


    /**
     * Loads the customer's addresses and shows the default shipping and billing address on the
     * first page, or the no-address layout when there are none.
     */
    public class GetAddressListTask extends AsyncTask<Void, Void, Integer> {

        private boolean isNedDialog = false;
        private Activity mActivity;
        private WSGetAddressList wsGetAddressListList;

        public GetAddressListTask(Activity activity, boolean isNew) {
            mActivity = activity;
            isNedDialog = isNew;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When asked for, it always creates a new dialog without checking isShowing(). This is
            // the path that first gives mDialog a value for the other tasks.
            if (isNedDialog) {
                mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                mDialog.setCancelable(false);
                mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
                mDialog.show();

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetAddressListTask.this.cancel(true);
                    }
                });
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.finish();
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
                // A non-empty list shows the address view with its next and change buttons. An
                // empty list shows the add-address layout instead.
                if (wsGetAddressListList.getAddressList().size() > 0) {
                    setAddress(wsGetAddressListList.getAddressList());
                    svAddress.setVisibility(View.VISIBLE);
                    llNoAddress.setVisibility(View.GONE);
                    llfornextandchangeaddress.setVisibility(View.VISIBLE);
                } else {
                    svAddress.setVisibility(View.GONE);
                    llNoAddress.setVisibility(View.VISIBLE);
                    llfornextandchangeaddress.setVisibility(View.GONE);
                }
            } else if (result == 0) {
                // Result 0 is treated the same as an empty list. Any other non-success code keeps
                // the current layout and shows the server message.
                svAddress.setVisibility(View.GONE);
                llNoAddress.setVisibility(View.VISIBLE);
                llfornextandchangeaddress.setVisibility(View.GONE);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsGetAddressListList.getMessage(), mActivity, false);
            }
        }

        /**
         * Picks the address marked default shipping and the one marked default billing. The same
         * address may fill both views.
         */
        private void setAddress(ArrayList<AddressDataModel> addressList) {
            int shippinPostion = 0, billingPostion = 0;

            // The last "Yes" wins, and 0 is used when none is marked. For example, flags No, Yes,
            // Yes for billing give index 2, and all No gives index 0.
            for (int i = 0; i < addressList.size(); i++) {

                if (addressList.get(i).getDefaultBilling().equalsIgnoreCase("Yes")) {
                    billingPostion = i;
                }
                if (addressList.get(i).getDefaultShipping().equalsIgnoreCase("Yes")) {
                    shippinPostion = i;
                }
            }
            setAddressInUi(addressList, shippinPostion, llShipingAddress);
            setAddressInUi(addressList, billingPostion, llBillingAddress);
        }

        /**
         * Inflates one address row into the given container, hides its editing controls, and fills
         * the street, city, country, postcode and phone. Fax, company and region are shown only
         * when present.
         */
        private void setAddressInUi(ArrayList<AddressDataModel> addressList, int position, LinearLayout llAddress) {
            TextView tvStreetAddres, tvCity, tvCompany, tvRegion, tvCountry, tvMobileNo, tvFaxNo, tvSetBilling, tvSetShipping;
            Button btnEdit, btnDelete, btnSelect;
            // Clears the row added by an earlier load, so a reload after returning from the
            // address book does not stack a second address.
            if (llAddress.getChildCount() > 0) {
                llAddress.removeAllViews();
            }
            new View(PlaceOrderActivity.this);
            LayoutInflater lnlayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and added to llAddress afterwards, at the end of this
            // method.
            View row = lnlayoutInflater.inflate(R.layout.address_book_row, null);

            tvStreetAddres = (TextView) row.findViewById(R.id.address_book_row_tv_streetAddrees);
            tvCity = (TextView) row.findViewById(R.id.address_book_row_tv_city);
            tvCompany = (TextView) row.findViewById(R.id.address_book_row_tv_company);
            tvRegion = (TextView) row.findViewById(R.id.address_book_row_tv_region);
            tvCountry = (TextView) row.findViewById(R.id.address_book_row_tv_country);
            tvMobileNo = (TextView) row.findViewById(R.id.address_book_row_tv_mobileNo);
            tvFaxNo = (TextView) row.findViewById(R.id.address_book_row_tv_faxNo);
            tvSetBilling = (TextView) row.findViewById(R.id.address_book_row_tv_billing);
            tvSetShipping = (TextView) row.findViewById(R.id.address_book_row_tv_shipping);

            btnEdit = (Button) row.findViewById(R.id.address_book_row_btn_edit);
            btnDelete = (Button) row.findViewById(R.id.address_book_row_btn_delete);
            btnSelect = (Button) row.findViewById(R.id.address_book_row_btn_usedThisOne);

            // The checkout view is read-only, so the edit, delete, select and default-label
            // controls from the address-book row are hidden.
            btnDelete.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            tvSetBilling.setVisibility(View.GONE);
            tvSetShipping.setVisibility(View.GONE);


            tvStreetAddres.setText(addressList.get(position).getStreet());
            tvCity.setText(addressList.get(position).getCity());
            // Joins the country ID and postcode with " , ", for example "IN , 400001".
            tvCountry.setText(addressList.get(position).getCountryId() + " , " + addressList.get(position).getPostcode());
            tvMobileNo.setText("Telephone: " + addressList.get(position).getTelephone());
            // Blank text and the literal text "null" (in any letter case) both count as no fax,
            // and the line is hidden.
            if (addressList.get(position).getFax().trim().length() > 0 && !addressList.get(position).getFax().equalsIgnoreCase("null")) {
                tvFaxNo.setText("Fax: " + addressList.get(position).getFax());
                tvFaxNo.setVisibility(View.VISIBLE);
            } else {
                tvFaxNo.setVisibility(View.GONE);
            }

            if (addressList.get(position).getCompany().trim().length() > 0 && !addressList.get(position).getCompany().equalsIgnoreCase("null")) {
                tvCompany.setText(addressList.get(position).getCompany());
                tvCompany.setVisibility(View.VISIBLE);
            } else {
                tvCompany.setVisibility(View.GONE);
            }
            // The region is shown after a leading ", " so it reads as a continuation of the city
            // line.
            if (addressList.get(position).getRegion().trim().length() > 0 && !addressList.get(position).getRegion().equalsIgnoreCase("null")) {
                tvRegion.setText(", " + addressList.get(position).getRegion());
                tvRegion.setVisibility(View.VISIBLE);
            } else {
                tvRegion.setVisibility(View.GONE);
            }
            llAddress.addView(row);

        }
    }

    /**
     * Stores the model for the payment callbacks, then opens Razorpay Checkout with the key,
     * merchant name, order and customer details from the server.
     */
    public void startPayment(RazorpayModel razorpayModel) {
        // Must be assigned before co.open, because onPaymentSuccess and onPaymentError read this
        // field when the SDK calls back.
        this.razorpayModel = razorpayModel;
        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setPublicKey(razorpayModel.getAPI_Key());
        co.setImage(R.drawable.appicon);
        try {
            JSONObject options = new JSONObject();
            options.put("name", razorpayModel.getOverride_Merchant_Name());
            options.put("orderid", razorpayModel.getOrderid());
            options.put("customerid", razorpayModel.getCustomerid());
            options.put("email", razorpayModel.getEmail());
            options.put("customer_number", razorpayModel.getCustomer_number());
            options.put("description", razorpayModel.getOrderid());
            options.put("currency", "INR");
            // The amount is parsed as a whole number and multiplied by 100. For example, "499"
            // becomes 49900. Text with a decimal point, such as "499.50", makes parseInt throw,
            // the catch only logs it, and checkout does not open.
            options.put("amount", Integer.parseInt(razorpayModel.getOrder_amount()) * 100);
            co.open(activity, options);
        } catch (Exception e) {
            Log.e("error_razorpay", "Error in starting Razorpay Checkout", e);
        }

    }

    /**
     * Calls the base class's closeAllActivities and then starts MainActivity with empty
     * "ScreenOpen" and "id" extras.
     */
    public void continueShopping() {
        closeAllActivities();
        Intent refreh = new Intent(PlaceOrderActivity.this, MainActivity.class);
        refreh.putExtra("ScreenOpen", "");
        refreh.putExtra("id", "");
        startActivity(refreh);
    }


}
