// Stand-in for the app's content server, which can't be had here: on the JDK's own HTTP server it
// answers the message list's GET with a JSON file in the shape that JokesInfo reads. The hosts
// file beside it points content-server.example at this machine.
// Run: java stubs/server/contentserver/ContentServer.java stubs/server/messages.json
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {
	static final String PATH = "/lwp/index.php/c_sms_api_samsung/get_quote_love_hot";

	public static HttpServer start(String messagesJson) throws IOException {
		byte[] body = messagesJson.getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext(PATH, exchange -> {
			boolean found = exchange.getRequestMethod().equals("GET")
					&& exchange.getRequestURI().getPath().equals(PATH);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Files.readString(Path.of(args[0])));
		System.out.println("content server on port 80, serving " + args[0]);
	}
}
