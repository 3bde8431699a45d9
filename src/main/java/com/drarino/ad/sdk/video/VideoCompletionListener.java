/*
 * When playback ends, marks both states PLAYBACK_COMPLETED, which isInPlaybackState still accepts.
 * It then hides the controller and calls the view's completion listener with the view's current
 * player.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	VideoCompletionListener(DrarinoVideoView view) {
		this.view = view;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		view.currentState = DrarinoVideoView.STATE_PLAYBACK_COMPLETED;
		view.targetState = DrarinoVideoView.STATE_PLAYBACK_COMPLETED;
		if (view.mediaController != null) {
			view.mediaController.hide();
		}
		if (view.onCompletionListener != null) {
			view.onCompletionListener.onCompletion(view.mediaPlayer);
		}
	}

	private final DrarinoVideoView view;

}
