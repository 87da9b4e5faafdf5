/*
 * Stand-in for the theme feed server, which cannot be had here: a small HTTP server on loopback
 * that lists the images of a folder as the feed's JSON array and serves them.
 *
 *   java stubs/feed/FeedServer.java FOLDER PORT
 *
 * GET /themes answers [{"url": "http://HOST/themes/FILE", "name": FILE without extension}, ...],
 * one entry per image file of FOLDER; GET /themes/FILE answers that file.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Feed: http://127.0.0.1:" + server.getAddress().getPort() + "/themes");
	}

	/** Starts serving folder on 127.0.0.1:port (0 picks a free port). */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/themes", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				List<File> images = images(folder);
				byte[] body = null;
				if (path.equals("/themes") || path.equals("/themes/")) {
					body = feed(images, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/themes/")
							.getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json");
				} else {
					File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
					if (images.contains(file)) {
						body = Files.readAllBytes(file.toPath());
					}
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
		return server;
	}

	private static List<File> images(File folder) {
		List<File> images = new ArrayList<File>();
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().matches(".+\\.(png|jpe?g|gif|webp)")) {
					images.add(file);
				}
			}
		}
		return images;
	}

	private static String feed(List<File> images, String base) {
		StringBuilder json = new StringBuilder("[");
		for (File image : images) {
			String file = image.getName();
			if (json.length() > 1) {
				json.append(',');
			}
			json.append("{\"url\":").append(quote(base + file))
					.append(",\"name\":").append(quote(file.substring(0, file.lastIndexOf('.')))).append('}');
		}
		return json.append(']').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
