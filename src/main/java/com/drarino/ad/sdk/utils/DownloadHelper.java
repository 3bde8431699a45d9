package com.drarino.ad.sdk.utils;

import android.content.Context;

import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.http.AdRequestManager;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

import java.io.File;

/**
 * Starts the download of a DOWNLOAD ad's click URL.
 */
public final class DownloadHelper {

    /**
     * Saves the file in the package cache folder under the last path segment of the URL, e.g.
     * "http://host/app.apk" gives "app.apk". A null listener is replaced by one that ignores the
     * callbacks, so the download still runs.
     */
    public static void download(Context context, String url, IDrarinoDownloadListener listener) {
        // mkdir creates only the last level; the storage folder above it already exists.
        new File(CacheManager.PACKAGE_CACHE_DIR).mkdir();
        AdRequestManager.getInstance().download(url, CacheManager.PACKAGE_CACHE_DIR,
                url.substring(url.lastIndexOf("/") + 1),
                listener != null ? listener : new QuietDownloadListener());
    }
}
