/*
 * Mutable holder for one network request. Each public constructor fills a different set of fields:
 * GET with a callback, POST with form params, POST with a raw body, and a GET file download;
 * unused fields stay null. RequestDispatcher routes on these fields, sending a request with a
 * non-null callback to a string request task and one with only a downloadListener to a download
 * task.
 */
package com.drarino.ad.sdk.net;

import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

import java.util.Map;

public final class HttpRequest<T> {
    public String url;
    public int method;
    public String body;
    public Map<String,String> params;
    public String savePath;
    public String fileName;
    public Callback callback;
    /**
     * Set only by the private constructor; every public constructor leaves it null.
     */
    public Class handlerClass;
    public IDrarinoDownloadListener downloadListener;

    public HttpRequest(String url, Callback callback) {
        this.url = url;
        this.method = HttpMethod.GET;
        this.params = null;
        this.callback = callback;
        this.handlerClass =null;
        this.body = null;
        this.savePath = null;
        this.fileName = null;
        this.downloadListener = null;
    }

    /**
     * Used for POST request with form params
     */
    public HttpRequest(String url, Map<String,String> params, Callback callback) {
        this.url = url;
        this.method = HttpMethod.POST;
        this.params = params;
        this.callback = callback;
        this.handlerClass = null;
        this.body = null;
        this.savePath = null;
        this.fileName = null;
        this.downloadListener = null;
    }

    private HttpRequest(String url, int method, Map<String,String> params,
                        Class responseHandler) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.handlerClass = responseHandler;
        this.body = null;
        this.callback = null;
        this.savePath = null;
        this.fileName = null;
        this.downloadListener = null;
    }

    /**
     * Raw-body POST; params is set to null so that HttpClient writes the body instead of form
     * params.
     */
    public HttpRequest(String url, String body,  Callback callback) {
        this.url = url;
        this.method = HttpMethod.POST;
        this.body = body;
        this.params = null;
        this.callback = callback;
        this.handlerClass = null;
        this.savePath = null;
        this.fileName = null;
        this.downloadListener = null;
    }

    /**
     * Download request: callback stays null, so RequestDispatcher routes it by downloadListener;
     * if a callback were also set, the request would run as a string request instead.
     */
    public HttpRequest(String url, String savePath, String fileName, IDrarinoDownloadListener downloadListener) {
        this.url = url;
        this.method = HttpMethod.GET;
        this.savePath = savePath;
        this.fileName = fileName;
        this.downloadListener = downloadListener;
        this.handlerClass = null;
        this.params = null;
        this.body = null;
        this.callback = null;
    }
}
