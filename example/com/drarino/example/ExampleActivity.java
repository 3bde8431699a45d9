/*
 * Points the SDK's ad and video server URLs at the address in the launch intent, lays out a
 * scrolling white column of FrameLayout containers, then starts one load per ad format, each into
 * its own container with a listener that passes every callback to report. The video plays when its
 * first file is cached, and the interstitial is shown as soon as it loads. Only when that
 * interstitial reports itself shown does startHost build an AdapterRegistry and run three galribex
 * adapters through drive, keeping their managers in hostManagers.
 */
package com.drarino.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;
import com.drarino.ad.sdk.interfaces.IAdGroupFeedListener;
import com.drarino.ad.sdk.interfaces.IAdImageFeedListener;
import com.drarino.ad.sdk.interfaces.IAdInterstitialListener;
import com.drarino.ad.sdk.interfaces.IAdNewsFeedListener;
import com.drarino.ad.sdk.interfaces.IAdSplashListener;
import com.drarino.ad.sdk.interfaces.IAdTextLinkListener;
import com.drarino.ad.sdk.interfaces.IAdVideoListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdInterstitialLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdVideoLoader;
import com.drarino.ad.sdk.utils.InterstitialSizeEnum;
import com.drarino.ad.sdk.utils.SdkConfig;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.util.obj.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * An example app: it points the SDK at the ad server named in its intent, shows each format in a
 * container of its own layout, and lets the galribex host drive the three adapters. Every listener
 * callback is printed and kept in callbacks.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra key whose string value becomes both SDK server URLs in onCreate.
     */
    public static final String EXTRA_AD_SERVER = "ad_server";

    /**
     * Every callback text in arrival order, appended by report, including host start failures.
     */
    public final List<String> callbacks = new ArrayList<>();

    /** The host keeps its managers: the adapters hold them only weakly. */
    private final List<AdViewManager> hostManagers = new ArrayList<>();

    /**
     * Container for the galribex host's banner; it and hostSplash are fields because startHost
     * runs later, from the interstitial callback.
     */
    private FrameLayout hostBanner;

    /**
     * Set on the first onAdVideoCached so that later cache callbacks do not start playback again.
     */
    private boolean videoPlayed;

    private FrameLayout hostSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both URLs are set before any loader is obtained or initDrarinoAds is called; a missing
        // extra leaves them null.
        SdkConfig.adServerUrl = getIntent().getStringExtra(EXTRA_AD_SERVER);
        SdkConfig.videoAdServerUrl = SdkConfig.adServerUrl;

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        // The column sits in a ScrollView so containers below the screen height can still be
        // reached.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
        // Heights are in dp: 60 and 200 are fixed, and 0 wraps the ad's content; at density 3.0,
        // 60 becomes 180 px and 200 becomes 600 px.
        FrameLayout banner = container(column, 60);
        FrameLayout textLink = container(column, 0);
        FrameLayout newsFeed = container(column, 0);
        FrameLayout imageFeed = container(column, 0);
        FrameLayout groupFeed = container(column, 0);
        FrameLayout splash = container(column, 200);
        hostBanner = container(column, 60);
        hostSplash = container(column, 200);

        // The loader is final so the anonymous listener can call playAdVideo on it; the listener
        // is attached before initDrarinoAds.
        final IDrarinoAdVideoLoader videoLoader = DrarinoAds.getInstance().getAdVideoLoader();
        videoLoader.setAdVideoListener(new IAdVideoListener() {
            @Override public void onAdVideoReceivedError(String text) { report("video received error " + text); }
            @Override public void onAdVideoCached(String path) {
                report("video cached " + path);
                // The first cached video is played; the SDK caches the next one while it plays.
                if (!videoPlayed) {
                    videoPlayed = true;
                    videoLoader.playAdVideo();
                }
            }
            @Override public void onAdVideoCachedError(String text) { report("video cached error " + text); }
            @Override public void onAdVideoStartPlayed() { report("video start played"); }
            @Override public void onAdVideoFinished() { report("video finished"); }
            @Override public void onAdVideoClosed() { report("video closed"); }
        });
        // Initialisation runs after the video listener is set and before every banner, feed,
        // splash and interstitial load below.
        DrarinoAds.getInstance().initDrarinoAds(this, "example-channel", "video");

        DrarinoAds.getInstance().getAdBannerLoader().loadBanner(banner, "banner-wb", new IAdBannerListener() {
            @Override public void onBannerLoaded() { report("banner loaded"); }
            @Override public void onBannerFailed(String text) { report("banner failed " + text); }
            @Override public void onBannerClicked() { report("banner clicked"); }
            @Override public void onBannerClosed() { report("banner closed"); }
        });
        DrarinoAds.getInstance().getAdTextLinkLoader().loadTextLink(textLink, "text-link", new IAdTextLinkListener() {
            @Override public void onTextLinkShown() { report("text link shown"); }
            @Override public void onTextLinkFailed(String text) { report("text link failed " + text); }
            @Override public void onTextLinkClicked() { report("text link clicked"); }
            @Override public void onTextLinkClosed() { report("text link closed"); }
        });
        DrarinoAds.getInstance().getAdNewsFeedLoader().loadNewsFeed(newsFeed, "news-feed", new IAdNewsFeedListener() {
            @Override public void onNewsFeedShown() { report("news feed shown"); }
            @Override public void onNewsFeedFailed() { report("news feed failed"); }
            @Override public void onNewsFeedClicked() { report("news feed clicked"); }
            @Override public void onNewsFeedClosed() { report("news feed closed"); }
        });
        DrarinoAds.getInstance().getAdImageFeedLoader().loadImageFeed(imageFeed, "image-feed", new IAdImageFeedListener() {
            @Override public void onImageFeedShown() { report("image feed shown"); }
            @Override public void onImageFeedFailed() { report("image feed failed"); }
            @Override public void onImageFeedClicked() { report("image feed clicked"); }
            @Override public void onImageFeedClosed() { report("image feed closed"); }
        });
        // The group feed's click callback carries an index, which is reported along with the text.
        DrarinoAds.getInstance().getAdGroupFeedLoader().loadGroupFeed(groupFeed, "group-feed-3", new IAdGroupFeedListener() {
            @Override public void onGroupFeedShown() { report("group feed shown"); }
            @Override public void onGroupFeedFailed() { report("group feed failed"); }
            @Override public void onGroupFeedClicked(int index) { report("group feed clicked " + index); }
            @Override public void onGroupFeedClosed() { report("group feed closed"); }
        });
        // The splash loads into the 200 dp container; the second argument is passed as null.
        DrarinoAds.getInstance().getAdSplashLoader().loadSplash(splash, null, "splash", new IAdSplashListener() {
            @Override public void onSplashFailed(String text) { report("splash failed " + text); }
            @Override public void onSplashClicked() { report("splash clicked"); }
            @Override public void onSplashShown() { report("splash shown"); }
            @Override public void onSplashDismissed() { report("splash dismissed"); }
        });
        final IDrarinoAdInterstitialLoader interstitialLoader = DrarinoAds.getInstance().getAdInterstitialLoader();
        interstitialLoader.loadInterstitial(this, new IAdInterstitialListener() {
            @Override public void onInterstitialLoaded() {
                report("interstitial loaded");
                // Shown straight from the loaded callback, so the host can start only once this
                // show leads to onInterstitialShown.
                interstitialLoader.show();
            }
            @Override public void onInterstitialFailed(String text) { report("interstitial failed " + text); }
            @Override public void onInterstitialClicked() { report("interstitial clicked"); }
            @Override public void onInterstitialShown() {
                report("interstitial shown");
                // The SDK's loaders are shared: the host starts once the app's own interstitial is up.
                startHost();
            }
            @Override public void onInterstitialDismissed() { report("interstitial dismissed"); }
        }, "interstitial", InterstitialSizeEnum.NORMAL);
    }

    /** The galribex host's part: it registers the three adapters and drives each one. */
    private void startHost() {
        // A fresh registry is filled by the three load calls, which must come before drive looks
        // adapters up by host key.
        AdapterRegistry registry = new AdapterRegistry();
        com.galribex.adapters.DrarinoAdapter.load(registry);
        com.galribex.screen.interstitial.adapters.DrarinoAdapter.load(registry);
        com.galribex.screen.spreadscreen.adapters.DrarinoSpreadAdapter.load(registry);
        // Each call pairs a host key with an SDK slot id; the interstitial manager gets no
        // container, and the splash uses AdViewSpreadManager, which drive accepts as an
        // AdViewManager.
        drive(registry, "82_banner", "banner-download", new AdViewManager(this, "82_banner", hostBanner));
        drive(registry, "86_instl", "interstitial", new AdViewManager(this, "86_instl", null));
        drive(registry, "19_spread", "splash", new AdViewSpreadManager(this, "19_spread", hostSplash));
    }

    /** The host's calls: initAdapter, handle and, for an interstitial, showInstl. */
    private void drive(AdapterRegistry registry, String hostKey, String slotId, AdViewManager manager) {
        try {
            // The adapter class registered under the host key is created through its no-argument
            // constructor; a class that cannot be created lands in the catch below.
            AdViewAdapter adapter = registry.adapters.get(hostKey).getDeclaredConstructor().newInstance();
            Ration ration = new Ration();
            ration.key = slotId;
            ration.suffixKey = hostKey;
            // Order matters: initAdapter hands the adapter this activity, its manager and the
            // ration before handle is called.
            adapter.initAdapter(this, manager, ration);
            adapter.handle();
            // Of the three host keys only "86_instl" ends in "_instl", so only the interstitial
            // adapter is also asked to show.
            if (hostKey.endsWith("_instl")) {
                adapter.showInstl(this);
            }
            // The manager is kept only when every call above returned, giving it a strong
            // reference that outlives this method.
            hostManagers.add(manager);
        } catch (ReflectiveOperationException e) {
            // A reflective failure becomes one more callback line rather than stopping the other
            // adapters.
            report("host could not start " + hostKey + ": " + e);
        }
    }

    /** A container of the given height, or as high as its ad for 0. */
    private FrameLayout container(LinearLayout column, int heightDp) {
        FrameLayout frame = new FrameLayout(this);
        // Zero selects WRAP_CONTENT; other values are dp scaled by the display density and cast
        // down, e.g. 200 dp at density 2.625 gives 525 px.
        int height = heightDp == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
                : (int) (heightDp * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // This margin is in raw pixels, not dp.
        params.bottomMargin = 8;
        column.addView(frame, params);
        return frame;
    }

    /**
     * Each callback goes to three places: the callbacks list, logcat under tag "Example", and
     * standard output with a "callback: " prefix.
     */
    private void report(String callback) {
        callbacks.add(callback);
        Log.i("Example", callback);
        System.out.println("callback: " + callback);
    }
}
