/*
 * Calls toggleControlsVisibility when a finger lifts and returns true for every event. The
 * listener therefore consumes the whole gesture, and the view's own touch and click handling never
 * runs.
 */
package com.drarino.ad.sdk.video;

import android.view.MotionEvent;
import android.view.View;

final class TouchToggleListener implements View.OnTouchListener {

	TouchToggleListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            	activity.toggleControlsVisibility();
                break;

            default:
                break;
        }
        return true;
    }
	
	private final DrarinoPlayerActivity activity;

}
