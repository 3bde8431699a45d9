/*
 * Turns each plain request, parameterised request, JSON post or file download into an HttpRequest
 * and queues it on the shared RequestDispatcher. Static helpers set headers or drop queued work.
 * The public methods override HandlerRegistry and return at once; results arrive later through the
 * given Callback or download listener.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.net.HandlerRegistry;
import com.drarino.ad.sdk.net.HttpClient;
import com.drarino.ad.sdk.net.HttpRequest;
import com.drarino.ad.sdk.net.RequestDispatcher;

import java.util.Map;

public class AdRequestManager extends HandlerRegistry {
	/**
	 * Returns whatever HandlerRegistry.getHandler holds for this class; no AdRequestManager is
	 * built in this method.
	 */
	public static AdRequestManager getInstance() {
		return getHandler(AdRequestManager.class);
	}

	private static void setGlobalHeaders(Map<String, String> headers) {
		// Calls getInstance only for its effect and discards the result, then replaces the shared
		// HttpClient.headers map with the caller's map.
		HttpStringLoader.getInstance();
		HttpClient.headers = headers;

	}

	public static void setHeader(String key, String value) {
		// Unlike setGlobalHeaders, this adds one header through HttpStringLoader.addHeader instead
		// of swapping the whole map.
		HttpStringLoader.getInstance();
		HttpStringLoader.addHeader(key, value);
	}

	@Override
	public final void request(String url, Callback callback) {
		HttpRequest request = new HttpRequest(url, callback);
		// All four public methods use addRequest, so string requests and file downloads share one
		// queue.
		RequestDispatcher.getInstance().addRequest(request);
	}

	@Override
	public final void requestWithParams(String url, Map<String, String> params, Callback callback) {
		HttpRequest request = new HttpRequest(url, params, callback);
		RequestDispatcher.getInstance().addRequest(request);
	}
	
	@Override
	public final void post(String url, String jsonParams, Callback callback) {
		HttpRequest request = new HttpRequest(url, jsonParams, callback);
		RequestDispatcher.getInstance().addRequest(request);
	}


	@Override
	public final void download(String url, String savePath, String fileName, IDrarinoDownloadListener listener) {
		HttpRequest request = new HttpRequest(url, savePath, fileName, listener);
		RequestDispatcher.getInstance().addRequest(request);
	}

	private static void cancelAll() {
		// Empties both the dispatcher's request list and its download list.
		RequestDispatcher.getInstance().clearRequests();
		RequestDispatcher.getInstance().clearDownloads();
	}

	private static void removeRequestWithParams(String url, Map<String, String> params) {
		RequestDispatcher.getInstance().removeRequestWithParams(url, params);
	}

	private static void removeRequest(String url) {
		RequestDispatcher.getInstance().removeRequest(url);
	}

	private static void request(HttpRequest request) {
		RequestDispatcher.getInstance().addRequest(request);
	}
	
	

}
