/*
 * Forwards each click on the view it is set on to the activity's dismissStickImage method.
 */
package com.drarino.ad.sdk.video;

import android.view.View;

final class ControlsClickListener implements View.OnClickListener {
	
	ControlsClickListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
        activity.dismissStickImage();
    }
	
	private final DrarinoPlayerActivity activity;
}
