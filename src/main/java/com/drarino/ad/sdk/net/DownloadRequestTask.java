package com.drarino.ad.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.drarino.ad.sdk.http.FileDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one file download on a pool thread through FileDownloader. If the URL is malformed or the
 * connection cannot open, the error is printed and posted to the listener.
 */
final class DownloadRequestTask implements Runnable{

    final RequestDispatcher dispatcher;
    final HttpRequest request;

    DownloadRequestTask(RequestDispatcher dispatcher, HttpRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public final void run() {
        final FileDownloader fileDownloader = FileDownloader.getInstance();
        try {
            fileDownloader.downloadFile(
                    (HttpURLConnection) new URL(request.url).openConnection(),request);
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> request.downloadListener.error(e.getMessage()));
        }
    }
}
