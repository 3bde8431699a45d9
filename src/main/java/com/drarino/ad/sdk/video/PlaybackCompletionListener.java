/*
 * When playback ends, broadcasts STATUS_PLAYBACK_COMPLETED with the current video URI string and
 * stick image path, then finishes the activity and releases the player.
 */
package com.drarino.ad.sdk.video;

import android.content.Intent;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	PlaybackCompletionListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
    	Intent broadIntent = new Intent(activity.getPackageName() +
    			".PlayStatusListener");
    	broadIntent.putExtra("play_status", DrarinoPlayerActivity.STATUS_PLAYBACK_COMPLETED);
    	broadIntent.putExtra("path_current_play", activity.videoUriString);
    	broadIntent.putExtra("stick_image_current_play", activity.stickImagePath);
        activity.sendBroadcast(broadIntent);
        
    	// Finishing and release happen only when both a video URI and the view exist; the
    	// broadcast is sent either way.
    	if ((activity.videoUri != null) && (activity.videoView != null)) {
        	activity.finish();
        	activity.videoView.releasePlayer();
        }
	}
	
	private final DrarinoPlayerActivity activity;

}
