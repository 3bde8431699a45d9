/*
 * Handles a finished preparation in one of two ways. It may only clear the activity's isPaused
 * flag. Otherwise it sizes the progress bar to the duration, splits the duration into minutes and
 * seconds for the time label, starts playback and broadcasts STATUS_PLAYBACK_STARTED.
 */
package com.drarino.ad.sdk.video;

import android.content.Intent;
import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	PlayerPreparedListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
        // While isPaused is set, the flag is flipped back and the method returns early, so no
        // start, icon change or progress tick happens for that prepare.
        if (activity.isPaused) {
        	activity.isPaused = !activity.isPaused;
        	return;
        } else {
            int duration = activity.videoView.getDuration();
            activity.progressBar.setMax(duration);
            
            // For example, 125000 ms gives secs 125, durationMinutes 2, durationMinutesOfHour 2 and
            // durationSecondsOfMinute 5.
            final int secs = duration / 1000;
    		activity.durationMinutesOfHour = activity.durationMinutes = secs / 60;
    		activity.durationSecondsOfMinute = secs % 60;
    		
    		// The % 60 comes after the chained assignment, so durationMinutes keeps total minutes;
    		// for 3,725,000 ms secs is 3725, durationMinutes 62 and durationMinutesOfHour 2.
    		activity.durationMinutesOfHour %= 60;
            
            activity.videoView.start();
            
            Intent broadIntent = new Intent(activity.getPackageName() +
            		".PlayStatusListener");
        	broadIntent.putExtra("play_status", DrarinoPlayerActivity.STATUS_PLAYBACK_STARTED);
            activity.sendBroadcast(broadIntent);
        }
        
        activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
        // Starts the progress tick in ProgressHandler, which re-posts itself from then on.
        activity.progressHandler.sendEmptyMessage(DrarinoPlayerActivity.MSG_UPDATE_PROGRESS);
    }
	
	private final DrarinoPlayerActivity activity;

}
