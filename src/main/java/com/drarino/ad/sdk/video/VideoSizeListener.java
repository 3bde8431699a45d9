/*
 * Keeps the view's video size in step with the player. It reads the size from the player rather
 * than the callback arguments, notifies sizeChangeListener, then fixes the surface buffer to that
 * size unless either dimension is 0.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	VideoSizeListener(DrarinoVideoView view) {
		this.view = view;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		if (view.sizeChangeListener != null) {
			view.sizeChangeListener.onSizeChanged();
		}
		if (view.videoWidth != 0 && view.videoHeight != 0) {
			view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
		}
	}
	
	private final DrarinoVideoView view;

}
