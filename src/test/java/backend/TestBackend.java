package backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

/**
 * Starts the backend stand-in for a test and points the app's domain table at it. Every test of
 * a JVM gets the port of the first one, since the app keeps some addresses in static fields and
 * Robolectric keeps those across test classes.
 */
public final class TestBackend {
    private static final String PROPERTY = "tdns.default_prod_dns";

    private TestBackend() {
    }

    public static BackendServer start() throws IOException {
        String url = System.getProperty(PROPERTY);
        BackendServer server = BackendServer.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    /** The page at url, as the web-app engine loads it; fails unless the server answers 200. */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
