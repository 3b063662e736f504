/*
 * Local HTTP server for tests. It records each request's body and Content-Type, counts requests,
 * and answers with whatever status and body answer() last set. The fields are volatile because the
 * handler runs on the server's thread while the test reads them.
 */
package jp.valtelor.tomiesan;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** A test's HTTP server on 127.0.0.1: every request gets the status and body set last. */
public class AnswerServer implements AutoCloseable {
	private final HttpServer server;
	public volatile String lastBody;
	public volatile String lastContentType;
	public volatile int requests;
	public volatile int status;
	public volatile String body;

	public AnswerServer(int port, int firstStatus, String firstBody) throws IOException {
		answer(firstStatus, firstBody);
		// Passing port 0 lets the system pick a free port, which port() then reports.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", e -> {
			// The \A delimiter makes next() return the whole stream as one token. An empty body
			// has no token, hence the hasNext check.
			try (InputStream in = e.getRequestBody(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				lastBody = sc.hasNext() ? sc.next() : "";
			}
			lastContentType = e.getRequestHeaders().getFirst("Content-Type");
			requests++;
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			e.sendResponseHeaders(status, out.length);
			try (OutputStream os = e.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	public void answer(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
