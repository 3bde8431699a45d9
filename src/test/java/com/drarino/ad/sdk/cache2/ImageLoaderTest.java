/*
 * Checks the image loader against the local server: a full load, a load reduced by a sample size
 * and a load resized to a target size each decode the 360 x 60 banner. Each also leaves the bitmap
 * in the shared memory cache under a hashed key built from the URL and the size. Callback results
 * are appended to a list, and next waits for one more entry and checks its width and cache entry.
 * Another test hands a LoadRequest straight to the RequestDispatcher, and a plain one traces the
 * sample size arithmetic.
 */
package com.drarino.ad.sdk.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.drarino.ad.sdk.AdServerRule;
import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.cache.memory.LoadRequest;
import com.drarino.ad.sdk.cache.memory.MemoryBitmapCache;
import com.drarino.ad.sdk.cache.util.CacheUtils;
import com.drarino.ad.sdk.net.RequestDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * A copy-on-write list, since callbacks may append from a download thread while the test
     * thread polls its size.
     */
    final List<Object> results = new CopyOnWriteArrayList<>();

    final LoadCallback callback = new LoadCallback() {
        @Override public void callback(Bitmap bitmap) { results.add(bitmap); }
        @Override public void failure(String message) {
            // Recording the thread makes every check for "failure" also prove that failures are
            // delivered on the main thread.
            results.add(Looper.myLooper() == Looper.getMainLooper() ? "failure" : "failure off the main thread");
        }
    };

    /** Waits for the next result and checks that it is the bitmap cached under key, width wide. */
    Bitmap next(String key, int width) {
        // The target count is fixed before waiting, so each call takes exactly one new result; a
        // second call after a single load would keep waiting.
        int count = results.size() + 1;
        AdServerRule.waitFor(() -> results.size() == count);
        Bitmap bitmap = (Bitmap) results.get(count - 1);
        assertEquals(width, bitmap.getWidth());
        assertSame(bitmap, MemoryBitmapCache.getInstance().get(key));
        return bitmap;
    }

    @Test
    public void loadsDecodesAndCachesEachForm() {
        String url = rule.url("/files/banner.png"); // 360 x 60
        ImageLoader loader = ImageLoader.getInstance();
        loader.load(url, callback);
        Bitmap full = next(CacheUtils.hashKey(url), 360);
        loader.load(url, 2, callback);
        // The sample size is appended to the URL before hashing, so this is a separate cache
        // entry, 360 / 2 = 180 wide.
        next(CacheUtils.hashKey(url + 2), 180);
        loader.load(url, 90, 15, callback);
        // The target size joins the key as width/height, here 90/15, a quarter of the banner's 360
        // x 60.
        next(CacheUtils.hashKey(url + "90/15"), 90);

        // A cached picture is answered at once, on the calling thread, with no request.
        loader.load(url, callback);
        // No wait: the fourth result must already be there when load returns, and it must be the
        // same bitmap as the first load's.
        assertEquals(4, results.size());
        assertSame(full, results.get(3));

        loader.load(rule.url("/files/none.png"), callback);
        AdServerRule.waitFor(() -> results.size() == 5);
        assertEquals("failure", results.get(4));
    }

    @Test
    public void sampleSizeZeroLoadsFullSize() {
        String url = rule.url("/files/banner.png");
        // A sample size of 0 gives the full 360 width and uses the same key as a load with no
        // sample size.
        RequestDispatcher.getInstance().addLoadRequest(new LoadRequest(url, 0, callback));
        next(CacheUtils.hashKey(url), 360);
    }

    @Test
    public void sampleSizeKeepsTheSmallerRoundedRatio() {
        // 100 x 100 already fits 200 x 200, so 1; 1000 / 200 = 5 and 500 / 200 = 2.5 round to 5
        // and 3, and the smaller, 3, wins; 400 / 100 = 4 and 400 / 200 = 2 give 2.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 100;
        options.outHeight = 100;
        assertEquals(1, CacheUtils.calculateInSampleSize(options, 200, 200));
        options.outWidth = 1000;
        options.outHeight = 500;
        assertEquals(3, CacheUtils.calculateInSampleSize(options, 200, 200));
        options.outWidth = 400;
        options.outHeight = 400;
        assertEquals(2, CacheUtils.calculateInSampleSize(options, 100, 200));
    }
}
