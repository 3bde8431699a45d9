package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class InternalErrorListener implements MediaPlayer.OnErrorListener {

	InternalErrorListener(DrarinoVideoView view) {
		this.view = view;
	}

	/**
	 * Both states become ERROR, and the error goes on to the view's listener. Returning true marks
	 * it handled, so no completion callback follows.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		view.currentState = DrarinoVideoView.STATE_ERROR;
		view.targetState = DrarinoVideoView.STATE_ERROR;
		if (view.mediaController != null) {
			view.mediaController.hide();
		}
		if (view.onErrorListener != null) {
			view.onErrorListener.onError(view.mediaPlayer, what, extra);
		}
		return true;
	}

	private final DrarinoVideoView view;
}
