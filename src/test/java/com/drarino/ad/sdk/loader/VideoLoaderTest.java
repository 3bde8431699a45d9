/*
 * Tests how VideoLoader turns an ad server response into pendingAds, a map from each video to its
 * list of trackers, by reading loader fields directly from the same package. Before each test the
 * rule's network is set to mobile and every listener callback is recorded as a word in events. One
 * test goes through init and the real request; the other calls requestCallback.onSuccess directly
 * with JSON built from the video array of the server's ads.json file, then alters copies of it to
 * check how trackers are split among videos.
 */
package com.drarino.ad.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.interfaces.IAdVideoListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    final List<String> events = new ArrayList<>();
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own loader and
     * empty event list.
     */
    final VideoLoader loader = new VideoLoader();

    @Before
    public void onMobileNetwork() {
        // With the network reported as mobile, the tests expect ads to be parsed and kept but no
        // video to be downloaded, so no cached event appears.
        rule.setNetwork(ConnectivityManager.TYPE_MOBILE);
        loader.setAdVideoListener(new IAdVideoListener() {
            @Override public void onAdVideoReceivedError(String text) { events.add("error " + text); }
            @Override public void onAdVideoCached(String path) { events.add("cached"); }
            @Override public void onAdVideoCachedError(String text) { events.add("cacheError"); }
            @Override public void onAdVideoStartPlayed() { events.add("start"); }
            @Override public void onAdVideoFinished() { events.add("finished"); }
            @Override public void onAdVideoClosed() { events.add("closed"); }
        });
    }

    /** The video slot's ads in the stand-in server's data file. */
    static JSONArray videoAds() throws Exception {
        // Read again on each call, so a test can change the returned objects without affecting a
        // later call.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json"))))
                .getJSONArray("video");
    }

    static List<String> paths(List<AdTracker> trackers) {
        List<String> paths = new ArrayList<>();
        for (AdTracker tracker : trackers) {
            // Each tracker becomes its event type plus its first URL, for example "AD_IMPRESSION
            // /track/video/2/impr", so whole tracker lists compare as short strings.
            paths.add(tracker.eventType + " " + tracker.urls.get(0));
        }
        return paths;
    }

    @Test
    public void mobileNetworkKeepsAdsButDownloadsNothing() {
        loader.init(rule.app, "video");
        // init requests in the background; pendingAds stays null until the response has been
        // parsed.
        AdServerRule.waitFor(() -> loader.pendingAds != null);
        // Both server ads are kept, yet currentAd stays null and no listener event fires, because
        // nothing was downloaded.
        assertEquals(2, loader.pendingAds.size());
        assertNull(loader.currentAd);
        assertTrue(events.isEmpty());
    }

    @Test
    public void pairsVideosWithTrackersInThrees() throws Exception {
        // Set by hand because init is not called and the callback is invoked directly.
        loader.context = rule.app;
        JSONArray ads = videoAds();
        loader.requestCallback.onSuccess(new JSONObject().put("error_code", 0).put("ads", ads).toString());
        // Index 1 is taken to be the second ad, so the map's key order must follow the response
        // order.
        List<AdVideo> videos = new ArrayList<>(loader.pendingAds.keySet());
        assertEquals("/files/video2.mp4", videos.get(1).videoUrl);
        assertEquals(List.of("AD_IMPRESSION /track/video/2/impr", "VIDEO_AD_START /track/video/2/start",
                "VIDEO_AD_END /track/video/2/end"), paths(loader.pendingAds.get(videos.get(1))));

        // A fourth tracker in a unit is dropped.
        JSONObject unit = videoAds().getJSONObject(0);
        // Copies the second ad's first tracker into the first ad, giving it four trackers.
        unit.getJSONArray("ad_tracking").put(ads.getJSONObject(1).getJSONArray("ad_tracking").get(0));
        // pendingAds ends up holding only this unit's entry, so each response replaces the
        // previous result rather than adding to it.
        loader.requestCallback.onSuccess(new JSONObject().put("ads", new JSONArray().put(unit)).toString());
        Map.Entry<AdVideo, List<AdTracker>> only = loader.pendingAds.entrySet().iterator().next();
        assertEquals(1, loader.pendingAds.size());
        assertEquals("/files/video1.mp4", only.getKey().videoUrl);
        assertEquals("AD_IMPRESSION /track/video/1/impr", paths(only.getValue()).get(0));
        // Exactly three trackers remain and the first is ad 1's impression, so the copied fourth
        // tracker was dropped.
        assertEquals(3, only.getValue().size());

        // Two videos with one group of three: none is kept, and the listener hears a parse error.
        unit = videoAds().getJSONObject(0);
        // Adds the second ad's video to the first unit's meta_group, giving two videos against one
        // group of three trackers.
        unit.getJSONArray("meta_group").put(ads.getJSONObject(1).getJSONArray("meta_group").get(0));
        loader.requestCallback.onSuccess(new JSONObject().put("ads", new JSONArray().put(unit)).toString());
        assertTrue(loader.pendingAds.isEmpty());
        // The list holds only this error, so the two earlier responses raised no callbacks.
        assertEquals(List.of("error parse error"), events);
    }
}
