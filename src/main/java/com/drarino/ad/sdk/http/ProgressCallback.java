/*
 * Runnable posted by FileDownloader from the copy loop. When it runs on the main thread, it reads
 * the static percent and byte count and passes them with the total length fixed at post time.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

final class ProgressCallback implements Runnable {
	final FileDownloader outer;
	final IDrarinoDownloadListener listener;
	final int totalLength;

	ProgressCallback(FileDownloader outer,
	                   IDrarinoDownloadListener listener,
	                   int totalLength) {

		this.outer = outer;
		this.listener = listener;
		this.totalLength = totalLength;
	}

	public final void run() {
		if (listener != null) {
			listener.progress(FileDownloader.progressPercent, FileDownloader.downloadedBytes, totalLength);
		}
	}
}
