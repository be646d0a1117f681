// Stand-in for the vendor cloud: an in-memory HTTP server on this machine, at the address of the
// setting heater.cloud.url, that answers the SDK's requests (form POSTs) with
// {"result_code": int, "message": text, "result_data": payload}; code 0 is success.
//
// Adding routes from another file: write a static install() that calls
// CloudStandIn.route("/path", call -> ...) for each path (a path ending in "/" takes every path
// below it), and add that install() call next to CloudRoutes.install() in start() below. A handler runs holding the lock of state() (wait on it to block, notifyAll
// after a change), returns the result_data (or a byte[] sent as it is), and throws CloudError for
// a failure reply.
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class CloudStandIn {

    public interface Handler {
        Object handle(Call call) throws CloudError;
    }

    /** A failure reply: its code goes out as result_code. */
    public static class CloudError extends Exception {
        public final int code;

        public CloudError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, its form and query parameters, and its raw body. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Call(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The account whose access_token came with the request. */
        public CloudState.Account account() throws CloudError {
            CloudState.Account account = state.accountOfToken(param("access_token"));
            if (account == null) throw new CloudError(CloudState.NOT_SIGNED_IN, "请先登录");
            return account;
        }
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static volatile CloudState state = new CloudState();
    private static HttpServer server;

    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static CloudState state() {
        return state;
    }

    /** The cloud's address, as the app reads it. */
    public static String url() {
        return System.getProperty("heater.cloud.url");
    }

    /** Starts the server once, on the port of heater.cloud.url. */
    public static synchronized void start() {
        if (server != null) return;
        CloudRoutes.install();
        HeaterSimulation.install();
        try {
            URI uri = URI.create(url());
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot listen on " + url(), e);
        }
        server.createContext("/", CloudStandIn::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Forgets every account, device and stored reply. */
    public static void reset() {
        state = new CloudState();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path);
        for (Map.Entry<String, Handler> prefix : routes.entrySet()) {
            if (handler == null && prefix.getKey().endsWith("/") && path.startsWith(prefix.getKey())) handler = prefix.getValue();
        }
        JSONObject reply = new JSONObject(true);
        byte[] out;
        int status = 200;
        if (handler == null) {
            status = 404;
            reply.put("result_code", 404);
            reply.put("message", "no such path: " + path);
        } else {
            CloudState current = state;
            try {
                Object data;
                synchronized (current) {
                    data = handler.handle(new Call(path, params, body));
                }
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.put("result_code", 0);
                reply.put("message", "ok");
                reply.put("result_data", data);
            } catch (CloudError e) {
                reply.put("result_code", e.code);
                reply.put("message", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply.put("result_code", 500);
                reply.put("message", String.valueOf(e));
            }
        }
        out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
