/*
 * Stand-in for the app's web panel (NOTES.md, "stubs/"): an in-memory HTTP server on 127.0.0.1 that
 * serves every call that the app makes of its panel. Plain Java on the JDK's com.sun.net.httpserver,
 * on the test class path; tests and the start class run it in-process, main() runs it alone.
 * Each group of routes lives in a class of its own that registers itself through route().
 */
package com.ralvovio.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PanelServer {
    public static final Gson GSON = new Gson();

    /** Answers one request. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** One request: method, path, query and form parameters, headers and raw body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(exchange.getRequestURI().getRawQuery());
            List<String> type = headers.get("Content-Type");
            if (type != null && type.get(0).startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** One reply: status, content type, body and extra headers. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    public PanelServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Registers a route for a method ("GET", "POST", or "*" for any) and an exact path. */
    public PanelServer route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public PanelServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Route route = routes.get(call.method + " " + call.path);
            if (route == null) route = routes.get("* " + call.path);
            reply = route == null ? Reply.text(404, "text/plain", "no route " + call.path) : route.handle(call);
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        reply.headers.forEach(exchange.getResponseHeaders()::add);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) throws IOException {
        PanelServer server = new PanelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        new ConfigRoutes().register(server);
        PanelApi api = new PanelApi();
        if (args.length > 2) {
            api.addAccount(args[1], args[2]);
            api.addPlan(args[1], 1);
        }
        new SubscriptionRoutes(api::paid).register(api.register(server)).start();
        System.out.println("panel stand-in on " + server.url());
    }
}
