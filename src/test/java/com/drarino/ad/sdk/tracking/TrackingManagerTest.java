/*
 * Tests TrackingManager, which loads tracking URLs in pooled WebViews held by TrackingWebView: an
 * impression URL loads once, a click URL loads only after its impression, and a failed load can be
 * tried again. loading finds the in-use holder whose shadow last loaded a URL, and waitForLoad
 * polls for it. answer replays a finished page or an error to that WebView's client, then loads
 * about:blank so the same holder stops matching that URL. allIdle is true when no holder is in
 * use.
 */
package com.drarino.ad.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.drarino.ad.sdk.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * A singleton, so its pool and the URLs it has seen carry across tests.
     */
    final TrackingManager manager = TrackingManager.getInstance();

    /** The claimed pooled WebView whose last load is url, or null. */
    TrackingWebView loading(String url) {
        // Iterates over a copy because the tracking work may change the pool while the test scans
        // it.
        for (TrackingWebView holder : new ArrayList<>(manager.webViewPool)) {
            if (holder.inUse && url.equals(shadowOf(holder.webView).getLastLoadedUrl())) {
                return holder;
            }
        }
        return null;
    }

    TrackingWebView waitForLoad(String url) {
        AdServerRule.waitFor(() -> loading(url) != null);
        return loading(url);
    }

    boolean allIdle() {
        return manager.webViewPool.stream().noneMatch(holder -> holder.inUse);
    }

    /** Plays the WebView's answer to its client, then clears the shadow's record of the load. */
    void answer(TrackingWebView holder, String url, boolean ok) {
        WebViewClient client = shadowOf(holder.webView).getWebViewClient();
        if (ok) {
            client.onPageFinished(holder.webView, url);
        } else {
            client.onReceivedError(holder.webView, WebViewClient.ERROR_CONNECT, "refused", url);
        }
        // Replaces the last loaded URL so loading(url) no longer finds this holder.
        holder.webView.loadUrl("about:blank");
    }

    @Test
    public void impressionLoadsOnceInPooledWebView() {
        // Running queued main-thread work lets the pool fill to its full size before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PoolFillTask.POOL_SIZE, manager.webViewPool.size());
        String url = rule.url("/track/impr");
        TrackingManager.trackImpression(url);
        answer(waitForLoad(url), url, true);
        // The pool size is unchanged after the load finishes.
        assertEquals(PoolFillTask.POOL_SIZE, manager.webViewPool.size());
        // A second impression of the same URL must load nothing, so every holder stays idle.
        TrackingManager.trackImpression(url);
        assertTrue(allIdle());
    }

    @Test
    public void clickLoadsOnlyAfterItsImpression() {
        String url = rule.url("/track/click");
        TrackingManager.trackClick(url);
        // A click with no earlier impression: after the pool goes idle, no holder has loaded the
        // URL.
        AdServerRule.waitFor(this::allIdle);
        for (TrackingWebView holder : manager.webViewPool) {
            assertNotEquals(url, shadowOf(holder.webView).getLastLoadedUrl());
        }
        TrackingManager.trackImpression(url);
        answer(waitForLoad(url), url, true);
        TrackingManager.trackClick(url);
        answer(waitForLoad(url), url, true);
        // A second click of the same URL loads nothing.
        TrackingManager.trackClick(url);
        assertNull(loading(url));
        assertTrue(allIdle());
    }

    /** Each failure also frees its pool thread, so more tries than the pool has threads still load. */
    @Test
    public void failedLoadIsTriedAgain() {
        String url = rule.url("/track/fail");
        // Each round waits for the load before answering it with an error, so the tries run one
        // after another.
        for (int i = 0; i < TrackingManager.MAX_THREADS; i++) {
            TrackingManager.trackImpression(url);
            answer(waitForLoad(url), url, false);
        }
        TrackingManager.trackImpression(url);
        waitForLoad(url);
    }
}
