/*
 * Play/pause button handler driven by the activity's wasPlaying flag: when true a click resumes
 * the video and shows the pause icon; when false it pauses, shows the play icon and may show the
 * stick image.
 */
package com.drarino.ad.sdk.video;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

	PlayPauseClickListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
        long time = System.currentTimeMillis();
        // Clicks closer together than MIN_CLICK_INTERVAL_MS are dropped. lastClickTime holds the
        // time of the last accepted click.
        if ((time - activity.lastClickTime) < DrarinoPlayerActivity.MIN_CLICK_INTERVAL_MS) {
            return;
        }
        activity.lastClickTime = time;

        if (activity.wasPlaying) {
            activity.videoView.start();
            activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
        	// The stick image is shown only while the video view exists and is visible on screen.
        	if ((activity.videoView != null) && (activity.videoView.isShown())) {
        		activity.showStickImage();
        	}
            activity.videoView.pause();
            activity.playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        // Flipped after every accepted click, whether or not start or pause actually took effect
        // on the player.
        activity.wasPlaying = !activity.wasPlaying;
    }
	
	private final DrarinoPlayerActivity activity;
	
}
