/*
 * Runs a contact screen that loads the company address and phone number from a web service and
 * sends a comment form back to it. onCreate applies a colour saved in shared preferences to the
 * toolbar and status bar, wires up the views, and starts GetDataTask when the network is up;
 * GetDataTask then shows the address and phone views only if the service returns non-blank values.
 * Tapping the address or map icon opens a map search, and tapping the phone number or call icon
 * opens the dialer. Submit checks the four fields, the email format and the network before
 * PostDataTask sends the form. Both inner tasks read and write the activity's views directly, so
 * they rely on the fields that onCreate has assigned.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSGetContactInfo;
import com.obrelix.webservices.WSPostComment;

public class ContactUsActivity extends BaseActivity
{
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtTelephone;
    private EditText edtComment;
    private Button btnSubmit;
    private TextView tvAddress;
    private TextView tvContactNo;
    private TextView tvTagAddress;
    private TextView tvTagContactNo;

    private ActionBar actionBar;
    private Toolbar mToolbar;
    private ObreLixApplication application;

    /**
     * Image shortcuts that do the same as tapping the address and phone text views; both read the
     * text views at click time.
     */
    ImageView map,call;
    /**
     * Colour string read from the shared-preferences key "clr", with an empty string when the key
     * is missing.
     */
    String clr;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        application = (ObreLixApplication) getApplicationContext();
        clr=application.getSharedPreferences().getString("clr","");

        Log.v("THCLR","Resp"+clr);

        // If the stored string is not a colour Color.parseColor accepts, the exception is caught
        // and the default toolbar and status bar colours stay.
        try {
            mToolbar.setBackgroundColor(Color.parseColor(clr));
            // Window.setStatusBarColor exists only from Lollipop on, and the colour is drawn only
            // once the window takes over drawing the system bar backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(clr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // The span covers the whole title, from 0 to its length, so all of "Contact Us" is bold
        // and white.
        Spannable text = new SpannableString("Contact Us");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
        edtName = (EditText) findViewById(R.id.contact_activity_edt_name);
        edtEmail = (EditText) findViewById(R.id.contact_activity_edt_emailId);
        edtTelephone = (EditText) findViewById(R.id.contact_activity_edt_telephone);
        edtComment = (EditText) findViewById(R.id.contact_activity_edt_comment);
        btnSubmit = (Button) findViewById(R.id.contact_activity_btn_save);
        tvAddress = (TextView) findViewById(R.id.contact_activity_tv_address);
        tvContactNo = (TextView) findViewById(R.id.contact_activity_tv_contact);
        tvTagAddress = (TextView) findViewById(R.id.contact_activity_tv_address_tag);
        tvTagContactNo = (TextView) findViewById(R.id.contact_activity_tv_contact_tag);
        map=(ImageView)findViewById(R.id.mapimage);
        call=(ImageView)findViewById(R.id.callimage);

        // The info views start hidden and become visible only when GetDataTask returns non-blank
        // values, so an offline screen shows just the form.
        tvAddress.setVisibility(View.GONE);
        tvTagAddress.setVisibility(View.GONE);
        tvTagContactNo.setVisibility(View.GONE);
        tvContactNo.setVisibility(View.GONE);
        // Without a network no fetch is attempted, the four info views stay hidden, and a dialog
        // reports that there is no connection.
        if (Util.isNetworkAvailable(this))
        {
            new GetDataTask(this).execute();
        }
        else
        {
            tvAddress.setVisibility(View.GONE);
            tvTagAddress.setVisibility(View.GONE);
            tvTagContactNo.setVisibility(View.GONE);
            tvContactNo.setVisibility(View.GONE);

            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), this, false);
        }
        // Builds a geo URI whose q parameter is the address, so the map app searches for it;
        // Uri.encode escapes the spaces, commas and the newlines that GetDataTask inserts. If the
        // named map package is not installed, startActivity throws and the catch only logs the
        // error.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String address = tvAddress.getText().toString().trim();

                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Same map search as tapping the address text, using the address text view as its source.
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String address = tvAddress.getText().toString().trim();

                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in and places no call;
        // Uri.fromParts puts the trimmed text in as the tel scheme-specific part.
        tvContactNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", tvContactNo.getText().toString().trim(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same dialer intent as tapping the phone number text.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", tvContactNo.getText().toString().trim(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first branch needs all four fields non-empty, a valid email and a network,
                // and only then posts. The second branch catches filled fields that fail the email
                // or network check, and it tests email first, so a bad address while offline
                // reports the email message. Any empty field drops to the final branch's "enter
                // values" dialog.
                if (Util.isNotEmpaty(edtComment.getText().toString()) && Util.isNotEmpaty(edtEmail.getText().toString()) &&
                        Util.isNotEmpaty(edtName.getText().toString()) && Util.isNotEmpaty(edtTelephone.getText().toString()) && Util.isEmailValid(edtEmail.getText().toString()) && Util.isNetworkAvailable(ContactUsActivity.this))
                {
                    new PostDataTask(ContactUsActivity.this).execute();
                } else if (Util.isNotEmpaty(edtComment.getText().toString()) && Util.isNotEmpaty(edtEmail.getText().toString()) &&
                        Util.isNotEmpaty(edtName.getText().toString()) && Util.isNotEmpaty(edtTelephone.getText().toString()))
                {
                    if (!Util.isEmailValid(edtEmail.getText().toString()))
                    {
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), ContactUsActivity.this, false);
                    } else if (!Util.isNetworkAvailable(ContactUsActivity.this))
                    {
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), ContactUsActivity.this, false);
                    }
                } else
                {
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), ContactUsActivity.this, false);
                }
            }
        });
    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes this screen; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean selectedReturn;

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                selectedReturn = true;
                break;

            default:
                selectedReturn = super.onOptionsItemSelected(item);
                break;
        }

        return selectedReturn;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Hides the soft keyboard that a form field may have opened while the screen closes.
        Util.hideSoftKeyboard(ContactUsActivity.this);
    }

    /**
     * Sends the contact form in the background behind a progress dialog that cannot be cancelled.
     * The field text is read when doInBackground runs, not when Submit was tapped.
     */
    public class PostDataTask extends AsyncTask<Void, Void, Integer>
    {
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private WSPostComment wsPostComment;

        public PostDataTask(Activity activity)
        {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Kept in a field so that onPostExecute can read the service's message after the call
            // returns.
            wsPostComment = new WSPostComment(mActivity);
            return wsPostComment.executeWebservice(edtName.getText().toString(), edtEmail.getText().toString(),
                    edtTelephone.getText().toString(), edtComment.getText().toString());
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // Checks for a showing dialog before dismissing, so a dialog already gone is skipped.
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }

            // A result of 1 clears all four fields and shows the service message as a toast; any
            // other value shows the same message in a dialog and leaves the input as it was.
            if (result == 1)
            {
                edtComment.setText("");
                edtEmail.setText("");
                edtName.setText("");
                edtTelephone.setText("");
                Toast.makeText(mActivity, wsPostComment.getMessage(), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsPostComment.getMessage(), mActivity, false);
            }
        }
    }

    /**
     * Fetches the contact address and phone number behind a progress dialog that cannot be
     * cancelled, then shows or hides each pair of label and value views.
     */
    public class GetDataTask extends AsyncTask<Void, Void, Integer>
    {
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private WSGetContactInfo wsGetContactInfo;

        public GetDataTask(Activity activity)
        {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Kept in a field so that onPostExecute can read the address and telephone the call
            // fetched.
            wsGetContactInfo = new WSGetContactInfo(mActivity);
            return wsGetContactInfo.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }

            if (result == 1)
            {
                // The address shows only if it is non-blank after trimming. Each ", " becomes
                // ",\n" so each part sits on its own line; for example "12 Main St, Springfield"
                // shows as "12 Main St," above "Springfield".
                if (wsGetContactInfo.getAddress().trim().length() > 0)
                {
                    tvAddress.setText(wsGetContactInfo.getAddress().replace(", ", ",\n"));
                    tvTagAddress.setVisibility(View.VISIBLE);
                    tvAddress.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvTagAddress.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                }

                // The phone pair shows only for a non-blank number, and the raw number is also
                // stored as the view's tag.
                if (wsGetContactInfo.getTelephone().trim().length() > 0)
                {
                    tvTagContactNo.setVisibility(View.VISIBLE);
                    tvContactNo.setVisibility(View.VISIBLE);
                    tvContactNo.setText(wsGetContactInfo.getTelephone());
                    tvContactNo.setTag(wsGetContactInfo.getTelephone());
                }
                else
                {
                    tvTagContactNo.setVisibility(View.GONE);
                    tvContactNo.setVisibility(View.GONE);
                }
            }
            else
            {
                // Any result other than 1 hides all four info views.
                tvAddress.setVisibility(View.GONE);
                tvTagAddress.setVisibility(View.GONE);
                tvTagContactNo.setVisibility(View.GONE);
                tvContactNo.setVisibility(View.GONE);
            }
        }
    }
}
