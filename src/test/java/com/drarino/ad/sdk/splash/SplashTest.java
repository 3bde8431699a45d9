/*
 * Tests the splash ad, shown in a container with a separate skip view; both are fields built from
 * the Robolectric application. load starts the shared splash loader and waits for the first
 * callback; picture then waits until the splash view inside the container holds one child and
 * returns it. Tests cover the picture's size, tapping it, the skip view, failure texts for an
 * unknown slot, a missing or unloadable picture and a stopped server, and destroy both after
 * display and before the answer.
 */
package com.drarino.ad.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.interfaces.IAdSplashListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();

    final IAdSplashListener listener = new IAdSplashListener() {
        // Failures keep their text, so tests compare the exact error message.
        @Override public void onSplashFailed(String text) { events.add("failed " + text); }
        @Override public void onSplashClicked() { events.add("clicked"); }
        @Override public void onSplashShown() { events.add("shown"); }
        @Override public void onSplashDismissed() { events.add("dismissed"); }
    };

    final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    final View skip = new View(RuntimeEnvironment.getApplication());

    void load(String slot) {
        DrarinoAds.getInstance().getAdSplashLoader().loadSplash(container, skip, slot, listener);
        AdServerRule.waitFor(() -> !events.isEmpty());
    }

    /** The splash picture, once the splash view shows it. */
    ImageView picture() {
        // The picture can be added after the shown callback, so this waits until the splash view
        // holds exactly one child.
        AdServerRule.waitFor(() -> ((ViewGroup) container.getChildAt(0)).getChildCount() == 1);
        return (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsPictureFillingContainer() {
        load("splash");
        assertEquals(Arrays.asList("shown"), events);
        ImageView picture = picture();
        assertEquals(1, container.getChildCount());
        // With exact 360 by 640 specs, the picture is expected to match the container in both
        // sizes, which shows it fills it.
        container.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
        container.layout(0, 0, 360, 640);
        assertEquals(360, picture.getWidth());
        assertEquals(640, picture.getHeight());
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        // Exactly one tracked URL, the impression; no click is tracked before a tap.
        assertEquals(Arrays.asList(rule.url("/track/splash/impr")), AdServerRule.trackedUrls());
    }

    @Test
    public void tapTracksClickAndOpensClickUrl() {
        load("splash");
        // Tapping the picture must add clicked after shown, track the click URL and start the
        // browser from the application.
        picture().performClick();
        assertEquals(Arrays.asList("shown", "clicked"), events);
        assertTrue(AdServerRule.trackedUrls().contains(rule.url("/track/splash/click")));
        Intent intent = shadowOf(rule.app).getNextStartedActivity();
        assertEquals(DrarinoBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(rule.url("/files/landing.html"), intent.getStringExtra(DrarinoBrowser.EXTRA_URL));
    }

    @Test
    public void skipViewDismisses() {
        load("splash");
        // A click on the skip view the test passed in produces dismissed.
        skip.performClick();
        assertEquals(Arrays.asList("shown", "dismissed"), events);
    }

    @Test
    public void unknownSlotFails() {
        load("no-such-slot");
        // The failure text carries the server's error code as it came back.
        assertEquals(Arrays.asList("failed server return error code: 40001"), events);
    }

    @Test
    public void destroyRemovesSplashView() {
        load("splash");
        picture();
        DrarinoAds.getInstance().getAdSplashLoader().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void missingOrUnloadablePictureAndUnreachableServerFail() throws Exception {
        // An ad without a media field fails with the body key message.
        rule.server.putSlot("no-picture", "[{\"meta_group\": [{\"material_type\": \"SPLASH\"}]}]");
        load("no-picture");
        assertEquals(Arrays.asList("failed can not find html response body key"), events);
        events.clear();
        // With media pointing to a file the server lacks, the failure text is the picture's full
        // URL.
        rule.server.putSlot("bad-picture",
                "[{\"meta_group\": [{\"material_type\": \"SPLASH\", \"media\": \"/files/none.png\"}]}]");
        load("bad-picture");
        assertEquals(Arrays.asList("failed " + rule.url("/files/none.png")), events);
        events.clear();
        // With the server stopped only the prefix is checked, since the text comes from the
        // connection error; events is used as the assertion message.
        rule.server.stop();
        load("splash");
        assertTrue(events.toString(), events.get(0).startsWith("failed "));
    }

    @Test
    public void destroyBeforeAnswerShowsNothing() {
        // Runs queued main-thread work first, so awaitPost below waits only for work from this
        // load.
        shadowOf(Looper.getMainLooper()).idle();
        DrarinoAds.getInstance().getAdSplashLoader().loadSplash(container, skip, "no-such-slot", listener);
        // Destroyed before the answer; even the failure for this unknown slot must not reach the
        // listener.
        DrarinoAds.getInstance().getAdSplashLoader().destroy();
        AdServerRule.awaitPost();
        assertEquals(Arrays.asList(), events);
    }
}
