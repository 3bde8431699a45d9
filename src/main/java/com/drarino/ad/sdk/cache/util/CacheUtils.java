/*
 * Static helpers for the image cache: MD5 hex key hashing, sample-size calculation for downscaled
 * decoding, a CPU count, and lookups of the disk cache path and app version code. The path and
 * version lookups read the Context stored by init, so init has to run before them.
 */
package com.drarino.ad.sdk.cache.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /***
     * 获取磁盘缓存地址
     */
    private static File getDiskCacheFile(String uniqueName) {
        String cachePath;
        // The external cache directory is used when external storage is mounted or cannot be
        // removed; otherwise the app's internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = appContext.getExternalCacheDir().getPath();
        } else {
            cachePath = appContext.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /***
     * 获取版本号
     */
    private static int getAppVersionCode() {
        PackageManager pm = appContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    /**
     * 获取md5
     */
    private static String md5(String str) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            result = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the key falls back to the string's hashCode in decimal
            // instead of a 32-character hex digest.
            result = String.valueOf(str.hashCode());
        }
        return result;
    }


    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives ff; a one-digit
            // result such as a for 10 is padded to 0a, keeping two characters per byte.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static int getCpuCount() {
        // API level 10 and below report 1 without reading sysfs; otherwise the count is the number
        // of entries in the cpu directory accepted by CPU_DIR_FILTER, or 0 on a SecurityException.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int cpuCount = 0;
        try {
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(CPU_DIR_FILTER).length;
        } catch (SecurityException ignored) {
        }
        return cpuCount;
    }

    private static final FileFilter CPU_DIR_FILTER = new CpuFileFilter();

    /**
     * Every cache key passes through here, so keys of any length become fixed-length hex strings.
     */
    public static String hashKey(String url) {
        return md5(url);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Example: a 1000x800 image requested at 200x200 gives width ratio 5 and height ratio
            // 4; the smaller, 4, wins and the image decodes to about 250x200. Ratios are rounded,
            // so 1.4 gives 1.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
