/*
 * Relays seek completion to the listener stored on DrarinoVideoView, reading the field on each
 * call so a later setter call takes effect.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class ForwardingSeekListener implements MediaPlayer.OnSeekCompleteListener {

	ForwardingSeekListener(DrarinoVideoView view) {
		this.view = view;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (view.onSeekCompleteListener != null) {
			view.onSeekCompleteListener.onSeekComplete(mp);
		}
	}

	private final DrarinoVideoView view;
}
