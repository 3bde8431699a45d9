package com.drarino.ad.sdk.loader;

import com.drarino.ad.sdk.cache.CacheEntry;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.utils.DeviceUtils;

import java.io.File;

/**CacheEntry for video cache.
 * 
 * @see CacheEntry.*/
final class CachePathProvider implements CacheEntry {
	/**VideoLoader controller.*/
	final VideoLoader controller;
	
	/**Constructor.*/
	CachePathProvider(VideoLoader loader) {
		controller = loader;
	}

	@Override
	public final String getDirectory() {
		File videoDir = new File(CacheManager.VIDEO_CACHE_DIR);
		if (!videoDir.exists()) {
			// mkdir creates only the last directory level and its result is ignored, so the path
			// is returned even if creation failed.
			videoDir.mkdir();
		}
		return videoDir.getAbsolutePath();
	}

	@Override
	public final String getFileName() {
		// The device id and the hash of the video's URL: the next video, downloaded while one
		// plays, must not overwrite it, nor be deleted with it when it ends.
		return DeviceUtils.getDeviceId() + "_" + controller.currentAd.videoUrl.hashCode();
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

}
