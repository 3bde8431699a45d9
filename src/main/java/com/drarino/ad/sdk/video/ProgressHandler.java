/*
 * Handler for the activity's one-second progress tick and its pause request. Each tick moves the
 * seek bar to the player position and shows the control popup when needed. It also refreshes the
 * remaining-time label from the duration fields set in PlayerPreparedListener. At second 5 it
 * broadcasts STATUS_LOADING and calls addDownloadTask.
 */
package com.drarino.ad.sdk.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.drarino.ad.sdk.utils.DeviceUtils;

final class ProgressHandler extends Handler {

	ProgressHandler(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        // MSG_UPDATE_PROGRESS is a one-second tick that re-posts itself, so it keeps running until
        // its messages are removed.
        switch (msg.what) {
            case DrarinoPlayerActivity.MSG_UPDATE_PROGRESS:
                // getCurrentPosition is 0 outside a playback state, so during preparation the bar
                // and label show the start.
                int pos = activity.videoView.getCurrentPosition();
                activity.progressBar.setProgress(pos);
                // Shows the popup only if it is not already showing and isAvailable is true, the
                // reverse of PopupIdleHandler's test; the isShowing check stops repeated ticks
                // from showing it again.
                if (activity.controlPopup != null && !activity.controlPopup.isShowing()
                    && activity.videoView.isShown()
                    && DeviceUtils.isAvailable(activity.videoUriString)) {
                    if (activity.screenMode == DrarinoPlayerActivity.SCREEN_MODE_HALF) {
                        activity.controlPopup.showAsDropDown(activity.videoView);
                        // Same placement as PopupIdleHandler: in half mode the negative y offset
                        // lifts the bar over the bottom of the video view.
                        activity.controlPopup.update(activity.videoView, 0,
                        		-DrarinoPlayerActivity.controlBarHeight,
                        		DrarinoPlayerActivity.screenWidth,
                        		DrarinoPlayerActivity.controlBarHeight);
                    } else {
                        activity.controlPopup.showAtLocation(activity.videoView,
                            Gravity.BOTTOM, 0, 0);
                        activity.controlPopup.update(0, 0, DrarinoPlayerActivity.screenWidth,
                        		DrarinoPlayerActivity.controlBarHeight);
                    }
                }
                //seconds, minutes and hours
                int secondCurrent = pos / 1000;
                int minuteCurrent = secondCurrent / 60;
                // With pos 3,725,000 ms, secondCurrent 3725 gives minuteCurrent 62 and hourCurrent
                // 1, which selects the three-part format below.
                int hourCurrent = minuteCurrent / 60;
                secondCurrent %= 60;
                minuteCurrent %= 60;

                // Seconds left: durationMinutes is the whole minutes of the duration,
                // durationSecondsOfMinute the seconds beyond them. For example, with durationMinutes 2
                // and durationSecondsOfMinute 5, pos 10000 ms shows "01:55".
                int left = activity.durationMinutes * 60 + activity.durationSecondsOfMinute - pos / 1000;
                // The % 60 drops whole hours, which the three-part format shows through hourLeft;
                // for left 3725, minuteLeft is 2.
                int minuteLeft = left / 60 % 60;
        		
                // Fires on the tick at 0:05 only: each 500 makes VideoLoader drop an ad and fetch
                // the next.
                if (pos / 1000 == 5 && !activity.isCompleted) {
                	//update play status
                    Intent broadIntent = new Intent(activity.getPackageName() +
                    		".PlayStatusListener");
                	// Only the status extra is sent, without the path extras used by the
                	// completion broadcast.
                	broadIntent.putExtra("play_status", DrarinoPlayerActivity.STATUS_LOADING);
                    activity.sendBroadcast(broadIntent);
                    
                    activity.addDownloadTask();
                }
                
                int secondLeft = left % 60;
                // The format is chosen by elapsed position, not by time left: at pos 3,700,000 ms
                // in a 7,200,000 ms video, left is 3500 and the label reads 00:58:20.
                if (hourCurrent > 0) {
                    int hourLeft = left / 3600;

                    activity.timeText.setText(String.format("%02d:%02d:%02d", hourLeft,
                    		minuteLeft, secondLeft));
                } else {
                	activity.timeText.setText(String.format("%02d:%02d", minuteLeft, secondLeft));
                }
                // The one-second delay is counted from the end of this tick's work.
                sendEmptyMessageDelayed(DrarinoPlayerActivity.MSG_UPDATE_PROGRESS, 1000);
                break;
            // MSG_PAUSE pauses and shows the play icon.
            case DrarinoPlayerActivity.MSG_PAUSE:
                // With no video view, the pause message does nothing.
                if (activity.videoView != null) {
                    activity.videoView.pause();
                    activity.playButton.setImageResource(android.R.drawable.ic_media_play);
                }
                break;
        }

        // Called for every message, including the two handled ones; Handler's default
        // handleMessage does nothing.
        super.handleMessage(msg);
    }
	
	private final DrarinoPlayerActivity activity;

}
