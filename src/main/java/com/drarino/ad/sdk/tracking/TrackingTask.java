package com.drarino.ad.sdk.tracking;

import android.os.Handler;
import android.os.Looper;

/**Task for Runnable.
 * 
 * @see java.lang.Runnable.*/
public final class TrackingTask implements Runnable {
	/**In-process WebView.*/
	public TrackingWebView webViewHolder;
	/**Tracking event.*/
	public TrackingEvent event;
	/**Tracking type.*/
	public int type;
	/**Task finished.*/
	public boolean done = false;
	/**Tracking result callback.*/
	public TrackingListener listener;
	/**Task not finished, waiting.*/
	volatile boolean waiting = false;
	
	/**TrackingTask constructor*/
	public TrackingTask(TrackingWebView webViewHolder, TrackingEvent event,
			int type, TrackingListener listener) {
		super();
		this.webViewHolder = webViewHolder;
		this.event = event;
		this.type = type;
		
		if (webViewHolder != null) {
			// The WebView is claimed at creation, inside submitTask's lock, so no other task picks
			// it. finishTask clears the flag.
			webViewHolder.inUse = true;
		}
		this.listener = listener;
	}

private void postLoadUrl() {
	waiting = true;
	// WebView must be used on the main thread, so the load is posted there instead of running on
	// this pool thread.
	new Handler(Looper.getMainLooper()).post(new LoadUrlTask(this));
}

	@Override
	public void run() {
		// This pool thread sleeps in one-second steps until the WebView client clears waiting.
		waiting = true;
		boolean shouldLoad = false;
		if (type == TrackType.TYPE_IMPRESSION) {
			// An impression loads only if not yet recorded. A click loads only after the same
			// event's impression was recorded and before any click.
			shouldLoad = !event.impressed;
		} else if (type == TrackType.TYPE_CLICK) {
			shouldLoad = !event.clicked && event.impressed;
		}
		if (shouldLoad) {
			postLoadUrl();//Perform loading
		} else {
			// Nothing to load: release the task and its WebView, or they stay claimed for good.
			waiting = false;
			notifyFailure();
		}
		try {
			while (waiting) {
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**Bind WebView client.*/
	private void bindClient() {
		webViewHolder.webView.setWebViewClient(new TrackingWebViewClient(this));
	}

private void notifySuccess() {
	if (listener != null) {
		listener.onSuccess(this);
	}
}

private void notifyFailure() {
	if (listener != null) {
		listener.onFailure(this);
	}
}

private static void bindClientTo(TrackingTask task) {
	task.webViewHolder.webView.setWebViewClient(new TrackingWebViewClient(task));
}
}
