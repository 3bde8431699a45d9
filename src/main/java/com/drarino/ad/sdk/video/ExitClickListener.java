/*
 * On click, sends two broadcasts whose actions start with the app package name. The first uses the
 * ExitVideoPlayerActivity action; the second is a PlayStatusListener broadcast with STATUS_EXITED
 * under play_status. Nothing is closed here directly; any effect depends on receivers of those
 * actions.
 */
package com.drarino.ad.sdk.video;

import android.content.Intent;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	ExitClickListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
        Intent intent = new Intent(activity.getPackageName() +
            		".ExitVideoPlayerActivity");
        activity.sendBroadcast(intent);
        
        
        Intent statusIntent = new Intent(activity.getPackageName() +
        		".PlayStatusListener");
		statusIntent.putExtra("play_status", DrarinoPlayerActivity.STATUS_EXITED);
        activity.sendBroadcast(statusIntent);
	}

	private final DrarinoPlayerActivity activity;

}
