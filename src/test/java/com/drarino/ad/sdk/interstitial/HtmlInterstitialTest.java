/*
 * Tests the HTML interstitial screen and the broadcasts that connect it to the listener. The
 * screen is started with markup, an orientation and a numeric id, and events reach the listener
 * through an EventForwardingBroadcastReceiver registered under the same id. The first test follows
 * one screen: it reports shown, a page error reports failed and finishes the screen, and the real
 * destroy reports dismissed and leaves no such receiver registered. The second checks that a
 * broadcast carrying a different id is ignored.
 */
package com.drarino.ad.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.drarino.ad.sdk.interstitial.adapter.html.BaseBroadcastReceiver;
import com.drarino.ad.sdk.interstitial.adapter.html.DrarinoHtmlInterstitialActivity;
import com.drarino.ad.sdk.interstitial.adapter.html.EventForwardingBroadcastReceiver;
import com.drarino.ad.sdk.utils.CreativeOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlInterstitialTest {

    /**
     * No server rule is needed; the Robolectric application serves as context for starts and
     * broadcasts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    final List<String> events = new ArrayList<>();

    final InterstitialListener listener = new InterstitialListener() {
        @Override public void onLoadStarted() { events.add("started"); }
        @Override public void onShown() { events.add("shown"); }
        @Override public void onClicked() { events.add("clicked"); }
        @Override public void onReady() { events.add("ready"); }
        @Override public void onDismissed() { events.add("dismissed"); }
        @Override public void onFailed(String errorMessage) { events.add("failed"); }
    };

    /**
     * Receivers run from the main looper here, so every check of events follows a call to this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True while any EventForwardingBroadcastReceiver is still registered with the shadow
     * application.
     */
    boolean receiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof EventForwardingBroadcastReceiver);
    }

    @Test
    public void htmlScreenReportsShownFailedAndDismissed() {
        // The receiver and the screen share id 7, and that shared id is what links them.
        EventForwardingBroadcastReceiver receiver = new EventForwardingBroadcastReceiver(listener, 7L);
        receiver.register(receiver, app);
        // The markup holds '#', '%' and a non-ASCII letter, and the check below proves they reach
        // the WebView unchanged.
        String html = "<html><body>ad #1, 100% für dich</body></html>";
        DrarinoHtmlInterstitialActivity.start(app, html, CreativeOrientation.LANDSCAPE, 7L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<DrarinoHtmlInterstitialActivity> screen =
                Robolectric.buildActivity(DrarinoHtmlInterstitialActivity.class, intent).setup();
        idle();
        assertEquals(List.of("shown"), events);

        // The content view's first child holds the WebView at index 0 and the close button at
        // index 1.
        ViewGroup closeable = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) closeable.getChildAt(0);
        assertTrue(closeable.getChildAt(1) instanceof ImageButton);
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // CreativeOrientation.LANDSCAPE becomes the landscape requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());

        // the page fails to load
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://127.0.0.1/x");
        idle();
        assertEquals(List.of("shown", "failed"), events);
        // The error reports failed and finishes the screen, but dismissed only comes with the real
        // destroy below.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        idle();
        assertEquals(List.of("shown", "failed", "dismissed"), events);
        // Destroy also unregisters the receiver, so later broadcasts cannot reach the listener.
        assertTrue(!receiverRegistered());
    }

    @Test
    public void broadcastIdRules() {
        // a receiver hears only its own id
        EventForwardingBroadcastReceiver receiver = new EventForwardingBroadcastReceiver(listener, 7L);
        receiver.register(receiver, app);
        // Id 8 differs from the receiver's 7, so even after idling nothing arrives.
        BaseBroadcastReceiver.broadcastAction(app, 8L, EventForwardingBroadcastReceiver.ACTION_CLICK);
        idle();
        assertEquals(List.of(), events);
        // With the matching id, ACTION_CLICK is forwarded to onClicked.
        BaseBroadcastReceiver.broadcastAction(app, 7L, EventForwardingBroadcastReceiver.ACTION_CLICK);
        idle();
        assertEquals(List.of("clicked"), events);
    }
}
