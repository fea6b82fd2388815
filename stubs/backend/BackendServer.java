// Stand-in for the app's backend, which cannot be had here.
// A small HTTP server (JDK com.sun.net.httpserver + Gson) that answers the app's Retrofit
// interfaces (HttpMainService, HttpUserService, HttpBaseService) with real, in-memory behaviour.
// Envelope: {"code":200,"msg":"success","data":...}; any other code is an error (1003 = log in again,
// 1014 = account cancelled, 1001 = other error with a message to show). Every answer: Cache-Control: no-store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final int OK = 200, ERR = 1001, NEED_LOGIN = 1003, CANCELLED = 1014;
    /** Route flags: needs a logged-in user; data is a JSON array (so errors carry []); ignores any token (login). */
    static final int AUTH = 1, ARRAY = 2, NO_TOKEN = 4;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static boolean verbose = Boolean.getBoolean("backend.verbose");

    interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final int flags; final Handler h;
        Route(int flags, Handler h) { this.flags = flags; this.h = h; }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path fileDir;
    private final Api api;

    private BackendServer(int port) throws IOException {
        String seedPath = System.getProperty("backend.seed", "stubs/backend/seed.json");
        File seedFile = new File(seedPath);
        if (!seedFile.isFile()) throw new IOException("seed file not found: " + seedFile.getAbsolutePath()
                + " (run from the project root or set -Dbackend.seed=<path>)");
        JsonObject seed = GSON.fromJson(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        fileDir = Files.createTempDirectory("backend-files");
        api = new Api(seed, fileDir);
        api.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = fileDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        fileDir.toFile().delete();
    }

    // ---- test-only hooks (nothing over HTTP reaches these) ----

    /** Marks an order paid, as the payment provider's notification would; grants the course or VIP. */
    public void markPaid(String orderNo) { synchronized (api) { api.markPaid(orderNo); } }

    /** The newest order's number, or null (only tests call it, to pay what the app ordered). */
    public String lastOrderNo() { synchronized (api) { return api.lastOrderNo(); } }

    /** Cancels the account that owns this security_key; its later requests answer 1014. */
    public void cancelAccount(String securityKey) { synchronized (api) { api.cancelAccount(securityKey); } }

    /** The SMS code last sent to this phone (also printed on the console), or null. */
    public String smsCode(String phone) { synchronized (api) { return api.smsCode(phone); } }

    /** Publishes app version [versionCode] (forced or not) with its APK served under files/, as the operators would; 0 restores the seed's. */
    public void publishVersion(int versionCode, boolean forced, byte[] apk) { synchronized (api) { api.publishVersion(baseUrl(), versionCode, forced, apk); } }

    /** The view marks kept (api/log/view, api/log/recommend): each one's parameters and "path". */
    public java.util.List<JsonObject> marks() { synchronized (api) { return new java.util.ArrayList<>(api.logs()); } }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] stand-in backend listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    void on(String method, String path, int flags, Handler h) { routes.put(method + " " + path, new Route(flags, h)); }

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Route route = routes.get(method + " " + path);
        int status = 200;
        JsonObject env = new JsonObject();
        try {
            Req r = new Req(ex, method, path);
            if (route == null) {
                Object raw;
                synchronized (api) { raw = api.raw(r); }
                if (raw instanceof byte[][]) { // {content type, bytes}
                    byte[][] b = (byte[][]) raw;
                    send(ex, 200, new String(b[0], StandardCharsets.UTF_8), b[1]);
                    return;
                }
                boolean otherMethod = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
                status = otherMethod ? 405 : 404;
                throw new ApiError(status, otherMethod ? "method not allowed" : "no such endpoint: " + path);
            }
            Object data;
            synchronized (api) {
                if ((route.flags & NO_TOKEN) == 0) r.user = api.resolve(r.key(), (route.flags & AUTH) != 0);
                data = route.h.handle(r);
            }
            if (data == null) throw new IllegalStateException("handler gave no data for " + path);
            env.addProperty("code", OK);
            env.addProperty("msg", "success");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("data", route != null && (route.flags & ARRAY) != 0 ? new JsonArray() : new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            env.addProperty("code", 500);
            env.addProperty("msg", "服务器错误: " + e);
            env.add("data", new JsonObject());
        }
        if (verbose) System.out.println("[backend] " + method + " /" + path + " -> " + env.get("code"));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    /** An error answered in the envelope with this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
        ApiError(String msg) { this(ERR, msg); }
    }

    /** One uploaded multipart file. */
    static final class Part {
        final String filename, contentType; final byte[] bytes;
        Part(String filename, String contentType, byte[] bytes) { this.filename = filename; this.contentType = contentType; this.bytes = bytes; }
    }

    /** A parsed request: URL query, form fields and multipart parts merged into one parameter map. */
    static final class Req {
        final String method, path, base;
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        Api.User user;

        Req(HttpExchange ex, String method, String path) throws IOException {
            this.ex = ex; this.method = method; this.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            parseForm(ex.getRequestURI().getRawQuery(), false);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || "GET".equals(method)) return;
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), true);
            else if (type.startsWith("multipart/form-data")) parseMultipart(body, type);
        }

        String get(String k) { return params.get(k); }

        String need(String k) {
            String v = params.get(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError("缺少参数 " + k);
            return v.trim();
        }

        int num(String k) {
            try { return Integer.parseInt(need(k)); } catch (NumberFormatException e) { throw new ApiError("参数格式错误 " + k); }
        }

        int num(String k, int def) { String v = params.get(k); return v == null || v.trim().isEmpty() ? def : num(k); }

        double dbl(String k, double def) {
            String v = params.get(k);
            try { return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new ApiError("参数格式错误 " + k); }
        }

        /** The login token: query parameter (how the app sends it), else form field, header or cookie. */
        String key() {
            String k = params.get("security_key");
            if (k == null || k.isEmpty()) k = ex.getRequestHeaders().getFirst("security_key");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if ((k == null || k.isEmpty()) && cookie != null)
                for (String c : cookie.split(";\\s*")) if (c.startsWith("security_key=")) k = c.substring(13);
            return k == null || k.isEmpty() ? null : k;
        }

        private void parseForm(String s, boolean override) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (override || !params.containsKey(k)) params.put(k, v); // repeated query keys: first wins
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) throw new ApiError("multipart without boundary");
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] buf = new byte[body.length + 2];
            buf[0] = '\r'; buf[1] = '\n';
            System.arraycopy(body, 0, buf, 2, body.length);
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(buf, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= buf.length || (buf[start] == '-' && buf[start + 1] == '-')) break;
                int headEnd = indexOf(buf, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                int next = indexOf(buf, delim, headEnd + 4);
                if (next < 0) break;
                String name = null, filename = null, ctype = "application/octet-stream";
                for (String line : new String(buf, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) { name = attr(line, "name"); filename = attr(line, "filename"); }
                    else if (lower.startsWith("content-type:")) ctype = line.substring(13).trim();
                }
                byte[] data = Arrays.copyOfRange(buf, headEnd + 4, next);
                if (name != null) {
                    if (filename != null) files.put(name, new Part(filename, ctype, data));
                    else params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String header, String attr) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
            return out.toByteArray();
        }
    }
}
