// Stands in for the shop's web service, which can't be had here: a small HTTP server on localhost that
// answers the app's calls (/api/<name> for R.string.ws_<name>) from the in-memory
// Shop, and serves plain solid-colour placeholder images under /media/ (ws_image_url).
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {

    private static final Map<Integer, ShopServer> RUNNING = new HashMap<>();

    public final int port;
    /** The server's state; read it (under synchronized (shop) if calls may be in flight) in tests. */
    public final Shop shop;
    private final Api api;
    private final HttpServer http;

    private ShopServer(int port) throws IOException {
        this.port = port;
        shop = new Shop(port);
        api = new Api(shop);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on port, or returns the one this class already runs there. */
    public static synchronized ShopServer start(int port) throws IOException {
        ShopServer server = RUNNING.get(port);
        if (server == null) {
            server = new ShopServer(port);
            RUNNING.put(port, server);
        }
        return server;
    }

    public void stop() {
        synchronized (ShopServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
    }

    /** Drops every change and reloads the seed. */
    public void reset() {
        synchronized (shop) {
            shop.reset();
        }
    }

    /** java shopserver.ShopServer [port]  (default 8765); runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Shop server at http://localhost:" + port + "/api/");
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                send(ex, "image/png", placeholder(path));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object reply;
            try {
                JSONObject request = request(body, ex.getRequestURI().getRawQuery());
                String name = path.startsWith("/api/") ? path.substring(5) : path;
                synchronized (shop) {
                    reply = api.handle(name, request);
                }
            } catch (JSONException | RuntimeException e) {
                reply = Api.fail("Server error: " + e);
            }
            send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The request's fields: a raw JSON body under any content type, or a form-encoded body whose fields
     * (or whose values holding JSON objects) become fields; query parameters fill in the rest.
     */
    static JSONObject request(String body, String query) throws JSONException {
        JSONObject r = new JSONObject();
        String text = body.trim();
        if (text.startsWith("{")) r = new JSONObject(text);
        else if (!text.isEmpty()) form(text, r);
        if (query != null) {
            JSONObject q = new JSONObject();
            form(query, q);
            for (Iterator<String> keys = q.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!r.has(key)) r.put(key, q.get(key));
            }
        }
        return r;
    }

    private static void form(String text, JSONObject into) throws JSONException {
        if (!text.contains("=")) {
            String decoded = URLDecoder.decode(text, StandardCharsets.UTF_8).trim();
            if (decoded.startsWith("{")) merge(new JSONObject(decoded), into);
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (value.trim().startsWith("{")) merge(new JSONObject(value.trim()), into);
            else into.put(key, value);
        }
    }

    private static void merge(JSONObject from, JSONObject into) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    private static final int[] COLOURS = {0xE31C25, 0x2E86DE, 0x27AE60, 0xF39C12, 0x8E44AD, 0x16A085, 0x7F8C8D};

    /** A 120x120 PNG of one colour, picked from the path so different images look different. */
    static byte[] placeholder(String path) throws IOException {
        int size = 120;
        int rgb = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
