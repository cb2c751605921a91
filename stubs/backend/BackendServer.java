package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the app's backend servers, which are not here: one small local HTTP server with the
 * endpoints the app calls, its state kept in memory. Each part of the app registers its
 * endpoints in its own class (see parts()). Run alone with the build's class path (README):
 * backend.BackendServer [port] (default 8765); tests start it through TestBackend.
 */
public final class BackendServer {
    /** One endpoint: answers a request with the response body (JSON). */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** A part of the backend: registers its endpoints and keeps its own state. */
    public interface Part {
        void register(BackendServer server);
    }

    /** A request as an endpoint sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        /** Status to answer with; an endpoint may change it. */
        public int status = 200;
        /** Headers to answer with; an endpoint may add to it. */
        public final Map<String, String> responseHeaders = new HashMap<>();
        /** Bytes to answer with instead of the returned text (a picture); an endpoint may set it. */
        public byte[] bytes;

        Request(String method, String path, String body, Map<String, String> query, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.query = query;
            this.headers = headers;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** The users, shared by every part. */
    public final Users users = new Users();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        for (Part part : parts()) {
            part.register(this);
        }
    }

    private static Part[] parts() {
        return new Part[]{
                new RidingPart(),
                new SignInPart(),
                new PayManagePart(),
                new HomePart(),
                new WalletPart(),
                new FudouPart(),
                new InteractPart(),
                new PagePart(),
                new StartUpPicPart(),
        };
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address, ending with "/". */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Request request = new Request(exchange.getRequestMethod(), path, read(exchange.getRequestBody()),
                parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders());
        Endpoint endpoint = endpoints.get(path);
        byte[] out;
        if (endpoint == null) {
            request.status = 404;
            out = ("{\"error\":\"no endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                out = endpoint.handle(request).getBytes(StandardCharsets.UTF_8);
                out = request.bytes != null ? request.bytes : out;
            } catch (Exception e) {
                request.status = 500;
                out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : request.responseHeaders.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(request.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + backend.url());
    }
}
