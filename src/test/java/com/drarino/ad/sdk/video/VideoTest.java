/*
 * Exercises the Drarino video loader under Robolectric against the local ad server that
 * AdServerRule runs: caching the first video and its still picture, the error for an unknown slot,
 * and full-screen and half-screen playback in DrarinoPlayerActivity. Each test gets a new loader
 * whose listener appends every callback to events as text, so assertions read the order of
 * callbacks from that list. cacheFirst has to run before play, because play asks the loader to
 * play what was cached. playFor then moves the main looper forward one second at a time, which
 * drives the player's progress, the next download and the end of playback.
 */
package com.drarino.ad.sdk.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.interfaces.IAdVideoListener;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdVideoLoader;
import com.drarino.ad.sdk.utils.VideoScreenSizeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Each listener callback as "name argument", in call order. cacheFirst takes the cached path
     * from entry 0.
     */
    final List<String> events = new ArrayList<>();
    IDrarinoAdVideoLoader loader;

    /** DrarinoAds keeps its video loader for the whole process: each test starts a new one.
     * Robolectric checks the receivers' export flag here, as a device does for the app's target 34. */
    @Before
    public void newLoader() throws Exception {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // objectPool is a static map keyed by interface class. Removing the video loader's key
        // makes the next getAdVideoLoader call build a new loader instead of returning one that an
        // earlier test left with its listener and state.
        Field pool = DrarinoAds.class.getDeclaredField("objectPool");
        pool.setAccessible(true);
        ((Map<?, ?>) pool.get(null)).remove(IDrarinoAdVideoLoader.class);
        loader = DrarinoAds.getInstance().getAdVideoLoader();
        loader.setAdVideoListener(new IAdVideoListener() {
            @Override public void onAdVideoReceivedError(String text) { events.add("error " + text); }
            @Override public void onAdVideoCached(String path) { events.add("cached " + path); }
            @Override public void onAdVideoCachedError(String text) { events.add("cacheError " + text); }
            @Override public void onAdVideoStartPlayed() { events.add("start"); }
            @Override public void onAdVideoFinished() { events.add("finished"); }
            @Override public void onAdVideoClosed() { events.add("closed"); }
        });
    }

    @After
    public void uncheck() {
        // Clears the property set in newLoader so that it does not carry over into other test
        // classes run in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** The SDK's init with the video slot, until the first video and its still picture are cached. */
    String cacheFirst() {
        DrarinoAds.getInstance().initDrarinoAds(rule.app, "test-channel", "video");
        // Waits for both the first listener event and video1.png in the image cache, since the
        // tests that follow rely on both.
        AdServerRule.waitFor(() -> !events.isEmpty()
                && new File(CacheManager.IMAGE_CACHE_DIR, "video1.png").exists());
        // Drops the "cached " prefix, e.g. "cached /dir/video1.mp4" gives "/dir/video1.mp4".
        return events.get(0).substring("cached ".length());
    }

    /** Starts the player the SDK asks for, its surface ready and the cached file lasting durationMs. */
    DrarinoPlayerActivity play(int durationMs) {
        loader.playAdVideo();
        // The player gets the intent as Android hands it over: parcelled and read back.
        Parcel parcel = Parcel.obtain();
        shadowOf(rule.app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Gives ShadowMediaPlayer the duration for the exact data source the player will open,
        // built from the intent's EXTRA_VIDEO_URI; the shadow has no media info for a URI that is
        // not registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rule.app,
                Uri.parse(intent.getStringExtra(DrarinoPlayerActivity.EXTRA_VIDEO_URI))),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        DrarinoPlayerActivity player = Robolectric.buildActivity(DrarinoPlayerActivity.class, intent)
                .setup().get();
        // Robolectric's fake surface holder creates no surface by itself, so each callback the
        // player registered is told surfaceCreated by hand, as a device would do.
        for (SurfaceHolder.Callback callback
                : shadowOf(player.videoView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.videoView.getHolder());
        }
        // Runs the work posted to the main thread so that playback has begun by the time play
        // returns.
        ShadowLooper.idleMainLooper();
        return player;
    }

    /**
     * Steps the clock one second at a time so that work the player posts for each second runs in
     * order; for example, playFor(5) advances the clock by 5 s.
     */
    static void playFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Bytes of a file the stub server serves from stubs/adserver/files, to compare with what the
     * SDK wrote to its cache.
     */
    static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/adserver/files", name));
    }

    @Test
    public void cachesFirstVideoOnWifi() throws Exception {
        ProgressBar bar = new ProgressBar(rule.app, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is set before cacheFirst starts the download, so it follows that download
        // through to 100.
        loader.setDownloadProgressBar(bar);
        String path = cacheFirst();
        assertEquals(CacheManager.VIDEO_CACHE_DIR, new File(path).getParent());
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(Paths.get(path)));
        assertEquals(100, bar.getProgress());
        assertTrue(loader.isReadyCached());
    }

    @Test
    public void unknownSlotReportsReceivedError() {
        // The stub server has no ads for this slot and answers error_code 40001, which the loader
        // passes to onAdVideoReceivedError.
        loader.init(rule.app, "no-such-slot");
        AdServerRule.waitFor(() -> !events.isEmpty());
        assertEquals("error fetch error code: 40001", events.get(0));
    }

    @Test
    public void playsFullScreenAndReportsStatuses() throws Exception {
        String path = cacheFirst();
        loader.setVideoScreenSize(VideoScreenSizeEnum.SCREEN_FULL);
        // 66000 ms is a 66 s video, which the timings below are traced against.
        DrarinoPlayerActivity player = play(66000);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.videoView.getLayoutParams().height);
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // In full screen the video view is the only child of its parent; half screen adds a second
        // view.
        assertEquals(1, ((ViewGroup) player.videoView.getParent()).getChildCount());
        assertTrue(player.videoView.isPlaying());
        assertTrue(player.controlPopup.isShowing());
        assertEquals(66000, player.progressBar.getMax());
        // Entry 0 is the cache result, so start is the second event.
        assertEquals("start", events.get(1));
        assertEquals(List.of(rule.url("/track/video/1/impr"), rule.url("/track/video/1/start")),
                AdServerRule.trackedUrls());

        playFor(5);
        // After 5 s of playback the next video, video2, is cached. Three events are then cached,
        // start and cached.
        AdServerRule.waitFor(() -> events.size() == 3
                && new File(CacheManager.IMAGE_CACHE_DIR, "video2.png").exists());
        String next = events.get(2).substring("cached ".length());
        assertArrayEquals(served("video2.mp4"), Files.readAllBytes(Paths.get(next)));
        playFor(5);
        // 5 + 5 s played gives a progress of 10000 ms, which is 10 when divided by 1000. The text
        // shows the 66 − 10 = 56 s that are left.
        assertEquals(10, player.progressBar.getProgress() / 1000);
        assertEquals("00:56", player.timeText.getText().toString());
        // While playing full screen, onKeyDown consumes back; no event is added, as the count of 4
        // below confirms.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // 56 more seconds bring playback to 66 s, its end. Finished is the fourth event, and no
        // closed event follows.
        playFor(56);
        assertEquals("finished", events.get(3));
        assertEquals(4, events.size());
        assertTrue(player.isFinishing());
        assertEquals(rule.url("/track/video/1/end"), AdServerRule.trackedUrls().get(2));
        assertEquals(3, AdServerRule.trackedUrls().size());
        // After the end, the played video and its still picture are deleted and video2 is kept, so
        // the loader is still ready.
        assertFalse(new File(path).exists());
        assertFalse(new File(CacheManager.IMAGE_CACHE_DIR, "video1.png").exists());
        assertTrue(new File(next).exists());
        assertTrue(loader.isReadyCached());
    }

    @Test
    public void halfScreenPausesWithStillPictureAndCloses() {
        loader.setDownloadListener(new IDrarinoDownloadListener() {
            @Override public void start() { }
            @Override public void progress(int progress, long finished, long total) { }
            @Override public void finish(String file) { }
            @Override public void error(String message) { }
        });
        cacheFirst();
        loader.setVideoScreenSize(VideoScreenSizeEnum.SCREEN_HALF);
        loader.setCancelable(true);
        // 30000 ms is a 30 s video; only the layout and the close path are checked here.
        DrarinoPlayerActivity player = play(30000);
        int height = player.getWindowManager().getDefaultDisplay().getHeight();
        // Integer order matters: a height of 801 gives 801 / 5 = 160, then 320.
        assertEquals(height / 5 * 2, player.videoView.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        ViewGroup root = (ViewGroup) player.videoView.getParent();
        assertEquals(2, root.getChildCount());

        // The play button pauses the video, and a dialog is shown while paused.
        player.playButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The second child of the root closes the player. That adds closed after start and sends
        // one exit broadcast.
        root.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "closed"), events.subList(1, events.size()));
        assertEquals(1, exits());

        // The same cached video plays again, since it was closed and not finished.
        player = play(30000);
        // With setCancelable(true), onKeyDown returns false for back and the player closes,
        // sending a second exit broadcast.
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
        assertEquals("closed", events.get(events.size() - 1));
        assertEquals(2, exits());
    }

    /** The player's exit broadcasts (its own receiver finishes it; Robolectric hands that receiver
     * the base context, not the activity, so the finish itself is not seen here). */
    long exits() {
        // Matches the action by its suffix, so the prefix in front of ".ExitVideoPlayerActivity"
        // does not affect the count.
        return shadowOf(rule.app).getBroadcastIntents().stream()
                .filter(intent -> intent.getAction().endsWith(".ExitVideoPlayerActivity")).count();
    }
}
