package com.drarino.ad.sdk.tracking;

import android.content.Context;
import android.webkit.WebView;

/**Pooled WebView that loads tracking URLs.*/
public final class TrackingWebView {
	/**WebView that loads the URL.*/
	final WebView webView;
	/**Claimed by a tracking task; finishTask releases it.*/
	boolean inUse = false;
	/**Position in the pool.*/
	int poolIndex;

	/**
	 * Constructor.
	 * @param context	Context provided from caller.
	 */
	TrackingWebView(Context context) {
		webView = new WebView(context);
	}
}
