/*
 * Robolectric tests of banner loading against the test ad server, which AdServerRule starts before
 * each test before it initializes the SDK. Each test loads a slot into a container shown by a real
 * activity, advances the main looper with waitFor or idleFor, and checks the listener callbacks in
 * order, the tracked URLs and the views in the banner. PendingBanner answers only when a test
 * calls its saved listener, which lets timeout and destroy paths run. Extra slots are added with
 * putSlot before loading.
 */
package com.drarino.ad.sdk.banner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.banner.adapter.html.HtmlBannerWebView;
import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.data.AdGroup;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdBannerLoader;
import com.drarino.ad.sdk.view.HttpImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Each callback appends one entry, failures with their message, so tests compare the exact
     * sequence of callbacks.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    final IAdBannerListener listener = new IAdBannerListener() {
        @Override public void onBannerLoaded() { events.add("loaded"); }
        @Override public void onBannerFailed(String message) { events.add("failed " + message); }
        @Override public void onBannerClicked() { events.add("clicked"); }
        @Override public void onBannerClosed() { events.add("closed"); }
    };

    final IDrarinoAdBannerLoader loader = DrarinoAds.getInstance().getAdBannerLoader();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout container = new FrameLayout(activity);

    /**
     * Adapters are named by class; loadContentWithData builds one from the name, and an unknown
     * name fails with a message naming it.
     */
    static final String IMAGE_BANNER = "com.drarino.ad.sdk.banner.adapter.image.ImageBanner";

    static final String PENDING = PendingBanner.class.getName();

    /** An adapter that answers only when a test calls its listener. */
    static class PendingBanner extends BannerAdapter {
        /**
         * Static because the adapter is built from its name and the test never holds it; the
         * listener it was given is kept here so a test can answer late.
         */
        static BannerEventListener heard;
        @Override protected void loadBanner(Context context, BannerEventListener l, Map<String, Object> map) { heard = l; }
        @Override protected void onInvalidate() {}
    }

    /** Loads the slot into the container, shown in an Activity, and waits for the banner. */
    DrarinoBannerView load(String slot, int refreshTime, boolean cancelable) {
        activity.setContentView(container);
        loader.loadBanner(container, slot, listener);
        // Set right after loadBanner, while the slot request is still on its way; the time is in
        // seconds, as refreshReplacesBannerUntilCancelled shows with no reload at 59 and one at
        // 60.
        loader.setRefreshTime(refreshTime);
        loader.setCancelable(cancelable);
        DrarinoBannerView view = (DrarinoBannerView) container.getChildAt(0);
        AdServerRule.waitFor(() -> view.getChildCount() > 0);
        return view;
    }

    static HttpImageView image(DrarinoBannerView view) {
        return (HttpImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    List<String> tracked() {
        List<String> urls = new ArrayList<>();
        for (String url : AdServerRule.trackedUrls()) {
            urls.add(url.replace(rule.url(""), ""));
        }
        return urls;
    }

    /**
     * Moves the looper clock ahead, running delayed tasks due by then such as a refresh, then
     * idles 20 times 25 ms apart so work posted from worker threads meanwhile runs too.
     */
    static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static AdSlot slot(String imageUrl) {
        // Only what an adapter reads is filled: one group holding one ad with the given image URL;
        // the constructors get null.
        AdSlot slot = new AdSlot(null);
        slot.group = new AdGroup(null);
        slot.group.items = Arrays.asList(new AdVideo(null));
        slot.group.items.get(0).imageUrl = imageUrl;
        return slot;
    }

    @Test
    public void loadsImageBanner() {
        DrarinoBannerView view = load("banner-wb", 0, false);
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals(1, container.getChildCount());
        // The drawable's intrinsic size of 360 by 60 shows the served image was decoded and set.
        assertEquals(360, image(view).getDrawable().getIntrinsicWidth());
        assertEquals(60, image(view).getDrawable().getIntrinsicHeight());
        assertEquals(Arrays.asList("/track/banner-wb/impr"), tracked());
    }

    @Test
    public void reportsFailures() throws Exception {
        // An unknown slot makes the server answer error code 40001, the first failure expected
        // below.
        loader.loadBanner(container, "no-such-slot", listener);
        AdServerRule.waitFor(() -> !events.isEmpty());
        // A slot whose image the server cannot serve fails with the image URL as the message.
        rule.server.putSlot("banner-broken", "[{\"meta_group\": [{\"material_type\": \"BANNER\","
                + " \"media\": \"/files/missing.png\"}]}]");
        loader.loadBanner(container, "banner-broken", listener);
        AdServerRule.waitFor(() -> events.size() == 2);
        DrarinoBannerView view = (DrarinoBannerView) container.getChildAt(0);
        // PendingBanner never answers, so only the banner view's timeout can end this load, within
        // the ten seconds idled next.
        view.loadContentWithData(PENDING, slot("x"));
        idleFor(10);
        assertEquals(Arrays.asList("failed server return error code: 40001",
                "failed " + rule.url("/files/missing.png"), "failed network timeout"), events);
    }

    @Test
    public void adapterRules() {
        DrarinoBannerView view = load("banner-wb", 0, false);
        events.clear();
        // No image URL: the image banner fails at once.
        view.loadContentWithData(IMAGE_BANNER, slot(null));
        assertEquals(Arrays.asList("failed can not find html response body key"), events);
        // An adapter that cannot be built fails too.
        view.loadContentWithData("no.such.Adapter", slot("x"));
        assertEquals("failed Couldn't locate or instantiate custom event: no.such.Adapter.", events.get(1));
    }

    @Test
    public void tapTracksAndActsByInteractionType() {
        // A tap on a banner-wb ad reports the click, tracks it and starts DrarinoBrowser with the
        // landing page URL.
        image(load("banner-wb", 0, false)).performClick();
        assertEquals(Arrays.asList("loaded", "clicked"), events);
        assertTrue(tracked().contains("/track/banner-wb/click"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrarinoBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(rule.url("/files/landing.html"), intent.getStringExtra(DrarinoBrowser.EXTRA_URL));

        // A download ad saves its file under PACKAGE_CACHE_DIR by the URL's last path segment;
        // deleting it first means the length check below sees this download.
        File apk = new File(CacheManager.PACKAGE_CACHE_DIR, "app.apk");
        apk.delete();
        image(load("banner-download", 0, false)).performClick();
        AdServerRule.waitFor(() -> apk.length() == new File("stubs/adserver/files/app.apk").length());
        assertTrue(tracked().contains("/track/banner-download/click"));
    }

    @Test
    public void closeButtonClosesBanner() {
        DrarinoBannerView view = load("banner-wb", 0, true);
        assertEquals(2, view.getChildCount());
        view.getChildAt(1).performClick();
        idleFor(1);
        assertEquals(Arrays.asList("loaded", "closed"), events);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void refreshReplacesBannerUntilCancelled() {
        DrarinoBannerView view = load("banner-wb", 60, false);
        View first = view.getChildAt(0);
        idleFor(59);
        assertEquals(1, events.size());
        idleFor(1);
        // The refresh puts a new banner view in place of the first, leaving one child.
        AdServerRule.waitFor(() -> events.size() == 2 && view.getChildAt(0) != first);
        assertEquals(1, view.getChildCount());

        // Cancelling hides the container at once and stops refresh: 200 more seconds bring no
        // load.
        loader.setBannerCancel();
        assertEquals(View.GONE, container.getVisibility());
        idleFor(200);
        assertEquals(2, events.size());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void refreshShowsEachQueuedAdThenFetchesAgain() throws Exception {
        // Two units, banner.png (360 wide) and icon.png (64 wide); a refresh shows the next queued
        // ad and, once all are shown, asks the server again, so the widths run 360, 64, 360.
        String unit = "{'meta_group': [{'material_type': 'BANNER', 'media': '/files/%s.png', 'interaction_type': 'WB'}]}";
        rule.server.putSlot("banner-two", "[" + String.format(unit, "banner") + "," + String.format(unit, "icon") + "]");
        DrarinoBannerView view = load("banner-two", 60, false);
        List<Integer> widths = new ArrayList<>(List.of(image(view).getDrawable().getIntrinsicWidth()));
        for (int loads = 2; loads <= 3; loads++) {
            View shown = view.getChildAt(0);
            idleFor(60);
            AdServerRule.waitFor(() -> view.getChildAt(0) != shown && image(view).getDrawable() != null);
            widths.add(image(view).getDrawable().getIntrinsicWidth());
        }
        assertEquals(Arrays.asList(360, 64, 360), widths);
    }

    @Test
    public void destroyRemovesBannerSilently() {
        // A shown banner with a pending load started on top, so destroy meets both a shown ad and
        // an open request.
        load("banner-wb", 60, false).loadContentWithData(PENDING, slot("x"));
        loader.destroy();
        assertEquals(0, container.getChildCount());
        PendingBanner.heard.onViewLoaded(new View(activity));
        loader.loadBanner(container, "no-such-slot", listener);
        loader.destroy();
        // 70 seconds outlast the 60-second refresh time, so a refresh still running would have
        // added an event.
        idleFor(70);
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void screenOffPausesRefresh() {
        load("banner-wb", 60, false);
        // Screen off pauses refresh, so 200 seconds bring no second load.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(200);
        assertEquals(1, events.size());
        // Unlocking resumes it, and a second load follows within 90 seconds.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleFor(90);
        AdServerRule.waitFor(() -> events.size() == 2);
    }

    @Test
    public void htmlBannerWebViewReportsToListener() {
        List<Object> seen = new ArrayList<>();
        HtmlBannerWebView webView = new HtmlBannerWebView(activity);
        webView.setBannerListener(new BannerEventListener() {
            @Override public void onViewLoaded(View bannerView) { seen.add(bannerView); }
            @Override public void onLoadFailed(String message) { seen.add(message); }
            @Override public void onPresent() {}
            @Override public void onDismiss() {}
            @Override public void onClicked() { seen.add("clicked"); }
            @Override public void onLeaveApplication() {}
        });
        webView.loadData("<p>ad</p>", "text/html", "utf-8");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Page start reports the web view's parent as the loaded banner view, first in the list.
        client.onPageStarted(webView, "about:blank", null);
        // The failure message joins code, tab, description, newline and failing URL after
        // "received error:".
        client.onReceivedError(webView, -2, "down", "http://x/");
        webView.performClick();
        assertEquals(Arrays.asList(webView.getParent(), "received error:-2\tdesc:down\nhttp://x/", "clicked"), seen);
        // tel: links are taken over by the web view's client, while http links load in the web
        // view itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:1"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://x/"));
    }
}
