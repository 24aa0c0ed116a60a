package com.zalmero.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A server on 127.0.0.1 for the tests: it keeps each request it is sent, as its method, path and
 * body, answers with the given status and text, and points the app's ad server setting at itself.
 */
public class LocalServer implements AutoCloseable {

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public LocalServer(final String answer) throws IOException {
		this(200, answer);
	}

	public LocalServer(final int status, final String answer) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
					+ body.toString("ISO-8859-1"));
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.setProperty("adserver.url", url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void close() {
		server.stop(0);
		System.clearProperty("adserver.url");
	}

	/** Gives a task that should not have started time to post, then checks that nothing came. */
	void assertNothingPosted() throws InterruptedException {
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(requests.isEmpty());
	}

	/** Runs the main looper until the condition holds, as background tasks finish. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for the alert that follows a task's progress dialog, and returns its message. */
	static String waitForAlert() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
