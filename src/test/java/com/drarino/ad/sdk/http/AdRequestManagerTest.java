/*
 * Checks AdRequestManager against two servers. One is a JDK HttpServer started for each test on a
 * free port, which echoes the method, the X-Test header and the body; the other is the rule's ad
 * server. A GET through a redirect, a form POST, a JSON post to the ad endpoint and a missing file
 * each give one callback result, and next waits for the newest and returns it. The header set
 * through setHeader is static, so it is removed after each test.
 */
package com.drarino.ad.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.net.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /** Answers 302 to /echo on /moved; elsewhere echoes method, X-Test header and body. */
    HttpServer echo;
    String echoUrl;
    final List<String> results = new CopyOnWriteArrayList<>();

    final Callback<String> callback = new Callback<String>() {
        @Override public void onSuccess(String content) { results.add(content); }
        @Override public void onFailure(String error) { results.add("failure"); }
    };

    @Before
    public void startEcho() throws Exception {
        // Port 0 takes any free port, which is read back after start to build echoUrl.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/moved")) {
                exchange.getResponseHeaders().set("Location", "/echo");
                // Length -1 sends no body, so reaching /echo depends on the client following
                // Location.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // A missing header prints null, and an empty body leaves a trailing space after
                // the header value.
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                        + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        echo.start();
        echoUrl = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
        // headers is a static map on HttpClient shared by all tests; the null check covers the
        // case where it was never created.
        if (HttpClient.headers != null) {
            HttpClient.headers.remove("X-Test");
        }
    }

    String next() {
        int count = results.size() + 1;
        AdServerRule.waitFor(() -> results.size() == count);
        return results.get(count - 1);
    }

    @Test
    public void requestsReachServerAndAnswersReachCallback() {
        AdRequestManager manager = AdRequestManager.getInstance();
        AdRequestManager.setHeader("X-Test", "drarino");
        manager.request(echoUrl + "/moved", callback);
        // The redirect was followed as a GET with the header kept, and the empty body leaves the
        // trailing space.
        assertEquals("GET drarino ", next());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("slot", "banner wb");
        params.put("n", "1");
        manager.requestWithParams(echoUrl + "/echo", params, callback);
        // Parameters are form-encoded in insertion order with the space as '+', which is why a
        // LinkedHashMap is used.
        assertEquals("POST drarino slot=banner+wb&n=1", next());
        manager.post(rule.server.adUrl(), "{\"adslots\":[{\"id\":\"nope\"}]}", callback);
        // An unknown slot id comes back as error code 40001 inside a normal body, so it reaches
        // onSuccess and not onFailure.
        assertTrue(next().contains("\"error_code\":40001"));
        manager.request(rule.url("/files/none.html"), callback);
        // A missing file ends in onFailure.
        assertEquals("failure", next());
    }
}
