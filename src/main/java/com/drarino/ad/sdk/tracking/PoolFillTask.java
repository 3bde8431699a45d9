package com.drarino.ad.sdk.tracking;

/**Fill WebView pool.*/
final class PoolFillTask implements Runnable {
	/**Size of WebView pool.*/
	static final int POOL_SIZE = 9;
	/**TrackingManager.*/
	final TrackingManager manager;
	
	/**
	 * Constructor.
	 * @param trackingManager	TrackingManager.
	 **/
	PoolFillTask(TrackingManager trackingManager) {
		manager = trackingManager;
	}

	@Override
	public final void run() {
		TrackingWebView webView;
		// Builds nine WebViews on init's looper thread. The loop counts from 1, so poolIndex runs
		// 0 to 8.
		for (int i = 1; i <= POOL_SIZE; i++) {
			webView = new TrackingWebView(manager.context);
			webView.poolIndex = i - 1;
			// Under the manager's lock, as submitTask may be walking the pool on another thread.
			synchronized (manager) {
				manager.webViewPool.add(webView);
			}
		}
	}

}
