/*
 * Runs DownloadUrlTask with a GET and a POST against a LocalServer, and against a closed port. A
 * Caller activity records the callback's tag, success flag and data. The flag starts null, so a
 * non-null value marks that the report has arrived.
 */
package com.zalmero.commomutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalmero.app.LocalServer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadUrlTaskTest {

	/** An Activity that takes the task's report, as a caller does. */
	public static class Caller extends Activity implements DownloadUrlCallbackInterface {
		String tag, data;
		/**
		 * Boolean rather than boolean, so null can mean that no report has come yet.
		 */
		Boolean success;

		@Override
		public void downloadFinished(String requestTag, boolean isSuccess, String mData) {
			tag = requestTag;
			success = isSuccess;
			data = mData;
		}
	}

	private void fetch(DownloadUrlTask task, Caller caller) throws InterruptedException {
		task.setRequestTag("tag1");
		task.execute();
		// Idles the main looper until the task has reported.
		LocalServer.waitFor(() -> caller.success != null);
		assertEquals("tag1", caller.tag);
	}

	@Test
	public void getAndPostReportTheBodyWithItsLinesJoined() throws Exception {
		try (LocalServer server = new LocalServer("line one\nline two")) {
			Caller get = Robolectric.setupActivity(Caller.class);
			fetch(new DownloadUrlTask(get, new HttpGet(server.url() + "page")), get);
			assertTrue(get.success);
			// The newline is gone from the data, so lines are joined with no separator.
			assertEquals("line oneline two", get.data);
			assertTrue(server.requests.get(0).startsWith("GET /page"));

			Caller post = Robolectric.setupActivity(Caller.class);
			fetch(new DownloadUrlTask(post, new HttpPost(server.url() + "page")), post);
			assertTrue(post.success);
			assertEquals("line oneline two", post.data);
			assertTrue(server.requests.get(1).startsWith("POST /page"));
		}
	}

	@Test
	public void refusedConnectionReportsFalseAndNull() throws Exception {
		// Starting a server and stopping it at once leaves a port that refuses connections.
		LocalServer closed = new LocalServer("");
		closed.close();
		Caller caller = Robolectric.setupActivity(Caller.class);
		fetch(new DownloadUrlTask(caller, new HttpGet(closed.url())), caller);
		assertFalse(caller.success);
		assertNull(caller.data);
	}
}
