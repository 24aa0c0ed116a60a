/*
 * Checks five fields with CommonUtils and, only when all of them pass, posts them as one multipart
 * request to fileUpload.php. The request also carries every path in PostFreeAd.list as a file
 * part. The upload runs in an AsyncTask, which opens a progress dialog, sends the request off the
 * main thread, then shows the reply or the exception text in an alert. A 200 reply saves the
 * mobile number in shared preferences.
 */
package com.zalmero.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmero.commomutils.CommonUtils;
import com.zalmero.commomutils.GlobalData;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The free ad's form: posts its fields and the files that PostFreeAd lists to the ad server.
 */
public class Submit_FreeAd extends Activity {

	EditText name, email, phone, adTitle, description;
	Button submit;
	ProgressDialog dialog;

	/**
	 * The ad server address is read when the activity instance is constructed, so a later change
	 * to it does not reach a form that already exists.
	 */
	String URL = GlobalData.adServerUrl() + "fileUpload.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_free_ad);

		name = findViewById(R.id.editText_Name);
		email = findViewById(R.id.editText_Email);
		phone = findViewById(R.id.editText_Mobile);
		adTitle = findViewById(R.id.editText_AdTitle);
		description = findViewById(R.id.editText_Description);
		submit = findViewById(R.id.button_Submit);

		phone.setText(CommonUtils.SESSION_MOBILENO);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The && chain stops at the first field that fails, so no upload starts and later
				// fields go unchecked. With a bad email, for example, the mobile, title and
				// description are never checked.
				if (CommonUtils.ValidateNotEmpty(name,
						CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Name")
						&& CommonUtils.ValidateNotEmpty(email,
								CommonUtils.VALIDATE_ERROR_EMAIL, "Invalid Email")
						&& CommonUtils.ValidateNotEmpty(phone,
								CommonUtils.VALIDATE_ERROR_PHONE, "Invalid Mobile No")
						&& CommonUtils.ValidateNotEmpty(adTitle,
								CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Ad Title")
						&& CommonUtils.ValidateNotEmpty(description,
								CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Description")) {
					// A new task is made for each click because an AsyncTask instance can run only
					// once.
					new UploadAd().execute();
				}
			}
		});
	}

	private class UploadAd extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Submit_FreeAd.this, "",
					"Uploading...", true);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The progress counts are ignored here; the entity is used only for its multipart
				// body.
				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {
							}
						});
				// The mobile is read once, so the same value is both posted and, on success,
				// saved.
				String Phone = CommonUtils.Get_EditText_Value(phone);
				entity.addPart("name", new StringBody(CommonUtils.Get_EditText_Value(name)));
				entity.addPart("email", new StringBody(CommonUtils.Get_EditText_Value(email)));
				entity.addPart("mobile", new StringBody(Phone));
				entity.addPart("adTitle", new StringBody(CommonUtils.Get_EditText_Value(adTitle)));
				entity.addPart("description", new StringBody(CommonUtils.Get_EditText_Value(description)));
				// Each path becomes a part named file, in list order. An empty list posts the
				// fields alone.
				for (String path : PostFreeAd.list) {
					entity.addPart("file", new FileBody(new File(path)));
				}

				HttpPost httppost = new HttpPost(URL);
				httppost.setEntity(entity);
				HttpResponse response = new DefaultHttpClient().execute(httppost);
				String responseString = EntityUtils.toString(response.getEntity());

				// The body is read before the status is checked, so the alert shows any reply,
				// error pages included. Only a 200 records the mobile.
				if (response.getStatusLine().getStatusCode() == 200) {
					getSharedPreferences(CommonUtils.MyPREFERENCES, MODE_PRIVATE).edit()
							.putString(CommonUtils.POSTFREEAD, Phone).commit();
				}
				return responseString;
			} catch (IOException e) {
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			CommonUtils.showAlertMessage("postFreeAd", Submit_FreeAd.this,
					"Response from Servers", result);
		}
	}
}
