package com.drarino.ad.sdk.tracking;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**Client callback on state changes.
 * 
 * @see android.webkit.WebViewClient.*/
final class TrackingWebViewClient extends WebViewClient {
	/**Tracking task.*/
	final TrackingTask task;
	
	/**Constructor.*/
	TrackingWebViewClient(TrackingTask trackingTask) {
		task = trackingTask;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Clearing waiting ends the sleep loop in TrackingTask.run and frees its pool thread.
		task.waiting = false;
		if (task.listener != null) {
			task.listener.onSuccess(task);
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Redirects load in this same WebView, so this client keeps receiving their callbacks.
		// True: the WebView does not load the URL a second time.
		view.loadUrl(url);//Redirection.
		return true;
	}
	
	@Override
	public final void onLoadResource(WebView view, String url) {
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// An SSL error cancels the load instead of proceeding.
		handler.cancel();
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// A failure leaves the event unmarked, so a later track call for this URL can submit it
		// again. Clearing waiting frees the task's pool thread here too.
		task.waiting = false;
		if (task.listener != null) {
			task.listener.onFailure(task);
		}
	}
}
