/*
 * Runs a cycle of video ads for one slot. init stores the context and slot, posts an ad request
 * and registers a playback-status receiver, and VideoResponseCallback turns the reply into
 * pendingAds. Videos are downloaded one at a time to paths from cachePathProvider, and
 * advanceOrRefresh then drops currentAd and either downloads the next pending video or requests a
 * new batch. The package-private fields are shared state that helpers in this package, such as
 * VideoResponseCallback, read and write directly.
 */
package com.drarino.ad.sdk.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.drarino.ad.sdk.cache.CacheEntry;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.interfaces.IAdVideoListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdVideoLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.data.AdResult;
import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.data.AdGroup;
import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.http.AdRequestManager;
import com.drarino.ad.sdk.utils.AdRequestUtils;
import com.drarino.ad.sdk.utils.BitmapUtils;
import com.drarino.ad.sdk.utils.SdkConfig;
import com.drarino.ad.sdk.utils.VideoScreenSizeEnum;
import com.drarino.ad.sdk.video.DrarinoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches video ads for a slot and downloads one video at a time into the cache. It launches
 * DrarinoPlayerActivity to play the video, and a broadcast receiver tracks playback status.
 */
public class VideoLoader implements IDrarinoAdVideoLoader {

    private static final String TAG = VideoLoader.class.getSimpleName();
    /**
     * While downloading is true, downloadNext starts no new transfer. cacheReady is what
     * isReadyCached reports and what clearCache recomputes.
     */
    AtomicBoolean cacheReady = new AtomicBoolean(false);
    AtomicBoolean downloading = new AtomicBoolean(false);
    IAdVideoListener videoListener = null;
    Context context;
    AdResult adData;
    /**
     * playAdVideo does nothing while this path is empty, and clearCache derives cacheReady from
     * whether its file still exists.
     */
    String videoUri;
    ProgressBar progressBar;
    String slotId;
    /**
     * Insertion-ordered map from each video to its group of three trackers, rebuilt by parseAds.
     * An entry leaves the map through advanceOrRefresh.
     */
    Map<AdVideo, List<AdTracker>> pendingAds;
    private IDrarinoDownloadListener downloadListener;
    private VideoScreenSizeEnum screenSize = VideoScreenSizeEnum.SCREEN_HALF;
    private boolean cancelable;
    Callback<String> requestCallback = new VideoResponseCallback(this);
    private Iterator<AdVideo> adIterator;
    /**
     * The pending video chosen by downloadNext; playAdVideo and advanceOrRefresh both key
     * pendingAds by it.
     */
    AdVideo currentAd;
    /** The trackers of the video handed to the player, kept for its end status. */
    List<AdTracker> playingTrackers;
    private IDrarinoDownloadListener downloadCallback = new CacheDownloadListener(this);
    CacheEntry cachePathProvider = new CachePathProvider(this);
    private PlaybackStatusReceiver statusReceiver;

    @Override
    public void init(final Context app, final String requestParams) {
        this.context = app;
        slotId = requestParams;
        requestAds();
        registerStatusReceiver();
    }

    private void requestAds() {
        final String requestJson = AdRequestUtils.buildRequestJson(context, slotId);
        AdRequestManager.getInstance().post(
                SdkConfig.videoAdServerUrl, requestJson, requestCallback);
    }

    @Override
    public void loadAdVideo(final String requestParams) {
        slotId = requestParams;
        requestAds();
    }

