package com.dalbevan.android.magazine.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * STAND-IN for the publisher's library server, which this project can't reach: serves one feed
 * file on every path of this machine's loopback address, with the file's time as Last-Modified,
 * and answers a matching If-Modified-Since with 304 Not Modified.
 *
 * Run: java -cp target/classes com.dalbevan.android.magazine.server.LibraryServer FEED_FILE [PORT]
 */
public class LibraryServer {
    private final HttpServer _server;
    private final File _feedFile;

    /**
     * Starts serving at once; port 0 takes a free port.
     */
    public LibraryServer(File feedFile, int port) throws IOException {
        _feedFile = feedFile;
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::serve);
        _server.start();
    }

    public int getPort() {
        return _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    Instant.ofEpochMilli(_feedFile.lastModified()).atOffset(ZoneOffset.UTC));
            if (lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            byte[] feed = Files.readAllBytes(_feedFile.toPath());
            exchange.getResponseHeaders().set("Last-Modified", lastModified);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, feed.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(feed);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        LibraryServer server = new LibraryServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Library server on port " + server.getPort() + ", serving " + args[0]);
    }
}
