package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.cache.util.CacheUtils;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.http.AdRequestManager;

import java.io.File;

/**
 * Image files of the image cache: saving an ad's image there, and decoding and deleting them.
 */
public final class BitmapUtils {

    private static final BitmapUtils INSTANCE = new BitmapUtils();

    /**
     * Makes sure the image cache folder exists.
     */
    public static void init(Context context) {
        CacheManager.ensureImageDir();
    }

    public static BitmapUtils with(Context context) {
        init(context);
        return INSTANCE;
    }

    /**
     * Downloads the ad's image into the image cache under the last path segment of its URL, the
     * name VideoLoader hands the player and clearCache deletes. Nobody waits for the result.
     */
    public void preload(AdVideo ad) {
        AdRequestManager.getInstance().download(ad.imageUrl, CacheManager.IMAGE_CACHE_DIR,
                ad.imageUrl.substring(ad.imageUrl.lastIndexOf("/") + 1), new QuietDownloadListener());
    }

    /**
     * Decodes the file sampled down towards width x height, or returns null when it is missing or
     * cannot be decoded.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = CacheUtils.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A null or empty path, which an interstitial shown before its image arrived carries, deletes
     * nothing.
     */
    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
