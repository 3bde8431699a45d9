package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

import java.io.File;

final class FinishCallback implements Runnable {
	final FileDownloader outer;
	final IDrarinoDownloadListener listener;
	final File file;
	final int responseCode;

	FinishCallback(FileDownloader outer,
	                 IDrarinoDownloadListener listener,
	                 File file,
	                 int responseCode) {

		this.outer = outer;
		this.listener = listener;
		this.file = file;
		this.responseCode = responseCode;
	}

	/**
	 * Only the absolute path reaches the listener; the response code is not forwarded. Nothing
	 * happens without a listener.
	 */
	public final void run() {
		if (listener != null) {
			listener.finish(file.getAbsolutePath());
		}
	}
}
