package com.obrelix.comman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.obrelix.PlaceOrderActivity;
import com.obrelix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: message dialogs, the keyboard, the network check, the form checks and the date
 * rules of the sale and new badges.
 */
public class Util {

	/**
	 * Currency prefix put before amounts, the same text as R.string.app_payment.
	 */
	public static String appPayment = "Rs. ";

	/**
	 * The GCM registration id, sent as device_id. It stays "" until registration answers, so the
	 * key is still sent (JSONObject.put drops a null value).
	 */
	public static String gcmId = "";

	/**
	 * The GCM sender id. This build has no GCM project, so it is empty.
	 */
	public static final String projectGCMiD = "";

	/**
	 * The Google sign-in client, built by the login screen on first use.
	 */
	public static GoogleApiClient google_api_client;

	/**
	 * Shows title and message with an OK button. With mustConfirm true (a success that ends a form,
	 * or a screen that could not load) only OK closes the dialog. A context that is not an
	 * Activity cannot hold a dialog, so the message is shown as a toast instead. Returns the
	 * dialog, or null for a toast.
	 */
	public static AlertDialog displayDialog(String title, String message, Context context,
			boolean mustConfirm) {
		if (!(context instanceof Activity)) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			return null;
		}
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(!mustConfirm)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The end of checkout. On "success" the message is the server's; on "fail" it is the order
	 * id, shown within msg_payment_fail with the payment kind. Either way OK continues shopping:
	 * the checkout screens close and a fresh home screen opens.
	 */
	public static void displayDialogforOrderPlace(String title, String message, final Activity activity,
			String paymentKind, String result) {
		if ("fail".equals(result)) {
			message = activity.getString(R.string.msg_payment_fail, paymentKind, message);
		}
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((PlaceOrderActivity) activity).continueShopping();
					}
				}).show();
	}

	/**
	 * Hides the keyboard if a view of the activity has the focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the text is not null and not blank after trimming.
	 */
	public static boolean isNotEmpaty(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Sale and new badges: with both dates the badge shows from the first day to the last day,
	 * both included. The server sends dates as "yyyy-MM-dd HH:mm:ss" (or the date alone); only
	 * the day counts. A date that does not parse hides the badge.
	 */
	public static boolean isVelideDateBoth(String fromDate, String toDate) {
		try {
			Date today = today();
			return !today.before(day(fromDate)) && !today.after(day(toDate));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Only a to-date: the badge shows up to and including that day.
	 */
	public static boolean isVelideForToDateBoth(String toDate) {
		try {
			return !today().after(day(toDate));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Only a from-date: the badge shows from that day on.
	 */
	public static boolean isVelideForFromDateBoth(String fromDate) {
		try {
			return !today().before(day(fromDate));
		} catch (ParseException e) {
			return false;
		}
	}

	// Parses the leading "yyyy-MM-dd" and ignores a time after it.
	private static Date day(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
	}

	private static Date today() throws ParseException {
		return day(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
	}

	/**
	 * An order's created_at, "yyyy-MM-dd HH:mm:ss" in UTC, as local time, e.g. "31 Jan 2024,
	 * 03:45 PM". Text that does not parse is returned as it is.
	 */
	public static String convertUTCDateTimeToLocal(String utc) {
		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		server.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(server.parse(utc));
		} catch (ParseException e) {
			return utc;
		}
	}

	/**
	 * Pops every entry of the back stack, so Back cannot return to the screens shown before.
	 */
	public static void Clear_All_Fragment_forall(FragmentManager fragmentManager) {
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
