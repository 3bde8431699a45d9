/*
 * Runnable that FileDownloader posts once the output file is open, just before the body is copied.
 * It calls the listener's start method.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

final class StartCallback implements Runnable {
	final FileDownloader outer;
	final IDrarinoDownloadListener listener;


	StartCallback(FileDownloader outer,
	              IDrarinoDownloadListener listener) {

		this.outer = outer;
		this.listener = listener;
	}

	/**
	 * Nothing happens without a listener.
	 */
	public final void run() {
		if (listener != null) {
			listener.start();
		}
	}
}
