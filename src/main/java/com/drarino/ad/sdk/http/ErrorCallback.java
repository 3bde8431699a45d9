/*
 * Runnable that FileDownloader posts for a non-200 status. It hands the error body text to the
 * listener's error method, or does nothing without a listener; the stored status code is not
 * forwarded.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

final class ErrorCallback implements Runnable {
	final FileDownloader outer;
	final IDrarinoDownloadListener listener;
	final String message;
	final int responseCode;

	ErrorCallback(FileDownloader outer,
	                   IDrarinoDownloadListener listener,
	                   String message,
	                   int responseCode) {

		this.outer = outer;
		this.listener = listener;
		this.message = message;
		this.responseCode = responseCode;
	}

	public final void run() {
		if (listener != null) {
			listener.error(message);
		}
	}
}
