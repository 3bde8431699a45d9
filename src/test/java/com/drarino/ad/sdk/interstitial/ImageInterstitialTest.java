/*
 * Drives the image interstitial under Robolectric against the local ad server that AdServerRule
 * runs, covering loading a slot, opening the interstitial screen, tapping the picture and closing
 * it. Each listener callback is appended to events as one word, so tests check both the order and
 * the number of callbacks. load must run before showScreen: showScreen calls show(), reads the
 * intent it started from the host activity, builds the interstitial screen from that intent and
 * waits for the shown callback. receiverRegistered searches the application's registered receivers
 * for the event-forwarding receiver, which the close test expects to find while the screen is open
 * and not after it is destroyed.
 */
package com.drarino.ad.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.interfaces.IAdInterstitialListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdInterstitialLoader;
import com.drarino.ad.sdk.interstitial.adapter.html.EventForwardingBroadcastReceiver;
import com.drarino.ad.sdk.interstitial.adapter.image.DrarinoImageInterstitialActivity;
import com.drarino.ad.sdk.utils.InterstitialSizeEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageInterstitialTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Ordered record of callbacks; tests compare it with whole lists, so any extra or missing
     * callback fails them.
     */
    final List<String> events = new ArrayList<>();

    final IAdInterstitialListener listener = new IAdInterstitialListener() {
        @Override public void onInterstitialLoaded() { events.add("loaded"); }
        @Override public void onInterstitialFailed(String text) { events.add("failed"); }
        @Override public void onInterstitialClicked() { events.add("clicked"); }
        @Override public void onInterstitialShown() { events.add("shown"); }
        @Override public void onInterstitialDismissed() { events.add("dismissed"); }
    };

    Activity activity;
    IDrarinoAdInterstitialLoader loader;

    @Before
    public void setUp() {
        // setup() takes the host activity through create, start and resume, so the loader gets a
        // live activity whose started intents the shadow records.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Taken from the shared SDK instance, so every test uses the same loader object.
        loader = DrarinoAds.getInstance().getAdInterstitialLoader();
    }

    void load(String slotId) {
        loader.loadInterstitial(activity, listener, slotId, InterstitialSizeEnum.NORMAL);
        // Waits only for the first callback, loaded or failed, from the background request; tests
        // that need later callbacks wait for them separately.
        AdServerRule.waitFor(() -> !events.isEmpty());
    }

    /** Opens the screen that show() started. */
    ActivityController<DrarinoImageInterstitialActivity> showScreen() {
        loader.show();
        // The shadow hands back the next intent started from the host activity and removes it from
        // its queue, so a later call sees only newer starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrarinoImageInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DrarinoImageInterstitialActivity> screen =
                Robolectric.buildActivity(DrarinoImageInterstitialActivity.class, intent).setup();
        AdServerRule.waitFor(() -> events.contains("shown"));
        return screen;
    }

    boolean receiverRegistered() {
        // Looks in the receivers registered on the rule's application object.
        return shadowOf(rule.app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof EventForwardingBroadcastReceiver);
    }

    @Test
    public void loadsPictureIntoImageCache() {
        File picture = new File(CacheManager.IMAGE_CACHE_DIR, "interstitial.png");
        // Removes any picture left by an earlier test, so isFile below proves that this load wrote
        // it.
        picture.delete();
        loader.loadInterstitial(activity, listener, "interstitial", InterstitialSizeEnum.NORMAL);
        // show() is called straight after loadInterstitial, before any callback has been awaited;
        // the null check below requires that this early show starts no activity.
        loader.show();
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only loaded is expected, so the early show produced no shown callback.
        assertEquals(List.of("loaded"), events);
        assertTrue(loader.isReady());
        assertTrue(picture.isFile());
    }

    @Test
    public void failsOnUnknownSlotOrMissingPicture() throws Exception {
        // The server knows no such slot, so the first callback must be failed and the loader stays
        // not ready.
        load("no-such-slot");
        assertEquals("failed", events.get(0));
        assertFalse(loader.isReady());

        // The ad parses but its media path names a file the server does not have, so the picture
        // download is what fails.
        rule.server.putSlot("no-picture", "[{\"adslot_id\": \"no-picture\", \"meta_group\": [{"
                + "\"material_type\": \"INTERSTITIAL\", \"media\": \"/files/none.png\"}]}]");
        // Cleared so the next load waits for its own callback, not the earlier failed one.
        events.clear();
        load("no-picture");
        // Running posted main-thread work first means a late second callback would also show up in
        // the list check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), events);
        assertFalse(loader.isReady());
        // show() on a loader whose last load failed must start nothing.
        loader.show();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showsPictureAndOpensBrowserOnTap() {
        load("interstitial");
        DrarinoImageInterstitialActivity screen = showScreen().get();
        // The content root's first child holds the picture at index 0 and the close button at
        // index 1.
        ViewGroup layout = (ViewGroup) screen.findViewById(android.R.id.content);
        ViewGroup closeable = (ViewGroup) layout.getChildAt(0);
        ImageView picture = (ImageView) closeable.getChildAt(0);
        assertTrue(closeable.getChildAt(1) instanceof ImageButton);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        // The impression URL is already tracked once the screen has shown.
        assertTrue(AdServerRule.trackedUrls().contains(rule.url("/track/interstitial/impr")));

        // One tap must produce the clicked callback, the click tracking request, the browser start
        // with the landing URL and the screen finishing.
        picture.performClick();
        AdServerRule.waitFor(() -> events.contains("clicked"));
        assertTrue(AdServerRule.trackedUrls().contains(rule.url("/track/interstitial/click")));
        // The browser is started from the interstitial screen, not the host activity, so that
        // screen's shadow is read.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(DrarinoBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(rule.url("/files/landing.html"), browser.getStringExtra(DrarinoBrowser.EXTRA_URL));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeButtonDismissesAndDeletesPicture() {
        load("interstitial");
        ActivityController<DrarinoImageInterstitialActivity> screen = showScreen();
        assertTrue(receiverRegistered());
        ViewGroup closeable = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The close button is the container's second child.
        closeable.getChildAt(1).performClick();
        assertTrue(screen.get().isFinishing());
        // Under Robolectric finish only marks the screen as finishing; the dismissed callback, the
        // receiver removal, the deleted picture and the not-ready loader are checked only after
        // this destroy step.
        screen.pause().stop().destroy();
        AdServerRule.waitFor(() -> events.contains("dismissed"));
        assertFalse(receiverRegistered());
        assertFalse(new File(CacheManager.IMAGE_CACHE_DIR, "interstitial.png").exists());
        assertFalse(loader.isReady());
    }
}