    /**
     * Flattens the videos of every unit into one list and cuts each unit's trackers into groups of
     * three, then pairs video i with group i. Leftover trackers do not carry into the next unit,
     * so a unit with 7 trackers gives 2 groups and drops 1. Pairing happens only when there are at
     * least as many groups as videos. With 3 videos and 2 groups, pendingAds stays empty, and the
     * callback reports that as a parse error.
     */
    void parseAds() {
        final List<AdSlot> units = adData.getUnits();
        if (units != null && !units.isEmpty()) {
            pendingAds = new LinkedHashMap<>();
            final List<AdVideo> videos = new ArrayList<>();
            final List<List<AdTracker>> trackerGroups = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                final AdSlot unit = units.get(i);
                final AdGroup videoList = unit.group;
                if (videoList != null && videoList.items != null && !videoList.items.isEmpty()) {
                    for (int j = 0; j < videoList.items.size(); j++) {
                        videos.add(videoList.items.get(j));
                    }
                }
                final List<AdTracker> trackers = unit.trackers;
                if (trackers != null && !trackers.isEmpty()) {
                    final List<AdTracker> group = new ArrayList<>();
                    for (AdTracker tracker : trackers) {
                        group.add(tracker);
                        // trackers are collected in groups of three, one group per video
                        if (group.size() == 3) {
                            // A copy is stored because group is cleared and reused for the next
                            // three trackers.
                            final ArrayList<AdTracker> copy = new ArrayList<>();
                            copy.addAll(group);
                            trackerGroups.add(copy);
                            group.clear();
                        }
                    }
                }
            }
            if (!videos.isEmpty() && !trackerGroups.isEmpty() && videos.size() <= trackerGroups.size()) {
                for (int i = 0; i < videos.size(); i++) {
                    // Tracker groups beyond the video count are ignored, and an AdVideo equal to
                    // an earlier key overwrites that key's trackers.
                    pendingAds.put(videos.get(i), trackerGroups.get(i));
                }
            }
        }
    }

    @Override
    public boolean isReadyCached() {
        // A missing cache triggers a fresh request on each call. The request's result comes back
        // through requestCallback, not through this return value.
        if (!cacheReady.get()) {
            requestAds();
        }
        return cacheReady.get();
    }

    @Override
    public void playAdVideo() {
        if (TextUtils.isEmpty(videoUri)) {
            return;
        }
        // clearCache may have unregistered the receiver after a previous playback, so it is
        // restored before the player starts.
        ensureReceiver();
        Intent playerIntent = new Intent(context, DrarinoPlayerActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        playerIntent.putExtra("ad_video_uri", videoUri);
        // Keeps the text after the last slash, so an imageUrl ending in /img/a.png gives a.png. A
        // value with no slash is kept whole, because lastIndexOf returns -1 and the substring
        // starts at 0. clearCache looks for a file of this name in the image cache.
        final String stickImage = currentAd.imageUrl.substring(currentAd.imageUrl
                .lastIndexOf("/") + 1);
        playerIntent.putExtra("ad_video_stick_image", stickImage);
        playingTrackers = pendingAds.get(currentAd);
        if (downloadListener != null) {
            // The loader's own cache download listener is passed, not the caller's; the caller's
            // listener only decides whether it is sent.
            playerIntent.putExtra("download_listener_key", downloadCallback);
        }
        playerIntent.putExtra("ad_video_screen_size", screenSize.getSize());
        playerIntent.putExtra("ad_video_is_cancelable", cancelable);
        context.startActivity(playerIntent);
    }

    /**
     * Always takes the first key, in the order of the response. The finished ad must leave
     * pendingAds before the next call, as advanceOrRefresh ensures.
     */
    final void downloadNext() {
        // A fresh iterator on each call means the first key is picked again until it is removed.
        // currentAd is set before the downloading check, so it names the first pending key even
        // when no new download starts.
        adIterator = pendingAds.keySet().iterator();
        if (adIterator.hasNext()) {
            currentAd = adIterator.next();
            final String videoUrl = currentAd.videoUrl;
            if (downloading.get()) {
                return;
            }

            final CacheEntry cacheEntry = cachePathProvider;
            AdRequestManager.getInstance().download(videoUrl, cacheEntry.getDirectory(),
                    cacheEntry.getFileName(), downloadCallback);
            BitmapUtils.with(context).preload(currentAd);
        }
    }

    @Override
    public void setDownloadProgressBar(final ProgressBar progressBar) {
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
    }

    @Override
    public void setAdVideoListener(final IAdVideoListener adVideoListener) {
        if (adVideoListener != null) {
            videoListener = adVideoListener;
        }
    }

    @Override
    public void setVideoScreenSize(final VideoScreenSizeEnum screenSize) {
        this.screenSize = screenSize;
    }

    @Override
    public void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setCancelable(final boolean isCancelable) {
        cancelable = isCancelable;
    }

    @Override
    public void destroy() {
        unregisterStatusReceiver();
    }

    void advanceOrRefresh() {
        // Drops the current ad, then downloads the first remaining one. Once the map is empty, it
        // posts the same request that requestAds builds for the slot.
        if (pendingAds.containsKey(currentAd)) {
            pendingAds.remove(currentAd);
        }
        if (!pendingAds.isEmpty()) {
            downloadNext();
        } else {
            final String requestJson = AdRequestUtils.buildRequestJson(context, slotId);
            AdRequestManager.getInstance().post(
                    SdkConfig.videoAdServerUrl, requestJson, requestCallback);
        }
    }

    // Deletes the played video and its stick image, then re-checks whether a cached video remains.
    void clearCache(final String videoPath, final String stickImage) {
        File videoFile = new File(videoPath);
        if (!TextUtils.isEmpty(videoPath) && videoFile.exists()) {
            videoFile.delete();
        }
        if (!TextUtils.isEmpty(stickImage)) {
            File imageFile = new File(CacheManager.IMAGE_CACHE_DIR + File.separator + stickImage);
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        unregisterStatusReceiver();
        // cacheReady is recomputed only from videoUri. If videoUri names the video just deleted,
        // the flag turns false; if videoUri is empty, the flag is left unchanged.
        if (!TextUtils.isEmpty(videoUri)) {
            videoFile = new File(videoUri);
            if (videoFile.exists()) {
                cacheReady.set(true);
            } else {
                cacheReady.set(false);
            }
        }
    }

    private void registerStatusReceiver() {
        statusReceiver = new PlaybackStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getPackageName() + ".PlayStatusListener");
        // Not exported: only the player in this app sends these statuses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, filter);
        }
    }

    final void unregisterStatusReceiver() {
        // The null guard avoids unregistering twice, which Android rejects with an
        // IllegalArgumentException. Resetting the field lets ensureReceiver register again.
        if (statusReceiver != null) {
            context.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    private void ensureReceiver() {
        if (statusReceiver == null) {
            registerStatusReceiver();
        }
    }
}
