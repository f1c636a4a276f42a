// Stand-in for the statistics server: accepts the library's GET requests on any path, prints one line
// per request (path, code, decoded JSON data) and answers 200.
// Run: java stubs/com/belvalix/redstatisticssdk/server/StatisticsServer.java [port]
package com.belvalix.redstatisticssdk.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StatisticsServer {
	/** The lines printed so far, for a test to read. */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public StatisticsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String line = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				line += " " + kv[0] + "=" + URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			System.out.println(line);
			received.add(line);
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StatisticsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8700);
	}
}
