/*
 * Keeps one lazily created AdRequestManager per subclass and offers a static init that passes a
 * Context to the cache utilities. The four instance request methods have empty bodies, so calling
 * them on a type that does not override them does nothing.
 */
package com.drarino.ad.sdk.net;

import android.content.Context;

import com.drarino.ad.sdk.cache.util.CacheUtils;
import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.http.AdRequestManager;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HandlerRegistry {

    /**
     * Keys are simple class names, not fully qualified ones; entries are created on first lookup
     * and never removed.
     */
    private static Map<String,AdRequestManager> handlers = new ConcurrentHashMap<String,AdRequestManager>();

    /**
     * Reads the map without locking first; on a miss it locks on the Class object and checks
     * again, so concurrent first callers for the same class create only one instance.
     */
    public static <T extends AdRequestManager> T getHandler(Class<T> cls) {
        if(handlers.containsKey(cls.getSimpleName())) {
            return (T) handlers.get(cls.getSimpleName());
        } else {
            synchronized (cls) {
                if(handlers.containsKey(cls.getSimpleName())) {
                    return (T) handlers.get(cls.getSimpleName());
                }
                // If newInstance fails, for example with no accessible no-arg constructor, the
                // error is printed, nothing is stored and null is returned, so the next call tries
                // again.
                T manager = null;
                try {
                    manager = cls.newInstance();
                    handlers.put(cls.getSimpleName(),manager);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return manager;
            }
        }
    }

    public void request(String url, Callback callback) {

    }

    public void requestWithParams(String url, Map<String,String> params, Callback callback) {

    }

    public void post(String url, String body, Callback callback) {

    }

    public void download(String url, String savePath, String fileName, IDrarinoDownloadListener downloadListener) {

    }

    /**
     * Only forwards the Context to CacheUtils.init; nothing else in this class is set up here.
     */
    public static void init(Context context) {
        CacheUtils.init(context);
    }
}
