/*
 * Collects name, email, mobile, stuff name, request number and query, validates them in order, and
 * posts them as multipart form fields to CheckAdStatus.php on the ad server in a background
 * AsyncTask. A progress dialog held in a fragment field covers the request. On HTTP 200 a
 * non-cancelable "Send Successfully" dialog appears, and its OK button clears the form; any other
 * outcome shows the returned text through CommonUtils.showAlertMessage. downloadFinished handles a
 * separate result shape with a nested Register JSON object and reports it as a sign up outcome.
 */
package com.zalmero.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.zalmero.commomutils.AlertButtonCallbacks;
import com.zalmero.commomutils.CommonUtils;
import com.zalmero.commomutils.DownloadUrlCallbackInterface;
import com.zalmero.commomutils.GlobalData;
import com.zalmero.json.RegisterJSONParser;
import com.zalmero.ui.progress.MaterialProgressBar;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdStatus extends Fragment implements
		DownloadUrlCallbackInterface, AlertButtonCallbacks {

	EditText name, email, phone, stuffName, query, reqNo;
	Button submit;

	Spinner spinnerCategory;
	Spinner spinnerLocation;

	MaterialProgressBar progressBar;
	ProgressDialog dialog;

	/**
	 * Built once per fragment instance, when the fields are initialised.
	 */
	String URL = GlobalData.adServerUrl() + "CheckAdStatus.php";
	/**
	 * Zero until the request body is built; after that it holds the body length, which the
	 * progress listener uses as its divisor.
	 */
	long totalSize = 0;
	ImageButton pickPhotos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.ad_status, container, false);

		initializeControls(rootView);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The && chain runs left to right and stops at the first field that fails, so
				// later fields are not checked; the task starts only when all six pass.
				if (CommonUtils.ValidateNotEmpty(name, CommonUtils.VALIDATE_NOT_EMPTY,
						"Invalid Name")
						&& CommonUtils.ValidateNotEmpty(email, CommonUtils.VALIDATE_ERROR_EMAIL,
								"Invalid Email")
						&& CommonUtils.ValidateNotEmpty(phone,
								CommonUtils.VALIDATE_ERROR_PHONE, "Invalid Mobile No")
						&& CommonUtils.ValidateNotEmpty(stuffName,
								CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Stuff Name")
						&& CommonUtils.ValidateNotEmpty(reqNo,
								CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Request No")
						&& CommonUtils.ValidateNotEmpty(query,
								CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Query")) {
					// A new task is created on each click, because an AsyncTask instance can
					// execute only once.
					new CheckStatus().execute();
				}
			}

		});
		return rootView;
	}

	/**
	 * initializes controls / views on layout resource
	 * 
	 * @param root
	 *            is the resource layout view
	 */
	public void initializeControls(View root) {

		// Must run before onCreateView sets the submit listener, since submit and the inputs are
		// null until these lookups.
		submit = root.findViewById(R.id.button_Submit);
		reqNo = root.findViewById(R.id.editText_ReqNo);
		name = root.findViewById(R.id.editText_Name);
		email = root.findViewById(R.id.editText_Email);
		stuffName = root.findViewById(R.id.editText_StuffName);
		query = root.findViewById(R.id.editText_Query);
		phone = root.findViewById(R.id.editText_Mobile);
		progressBar = root.findViewById(R.id.signup_progressbar);

	}

	/**
	 * On success with a non-null result and a live network, this expects
	 * {"Register":{"Register":...,"Message":...}} and shows Message under the tag
	 * registerSuccessfull or registerUnsuccessfull. A null result gives a DATA_NOT_EXIST toast,
	 * and a lost connection gives a connection toast. Malformed JSON only prints a stack trace.
	 * When isSuccess is false, a generic sign up error alert is shown.
	 */
	@Override
	public void downloadFinished(String requestTag, boolean isSuccess,
			String result) {
		{
			if (isSuccess) {
				RegisterJSONParser registerJSONParser = new RegisterJSONParser();
				Log.e("registerJSONParser", ""
						+ registerJSONParser);
				try {
					if (result != null) {
						// Connectivity is checked after the result has arrived, so a result
						// received before the network dropped is still reported as a connection
						// error.
						if (CommonUtils.IsNetworkAvailable(getActivity())) {
							JSONObject jobj = new JSONObject(result)
									.getJSONObject("Register");

							// Exact string comparison: any other value, including "false" or
							// "True", takes the unsuccessful branch.
							if ("true".equals(jobj.getString("Register"))) {

								CommonUtils.showAlertMessage(
										"registerSuccessfull", getActivity(),
										"Sign Up", jobj.getString("Message"));

								return;
							}

							CommonUtils.showAlertMessage(
									"registerUnsuccessfull", getActivity(),
									"Sign Up", jobj.getString("Message"));

							return;
						}

						CommonUtils.DisplayToastMessage(getActivity(),
								CommonUtils.INTERNET_CONNECTION_ERROR);
						return;
					}

 
					CommonUtils.DisplayToastMessage(getActivity(),
							CommonUtils.DATA_NOT_EXIST);

				}

				catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}

			CommonUtils.showAlertMessage("registerUnsuccessfull",
					getActivity(), "Sign Up",
					"Error in Sign up. Please try again later.");
		}

	}

	@Override
	public void alertDialogPositiveButtonPressed(String requestTag) {
		if (requestTag != null) {

			if (requestTag.equals("registerSuccessfull")) {
			}
		}
	}

	@Override
	public void alertDialogNegativeButtonPressed(String requestTag) {

	}

	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so the dialog closes only through OK, and OK always clears the form.
		builder.setMessage(message).setTitle("Response from Servers")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						reset();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * form reset *
	 * 
	 **/
	public void reset() {

		name.setText("");
		email.setText("");
		query.setText("");
		phone.setText("");
		stuffName.setText("");
		reqNo.setText("");

	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground performs the POST, and
	 * onPostExecute dismisses the dialog and reports. isSuccess stays false unless the server
	 * answers 200.
	 */
	private class CheckStatus extends AsyncTask<String, Integer, String> {
		boolean isSuccess;

		@Override
		protected void onPreExecute() {
			// An indeterminate dialog stored in the fragment field so onPostExecute can dismiss
			// it.
			dialog = ProgressDialog.show(AdStatus.this.getActivity(), "",
					"Check Status...", true);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected String doInBackground(String... params) {
			return uploadFile();
		}

		@SuppressWarnings("deprecation")
		private String uploadFile() {
			String responseString = null;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = null;

			// When offline, the returned sentence becomes the alert text and isSuccess remains
			// false.
			if (CommonUtils.IsNetworkAvailable(getActivity())) {
				httppost = new HttpPost(URL);

			} else {

				return "Internet connection is invalid";
			}

			try {
				// Each callback reports the bytes written so far as a percentage: 512 of 2048
				// bytes gives 25. onProgressUpdate does nothing with this value.
				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {
								publishProgress((int) ((num / (float) totalSize) * 100));

							}
						});
				// Values are trimmed before sending, so leading and trailing spaces never reach
				// the server.
				String Name = name.getText().toString().trim();
				String Email = email.getText().toString().trim();
				String Phone = phone.getText().toString().trim();
				String StuffName = stuffName.getText().toString().trim();
				String Query = query.getText().toString().trim();
				String ReqNo = reqNo.getText().toString().trim();

				entity.addPart("name", new StringBody(Name));
				entity.addPart("email", new StringBody(Email));
				entity.addPart("mobile", new StringBody(Phone));
				entity.addPart("stuffName", new StringBody(StuffName));
				entity.addPart("reqNo", new StringBody(ReqNo));
				entity.addPart("query", new StringBody(Query));

				// Read after all six parts are added, so the length covers the whole body the
				// listener measures against.
				totalSize = entity.getContentLength();
				httppost.setEntity(entity);

				// Making server call
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity r_entity = response.getEntity();

				int statusCode = response.getStatusLine().getStatusCode();
				// Only exactly 200 counts as success; a 404, for example, becomes "Error occurred!
				// Http Status Code: 404".
				if (statusCode == 200) {
					// Server response
					responseString = EntityUtils.toString(r_entity);
					isSuccess = true;
				} else {
					responseString = "Error occurred! Http Status Code: "
							+ statusCode;
				}

			} catch (ClientProtocolException e) {
				// Transport errors become the exception's text, which is then shown to the user as
				// the alert message.
				responseString = e.toString();
			} catch (IOException e) {
				responseString = e.toString();
			}
			// Reached on every path after the request is built, including after a caught
			// exception.
			httpclient.getConnectionManager().shutdown();

			return responseString;

		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG", "Response from server: " + result);
			dialog.dismiss();
			super.onPostExecute(result);
			// The decision uses isSuccess, not the response text, so a 200 response with any body
			// counts as sent.
			if (isSuccess) {
				showAlert("Send Successfully");
			} else {
				CommonUtils.showAlertMessage("checkStatusFailed", getActivity(),
						"Response from Servers", result);
			}
		}

	}

}
