package com.drarino.ad.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.drarino.ad.sdk.http.HttpStringLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one callback request on a pool thread and passes the connection to HttpStringLoader. If the
 * URL is malformed or the connection cannot open, the error is printed and posted to the callback.
 */
final class HttpRequestTask implements Runnable {

    final RequestDispatcher dispatcher;
    final HttpRequest request;

    HttpRequestTask(RequestDispatcher dispatcher, HttpRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public final void run() {
        final HttpStringLoader httpStringLoader = HttpStringLoader.getInstance();
        try {
            httpStringLoader.handleResponse(
                    (HttpURLConnection) new URL(request.url).openConnection(),request);
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> request.callback.onFailure(e.getMessage()));
        }

    }
}
