// Stand-in for the app's ad server (https://server.example/fileupload_webuystuff/), which can't be had
// here: a small working replacement on the JDK's HTTP server, serving the two pages the app posts
// multipart forms to.
// - fileUpload.php keeps the ad's fields under a new request number, saves its files into
//   FOLDER/<number>/, and answers "Request No: <number>".
// - CheckAdStatus.php answers, from what it holds, with the state of the ad whose reqNo was posted.
// Start: java stubs/server/AdServer.java [PORT] [FOLDER]  (http://127.0.0.1:PORT/, default 8765 and uploads)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {

	static final Map<String, Map<String, String>> ads = new ConcurrentHashMap<>();
	static final AtomicInteger lastReqNo = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path folder = Paths.get(args.length > 1 ? args[1] : "uploads");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fileUpload.php", exchange -> {
			String reqNo = String.valueOf(lastReqNo.incrementAndGet());
			Path dir = Files.createDirectories(folder.resolve(reqNo));
			Map<String, String> ad = fields(exchange, dir);
			ads.put(reqNo, ad);
			answer(exchange, "Request No: " + reqNo);
		});
		server.createContext("/CheckAdStatus.php", exchange -> {
			String reqNo = fields(exchange, null).get("reqNo");
			Map<String, String> ad = ads.get(reqNo);
			answer(exchange, ad == null ? "No ad has request number " + reqNo
					: "Ad " + reqNo + " \"" + ad.get("adTitle") + "\" by " + ad.get("name")
							+ " is received with " + ad.getOrDefault("files", "no files") + ", awaiting review");
		});
		server.start();
		System.out.println("ad server stand-in on http://127.0.0.1:" + port + "/, files in " + folder);
	}

	/**
	 * Reads a multipart/form-data body: text parts become fields; file parts are saved into dir
	 * (when given) and their names listed under "files".
	 */
	static Map<String, String> fields(HttpExchange exchange, Path dir) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return fields;
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0];
		// ISO-8859-1 keeps one char a byte, so file contents survive the split.
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (part.startsWith("--") || end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			String content = part.substring(end + 4, part.length() - 2);
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (filename == null) {
				fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else if (dir != null) {
				String file = Paths.get(filename).getFileName().toString();
				Files.write(dir.resolve(file), content.getBytes(StandardCharsets.ISO_8859_1));
				fields.merge("files", file, (a, b) -> a + ", " + b);
			}
		}
		return fields;
	}

	static String attribute(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
