/*
 * Exercises PostFreeAd's file list and the Submit_FreeAd form. Each pick writes a real temporary
 * file, clicks the gallery button, and answers the chooser with a content uri on the test's own
 * provider. That provider gives the file's path back as the data column. The tests read the
 * preview text and list rows, confirm removals, hit the eight-file limit, and post the form to a
 * LocalServer.
 */
package com.zalmero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostFreeAdTest {

	/** The host's media store: answers the _data column with the path that the uri holds. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining ContentProvider methods are inert, since only query is used.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each test gets a fresh folder, so picked file names never collide between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity main;

	@Before
	public void setUp() {
		// The provider is registered under media.test before the activity starts, so the uris
		// built in pick resolve to Media.
		Robolectric.setupContentProvider(Media.class, "media.test");
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * The file holds "content of" plus its name, so the upload body can later be searched for it.
	 * The method returns the file's path.
	 */
	private String pick(String name) throws IOException {
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("content of " + name).getBytes("UTF-8"));
		}
		main.findViewById(R.id.btnGalleryPickMul).performClick();
		// The picker is opened through a chooser intent, and its result is fed back as if the
		// chosen app had returned the uri.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media.test" + file.getPath())));
		shadowOf(Looper.getMainLooper()).idle();
		return file.getPath();
	}

	private String preview() {
		return ((TextView) main.findViewById(R.id.preview)).getText().toString();
	}

	private String row(int position) {
		ListView list = (ListView) main.findViewById(R.id.ListView);
		// The row view is built straight from the adapter rather than relying on laid-out
		// children.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.FilePath)).getText().toString();
	}

	@Test
	public void picksAreListedAndOtherFilesRefused() throws IOException {
		pick("photo.jpg");
		pick("clip.mp4");
		assertEquals("Total Selected Items : 2", preview());
		assertEquals("photo.jpg", row(0));
		assertEquals("clip.mp4", row(1));

		// A .txt file is refused with a toast and leaves the list at two.
		pick("notes.txt");
		assertEquals("Invalid File", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) main.findViewById(R.id.ListView)).getCount());

		ShadowToast.reset();
		main.findViewById(R.id.btnGalleryPickMul).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://documents.test/1")));
		assertEquals("Invalid File", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yesRemovesAPickAndTheLastLeavesPreview() throws IOException {
		pick("photo.jpg");
		pick("clip.mp4");
		ListView list = (ListView) main.findViewById(R.id.ListView);

		// Clicking row 0 opens a confirmation, and its positive button removes that pick.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Total Selected Items : 1", preview());
		assertEquals("clip.mp4", row(0));

		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With nothing left, the preview shows its Preview text instead of a zero count.
		assertEquals("Preview", preview());
	}

	@Test
	public void nextStartsTheFormForUpToEightFiles() throws IOException {
		pick("photo.jpg");
		main.findViewById(R.id.btnNext).performClick();
		assertEquals(Submit_FreeAd.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Picks 2 to 9 add eight more for nine in all, one over the limit, so Next shows a toast
		// and starts nothing.
		for (int i = 2; i <= 9; i++) {
			pick("photo" + i + ".jpg");
		}
		main.findViewById(R.id.btnNext).performClick();
		assertEquals("Select upto 8 files only.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void formPostsFieldsAndFilesAndKeepsTheMobileNumber() throws Exception {
		pick("photo.jpg");
		pick("clip.mp4");
		main.findViewById(R.id.btnNext).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();

		try (LocalServer server = new LocalServer("Request No: 7")) {
			// The form is built after the server exists because it reads the ad server address
			// when it is created.
			Submit_FreeAd form = Robolectric.buildActivity(Submit_FreeAd.class, next).setup().get();
			String[][] fields = { { "Name", "Asha" }, { "Email", "bad-email" }, { "Mobile", "9876543210" },
					{ "AdTitle", "Old bike" }, { "Description", "Runs well" } };
			int[] ids = { R.id.editText_Name, R.id.editText_Email, R.id.editText_Mobile,
					R.id.editText_AdTitle, R.id.editText_Description };
			for (int i = 0; i < ids.length; i++) {
				((EditText) form.findViewById(ids[i])).setText(fields[i][1]);
			}
			form.findViewById(R.id.button_Submit).performClick();
			// The email at index 1 is invalid, so nothing may be posted and that field carries the
			// error.
			server.assertNothingPosted();
			assertEquals("Invalid Email", ((EditText) form.findViewById(R.id.editText_Email)).getError());

			((EditText) form.findViewById(R.id.editText_Email)).setText("asha@mail.com");
			form.findViewById(R.id.button_Submit).performClick();
			assertEquals("Request No: 7", LocalServer.waitForAlert());

			String request = server.requests.get(0);
			assertTrue(request.startsWith("POST /fileUpload.php"));
			for (String value : new String[] { "Asha", "asha@mail.com", "9876543210", "Old bike",
					"Runs well", "filename=\"photo.jpg\"", "content of photo.jpg", "filename=\"clip.mp4\"" }) {
				assertTrue(value, request.contains(value));
			}
			// The preferences are read by their literal names to confirm that the 200 reply stored
			// the posted mobile.
			assertEquals("9876543210", RuntimeEnvironment.getApplication()
					.getSharedPreferences("MyPrefs", 0).getString("POSTFREEAD", null));
		}
	}
}
