/*
 * Static helpers for Android screens that start activities, show toasts and alert dialogs, check
 * connectivity and validate EditText input. Validation has two steps. isValid picks a check by
 * comparing the given string with the message constants below, trims the field's text and moves
 * focus to a failing field. ValidateNotEmpty then sets or clears the field's error to match.
 * showAlertMessage reports its positive button back to the calling activity when that activity
 * implements AlertButtonCallbacks.
 */
package com.zalmero.commomutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Besides being a message, this text selects the 15-character check in isValid; DATA_NOT_EXIST
	 * holds the same text, so passing it there selects that check too.
	 */
	public static final String MIN_15_CHAR = "Data does not exist";
	public static final String MIN_20_CHAR = "Minimum 20 characters";
	public static final String VALIDATE_ERROR_MANDATORY = "Invalid";
	/**
	 * isValid compares by text, and VALIDATE_ERROR_MANDATORY holds the same text, so either
	 * constant selects the email check.
	 */
	public static final String VALIDATE_ERROR_EMAIL = "Invalid";
	public static final String VALIDATE_ERROR_PHONE = "Please Enter Number";
	public static final String VALIDATE_NOT_EMPTY = "Validate not empty";
	public static final String DATA_NOT_EXIST = "Data does not exist";
	public static final String VALIDATE_ERROR_NOT_MATCH = "Do not matched";

	public static final String INTERNET_CONNECTION_ERROR = "Please check internet connection!";

	public static final String POSTFREEAD = "POSTFREEAD";

	public static SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * final only fixes the reference: both lists are mutable and shared by every caller in the
	 * process, so one caller's additions are seen by all.
	 */
	public static final ArrayList<String> selectImageSize = new ArrayList<String>();
	public static final ArrayList<String> selectItemlist = new ArrayList<String>();
	public static String FIRST = "First";
	public static String SESSION_MOBILENO = "";
	public static String ITEMS = "Item";

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context, such as an
	 * application context, where starting without it fails.
	 */
	public static void startActivity(Context context, Class redirectClass) {
		Intent intent = new Intent(context, redirectClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Each text change wipes the field's error, so an error set by ValidateNotEmpty disappears as
	 * soon as the user edits. Every call adds another watcher, so call it once per field.
	 */
	public static void DisableError(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				editText.setError(null);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public static void DisplayToastMessage(Context context,String strText) {
		Toast.makeText(context, strText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Leading and trailing whitespace is removed, so a field holding only spaces reads as empty to
	 * every check in isValid.
	 */
	public static String Get_EditText_Value(EditText edittext) {
		return edittext.getText().toString().trim();
	}

	public static void setEnabled(View editText, boolean isEnable)
	{
		editText.setEnabled(isEnable);
	}

	public static void setVisibility(View progressBar, int visibility)
	{
		progressBar.setVisibility(visibility);
	}

	public static void setError(EditText editText, String error)
	{
		editText.setError(error);
	}

	// Clear edit text error
	public static void clearError(EditText editText) {
		editText.setError(null);
	}

	/**
	 * Chooses the check by exact text equality with a constant: not-empty, email, phone, 15- or
	 * 20-character. Each failure moves focus to the field. An unrecognized validation string
	 * returns false without moving focus, and a null one throws. Example: MIN_20_CHAR with "abc"
	 * gives length 3 < 20, so false.
	 */
	public static boolean isValid(EditText et, String validation) {
		boolean valid = true;
		if (validation.equals(VALIDATE_NOT_EMPTY)) {
			String validate = Get_EditText_Value(et);
			if (validate == null	|| TextUtils.isEmpty(validate)) {
				valid = false;
				et.requestFocus();
			}
		} else if (validation.equals(VALIDATE_ERROR_EMAIL)) {
			String validate = Get_EditText_Value(et);
			if (validate == null|| TextUtils.isEmpty(validate)) {
				valid = false;
				et.requestFocus();
			} else if (!isEmailValid(validate)) {
				valid = false;
				et.requestFocus();
			}
		}
		else if (validation.equals(VALIDATE_ERROR_PHONE)) {
			String validate = Get_EditText_Value(et);
			if (validate == null	|| TextUtils.isEmpty(validate)) {
				valid = false;
				et.requestFocus();
			} else if (!isPhoneValid(validate)) {
				valid = false;
				et.requestFocus();
			}
		}
		else if (validation.equals(MIN_15_CHAR)) {
			String validate = Get_EditText_Value(et);
			if (validate == null	|| TextUtils.isEmpty(validate)) {
				valid = false;
				et.requestFocus();
			} else if (Get_EditText_Value(et).length()<15) {
				valid = false;
				et.requestFocus();
			}
		}
		else if (validation.equals(MIN_20_CHAR)) {
			String validate = Get_EditText_Value(et);
			if (validate == null	|| TextUtils.isEmpty(validate)) {
				valid = false;
				et.requestFocus();
			} else if (Get_EditText_Value(et).length()<20) {
				valid = false;
				et.requestFocus();
			}
		}
		else {
			valid = false;
		}

		return valid;
	}


	/**
	 * Returns isValid's verdict and keeps the visible error in step with it: the error is shown on
	 * failure and removed on success. The check applied is whichever one validation selects, not
	 * only the not-empty check.
	 */
	public static boolean ValidateNotEmpty(EditText et, String validation, String error) {
		boolean valid = true;
		if (isValid(et, validation)) {
			clearError(et);
		} else {
			CommonUtils.setError(et, error);
			valid = false;
		}
		return valid;
	}

	/*
     * To check email is valid or not
     *
     * */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		// CASE_INSENSITIVE lets [A-Z] accept lowercase endings such as com.
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}

		return isValid;
	}

	/*
     * To check phone number is valid or not
     *
     * */
	public static boolean isPhoneValid(String phone) {
		boolean isValid = false;
		// matches() requires the whole string to be exactly ten digits: "9876543210" passes, while
		// "+919876543210" and "98765 43210" fail.
		String expression = "[0-9]{10}";
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(phone);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}


    /**
     * mContext must be an Activity, since it is cast to one. The dialog is built on the UI thread,
     * so callers may call this from a background thread. Nothing is shown once the activity is
     * finishing, because a dialog cannot be attached to a closing activity.
     */
    public static void showAlertMessage(final String requestTag, final Context mContext, final String heading, final String message) {

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!((Activity)mContext).isFinishing()){
                    new AlertDialog.Builder(mContext)
                            .setTitle(heading)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only a context that implements AlertButtonCallbacks hears
                                    // the press; otherwise the dialog just closes.
                                    if (mContext instanceof AlertButtonCallbacks) {
                                        ((AlertButtonCallbacks) mContext).alertDialogPositiveButtonPressed(requestTag);
                                    }
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

    }

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
