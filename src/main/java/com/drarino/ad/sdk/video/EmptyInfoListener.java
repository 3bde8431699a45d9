/*
 * Info listener that ignores every player info event and returns true, so each one counts as
 * handled.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class EmptyInfoListener implements MediaPlayer.OnInfoListener {

	EmptyInfoListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return true;
    }
	
	private final DrarinoPlayerActivity activity;

}
