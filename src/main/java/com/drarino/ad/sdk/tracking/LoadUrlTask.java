package com.drarino.ad.sdk.tracking;

/**Load URL on UI Thread.*/
final class LoadUrlTask implements Runnable {
	/**Tracking task.*/
	final TrackingTask task;
	
	/**Constructor.*/
	LoadUrlTask(TrackingTask trackingTask) {
		task = trackingTask;
	}

	/**
	 * Runs on the main thread. The client is set before loadUrl so that page callbacks reach this
	 * task.
	 */
	@Override
	public final void run() {
		//Bind WebView client.
		task.webViewHolder.webView.setWebViewClient(new TrackingWebViewClient(task));
		//Load URL.
		task.webViewHolder.webView.loadUrl(task.event.url);
	}

}
