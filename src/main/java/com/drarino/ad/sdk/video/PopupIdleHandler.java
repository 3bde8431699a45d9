/*
 * Idle handler that shows the activity's control popup when the main message queue next goes idle.
 * In half-screen mode the popup sits below the video view; otherwise it sits at the bottom of the
 * window. Returning false removes the handler after this single run.
 */
package com.drarino.ad.sdk.video;

import android.os.MessageQueue;
import android.view.Gravity;

import com.drarino.ad.sdk.utils.DeviceUtils;

final class PopupIdleHandler implements MessageQueue.IdleHandler {

	PopupIdleHandler(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final boolean queueIdle() {
        // Runs only when a popup exists, the video view is visible and DeviceUtils.isAvailable
        // returns false for the video URI string; ProgressHandler shows it in the opposite case.
        if (activity.controlPopup != null && activity.videoView.isShown()
            && !DeviceUtils.isAvailable(activity.videoUriString)) {
            if (activity.screenMode == DrarinoPlayerActivity.SCREEN_MODE_HALF) {
                activity.controlPopup.showAsDropDown(activity.videoView);
                // The negative y offset of controlBarHeight lifts the dropped-down popup so it
                // overlaps the bottom edge of the video view, at full screen width.
                activity.controlPopup.update(activity.videoView, 0,
                    -DrarinoPlayerActivity.controlBarHeight,
                    DrarinoPlayerActivity.screenWidth, DrarinoPlayerActivity.controlBarHeight);
            } else {
                activity.controlPopup.showAtLocation(activity.videoView, Gravity.BOTTOM, 0, 0);
                activity.controlPopup.update(0, 0, DrarinoPlayerActivity.screenWidth,
                    DrarinoPlayerActivity.controlBarHeight);
            }
        }
        return false;
    }
	
	private final DrarinoPlayerActivity activity;

}
