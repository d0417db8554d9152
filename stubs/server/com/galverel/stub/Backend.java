/*
 * Runs one HTTP server on port 58080 and answers each path from a handler table that area classes
 * fill through on(); start() finds those classes by reflection, and repeat calls return early. The
 * shared JSON state is loaded from data.json on first use or on reset(), and handlers read it
 * through state() and findUser(). serve() merges the query string and then a form or JSON body
 * into one parameter map, so body keys overwrite query keys. It runs the handler under the Backend
 * class lock and sends a byte array as octet-stream and anything else as its string form with a
 * JSON content type. An unknown path gives 404 and any throwable gives 500. The bound server and
 * the current handler are kept in the system properties, so a later-loaded copy of this class
 * reuses the socket and takes over the requests.
 */
package com.galverel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the consultation service's backend (all its host names resolve to 127.0.0.1
 * through stubs/hosts). One HTTP server on port 58080, state seeded from stubs/server/data.json;
 * each area registers its paths in a XxxPaths.register().
 */
public final class Backend {
    public static final int PORT = 58080;
    private static final String[] AREAS = {"AccountPaths", "HomePaths", "QuestionPaths", "SearchPaths",
            "ProductPaths", "ChatPaths", "CallPaths", "MoneyPaths", "ContentPaths", "UpdatePaths", "LoginPaths"};
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final String SERVER_KEY = "galverel.backend.server", HANDLER_KEY = "galverel.backend.handler";
    private static HttpServer server;
    private static volatile JSONObject state;

    public interface Handler { Object handle(Req r) throws Exception; }

    public static final class Req {
        public final String path;
        public final Map<String, String> params;

        Req(String path, Map<String, String> params) { this.path = path; this.params = params; }

        public String param(String n) { return params.get(n); }

        /** The user whose userid param matches, or null. */
        public JSONObject user() { return findUser("userid", param("userid")); }
    }

    private Backend() {}

    public static void main(String[] args) { start(); }

    public static synchronized void start() {
        if (server != null) return;
        try {
            if (state == null) reset();
            // One server per JVM: each Robolectric sandbox loads its own copy of this class, so the
            // socket lives in the system properties and the newest copy takes the requests over.
            Properties props = System.getProperties();
            synchronized (props) {
                server = (HttpServer) props.get(SERVER_KEY);
                if (server == null) {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.service.example"), PORT), 0);
                    s.createContext("/", ex -> ((HttpHandler) props.get(HANDLER_KEY)).handle(ex));
                    s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
                    s.start();
                    props.put(SERVER_KEY, s);
                    server = s;
                }
                props.put(HANDLER_KEY, (HttpHandler) Backend::serve);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        for (String area : AREAS) {
            try {
                Class.forName("com.galverel.stub." + area).getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // an area without a class has no paths to register
            } catch (Exception e) {
                throw new IllegalStateException("register of " + area + " failed", e);
            }
        }
        System.out.println("Backend stand-in at http://127.0.0.1:" + PORT + "/");
    }

    public static synchronized void reset() {
        try {
            Path p = Paths.get("stubs/server/data.json");
            state = new JSONObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/server/data.json", e);
        }
    }

    public static JSONObject state() {
        if (state == null) reset();
        return state;
    }

    public static void on(String path, Handler h) { HANDLERS.put(path, h); }

    /** The user record (state "users") whose key equals value, or null. */
    public static JSONObject findUser(String key, String value) {
        if (value == null) return null;
        JSONArray users = state().optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && value.equals(u.optString(key))) return u;
        }
        return null;
    }

    /** Lower-case hex MD5 of s (UTF-8), as the app's MD5.doMD5. */
    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject error(String text) {
        return new JSONObject(Map.of("error", text));
    }

    /** Whether a path of this server is registered (the port-80 hosts hand such paths on to serve). */
    static boolean serves(String path) { return HANDLERS.containsKey(path); }

    static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JSONObject o = new JSONObject(text);
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, o.isNull(k) ? null : String.valueOf(o.get(k)));
                    }
                } else {
                    parseForm(text, params);
                }
            }
            Handler h = HANDLERS.get(path);
            if (h == null) {
                System.out.println("Backend: no handler for " + path);
                send(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            Object out;
            synchronized (Backend.class) {
                out = h.handle(new Req(path, params));
            }
            if (out instanceof byte[]) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, ((byte[]) out).length);
                try (OutputStream os = ex.getResponseBody()) { os.write((byte[]) out); }
                return;
            }
            send(ex, 200, String.valueOf(out));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "{\"error\":\"" + t + "\"}"); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static void parseForm(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), decode(v));
        }
    }

    /** Values of concatenated URLs are not encoded by the app; decode only what decodes cleanly. */
    private static String decode(String v) {
        try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
