/*
 * Runs when MediaPlayer finishes preparing. It moves the view to PREPARED and enables pause and
 * both seek directions. It then calls the caller's prepared listener, records the video size, and
 * applies any pending seek and start request kept by the view.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	VideoPreparedListener(DrarinoVideoView view) {
		this.view = view;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		view.currentState = DrarinoVideoView.STATE_PREPARED;
		view.canPause = view.canSeekBackward = view.canSeekForward = true;
		
		// The caller's listener runs before the pending seek, so a start it makes begins at
		// position 0 and the stored seek is applied afterwards.
		if (view.onPreparedListener != null) {
			view.onPreparedListener.onPrepared(view.mediaPlayer);
		}
		if (view.mediaController != null) {
			view.mediaController.setEnabled(true);
		}
		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		
		int seekToPosition = view.seekWhenPrepared;
		if (seekToPosition != 0) {
			view.seekTo(seekToPosition );
		}
		if (view.videoWidth != 0 && view.videoHeight != 0) {
			view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
			// Starting and showing the controller here need the surface already at video size; a
			// 640x360 video on a 640x360 surface qualifies, any other surface size does not.
			if (view.surfaceWidth == view.videoWidth
					&& view.surfaceHeight == view.videoHeight) {
				if (view.targetState == DrarinoVideoView.STATE_PLAYING) {
					view.start();
					if (view.mediaController != null) {
						view.mediaController.show();
					}
				} else if (!view.isPlaying() &&
						(seekToPosition != 0 || view.getCurrentPosition() > 0)) {
					if (view.mediaController != null) {
						view.mediaController.show(0);
					}
				}
			}
		} else {
			// With a zero width or height the surface check is skipped, and only a requested start
			// is honoured.
			if (view.targetState == DrarinoVideoView.STATE_PLAYING) {
				view.start();
			}
		}
	}
	
	private final DrarinoVideoView view;
}
