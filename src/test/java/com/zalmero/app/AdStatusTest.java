/*
 * Drives the AdStatus screen through MainActivity against a LocalServer: each test opens the
 * screen, fills six fields and reads the alert that follows a submit. One test checks that an
 * invalid field blocks the post, that a valid form sends every named part, and that OK clears all
 * six fields. The other checks the HTTPS address, a 500 reply that keeps the form, and an offline
 * submit that never reaches the server.
 */
package com.zalmero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdStatusTest {

	/**
	 * These ids are in the same order as the names and values arrays, so index i pairs a field
	 * with its part name and value.
	 */
	private static final int[] FIELDS = { R.id.editText_ReqNo, R.id.editText_Name, R.id.editText_Email,
			R.id.editText_Mobile, R.id.editText_StuffName, R.id.editText_Query };

	private static MainActivity form(String[] values) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_AdStatus).performClick();
		// The fragment transaction commits asynchronously, so the main looper is idled to attach
		// AdStatus's views before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) main.findViewById(FIELDS[i])).setText(values[i]);
		}
		return main;
	}

	@Test
	public void checkPostsTheSixFieldsOnlyWhenValid() throws Exception {
		try (LocalServer server = new LocalServer("{}")) {
			// Index 1 is the empty name, so the first submit must fail validation.
			String[] values = { "41", "", "ravi@mail.com", "9876543210", "Old bike", "Is it live?" };
			MainActivity main = form(values);

			main.findViewById(R.id.button_Submit).performClick();
			server.assertNothingPosted();
			assertEquals("Invalid Name", ((EditText) main.findViewById(R.id.editText_Name)).getError());

			((EditText) main.findViewById(R.id.editText_Name)).setText("Ravi");
			main.findViewById(R.id.button_Submit).performClick();
			assertEquals("Send Successfully", LocalServer.waitForAlert());
			String request = server.requests.get(0);
			assertTrue(request.startsWith("POST /CheckAdStatus.php"));
			String[] names = { "reqNo", "name", "email", "mobile", "stuffName", "query" };
			values[1] = "Ravi";
			for (int i = 0; i < names.length; i++) {
				assertTrue(names[i], request.contains("name=\"" + names[i] + "\""));
				// This only checks that each value appears somewhere in the body, not which part
				// holds it.
				assertTrue(values[i], request.contains(values[i]));
			}

			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int id : FIELDS) {
				assertEquals("", ((EditText) main.findViewById(id)).getText().toString());
			}
		}
	}

	@Test
	public void checkTellsAFailureOverHttpsAndKeepsTheForm() throws Exception {
		assertTrue(new AdStatus().URL.startsWith("https://"));
		try (LocalServer server = new LocalServer(500, "")) {
			MainActivity main = form(new String[] { "41", "Ravi", "ravi@mail.com", "9876543210", "Old bike", "?" });
			main.findViewById(R.id.button_Submit).performClick();
			assertEquals("Error occurred! Http Status Code: 500", LocalServer.waitForAlert());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Ravi", ((EditText) main.findViewById(R.id.editText_Name)).getText().toString());

			ShadowAlertDialog.reset();
			// With no active network the submit is refused before posting, so the server still
			// holds just the one earlier request.
			shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			main.findViewById(R.id.button_Submit).performClick();
			assertEquals("Internet connection is invalid", LocalServer.waitForAlert());
			assertEquals(1, server.requests.size());
		}
	}
}
