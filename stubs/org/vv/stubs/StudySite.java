/*
 * Stand-in for the study website that StudyCatelogActivity and StudyContentActivity read with
 * jsoup. That site can't be reached here, so this loopback HTTP server serves its pages from the
 * HTML files beside this class (site/), and the JVM's HTTP proxy is pointed at it: the URLs in the
 * app stay as written, and each request's path picks the file. Paths ending in "/" serve
 * index.html; a path with no file gets 404.
 */
package org.vv.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StudySite {

	/**
	 * Starts the server on a free loopback port and makes it the JVM's HTTP proxy.
	 */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/")) {
				path += "index.html";
			}
			try (InputStream page = StudySite.class.getResourceAsStream("site" + path)) {
				byte[] body = page == null ? new byte[0] : page.readAllBytes();
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(body);
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
