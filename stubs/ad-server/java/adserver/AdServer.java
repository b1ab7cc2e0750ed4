/*
 * Stand-in for the cross-promotion ad server behind Splash.productsUrl and Splash.imageBaseUrl,
 * which can't be had here: a small HTTP server on 127.0.0.1 that serves the products list
 * (data/products.json) at /store/get_all_products.php and the icons (data/image/) at /store/image/.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AdServer {
	private final HttpServer server;

	private AdServer(File dataDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/store/get_all_products.php", exchange -> send(exchange, new File(dataDir, "products.json"), "application/json"));
		server.createContext("/store/image/", exchange -> send(exchange,
				new File(dataDir, "image/" + new File(exchange.getRequestURI().getPath()).getName()), "image/png"));
		server.start();
	}

	private static void send(com.sun.net.httpserver.HttpExchange exchange, File file, String type) throws IOException {
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Starts the server on a free port over the files in stubs/ad-server/data. */
	public static AdServer start() throws IOException {
		return new AdServer(new File("stubs/ad-server/data"));
	}

	/** The base URL, ending in "/store/". */
	public String storeUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/";
	}

	public void stop() {
		server.stop(0);
	}
}
