/*
 * Tests the text link ad: its title shown on one line, a tap that tracks the click and opens the
 * browser, the close button, a server error for an unknown slot, and destroy before the answer.
 * Callbacks are recorded as words in events, and load gives each test a new container for the
 * shared loader.
 */
package com.drarino.ad.sdk.textlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.interfaces.IAdTextLinkListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdTextLinkLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextLinkTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();
    final IAdTextLinkListener listener = new IAdTextLinkListener() {
        @Override public void onTextLinkShown() { events.add("shown"); }
        @Override public void onTextLinkFailed(String text) { events.add("failed " + text); }
        @Override public void onTextLinkClicked() { events.add("clicked"); }
        @Override public void onTextLinkClosed() { events.add("closed"); }
    };
    final IDrarinoAdTextLinkLoader loader = DrarinoAds.getInstance().getAdTextLinkLoader();
    FrameLayout container;

    void load(String slotId) {
        container = new FrameLayout(rule.app);
        loader.loadTextLink(container, slotId, listener);
    }

    @Test
    public void showsTitleOpensClickUrlAndCloses() {
        load("text-link");
        // Set after loading starts but before the answer is handled; the test then expects a close
        // button beside the text at child index 1.
        loader.setCancelable(true);
        AdServerRule.waitFor(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), events);
        ViewGroup view = (ViewGroup) container.getChildAt(0);
        TextView text = (TextView) view.getChildAt(0);
        assertEquals("Stand-in text link", text.getText().toString());
        // The title must be limited to a single line.
        assertEquals(1, text.getMaxLines());

        // A tap must add clicked, track the click URL and start the browser from the application
        // with the landing URL.
        text.performClick();
        assertEquals(List.of("shown", "clicked"), events);
        assertTrue(AdServerRule.trackedUrls().contains(rule.url("/track/text-link/click")));
        Intent intent = shadowOf(rule.app).getNextStartedActivity();
        assertEquals(DrarinoBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(rule.url("/files/landing.html"), intent.getStringExtra(DrarinoBrowser.EXTRA_URL));

        ((ImageButton) view.getChildAt(1)).performClick();
        // Pressing the close button adds closed after the earlier callbacks.
        assertEquals(List.of("shown", "clicked", "closed"), events);
    }

    @Test
    public void unknownSlotFails() {
        load("no-such-slot");
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("failed server return error code: 40001"), events);
    }

    @Test
    public void destroyClearsContainerAndSilencesCallbacks() {
        shadowOf(Looper.getMainLooper()).idle();
        load("text-link");
        // Destroyed right after the load call, so the server's answer arrives afterwards.
        loader.destroy();
        assertEquals(0, container.getChildCount());
        AdServerRule.awaitPost();
        assertEquals(List.of(), events);
        // Checked again after posted work has run, so the late answer added no view.
        assertEquals(0, container.getChildCount());
    }
}
