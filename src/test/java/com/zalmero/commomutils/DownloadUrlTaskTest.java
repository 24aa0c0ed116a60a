package com.zalmero.commomutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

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
		Boolean success;

		@Override
		public void downloadFinished(String requestTag, boolean isSuccess, String mData) {
			tag = requestTag;
			success = isSuccess;
			data = mData;
		}
	}

	private Caller fetch(DownloadUrlTask task, Caller caller) throws InterruptedException {
		task.setRequestTag("tag1");
		task.execute();
		for (int i = 0; i < 500 && caller.success == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("tag1", caller.tag);
		return caller;
	}

	@Test
	public void getAndPostReportTheBodyWithItsLinesJoined() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestMethod() + "\nline two").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
		try {
			Caller get = Robolectric.setupActivity(Caller.class);
			fetch(new DownloadUrlTask(get, new HttpGet(url)), get);
			assertTrue(get.success);
			assertEquals("GETline two", get.data);

			Caller post = Robolectric.setupActivity(Caller.class);
			fetch(new DownloadUrlTask(post, new HttpPost(url)), post);
			assertTrue(post.success);
			assertEquals("POSTline two", post.data);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionReportsFalseAndNull() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		Caller caller = Robolectric.setupActivity(Caller.class);
		fetch(new DownloadUrlTask(caller, new HttpGet("http://127.0.0.1:" + port + "/")), caller);
		assertFalse(caller.success);
		assertNull(caller.data);
	}
}
