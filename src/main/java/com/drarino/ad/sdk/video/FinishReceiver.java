/*
 * Broadcast receiver that finishes the context it receives when that context is an Activity;
 * registered with any other context, it does nothing.
 */
package com.drarino.ad.sdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
	
	FinishReceiver(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
    }
	
	private final DrarinoPlayerActivity activity;

}
