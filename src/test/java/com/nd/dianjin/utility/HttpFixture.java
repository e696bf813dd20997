package com.nd.dianjin.utility;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A small HTTP server on 127.0.0.1 that serves bytes the test made, at /file. */
final class HttpFixture {

	final HttpServer server;
	/** Until released, the server holds the second half of the body back (ten seconds at most). */
	final CountDownLatch release = new CountDownLatch(1);

	HttpFixture(final byte[] body, final boolean hold) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			try {
				out.write(body, 0, body.length / 2);
				out.flush();
				if (hold) {
					release.await(10, TimeUnit.SECONDS);
				}
				out.write(body, body.length / 2, body.length - body.length / 2);
			} catch (Exception e) {
				// the client went away
			}
			exchange.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		release.countDown();
		server.stop(0);
	}
}
