/*
 * Passes each player info event to the view's onInfoListener when one is set, and always returns
 * true, ignoring that listener's own result.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class ForwardingInfoListener implements MediaPlayer.OnInfoListener {

	ForwardingInfoListener(DrarinoVideoView view) {
		this.view = view;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (view.onInfoListener != null) {
			view.onInfoListener.onInfo(mp, what, extra);
		}
		return true;
	}

	private final DrarinoVideoView view;

}
