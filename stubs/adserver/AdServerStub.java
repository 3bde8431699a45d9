/*
 * A stand-in for the Drarino ad server, for tests and example runs. It is NOT the real ad server:
 * it answers from the data file ads.json next to this source and serves the placeholder files in
 * files/, all on 127.0.0.1 at a port it picks.
 *
 *   POST /b/ads        the ad request the SDK builds; answers the ads of its first adslots id.
 *   GET  /files/NAME   a file from files/ (404 if there is none).
 *   GET  /track/...    any tracking URL; answers 200 and keeps no count.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdServerStub {

    /** The one path for ad requests (banner, feeds, splash, interstitial, text link, video). */
    public static final String AD_PATH = "/b/ads";

    /** error_code answered for a slot id the data file does not hold. */
    public static final int UNKNOWN_SLOT_CODE = 40001;

    private final Path dir;
    private JSONObject slots;
    private HttpServer server;
    private ExecutorService executor;

    /** Uses the folder stubs/adserver. */
    public AdServerStub() {
        this(Paths.get("stubs/adserver"));
    }

    /** @param dir the folder holding ads.json and files/ */
    public AdServerStub(Path dir) {
        this.dir = dir;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String data = new String(Files.readAllBytes(dir.resolve("ads.json")), StandardCharsets.UTF_8);
        try {
            slots = new JSONObject(data);
        } catch (JSONException e) {
            throw new IOException("bad " + dir.resolve("ads.json") + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(AD_PATH, this::handleAds);
        server.createContext("/files/", this::handleFile);
        server.createContext("/track/", exchange -> send(exchange, 200, null, null));
        server.createContext("/", exchange -> send(exchange, 404, null, null));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ad-server-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** e.g. http://127.0.0.1:45678 (no trailing slash); only valid while started. */
    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** baseUrl() + "/b/ads", the URL the SDK posts its ad requests to. */
    public String adUrl() {
        return baseUrl() + AD_PATH;
    }

    /** Adds or replaces a slot, its ads written as in ads.json; only valid while started. */
    public synchronized void putSlot(String slotId, String adsJson) throws JSONException {
        slots.put(slotId, new JSONArray(adsJson));
    }

    private void handleAds(HttpExchange exchange) throws IOException {
        if (!AD_PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, null, null);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, null, null);
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            JSONObject request = new JSONObject(body);
            String slotId = "";
            JSONArray adslots = request.optJSONArray("adslots");
            if (adslots != null && adslots.optJSONObject(0) != null) {
                slotId = adslots.optJSONObject(0).optString("id");
            }
            JSONObject answer = new JSONObject();
            answer.put("request_id", request.optString("request_id"));
            JSONArray ads = slots.optJSONArray(slotId);
            if (ads == null) {
                answer.put("error_code", UNKNOWN_SLOT_CODE);
                answer.put("ads", new JSONArray());
            } else {
                answer.put("error_code", 0);
                answer.put("ads", rebase(new JSONArray(ads.toString()), baseUrl()));
            }
            send(exchange, 200, "application/json;charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain;charset=utf-8",
                    "request body is not a JSON object".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Puts base in front of every string value that starts with "/" (the data file's URLs). */
    private static Object rebase(Object value, String base) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            List<String> names = new ArrayList<>();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String name : names) {
                object.put(name, rebase(object.get(name), base));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, rebase(array.get(i), base));
            }
        } else if (value instanceof String && ((String) value).startsWith("/")) {
            return base + value;
        }
        return value;
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = dir.resolve("files").resolve(name);
        if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                || name.contains("\\") || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        send(exchange, 200, contentType(name), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".html")) {
            return "text/html;charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
