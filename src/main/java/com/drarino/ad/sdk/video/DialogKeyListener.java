/*
 * Dialog key listener that handles no keys: onKey always returns false, so each key event goes on
 * to the dialog's default handling.
 */
package com.drarino.ad.sdk.video;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	DialogKeyListener(DrarinoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
	
	private final DrarinoPlayerActivity activity;

}
