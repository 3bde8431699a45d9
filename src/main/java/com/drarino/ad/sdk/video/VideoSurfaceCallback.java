package com.drarino.ad.sdk.video;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

	VideoSurfaceCallback(DrarinoVideoView view) {
		this.view = view;
	}

	/**
	 * Playback that waited for the surface to match the video size starts here, after any pending
	 * seek.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		view.surfaceWidth = width;
		view.surfaceHeight = height;
		if (view.mediaPlayer != null && view.targetState == DrarinoVideoView.STATE_PLAYING
				&& view.videoWidth == width && view.videoHeight == height) {
			if (view.seekWhenPrepared != 0) {
				view.seekTo(view.seekWhenPrepared);
			}
			view.start();
		}
	}

	/**
	 * The surface is the second thing openVideo waits for, besides the source.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		view.surfaceHolder = holder;
		view.openVideo();
	}

	/**
	 * The player cannot outlive its surface, so it is released with both states cleared.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		view.surfaceHolder = null;
		if (view.mediaController != null) {
			view.mediaController.hide();
		}
		view.releaseMediaPlayer(true);
	}

	private final DrarinoVideoView view;
}
