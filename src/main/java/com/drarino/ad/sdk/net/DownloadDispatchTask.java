/*
 * Wraps one cache LoadRequest as a Runnable so RequestDispatcher can run it on its thread pool;
 * running it hands the request to the ImageDownloader singleton.
 */
package com.drarino.ad.sdk.net;

import com.drarino.ad.sdk.cache2.ImageDownloader;
import com.drarino.ad.sdk.cache.memory.LoadRequest;

final class DownloadDispatchTask implements Runnable {

    final LoadRequest downloadRequest;
    /**
     * Kept from the dispatcher that created the task; run does not read it.
     */
    final RequestDispatcher dispatcher;

    DownloadDispatchTask(RequestDispatcher dispatcher, LoadRequest request) {
        this.dispatcher = dispatcher;
        this.downloadRequest = request;
    }

    @Override
    public final void run() {
        ImageDownloader.getInstance().download(downloadRequest);
    }
}
