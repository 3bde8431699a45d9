/*
 * Receives the media player's buffering updates for a DrarinoVideoView, keeps the latest
 * percentage on the view, and forwards it to the view's own listener when one is set.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class InternalBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	InternalBufferingListener(DrarinoVideoView view) {
		this.view = view;
	}

	/**
	 * Keeps the percentage for getBufferPercentage and passes it on.
	 */
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		view.bufferPercentage = percent;
		if (view.onBufferingUpdateListener != null) {
			view.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}

	private final DrarinoVideoView view;
}
