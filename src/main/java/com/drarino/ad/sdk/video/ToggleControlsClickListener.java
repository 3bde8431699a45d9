/*
 * Click listener that calls the activity's toggleControlsVisibility on each click of the view it
 * is set on.
 */
package com.drarino.ad.sdk.video;

import android.view.View;

final class ToggleControlsClickListener implements View.OnClickListener {

	ToggleControlsClickListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        activity.toggleControlsVisibility();
    }
	
	private final DrarinoPlayerActivity activity;

}
