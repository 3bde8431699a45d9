package com.drarino.ad.sdk.loader;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**IDrarinoDownloadListener for video cache.
 * 
 * @see IDrarinoDownloadListener.*/
final class CacheDownloadListener implements IDrarinoDownloadListener {
	/**VideoLoader controller. Transient: the player's intent carries this listener serialized,
	 * and the loader is not serializable; the copy the player reads has none.*/
	final transient VideoLoader controller;

	/**Constructor.*/
	CacheDownloadListener(VideoLoader loader) {
		// The loader is shared, not owned: this listener only writes the fields it is handed.
		controller = loader;
	}

	@Override
	public final void start() {
		// Set as soon as the download starts; both error and finish clear it again.
		controller.downloading.set(true);
	}

	@Override
	public final void error(String message) {
		// Only the in-flight flag is cleared on error; cacheReady and videoUri keep their previous
		// values.
		controller.downloading.set(false);
		if (controller.videoListener != null) {
			controller.videoListener.onAdVideoCachedError(message);
		}
	}

	@Override
	public final void progress(int percent, long current, long total) {
		if (controller.progressBar != null) {
			controller.progressBar.setProgress(percent);
		}
	}

	@Override
	public final void finish(String uri) {
		// The URI is stored before cacheReady is raised, so the flag never goes up while the path
		// is still unset.
		controller.videoUri = uri;
		controller.cacheReady.set(true);
		controller.downloading.set(false);
		if (controller.videoListener != null) {
			controller.videoListener.onAdVideoCached(uri);
		}
	}
}
