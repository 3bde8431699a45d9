/*
 * Runnable that FileDownloader posts when an IOException ends a download. It passes only the
 * exception's message, which can be null, to the listener's error method.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

import java.io.IOException;

final class ExceptionCallback implements Runnable {
	final FileDownloader outer;
	final IDrarinoDownloadListener listener;
	final IOException exception;

	ExceptionCallback(FileDownloader outer,
	                   IDrarinoDownloadListener listener,
	                   IOException exception) {

		this.outer = outer;
		this.listener = listener;
		this.exception = exception;
	}

	public final void run() {
		if (listener != null) {
			listener.error(exception.getMessage());
		}
	}
}
