package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement of the shop's back end, which can't be had here: a small HTTP server on localhost
 * written from the app's own calls. It answers the start-up downloads (configuration, block or
 * upgrade, rating) and the web services, computing every answer from its state (a {@link Store}
 * loaded from seed.json). Started by {@link #main} or in-process by tests with {@link #start()}.
 */
public class Backend {

    public static final int PORT = Integer.getInteger("backend.port", 18080);
    /** Base of the public and authenticated web services (urlBasePublic and urlServices). */
    public static final String WS = "/ws";

    /** What a route does with a request; the returned object is sent as JSON. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A file answer: bytes with their content type. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One call: its query and form fields, its session (on authenticated routes) and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final String sessionId;
        public final String authorization;
        public Store.Session session;

        Request(String method, String path, Map<String, String> params, String body, String sessionId, String authorization) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.sessionId = sessionId;
            this.authorization = authorization;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() || "null".equals(value) ? defaultValue : value;
        }

        public JsonObject user() {
            return session.user;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend sRunning;

    private final Store mStore;
    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, Boolean> mAuthenticated = new HashMap<>();

    Backend(Store store, int port) throws IOException {
        mStore = store;
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.createContext("/", this::serve);
        Routes.registerAll(this);
    }

    /** Starts the server on localhost (once per JVM) with a fresh state, and returns it. */
    public static synchronized Backend start() throws IOException {
        if (sRunning == null) {
            sRunning = new Backend(Store.load(), PORT);
            sRunning.mServer.start();
        } else {
            sRunning.reset();
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Back-end replacement listening on " + baseUrl());
    }

    public static String baseUrl() {
        return "http://localhost:" + PORT;
    }

    /** Puts the state back to the seed data. */
    public void reset() throws IOException {
        mStore.reset();
    }

    public Store store() {
        return mStore;
    }

    /** A route anyone may call (start-up files, login, anonymous contact, password recovery). */
    public void open(String path, Route route) {
        mRoutes.put(path, route);
        mAuthenticated.put(path, false);
    }

    /** A route that needs a live session and the Basic login:token credentials. */
    public void auth(String path, Route route) {
        mRoutes.put(path, route);
        mAuthenticated.put(path, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String sessionId = "";
        int matrix = rawPath.indexOf(";jsessionid=");
        if (matrix >= 0) {
            sessionId = rawPath.substring(matrix + ";jsessionid=".length());
            rawPath = rawPath.substring(0, matrix);
        }
        String path = URLDecoder.decode(rawPath, "UTF-8");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, body, sessionId,
                exchange.getRequestHeaders().getFirst("Authorization"));
        Object answer;
        int status = 200;
        try {
            String key = routeKey(path);
            Route route = mRoutes.get(key);
            if (route == null) {
                status = 404;
                answer = new Raw("text/plain", ("No route " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (mStore) {
                    if (mAuthenticated.get(key) && !authenticate(request)) {
                        answer = Routes.error("ERR_05", "Your session has expired, please log in again.");
                    } else {
                        answer = route.handle(request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes;
        String type;
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).bytes;
            type = ((Raw) answer).contentType;
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The password-recovery base ends with the country's environment; routes ignore it. A path in
     * a folder registered as a route ("/img/") goes to that route.
     */
    private String routeKey(String path) {
        if (path.startsWith("/account/")) {
            int services = path.indexOf("/services/");
            return services < 0 ? path : "/account" + path.substring(services);
        }
        int folder = path.indexOf('/', 1) + 1;
        return folder > 0 && mRoutes.containsKey(path.substring(0, folder)) ? path.substring(0, folder) : path;
    }

    private boolean authenticate(Request request) {
        if (request.authorization == null || !request.authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials = new String(Base64.getDecoder().decode(request.authorization.substring(6)), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            return false;
        }
        Store.Session session = mStore.liveSession(request.sessionId);
        if (session == null || !session.token.equals(credentials.substring(colon + 1))
                || !Store.str(session.user, "login").equalsIgnoreCase(credentials.substring(0, colon))) {
            return false;
        }
        request.session = session;
        return true;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
