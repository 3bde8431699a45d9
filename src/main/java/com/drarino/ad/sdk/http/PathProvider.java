/*
 * CacheEntry that gives FileDownloader its fallback target. The directory is the video cache
 * folder, created with mkdir if missing, and the file name is DeviceUtils.getDeviceId();
 * isPersistent returns false.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.cache.CacheEntry;
import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.utils.DeviceUtils;

import java.io.File;

final class PathProvider implements CacheEntry {
	final FileDownloader outer;

	PathProvider(FileDownloader outer) {
		this.outer = outer;
	}

	public final boolean isPersistent() {
		return false;
	}


	public final String getDirectory() {
		File directory = new File(CacheManager.VIDEO_CACHE_DIR);

		if (!directory.exists()) {
			directory.mkdir();
		}

		return directory.getAbsolutePath();
	}

	public final String getFileName() {
		return DeviceUtils.getDeviceId();
	}

					   
}
