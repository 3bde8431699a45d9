package com.drarino.ad.sdk.video;

/**
 * Told by DrarinoVideoView each time the player reports a new video size.
 */
public interface SizeChangeListener {
	void onSizeChanged();
}
