/*
 * Stand-in of the shop backend, for running and testing the app. The real server behind
 * WebDataProvider/IWebAPI can't be had, so this small replacement serves the IWebAPI paths under
 * /api/ on a loopback port (JDK com.sun.net.httpserver + Gson), computing every answer from the
 * request and its in-memory state (ShopState, loaded from shop-data.json), and serves the
 * placeholder images of the data under /img/. Errors are answered the way the app reads them:
 * HTTP 200 with success=false and a numeric code.
 *
 * Run alone:  java -cp <classes>:<gson.jar> shopserver.ShopServer [port]
 *             (or -Dshop.server.port=PORT; 0 = a free port; default 8080)
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ShopServer {

    public static final String PORT_PROPERTY = "shop.server.port";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopState state = new ShopState();
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/api/", this::api);
        http.createContext("/img/", this::image);
        new AccountApi(this).register(routes);
        new CatalogApi(this).register(routes);
        new BasketApi(this).register(routes);
    }

    // ---------------------------------------------------------------- the API for tests

    /** Starts a server on the port (0 = a free port), with the data freshly loaded. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server: can't listen on port " + port, e);
        }
    }

    /** Starts on the port of the system property shop.server.port (default 8080). */
    public static ShopServer start() {
        return start(Integer.parseInt(System.getProperty(PORT_PROPERTY, "8080")));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://localhost:PORT */
    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /** http://localhost:PORT/api/ : the base URL of the app's Retrofit client. */
    public String apiUrl() {
        return baseUrl() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The whole state; lock on it while reading it from another thread. */
    public ShopState state() {
        return state;
    }

    /** The last SMS code "sent" to the phone (any format of the same digits), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(ShopState.digits(phone));
        }
    }

    /** The last SMS code "sent" to any phone, or null. */
    public String lastSmsCode() {
        synchronized (state) {
            String last = null;
            for (String code : state.smsCodes.values()) last = code;
            return last;
        }
    }

    public ShopState.User user(String email) {
        synchronized (state) {
            return state.userByEmail(email);
        }
    }

    public String tokenOf(String email) {
        ShopState.User u = user(email);
        return u == null ? null : u.token;
    }

    public List<ShopState.Order> orders(String email) {
        synchronized (state) {
            ShopState.User u = state.userByEmail(email);
            return u == null ? Collections.emptyList() : state.ordersOf(u);
        }
    }

    public List<ShopState.Order> allOrders() {
        synchronized (state) {
            return new ArrayList<>(state.orders);
        }
    }

    public ShopState.Order order(int number) {
        synchronized (state) {
            return state.order(number);
        }
    }

    /**
     * What the shop's back office does to an order: 0 new, 1 confirmed, 2 paid, 3 completed
     * (returnable), 4 packing, 5 sent, 6 returned.
     */
    public boolean setOrderStatus(int number, int status) {
        synchronized (state) {
            ShopState.Order o = state.order(number);
            if (o == null) return false;
            o.status = status;
            return true;
        }
    }

    public List<JsonObject> refunds() {
        synchronized (state) {
            return new ArrayList<>(state.refunds);
        }
    }

    /** Basket rows of a registered user. */
    public List<ShopState.Line> basketLines(String email) {
        synchronized (state) {
            ShopState.Cart c = state.carts.get("user:" + emailOf(email));
            return c == null ? Collections.emptyList() : new ArrayList<>(c.lines);
        }
    }

    /** Basket rows of a guest device (device id as the app sends it). */
    public List<ShopState.Line> deviceBasketLines(String deviceId) {
        synchronized (state) {
            ShopState.Cart c = state.carts.get("device:" + deviceId);
            return c == null ? Collections.emptyList() : new ArrayList<>(c.lines);
        }
    }

    public List<Integer> favourites(String email) {
        synchronized (state) {
            List<Integer> f = state.favourites.get("user:" + emailOf(email));
            return f == null ? Collections.emptyList() : new ArrayList<>(f);
        }
    }

    public List<Integer> deviceFavourites(String deviceId) {
        synchronized (state) {
            List<Integer> f = state.favourites.get("device:" + deviceId);
            return f == null ? Collections.emptyList() : new ArrayList<>(f);
        }
    }

    /** Newsletter subscription of the user: "0" men, "1" women, "2" both, "" none. */
    public String subscription(String email) {
        ShopState.User u = user(email);
        return u == null ? null : u.subscription;
    }

    /** Product ids whose price the user follows. */
    public Set<Integer> priceMonitoring(String email) {
        synchronized (state) {
            ShopState.User u = state.userByEmail(email);
            return u == null ? Collections.emptySet() : new LinkedHashSet<>(u.priceMonitoring);
        }
    }

    /** Requests for a reserved/coming size (bodies as sent). */
    public List<JsonObject> sizeMonitoringRequests() {
        synchronized (state) {
            return new ArrayList<>(state.sizeMonitoring);
        }
    }

    /** Buy-in-one-click requests (bodies as sent). */
    public List<JsonObject> oneClickOrders() {
        synchronized (state) {
            return new ArrayList<>(state.oneClickOrders);
        }
    }

    /** Push (messaging) tokens bound to the user. */
    public List<String> pushTokens(String email) {
        synchronized (state) {
            ShopState.User u = state.userByEmail(email);
            return u == null ? Collections.emptyList() : new ArrayList<>(u.pushTokens);
        }
    }

    /** Mails the server "sent" (password recovery, e-mail confirmation), as "to: subject". */
    public List<String> sentMails() {
        synchronized (state) {
            return new ArrayList<>(state.sentMails);
        }
    }

    /** When true, new accounts can't log in (code 1044) until confirmEmail. Default false. */
    public void setEmailConfirmationRequired(boolean required) {
        synchronized (state) {
            state.emailConfirmationRequired = required;
        }
    }

    /** What the link in the confirmation mail does. */
    public boolean confirmEmail(String email) {
        synchronized (state) {
            ShopState.User u = state.userByEmail(email);
            if (u == null) return false;
            u.emailConfirmed = true;
            return true;
        }
    }

    /** Every request served so far, as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static String emailOf(String email) {
        return email == null ? "" : email.trim();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(System.getProperty(PORT_PROPERTY, "8080"));
        ShopServer s = start(port);
        System.out.println("Shop server stand-in: " + s.apiUrl() + " (images under " + s.baseUrl() + "/img/); Ctrl+C stops it");
    }

    // ---------------------------------------------------------------- HTTP

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring("/api/".length());
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String method = ex.getRequestMethod().toUpperCase();
        String raw = ex.getRequestURI().getRawQuery();
        String logged;
        try {
            logged = raw == null ? "" : "?" + URLDecoder.decode(raw, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            logged = "?" + raw;
        }
        synchronized (requests) {
            requests.add(method + " " + path + logged);
        }
        Function<Req, JsonElement> route = routes.get(method + " " + path);
        int status = 200;
        JsonElement answer;
        if (route == null) {
            status = 404;
            answer = Req.error(404, "Unknown API path: " + method + " " + path);
        } else {
            try {
                Req req = new Req(this, method, path, raw, readAll(ex.getRequestBody()));
                synchronized (state) {
                    answer = route.apply(req);
                }
            } catch (RuntimeException e) {
                status = 500;
                answer = Req.error(500, "Server error: " + e);
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes = null;
        if (name.matches("[A-Za-z0-9_.-]+")) {
            try (InputStream in = ShopServer.class.getResourceAsStream("img/" + name)) {
                if (in != null) bytes = readAll(in);
            }
        }
        if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/png", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- a request and JSON helpers

    /** One request: query parameters (UTF-8), the JSON body, and answer helpers. */
    static final class Req {
        final ShopServer server;
        final ShopState st;
        final String method, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final JsonElement body;

        Req(ShopServer server, String method, String path, String rawQuery, byte[] body) {
            this.server = server;
            this.st = server.state;
            this.method = method;
            this.path = path;
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                    query.put(k, v);
                }
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement parsed = JsonNull.INSTANCE;
            if (!text.isEmpty()) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    parsed = new JsonPrimitive(text);
                }
            }
            this.body = parsed;
        }

        /** A query parameter, null when absent. */
        String q(String name) {
            return query.get(name);
        }

        JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A body field as text (numbers and booleans too), null when absent or null. */
        String b(String name) {
            JsonElement e = obj().get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The first present body field of the names. */
        String b(String... names) {
            for (String n : names) {
                String v = b(n);
                if (v != null) return v;
            }
            return null;
        }

        int bInt(String name, int def) {
            String v = b(name);
            try {
                return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bBool(String name) {
            return "true".equalsIgnoreCase(b(name));
        }

        /** 0 ru, 1 uk, from the lang parameter or body field ("1" = Ukrainian). */
        int lang() {
            String l = q("lang");
            if (l == null) l = b("lang");
            return "1".equals(l) || "uk".equalsIgnoreCase(l) || "ua".equalsIgnoreCase(l) ? 1 : 0;
        }

        /** The absolute URL of an image path of the data ("img/x.png"). */
        String img(String path) {
            return path == null ? null : server.baseUrl() + "/" + path;
        }

        static JsonObject ok() {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("code", 0);
            return o;
        }

        static JsonObject error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", code);
            o.addProperty("message", message);
            return o;
        }
    }

    /** Builds a JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String name, Object value) {
        if (value == null) return o;
        o.add(name, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(i instanceof JsonElement ? (JsonElement) i : GSON.toJsonTree(i));
        return a;
    }
}
