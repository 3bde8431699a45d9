/*
 * Lazily created singleton that maps CacheEntry objects to files under an ads_cache folder and
 * reads or writes their text content. The folder sits in the app's external cache dir, or in the
 * internal cache dir when external is unavailable. getCacheFile builds each path and creates its
 * parent directory, and readCache and writeCache go through it. I/O errors surface only as a null
 * result or as a write that silently does nothing. Separate static paths for video, image and
 * package files sit under the storage dir that DeviceUtils returns.
 */
package com.drarino.ad.sdk.cache;

import android.content.Context;

import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.utils.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheManager {

    private static final String TAG = "CacheManager";

    public static final String CACHE_DIR_NAME = "ads_cache";
    /**
     * These paths are evaluated once, when the class is loaded, from the context DrarinoAds holds
     * at that moment.
     */
    public static final String VIDEO_CACHE_DIR = DeviceUtils.getStorageDir(DrarinoAds.getInstance().getContext()).getAbsolutePath() + File.separator + "video";
    public static final String IMAGE_CACHE_DIR = DeviceUtils.getStorageDir(DrarinoAds.getInstance().getContext()).getAbsolutePath() + File.separator + "image";
    public static final String PACKAGE_CACHE_DIR = DeviceUtils.getStorageDir(DrarinoAds.getInstance().getContext()).getAbsolutePath() + File.separator + "package";

    /**
     * It is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile CacheManager instance;
    private String cacheDir;
    private Context context;

    private CacheManager(Context context) {
        // The singleton keeps the application context rather than the passed one, so it does not
        // hold a shorter-lived context.
        this.context = context.getApplicationContext();
        if (null == this.context.getExternalCacheDir()) {
            cacheDir = this.context.getCacheDir().getAbsolutePath();
        } else {
            cacheDir = this.context.getExternalCacheDir().getAbsolutePath();
        }
        // Example: a cache dir of <cache> gives <cache>/ads_cache.
        cacheDir = new File(cacheDir, CACHE_DIR_NAME).getAbsolutePath();
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    private static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    private String getCacheDir() {
        return cacheDir;
    }

    private boolean isCached(CacheEntry entry) {
        if (entry == null) return false;
        File cache = new File(getCacheFile(entry));
        if (!cache.exists()) return false;
        cache.lastModified();
        return false;
    }


    /**
     * Returns the whole file as text decoded with the default charset, or null when entry is null,
     * the file is missing or reading fails.
     */
    private String readCache(CacheEntry entry) {
        if (entry == null) return null;
        File cache = new File(getCacheFile(entry));
        if (!cache.exists()) return null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(cache);
            InputStreamReader reader = new InputStreamReader(is);
            // Reads in 1024-char chunks and appends only the first len chars of each, since a read
            // can be partial.
            char[] buffer = new char[1024];
            int len = 0;
            StringBuffer sb = new StringBuffer();
            while ((len = reader.read(buffer)) != -1) {
                String str = new String(buffer, 0, len);
                sb.append(str);
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Replaces the file by deleting it, recreating it and then writing data; I/O errors are
     * swallowed.
     */
    private void writeCache(CacheEntry entry, String data) {
        if (entry == null) return;
        File cache = new File(getCacheFile(entry));
        if (cache.exists()) cache.delete();
        if (!cache.exists()) {
            try {
                cache.createNewFile();
            } catch (IOException e) {
            }
        }

        FileWriter fw = null;
        try {
            fw = new FileWriter(cache);
            fw.write(data);
            fw.flush();
            cache.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * 缓存文件存放在 /缓存目录/ads_cache/directory/filename
     */
    private String getCacheFile(CacheEntry entry) {
        // Creates the directory chain only when the file is missing; the returned path may name a
        // file that doesn't exist yet.
        File dir = new File(cacheDir, entry.getDirectory());
        File file = new File(dir.getAbsolutePath(), entry.getFileName());
        if (!file.exists()) dir.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 确保图片缓存的dir存在
     */
    public static void ensureImageDir() {
        // mkdir creates only the final image folder, not any missing parents.
        File file = new File(IMAGE_CACHE_DIR);
        if (!file.exists()) file.mkdir();
    }

}
