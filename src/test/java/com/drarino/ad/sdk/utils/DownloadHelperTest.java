/*
 * Tests DownloadHelper.download, which saves a file into the package cache directory and reports
 * start, progress, finish with the file path, or error to its listener. Downloads run against the
 * rule's server, a local HttpServer that sends no Content-Length, a missing file and a null
 * listener. events is a CopyOnWriteArrayList because callbacks may be added on another thread
 * while the test polls it.
 */
package com.drarino.ad.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new CopyOnWriteArrayList<>();

    final IDrarinoDownloadListener listener = new IDrarinoDownloadListener() {
        @Override public void start() { events.add("start"); }
        @Override public void progress(int progress, long finished, long total) {
            events.add("progress " + progress + " " + finished + "/" + total);
        }
        @Override public void finish(String file) { events.add("finish " + file); }
        @Override public void error(String message) { events.add("error"); }
    };

    @Test
    public void downloadsIntoPackageCache() throws Exception {
        byte[] expected = Files.readAllBytes(Paths.get("stubs/adserver/files/app.apk"));
        File file = new File(CacheManager.PACKAGE_CACHE_DIR, "app.apk");
        // Removes any earlier copy, so the byte comparison proves this download wrote the file.
        file.delete();
        DownloadHelper.download(rule.app, rule.url("/files/app.apk"), listener);
        // Exactly three events are expected: for this file one progress event at 100 with finished
        // and total both equal to its byte count n, written as "progress 100 n/n".
        AdServerRule.waitFor(() -> events.size() == 3);
        int n = expected.length;
        assertEquals(List.of("start", "progress 100 " + n + "/" + n, "finish " + file.getAbsolutePath()), events);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadWithoutContentLengthFinishes() throws Exception {
        byte[] expected = Files.readAllBytes(Paths.get("stubs/adserver/files/app.apk"));
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes this server send the body chunked, so the client sees
            // no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(expected);
            }
        });
        chunked.start();
        File file = new File(CacheManager.PACKAGE_CACHE_DIR, "app.apk");
        file.delete();
        try {
            DownloadHelper.download(rule.app, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk", listener);
            AdServerRule.waitFor(() -> events.contains("finish " + file.getAbsolutePath()));
        } finally {
            // Stopped in finally so the server is shut down even if the wait fails.
            chunked.stop(0);
        }
        // With the total unknown, no progress event is expected between start and finish.
        assertEquals(List.of("start", "finish " + file.getAbsolutePath()), events);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void missingFileGivesErrorAndNoListenerStillDownloads() {
        DownloadHelper.download(rule.app, rule.url("/files/none.apk"), listener);
        AdServerRule.waitFor(() -> !events.isEmpty());
        // A missing file produces only the error event.
        assertEquals(List.of("error"), events);

        File file = new File(CacheManager.PACKAGE_CACHE_DIR, "banner.png");
        file.delete();
        // With a null listener the file is still written, so the test waits on its size instead of
        // on callbacks.
        DownloadHelper.download(rule.app, rule.url("/files/banner.png"), null);
        AdServerRule.waitFor(() -> file.length() == 269);
        // The download's callbacks, posted to the main thread, reach no listener and throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
