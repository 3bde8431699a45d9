package com.drarino.ad.sdk.tracking;

/**Callback on events from TrackingManager.*/
public interface TrackingListener {
	/**Callback on succeeded task.
	 * @param task	Tracking task.*/
	void onSuccess(TrackingTask task);
	
	/**Callback on failed task.
	 * @param task	Tracking task.*/
	void onFailure(TrackingTask task);
}
