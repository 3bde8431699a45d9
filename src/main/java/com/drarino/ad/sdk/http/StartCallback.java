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
	 * There is no null check here, so the listener must be non-null.
	 */
	public final void run() {
		listener.start();
	}
}
