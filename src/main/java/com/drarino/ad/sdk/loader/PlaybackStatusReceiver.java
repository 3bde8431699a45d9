/*
 * Turns the player's status broadcasts into loader actions, tracker pings and listener callbacks,
 * keyed on the intent's "play_status" extra. The loading status asks the controller to advance or
 * refresh. The completion status clears the played files, fires end trackers and reports the
 * finish. The two start statuses fire start or impression trackers from the current ad's list in
 * pendingAds. The exit status unregisters this receiver and reports the close. A status matching
 * no case is ignored.
 */
package com.drarino.ad.sdk.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.tracking.TrackingManager;
import com.drarino.ad.sdk.utils.AdEventType;
import com.drarino.ad.sdk.video.DrarinoPlayerActivity;

import java.util.List;

/**Listens for playback status broadcasts.
 * 
 * @see android.content.BroadcastReceiver.*/
final class PlaybackStatusReceiver extends BroadcastReceiver {
	/**VideoLoader controller.*/
	final VideoLoader controller;
	
	/**Constructor.*/
	PlaybackStatusReceiver(VideoLoader loader) {
		controller = loader;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra yields 0.
		int status = intent.getIntExtra("play_status", 0);
		String path, imagePath;
		switch (status) {
		case DrarinoPlayerActivity.STATUS_LOADING:
			controller.advanceOrRefresh();
			break;
		case DrarinoPlayerActivity.STATUS_PLAYBACK_COMPLETED:
			path = intent.getStringExtra("path_current_play");
			imagePath = intent.getStringExtra("stick_image_current_play");
			// The paths come from the intent, not from the controller, so the files cleared are
			// those of the video that just played.
			controller.clearCache(path, imagePath);
			// End trackers fire only after clearCache, from the trackers playAdVideo kept: the
			// 500 status has already moved currentAd on to the next video.
			if (controller.playingTrackers != null) {
				for (AdTracker tracker : controller.playingTrackers) {
					if (tracker.eventType.equals(AdEventType.VIDEO_AD_END.getValue())
							&& tracker.urls != null && !tracker.urls.isEmpty()) {
						for (String url : tracker.urls) {
							// Tracking goes through the manager, which skips a URL already marked
							// impressed or still in process, so a URL repeated across ads pings
							// once.
							TrackingManager.trackImpression(url);
						}
					}
				}
			}
			if (controller.videoListener != null) {
				controller.videoListener.onAdVideoFinished();
			}
			break;
		case DrarinoPlayerActivity.STATUS_PLAYBACK_STARTED:
			if (controller.currentAd != null
					&& !controller.pendingAds.isEmpty()
					&& controller.pendingAds.get(controller.currentAd) != null) {
				// The current ad's trackers in pendingAds, filtered on the start event type: the video
				// starts before the 500 status moves currentAd on.
				for (AdTracker tracker : controller.pendingAds.get(controller.currentAd)) {
					if (tracker.eventType.equals(AdEventType.VIDEO_AD_START.getValue())
							&& tracker.urls != null && !tracker.urls.isEmpty()) {
						for (String url : tracker.urls) {
							TrackingManager.trackImpression(url);
						}
					}
				}
			}
			if (controller.videoListener != null) {
				controller.videoListener.onAdVideoStartPlayed();
			}
			break;
		case DrarinoPlayerActivity.STATUS_STARTED:
			// An ad with no tracker list fires nothing here and raises no error.
			if (controller.currentAd != null
					&& !controller.pendingAds.isEmpty()
					&& controller.pendingAds.get(controller.currentAd) != null) {
				for (AdTracker tracker : controller.pendingAds.get(controller.currentAd)) {
					if (tracker.eventType.equals(AdEventType.AD_IMPRESSION.getValue())
							&& tracker.urls != null && !tracker.urls.isEmpty()) {
						for (String url : tracker.urls) {
							TrackingManager.trackImpression(url);
						}
					}
				}
			}
			break;
		case DrarinoPlayerActivity.STATUS_EXITED:
			// Unregistering before the callback means no later broadcast reaches this receiver
			// once the close is reported.
			controller.unregisterStatusReceiver();
			if (controller.videoListener != null) {
				controller.videoListener.onAdVideoClosed();
			}
			break;
		default:
			break;
		}
	}

}
