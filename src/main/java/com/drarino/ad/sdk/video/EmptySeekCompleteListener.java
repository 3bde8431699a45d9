/*
 * Seek-complete listener whose onSeekComplete does nothing, so finished seeks trigger no reaction.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class EmptySeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	EmptySeekCompleteListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSeekComplete(MediaPlayer mp) {	
	}
	
	private final DrarinoPlayerActivity activity;
	
}
