/*
 * Checks shared helpers on their own: RegisterJSONParser's reply parsing, CommonUtils.isValid for
 * each rule key, ValidateNotEmpty setting and clearing a field error, and showAlertMessage calling
 * back its activity. No server is used; fields are built on the application context.
 */
package com.zalmero.commomutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.zalmero.json.RegisterJSONParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** An Activity that takes the alert's buttons, as a caller of showAlertMessage does. */
	public static class Caller extends Activity implements AlertButtonCallbacks {
		/**
		 * Holds the tag of the last positive press; the negative callback records nothing.
		 */
		String pressed;

		@Override
		public void alertDialogPositiveButtonPressed(String requestTag) {
			pressed = requestTag;
		}

		@Override
		public void alertDialogNegativeButtonPressed(String requestTag) {
		}
	}

	/**
	 * Wraps the text in a fresh EditText so isValid can be tried with a plain string.
	 */
	private static boolean valid(String text, String key) {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setText(text);
		return CommonUtils.isValid(field, key);
	}

	@Test
	public void registerReplyGivesTheResultAndMessage() {
		RegisterJSONParser parser = new RegisterJSONParser();
		assertTrue(parser.parse("{\"RegisterUser\":{\"Error\":false,\"Message\":\"Welcome\"}}"));
		assertEquals("Welcome", parser.getMessage());
		assertFalse(parser.parse("{\"RegisterUser\":{\"Error\":true,\"Message\":\"Taken\"}}"));
		assertEquals("Taken", parser.getMessage());

		// Each failing case follows a successful parse, so the check shows that a null or
		// unparsable reply sets the message to Error Signing Up, whatever was there before.
		parser.parse("{\"RegisterUser\":{\"Error\":false}}");
		assertFalse(parser.parse(null));
		assertEquals("Error Signing Up", parser.getMessage());
		parser.parse("{\"RegisterUser\":{\"Error\":false}}");
		assertFalse(parser.parse("not json"));
		assertEquals("Error Signing Up", parser.getMessage());
	}

	@Test
	public void fieldRulesFollowTheirKeys() {
		// Text with spaces around it passes while all-space text fails, so blank text counts as
		// empty.
		assertTrue(valid(" x ", CommonUtils.VALIDATE_NOT_EMPTY));
		assertFalse(valid("   ", CommonUtils.VALIDATE_NOT_EMPTY));

		assertTrue(valid("ravi.k@mail.co.in", CommonUtils.VALIDATE_ERROR_EMAIL));
		assertFalse(valid("ravi@mail", CommonUtils.VALIDATE_ERROR_EMAIL));
		// VALIDATE_ERROR_MANDATORY has the email key's text, so it checks an email too.
		assertFalse(valid("anything", CommonUtils.VALIDATE_ERROR_MANDATORY));

		assertTrue(valid("9876543210", CommonUtils.VALIDATE_ERROR_PHONE));
		// A ten-digit number passes; a space or an eleventh digit makes it fail.
		assertFalse(valid("98765 43210", CommonUtils.VALIDATE_ERROR_PHONE));
		assertFalse(valid("98765432101", CommonUtils.VALIDATE_ERROR_PHONE));

		// These sit at the boundaries: 15 and 20 characters pass, 14 and 19 fail.
		assertTrue(valid("fifteen letters", CommonUtils.MIN_15_CHAR));
		assertFalse(valid("fourteen chars", CommonUtils.MIN_15_CHAR));
		assertTrue(valid("twenty characters!!!", CommonUtils.MIN_20_CHAR));
		assertFalse(valid("nineteen characters", CommonUtils.MIN_20_CHAR));

		// An unknown key gives false rather than throwing.
		assertFalse(valid("text", "no such rule"));
	}

	@Test
	public void validateNotEmptySetsAndClearsTheError() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// An empty field fails and takes the given message as its error; valid text then clears
		// the error to null.
		assertFalse(CommonUtils.ValidateNotEmpty(field, CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Name"));
		assertEquals("Invalid Name", field.getError());
		field.setText("Ravi");
		assertTrue(CommonUtils.ValidateNotEmpty(field, CommonUtils.VALIDATE_NOT_EMPTY, "Invalid Name"));
		assertNull(field.getError());
	}

	@Test
	public void alertCallsBackTheActivityUnlessItIsFinishing() {
		Caller caller = Robolectric.setupActivity(Caller.class);
		CommonUtils.showAlertMessage("tag1", caller, "Title", "Message");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tag1", caller.pressed);

		// Reset so the null check below sees only dialogs shown after this point.
		ShadowAlertDialog.reset();
		// Once the activity is finishing, showAlertMessage shows no dialog.
		caller.finish();
		CommonUtils.showAlertMessage("tag2", caller, "Title", "Message");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
