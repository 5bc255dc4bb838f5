package routeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the route API server (a server that can't be had here): an HTTP server on 127.0.0.1
 * with a port chosen at start. POST /agents/route-updates keeps each JSON fix sent with the right
 * Bearer token (401 otherwise); GET /routes/mine/current answers the route its runner has set as
 * current ({"data":{"id":..,"route_status":..}}, or null when there is none), or 401 for a wrong
 * token. Standalone: java -cp target/classes routeapi.RouteApiServer TOKEN [ROUTE_ID [STATUS]].
 */
public final class RouteApiServer {

    private final HttpServer server;
    private final String token;
    private final List<String> fixes = new ArrayList<>();
    private volatile String currentRouteId;
    private volatile String currentRouteStatus;

    public RouteApiServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/agents/route-updates", this::routeUpdate);
        server.createContext("/routes/mine/current", this::currentRoute);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The route the server reports as the driver's current one; a null id means none. */
    public void setCurrentRoute(String routeId, String status) {
        currentRouteId = routeId;
        currentRouteStatus = status;
    }

    public synchronized List<String> fixes() {
        return new ArrayList<>(fixes);
    }

    public void stop() {
        server.stop(0);
    }

    private boolean authorized(HttpExchange exchange) {
        return ("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private void routeUpdate(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "");
        } else if (!authorized(exchange)) {
            reply(exchange, 401, "{\"message\":\"Unauthenticated.\"}");
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                fixes.add(body);
            }
            reply(exchange, 201, "{\"status\":\"ok\"}");
        }
    }

    private void currentRoute(HttpExchange exchange) throws IOException {
        String id = currentRouteId;
        if (!authorized(exchange)) {
            reply(exchange, 401, "{\"message\":\"Unauthenticated.\"}");
        } else if (id == null) {
            reply(exchange, 200, "null");
        } else {
            reply(exchange, 200, "{\"data\":{\"id\":\"" + id + "\",\"route_status\":\"" + currentRouteStatus + "\"}}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RouteApiServer server = new RouteApiServer(args.length > 0 ? args[0] : "token");
        server.setCurrentRoute(args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : "in_progress");
        System.out.println("route API stand-in listening on " + server.baseUrl());
    }
}
