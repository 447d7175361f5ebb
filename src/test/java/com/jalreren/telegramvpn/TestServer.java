package com.jalreren.telegramvpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * A local server on 127.0.0.1 that the app reaches through base.url, answering every GET with the
 * status and body set here.
 */
public class TestServer {

    static volatile int status = 200;
    static volatile String body = "[]";
    private static HttpServer server;

    static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.setProperty("base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        status = 200;
        body = "[]";
    }

    /**
     * n proxies in the server's JSON, each on its own port.
     */
    static String proxies(int n) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            json.append(i == 0 ? "" : ",").append("{\"link\":\"tg://proxy?server=s").append(i)
                    .append("\",\"country\":\"germany\",\"port\":\"").append(1000 + i)
                    .append("\",\"date\":\"2020-01-01T00:00:00\",\"status\":\"online\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Runs the main looper until the condition holds, as the app's threads post to it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
