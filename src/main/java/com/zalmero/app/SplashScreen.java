/*
 * Shows a splash layout and warns by toast when offline. Loads the stored POSTFREEAD preference
 * into CommonUtils.SESSION_MOBILENO, then after ACTIVITY_START_TIME milliseconds opens
 * ViewPagerStyle1Activity and finishes itself.
 */
package com.zalmero.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zalmero.commomutils.CommonUtils;

/**
 * Activity as Splash Screen
 */
public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds, read when onCreate posts the runnable; it is public and static, so a
	 * change applies to later launches.
	 */
	public static long ACTIVITY_START_TIME = 2000;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_screen);

		if (!CommonUtils.IsNetworkAvailable(getApplicationContext())) {
			CommonUtils.DisplayToastMessage(getApplicationContext(),
					CommonUtils.INTERNET_CONNECTION_ERROR);
		}

		CommonUtils.sharedpreferences = getSharedPreferences(
				CommonUtils.MyPREFERENCES, MODE_PRIVATE);
		// Loaded before the delayed start so later screens can read it from CommonUtils; it is ""
		// when nothing is stored.
		CommonUtils.SESSION_MOBILENO = CommonUtils.sharedpreferences.getString(
				CommonUtils.POSTFREEAD, "");

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {

					// Any exception is shown as a toast, and the splash then stays open because
					// finish is skipped.
					CommonUtils.startActivity(getApplicationContext(),
							ViewPagerStyle1Activity.class);
					finish();

				} catch (Exception ex) {
					CommonUtils.DisplayToastMessage(getApplicationContext(),
							ex.toString());
				}
			}
		}, ACTIVITY_START_TIME);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending runnable, so leaving the splash before the 2000 ms have passed does
		// not launch the next screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
