/*
 * On any player error, releases the view's player if there is one and returns true, so MediaPlayer
 * treats the error as handled and does not call the completion listener.
 */
package com.drarino.ad.sdk.video;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	PlayerErrorListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.videoView != null) {
        	activity.videoView.releasePlayer();
        }
        
        return true;
    }
	
	private final DrarinoPlayerActivity activity;

}
