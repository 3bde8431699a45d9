/*
 * Loads an HTTP response body as text and reports it to a Callback. handleResponse configures the
 * connection and follows a 302 by recursing on a new connection. It reads the body on 200 or the
 * error body otherwise, then posts SuccessCallback, ErrorCodeCallback or ExceptionStringCallback
 * to a main-looper Handler, so the callback runs on the main thread.
 */
package com.drarino.ad.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.net.HttpClient;
import com.drarino.ad.sdk.net.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpStringLoader extends HttpClient {

	protected Handler handler;
	public HttpStringLoader() {
		handler = new Handler(Looper.getMainLooper());
	}
	
	public static HttpStringLoader getInstance() {
		return getInstance(HttpStringLoader.class);
	}
	/**
	 * An IOException from building the URL or opening the connection is only printed, and the
	 * callback is not told.
	 */
	private void download(HttpRequest request) {
		String targetUrl = request.url;
		try {
			URL url = new URL(targetUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			handleResponse(connection, request);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void handleResponse(HttpURLConnection connection, HttpRequest httpRequest) {
		String urlStr = httpRequest.url;
		Callback callback = httpRequest.callback;
		Map<String, String> params = httpRequest.params;
		String queryStr = encodeParams(params);

		String finalUrl = urlStr;

		if ( !queryStr.isEmpty()) {
			finalUrl += "?" + queryStr;
		}

		try {
			connection = configureConnection(connection, httpRequest);
			int statusCode = connection.getResponseCode();
			// The redirect reuses the same HttpRequest with its url overwritten, so the caller's
			// object keeps the Location value. The nested call posts the callback, and this level
			// returns without posting.
			if(statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				// follow the redirect with the same request
				String redirectUrl = connection.getHeaderField("Location");
				httpRequest.url = redirectUrl;
				connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
				handleResponse(connection, httpRequest);
				return;
			}
			if (statusCode == HttpURLConnection.HTTP_OK) {
				// Read only here: HttpURLConnection throws on it for status 400 and above, which
				// belong to the error branch.
				InputStream inputStream = connection.getInputStream();
				Set<String> keys = connection.getHeaderFields().keySet();
				Map<String, String> responseHeaders = new HashMap<String, String>();
				for (String key : keys) {
					String headerContent = connection.getHeaderField(key);
					responseHeaders.put(key, headerContent);
				}

				// SuccessCallback carries the text readStream returned together with the status
				// code, which it does not forward.
				String content = readStream(inputStream);
				inputStream.close();

				handler.post(new SuccessCallback(this, callback, content, statusCode));
			} else {
				// Every status other than 200 and 302 lands here, including other 3xx codes.
				InputStream errorStream = connection.getErrorStream();

				String errorString = readStream(errorStream);
				if(errorStream != null) {
					errorStream.close();
				}
				handler.post(new ErrorCodeCallback(this, callback, errorString, statusCode));
			}
		} catch (final IOException e) {
			e.printStackTrace();
			handler.post(new ExceptionStringCallback(this, callback, e));
		}
	}
}
