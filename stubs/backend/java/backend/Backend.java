// Part of the backend replacement for local runs and tests: the in-memory HTTP server that
// stands in for the app's REST backend (routes of UserApi and QuizApi).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
    public final long startMillis = System.currentTimeMillis();
    public final Store store;
    public final QuizData quizzes;

    /** "METHOD path" to route; a path ending in "*" matches every path that starts with the rest. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** "METHOD path" (or a prefix ending in "*") of requests whose connection is dropped unanswered, as a network failure would. */
    private final Set<String> dropped = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        store = new Store(this);
        quizzes = new QuizData(this);
        UserApi.register(this);
        QuizApi.register(this);
    }

    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Puts the route that wrap makes of the own one (for the method and path) in its place until the handle closes. */
    public AutoCloseable replace(String method, String path, Function<Route, Route> wrap) {
        Route own = routes.get(method + " " + path);
        on(method, path, wrap.apply(own));
        return () -> on(method, path, own);
    }

    /** Drops the requests ("METHOD path", or a prefix ending in "*") unanswered until the handle closes. */
    public AutoCloseable drop(String... requests) {
        dropped.addAll(Arrays.asList(requests));
        return () -> dropped.removeAll(Arrays.asList(requests));
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::serve);
        b.executor = Executors.newFixedThreadPool(4);
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private Route find(String method, String path) {
        Route r = routes.get(method + " " + path);
        if (r != null) return r;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath();
        for (String d : dropped) {
            if (d.endsWith("*") ? key.startsWith(d.substring(0, d.length() - 1)) : key.equals(d)) {
                ex.close();
                return;
            }
        }
        Reply reply;
        try {
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            Route route = find(req.method, req.path);
            if (route == null) {
                reply = Reply.message(404, "Not found: " + req.method + " " + req.path);
            } else {
                reply = route.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", 400);
            o.addProperty("message", "Bad request: " + e);
            reply = Reply.json(400, o);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = start(port);
        System.out.println("Backend replacement listening on " + b.url());
        Thread.currentThread().join();
    }
}
