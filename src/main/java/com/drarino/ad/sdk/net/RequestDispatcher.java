/*
 * Process-wide singleton that runs network and image-load requests on one fixed thread pool. Each
 * add method runs while holding the dispatcher's lock: it pushes the entry onto a deque and drains
 * that deque into the executor before returning. HttpRequests become one of two task types, chosen
 * by which field is set, and every LoadRequest becomes a DownloadDispatchTask. Because every add
 * drains its deque, the clear and remove methods only affect entries that have not yet been handed
 * to the executor.
 */
package com.drarino.ad.sdk.net;

import android.annotation.TargetApi;
import android.os.Build;

import com.drarino.ad.sdk.cache.memory.LoadRequest;
import com.drarino.ad.sdk.cache.util.CacheUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public class RequestDispatcher {
    /**
     * Shared by both deques, so network requests and image loads compete for the same threads.
     */
    private ExecutorService executor;
    private LinkedBlockingDeque<HttpRequest> requestQueue;
    private LinkedBlockingDeque<LoadRequest> downloadQueue;
    /**
     * Turned false inside each drain loop and restored to true once the deque is empty.
     */
    private boolean requestDispatching = true;
    private boolean downloadDispatching = true;
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed
     * dispatcher.
     */
    private static volatile RequestDispatcher instance;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private RequestDispatcher() {
        requestQueue = new LinkedBlockingDeque<HttpRequest>();
        downloadQueue = new LinkedBlockingDeque<LoadRequest>();
        // The pool has one thread per CPU, for example 8 threads on an 8-core device, and falls
        // back to 4 threads when CacheUtils reports 0.
        if (CacheUtils.getCpuCount() != 0) {
            executor = Executors.newFixedThreadPool(CacheUtils.getCpuCount());
        } else {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if(instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private Future submit(Callable task) {
        return executor.submit(task);
    }

    /**
     * Public entry point for HttpRequests; the request is dispatched at once rather than batched.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void addRequest(HttpRequest request) {
        dispatchRequests(request);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void enqueueRequest(HttpRequest request) {
        dispatchRequests(request);
    }

    private void submitRequest(HttpRequest request) {
        dispatchRequests(request);
    }

    /**
     * Queues the request and hands every pending request to the executor.
     */
    private synchronized void dispatchRequests(HttpRequest request) {
        // push and poll both work at the head of the deque, so the newest entry would run first;
        // since every call drains the deque, it normally holds only this request.
        requestQueue.push(request);
        if(requestDispatching) {
            while (!requestQueue.isEmpty()) {
                request = requestQueue.poll();
                // A request with a callback goes to HttpRequestTask even if it also has a
                // downloadListener; a request with neither is polled and dropped without running.
                if(request.callback != null) {
                    executor.execute(new HttpRequestTask(this, request));
                } else if (request.downloadListener != null) {
                    executor.execute(new DownloadRequestTask(this, request));
                }
                requestDispatching = false;
            }
            requestDispatching = true;
        }
    }

    /**
     * Uses the same push-then-drain steps as dispatchRequests, but every LoadRequest becomes a
     * DownloadDispatchTask.
     */
    public final synchronized void addLoadRequest(LoadRequest request) {
        downloadQueue.push(request);
        if(downloadDispatching) {
            while (!downloadQueue.isEmpty()) {
                LoadRequest downloadRequest = downloadQueue.poll();
                executor.execute(new DownloadDispatchTask(this,downloadRequest));
                downloadDispatching = false;
            }
            downloadDispatching = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void drainRequests() {
        while(!requestQueue.isEmpty()) {
            HttpRequest request = requestQueue.poll();
            if(request.callback != null) {
                executor.execute(new HttpRequestTask(this, request));
            } else if (request.downloadListener != null) {
                executor.execute(new DownloadRequestTask(this, request));
            }
            requestDispatching = false;
        }
        requestDispatching = true;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void drainDownloads() {
        while (!downloadQueue.isEmpty()) {
            LoadRequest request = downloadQueue.poll();
            executor.execute(new DownloadDispatchTask(this, request));
            downloadDispatching = false;
        }
        downloadDispatching = true;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void clearRequests() {
        // Tasks already given to the executor still run; only entries still in the deque are
        // dropped.
        requestQueue.clear();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void clearDownloads() {
        downloadQueue.clear();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void removeRequest(String url) {
        // Removes only the first queued request whose URL equals the argument; the deque's
        // iterator is weakly consistent, so removing during the loop does not throw.
        for(HttpRequest request : requestQueue) {
            if(request.url.equals(url)) {
                requestQueue.remove(request);
                return;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void removeRequestWithParams(String url,Map<String,String> params) {
        for(HttpRequest request : requestQueue) {
            // equals is called on the argument, so a null params argument throws
            // NullPointerException, while a queued request with null params never matches a
            // non-null map.
            if(request.url.equals(url) && params.equals(request.params)) {
                requestQueue.remove(request);
                return;
            }
        }
    }
}
